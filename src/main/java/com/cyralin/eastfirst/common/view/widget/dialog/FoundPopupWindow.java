package com.cyralin.eastfirst.common.view.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.hotnews.adapter.TitleAdapter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

/**
 * The channel menu of the ranking board: a grid of channel titles dropped below its anchor. A
 * tap on a title goes to the click listener with the title's view, whose tag is its TitleInfo.
 */
public class FoundPopupWindow {
    private static final int COLUMNS = 4;
    private final Context context;
    private final View anchor;
    private final PopupWindow popupWindow;
    private final GridView gridView;
    private DismissListener dismissListener;

    /**
     * x and y are the popup's size; Integer.MIN_VALUE leaves it to setSize.
     */
    public FoundPopupWindow(Context context, View anchor, int x, int y, List<TitleInfo> titles,
                            View.OnClickListener clickListener) {
        this.context = context;
        this.anchor = anchor;
        gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        int pad = CommonUtils.dpToPx(12);
        gridView.setPadding(pad, pad, pad, pad);
        gridView.setVerticalSpacing(pad);
        popupWindow = new PopupWindow(gridView);
        if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE) {
            setSize(x, y);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDialogDismiss();
                }
            }
        });
        initDataAndAction(titles, clickListener);
    }

    public void setSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void initDataAndAction(List<TitleInfo> titles, View.OnClickListener clickListener) {
        if (titles == null) {
            return;
        }
        TitleAdapter adapter = new TitleAdapter(context, titles);
        adapter.setClickListener(clickListener);
        gridView.setAdapter(adapter);
        gridView.setBackgroundColor(CommonUtils.getColor3(AppConfig.isNightMode
                ? R.color.bg_news_night : R.color.white));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the menu below its anchor after delayMillis, moved by offset {x, y}.
     */
    public void delayedShow(int delayMillis, final int[] offset) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(anchor, offset[0], offset[1]);
                }
            }
        }, delayMillis);
    }

    /**
     * notify false closes the menu without telling the dismiss listener.
     */
    public void dismiss(boolean notify) {
        DismissListener listener = dismissListener;
        if (!notify) {
            dismissListener = null;
        }
        popupWindow.dismiss();
        dismissListener = listener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public interface DismissListener {
        void onDialogDismiss();
    }
}
