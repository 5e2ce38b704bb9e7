/*
 * Adds a home-screen shortcut at most once by broadcasting the launcher's install-shortcut intent.
 * It does so only when stored preferences enable the feature and provide a URL. The shortcut opens
 * that URL through an intent that carries only the parsed URI, and a preference flag written after
 * the broadcast stops later calls from sending it again.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 桌面快捷方式创建
 */

public class DesktopShortcutHelper {

    private static final String INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void createDesktopShortcut(Context context) {
        if (context == null) {
            return;
        }
        boolean isUseare = EastnewsPrefs.getBoolean(context, "desktop_link", false);
        String shortCutUrl = EastnewsPrefs.getString(context, "desktop_link_url", "");

        // All three must hold: the feature flag is on, the URL is non-empty, and no earlier call
        // has recorded the shortcut as added.
        if (isUseare && !TextUtils.isEmpty(shortCutUrl)
                && !EastnewsPrefs.getBoolean(context, "added_shortcut", false)) {
            Intent shortcut = new Intent(INSTALL_SHORTCUT_ACTION);
            // The duplicate extra is false, which asks the launcher not to create a second
            // shortcut with the same name.
            shortcut.putExtra("duplicate", false); // 不允许重复创建
            String shortcutName = context.getString(R.string.baidu);// 快捷方式的标题
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_baidu); // 快捷方式的图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            String url = shortCutUrl;// 快捷方式的动作
            Uri uri = Uri.parse(url);
            Intent openIntent = new Intent();
            openIntent.setData(uri);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openIntent);
            context.sendBroadcast(shortcut);
            // sendBroadcast returns no result, so this flag records that the request was sent, not
            // that a shortcut exists.
            EastnewsPrefs.putBoolean(CommonUtils.getContext(),"added_shortcut", true);
        }
    }
}
