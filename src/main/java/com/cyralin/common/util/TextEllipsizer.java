/*
 * Truncates a TextView's text to a line limit by re-measuring on each global layout. The listener
 * sets the full text, and if it wraps past maxLines, keeps the characters up to one before the end
 * of the last allowed line and appends "...". Once the text fits, the listener removes itself.
 */
package com.cyralin.common.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextEllipsizer {

    public static void ellipsize(final TextView textView, final int maxLines, final String text) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.setText(text);
                if (textView.getLineCount() > maxLines) {
                    int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                    // Dropping one character before the ellipsis: if line maxLines-1 ends at index
                    // 40, characters 0 to 38 are kept.
                    String newText = text.subSequence(0, lineEndIndex - 1) + "...";
                    textView.setText(newText);
                } else {
                    removeLayoutListener(textView.getViewTreeObserver(), this);
                }
            }
        };
        vto.addOnGlobalLayoutListener(layoutListener);
    }

    @SuppressLint("NewApi")
    private static void removeLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if(vto != null){
            // removeOnGlobalLayoutListener exists from API 16; older versions only have the
            // deprecated removeGlobalOnLayoutListener.
            if(Build.VERSION.SDK_INT < 16){
                vto.removeGlobalOnLayoutListener(layoutListener);
            }else{
                vto.removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }
}
