/*
 * Helps with avatar images in three steps: it finds or creates a cache subdirectory for temporary
 * files, asks the system crop screen for a square crop, and turns the cropped bitmap into Base64
 * JPEG text for upload.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 头像图片：临时目录、系统裁剪、压缩为 Base64
 */
public class PhotoUtils {

    /** 裁剪结果的请求码，结果的 "data" 附加项为裁剪后的 Bitmap */
    public static final int REQUEST_CROP_IMAGE = 3;

    /**
     * The width and height, in pixels, of the cropped image. The bitmap comes back inside the
     * result intent, and this size keeps it small.
     */
    private static final int CROP_SIZE = 200;

    /**
     * 外部缓存目录（不可用时为内部缓存目录）下的子目录，不存在则创建
     */
    public static File createTempDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        // When external storage is not available, getExternalCacheDir returns null, and the
        // internal cache is used in its place.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 打开系统裁剪，裁成正方形并以 Bitmap 返回
     */
    public static void cropImage(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read a content uri that this app owns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // The cropped image is returned as the "data" extra of the result and is not written to a
        // file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * JPEG 压缩后转 Base64（不换行）
     */
    public static String compressToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP leaves out line breaks, so the text can be sent as a single field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
