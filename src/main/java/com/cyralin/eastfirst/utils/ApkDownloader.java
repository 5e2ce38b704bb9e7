/*
 * Downloads an APK over HTTP into the app's files directory, shows progress in a custom-layout
 * status notification, and then opens the system installer. startDownload builds the notification
 * first, then starts the transfer: showDownloadNotification assigns notificationManager and
 * notification, and updateProgressNotification and showInstallNotification both use them. The
 * xUtils callbacks post messages to handler, which refreshes the notification. On success,
 * installApk attaches an install intent to that same notification and launches the installer
 * directly. The static AppConfig flags isApkDownloading and isDownloadProgressShowing are shared
 * state that this class sets and clears along the way.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.helper.NotificationColorUtils;

import java.io.File;

/**
 * APK下载类
 */
public class ApkDownloader {

	private Activity activity;
	private String notificationServiceName;
	private NotificationManager notificationManager = null;
	private Notification notification;

	private String appName;
	private File downloadedFile;
	int maxDownloadThreads = 3;
	int retryCount = 0;

	public ApkDownloader(Activity activity, String notificationServiceName) {
		this.activity = activity;
		this.notificationServiceName = notificationServiceName;
	}

	/**
	 * Only the first call on an instance does anything. showDownloadNotification assigns
	 * notificationManager, so later calls find it non-null and return without starting a second
	 * download.
	 */
	public void startDownload(String apkDownloadUrl, ProgressBar pBar,
			String newsName) {
		appName = newsName;
		if (notificationManager == null) {
			showDownloadNotification();
			downloadApk(apkDownloadUrl, pBar);
		}
	}

	int progressCount;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates this object, and messages from the download callbacks are handled there. What 0
	 * carries a percentage in arg1 and refreshes the notification; what 1 marks completion and
	 * only logs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 下载进度
				int progress = msg.arg1;
				updateProgressNotification(progress, 100);
				break;
			case 1: // 下载完成
				System.out.println("文件下载完成" + AppConfig.isDownloadProgressShowing);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The bar is always drawn against a maximum of 100, and max is only printed. The notification
	 * is reposted under id 0, replacing the one from showDownloadNotification, and the shared
	 * showing flag stays true until progress reaches 100.
	 */
	protected void updateProgressNotification(int progress, int max) {
		notification.contentView.setTextViewText(R.id.content_view_text1,
				activity.getApplication().getString(R.string.app_name) + "_"
						+ appName);
		// A percentage string such as "45%" has no dot, so lastIndexOf gives -1 and substring(0)
		// returns "45%" unchanged.
		notification.contentView.setTextViewText(R.id.content_view_text2,
				getFileExtension(progress + "%"));
		notification.contentView.setProgressBar(R.id.content_view_progress, 100,
				progress, false);
		notificationManager.notify(0, notification);
		if (progress < 100) {
			AppConfig.isDownloadProgressShowing = true;
		} else {
			AppConfig.isDownloadProgressShowing = false;
		}
		System.out.println(progress + "------" + max + "-----isShow----"
				+ AppConfig.isDownloadProgressShowing);
	}

	/**
	 * Returns everything after the last '.'. With no dot the whole string comes back, and a
	 * trailing dot gives an empty string.
	 */
	private String getFileExtension(String filePath) {
		return filePath.substring(filePath.lastIndexOf(".") + 1);
	}

	/** 安装包保存在应用私有目录，其他应用无法替换 */
	public static File getApkFile(Context context) {
		return new File(context.getFilesDir(), "eastnews.apk");
	}

	protected void downloadApk(String apkDownloadUrl, ProgressBar pBar) {
		// When external storage does not report MEDIA_MOUNTED, the method returns without
		// downloading and without touching the AppConfig flags.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String saveDir = getApkFile(activity).getAbsolutePath();


			HttpUtils utils = new HttpUtils();
			AppConfig.isApkDownloading = true;
			utils.configRequestThreadPoolSize(3);
			
			utils.download(apkDownloadUrl, saveDir,
					new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> info) {
							// The completion message and installApk run before the
							// "success_loaded" preference is written and before the downloading
							// flag is cleared.
							System.out.println("下载成功!!!");
							Toast.makeText(activity, "文件下载完成",
									Toast.LENGTH_LONG).show();
							AppConfig.isDownloadProgressShowing = false;
							File file = info.result;
							sendProgressMessage(1, 100);
							installApk(file);
							EastnewsPrefs.putBoolean(CommonUtils.getContext(), 
									"success_loaded", true);
							AppConfig.isApkDownloading = false;
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Integer percentage: for example, current 500 of total 2000 gives
							// 50000 / 2000 = 25. A total of zero or less yields 0 instead of
							// dividing by zero. The multiplication is done in long before the cast
							// to int.
							int progress = total > 0 ? (int) (current * 100 / total) : 0;
							sendProgressMessage(0, progress);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Only the downloading flag is cleared here; the notification and
							// isDownloadProgressShowing keep their last values.
							AppConfig.isApkDownloading = false;
							System.out.println("下载失败!!!");
							Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG)
									.show();
							error.printStackTrace();
						}

					});
		}
	}

	/**
	 * Wraps a what code and a progress value in a Message, so the notification update runs on the
	 * handler's thread rather than on the callback's.
	 */
	private void sendProgressMessage(int what, int progress) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	 private void showInstallNotification(File file){
		 // Makes a tap on the existing notification (id 0) open the installer for the file. The
		 // content URI comes from the FileProvider authority packageName + ".fileprovider", and
		 // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read it.
		 Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.addCategory(Intent.CATEGORY_DEFAULT);  
         intent.setDataAndType(FileProvider.getUriForFile(activity,
        		 activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");  
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        		 | Intent.FLAG_GRANT_READ_URI_PERMISSION);  
         PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,  
        		 intent, 0);
		 notification.contentIntent = pendingIntent;
		 notificationManager.notify(0, notification);
	 }
	
	private void installApk(File file) {
		// Requires showDownloadNotification to have run, because showInstallNotification reuses
		// notification and notificationManager. The installer is started with request code 0, so
		// its result returns to the activity's onActivityResult.
		downloadedFile = file;
		 showInstallNotification(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(FileProvider.getUriForFile(activity,
				activity.getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, 0);
	}

	private void showDownloadNotification() {
		// Assigns notificationManager, using the service name given to the constructor, and
		// assigns notification with its RemoteViews. Both must be set before any progress message
		// is handled.
		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(activity);

		nBuilder.setSmallIcon(R.drawable.icon_east);
		nBuilder.setAutoCancel(true);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
				intent, 0);

		notificationManager = (NotificationManager) activity
				.getSystemService(notificationServiceName);
		
		nBuilder.setContentIntent(pendingIntent);

		int layoutId;

		notification = nBuilder.build();

		notification.tickerText = "开始下载";

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		boolean showingDarkText = NotificationColorUtils.isLightNotificationBackground(activity);

		// A light notification background gets the layout with dark text; otherwise the normal
		// layout is used.
		if (showingDarkText) {
			layoutId = R.layout.dark_notitfication_content_view; // 深色
		} else {
			layoutId = R.layout.normal_notitfication_content_view; // 浅色
		}
		notification.contentView = new RemoteViews(activity.getPackageName(),
				layoutId);
		notificationManager.notify(0, notification);
	}
}
