/*
 * Holds the values of one share, builds a bottom dialog with a grid of platform cells, and on a
 * tap dismisses the panel and hands the share to ShareHelper. Setters only store fields.
 * getShareParams copies them into one reused ShareParams at the moment of the tap, so values set
 * while the panel is open still count. init() creates the Dialog that isShowing and dismiss look
 * for, and showShareDialog calls init itself when no dialog exists yet. Reporting and the onShared
 * hook run only for platforms that set a report code, and only when the network is up.
 */
package com.cyralin.eastfirst.business.share.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.ShareHelper;
import com.cyralin.eastfirst.business.share.platform.ShareStatistics;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a grid of the platforms an article, a page or an invite can be shared to.
 * A tap hands the share to ShareHelper and reports it (ShareStatistics: the share log and,
 * logged in, the share task and the first share).
 */
public class ShareDialog {

    /**
     * The ids serve as grid item ids and as the keys of share()'s switch. The grid lists the
     * platforms in this numeric order, not in the order of showShareDialog's parameters.
     */
    public static final int PLATFORM_WX = 1;
    public static final int PLATFORM_PYQ = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_QZONE = 4;
    public static final int PLATFORM_SINA = 5;
    public static final int PLATFORM_FACEBOOK = 6;
    public static final int PLATFORM_WHATSAPP = 7;
    public static final int PLATFORM_LINE = 8;
    public static final int PLATFORM_COPY = 9;
    public static final int PLATFORM_CONTACTS = 10;

    private final Activity activity;
    /** Where the share starts (the referrer of the report). */
    private final String from;
    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String shareFlag;
    private boolean showExtraItems = true;
    private Runnable onShared;
    /**
     * Created on the first share and reused, with every field refilled each time.
     */
    private ShareParams shareParams;
    private Dialog dialog;
    private final List<Platform> platforms = new ArrayList<Platform>();

    public ShareDialog(Activity activity, String from) {
        this.activity = activity;
        this.from = from;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Inviting contacts is the extra item. */
    public void setShowExtraItems(boolean showExtraItems) {
        this.showExtraItems = showExtraItems;
    }

    /** The page's own mark of the share; it is reported as the referrer. */
    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    /** Runs after each share handed to a platform. */
    public void setOnShared(Runnable onShared) {
        this.onShared = onShared;
    }

    /** Builds the panel. */
    public void init() {
        // Each call makes a new Dialog and replaces this field; showShareDialog fills the grid of
        // whichever dialog is current.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share2);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pinned to the bottom edge at full width, with the height of its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the panel with the platforms asked for; shareChannel is reported with each share.
     */
    public void showShareDialog(boolean sina, boolean qq, boolean wx, boolean pyq, boolean qzone,
                                boolean facebook, boolean whatsApp, boolean line, boolean copy,
                                final String shareChannel) {
        // Built lazily, so a caller may skip init(); ShareBuilder and WakeUpFriendsShareDialog
        // both call init themselves before this.
        if (dialog == null) {
            init();
        }
        // The list is cleared first so that a second call does not add duplicates. The adapter and
        // the click listener read this same list, so a grid position maps directly to a platform.
        platforms.clear();
        addPlatform(wx, PLATFORM_WX, R.string.share_platform_wx);
        addPlatform(pyq, PLATFORM_PYQ, R.string.share_platform_pyq);
        addPlatform(qq, PLATFORM_QQ, R.string.share_platform_qq);
        addPlatform(qzone, PLATFORM_QZONE, R.string.share_platform_qzone);
        addPlatform(sina, PLATFORM_SINA, R.string.share_platform_sina);
        addPlatform(facebook, PLATFORM_FACEBOOK, R.string.share_platform_facebook);
        addPlatform(whatsApp, PLATFORM_WHATSAPP, R.string.share_platform_whatsapp);
        addPlatform(line, PLATFORM_LINE, R.string.share_platform_line);
        addPlatform(copy, PLATFORM_COPY, R.string.share_platform_copy);
        // Contacts ignores the arguments and follows setShowExtraItems instead.
        addPlatform(showExtraItems, PLATFORM_CONTACTS, R.string.share_platform_contacts);
        GridView grid = (GridView) dialog.findViewById(R.id.gv_share_platforms);
        grid.setAdapter(new PlatformGridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is dismissed first, then the tapped position's platform id is shared.
                // For example, with wx off and pyq on, position 0 is PLATFORM_PYQ.
                dialog.dismiss();
                share(platforms.get(position).getId(), shareChannel);
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void addPlatform(boolean show, int id, int label) {
        if (show) {
            // Every cell uses the same icon resource; only the label differs.
            platforms.add(new Platform(id, R.drawable.share_platform_icon, activity.getString(label)));
        }
    }

    /** Hands the share to one platform and reports it. */
    public void share(int platform, String shareChannel) {
        // A new helper is made for each tap, given params refreshed from the current fields.
        ShareHelper helper = new ShareHelper(activity, getShareParams());
        String code = null;
        switch (platform) {
            case PLATFORM_WX:
                helper.shareToWeChat(ShareHelper.SCENE_SESSION);
                code = "wx";
                break;
            case PLATFORM_PYQ:
                helper.shareToWeChat(ShareHelper.SCENE_TIMELINE);
                code = "pyq";
                break;
            case PLATFORM_QQ:
                helper.shareToQq();
                code = "qq";
                break;
            case PLATFORM_QZONE:
                helper.shareToQZone();
                code = "qzone";
                break;
            case PLATFORM_SINA:
                helper.shareToSina();
                code = "sina";
                break;
            case PLATFORM_FACEBOOK:
                helper.shareToFacebook();
                code = "facebook";
                break;
            case PLATFORM_WHATSAPP:
                helper.shareToWhatsApp();
                code = "whatsapp";
                break;
            case PLATFORM_LINE:
                helper.shareToLine();
                code = "line";
                break;
            // Copy leaves code null, so a copy is never reported and never triggers onShared.
            case PLATFORM_COPY:
                helper.copyToClipboard(url);
                break;
            case PLATFORM_CONTACTS:
                helper.setContactMessage(title + " " + url);
                helper.inviteContacts();
                code = "contacts";
                break;
        }
        // A share counts only when it has a code and a connection. Offline, the platform is still
        // opened, but nothing is reported and onShared does not run.
        if (code != null && NetworkUtils.isNetworkAvailable(activity)) {
            // When set, the page's share flag replaces the constructor's from as the referrer;
            // shareChannel is passed on unchanged.
            String referrer = shareFlag != null ? shareFlag : from;
            new ShareStatistics(activity, referrer, shareChannel).reportShare(code);
            if (onShared != null) {
                onShared.run();
            }
        }
    }

    private ShareParams getShareParams() {
        if (shareParams == null) {
            shareParams = new ShareParams();
        }
        shareParams.setTitle(title);
        // The subtitle is always the title.
        shareParams.setSubTitle(title);
        shareParams.setText(text);
        shareParams.setUrl(url);
        shareParams.setImageUrl(imageUrl);
        shareParams.setImagePath(imagePath);
        shareParams.setFrom(from);
        return shareParams;
    }

    /**
     * Reads the platforms list live; showShareDialog fills that list before it sets this adapter.
     */
    private class PlatformGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return platforms.size();
        }

        @Override
        public Platform getItem(int position) {
            return platforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the platform id, not the position.
            return platforms.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and only its icon and label are rewritten.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_share_platform, parent, false);
            }
            Platform item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.iv_platform)).setImageResource(item.getImage());
            ((TextView) convertView.findViewById(R.id.tv_platform)).setText(item.getTag());
            return convertView;
        }
    }
}
