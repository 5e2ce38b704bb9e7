/*
 * Runs one file upload on the calling thread and reports to an Android Handler. run starts a Timer
 * that every 300 ms copies the latest sent and total counts into a progressWhat message with a
 * two-digit percent string; the listener HttpUploader calls is what stores those counts. When the
 * upload ends, the timer is cancelled and a successWhat message carries the server's reply or
 * "Error:" plus the exception message.
 */
package aym.util.http;

import android.os.Handler;
import android.os.Message;

import aym.util.log.Logger;
import aym.util.percent.Percent;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上传任务，线程
 */
public class UploadTask implements Runnable {
	private final String tag = super.getClass().getSimpleName();

	private Handler handler;
	/**
	 * Called on the uploading thread; the volatile fields below let the timer thread read its
	 * latest values.
	 */
	private ProgressListener listener = new ProgressListener() {
		@Override
		public void onProgress(int sent, int total) {
			totalLength = total;
			sentLength = sent;
		}
	};
	/** 已发送长度 */
	private volatile int sentLength;
	/** 总长度 */
	private volatile int totalLength;
	private Timer timer;
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Logger.d(tag, "发送状态:  " + "已发送 > " + sentLength + "  " + "总长度 > "
					+ totalLength + "  " + "已完成百分百比 > "
					+ Percent.percentTwoDigits(sentLength, totalLength));

			Message msg = handler.obtainMessage(progressWhat);
			msg.arg1 = sentLength;
			msg.arg2 = totalLength;
			msg.obj = Percent.percentTwoDigits(sentLength, totalLength);
			handler.sendMessage(msg);
		}
	};

	// 上传文件
	private File file;
	private String formName;
	private String url;
	private Map<String, String> params;

	private int successWhat;
	private int progressWhat;

	/**
	 * 上传一个文件并返回进度值
	 * 
	 * @param progressWhat
	 *            返回进度值。在Message对象，arg1已上传大小，arg2总长度,
	 *            obj代表完成百分比(带"%")
	 */
	public UploadTask(Handler handler, File file, String formName, String url,
			Map<String, String> params, int successWhat, int progressWhat) {
		this.handler = handler;
		this.file = file;
		this.formName = formName;
		this.url = url;
		this.params = params;
		this.successWhat = successWhat;
		this.progressWhat = progressWhat;

		// The Timer is created here but scheduled only in run, so calling upload directly sends no
		// progress messages.
		timer = new Timer();
	}

	@Override
	public void run() {
		// The first tick comes after 300 ms, so an upload shorter than that may send no progress
		// message.
		timer.schedule(timerTask, 300, 300);
		upload(file);
	}

	/**
	 * 上传文件
	 */
	public void upload(File file) {
		Logger.d(tag, "upload start");
		String resultData;
		try {
			UploadFile f = new UploadFile(file.getName(), file, formName,
					"application/octet-stream");

			resultData = HttpUploader.upload(url, params, f, listener);
			Logger.d(tag, "upload state \n" + resultData);
		} catch (Exception ex) {
			Logger.e(tag, "upload error \n" + ex.getClass().getName() + ":"
					+ ex.getMessage());
			resultData = "Error:" + ex.getMessage();
		}
		Logger.d(tag, "upload end");

		if (timer != null) {
			timer.cancel();
		}

		// The result message is sent whether the upload succeeded or threw.
		Message msg = handler.obtainMessage(successWhat);
		msg.obj = resultData;
		handler.sendMessage(msg);
	}

}
