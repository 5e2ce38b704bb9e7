package com.cyralin.eastfirst.business.channel.view.widget.animation;

import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.Animation2;

/**
 * 转盘动画
 */
public interface WheelTransition {
    /**
     * 把 item 放到转盘中心
     */
    void snapToCenter( WheelItem wheelItem, WheelView wheelView );

    /**
     * 清除 item 的完成状态
     */
    void clearDone( WheelItem wheelItem, WheelView wheelView );

    /**
     * 创建展开动画
     */
    Animation2 createSelectAnimation( WheelItem wheelItem, WheelView wheelView );

    /**
     * 创建收起动画，结束时标记为完成
     */
    Animation2 createDeselectAnimation( WheelItem wheelItem, WheelView wheelView );
}
