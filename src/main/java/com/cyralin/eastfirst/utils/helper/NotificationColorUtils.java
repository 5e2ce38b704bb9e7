/*
 * Guesses whether the system notification background is light by finding the text color the
 * platform uses in a default notification layout and checking how close that color is to black.
 * getNotificationTextColor inflates the layout and reads the title's text color, falling back to a
 * breadth-first search of its TextViews. isColorClose then compares the color with black by RGB
 * distance.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 通知颜色工具类
 * <p>
 * 根据系统通知栏的文字颜色判断通知栏背景的深浅。
 * </p>
 */
public class NotificationColorUtils {

    /**
     * 判断通知栏是否为浅色背景
     *
     * @param context 上下文
     * @return true 表示浅色背景（应使用深色图标），false 表示深色背景（应使用浅色图标）
     */
    public static boolean isLightNotificationBackground(Context context) {
        final int notificationTextColor = getNotificationTextColor(context);
        // Dark text, within the distance threshold of black, is taken to mean a light background.
        return isColorClose(Color.BLACK, notificationTextColor);
    }

    /**
     * 获取通知栏文字颜色
     *
     * @param context 上下文
     * @return 通知栏文本颜色值
     */
    public static int getNotificationTextColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews contentView = builder.build().contentView;
        if (contentView == null) {
            // From Android 7 a built notification carries no content view: the platform's builder
            // makes its default one.
            contentView = new android.app.Notification.Builder(context).createContentView();
        }
        // Only the layout id is taken from the RemoteViews; the layout is inflated again here so
        // that its TextViews and their colors can be read.
        int textColorId = contentView.getLayoutId();

        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(textColorId, null, false);
        if (layout.findViewById(android.R.id.title) != null) {
            return ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
        } else {
            return findFirstTextColor(layout);
        }
    }

    /**
     * 广度优先遍历所有view，返回最后找到的非白色TextView的色值
     *
     * @param viewGroup 要遍历的根 ViewGroup
     * @return TextView 的文字颜色，没有找到时为 0
     */
    private static int findFirstTextColor(ViewGroup viewGroup) {
        // 0 is returned when no TextView qualifies. isColorClose forces it opaque, which makes it
        // exactly black, so a layout without readable text counts as a light background.
        int color = 0;

        LinkedList<ViewGroup> nodes = new LinkedList<ViewGroup>();
        nodes.add(viewGroup);
        while (nodes.size() > 0) {
            ViewGroup node = nodes.getFirst();
            for (int i = 0; i < node.getChildCount(); i++) {
                if (node.getChildAt(i) instanceof ViewGroup) {
                    nodes.add((ViewGroup) node.getChildAt(i));
                } else if (node.getChildAt(i) instanceof TextView) {
                    // -1 is opaque white (0xFFFFFFFF), so white text is skipped. Later matches
                    // overwrite earlier ones, so the last non-white TextView in breadth-first
                    // order wins.
                    if (((TextView) node.getChildAt(i)).getCurrentTextColor() != -1) {
                        color = ((TextView) node.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            nodes.remove(node);
        }

        return color;
    }

    /**
     * 根据两个颜色值计算是否相近
     *
     * @param color1 颜色值1
     * @param color2 颜色值2
     * @return true 表示颜色足够接近（视为同色系），false 表示差异较大
     */
    private static boolean isColorClose(int color1, int color2) {
        double threshold = 180.000;
        final int ALPHA = 0xff << 24;
        // Alpha is forced to 0xFF so only the RGB channels count. Example against black: gray
        // 100,100,100 gives sqrt(30000), about 173, which is close; 128,128,128 gives about 222,
        // which is not.
        color1 = color1 | ALPHA;
        color2 = color2 | ALPHA;
        int redDiff = Color.red(color1) - Color.red(color2);
        int greenDiff = Color.green(color1) - Color.green(color2);
        int blueDiff = Color.blue(color1) - Color.blue(color2);
        double distance = Math.sqrt((redDiff * redDiff) + (greenDiff * greenDiff) +
                (blueDiff * blueDiff));
        return distance < threshold;
    }

}
