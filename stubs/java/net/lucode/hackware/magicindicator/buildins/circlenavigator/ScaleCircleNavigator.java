/*
 * Stand-in for MagicIndicator's ScaleCircleNavigator (see MagicIndicator): a row of dots, one per
 * page; the selected page's dot is drawn larger and in the selected colour.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Draws circleCount dots spaced three max radii apart and centred across the width, the selected
 * one at maxRadius in selectedColor. Unlike the library, the dot size jumps on selection instead
 * of following the pager's scroll, and taps on dots are not handled.
 */
public class ScaleCircleNavigator extends View implements MagicIndicator.Navigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int normalColor;
    private int selectedColor;
    private int maxRadius;
    private int minRadius;
    private int selected;

    public ScaleCircleNavigator(Context context) {
        super(context);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
        invalidate();
    }

    public void setMinRadius(int radius) {
        minRadius = radius;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = maxRadius * 3f;
        float start = (getWidth() - spacing * (circleCount - 1)) / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawCircle(start + i * spacing, getHeight() / 2f, i == selected ? maxRadius : minRadius, paint);
        }
    }
}
