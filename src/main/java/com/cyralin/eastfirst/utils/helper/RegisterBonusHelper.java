/*
 * Shows a one-time registration bonus dialog to users who are not logged in, once the
 * is_Activity_NeedShow and is_Activity_Time preferences are both true. shouldShowActivity reads
 * those flags and the login state. showBonusDialog reads the dialog URL from the stored config
 * JSON, shows the dialog, and sets is_activity_notifyed so it is not shown again.
 */
package com.cyralin.eastfirst.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.interactor.helper.ActivityConfigHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.RegisterBonusDialog;
import com.cyralin.eastfirst.utils.CommonUtils;

import org.json.JSONObject;

public class RegisterBonusHelper {
    RegisterBonusDialog bonusDialog;
    Context context;

    public RegisterBonusHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses bonusDialog, which only showBonusDialog assigns. It also casts context to Activity for
     * the transition, so the helper must be built with an Activity.
     */
    class RegisterBonusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 关闭弹窗并跳转到短信验证页
            bonusDialog.dismiss();
            Intent intent = new Intent(context, SmsVerifyActivity.class);
            intent.putExtra("type", 0);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public boolean isActivityNotified() {
        return EastnewsPrefs.getBoolean(context, "is_activity_notifyed", Boolean.valueOf(false));
    }

    public boolean shouldShowActivity() {
        boolean isNeedShow = EastnewsPrefs.getBoolean(context, "is_Activity_NeedShow",
                Boolean.valueOf(false));
        boolean isTime = EastnewsPrefs.getBoolean(CommonUtils.getContext(),
                "is_Activity_Time", Boolean.valueOf(false));
        boolean isNotifyed = EastnewsPrefs.getBoolean(CommonUtils.getContext(),
                "is_activity_notifyed", Boolean.valueOf(false));
        boolean isLogned = LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(
                context) != null;
        // All four must hold: the dialog has not been shown yet, both flags are true, and there is
        // no login info.
        return !isNotifyed && isTime && isNeedShow && !isLogned;
    }

    public void showBonusDialog() {
        if (shouldShowActivity()) {
            // A no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one. The zero delay still defers the dialog until the current
            // message is done.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RegisterBonusDialog.Builder builder = new RegisterBonusDialog.Builder(context);
                        String conf = EastnewsPrefs.getString(CommonUtils.getContext(),
                                "config", (String) null);
                        JSONObject jsonObject1 = new JSONObject(conf);
                        String URL = jsonObject1.getString("url2");
                        builder.setUrl(URL);
                        bonusDialog = builder.create();
                        bonusDialog.setCanceledOnTouchOutside(true);
                        bonusDialog.show();
                        // The flag is set only after show() returns. If the config is missing or
                        // lacks url2, the exception is caught before this line, so the dialog is
                        // tried again on a later call.
                        EastnewsPrefs.putBoolean(CommonUtils
                                        .getContext(), "is_activity_notifyed",
                                Boolean.valueOf(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }
    }

    public void fetchBonusInfo(BackgroundTask<Integer> callback) {
        ActivityConfigHelper helper = new ActivityConfigHelper();
        helper.activityConfig(callback);
    }

}
