package aym.util.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UploadFile {
	private File file;
	private InputStream stream;
	private byte[] bytes;
	private String formName;
	private String fileName;
	private String contentType = "application/octet-stream"; // 内容类型

	/**
	 * 包装一个文件为可上传的文件
	 * 
	 * @param fileName
	 *            上传时显示的文件名，如我在demo.txt中写的内容通过该方法上传，但是我想上传时显示的文件如果为demo.bat,则fileName值设为demo.bat<br>
	 * @param file
	 *            要上传的文件
	 * @param formName
	 *            表单的名称，指的是：在form表单中input标签的name属性
	 * @param contentType
	 *            需要设置的内容类型，文件的类型将根据ContentType来判断，如可以 设置成application/x-jpg，如果不想设置则为null，默认为：application/octet-stream
	 *            被设置成：application/x-jpg后那么在HTTP提交时会在http头中包含：Content-Type:application/x-jpg
	 */
	public UploadFile(String fileName, File file, String formName,
			String contentType) {
		this.fileName = fileName;
		this.formName = formName;
		this.file = file;
		try {
			// The stream is opened here, so a missing file is reported at once. HttpUploader sends from
			// the stream when it is non-null and from getBytes otherwise.
			this.stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Cannot open file for upload: " + file, e);
		}
		// A null contentType keeps the default application/octet-stream.
		if (contentType != null)
			this.contentType = contentType;
	}

	public UploadFile(String fileName, byte[] file, String formName,
			String contentType) {
		this.bytes = file;
		this.fileName = fileName;
		this.formName = formName;
		if (contentType != null)
			this.contentType = contentType;
	}

	public File getFile() {
		return this.file;
	}

	/**
	 * HttpUploader reads this stream to the end and closes it, so a file-backed instance can be
	 * uploaded only once.
	 */
	public InputStream getStream() {
		return stream;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
