/*
 * Implements a wheel transition in which a deselected item first travels along a 110-degree arc of
 * the ring, then pauses, then moves along a second path that ends at the wheel centre. The item's
 * done flag is set once progress reaches 1. snapToCenter and clearDone set the flag back to false,
 * and snapToCenter also returns the item to the centre. The select animation is borrowed from a
 * fresh default transition.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import com.cyralin.eastfirst.business.channel.view.widget.wheel.tween.Animation2;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.tween.ArcPath;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.tween.ArcPath2;

public class ArcStrategy implements WheelTransition {
    @Override
    public void snapToCenter(final WheelItem item, WheelView wheelView) {
        if (item == null) {
            return;
        }

        item.setDone(false);
        item.setCenterX(wheelView.centerX);
        item.setCenterY(wheelView.centerY);
    }

    @Override
    public void clearDone(WheelItem item, WheelView wheelView) {
        // Unlike snapToCenter, this does not check for a null item.
        item.setDone(false);
    }

    @Override
    public Animation2 createSelectAnimation(WheelItem item, WheelView wheel) {
        return new DefaultWheelTransition().createSelectAnimation(item, wheel);
    }

    @Override
    public Animation2 createDeselectAnimation(final WheelItem item, WheelView wheel) {
        Animation2 animation = null;

        if (item != null) {
            int column = item.getColumn();
            // Items in later columns run slightly longer, with the duration growing from 0.7
            // toward 0.9. With 5 columns, column 2 gets 0.7 + (2 / 5) × 0.2 = 0.78.
            float duration = 0.7f + (column * 1.0f / wheel.getColumnCount()) * 0.2f;
            int count = wheel.getColumnCount();
            // With no columns, no animation is built and null is returned.
            if (count > 0) {
                float arcAngle = 110.0f;

                // Each column owns an equal slice of the circle, and the arc starts one slice
                // earlier per column. With 4 columns each slice is 90, so column 1 starts 90 below
                // the wheel's start angle.
                float angleDelt = 360 / count;
                float startAngle = wheel.getStartAngle() - column * angleDelt;
                final ArcPath2 arcPath2 = new ArcPath2(wheel.centerX, wheel.centerY, wheel.getRingRadius(), startAngle, arcAngle);
                // The end point of the arc is taken at progress 1.0. The second path is built from
                // this point and the wheel centre.
                float[] p = arcPath2.getPoint(1.0f);
                int[] c = new int[]{wheel.centerX, wheel.centerY};
                final ArcPath arcPath = new ArcPath(0, p[0], p[1], p[0], p[1], c[0], c[1]);
                animation = new Animation2(duration) {
                    @Override
                    public void update(float percent) {
                        super.update(percent);
                        float[] point = null;
                        // Progress 0 to 0.6 moves along the arc, rescaled to 0 to 1 (0.3 becomes
                        // 0.5). From 0.6 to 0.8 the centre is left where the arc ended. From 0.8
                        // to 1 the item follows the second path, rescaled so that 0.9 becomes 0.5.
                        if (percent <= 0.6f) {
                            point = arcPath2.getPoint(percent / 0.6f);
                        } else if (percent <= 0.8f) {
                            // 0.6~0.8 之间停在弧线终点
                        } else {
                            point = arcPath.getPoint((percent - 0.8f) / (1.0f - 0.8f));
                        }
                        if (point != null) {
                            item.setCenterX((int) point[0]);
                            item.setCenterY((int) point[1]);
                        }

                        // The done flag marks the deselect as finished; snapToCenter and clearDone
                        // set it back to false.
                        if (percent >= 1.0f) {
                            item.setDone(true);
                        }
                    }
                };
            }
        }
        return animation;
    }
}
