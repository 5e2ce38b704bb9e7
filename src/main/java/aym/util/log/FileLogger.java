/*
 * Appends formatted log entries to AYMLog.log in a directory on external storage. init turns
 * writing on only when external storage is mounted and a non-empty directory is given. It then
 * creates the directory, records the package name and date format, and creates the log file. Each
 * level method checks the enabled flag and passes to appendLog, which drops entries below
 * minLevel, adds the entry to the static buffer and flushes at once, appending to the file and
 * nulling the buffer. All buffer work is synchronized on the class.
 */
package aym.util.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import aym.util.storage.ExternalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 写入外部存储逻辑日志 <p>
 * <ul> 在{@link android.app.Activity#onCreate(android.os.Bundle)}中调用 <li>
 * 第一步：调用{@link #init(Context, String)}初始化</li><p>
 * 
 * <li>第二步：调用{@link #resetBuffer()}方法重置buffer(可忽略)</li><p>
 * 
 * <li>第三步：调用{@link #verbose(String, String)}等方法写入Log</li><p>
 * 
 * {@code
 * String logPath = Environment.getExternalStorageDirectory().toString() + "/AYMLog/";
 * FileLogger.init(MainActivity.this, logPath);
 * FileLogger.resetBuffer();
 * FileLogger.debug("时间", "2000:12:12");
 * } </ul>
 */
public final class FileLogger {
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
	/** 日志保存目录文件夹 */
	private static String logDir;
	/**
	 * Joined to logDir, which init always ends with "/".
	 */
	private static final String logFileName = "AYMLog.log";
	/** 输出缓存 */
	private static StringBuffer buffer;

	/**
	 * Maps each priority from 2 to 7 to the name written at the start of an entry.
	 */
	private static Map<Integer, String> levelNames = new HashMap<Integer, String>();

	static {
		levelNames.put(2, "VERBOSE");
		levelNames.put(3, "DEBUG");
		levelNames.put(4, "INFO");
		levelNames.put(5, "WARN");
		levelNames.put(6, "ERROR");
		levelNames.put(7, "ASSERT");
	}

	/** 是否可写 */
	private static boolean enabled = false;

	/** 日志最小等级 */
	private static int minLevel = VERBOSE;

	/** 进程名 */
	private static String processName;

	/** 日期 */
	private static DateFormat dateFormat;

	/**
	 * 初始化FileLogger
	 */
	public static void init(Context context, String logDir) {
		ExternalStorage externalStorage = new ExternalStorage();
		if (!externalStorage.isMounted()) {
			enabled = false;
		} else {
			// A null or empty directory disables writing even on mounted storage; a missing
			// trailing slash is added, so "/sdcard/AYMLog" leads to "/sdcard/AYMLog/AYMLog.log".
			if (logDir != null && !"".equals(logDir)) {
				if ('/' != logDir.charAt(logDir.length() - 1)) {
					logDir += "/";
				}
				FileLogger.logDir = logDir;
				new File(logDir).mkdirs();

				PackageManager localPackageManager = context
						.getPackageManager();
				try {
					// If the package lookup fails, the exception is only printed and processName
					// keeps its earlier value, null on a first init.
					PackageInfo localPackageInfo = localPackageManager
							.getPackageInfo(context.getPackageName(), 0);
					processName = localPackageInfo.packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				enabled = true;
				// Starts with an empty buffer and creates the log file if it is absent.
				resetBuffer();
			} else {
				enabled = false;
			}
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			appendLog(VERBOSE, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			appendLog(DEBUG, tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			appendLog(INFO, tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			appendLog(WARN, tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			appendLog(ERROR, tag, msg);
		}
	}

	@SuppressLint("NewApi")
	public static void wtf(String tag, String msg) {
		if (enabled) {
			appendLog(ASSERT, tag, msg);
		}
	}

	/**
	 * Entries with a priority below this value are dropped in appendLog; setMinLevel(WARN) keeps
	 * WARN, ERROR and ASSERT.
	 */
	public static void setMinLevel(int minLevel) {
		FileLogger.minLevel = minLevel;
	}

	/**
	 * 日志写入的格式<br>
	 * "--" + 换行 + 等级名 + TAB + 时间 + TAB + processName +
	 * TAB + text + 换行
	 */
	private synchronized static void appendLog(int priority, String tag,
			String text) {
		// Without a directory set by init nothing is written, whatever the enabled flag says.
		if (logDir == null || priority < minLevel) {
			return;
		}
		// flush sets the buffer to null after each write, so it is recreated here before
		// appending.
		if (buffer == null) {
			resetBuffer();
		}

		text = "--\n" + levelNames.get(priority) + "\t"
				+ dateFormat.format(new Date()) + "\t" + processName + "\t"
				+ text + "\n";

		buffer.append(text);

		// 写入文件
		flush();
	}

	/**
	 * 初始化buffer
	 */
	public synchronized static void resetBuffer() {
		// Drops any unwritten buffer contents for an empty buffer and creates the log file if
		// absent; IO errors are only printed.
		buffer = new StringBuffer();
		try {
			File logg = new File(logDir + logFileName);
			if (!logg.exists()) {
				logg.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 立即写入文件
	 */
	public synchronized static void flush() {
		// The file is opened in append mode, so earlier entries are kept; println adds a line
		// separator after the buffered text.
		try {
			File file = new File(logDir + logFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			// A null or empty buffer returns after the file is created, leaving its contents
			// untouched.
			if (buffer == null || "".equals(buffer.toString())) {
				return;// 这里不能删除文件
			}

			PrintWriter pw = new PrintWriter(new FileOutputStream(file, true));
			pw.println(buffer.toString());
			pw.close();

			// A null buffer marks its text as written; the next appendLog starts a new one.
			buffer = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
