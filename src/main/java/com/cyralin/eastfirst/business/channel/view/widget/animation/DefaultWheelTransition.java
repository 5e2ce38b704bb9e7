/*
 * Builds the per-item animations for the wheel, plus two helpers that reset an item's done flag.
 * The select animation moves an item along an ArcPath defined by the wheel center and the item's
 * ring slot, and keeps the item visible while it moves. The deselect animation moves the item
 * along a CurvePath through its slot, its label point, the next slot and the wheel center, then
 * marks it done at the end. In both animations the duration grows with the item's column, so later
 * columns finish later.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.ArcPath;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.Animation2;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.CurvePath;

/**
 * 默认动画
 */
public class DefaultWheelTransition implements WheelTransition {
    @Override
    public void snapToCenter(WheelItem wheelItem, WheelView wheelView) {
        // A null item is ignored, but wheelView is read without a check. Clearing done makes
        // WheelView.draw show the item again.
        if( wheelItem != null ){
            wheelItem.setDone(false);
            wheelItem.setCenterX(wheelView.centerX);
            wheelItem.setCenterY(wheelView.centerY);
        }
    }

    @Override
    public void clearDone(WheelItem wheelItem, WheelView wheelView) {
        // There is no null check here, unlike snapToCenter.
        wheelItem.setDone(false);
    }

    @Override
    public Animation2 createSelectAnimation(final WheelItem wheelItem, final WheelView wheelView) {
        Animation2 animation = null;
        if (wheelItem != null && wheelView != null) {
            int column = wheelItem.getColumn();

            // 除以列数
            int columnCount = wheelView.getColumnCount();
            // Example: with 4 columns, column 2 gives delta 0.5 and offsetD 0.15, so the duration
            // is 0.65. Column 0 always gets the base duration of 0.5.
            float delta = column * 1.f / columnCount;
            float offsetD = 0.3f * delta;

            // 根据列数划分动画时长
            float duration = 0.5f + offsetD;
            int index = column;
            int nextIndex = index + 1;
            // 转盘中心
            int[] pointCurrent = {wheelView.centerX, wheelView.centerY};
            int[] pointNext = {wheelView.centerX, wheelView.centerY};

            int[] anchor = wheelView.getItemPosition(index);
            // The first two points are both the wheel center. The last pair is the ring slot of
            // the item's column, taken from getItemPosition.
            final ArcPath arcPath = new ArcPath(0, pointCurrent[0], pointCurrent[1], pointNext[0], pointNext[1],
                    anchor[0], anchor[1]);
            animation = new Animation2(duration) {
                @Override
                public void update(float progress) {
                    super.update(progress);
                    float[] point = arcPath.getPoint(progress);
                    if (point != null) {
                        wheelItem.setCenterX((int) point[0]);
                        wheelItem.setCenterY((int) point[1]);

                        // A done item is skipped by WheelView.draw and handleTouch, so the flag is
                        // cleared while the item moves.
                        if (wheelItem.isDone()) {
                            wheelItem.setDone(false);
                        }
                    }
                }
            };
        }
        return animation;
    }

    @Override
    public Animation2 createDeselectAnimation(final WheelItem wheelItem, final WheelView wheelView) {
        Animation2 animation = null;
        if (wheelItem == null) {
            return null;
        }

        int column = wheelItem.getColumn();
        int columnCount = wheelView.getColumnCount();
        float delta = column * 1.f / columnCount;
        float offsetD = 0.2f * delta;
        float duration = 0.5f + offsetD;
        final int index = column;

        // The next slot wraps around. With 4 columns, index 3 leads to slot 0.
        int nextIndex = index == columnCount - 1 ? 0 : index + 1;
        int[] pointCurrent = wheelView.getItemPosition(index);
        int[] pointLabel = wheelView.getLabelPosition(column);
        int[] pointNext = wheelView.getItemPosition(nextIndex);

        int[] pointCenter = {wheelView.centerX, wheelView.centerY};
        final CurvePath curvePath = new CurvePath(0, pointCurrent[0], pointCurrent[1], pointLabel[0], pointLabel[1],
                pointNext[0], pointNext[1], pointCenter[0], pointCenter[1]);
        animation = new Animation2(duration) {
            @Override
            public void update(float progress) {
                super.update(progress);
                float[] point = curvePath.getPoint(progress);
                if (point != null) {
                    wheelItem.setCenterX((int) point[0]);
                    wheelItem.setCenterY((int) point[1]);
                }

                // Marking the item done at the end hides it from drawing and hit testing in
                // WheelView.
                if (progress >= 1) {
                    wheelItem.setDone(true);
                }
            }
        };

        return animation;
    }
}
