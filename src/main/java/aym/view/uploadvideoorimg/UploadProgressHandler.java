/*
 * Singleton Handler that collects the progress and final result of an upload running elsewhere and
 * mirrors them in a ProgressDialog. Progress messages set the dialog text and mark the upload as
 * running. The result message dismisses the dialog, stores the result string and, when a dialog is
 * set, broadcasts UPLOADED_ACTION so the screen can close. reset clears this state and drops the
 * singleton, so the next getInstance builds a fresh one.
 */
package aym.view.uploadvideoorimg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import aym.util.log.Logger;

public class UploadProgressHandler extends Handler{
	
	private boolean uploading;
	private ProgressDialog progressDialog;
	private String result;
	
	private final String tag = super.getClass().getSimpleName();
	public final String UPLOADED_ACTION = "UploadedBR";
	public final int resultWhat = 3;
	public final int progressWhat = 4;
	
	private static UploadProgressHandler instance;
	
	/**
	 * The default result starts with "Error:", so a screen closed before any upload reports a
	 * cancel.
	 */
	private UploadProgressHandler(){
		this.result = "Error:取消上传";
	}
	
	public static UploadProgressHandler getInstance(){
		if(instance == null){
			instance = new UploadProgressHandler();
		}
		return instance;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case resultWhat:{
				if (progressDialog != null){
					progressDialog.dismiss();
				}
				uploading = false;
				String uploadResultFlag = (String) msg.obj;
				Logger.info(tag, "上传结果 > " + uploadResultFlag);
				this.result = (String) msg.obj;
				Intent intent = new Intent(UPLOADED_ACTION);
				// The broadcast is sent through the dialog's context, so it is only sent when a
				// dialog is set.
				if (progressDialog != null){
					progressDialog.getContext().sendBroadcast(intent);
				}
				break;
			}
			case progressWhat:{
				if (progressDialog != null) {
					String progress = msg.obj.toString();
					// Either of these two values swaps the percentage for the processing message.
					if ("99.99%".equals(progress) || "100.00%".equals(progress))
						progressDialog.setMessage("已上传结束，正在处理中，请稍候...");
					else
						progressDialog.setMessage("已上传 " + progress);
					progressDialog.show();
				}
				uploading = true;
				break;
			}
		}
	}
	

	public synchronized void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}
	
	public boolean isUploading(){
		return this.uploading;
	}
	
	public String getResult(){
		// While the dialog is showing, a busy error is returned instead of the stored result.
		return this.progressDialog.isShowing() ? "Error:正在上传中" : this.result;
	}
	
	public void reset(){
		this.result = "Error:取消上传";
		this.uploading = false;
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		this.progressDialog = null;
		instance = null;
	}
}
