/*
 * Shows a one-image guide popup in the task center and routes a tap on the image to an in-app
 * screen, a share, or a web page. Builder.create inflates the layout, sizes the image and links
 * itself to the dialog, which reads the last-shown marker from preferences. showGuide then decides
 * from the bean and that marker whether to load the image through Builder.load, and reports
 * onShown or onFailed to the listener from the image loader callbacks. create must run before
 * showGuide, because load needs iconView and the dialog has no builder until attachBuilder runs.
 * onClick and handleSkip read the bean stored by load.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget.popup;

import com.cyralin.common.util.format.NumberUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.date.DateUtil;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.data.TaskCenterGuideListener;
import com.cyralin.eastfirst.business.taskcenter.data.TaskCenterTimer;
import com.cyralin.eastfirst.common.bean.H5JumpInfo;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.activity.MineBonusActivity;
import com.cyralin.eastfirst.common.view.activity.WakableTuerActivity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.ClickGuard;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.H5JumpUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdPartyAppChecker;

public class TaskCenterGuideDialog extends Dialog {
    /**
     * Value written to task_center_guide_show when a pop_type "1" popup is shown, so later dialogs
     * that compare against it show that popup only once.
     */
    private final long onceFlag = 1l;
    private Builder builder;
    /**
     * Copy of task_center_guide_show read in attachBuilder: onceFlag, the epoch milliseconds of
     * the last daily showing, or 0 when nothing is stored. showGuide writes the preference but
     * never updates this field, so a second showGuide on the same dialog still sees the old value.
     */
    private long lastShowTime = 0;

    public TaskCenterGuideDialog(@NonNull Context context) {
        super(context);
    }

    public TaskCenterGuideDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TaskCenterGuideDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Called from Builder.create, so showGuide works from the marker as it stood when the dialog
     * was created.
     */
    public void attachBuilder(Builder builder) {
        this.builder = builder;

        lastShowTime = EastnewsPrefs.getLong(CommonUtils.getContext(), "task_center_guide_show", 0);
    }


    /**
     * Reports onFailed for a null bean, for the apprentice rule below, and when the frequency rule
     * says no. Otherwise it saves the showing first and then starts the image load, so the marker
     * is stored even if the image later fails. With no builder attached, a call that passes every
     * check reports nothing to the listener.
     */
    public void showGuide(TaskCenterGuidePopBean.DataBean bean, final TaskCenterGuideListener listener) {
        if (bean != null) {
            // Example: a logged-in user with noapprentice_pop "1" and apprentice_nums "3" gives 3
            // > 0, so the popup is suppressed.
            if (DeviceInfo.isLoggedIn() && isValid(bean.getNoapprentice_pop())
                    && NumberUtils.toInt(bean.getApprentice_nums()) > 0) {
                if (listener != null) {
                    listener.onFailed();
                }
            } else {
                boolean shouldShow = false;
                // pop_type "1" means show at most once ever. Any other value, including null,
                // falls to the once-per-calendar-day rule.
                if ("1".equals(bean.getPop_type())) {
                    if (lastShowTime == onceFlag) {
                        shouldShow = false;
                    } else {
                        shouldShow = true;
                        EastnewsPrefs.putLong(CommonUtils.getContext(), "task_center_guide_show", onceFlag);
                    }
                } else {
                    shouldShow = !DateUtil.isToday(lastShowTime);
                    if (shouldShow) {
                        // The current time is stored so that a dialog created later the same day
                        // reads it and skips.
                        EastnewsPrefs.putLong(CommonUtils.getContext(), "task_center_guide_show", System.currentTimeMillis());
                    }
                }

                if (shouldShow) {
                    if (builder != null) {
                        builder.load(bean, new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object o, Target target, boolean
                                    isFirstResource) {
                                if (listener != null) {
                                    listener.onFailed();
                                }
                                // Returning false leaves Glide to apply its default failure
                                // handling to iconView.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object o, Target target, boolean
                                    isFromMemoryCache, boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onShown();
                                }

                                // Returning false lets Glide place the image into iconView itself.
                                return false;
                            }
                        });
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * True for any non-empty string except "0". It serves as the truth test for the bean's string
     * flags: "1" or "2" count as true, while null, "" and "0" count as false.
     */
    public boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && !value.equals("0");
    }


    /**
     * Builds the dialog's view, keeps the current bean, and handles taps on the image and the
     * close button. handleSkip casts context to Activity, so it must be created with an Activity.
     */
    public static class Builder implements View.OnClickListener {
        private ImageView iconView;
        private ImageView closeView;
        private Context context;
        private TaskCenterGuidePopBean.DataBean bean;
        private int screenWidth;
        private TaskCenterGuideDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public TaskCenterGuideDialog create() {
            screenWidth = DeviceUtils.getScreenWidth(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Activity.LAYOUT_INFLATER_SERVICE);

            dialog = new TaskCenterGuideDialog(context, R.style.WeslyDialog);
            dialog.attachBuilder(this);
            dialog.setCancelable(false);

            View layout = inflater.inflate(R.layout.task_center_guide_pop, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The image is 72% of the screen width with a 540:700 width-to-height ratio. For
            // example, a 1080 px screen gives width 777 and height (int)(777*700/540f) = 1007.
            int iconWidth = (int) (screenWidth * 0.72f);
            iconView = (ImageView) layout.findViewById(R.id.image_pop_icon);
            closeView = (ImageView) layout.findViewById(R.id.image_close);
            iconView.getLayoutParams().width = iconWidth;
            iconView.getLayoutParams().height = (int) (iconWidth * 700 / 540f);
            iconView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            return dialog;
        }

        /**
         * Stores the bean for later taps and passes the listener to the image loader, whose
         * callbacks produce showGuide's onShown or onFailed.
         */
        public void load(TaskCenterGuidePopBean.DataBean bean, RequestListener listener) {
            this.bean = bean;
            ImageLoader.loadWithListenerOnContext(context, iconView, bean.getImg(), listener);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_pop_icon:
                    // Acts only when ClickGuard.isAllowed returns true, so a refused tap is
                    // neither reported nor followed.
                    if (ClickGuard.isAllowed()) {
                        StatisticsReporter.report("516", null);
                        handleSkip();
                    }
                    break;
                case R.id.image_close:
                    StatisticsReporter.report("515", null);
                    // Closing dismisses without starting any other screen.
                    dialog.dismiss();
                    break;
            }
        }

        /**
         * Dispatches on skip_rule: "1" opens a native screen chosen by skip_type, "2" starts a
         * share, "3" opens bean.getUrl in a web page. Any other rule does nothing and leaves the
         * dialog open. need_login is consulted only for rule "3"; rules "1" and "2" check login
         * status in every case.
         */
        private void handleSkip() {
            boolean needLogin = dialog.isValid(bean.getNeed_login());
            String skipType = bean.getSkip_type();
            String skipRule = bean.getSkip_rule();

            if (skipRule.equals("1")) {
                // 内跳
                Class clazz = null;
                if (skipType.equals("1")) { // 邀请好友
                    clazz = InviteFriendActivity.class;
                } else if (skipType.equals("2")) { // 我的红包
                    clazz = MineBonusActivity.class;
                } else if (skipType.equals("3")) {
                    clazz = WakableTuerActivity.class;
                }
                // A logged-out user gets the login screen and the dialog stays open. A logged-in
                // user with an unmatched skip_type only gets a dismiss.
                if (DeviceInfo.isLoggedIn()) {
                    if (clazz != null) {
                        ((Activity)context).startActivity(new Intent(context, clazz));
                        ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim
                                .slide_out_left);
                    }
                    dialog.dismiss();
                } else {
                    ((Activity)context).startActivity(new Intent(context, LoginActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim
                            .slide_out_left);
                }
            } else if (skipRule.equals("2")) { // 外跳
                if (DeviceInfo.isLoggedIn()) {
                    // Set before the WeChat check, so it stays set even when only the
                    // not-installed toast appears.
                    TaskCenterTimer.shareFlag = true;
                    if (ThirdPartyAppChecker.getInstance(context).isWxInstalled()) {
                        ShareUtils.share(((Activity)context), "6");
                        // Records when a share was started. This branch never dismisses the
                        // dialog.
                        EastnewsPrefs.putLong(CommonUtils.getContext(),
                                "last_share_time", System.currentTimeMillis());
                    } else {
                        CommonUtils.showToast(context.getResources().getString(R.string
                                .no_install_weixin));
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from", 28);
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else if (skipRule.equals("3")) { // 直接跳转h5
                H5JumpInfo info = new H5JumpInfo();
                info.setNeedShare(false);
                info.setFinalUrl(bean.getUrl());
                if (dialog.isValid(bean.getIs_mall())) {
                    info.setActivity(true);
                } else {
                    info.setActivity(true);
                }

                // Login is demanded only when need_login is set and the user is logged out. In
                // that case the dialog stays open and the page is not opened.
                if (!DeviceInfo.isLoggedIn() && needLogin) {
                    ((Activity)context).startActivity(new Intent(context, LoginActivity.class));
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    H5JumpUtils.openH5(info, context);
                    dialog.dismiss();
                }
            }
        }
    }

}
