/*
 * Shows transfer status in a list by binding, through the application context, to the download and
 * upload services as soon as the view is constructed. Each ServiceConnection stores the binder it
 * receives and clears it on disconnect, so each binder field is null until its service connects.
 * Binding also starts a timer that runs pollTask on the timer's own thread. The owner must call
 * unbindServices to stop that timer and release both bindings.
 */
package aym.view.transfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AttributeSet;
import android.widget.ListView;

import aym.util.download.DownloadInfo;
import aym.util.download.DownloadService;
import aym.util.log.Logger;
import aym.util.upload.UploadInfo;
import aym.util.upload.UploadService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TransferStatusListView extends ListView {
	private Context context;

	public TransferStatusListView(Context context) {
		super(context);
		this.context = context;
		this.bindServices();
	}
	
	public TransferStatusListView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		this.bindServices();
	}
	
	private DownloadService.DownloadBinder downloadBinder;
	private UploadService.UploadBinder uploadBinder;
	
	/**
	 * getClass() is resolved at run time, so a subclass logs under its own simple name.
	 */
	private final String tag = super.getClass().getSimpleName();
	
	private Timer timer;
	private List<DownloadInfo> downloads;
	private List<UploadInfo> uploads;
	
	private TimerTask pollTask = new TimerTask(){
		@Override
		public void run() {
		}
	};
	
	/**
	 * Each bind is tried on its own, so a failure in one does not stop the other, and the timer
	 * starts either way. The connections are declared further down, but field initializers run
	 * before any constructor body, so they are already set here.
	 */
	private void bindServices(){
		try {
			Intent downloadService = new Intent(context.getApplicationContext(), DownloadService.class);
			context.getApplicationContext().bindService(downloadService, downloadConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Logger.warn(tag, "绑定 downloadService 失败!");
		}
		
		try {
			Intent uploadService = new Intent(context.getApplicationContext(), UploadService.class);
			context.getApplicationContext().bindService(uploadService, uploadConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Logger.warn(tag, "绑定 uploadService 失败!");
		}
		
		timer = new Timer();
		// First run after 100 ms, then every 500 ms.
		timer.schedule(this.pollTask, 100, 500);
	}

	/**
	 * The timer is cancelled first so no poll runs while the bindings are released; a cancelled
	 * Timer cannot be scheduled again.
	 */
	public void unbindServices(){
		timer.cancel();
		try {
			context.getApplicationContext().unbindService(downloadConnection);
		} catch (Exception e) {
			Logger.warn(tag, "解绑 downloadService 失败!");
		}
		try {
			context.getApplicationContext().unbindService(uploadConnection);
		} catch (Exception e) {
			Logger.warn(tag, "解绑 uploadService 失败!");
		}
	}
	
	private ServiceConnection downloadConnection = new ServiceConnection(){
		@Override
		public void onServiceDisconnected(ComponentName name) {
			downloadBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadBinder = (DownloadService.DownloadBinder) service;
		}
	};
	
	private ServiceConnection uploadConnection = new ServiceConnection(){
		@Override
		public void onServiceDisconnected(ComponentName name) {
			uploadBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			uploadBinder = (UploadService.UploadBinder) service;
		}
	};
}
