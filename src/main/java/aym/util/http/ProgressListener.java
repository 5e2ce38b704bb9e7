/*
 * Callback receiving the bytes sent so far and the total to send.
 */
package aym.util.http;

/**
 * 用于展现文件上传进度监听器
 */
public interface ProgressListener {
	public void onProgress(int sent, int total);
}
