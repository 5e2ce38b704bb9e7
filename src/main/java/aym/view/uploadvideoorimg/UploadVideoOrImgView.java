/*
 * Dialog-styled activity that lets the user pick or record an image or video, preview it and
 * upload it to a server given in the launching Intent. readIntent loads the upload settings and
 * builds either text or icon buttons. onActivityResult turns the returned content URI into a file
 * path and checks its size. The upload click registers a receiver and starts an UploadTask thread
 * that reports through the shared UploadProgressHandler. When that handler broadcasts completion,
 * the receiver calls finish, which maps the handler's result string to the activity result and a
 * "msg" extra.
 */
package aym.view.uploadvideoorimg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import aym.util.log.Logger;
import aym.util.http.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadVideoOrImgView extends Activity{
	private final String tag = super.getClass().getSimpleName();
	
	private LinearLayout buttonContainer;
	
	private String filePath;
	
	private Button selectButton;
	private ImageButton selectImageButton;
	/**
	 * The two request codes let onActivityResult tell a pick from a capture.
	 */
	private final int requestCodeSelect = 2;
	private Button captureButton;
	private ImageButton captureImageButton;
	private final int requestCodeCapture = 0;
	
	private Button previewButton;
	private ImageButton previewImageButton;
	private Button uploadButton;
	
	private ImageButton uploadImageButton;
	
	/**
	 * One listener serves both button styles. Whichever set was not built stays null, so equals
	 * never matches it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(selectButton) || v.equals(selectImageButton)) {
				// Launch failures, such as having no matching app, are caught and reported with a
				// toast.
				try {
					Intent intent = new Intent();
					if (videoMode == true)
						intent.setType("video/*");
					else
						intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, requestCodeSelect);
				} catch (Exception e) {
					Toast.makeText(UploadVideoOrImgView.this, "未在系统中找到" + (videoMode ? "视频" : "图片") + "选择器！", Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(captureButton) || v.equals(captureImageButton)) {
				try {
					Intent intent = new Intent();
					if (videoMode == true)
						intent.setAction("android.media.action.VIDEO_CAPTURE");
					else
						intent.setAction("android.media.action.IMAGE_CAPTURE");
					startActivityForResult(intent, requestCodeCapture);
				} catch (Exception e) {
					Toast.makeText(UploadVideoOrImgView.this, "未在系统中找到" + (videoMode ? "视频" : "图片") + "录制器！", Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(previewButton) || v.equals(previewImageButton)) {
				if(filePath==null){
					Toast.makeText(UploadVideoOrImgView.this, "请先选择" + (videoMode ? "视频" : "图片") + "或者录制" + (videoMode ? "视频" : "图片") + "！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						if (videoMode == true) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse("file://" + filePath), "video/*");
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://" + filePath), "image/*");
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(UploadVideoOrImgView.this, "未在系统中找到" + (videoMode ? "视频播放器" : "图片展示器") + "！", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.equals(uploadButton) || v.equals(uploadImageButton)) {
				if(filePath==null){
					Toast.makeText(UploadVideoOrImgView.this, "请先选择" + (videoMode ? "视频" : "图片") + "或者录制" + (videoMode ? "视频" : "图片") + "！", Toast.LENGTH_SHORT).show();
				}else{
					// The receiver is registered before the thread starts so that an early
					// completion broadcast is not missed.
					registerUploadReceiver();
					startUpload();
				}
			}
		}
	};

	private ProgressDialog progressDialog;
	private UploadProgressHandler uploadHandler;
	
	private String title;
	private int selectIconRes;
	private int captureIconRes;
	private int previewIconRes;
	private int uploadIconRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with the dialog style.
		setTheme(android.R.style.Theme_Holo_Dialog_MinWidth);
		super.onCreate(savedInstanceState);
		buttonContainer = new LinearLayout(this);
		// readIntent adds the buttons to buttonContainer, so the container must exist before it
		// runs.
		readIntent();
		setTitle(title);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(buttonContainer, layoutParams);
		
	    progressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Dialog_MinWidth);
		progressDialog.setTitle("正在上传");
		progressDialog.setMessage("正在准备上传，请稍候");
        progressDialog.setCancelable(false);
        // The handler outlives this activity, so each new instance hands it its own dialog, and
        // progress then updates the dialog now on screen.
        uploadHandler = UploadProgressHandler.getInstance();
        uploadHandler.setProgressDialog(progressDialog);
	}
	
	private boolean videoMode;  // false - 图片模式;  true - 视频模式
	private String serverUrl;
	private String fileFieldName;  // 上传文件的字段
	private String fileNameFieldName;
	private String fileNameValue;
	private boolean appendFileType;
	private String fileTypeFieldName;
	private int maxSize;
	private Map<String, String> extraParams;  // 额外的表单信息

	private void readIntent() {
		Intent intent = getIntent();
		videoMode = intent.getBooleanExtra(UploadParams.IS_VIDEO, true);
		
		serverUrl = intent.getStringExtra(UploadParams.ACTION_URL);
		fileFieldName = intent.getStringExtra(UploadParams.FILE_PARAM);
		fileNameFieldName = intent.getStringExtra(UploadParams.FILE_NAME_PARAM);
		fileNameValue = intent.getStringExtra(UploadParams.FILE_NAME_PARAM_VALUE);
		fileTypeFieldName = intent.getStringExtra(UploadParams.FILE_TYPE_PARAM);
		// When these extras are missing, the defaults are video mode, a file name that keeps its
		// extension, and no size limit.
		appendFileType = intent.getBooleanExtra(UploadParams.FILE_NAME_VALUE_IS_ADD_FILE_TYPE, true);
		maxSize = intent.getIntExtra(UploadParams.FILE_MAX_SIZE, 0);
		
		Logger.d(tag, "服务器地址 > " + serverUrl);
		Logger.d(tag, "服务器接收文件的参数名 > " + fileFieldName);
		Logger.d(tag, "服务器接收文件名字的参数名 > " + fileNameFieldName);
		Logger.d(tag, "服务器接收文件名字的参数值 > " + fileNameValue);
		Logger.d(tag, "服务器接收文件类型的参数名 > " + fileTypeFieldName);
		Logger.d(tag, "服务器接收文件名字的参数值中是否加入文件类型后缀 > " + appendFileType);
		Logger.d(tag, "服务器接收文件文件的最大值 > " + (maxSize <= 0 ? "无限制" : maxSize + "kb"));
		
		// finish() only schedules the close, so the rest of this method still runs.
		if (serverUrl == null || fileFieldName == null){
			Toast.makeText(this, "请传入服务器地址 和  服务器接收文件的参数！", Toast.LENGTH_SHORT).show();
			Logger.d(tag, "请传入服务器地址 和  服务器接收文件的参数！");
			finish();
		}
		
		try {
			// A missing extra makes size() throw, and a map of another type makes the cast throw.
			// In either case the catch leaves an empty map, so startUpload can still put into it.
			extraParams = (HashMap<String, String>) intent.getExtras().get(UploadParams.PARAMS);
			if (extraParams.size() > 0) {
				StringBuffer sb = new StringBuffer("常规参数如下:");
				for (String key : extraParams.keySet())
					sb.append("\n" + key + " : " + extraParams.get(key));
				Logger.d(tag, sb.toString());
			}
		} catch (Exception e) {
			extraParams = new HashMap<String, String>();
			Logger.d(tag, "获取常规参数失败，请确定传人的是否为HashMap<String, String> " + "回归默认 没有常规参数");
		}
		
		selectIconRes = intent.getIntExtra("R_xz", 0);
		captureIconRes = intent.getIntExtra("R_ps", 0);
		previewIconRes = intent.getIntExtra("R_yl", 0);
		uploadIconRes = intent.getIntExtra("R_sc", 0);
		// All four icon ids are needed for icon buttons; a single 0 falls back to text buttons.
		if (selectIconRes == 0 || captureIconRes == 0 || previewIconRes == 0 || uploadIconRes == 0)
			addTextButtons();
		else 
			addImageButtons();
		
		// With no title given, the title follows the mode.
		title = intent.getStringExtra(UploadParams.TITLE);
		if (title == null)
			title = videoMode ? "视频上传" : "图片上传";
	}

	private void addTextButtons(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 2, 2, 2);
		
		selectButton = new Button(this);
		selectButton.setText("选择");
		selectButton.setOnClickListener(clickListener);
		buttonContainer.addView(selectButton, params);
		
		captureButton = new Button(this);
		captureButton.setText("拍摄");
		captureButton.setOnClickListener(clickListener);
		buttonContainer.addView(captureButton, params);
		
		previewButton = new Button(this);
		previewButton.setText("预览");
		previewButton.setOnClickListener(clickListener);
		buttonContainer.addView(previewButton, params);
		
		uploadButton = new Button(this);
		uploadButton.setText("上传");
		uploadButton.setOnClickListener(clickListener);
		buttonContainer.addView(uploadButton, params);
	}
	
	private void addImageButtons(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 2, 2, 2);
		
		selectImageButton = new ImageButton(this);
		selectImageButton.setBackgroundColor(Color.TRANSPARENT);
		selectImageButton.setImageResource(selectIconRes);
		selectImageButton.setOnClickListener(clickListener);
		buttonContainer.addView(selectImageButton, params);
		
		captureImageButton = new ImageButton(this);
		captureImageButton.setBackgroundColor(Color.TRANSPARENT);
		captureImageButton.setImageResource(captureIconRes);
		captureImageButton.setOnClickListener(clickListener);
		buttonContainer.addView(captureImageButton, params);
		
		previewImageButton = new ImageButton(this);
		previewImageButton.setBackgroundColor(Color.TRANSPARENT);
		previewImageButton.setImageResource(previewIconRes);
		previewImageButton.setOnClickListener(clickListener);
		buttonContainer.addView(previewImageButton, params);
		
		uploadImageButton = new ImageButton(this);
		uploadImageButton.setBackgroundColor(Color.TRANSPARENT);
		uploadImageButton.setImageResource(uploadIconRes);
		uploadImageButton.setOnClickListener(clickListener);
		buttonContainer.addView(uploadImageButton, params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String[] fileColumn;
		int columnIndex;
		// Both request codes resolve the returned URI the same way. A non-OK result goes straight
		// to the checks below.
		if (requestCode == requestCodeCapture && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					if(videoMode == true)
						fileColumn = new String[]{MediaStore.Video.Media.DATA};
					else
						fileColumn = new String[]{MediaStore.Images.Media.DATA};
					// The path comes from the MediaStore DATA column. If the cursor is null or
					// empty or lacks that column, filePath keeps its previous value.
					Cursor cursor = getContentResolver().query(uri, fileColumn, null, null, null);
					if (cursor != null) {
						if (videoMode == true)
							columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA); 
						else
							columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
						if (columnIndex >= 0 && cursor.moveToFirst()) 
							filePath = cursor.getString(columnIndex);
						cursor.close();
					}
				}
			}
		} else if (requestCode == requestCodeSelect && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				if(videoMode == true)
					fileColumn = new String[]{MediaStore.Video.Media.DATA};
				else
					fileColumn = new String[]{MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri, fileColumn, null, null, null);
				if (cursor != null) {
					if (videoMode == true)
						columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA); 
					else
						columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
					if (columnIndex >= 0 && cursor.moveToFirst()) 
						filePath = cursor.getString(columnIndex);
					cursor.close();
				}
			}
		}
		// This runs for every result, including a cancelled one, so a path kept from an earlier
		// pick is checked and announced again.
		if (filePath != null){
			if(maxSize > 0){
				long imgLength = 0;
				File imgFile = new File(filePath);
				FileInputStream fis = null;   
			    try {   
			        if (imgFile.exists()) {
			            fis = new FileInputStream(imgFile);   
			            // available() is taken as the file length here. If the file is missing or
			            // opening it fails, the length stays 0 and the size check passes.
			            imgLength = fis.available();   
			        }
			    } catch (Exception e) {
			    }
			    // The limit is in kilobytes, less 100 bytes. With maxSize 200, a file over 204700
			    // bytes is rejected, filePath is cleared and no success toast is shown.
			    if(imgLength > (maxSize * 1024 - 100)){
			    	Toast.makeText(UploadVideoOrImgView.this, "获取到的" + (videoMode ? "视频" : "图片") + "过大，请不要超过" + maxSize + "kb", Toast.LENGTH_SHORT).show();
			    	Logger.warn(tag, "获取到的" + (videoMode ? "视频" : "图片") + "过大，请不要超过" + maxSize + "kb");
			    	filePath = null;
			    	return;
			    }
			}
			Toast.makeText(UploadVideoOrImgView.this, "已成功获取到" + (videoMode ? "视频" : "图片") + "源！", Toast.LENGTH_SHORT).show();
			Logger.d(tag, "已成功获取到" + (videoMode ? "视频" : "图片") + "源 > " + filePath);
		}else
			Toast.makeText(UploadVideoOrImgView.this, "未成功获取到" + (videoMode ? "视频" : "图片") + "源！", Toast.LENGTH_SHORT).show();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // The path is saved so it survives recreation.
        if (null != filePath){
        	outState.putString("filePath", (String) filePath);
        }
        super.onSaveInstanceState(outState);
    }
	
	@Override
    protected void onDestroy() {
        // This instance's dialog and receiver are released here, not when the state is saved, so
        // an activity that is only stopped still hears the completion. unregisterReceiver throws if
        // the receiver was never registered or finish() already dropped it, which is why the catch
        // ignores it.
        progressDialog.dismiss();
        try{
			unregisterReceiver(finishReceiver);
		}catch(Exception e){
		}
        super.onDestroy();
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
        	String filePath = savedInstanceState.getString("filePath");
        	if (filePath != null)
        		this.filePath = filePath;
        }
        // The handler is a singleton that survives recreation. If it is still uploading, the new
        // dialog is shown and the receiver is registered again so that completion still finishes
        // this instance.
        if(uploadHandler.isUploading()){
        	progressDialog.show();
        	registerUploadReceiver();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	public void finish() {
		if(uploadHandler != null){
			// The result string carries its status as a prefix. "Error:取消上传" gives RESULT_CANCELED
			// with msg 取消上传 after 6 characters are stripped; "Exception:" strips 10; any other
			// text is a success and is passed through whole.
			if(uploadHandler.getResult().indexOf("Error:") == 0){
				setResult(Activity.RESULT_CANCELED, getIntent().putExtra("msg", uploadHandler.getResult().substring(6)));
			}else if(uploadHandler.getResult().indexOf("Exception:") == 0){
				setResult(Activity.RESULT_CANCELED, getIntent().putExtra("msg", uploadHandler.getResult().substring(10)));
			}else{
				setResult(Activity.RESULT_OK, getIntent().putExtra("msg", uploadHandler.getResult()));
			}
		}else{
			// Reached when readIntent calls finish for missing settings, since the handler is only
			// fetched after readIntent returns.
			setResult(Activity.RESULT_CANCELED, getIntent().putExtra("msg", "未知错误"));
		}
		if(uploadHandler != null){
			// reset clears the result and the dialog, so it must come after the result is read
			// above. It also drops the singleton, so the next launch starts fresh.
			uploadHandler.reset();
		}
		super.finish();
		try{
			// The receiver may not be registered, so the exception is ignored; onDestroy tries
			// again the same way.
			unregisterReceiver(finishReceiver);
		}catch(Exception e){
		}
	}
	
	private void startUpload(){
		// Fields added to extraParams stay in the map, so a second upload from this screen
		// overwrites the same keys.
		File uploadFile = new File(filePath);
		if(fileTypeFieldName != null && !"".equals(fileTypeFieldName)){
			String fileName = uploadFile.getName();
			// The text after the last dot becomes the type. A name with no dot gives lastIndexOf
			// -1, so the whole name is used: "clip" gives "clip" and "a.b.jpg" gives "jpg".
			String fileTypeName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			extraParams.put(fileTypeFieldName, fileTypeName);
			Logger.d(tag, "fileTypeParam > " + fileTypeFieldName + "   fileTypeParamValue > " + fileTypeName);
		}
		// For "clip.mp4", a null or empty fileNameValue sends "clip.mp4", or "clip" when
		// appendFileType is false. A value of "abc" sends "abc.mp4", or "abc" when appendFileType
		// is false.
		if(fileNameFieldName != null && !"".equals(fileNameFieldName)){
			if(fileNameValue == null){
				if(appendFileType)
					extraParams.put(fileNameFieldName, uploadFile.getName());
				else{
					String fileName = uploadFile.getName();
					String noTypeFileName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
					extraParams.put(fileNameFieldName, noTypeFileName);
				}
			}
			else if("".equals(fileNameValue)){
				if(appendFileType)
					extraParams.put(fileNameFieldName, uploadFile.getName());
				else{
					String fileName = uploadFile.getName();
					String noTypeFileName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
					extraParams.put(fileNameFieldName, noTypeFileName);
				}
			}
			else{
				if(appendFileType){
					String fileName = uploadFile.getName();
					String typeFileName = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf("."), fileName.length()) : "";
					extraParams.put(fileNameFieldName, fileNameValue + typeFileName);
				}
				else
					extraParams.put(fileNameFieldName, fileNameValue);
			}
			Logger.d(tag, "fileNameParam > " + fileNameFieldName + "   fileNameParamValue > " + fileNameValue);
		}
		
		// The handler and its two what codes are handed to the task, and handleMessage acts only
		// on messages that carry those codes.
		new Thread(
				new UploadTask(
						uploadHandler, 
						uploadFile, 
						fileFieldName, 
						serverUrl, 
						extraParams, 
						uploadHandler.resultWhat, 
						uploadHandler.progressWhat
				)
			)
		.start();
        
        // The dialog is not cancelable, so it stays until the handler's result message dismisses
        // it or the activity is destroyed.
        progressDialog.show();
	}
	
	public void registerUploadReceiver() {
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction(uploadHandler.UPLOADED_ACTION);
        registerReceiver(finishReceiver, finishFilter);
    }
	
	/**
	 * Fires on the handler's completion broadcast and closes the screen, which reports the result
	 * through finish.
	 */
	private BroadcastReceiver finishReceiver =  new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
