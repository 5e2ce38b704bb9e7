package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.share.view.share.ShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.config.ShareConstants;
import com.hktoutiao.toutiao.R;

/**
 * Shares of the invite: the invite link in the share panel, and the wake-up SMS to apprentices.
 */
public class ShareUtils {

    /** An account id that names an account (not empty, not "0"). */
    public static boolean isAccidValid(Object unused, String accid) {
        return !TextUtils.isEmpty(accid) && !"0".equals(accid);
    }

    /** The SMS composer to the phones (joined by ";") with the wake-up text the servers gave. */
    public static void sendSms(Activity activity, String phones) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
        String text = EastnewsPrefs.getString(activity, "WAKE_UP_SMS", "");
        String url = EastnewsPrefs.getString(activity, "WAKE_UP_SMS_URL", "");
        intent.putExtra("sms_body", text.split("@#")[0] + url);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** The share panel with the account's invite link. */
    public static void share(Context context, String from) {
        ShareDialog dialog = new ShareDialog((Activity) context, from);
        String appName = context.getString(R.string.app_name);
        dialog.setTitle(String.format(context.getString(R.string.invite_share_title), appName));
        dialog.setText(String.format(context.getString(R.string.invite_share_des), appName));
        dialog.init();
        dialog.setUrl(ShareConstants.inviteUrlPrefix
                + DeviceUtils.encode(LoginHelper.getInstance(context).getAccid()));
        dialog.showShareDialog(true, true, true, true, true, true, true, true, true, from);
    }
}
