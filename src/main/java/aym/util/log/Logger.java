/*
 * Thin front to android.util.Log behind one static switch that is on by default. Each method
 * forwards to the matching Log call when enabled; otherwise it logs nothing and returns -1, null
 * or false. setEnabled and setLoggingEnabled write the same flag.
 */
package aym.util.log;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * <pre>
 *  小版本{@link Log}，可以开关控制，默认开启
 *   <p>外网apk，调用{@link #setEnabled(boolean)}方法可关闭！</p>
 * </pre>
 */

public final class Logger {
	/**
	 * 优先级
	 */
	public static final int VERBOSE = 2;// Priority constant for the println
										// method; use Log.v.
	public static final int DEBUG = 3;// Priority constant for the println
										// method; use Log.d.
	public static final int INFO = 4;// Priority constant for the println
										// method; use Log.i.
	public static final int WARN = 5;// Priority constant for the println
										// method; use Log.w.
	public static final int ERROR = 6;// Priority constant for the println
										// method; use Log.e.
	public static final int ASSERT = 7;// Priority constant for the println
										// method.

	/** 默认开启调试(内网) */
	private static boolean enabled = true;

	/**
	 * 开启关闭日志打印功能
	 */
	public static void setEnabled(boolean logEnabled) {
		enabled = logEnabled;
	}

	/**
	 * 开启关闭日志打印功能
	 */
	public static void setLoggingEnabled(boolean logEnabled) {
		// Same effect as setEnabled; both write the one flag.
		enabled = logEnabled;
	}

	/**
	 * 日志打印功能状态
	 */
	public static boolean isEnabled() {
		// HttpUploader reads this to decide whether to read and log the rest of an error reply.
		return enabled;
	}

	public static int v(String tag, String msg) {
		// Log.v returns the number of bytes written; -1 here means the call was skipped because
		// logging is off.
		return enabled ? Log.v(tag, msg) : -1;
	}

	public static int d(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : -1;
	}

	/**
	 * The message-only overloads are named info and warn, the Throwable ones i and w; all of them
	 * forward to Log.i and Log.w.
	 */
	public static int info(String tag, String msg) {
		return enabled ? Log.i(tag, msg) : -1;
	}

	public static int warn(String tag, String msg) {
		return enabled ? Log.w(tag, msg) : -1;
	}

	public static int e(String tag, String msg) {
		return enabled ? Log.e(tag, msg) : -1;
	}

	@SuppressLint("NewApi")
	public static int wtf(String tag, String msg) {
		return enabled ? Log.wtf(tag, msg) : -1;
	}

	public static int v(String tag, String msg, Throwable tr) {
		return enabled ? Log.v(tag, msg, tr) : -1;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return enabled ? Log.d(tag, msg, tr) : -1;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return enabled ? Log.i(tag, msg, tr) : -1;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return enabled ? Log.w(tag, msg, tr) : -1;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return enabled ? Log.e(tag, msg, tr) : -1;
	}

	@SuppressLint("NewApi")
	public static int wtf(String tag, String msg, Throwable tr) {
		return enabled ? Log.wtf(tag, msg, tr) : -1;
	}

	public static String getStackTraceString(Throwable tr) {
		// Returns null rather than an empty string when logging is off, so a caller appending the
		// result gets the text "null".
		return enabled ? Log.getStackTraceString(tr) : null;
	}

	public static int println(int priority, String tag, String msg) {
		// priority takes the constants above, which are the same numbers as Log's own priority
		// levels.
		return enabled ? Log.println(priority, tag, msg) : -1;
	}

	public static boolean isLoggable(String tag, int level)
			throws IllegalArgumentException {
		// When disabled this reports false for every tag and level, so code guarded by isLoggable
		// skips its work.
		return enabled ? Log.isLoggable(tag, level) : false;
	}

	public static int w(String tag, Throwable tr) {
		return enabled ? Log.w(tag, tr) : -1;
	}
	
	/**打印异常*/
	public static int e(String tag, Throwable tr) {
		// The throwable is logged under the fixed message "Log a exception".
		return enabled ? Log.e(tag, "Log a exception",tr) : -1;
	}
	@SuppressLint("NewApi")
	public static int wtf(String tag, Throwable tr) {
		return enabled ? Log.wtf(tag, tr) : -1;
	}

}
