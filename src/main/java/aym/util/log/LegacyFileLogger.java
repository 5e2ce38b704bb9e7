package aym.util.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import aym.util.storage.ExternalStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * <b>已弃用</b><p>
 * <p>写入外部存储逻辑日志：项目初始化<br>
 * <ol>
 * 在{@link android.app.Activity#onCreate(android.os.Bundle)}中调用:<br>
 * 
 * <li>第一步：调用初始化{@link #init(android.content.Context, String, boolean)}</li><p>
 * 
 * <li>第二步：调用{@link #loadFromFile()}方法重置buffer(可忽略)</li><p>
 * 
 * <li>第三步：调用{@link #debug(String, String)}等方法写入数据</li><p>
 * 
 * {@code
 * String logPath = Environment.getExternalStorageDirectory().toString() + "/AYMLog/";
 * LegacyFileLogger.init(MainActivity.this, logPath, false);
 * LegacyFileLogger.loadFromFile();
 * LegacyFileLogger.debug("时间", "2000:12:12");
 * }
 * </ol><p>
 * </pre>
 */
@Deprecated
public final class LegacyFileLogger {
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
	/** 输出缓存 */
	private static StringBuffer buffer;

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

	/** 是否立即写入 */
	private static boolean flushImmediately = false;

	/**
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param logDir
	 *            日志输出文件夹
	 * 
	 * @param flushImmediately
	 *            false，保存进BUFFER，由{@link #saveToFile()}写入文件；<br>
	 *            true，保存进BUFFER，立即写入文件
	 */
	public static void init(Context context, String logDir,
			boolean flushImmediately) {
		ExternalStorage externalStorage = new ExternalStorage();
		// Without mounted storage the logger stays off. logDir, flushImmediately and dateFormat
		// keep any earlier values.
		if (!externalStorage.isMounted()) {
			enabled = false;
		} else {
			if (logDir != null && !"".equals(logDir)) {
				// Paths are built by concatenating logDir and "Log.log", so logDir must end in
				// "/".
				if ('/' != logDir.charAt(logDir.length() - 1)) {
					logDir += "/";
				}
				LegacyFileLogger.logDir = logDir;

				PackageManager localPackageManager = context
						.getPackageManager();
				try {
					PackageInfo localPackageInfo = localPackageManager
							.getPackageInfo(context.getPackageName(), 0);
					processName = localPackageInfo.packageName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// init value
				enabled = true;

				// With false, nothing reaches disk until saveToFile is called.
				LegacyFileLogger.flushImmediately = flushImmediately;
				// Seeds the buffer with the existing file, so the later full rewrite keeps older
				// entries.
				loadFromFile();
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

	public static void setMinLevel(int minLevel) {
		LegacyFileLogger.minLevel = minLevel;
	}

	/**
	 * 日志写入的格式<br>
	 * "--" + 换行 + 等级名 + TAB + 时间 + TAB + processName +
	 * TAB + text + 换行
	 */
	private synchronized static void appendLog(int priority, String tag,
			String text) {
		if (logDir == null || priority < minLevel) {
			return;
		}
		if (buffer == null) {
			loadFromFile();
		}

		text = "--\n" + levelNames.get(priority) + "\t"
				+ dateFormat.format(new Date()) + "\t" + processName + "\t"
				+ text + "\n";

		buffer.append(text);

		// Each save rewrites the whole file, so with immediate flushing the cost per entry grows
		// with the log size.
		if (flushImmediately) {
			saveToFile();
		}
	}

	/**
	 * 从SD卡中重新加载Log数据
	 */
	public synchronized static void loadFromFile() {
		// The old buffer is replaced first, so a reload discards entries not yet saved.
		buffer = new StringBuffer();

		try {
			File file = new File(logDir + "Log.log");
			if (file.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String data = "";
				while (data != null) {
					data = br.readLine();
					if (data == null) {
						break;
					}
					buffer.append(data).append("\n");
				}
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把数据保存到SD卡中 即不要每次都保持，经常保存不仅仅会耗时间浪费资源
	 */
	public synchronized static void saveToFile() {
		try {
			File file = new File(logDir + "Log.log");
			if (file.exists()) {
				// The file is deleted before the empty check, so saving an empty buffer leaves no
				// log file at all.
				file.delete();
			}
			if (buffer == null || "".equals(buffer.toString())) {
				return;
			}

			file.createNewFile();
			// Without the append flag the buffer becomes the whole file content. The buffer is not
			// cleared afterwards, so it keeps the full log for the next save.
			PrintWriter pw = new PrintWriter(new FileOutputStream(file));
			pw.println(buffer.toString());
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
