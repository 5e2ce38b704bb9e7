/*
 * Glide bitmap transformation that shrinks the source by the sampling factor, draws it onto a
 * pooled or new ARGB_8888 bitmap, and blurs that copy with BlurUtils at the set radius. The
 * constructors only fill in defaults (radius 25, sampling 1, Glide's shared bitmap pool) before
 * the four-argument one stores the application context and the values. getId reports radius and
 * sampling, which Glide folds into its cache key.
 */
package com.cyralin.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.cyralin.common.util.BlurUtils;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 模糊处理
 */
public class BlurTransformation implements Transformation<Bitmap> {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private Context appContext;
    private BitmapPool bitmapPool;

    private int radius;
    private int sampling;

    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(), DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool) {
        this(context, pool, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        this(context, pool, radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
        appContext = context.getApplicationContext();
        bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division: a 1080x720 source with sampling 2 gives 540x360. Sampling 0 throws
        // ArithmeticException, and a side shorter than sampling gives 0, which createBitmap
        // rejects.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        // A pooled bitmap of the exact size and config is reused when available; otherwise a new
        // one is allocated.
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling makes the full-size source drawn at 0,0 land exactly on the
        // smaller bitmap.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        bitmap = BlurUtils.blur(bitmap, radius, true);

        // Wrapping with the pool lets Glide return the bitmap for reuse once the resource is
        // released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys, so instances with equal radius and sampling share
        // cached results.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
