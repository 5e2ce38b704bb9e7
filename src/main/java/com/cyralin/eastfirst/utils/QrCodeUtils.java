/*
 * Renders text as a QR code with ZXing, optionally stamps a logo in its center and writes the
 * image to a file as JPEG. createQrCodeFile encodes the content into a bit matrix and turns it
 * into black and white pixels. When a logo is given, it passes the bitmap through overlayLogo,
 * then returns whether compression to the file succeeded.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    public static boolean createQrCodeFile(String content, int neededWidth, int neededHeight, Bitmap logo, String filePath, int qrMargins) {
        boolean result = false;
        try {
            // Null or empty content returns false; encoding or file errors are printed and also
            // give false.
            if (content != null && !"".equals(content)) {
                // 配置参数
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                // Level H is the highest error correction, tolerating the most covered modules,
                // such as those under the centered logo; the margin is the quiet-zone width from
                // the caller.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

                // 容错级别
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                // 设置空白边距的宽度
                hints.put(EncodeHintType.MARGIN, qrMargins);

                // 图像数据转换，使用了矩阵转换
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, neededWidth, neededHeight, hints);
                // Row-major layout: pixel (x, y) sits at y * width + x, so (3, 2) in a 100-wide
                // image is index 203; set modules become opaque black, the rest opaque white.
                int[] pixels = new int[neededWidth * neededHeight];
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < neededHeight; y++) {
                    for (int x = 0; x < neededWidth; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * neededWidth + x] = 0xff000000;
                        } else {
                            pixels[y * neededWidth + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(neededWidth, neededHeight,
                        Bitmap.Config.ARGB_8888);
                // 通过像素数组生成bitmap
                bitmap.setPixels(pixels, 0, neededWidth, 0, 0, neededWidth, neededHeight);
                if (logo != null) {
                    bitmap = overlayLogo(bitmap, logo);// 添加logo图片
                }
                if (bitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(filePath)) {
                        result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap QR, Bitmap logo) {
        if (QR == null) {
            return null;
        }
        if (logo == null) {
            return QR;
        }
        // 获取图片的宽高
        int QR_width = QR.getWidth();
        int QR_height = QR.getHeight();
        int logo_width = logo.getWidth();
        int logo_height = logo.getHeight();

        // A zero-sized code gives null, so the caller writes no file; a zero-sized logo leaves the
        // code unchanged.
        if (QR_width == 0 || QR_height == 0) {
            return null;
        }

        if (logo_width == 0 || logo_height == 0) {
            return QR;
        }

        // logo大小为二维码整体大小的1/5
        float scaleSize = 1.0f * QR_width / 5 / logo_width;
        Bitmap bitmap = Bitmap.createBitmap(QR_width, QR_height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(QR, 0, 0, null);
            // Scaling about the center by width / 5 / logo width makes a 50-pixel logo on a
            // 500-pixel code scale by 2 to 100 pixels, and the centered logo stays centered.
            canvas.scale(scaleSize, scaleSize, QR_width / 2, QR_height / 2);
            canvas.drawBitmap(logo, (QR_width - logo_width) / 2, (QR_height - logo_height) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;
    }
}
