/*
 * Builds rectangle backgrounds with rounded corners and a solid fill, optionally with an alpha,
 * and sets them on views. Each call makes a new drawable, so no two views share one.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Solid rounded-rectangle backgrounds built in code. Radii are in pixels, alpha is 0-255.
 */
public class DrawableUtils {

    public static GradientDrawable createGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createDrawable(int color, int radius, int alpha) {
        GradientDrawable drawable = createGradientDrawable(color, radius);
        // The alpha is set on the whole drawable and is not written into color, so color keeps its
        // own alpha channel.
        drawable.setAlpha(alpha);
        return drawable;
    }

    public static void setBackground(View view, Drawable drawable) {
        // Replaces any background the view had before.
        view.setBackground(drawable);
    }
}
