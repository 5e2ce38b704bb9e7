/*
 * Wraps one ShareDialog for task-centre shares. Setters store their values here and push them into
 * the dialog. show() builds the panel, re-applies the URL and the title, then opens it with every
 * platform flag on and the style as the reported channel. updateUrl picks the shared link from
 * link, shareUrl and mode, and it reruns whenever any of the three changes, so these three setters
 * may be called in any order.
 */
package com.cyralin.eastfirst.business.share.view.builder;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyralin.eastfirst.business.share.view.share.ShareDialog;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fills and opens the share panel (ShareDialog) for a task-centre share: title, description,
 * picture and link. Values set after show() still reach the share, which reads them on the tap.
 */
public class ShareBuilder implements ShareOptions {

    private final Activity activity;
    private final ShareDialog dialog;
    private String title;
    private String weixinTitle;
    private String link;
    private String shareUrl;
    private int mode;
    private int style;
    private TaskListBean.DataBean.EachInfoBean eachInfo;
    private TaskListBean.DataBean.GlobalInfoBean globalInfo;

    public ShareBuilder(Activity activity, String from) {
        this.activity = activity;
        this.dialog = new ShareDialog(activity, from);
    }

    public void setTitle(String title) {
        this.title = title;
        dialog.setTitle(title);
    }

    public void setWeixinTitle(String weixinTitle) {
        this.weixinTitle = weixinTitle;
    }

    public void setDescription(String description) {
        dialog.setText(description);
    }

    /** The picture goes out as a local file (the share image path). */
    public void setImage(Bitmap image) {
        if (image == null) {
            return;
        }
        try {
            // Every call overwrites the same cache file, so only the last picture is kept. If the
            // write fails, the dialog's image path stays as it was.
            File file = new File(activity.getCacheDir(), "share_image.png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            dialog.setImagePath(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLink(String link) {
        this.link = link;
        updateUrl();
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        updateUrl();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        updateUrl();
    }

    public void setEachInfo(TaskListBean.DataBean.EachInfoBean eachInfo) {
        this.eachInfo = eachInfo;
    }

    public void setGlobalInfo(TaskListBean.DataBean.GlobalInfoBean globalInfo) {
        this.globalInfo = globalInfo;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void show() {
        dialog.init();
        updateUrl();
        // When set, the WeChat title replaces the plain title for every platform, not only WeChat.
        // A later setTitle call overwrites it again.
        dialog.setTitle(weixinTitle != null ? weixinTitle : title);
        // Nine flags are on. The contacts item follows the dialog's own showExtraItems, which
        // defaults to true. The channel is the style as text, for example "0" when setStyle was
        // never called.
        dialog.showShareDialog(true, true, true, true, true, true, true, true, true, String.valueOf(style));
    }

    private void updateUrl() {
        // Example: mode 1 with shareUrl "a" and link "b" shares "a". Mode 1 with a null shareUrl,
        // or any other mode, shares "b", which may itself be null.
        dialog.setUrl(mode == 1 && shareUrl != null ? shareUrl : link);
    }
}
