/*
 * A bottom sheet dialog holding a DatePicker. Builder gathers the context, an optional start date
 * and a listener, and create builds the dialog at once in the private constructor. The picker
 * opens on the given date or on today. Tapping confirm hands the chosen day to the listener as a
 * Calendar but does not close the dialog; the caller does that with dismiss.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.common.view.ActionClickListener;

import java.util.Calendar;

/**
 * 底部日期选择框：点击确定时把所选日期（Calendar）交给监听者
 */
public class DatePickWindow {

    private final Dialog dialog;

    private DatePickWindow(final Builder builder) {
        dialog = new Dialog(builder.context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.date_pick_window);
        final DatePicker picker = (DatePicker) dialog.findViewById(R.id.date_picker);
        // A null start date falls back to today as of the moment the window is built.
        Calendar start = builder.startDate == null ? Calendar.getInstance() : builder.startDate;
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear drops the current time of day, so the Calendar holds midnight of the
                // picked day. The month is 0-based as the picker gives it, so 0 is January.
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                // The window keeps the Builder itself. The start date is read once while building,
                // but the listener is read on each confirm, so a later setOnClickListener on the
                // same Builder still takes effect.
                if (builder.listener != null) {
                    builder.listener.onClick(v, picked);
                }
            }
        });
        // Gravity and the full-width, content-high layout are set only when the dialog has a
        // window, and they pin the sheet to the bottom edge.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private Calendar startDate;
        private ActionClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStartDate(Calendar startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setOnClickListener(ActionClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new, separate dialog.
         */
        public DatePickWindow create() {
            return new DatePickWindow(this);
        }
    }
}
