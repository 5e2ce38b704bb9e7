/*
 * Draws a ring over the circular picture: after CircularImage draws the clipped image, onDraw
 * strokes a circle, but only once setCircleBox has given a colour. Until then it looks like a
 * plain CircularImage.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A CircularImage with a ring around it in the colour given to setCircleBox.
 */
public class CircularWithBoxImage extends CircularImage {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean hasBox;

    public CircularWithBoxImage(Context context) {
        // Chains to the two-argument constructor so the paint is set up either way.
        this(context, null);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp turned into pixels, so a screen density of 2.0 gives 4 px.
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCircleBox(int color) {
        boxPaint.setColor(color);
        hasBox = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBox) {
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the view. A radius of 30 with a 4 px stroke gives 28, and the
            // ring covers 26 to 30.
            float r = getRadius() - boxPaint.getStrokeWidth() / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, boxPaint);
        }
    }
}
