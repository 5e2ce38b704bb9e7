/*
 * Shares one ShareParams item to QQ, QZone, WeChat, Sina, Facebook, WhatsApp, Line or a contact
 * invite, and copies text to the clipboard. Each share method first checks the network; when it is
 * down, the method shows a toast and returns. After a request is handed off, the method sets the
 * static shareStarted flag. WeChat shares go through ThirdPartyAppChecker.wxApi and may first load
 * a thumbnail asynchronously through ImageLoader and ThumbnailCallback. QQ, QZone, Facebook,
 * WhatsApp and Line cast the context to Activity, so for these the context must be an Activity.
 */
package com.cyralin.eastfirst.business.share.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.BitmapCompressor;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.view.activity.QQShareActivity;
import com.cyralin.eastfirst.common.view.activity.InviteContactActivity;
import com.cyralin.eastfirst.common.view.activity.SinaShareActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.ImageCallback;
import com.cyralin.eastfirst.utils.ImageLoader;
import com.cyralin.eastfirst.utils.thirdplatfom.login.ThirdPartyAppChecker;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * 类描述： 分享辅助类
 */
public class ShareHelper {

    /**
     * This is the extra key under which the QQ and QZone methods pass their isLand flag.
     */
    public static final String EXTRA_LANDSCAPE_PREVIEW = "isLandPreen";
    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;
    /**
     * Holds the app icon compressed to bytes in the constructor. It is sent for WeChat shares that
     * have an image path, and as the fallback when thumbnail loading fails.
     */
    private byte[] thumbnail;//默认缩略图
    private Context context;
    private ShareParams shareParams;
    private String contactMessage;
    private FacebookShareHelper facebookHelper;
    /**
     * The field is static, so every ShareHelper shares it. This class only ever sets it to true,
     * after starting a share.
     */
    public static boolean shareStarted;
    public ShareHelper(Context context, ShareParams shareParams) {
        this.context = context;
        this.shareParams = shareParams;
        // ThirdPartyAppChecker is registered with this context on every construction. sendToWeChat
        // later uses its wxApi.
        ThirdPartyAppChecker.register(context);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_east);
        thumbnail = BitmapCompressor.compressToBytes(bitmap);
        // The decoded icon is recycled once its bytes are taken, so only thumbnail keeps the data.
        bitmap.recycle();
    }

    @SuppressLint("NewApi")
    public void copyToClipboard(String text) {
        try {
            // ClipData and this ClipboardManager need API 11, so older systems only get a
            // not-supported toast. SuppressLint silences the lint warning for this guarded use.
            if (Build.VERSION.SDK_INT < 11) {
                MToast.showToast(context, R.string.system_not_support, 0);
            } else {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", text);
                clipboard.setPrimaryClip(clip);
                MToast.showToast(context, R.string.share_copy_sucess, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while copying shows the failure toast instead of the success toast.
            MToast.showToast(context, R.string.share_copy_failure, 0);
        }
    }

    public void shareToFacebook() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }
        // The Facebook helper is created once, on first use, and reused by later calls on this
        // ShareHelper.
        if (facebookHelper == null) {
            facebookHelper = new FacebookShareHelper((Activity) context);
        }
        facebookHelper.share(shareParams.getTitle(),shareParams.getUrl());
        shareStarted = true;
        MToast.showToast(context,R.string.sharing,0,false);
    }

    public void shareToQq() {
        shareToQq(false);
    }

    public void shareToQq(boolean isLand) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }

        Intent intent = new Intent();
        // ShareIntentBuilder builds the QQ extras from shareParams. The landscape flag is then
        // added next to them.
        Bundle params = new ShareIntentBuilder((Activity) context).buildQqExtras(shareParams);
        intent.putExtras(params);
        intent.putExtra(EXTRA_LANDSCAPE_PREVIEW, isLand);
        intent.setClass(context, QQShareActivity.class);
        context.startActivity(intent);
        shareStarted = true;
        MToast.showToast(context,R.string.sharing,0,false);
    }

    public void shareToQZone() {
        shareToQZone(false);
    }

    public void shareToQZone(boolean isLand) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }

        Intent intent = new Intent();
        Bundle params = new ShareIntentBuilder((Activity) context).buildQZoneExtras(shareParams);
        intent.putExtras(params);
        intent.putExtra(EXTRA_LANDSCAPE_PREVIEW, isLand);
        intent.setClass(context, QQShareActivity.class);
        context.startActivity(intent);
        shareStarted = true;
        MToast.showToast(context,R.string.sharing,0,false);
    }

    public void shareToWeChat(int scene) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }
        String imagePath = shareParams.getImagePath();
        // With a local image path, the default icon thumbnail is sent at once. Without one,
        // loadThumbnailAndShare falls through to the image url, because the path is empty on that
        // branch.
        if (!TextUtils.isEmpty(imagePath)) {
            sendToWeChat(scene, thumbnail);
        } else {
            loadThumbnailAndShare(scene);
        }
    }

    private void sendToWeChat(int scene, byte[] thumbData) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareParams.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        // Chat shares use the title. Any other scene prefers a non-empty subtitle and falls back
        // to the title. For example, title "A" and subtitle "B" show "B" on the timeline and "A"
        // in a chat.
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            msg.title = shareParams.getTitle();
        } else {
            String subTitle = shareParams.getSubTitle();
            if (TextUtils.isEmpty(subTitle)) {
                msg.title = shareParams.getTitle();
            } else {
                msg.title = subTitle;
            }
        }
        msg.description = shareParams.getText();
        // Null or empty thumbnail bytes leave thumbData unset, so the message goes out without a
        // thumbnail.
        if (thumbData != null && thumbData.length > 0) {
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is just the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        ThirdPartyAppChecker.wxApi.sendReq(req);
        shareStarted = true;
        MToast.showToast(context,R.string.sharing,0,false);
    }

    public void shareToSina() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }
        Intent intent = new Intent();
        String subTitle = shareParams.getSubTitle();
        // A non-empty subtitle is preferred over the title.
        String sinaTitle = TextUtils.isEmpty(subTitle) ? shareParams.getTitle() : subTitle;
        String sinaText = shareParams.getSubTitle();
        if (TextUtils.isEmpty(sinaText)) {
            sinaText = shareParams.getTitle();
        }
        intent.putExtra("share_title", sinaTitle);
        intent.putExtra("share_title", sinaText);
        intent.putExtra("share_img", shareParams.getImageUrl());
        String url = shareParams.getUrl();
        // A url longer than 140 characters is cut to its first 140. A shorter or empty url passes
        // unchanged, for example a 200-character link keeps only characters 0 to 139.
        if (!TextUtils.isEmpty(url) && url.length() > 140) {
            url = url.substring(0, 140);
        }
        intent.putExtra("share_url", url);
        intent.putExtra("from", shareParams.getFrom());
        intent.setClass(context, SinaShareActivity.class);
        context.startActivity(intent);
        shareStarted = true;
    }

    public void shareToWhatsApp() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }
        // The installed-app check runs only after the network check passes. A missing app shows
        // the not-found toast.
        if (!isWhatsAppInstalled()) {
            MToast.showToast(context, "應用程式不存在", 0, false);
            return;
        }

        String subTitle = shareParams.getSubTitle();
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = shareParams.getTitle();
        }
        String url = shareParams.getUrl();
        if (!TextUtils.isEmpty(url) && url.length() > 140) {
            url = url.substring(0, 140);
        }
        // The link card takes the subtitle or title as its title and the image url as its
        // thumbnail. Its description is the raw subtitle, which may be empty.
        UMWeb web = new UMWeb(url);
        UMImage thumb = new UMImage(context, shareParams.getImageUrl());
        web.setTitle(subTitle);
        web.setThumb(thumb);
        web.setDescription(shareParams.getSubTitle());
        new ShareAction((Activity) context)
                .setPlatform(SHARE_MEDIA.WHATSAPP)
                .withMedia(web)
                .share();
        MToast.showToast(context, R.string.sharing, 0, false);
        shareStarted = true;
    }

    public void shareToLine() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }
        if (!isLineInstalled()) {
            MToast.showToast(context, "應用程式不存在", 0, false);
            return;
        }
        String url = shareParams.getUrl();
        if (!TextUtils.isEmpty(url) && url.length() > 140) {
            url = url.substring(0, 140);
        }
        // Line receives plain text only: the title, a newline, then the possibly truncated url.
        new ShareAction((Activity) context)
                .setPlatform(SHARE_MEDIA.LINE)
                .withText(shareParams.getTitle() + "\n" + url)
                .share();
        shareStarted = true;
    }

    public void inviteContacts() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            MToast.showToast(context, R.string.http_network_error, 0, false);
            return;
        }

        Intent intent = new Intent();
        // The invite message extra is added only when setContactMessage has stored a non-null
        // value.
        if (contactMessage != null) {
            intent.putExtra("contactMsg", contactMessage);
        }
        intent.setClass(context, InviteContactActivity.class);
        context.startActivity(intent);
        shareStarted = true;
    }

    /**
     * 加载缩略图并进行分享
     */
    private void loadThumbnailAndShare(final int scene) {
        // The local path is tried before the remote url. If both are empty, the share goes ahead
        // with no thumbnail.
        String url = shareParams.getImagePath();
        if (TextUtils.isEmpty(url)) {
            url = shareParams.getImageUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(context, url, new ThumbnailCallback(scene));
        } else {
            sendToWeChat(scene, null);
        }
    }

    public void setContactMessage(String contactMessage) {
        this.contactMessage = contactMessage;
    }

    public String getContactMessage() {
        return contactMessage;
    }

    private boolean isLineInstalled() {
        boolean hasInstalled = false;
        // Scans every installed package, using the context from CommonUtils, for an exact name
        // match. A null list counts as not installed.
        List<PackageInfo> pinfo = CommonUtils.getContext().getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("jp.naver.line.android")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    private boolean isWhatsAppInstalled() {
        boolean hasInstalled = false;
        List<PackageInfo> pinfo = CommonUtils.getContext().getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.whatsapp")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    /**
     * As an inner class it can reach sendToWeChat and the helper's default thumbnail. It holds the
     * scene across the asynchronous load.
     */
    class ThumbnailCallback implements ImageCallback {

        private int scene;

        public ThumbnailCallback(int scene) {
            this.scene = scene;
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            // The loaded bitmap is compressed to bytes and sent as this share's thumbnail.
            byte[] thumbData = BitmapCompressor.compressToBytes(bitmap, false);
            sendToWeChat(scene, thumbData);
        }

        @Override
        public void onLoadFailed() {
            // On load failure the share still goes out with the default icon thumbnail. If that
            // thumbnail is null, nothing is sent and shareStarted is left as it was.
            if (thumbnail != null) {
                sendToWeChat(scene, thumbnail);
            }
        }
    }
}
