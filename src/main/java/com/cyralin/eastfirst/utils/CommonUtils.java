/*
 * Static helpers for an Android news client: unit conversion, resource lookup, main-thread
 * scheduling, relative-time text, channel tag styling, status-bar tinting, channel list lookups,
 * user-agent caching and marker-based text highlighting. Most helpers resolve resources through
 * the application context returned by getContext(), so AppConfig must hold a context before they
 * run. initDisplay fills AppConfig.density and currentTextSize, and dimenToDp depends on that
 * density. The relative-time helpers go from formatRelativeTimeString through parseToMillis to
 * formatRelativeTime. The status-bar helpers set the translucent-status window flag on API 19 and
 * later before creating a tint helper.
 */
package com.cyralin.eastfirst.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.MToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Candidate text sizes; currentTextSize holds the chosen one and stays textSizeMedium until
     * initDisplay reads the "text_size" preference.
     */
    public static int textSizeSmall = 14;
    //中号字体大小int
    public static int textSizeMedium = 16;
    //大号字体大小int
    public static int textSizeLarge = 18;
    //超大字体大小int
    public static int textSizeExtraLarge = 20;

    public static int currentTextSize = textSizeMedium;

    /**
     * Reused by saveChannelSort and cleared at the start of each call, so its content only lasts
     * for one save.
     */
    private static StringBuffer channelSortBuffer;

    private static int defaultFlag = 1;

    private static final String TIME_PATTERN_HOUR_MINUTE = "HH:mm";

    /**
     * Side-effect slot written by formatRelativeTimeString with the last parsed time; nothing else
     * in this class reads it.
     */
    private static long parsedTimeMillis;

    private static StatusBarTintHelper statusBarHelper;

    public static Context getContext() {
        return AppConfig.getContext();
    }

    public static int getMainThreadId() {
        return AppConfig.getMainThreadId();
    }

    /**
     * Must run before dimenToDp, which divides by the AppConfig.density set here.
     */
    public static void initDisplay() {
        AppConfig.density = getContext().getResources().getDisplayMetrics().density;
        currentTextSize = EastnewsPrefs.getInt(getContext(), "text_size", CommonUtils.textSizeMedium);
    }

    public static int dimenToDp(int resId) {
        // getDimension gives pixels, and dividing by density turns them into dp, truncated toward
        // zero; e.g. 30px at density 2.0 gives 15.
        return (int) (AppConfig.getContext().getResources().getDimension(resId) / AppConfig.density);
    }

    public static Thread getMainThread() {
        return AppConfig.getMainThread();
    }

    public static Handler getMainHandler() {
        return AppConfig.getMainHandler();
    }

    public static String getString5(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static Drawable getDrawable3(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static String[] getStringArray2(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating; e.g. density 1.5
        // and 3dp give 4.5 + 0.5 = 5px.
        return (int) (scale * dp + 0.5);
    }

    public static int spToPx(float sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the result follows the user's font scale as well as screen
        // density.
        return (int) (scale * sp + 0.5f);
    }

    public static int pxToDp(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Same rounding as dpToPx in reverse; e.g. 45px at density 2.0 gives 22.5 + 0.5, cast to
        // 23.
        return (int) (px / density + 0.5);
    }

    public static boolean isMainThread() {
        // Compares the stored main thread id with the calling thread's kernel id from
        // Process.myTid.
        return getMainThreadId() == android.os.Process.myTid();
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void cancelMainRunnable(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Collapses the selection to a single caret after the last character.
     */
    public static void moveCursorToEnd(EditText et) {
        Editable editable = et.getText();
        if (editable instanceof Spannable) {
            Spannable spanText = editable;
            Selection.setSelection(spanText, editable.length());
        }
    }

    public static ColorStateList getColorStateListById(int resId) {
        return getContext().getResources().getColorStateList(resId);
    }

    public static View inflateView(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    public static int getDimensionPixelSize2(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Behaves like runDelayed; both post to the same main handler, so either cancel method removes
     * the runnable.
     */
    public static void runDelayedOnMain(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void cancelPendingRunnable(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }

    public static int getColor3(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public static ColorStateList getColorStateList2(int colorId) {
        return getContext().getResources().getColorStateList(colorId);
    }

    /**
     * The date text must match "yyyy-MM-dd HH:mm" exactly in minutes; anything else throws
     * ParseException to the caller.
     */
    public static long parseToMillis(String date) throws ParseException {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(date).getTime();
    }

    /**
     * Builds a compact day key such as 20240105 in the device time zone.
     */
    public static String formatDayKey(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);

        return sdf.format(cal.getTime());
    }

    /** A time in seconds (as text) as "yyyy-MM-dd HH:mm"; unreadable input stays as it is. */
    public static String formatTime(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (Exception e) {
            return seconds;
        }
    }

    /**
     * Empty or null text gives ""; unparseable text also gives "" after printing the stack trace.
     */
    public static String formatRelativeTimeString(String time) {
        String ret = "";
        if (TextUtils.isEmpty(time)) {
            ret = "";
        } else {
            try {
                parsedTimeMillis = parseToMillis(time);
                ret = formatRelativeTime(parsedTimeMillis);

            } catch (ParseException e) {
                e.printStackTrace();
                ret = "";
            }
        }
        return ret;
    }

    public static String formatRelativeTime(long timeMillis) {
        // The resource array needs at least five entries: index 0 for "just now", then suffixes
        // for minutes, hours, days and months.
        String[] timeArray = getStringArray2(R.array.news_list_time_style);
        long curmillis = System.currentTimeMillis();
        //将时间转化成分钟
        int timeMinute = (int) ((curmillis - timeMillis) / (1000 * 60));
        // Zero or negative minutes, including times in the future, use the first entry.
        if (timeMinute <= 0) {
            return timeArray[0];
        } else if (timeMinute >= 1 && timeMinute < 60) {
            //分钟
            return timeMinute + timeArray[1];
        } else if (timeMinute < 60 * 24 && timeMinute >= 60) {
            //小时
            int hour = timeMinute / 60;
            return hour + timeArray[2];
        } else if (timeMinute <= 3 * 60 * 24 * 10 && timeMinute >= 60 * 24) {
            //天
            int day = timeMinute / (60 * 24);
            return day + timeArray[3];
        } else if (timeMinute >= 30 * 60 * 24) {
            //月
            int month = timeMinute / (60 * 24 * 30);

            return month + timeArray[4];

        } else {
            return timeArray[0];
        }
    }

    /**
     * 按距今的分钟数，从 news_list_divider_style 中取对应的时间格式
     */
    public static String formatDividerTime(long timeMillis) {
        // Needs at least four entries: index 0 for "recent", then minute, hour and day suffixes.
        String[] timeArray = getStringArray2(R.array.news_list_divider_style);
        long curmillis = System.currentTimeMillis();
        //将时间转化成分钟
        int timeMinute = (int) ((curmillis - timeMillis) / (1000 * 60));

        // Up to 10 minutes, and also future times, show the first entry rather than a minute
        // count.
        if (timeMinute <= 10) {
            return timeArray[0];
        } else if (timeMinute > 10 && timeMinute < 60) {
            //分钟
            return timeMinute + timeArray[1];
        } else if (timeMinute < 60 * 24 && timeMinute >= 60) {
            //小时
            int hour = timeMinute / 60;
            return hour + timeArray[2];
        } else if (timeMinute <= 3 * 60 * 24 * 10 && timeMinute >= 60 * 24) {
            //天
            int day = timeMinute / (60 * 24);
            return day + timeArray[3];
        } else {
            return timeArray[0];
        }
    }


    public static String formatDateLabel(long timeMillis) {
        long curmillis = System.currentTimeMillis();
        int timeMinute = (int) ((curmillis - timeMillis) / (1000 * 60));
        String text;
        if (timeMinute <= 0) {
            text = "1分钟前";
        } else if (timeMinute > 0 && timeMinute <= 60) {
            text = timeMinute + "分钟前";
        } else if (timeMinute < 60 * 24 && timeMinute >= 60) {
            text = timeMinute / 60 + "小时前";
        } else {
            Date date = new Date(timeMillis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            text = sdf.format(date);
        }
        return text;
    }

    /**
     * 不做任何处理
     * @param iView 图片控件
     */
    public static void clearImage(ImageView iView) {
    }

    public static void showToast(final String message) {

        // Routed through runOnMainThread so the toast can be requested from a worker thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MToast.showToast(getContext(), message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void setBackgroundColorRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundColor(getContext().getResources().getColor(resId));
        }
    }

    public static void setTextColorRes(TextView view, int resId) {
        view.setTextColor(getContext().getResources().getColor(resId));
    }

    /**
     * A new SimpleDateFormat is made on each call, so concurrent callers do not share formatter
     * state.
     */
    public static String formatTimeWithPattern(long timeMillis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return sdf.format(cal.getTime());
    }


    public static String formatDateTime(long timeMillis) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return sdf.format(cal.getTime());
    }

    public static String reformatDate(String from, String srcPattern, String destPattern) {
        String ret = "";
        Date d = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(srcPattern);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            sdf.setLenient(false);
            d = sdf.parse(from);

            sdf = new SimpleDateFormat(destPattern);
            ret = sdf.format(d);
        } catch (ParseException e) {
            ret = "";
            e.printStackTrace();
        }
        return ret;
    }

    public static String formatRefreshTime(long timeMillis) {
        String ret = "";
        // A zero time gives "", which lets callers pass 0 when no refresh time is known.
        if (timeMillis != 0) {
            long curTime = System.currentTimeMillis();
            long dur = curTime - timeMillis;
            // Counts whole 24-hour spans since the time, not calendar days; e.g. 23 hours ago is
            // case 0 and shows only HH:mm even if that was yesterday's date.
            long dayCount = dur / (24 * 60 * 60 * 1000L);
            int day = (int) dayCount;
            String timeString = "";
            switch (day) {
                case 0:
                    timeString = formatTimeWithPattern(timeMillis, TIME_PATTERN_HOUR_MINUTE);
                    break;
                case 1:
                    timeString = "昨天 " + formatTimeWithPattern(timeMillis, TIME_PATTERN_HOUR_MINUTE);
                    break;
                case 2:
                    timeString = "前天 " + formatTimeWithPattern(timeMillis, TIME_PATTERN_HOUR_MINUTE);
                    break;
                // Three or more spans land here, and so does a time more than a day in the future,
                // whose negative count matches no case.
                default:
                    timeString = "三天前 ";
                    break;
            }
            // The prefix text comes from a string resource and is followed by the chosen time
            // text.
            ret = getString5(R.string.dragdown_last_refresh_time) + timeString;
        }
        return ret;
    }

    public static void setChannelStyle(TextView textView, int type, boolean isNight) {
        applyChannelStyle(textView, type, isNight);
    }

    /**
     * dayColors and nightColors share one order, so the same index picks the matching day and
     * night tag colour for a type.
     */
    private static int[] dayColors = new int[]{R.color.tuiguang_day, R.color.re_day, R.color.shiping_day,
            R.color.zhuanti_day, R.color.tu_day, R.color.jian_day, R.color.nuan_day,
            R.color.east_day, R.color.stick_day};

    private static int[] nightColors = new int[]{R.color.tuiguang_night, R.color.re_night,
            R.color.shiping_night, R.color.zhuanti_night, R.color.tu_night,
            R.color.jian_night, R.color.nuan_night,
            R.color.east_night, R.color.stick_night};

    /**
     * 标签样式
     */
    public static void applyChannelStyle(TextView t, int type, boolean isNight) {
        // Each type code selects a label, a colour index and a background; e.g. type 3 at night
        // uses nightColors[2] with the night video background.
        if (isNight) {
            switch (type) {
                case 0://暖闻
                    setTabStyle(t, getString5(R.string.table_warm), nightColors[6],
                            R.drawable.bg_btn_channel_sharp_nuan_night);
                    break;
                case 1://推广
                    setTabStyle(t, getString5(R.string.table_ad), nightColors[0],
                            R.drawable.bg_btn_channel_sharp_tuiguang_night);
                    break;
                case 2://原创
                    setTabStyle(t, getString5(R.string.table_original), nightColors[7],
                            R.drawable.bg_btn_channel_sharp_east_night);
                    break;
                case 3://视频
                    setTabStyle(t, getString5(R.string.shipin), nightColors[2],
                            R.drawable.bg_btn_channel_sharp_shiping_night);
                    break;
                case 4://专题
                    setTabStyle(t, getString5(R.string.table_topic), nightColors[3],
                            R.drawable.bg_btn_channel_sharp_zhuanti_night);
                    break;
                case 5://推荐
                    setTabStyle(t, getString5(R.string.table_recommend), nightColors[5],
                            R.drawable.bg_btn_channel_sharp_jian_night);
                    break;
                case 6://热点
                    setTabStyle(t, getString5(R.string.table_hot), nightColors[1],
                            R.drawable.bg_btn_channel_sharp_remen_night);
                    break;
                case 7://头条
                    setTabStyle(t, getString5(R.string.table_suptop), nightColors[8],
                            R.drawable.bg_btn_channel_sharp_remen_night);
                    break;
                // Codes outside 0 to 7 leave the TextView untouched.
                default:
                    break;
            }
        } else {
            switch (type) {
                case 0://暖闻
                    setTabStyle(t, getString5(R.string.table_warm), dayColors[6],
                            R.drawable.bg_btn_channel_sharp_nuan);
                    break;
                case 1://推广
                    setTabStyle(t, getString5(R.string.table_ad), dayColors[0],
                            R.drawable.bg_btn_channel_sharp_tuiguang);
                    break;
                case 2://原创
                    setTabStyle(t, getString5(R.string.table_original), dayColors[7],
                            R.drawable.bg_btn_channel_sharp_east);
                    break;
                case 3://视频
                    setTabStyle(t, getString5(R.string.shipin), dayColors[2],
                            R.drawable.bg_btn_channel_sharp_shiping);
                    break;
                case 4://专题
                    setTabStyle(t, getString5(R.string.table_topic), dayColors[3],
                            R.drawable.bg_btn_channel_sharp_zhuanti);
                    break;
                case 5://推荐
                    setTabStyle(t, getString5(R.string.table_recommend), dayColors[5],
                            R.drawable.bg_btn_channel_sharp_jian);
                    break;
                case 6://热点
                    setTabStyle(t, getString5(R.string.table_hot), dayColors[1],
                            R.drawable.bg_btn_channel_sharp_remen);
                    break;
                case 7://头条
                    setTabStyle(t, getString5(R.string.table_suptop), dayColors[8],
                            R.drawable.bg_btn_channel_sharp_remen);
                    break;
                default:
                    break;
            }
        }
    }

    public static void setTabStyle(TextView t, String text, int colorId, int bgId) {

        t.setText(text);

        // Padding values are raw pixels, not dp, so the tag's inner spacing shrinks on denser
        // screens.
        t.setPadding(7, 0, 7, 2);
        // colorId is a resource id, resolved to a colour through ResourceCache.
        t.setTextColor(ResourceCache.getColor2(colorId));
        t.setBackgroundResource(bgId);
    }


    public static StatusBarTintHelper applyDefaultStatusBar(Activity activity) {
        // The translucent-status flag only exists from API 19, the level setTranslucentFlag
        // targets.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(activity, true);
        }
        StatusBarTintHelper statusBarHidden = new StatusBarTintHelper(activity);
        statusBarHidden.setTintEnabled(true);
        // Night mode picks the night red tint; day mode uses black.
        if (AppConfig.isNightMode) {
            statusBarHidden.setTintResource(R.color.main_red_night);
        } else {
            statusBarHidden.setTintResource(android.R.color.black);
        }
        // Only this status-bar helper returns its tint helper, so callers can change the tint
        // later.
        return statusBarHidden;
    }

    public static void setStatusBarBlack(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(activity, true);
        }

        StatusBarTintHelper statusBarRed = new StatusBarTintHelper(activity);
        statusBarRed.setTintEnabled(true);
        statusBarRed.setTintResource(R.color.black);
    }

    public static void setStatusBarWeather(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(activity, true);
        }

        StatusBarTintHelper statusBarRed = new StatusBarTintHelper(activity);
        statusBarRed.setTintEnabled(true);
        if (AppConfig.isNightMode) {
            statusBarRed.setTintResource(R.color.weather_h5_night);
        } else {
            statusBarRed.setTintResource(R.color.weather_h5_day);
        }
    }

    public static void setStatusBarRed(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(activity, true);
        }

        StatusBarTintHelper statusBarRed = new StatusBarTintHelper(activity);
        statusBarRed.setTintEnabled(true);
        if (AppConfig.isNightMode) {
            statusBarRed.setTintResource(R.color.main_red_night);
        } else {
            statusBarRed.setTintResource(R.drawable.personal_center_titleframe);
        }
    }

    /**
     * Still makes the status bar translucent, but leaves the tint helper disabled, so the window
     * content shows through behind it.
     */
    public static void disableStatusBarTint(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentFlag(activity, true);
        }

        StatusBarTintHelper systemBarTintManager = new StatusBarTintHelper(activity);
        systemBarTintManager.setTintEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        // Reads the current window attributes, changes one bit and writes them back, so any other
        // window flags are kept.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 如果不能找到，返回-1
     * @param name
     * @return
     */
    public static int indexOfChannel(String name, List<TitleInfo> titles) {
        // An empty or null name never matches, so the loop finishes and -1 is returned.
        for (int i = 0; i < titles.size(); i++) {
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(titles.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Logs each comparison and the match index; a null name throws on the first element of a
     * non-empty list.
     */
    public static int indexOfChannelByName(List<TitleInfo> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("channelmana",name+"----"+ list.get(i).getName());
            if (name.equals(list.get(i).getName())) {
                Log.e("channelmana","i="+i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Null or empty lists leave the stored order unchanged.
     */
    public static void saveChannelSort(List<TitleInfo> titles) {
        if (titles != null && titles.size() > 0) {
            if (channelSortBuffer == null) {
                channelSortBuffer = new StringBuffer();
            }
            channelSortBuffer.delete(0, channelSortBuffer.length());
            for (int i = 0; i < titles.size(); i++) {
                // Names are joined with no separator, e.g. "A","BC" becomes "ABC".
                channelSortBuffer.append(titles.get(i).getName());
            }
            EastnewsPrefs.putString(getContext(), "type_channel_sort", channelSortBuffer.toString());
        }
    }

    /**
     * Returns the first channel whose name matches, or null for no match, a null list or an empty
     * name.
     */
    public static TitleInfo findChannel(String name, List<TitleInfo> titles) {
        TitleInfo ret = null;
        if (titles != null && !TextUtils.isEmpty(name)) {
            for (int i = 0; i < titles.size(); i++) {
                TitleInfo info = titles.get(i);
                if (name.equals(info.getName())) {
                    ret = info;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Removes only the first matching entry and reports whether one was removed.
     */
    public static boolean removeChannel(String name, List<TitleInfo> titles) {
        boolean ret = false;
        if (!TextUtils.isEmpty(name) && (titles != null) && (titles.size() > 0)) {
            for (int i = 0; i < titles.size(); i++) {
                TitleInfo info = titles.get(i);
                if (name.equals(info.getName())) {
                    titles.remove(i);
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Reads the system-wide font scale by calling getDefault().getConfiguration() through
     * reflection on ActivityManagerNative.
     */
    public static float getFontScale() {
        float ret = 1;
        Configuration config = new Configuration();
        try {
            Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = activityManagerNativeClass.getMethod("getDefault");
            Object activityManagerNativeObj = getDefaultMethod.invoke(activityManagerNativeClass);

            Method getConfigMethod = activityManagerNativeObj.getClass().getMethod(
                    "getConfiguration");
            Object configObj = getConfigMethod.invoke(activityManagerNativeObj);

            config.updateFrom((Configuration) configObj);

        } catch (Exception e1) {
            // On any reflection failure the value of a freshly constructed Configuration is
            // returned.
            e1.printStackTrace();
        }
        ret = config.fontScale;
        return ret;
    }

    public static DisplayMetrics getDisplayMetrics2(Context c) {
        Resources resources;
        // Without a context, falls back to system resources, which describe the default display
        // and ignore app-level overrides.
        if (c == null) {
            resources = Resources.getSystem();
        } else {
            resources = c.getResources();
        }
        return resources.getDisplayMetrics();
    }

    /**
     * WiFi 网络下，且距上次记录的时间超过 40 分钟
     * @param context
     * @return
     */
    public static boolean shouldShowGuideAfterWindow(Context context) {
        boolean inWifiNetwork = NetworkUtils2.getNetworkType(context) == 2;
        // 40 minutes is 2,400,000 ms; at exactly 40 minutes both this and isWithinGuideWindow
        // return false.
        boolean exceedWindow = System.currentTimeMillis() - VideoPlayManager.lastPlayTime > 40 * 60 * 1000;
        return inWifiNetwork && exceedWindow;
    }

    /**
     * WiFi 网络下，且距上次记录的时间不足 40 分钟
     * @param context
     * @return
     */
    public static boolean isWithinGuideWindow(Context context) {
        boolean inWifiNetwork = NetworkUtils2.getNetworkType(context) == 2;
        boolean exceedWindow = System.currentTimeMillis() - VideoPlayManager.lastPlayTime < 40 * 60 * 1000;
        return inWifiNetwork && exceedWindow;
    }

    /**
     * Writes the shared timestamp read by both guide window checks.
     */
    public static void recordGuideTime() {
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
    }

    private static DecimalFormat megabyteFormat = new DecimalFormat("0.00");
    private static final float BYTES_PER_MEGABYTE = 1024 * 1024;
    public static String formatMegabytes(int bytes) {
        // Zero bytes give an empty string rather than "0.00MB".
        if (bytes == 0) {
            return "";
        }
        // Divides by 1048576 and keeps two decimals; e.g. 1572864 bytes give "1.50MB".
        return megabyteFormat.format(bytes / BYTES_PER_MEGABYTE) + "MB";
    }

    public static <T> void removeNullItems(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Walking from the end means each removal only shifts positions that were already checked.
        for (int i = data.size() - 1; i >= 0; i--) {
            T item = data.get(i);
            if (item == null) {
                data.remove(i);
            }
        }
    }


    /**
     * 根据触点事件发生的坐标，检查view是否被点击，
     * @param ev 触点事件
     * @param v 需要检查的View
     */
    public static void hideOnTouchOutside(MotionEvent ev, View v) {
        if (v == null) {
            return;
        }

        // Only finger-up events are checked, so a drag that ends inside the view keeps it shown.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            // Raw coordinates and getLocationOnScreen are both screen-based, so the hit test works
            // wherever the view is nested.
            final Rect r = new Rect(loc[0], loc[1], loc[0] + width, loc[1] + height);

            if (!r.contains(rawX, rawY)) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static void countAppOpen() {
        // 本地app打开次数
        int number = EastnewsPrefs.getInt(getContext(), "local_open_app_number", 0) + 1;
        EastnewsPrefs.putInt(getContext(), "local_open_app_number", number);
        String top = EastnewsPrefs.getString(getContext(), "login_guide_xxl_top", "0");
        int guideTop = 0;
        try {
            // A stored threshold that is not a number leaves guideTop at 0, which turns the guide
            // check off.
            guideTop = Integer.parseInt(top);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (guideTop != 0) {
            if (EastnewsPrefs.getBoolean(getContext(), "need_show_xxl_login_guide_view", false)) {
                // Once the count passes the threshold, the guide flag is cleared and the count is
                // pinned to the threshold; e.g. threshold 3 and count 4 store false and 3.
                if (number > guideTop)  {
                    EastnewsPrefs.putBoolean(getContext(), "need_show_xxl_login_guide_view", false);
                    EastnewsPrefs.putInt(getContext(), "local_open_app_number", guideTop);
                }
            }
        }
    }

    private static String userAgent;

    public static String getUserAgent() {
        return userAgent;
    }

    public static void initUserAgent(Activity activity) {
        if (activity == null) {
            return;
        }
        // The user agent is computed once and cached; later calls return early while a non-empty
        // value is held.
        if (userAgent != null && !userAgent.equals("")) {
            return;
        }
        try {
            // API 17 and later have a static default user-agent call that needs no WebView.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                userAgent = WebSettings.getDefaultUserAgent(getContext());
            } else {
                try {
                    // Older versions first try reflection on the classic WebSettings
                    // implementation with a null WebView.
                    Class<?> webSettigsClass = Class.forName("android.webkit.WebSettingsClassic");
                    Class<?> webViewClassic = Class.forName("android.webkit.WebViewClassic");
                    Constructor<?> constructor = webSettigsClass.getDeclaredConstructor(Context.class, webViewClassic);
                    constructor.setAccessible(true);
                    Method method = webSettigsClass.getMethod("getUserAgentString");
                    Object wec = constructor.newInstance(getContext(), null);
                    userAgent = (String) method.invoke(wec);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reflection fails, a real WebView is built on the activity, which is why
                    // an activity is required.
                    WebView webview = new WebView(activity);
                    WebSettings settings = webview.getSettings();
                    if (settings != null) {
                        userAgent = settings.getUserAgentString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shrinkTextToFit(TextView tv, int parentWidth, String text) {
        // Subtracts the horizontal padding and a 10px margin from the parent width.
        int destWidth = parentWidth - tv.getPaddingLeft() - tv.getPaddingRight() - 10;
        if (destWidth > 0) {
            int maxWidth = destWidth;
            // A copied paint is measured so the TextView's own paint stays as is until the final
            // size is set.
            TextPaint paint = new TextPaint(tv.getPaint());
            float textSize = paint.getTextSize();
            // Shrinks one pixel at a time until the text fits; text that already fits keeps its
            // size.
            while (paint.measureText(text) > maxWidth) {
                textSize--;
                paint.setTextSize(textSize);
            }
            // COMPLEX_UNIT_PX matches the pixel units of getTextSize.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
    // 需要高亮的标签(标记格式：<%%高亮字段%%>)
    private static final String SIGN_START = "<%%";
    private static final String SIGN_END = "%%>";

    // 匹配模式
    // (?:.|[\\r\\n])*?    匹配任意字符(包括换行符)    *?表示忽略贪婪模式
    private static final String PATTERN_FLAG = SIGN_START + "(?:.|[\\r\\n])*?" + SIGN_END;

    /**
     * 返回指定字段高亮显示的字符串Spannable
     * 高亮字段格式规定：前缀<%% 后缀%%>
     * @param msg     待处理字符串
     * @param color   指定高亮颜色
     * @return
     */
    public static SpannableStringBuilder highlightMarkedText(String msg, int color) {
        SpannableStringBuilder msgSpan = new SpannableStringBuilder(msg);
        // 编译正则表达式
        Pattern pattern = Pattern.compile(PATTERN_FLAG);
        // 指定要匹配的字符串
        Matcher matcher = pattern.matcher(msg);
        // 此处find()每次被调用后，会偏移到下一个匹配
        while (matcher.find()) {
            // 获取当前匹配的值
            String markedText = matcher.group().replace(SIGN_START, "").replace(SIGN_END, "");
            if (markedText.equals("")) {
                continue;
            }
            int markedLength = markedText.length();
            // The span first covers the text between the markers in the still-marked string; e.g.
            // "a<%%bc%%>d" puts it at 4 to 6.
            int matcherStart = matcher.start() + SIGN_START.length();   // 获取当前匹配的开始位置
            // 设置高亮样色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            msgSpan.setSpan(colorSpan, matcherStart, matcherStart + markedLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 文本中仍包含前缀(SIGN_START)与后缀(SIGN_END)，下面清除掉
        ForegroundColorSpan[] spans = msgSpan.getSpans(0, msgSpan.length(), ForegroundColorSpan.class);
        if (spans != null && spans.length > 0) {
            for (int i = spans.length - 1; i >= 0; i--) {
                ForegroundColorSpan span = spans[i];
                if (span != null) {
                    int startIndex = msgSpan.getSpanStart(span);
                    int endIndex = msgSpan.getSpanEnd(span);
                    // 先去掉后缀
                    msgSpan.replace(endIndex, endIndex + SIGN_END.length(), "");
                    // 接下来是前缀
                    msgSpan.replace(startIndex - SIGN_START.length(), startIndex, "");
                }
            }
        }
        return msgSpan;
    }

    public static String replaceAppName(String title) {
        // Replaces every occurrence of the placeholder title with the app's local name resource.
        if (title.contains("示例新闻")) {
            return title.replace("示例新闻",
                    CommonUtils.getString5(R.string.difang_name));
        }
        return title;
    }
}
