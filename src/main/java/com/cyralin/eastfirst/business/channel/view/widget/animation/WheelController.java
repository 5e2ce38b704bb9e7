/*
 * Tracks one WheelItem's animation phase as an ItemState object and queues its animations on the
 * item. select switches to AnimatingState and adds an enter animation from AnimationManager; when
 * that animation ends, the state becomes ChosenState and, for the last-column item, the WheelView
 * is unlocked. deselect switches to ShrinkState and adds an arc animation that ends in DoneState.
 * rotate queues a deselect-style animation, guarded by the running flag. WheelItem and WheelView
 * read isMoving, isSettling and isChosen to choose free rows and settled rows.
 */
package com.cyralin.eastfirst.business.channel.view.widget.animation;

import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.Animation2;
import com.cyralin.eastfirst.business.channel.view.widget.wheel.animator.Animator;

/**
 * 转盘 item 上的状态及控制
 */
public class WheelController {
    /**
     * 为一个 item 的当前状态提供更新, 显示变化的方式
     */
    public static abstract class ItemState {
        /**
         * 还在最初的位置
         */
        public static final int IDLE = 0;

        /**
         * 已经被选中
         */
        public static final int CHOSEN = 1;

        /**
         * 动画中
         */
        public static final int ANIMATING = 2;

        /**
         * 正在隐藏
         */
        public static final int SHRINKING = 3;

        /**
         * 已经隐藏
         */
        public static final int DONE = 4;

        /**
         * 更新状态
         *
         * @param animationProgress
         *         动画进度
         */
        public abstract void update( float animationProgress );
    }

    /**
     * 空闲状态
     */
    public static class IdleState extends ItemState {
        /**
         * Each state subclass stores its own ItemState constant here, but the controller tests
         * states by their class, not by this number.
         */
        private int value = IDLE;

        public int getValue() {
            return value;
        }

        public void setValue( int value ) {
            this.value = value;
        }

        @Override
        public void update( float animationProgress ) {

        }
    }

    /**
     * 动画状态
     */
    public static class AnimatingState extends ItemState {
        private float progress;

        private int value = ANIMATING;

        public float getProgress() {
            return progress;
        }

        public void setProgress( float progress ) {
            this.progress = progress;
        }

        public int getValue() {
            return value;
        }

        public void setValue( int value ) {
            this.value = value;
        }

        @Override
        public void update( float animationProgress ) {
            // This is the only state that records progress, and isSettling reads it.
            progress = animationProgress;
        }
    }

    /**
     * 选中状态
     */
    public static class ChosenState extends ItemState {
        private int value = CHOSEN;

        public int getValue() {
            return value;
        }

        public void setValue( int value ) {
            this.value = value;
        }

        @Override
        public void update( float animationProgress ) {

        }
    }

    /**
     * 正在收缩的状态
     */
    public static class ShrinkState extends ItemState {
        private int value = SHRINKING;

        public int getValue() {
            return value;
        }

        public void setValue( int value ) {
            this.value = value;
        }

        @Override
        public void update( float animationProgress ) {

        }
    }

    /**
     * 已经隐藏的状态
     */
    public static class DoneState extends ItemState {
        private int value = DONE;

        public int getValue() {
            return value;
        }

        public void setValue( int value ) {
            this.value = value;
        }

        @Override
        public void update( float animationProgress ) {

        }
    }

    private WheelItem wheel;
    private ItemState state;
    /**
     * Set by rotate and cleared when that animation ends, so each controller has at most one
     * rotate animation queued at a time.
     */
    boolean running;

    public WheelController( WheelItem wheel ){
        this.wheel = wheel;
        // The item starts not done; WheelView.layout then marks items outside row 0 as done.
        this.wheel.setDone(false);
        this.state = new IdleState();
    }

    /**
     * 开始播放选中动画
     */
    public void select( final WheelView wheelView ){
        if( wheelView != null ){
            state = new AnimatingState();

            AnimationManager animationManager = new AnimationManager();
            // A new AnimationManager is made on each call. Its strategy is picked from the wheel's
            // current selected index before reset and animation creation.
            animationManager.selectStrategy(wheelView.getSelectedIndex());
            animationManager.reset(wheel, wheelView);
            Animation2 animation = animationManager.createEnterAnimation(wheel, wheelView);
            animation.setListener(new Animator.AnimatorListener() {
                @Override
                public void onStart(Animator animator, Object target) {

                }

                @Override
                public void onEnd(Animator animator, Object target) {
                    // Only the last-column item unlocks the wheel. A round locked by beginRound
                    // therefore stays locked until the last column's enter animation ends.
                    int columnCount = wheelView.getColumnCount();
                    if (wheel.getColumn() == columnCount - 1) {
                        wheelView.setLocked(false);
                    }

                    state = new ChosenState();
                }

                @Override
                public void onUpdate(Animator animator, Object target, float progress) {
                    // Progress goes to whichever state is current. During the enter animation that
                    // is the AnimatingState set above, which stores the value for isSettling.
                    state.update(progress);
                }
            });
            wheel.addAnimation(animation);
        }
    }

    /**
     * 播放隐藏动画
     */
    public void deselect( final WheelView wheelView ){
        if( wheelView != null ){
            state = new ShrinkState();

            AnimationManager animationManager = new AnimationManager();
            animationManager.selectStrategy(wheelView.getSelectedIndex());
            animationManager.stop(wheel, wheelView);
            Animation2 animation = animationManager.createArcAnimation(wheel, wheelView);
            animation.setListener(new Animator.AnimatorListener() {
                @Override
                public void onStart(Animator animator, Object target) {

                }

                @Override
                public void onEnd(Animator animator, Object target) {
                    // From here on the item counts as neither moving nor chosen.
                    state = new DoneState();

                    int columnCount = wheelView.getColumnCount();
                    if (wheel.getColumn() == columnCount - 1) {

                    }
                }

                @Override
                public void onUpdate(Animator animator, Object target, float progress) {

                }
            });
            wheel.addAnimation(animation);
        }
    }

    public void rotate( final WheelView wheelView ){
        if( !running ){
            running = true;
            // Uses AnimationManager's deselect animation rather than the arc animation that
            // deselect uses.
            Animation2 animation = new AnimationManager().createDeselectAnimation(wheel, wheelView);
            animation.setListener(new Animator.AnimatorListener() {
                @Override
                public void onStart(Animator animator, Object target) {

                }

                @Override
                public void onEnd(Animator animator, Object target) {
                    running = false;
                }

                @Override
                public void onUpdate(Animator animator, Object target, float progress) {

                }
            });
            wheel.addAnimation(animation);
        }
    }

    public boolean isMoving(){
        // WheelItem.isAnimating returns this value, and WheelView.collectFreeRows uses it to skip
        // rows that are still moving.
        return state != null && (state instanceof AnimatingState || state instanceof ShrinkState );
    }

    public boolean isSettling( WheelView wheelView ){
        // True only in the second half of the enter animation, for example at progress 0.6 but not
        // at 0.5. wheelView is not read.
        return state != null && state instanceof AnimatingState && ((AnimatingState)state).getProgress() > 0.5f;
    }

    /**
     * 已经被选中
     */
    public boolean isChosen(){
        // Becomes true when a select animation ends; a later deselect replaces the state, so it
        // turns false again.
        return state != null && state instanceof ChosenState;
    }
}
