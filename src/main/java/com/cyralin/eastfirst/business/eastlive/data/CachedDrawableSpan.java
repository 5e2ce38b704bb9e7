/*
 * An image span that keeps its drawable behind a weak cache and leaves the line metrics to the
 * paint's font. It draws the image bottom-aligned and then shifts it by half the difference
 * between the image height and the font height.
 */
package com.cyralin.eastfirst.business.eastlive.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 缓存drawable的Span
 */

public class CachedDrawableSpan extends ImageSpan {

    private WeakReference<Drawable> cachedDrawable;

    public CachedDrawableSpan(Drawable b) {
        super(b);
    }

    /**
     * The width is the drawable's right bound; copying the paint's metrics into fm keeps the image
     * from making the line taller.
     */
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right;
    }

    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        int height = b.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;
        int transY = bottom - b.getBounds().bottom;
        // Descent minus ascent is the font height, so this adds half of how much the image is
        // taller than the font; for example, a 40px image with ascent -30 and descent 8 moves down
        // 1px.
        transY += (height - fontDescent + fontAscent) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Reuses the cached drawable until the weak reference is cleared, and then fetches it again
     * from getDrawable.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null) {
            d =  wr.get();
        }

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }
}
