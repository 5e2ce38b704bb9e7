/*
 * Makes RadioButtons placed at any depth of nested layouts act as one group. After inflation, bind
 * walks the whole view tree and gives each RadioButton a listener. When one becomes checked, check
 * walks the tree again and unchecks every other RadioButton, and only then is the group's own
 * listener told.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others
 * and reports its id.
 */
public class MultiLayoutRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLayoutRadioGroup group, int checkedId);
    }

    /**
     * Read at check time, so it may be set before or after inflation; with null, other buttons are
     * still unchecked but nobody is told.
     */
    private OnCheckedChangeListener listener;

    public MultiLayoutRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons already in the tree when inflation finishes are grouped; buttons added
        // later get no listener.
        bind(this);
    }

    private void bind(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // Buttons that check unchecks call this listener too, with checked false,
                        // which is ignored, so the tree walk does not start again.
                        if (checked) {
                            check(MultiLayoutRadioGroup.this, button.getId());
                            if (listener != null) {
                                listener.onCheckedChanged(MultiLayoutRadioGroup.this, button.getId());
                            }
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    private void check(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton && child.getId() != id) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                check((ViewGroup) child, id);
            }
        }
    }
}
