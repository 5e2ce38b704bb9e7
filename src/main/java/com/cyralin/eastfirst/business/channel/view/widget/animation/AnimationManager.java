/*
 * Holds the wheel transition that selectStrategy chose and forwards reset, stop, select and
 * deselect requests to it. Each of those requests is a no-op or returns null until a transition
 * has been chosen, so selectStrategy must run first. createScaleAnimation does not use the
 * transition: it builds its own short pulse on the item's radius.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import com.cyralin.eastfirst.business.channel.view.widget.wheel.tween.Animation2;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.tween.ScaleTween;

import java.util.Random;

public class AnimationManager {
    /**
     * Stays null until selectStrategy runs; reset, stop, createArcAnimation and
     * createEnterAnimation all check it before delegating.
     */
    private WheelTransition strategy;

    /**
     * Seeded with a fixed value, so it yields the same sequence on every run.
     */
    private Random r = new Random(1);

    public void reset(WheelItem wheelItem, WheelView wheelView) {
        if (null != strategy) {
            strategy.snapToCenter(wheelItem, wheelView);
        }
    }

    /**
     * Returns the chosen transition's deselect animation, or null while no transition is chosen.
     */
    public Animation2 createArcAnimation(WheelItem wheelItem, WheelView wheel) {
        return strategy == null ? null : strategy.createDeselectAnimation(wheelItem, wheel);
    }


    public Animation2 createEnterAnimation(WheelItem wheelItem, WheelView wheel) {
        return strategy == null ? null : strategy.createSelectAnimation(wheelItem, wheel);
    }

    // 先放大到1.15倍再还原
    public Animation2 createScaleAnimation(WheelItem wheelItem, WheelView wheel) {
        Animation2 scaleAnimation = null;
        if (wheelItem != null && wheel != null) {
            // The pulse grows from layer to 1.15 × layer and back to layer. For example, a layer
            // of 100 rises to 115 and then returns to 100.
            final ScaleTween tween1 = new ScaleTween(wheelItem.getLayer(), wheelItem.getLayer() * 1.15f);
            final ScaleTween tween2 = new ScaleTween(1.15f * wheelItem.getLayer(), wheelItem.getLayer());
            scaleAnimation = new Animation2(0.5f) {
                @Override
                public void update(float percent) {
                    super.update(percent);
                    // The first half of progress drives tween1 with percent doubled (0.25 becomes
                    // 0.5). The second half drives tween2 with (percent − 0.5) × 2 (0.75 becomes
                    // 0.5). The value is truncated to int before it becomes the radius.
                    int value = percent <= 0.5f ?
                            (int) tween1.getValue(percent * 2) :
                            (int) tween2.getValue((percent - 0.5f) * 2);
                    if (wheelItem != null) {
                        wheelItem.setRadius(value);
                    }
                }
            };
        }
        return scaleAnimation;
    }

    public void selectStrategy(int type) {
        r.nextInt(2);
        // Only the remainder of type by 2 counts: 0 picks the default transition and 1 the arc
        // one. A negative odd type gives −1 in Java, which falls to the default branch.
        switch (type % 2) {
            case 0:
                strategy = new DefaultWheelTransition();
                break;
            case 1:
                strategy = new ArcStrategy();
                break;
            default:
                strategy = new DefaultWheelTransition();
                break;
        }
    }

    public void stop(WheelItem wheelItem, WheelView wheelView) {
        if (strategy != null) {
            strategy.clearDone(wheelItem, wheelView);
        }
    }
}
