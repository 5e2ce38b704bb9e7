package com.cyralin.common.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the small JPEG bytes a share thumbnail carries (at most 150 px a side).
 */
public class BitmapCompressor {

    private static final int THUMB_SIZE = 150;

    public static byte[] compressToBytes(Bitmap bitmap) {
        return compressToBytes(bitmap, false);
    }

    /** With recycle true the given bitmap is recycled once its bytes are taken. */
    public static byte[] compressToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        Bitmap thumb = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true)
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
