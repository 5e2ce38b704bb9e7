/*
 * Gives a listener the first look at key events before the input method gets them. If the listener
 * returns true, the event counts as handled. Otherwise the normal pre-IME dispatch goes on.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 在输入法处理按键之前把按键事件交给监听者（如返回键关闭输入框）
 */
public class EventPreImeRelativeLayout extends RelativeLayout {

    public interface EventPreImeRelativeLayoutListener {
        boolean dispatchKeyEventPreIme(KeyEvent event);
    }

    private EventPreImeRelativeLayoutListener listener;

    public EventPreImeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventPreImeRelativeLayoutListener(EventPreImeRelativeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // With no listener, or when it returns false, the layout behaves like a plain
        // RelativeLayout.
        if (listener != null && listener.dispatchKeyEventPreIme(event)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
