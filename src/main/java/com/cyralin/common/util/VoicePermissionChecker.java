/*
 * Probes microphone access by actually recording, and saves the result with a timestamp in the
 * eastnews preferences. The probe runs only when the brand or manufacturer matches huawei; other
 * devices go straight to the finally block and save true. On those devices it records at 22050 Hz
 * mono 16-bit and reads up to 41 buffers. Any buffer with a positive computed level counts as
 * access. A cached allow inside the five-minute window is only logged, and the probe still runs.
 */
package com.cyralin.common.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.cyralin.common.util.log.LogUtil;
import com.cyralin.common.util.storage.EastnewsPrefs;

public class VoicePermissionChecker {

	private static final String LAST_VOICE_PERMISSION_KEY = "mLastVoicePermission";

	private static final String LAST_VOICE_PERMISSION_TIME_KEY = "LastVoicePermissionTime";

	//读取语音权限的缓存时间（5min）
	private static final long VOICE_PERMISSION_EXPIRY_MILLIS = 5 * 60 * 1000;

	//是否已超过缓存时间
	public static boolean isVoicePermissionExpired(Context context){
		long lastVoicePermissionTime = EastnewsPrefs.getLong(context,
				LAST_VOICE_PERMISSION_TIME_KEY, 0);
		long currTime = System.currentTimeMillis();
		// With no stored time the default 0 makes any current time count as expired.
		return currTime - lastVoicePermissionTime > VOICE_PERMISSION_EXPIRY_MILLIS;
	}
	/**
	 * 检测是否有语音权限
	 **/
	public static boolean checkVoicePermission(Context context) {
		boolean hasPermissionFlag = false;
		// 缓存时间内曾允许过时只记录日志，仍会重新检测
		hasPermissionFlag = EastnewsPrefs.getBoolean(context, LAST_VOICE_PERMISSION_KEY, false);
		if (hasPermissionFlag && !isVoicePermissionExpired(context)) {
			LogUtil.log("voice permission allow 5分钟前允许");
		}
		// 检测语音权限
		AudioRecord audioRecord = null;
		boolean isaudioRecordCreate = true;
		try {
			if (Build.BRAND.equalsIgnoreCase("huawei")
					|| Build.MANUFACTURER.contains("huawei")
					|| Build.MANUFACTURER.contains("HUAWEI")) {
				int bufferSizeInBytes = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
						22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
				audioRecord.startRecording();
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
					// 未能开始录音：返回并保存false
					isaudioRecordCreate = false;
					// The finally block still runs, saving false and the current time before this
					// return completes.
					return false;
				} else {
					LogUtil.log("voice permission startRecording");
					byte[] bs = new byte[bufferSizeInBytes];
					int readsize = 0;
					double db = 0;// 分贝
					int checktime = 0;
					do {
						readsize = audioRecord.read(bs, 0, bs.length);
						long sum = 0;
						for (int i = 0; i < bs.length; i++) {
							// Squares each signed byte over the whole buffer, including bytes past
							// readsize.
							sum += bs[i] * bs[i];
						}
						if (readsize >= 0) {
							// Ten times log10 of the mean squared byte. A silent buffer gives sum
							// 0 and negative infinity, so the check below fails and reading
							// continues.
							db = 10 * Math.log10((double) sum / readsize); // 计算分贝
						} else {
							db = 0;
						}
						if (db > 0) {
							LogUtil.log("voice permission allow volume" + db);
							isaudioRecordCreate=true;
							break;
						}
						checktime++;
					} while (checktime <= 40);
					if (checktime > 40) {
						isaudioRecordCreate = false;
						LogUtil.log("voice permission not allow checktime over");
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			isaudioRecordCreate = false;
			LogUtil.log("voice permission not allow error occur");
		} finally {
			if (audioRecord != null) {
				try {
					audioRecord.release();
				} catch (Exception localException) {
					// A failed release also turns the saved result into false.
					isaudioRecordCreate = false;
				}
			}

			EastnewsPrefs.putBoolean(context, LAST_VOICE_PERMISSION_KEY, isaudioRecordCreate);
			EastnewsPrefs.putLong(context, LAST_VOICE_PERMISSION_TIME_KEY, System.currentTimeMillis());
		}

		return isaudioRecordCreate;

	}


}
