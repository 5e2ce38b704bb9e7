/*
 * Shows custom toasts through one shared Toast by reaching into its internal TN object with
 * reflection and calling TN's show and hide directly, so this class controls how long a toast
 * stays up. Each show method inflates a fresh layout, sets gravity and durationMillis, applies the
 * day or night background and hands the view to the shared toast. showInternal then binds TN,
 * shows the view, stamps lastShowTime and starts a polling thread. The thread calls hide once
 * durationMillis has passed since the last show; a new show while visible only restamps the time,
 * which extends the display.
 */
package com.cyralin.eastfirst.utils.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastHelper {

    /**
     * setDuration maps only 0 and 1, so these pass through as raw values of 2 and 4 milliseconds.
     */
    public static final int MODE_SINGLE = 2;
    public static final int MODE_DOUBLE = 4;

    private static ToastHelper instance;
    /**
     * Created once, with the context of the first getInstance call. appContext is overwritten on
     * every call, so inflation uses the latest caller's context.
     */
    private static Toast toast;
    private static Context appContext;
    private boolean showing = false;

    private Method showMethod;
    private Method hideMethod;
    ToastTimerThread timerThread;
    private Object tnObject;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View view;
    private TextView messageView;
    private TextView subMessageView;
    private ImageView iconView;

    /**
     * Volatile because the timer thread reads these while UI calls write them.
     */
    private volatile long lastShowTime = 0;
    private volatile long durationMillis = 0;
    private volatile boolean running;

    private ToastHelper(Context context) {

    }

    /**
     * Double-checked creation locked on CommonUtils.class; every call replaces appContext.
     */
    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonUtils.class) {
                if (instance == null) {
                    instance = new ToastHelper(context);
                    appContext = context;
                    toast = new Toast(context);
                } else {
                    appContext = context;
                }
            }
        } else {
            appContext = context;
        }
        return instance;
    }

    /**
     * Only one timer thread exists at a time. running is set before start so the loop does not
     * exit immediately.
     */
    private void startTimer() {
        if (timerThread == null) {
            timerThread = new ToastTimerThread();
            running = true;
            timerThread.start();
        }
    }

    /**
     * whichToast goes through setDuration, so 0 shows for 2000 ms, 1 for 3500 ms, and any other
     * value is taken as milliseconds.
     */
    public void show(CharSequence text, int whichToast) {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toastwithbg,
                null);
        messageView = (TextView) layout.findViewById(R.id.msg);
        view = layout;
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        messageView.setText(text);
        setDuration(whichToast);

        if (AppConfig.isNightMode) {

            view.setBackgroundResource(R.drawable.sharp_toast_night);
        } else {
            view.setBackgroundResource(R.drawable.sharp_toast_day);
        }
        toast.setView(view);
        showInternal();
    }

    /**
     * Same setup as show, but nothing is displayed until showInternal is called.
     */
    public void prepare(CharSequence text, int whichToast) {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toastwithbg,
                null);
        messageView = (TextView) layout.findViewById(R.id.msg);
        view = layout;
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        messageView.setText(text);
        setDuration(whichToast);

        if (AppConfig.isNightMode) {

            view.setBackgroundResource(R.drawable.sharp_toast_night);
        } else {
            view.setBackgroundResource(R.drawable.sharp_toast_day);
        }
        toast.setView(view);
    }

    /**
     * When top is true the toast is vertically centered; otherwise it sits at the bottom, raised
     * by 70 dp.
     */
    public void showAtPosition(CharSequence text, int whichToast, boolean top) {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast,
                null);
        messageView = (TextView) layout.findViewById(R.id.msg);
        view = layout;
        if (top) {
            setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(70));
        }
        messageView.setText(text);
        setDuration(whichToast);
        if (AppConfig.isNightMode) {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }

        toast.setView(view);
        showInternal();
    }

    /**
     * The icon and text are applied before the view is handed to the shared toast, and the toast
     * is centered.
     */
    public void showWithIcon(CharSequence text, int resId, int mode) {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        layout = inflater.inflate(R.layout.layout_toast_image, null);

        messageView = (TextView) layout.findViewById(R.id.tv_msg);
        iconView = (ImageView) layout.findViewById(R.id.iv_hint);
        iconView.setImageResource(resId);
        messageView.setText(text);
        view = layout;
        setDuration(mode);
        setGravity(Gravity.CENTER, 0, 0);
        if (AppConfig.isNightMode) {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        showInternal();
    }

    /**
     * text2 fills the second text view, subMessageView, next to the icon.
     */
    public void showWithIncome(CharSequence text1, CharSequence text2, int resId, int mode) {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast_image_horizontal,
                null);
        messageView = (TextView) layout.findViewById(R.id.tv_msg);
        subMessageView = (TextView) layout.findViewById(R.id.tv_income);
        iconView = (ImageView) layout.findViewById(R.id.iv_hint);
        messageView.setText(text1);
        subMessageView.setText(text2);
        iconView.setImageResource(resId);
        view = layout;
        setDuration(mode);
        setGravity(Gravity.CENTER, 0, 0);
        if (AppConfig.isNightMode) {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        showInternal();
    }

    /**
     * Duration 0 maps to 2000 ms, and the toast sits 89 dp above the bottom.
     */
    public void showLeftImage() {
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(
                R.layout.layout_toast_horizontal_left_image, null);
        setDuration(0);
        setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(89));
        if (AppConfig.isNightMode) {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_night));
        } else {
            view.setBackgroundDrawable(appContext.getResources().getDrawable(
                    R.drawable.sharp_toast_day));
        }
        toast.setView(view);
        showInternal();
    }

    /**
     * Maps the Toast constants to times: 0 becomes 2000 ms, 1 becomes 3500 ms, and other values
     * are used as milliseconds, so 5000 shows for about five seconds.
     */
    public void setDuration(long duration) {
        if (duration < 0) {
            this.durationMillis = 0;
        }
        if (duration == 0) {
            this.durationMillis = 2000;
        } else if (duration == 1) {
            this.durationMillis = 3500;
        }else{
            this.durationMillis = duration;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public synchronized void showInternal() {
        lastShowTime = System.currentTimeMillis();
        bindTnReflection();
        try {
            showMethod.invoke(tnObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showing = true;
        startTimer();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public synchronized void hide() {
        if (showing) {
            try {
                if (hideMethod != null) {
                    hideMethod.invoke(tnObject);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            showing = false;
            stopTimer();
        }
    }

    /**
     * Does not interrupt the thread. The loop sees running false, or a different timerThread, at
     * its next check, within about 100 ms.
     */
    private void stopTimer() {
        if (timerThread != null) {
            running = false;
            timerThread = null;
        }
    }

    private class ToastTimerThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (running) {
                synchronized (ToastHelper.this) {
                    // After a hide and a new show, running is true again for a new thread. This
                    // identity check makes the old thread stop so only one thread polls.
                    if (timerThread != this) {
                        break;
                    }
                    // For example, with durationMillis 2000 the first poll more than 2000 ms after
                    // lastShowTime hides the toast, at most about 100 ms late.
                    if (System.currentTimeMillis() - lastShowTime > durationMillis) {
                        hide();
                    }
                }
                try {
                    // Sleeps outside the lock so show calls are not blocked between polls.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Operates on the shared toast, so the next showInternal pushes this view into TN.
     */
    public void setView(View view) {
        toast.setView(view);
    }

    public View getView() {
        return toast.getView();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public TextView getMessageView() {
        return messageView;
    }


    // 通过反射取得 Toast 内部的 TN 对象及其 show/hide 方法
    private void bindTnReflection() {
        // Any missing field or method ends the binding early, and assignments made before it are
        // kept.
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);
            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");

            Field paramsField = tnObject.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            // These params are then given flags 40, which is 8 | 32; the assignment replaces every
            // flag TN had set.
            layoutParams = (WindowManager.LayoutParams) paramsField
                    .get(tnObject);
            // FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL
            layoutParams.flags = 40;
            Field viewField = tnObject.getClass().getDeclaredField(
                    "mNextView");
            viewField.setAccessible(true);
            // Stores the shared toast's current view in TN's mNextView field.
            viewField.set(tnObject, toast.getView());

            windowManager = (WindowManager) appContext
                    .getApplicationContext().getSystemService(
                            Context.WINDOW_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
