/*
 * Draws a text-embedded image with its bottom edge on the bottom of the line instead of on the
 * baseline.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 将图片底部对齐到行底部绘制的Span
 */

public class EmojiImageSpan extends ImageSpan {
    public EmojiImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // This is the gap between the line bottom and the drawable's bottom bound; for example, a
        // line bottom of 60 with a bounds bottom of 40 shifts the image down 20.
        int transY = bottom - b.getBounds().bottom;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
