/*
 * Hosts one EastmarkView inside a pager and forwards edit-mode, select-all, clear and release
 * requests to it. The view is created lazily by initData, so every forwarding method does nothing
 * until initData has run. It also joins six static string parts into one key.
 */
package com.cyralin.eastfirst.business.eastmark.view.pager;

import android.app.Activity;
import android.view.View;

import com.cyralin.eastfirst.business.eastmark.view.widget.EastmarkView;
import com.cyralin.eastfirst.common.view.widget.BasePager;

public class EastmarkPager extends BasePager {

    private Activity activity;

    /**
     * These are static, so every EastmarkPager instance reads and shares the same six parts.
     */
    public static String firstPart;
    public static String secondPart;
    public static String thirdPart;
    public static String fourthPart;
    public static String fifthPart;
    public static String sixthPart;
    private EastmarkView markView;

    public EastmarkPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        super.initData();
        // Hides the inherited title bar after the base setup has run.
        rl_title.setVisibility(View.GONE);
        // The null check means repeated initData calls add and load the view only once.
        if (markView == null) {
            markView = new EastmarkView(activity);
            fl_content.addView(markView);
            markView.loadData();
        }
    }

    public void release() {
        if (markView != null) {
            markView.release();
        }
    }

    public void hideEditMode() {
        if (markView != null) {
            markView.setEditMode(false);
        }
    }

    public void showEditMode() {
        if (markView != null) {
            markView.setEditMode(true);
        }
    }

    public void showSelectAll() {
        if (markView != null) {
            markView.setSelectAll(true);
        }
    }

    public void hideSelectAll() {
        if (markView != null) {
            markView.setSelectAll(false);
        }
    }

    public void clearMarks() {
        if (markView != null) {
            markView.clearMarks();
        }
    }

    /**
     * 用 "@#" 连接六个静态字段
     *
     * @return 连接后的字符串
     */
    public String buildQueryKey() {
        // A null part is appended as the text "null". For parts a through f, the result is
        // "a@#b@#c@#d@#e@#f".
        StringBuilder sb = new StringBuilder();
        sb.append(firstPart).append("@#")
                .append(secondPart).append("@#")
                .append(thirdPart).append("@#")
                .append(fourthPart).append("@#")
                .append(fifthPart).append("@#")
                .append(sixthPart);
        return sb.toString();
    }


}
