/*
 * Sends images to WeChat, QQ and Sina by starting their activities directly. A bitmap goes to
 * WeChat as a flattened SDK request with a 150×150 PNG thumbnail. A content Uri goes to the WeChat
 * chat or timeline screen through an ACTION_SEND intent aimed at a fixed component. QQ and Sina
 * get a local file path forwarded to the app's own QQShareActivity and SinaShareActivity. Each
 * WeChat start is wrapped in a try, so a missing target only prints a stack trace.
 */
package com.cyralin.eastfirst.business.share.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.config.ShareSdkConfig;
import com.cyralin.eastfirst.business.share.view.activity.QQShareActivity;
import com.cyralin.eastfirst.common.view.activity.SinaShareActivity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;

import java.io.ByteArrayOutputStream;

public class ImageShareSender {

    /**
     * These select the cflag value in shareImageToQq. Any mode other than MODE_FIRST behaves like
     * MODE_SECOND.
     */
    public static final int MODE_SECOND = 2;
    public static final int MODE_FIRST = 1;
    private static final int THUMBNAIL_SIZE = 150;

    public void shareImageToWeChat(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The copy is scaled to a 150 by 150 square whatever the source's aspect ratio.
        // compressThumbnail then writes it as PNG and recycles it.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);
        msg.thumbData = compressThumbnail(small, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // buildTransaction appends the current millisecond time to the type, for example "img" and
        // 123456789 give "img123456789".
        req.transaction = buildTransaction("img");
        req.message = msg;
        // This request always targets the chat scene, never the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        Bundle data = new Bundle();
        // toBundle flattens the request into extras so it can travel on a plain intent instead of
        // through an SDK API object.
        req.toBundle(data);
        // Start WeChat's entry activity directly with a hand-built request
        Intent intent = new Intent();
        intent.setClassName(
                "com.tencent.mm",
                "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        intent.putExtras(data);
        String packageName = ShareSdkConfig.qqPackageName;
        String appId = ShareSdkConfig.qqWxAppId;
        // The extras add an SDK version, the package and app id from ShareSdkConfig, and a
        // checksum. The checksum is an MD5 digest of characters 1 through 8 of the concatenated
        // content string, version, package and a fixed suffix.
        intent.putExtra("_mmessage_sdkVersion", 570490883);
        intent.putExtra("_mmessage_appPackage", packageName);
        intent.putExtra("_mmessage_content", "weixin://sendreq?appid=" + appId);
        intent.putExtra(
                "_mmessage_checksum",
                com.tencent.mm.opensdk.utils.MD5.getMessageDigest(new StringBuffer()
                        .append("weixin://sendreq?appid=" + appId)
                        .append(570490883)
                        .append(packageName)
                        .append("mMcShCsTr")
                        .toString()
                        .substring(1, 9).getBytes()
                ).getBytes());
        // FLAG_ACTIVITY_NEW_TASK is what allows startActivity to be called from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareUriToWeChat(Context context, Uri uri) {
        Intent intent = new Intent();
        // Only WeChat's image share screen can receive this intent. If that screen is absent, the
        // exception is caught and printed.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareUriToWeChatTimeline(Context context, Uri uri, String description) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The description extra is added only when the text is non-empty, so a null or empty
        // description leaves it out.
        if (!TextUtils.isEmpty(description)) {
            intent.putExtra("Kdescription", description);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareImageToQq(final Activity activity, final String imagePath,
                               IUiListener listener, final int mode) {
        // A null activity or a null path returns without starting anything.
        if (activity == null || imagePath == null) {
            return;
        }
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", imagePath);
                params.putInt("req_type", 5);
                // MODE_FIRST maps to cflag 2 and every other mode to cflag 1, while req_type is
                // always 5.
                if (mode == MODE_FIRST) {
                    params.putInt("cflag", 2);
                } else {
                    params.putInt("cflag", 1);
                }
                Intent intent = new Intent(activity, QQShareActivity.class);
                intent.putExtras(params);
                activity.startActivity(intent);
            }
        });

    }

    public void shareImageToSina(Activity activity, String imagePath, String title) {
        if (activity == null || imagePath == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("share_title", title);
        intent.putExtra("share_img", imagePath);
        // share_local_picture is set true here. ShareHelper.shareToSina instead sends an image url
        // without this extra.
        intent.putExtra("share_local_picture", true);
        intent.setClass(activity, SinaShareActivity.class);
        activity.startActivity(intent);

    }

    //***********************************************
    // 辅助方法
    //***********************************************
    private String buildTransaction (String type) {
        // A null type gives only the millisecond timestamp. Otherwise the type becomes a prefix to
        // that timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private byte[] compressThumbnail(Bitmap thumbnail, boolean recycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so 100 has no effect on the output.
        thumbnail.compress(Bitmap.CompressFormat.PNG,100,stream);
        // Recycling happens only after compress has written the bytes. A caller that passes true
        // must not use the bitmap afterwards.
        if (recycle) {
            thumbnail.recycle();
        }
        byte[] data = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
