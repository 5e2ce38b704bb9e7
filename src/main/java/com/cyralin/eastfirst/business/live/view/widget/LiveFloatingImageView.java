/*
 * Floating image button that slides down out of view when an attached list is swiped up and slides
 * back when it is swiped down. bindToListView() turns finger movement into show() or hide(), and
 * both go through animateVisibility(). That method keeps the visible flag and moves the view by
 * translationY, either animated or at once. If the view has not been laid out yet, the move waits
 * for the next pre-draw pass, when the height is known.
 */
package com.cyralin.eastfirst.business.live.view.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.hktoutiao.toutiao.R;

/**
 * 自定义 ImageView
 * 实现显示时从底部往上跳出的动画
 * 隐藏时则相反
 */
public class LiveFloatingImageView extends ImageView {
    /**
     * One interpolator is reused for every show and hide animation, and each animation lasts
     * ANIMATION_DURATION ms.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Starts true because the view begins on screen with no translation; animateVisibility()
     * compares against it to skip repeated requests.
     */
    private boolean visible = true;

    private static final int ANIMATION_DURATION = 200;
    /**
     * 触发显示、隐藏的滑动距离阈值（px）
     */
    private static final int SCROLL_THRESHOLD = 15;

    public LiveFloatingImageView(Context context) {
        this(context, null);
    }

    public LiveFloatingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Lollipop and later get a pressed-state elevation animator; older versions keep the plain
        // ImageView look.
        applyPressElevation(context);
    }

    /**
     * 给 AbsListView 添加 OnTouchListener 监听器
     * 判断是上滑还是下滑并显示、隐藏本 view
     */
    public void bindToListView(@NonNull final AbsListView listView) {
        // Replaces any touch listener the list already has. Returning false leaves the event to
        // the list, so scrolling still works.
        listView.setOnTouchListener(new OnTouchListener() {
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Measures from the ACTION_DOWN point, not from the previous move. For
                        // example, startY 100 and y 120 give +20, which is above 15, so the button
                        // shows; y 80 gives -20 and hides it. Any move between -15 and +15 changes
                        // nothing.
                        if ((event.getY() - startY) > SCROLL_THRESHOLD) {
                            show(true);
                        } else if ((event.getY() - startY) < -SCROLL_THRESHOLD) {
                            hide(true);
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sets the elevation on Lollipop+.
     */
    @SuppressWarnings("NewApi")
    private void applyPressElevation(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.fab_press_elevation));
        }
    }

    /**
     * 显示 本控件
     *
     * @param animate 是否有动画
     */
    private void show(boolean animate) {
        animateVisibility(true, animate, false);

    }

    /**
     * 隐藏 本控件
     *
     * @param animate 是否有动画
     */
    private void hide(boolean animate) {
        animateVisibility(false, animate, false);

    }

    /**
     * @return 本控件的底部外边距
     */
    private int getMarginBottom() {
        // Returns 0 when the layout params carry no margins, so the hide offset is then just the
        // height.
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    /**
     * 实现根据状态 播放动画
     *
     * @param visible 隐藏/显示
     * @param animate 设置是否有动画
     * @param force   是否强制隐藏/显示
     */
    private void animateVisibility(final boolean visible, final boolean animate, boolean force) {

        // Acts only when the requested state differs from the current one, unless force is set.
        // The flag is updated before any deferral, so repeated requests while the move is pending
        // are skipped.
        if (this.visible != visible || force) {
            this.visible = visible;

            int height = getHeight();

            // A height of 0 means the view has not been measured yet. The move is retried once
            // from the next pre-draw with force=true, which skips this branch and stops it from
            // deferring again.
            if (height == 0 && !force) {
                ViewTreeObserver vto = getViewTreeObserver();

                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // Removes itself first so the retry runs only once; returning true
                                // lets that frame draw.
                                currentVto.removeOnPreDrawListener(this);
                            }
                            animateVisibility(visible, animate, true);

                            return true;
                        }
                    });
                    return;
                }
            }

            int translationY = 0;

            if (visible) {
                translationY = 0;
            } else {
                // Moves the view down by its height plus its bottom margin so that it sits fully
                // below its resting edge. For example, a height of 56 and a margin of 16 give a
                // translationY of 72.
                translationY = height + getMarginBottom();
            }

            if (animate) {
                // Uses the nineoldandroids property animator, and ViewHelper when no animation is
                // wanted, so the same translationY call covers all API levels.
                ViewPropertyAnimator.animate(this).setInterpolator(interpolator).setDuration(ANIMATION_DURATION).translationY(translationY);
            } else {
                com.nineoldandroids.view.ViewHelper.setTranslationY(this, translationY);
            }
        }
    }
}
