package aym.view.uploadvideoorimg;

/**
 * Intent extra keys a caller sets to configure UploadVideoOrImgView. The button icon extras are
 * read by literal keys in the activity.
 */
public class UploadParams {
	//activity title文本
	public static final String TITLE = "title";
	//服务器地址
	public static final String ACTION_URL = "actionUrl";
	//常规参数
	public static final String PARAMS = "params";     // intent中传递Map列表的key值
	//传递文件所用参数
	public static final String FILE_PARAM = "fileParam";
	//有些服务器端需要，有些服务器端不需要
	public static final String FILE_NAME_PARAM = "fileNameParam";     // 当Key值为null或者空时 表示服务器端不存在此参数
	public static final String FILE_NAME_PARAM_VALUE = "fileNameParamValue";   //当Key值存在，此参数值为null或空字符串时 取文件的名字;当值不为空时，取此值
	public static final String FILE_NAME_VALUE_IS_ADD_FILE_TYPE = "fileNameValueIsAddFileType";   //文件名字的参数值是否增加文件类型尾缀
	/**
	 * The value sent is the text after the last dot of the file name.
	 */
	public static final String FILE_TYPE_PARAM = "fileTypeParam";  //默认不需要参数 此参数值需要获取文件的类型后缀，如指定则传递
	
	//是否为视频上传模式 （不是视频 就是图片模式）
	public static final String IS_VIDEO = "isVideo";
	
	//文件大小上限（kb），小于等于0时不限制
	public static final String FILE_MAX_SIZE = "fileMaxSize";
}
