/*
 * Draws a tappable circle whose lower part is filled by a moving wave, with a caption on top, and
 * lets a WheelView draw and animate labels around it. setData builds the WheelView and posts an
 * init message that retries every 50 ms until the view has a nonzero width. Init then computes the
 * geometry, lays out the labels and sets started, which gates both drawing and taps. A separate 50
 * ms handler tick shifts the wave phase, while onDraw advances the labels by the real time since
 * the last frame and invalidates itself to keep redrawing. Taps inside the circle start a new
 * label round; taps outside go to the labels.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.view.widget.interest.touch.TouchTracker;
import com.cyralin.eastfirst.business.channel.view.widget.animation.WheelView;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

public class InterestWaveView extends View implements TouchTracker.TouchCallback {
    public static final int DEFAULT_RADIUS_DP = 34;
    public static final int WHITE = 0xFFFFFFFF;
    public static final long NANOS_PER_SECOND = 1000000000L;
    public static final float SECONDS_PER_NANO = 1.0E-9f;

    public static final int NIGHT_COLOR = Color.parseColor("#212121");

    private WheelView labelDrawer;

    private int width;
    private int height;
    private int radius;
    private int centerX;
    private int centerY;
    private int waveCount;
    private int waveBaseY;
    private float waveAmplitude;
    private int waveLength;
    /**
     * Horizontal phase of the wave in pixels, kept in [0, 2 * waveLength) by the animate tick.
     */
    private int waveOffset;
    private TouchTracker touchTracker;
    private boolean started;
    /**
     * Timestamp of the last processed frame in System.nanoTime units, not a running total.
     * advanceTime moves it forward by each frame's delta.
     */
    private long elapsedNanos;

    /**
     * Inner disc color. onDraw overwrites it every frame from the night mode, so this initial
     * value never reaches the canvas.
     */
    int ringColor = Color.argb(255, 244, 75, 80);
    private float textSize;

    private int waveStartX;
    private int waveX;
    private int waveY;
    private int pathEndX;
    private int pathEndY;
    private Paint ringPaint;
    private Path path;
    private Paint fillPaint;
    private Paint textPaint;

    /**
     * Delegates to the AttributeSet constructor, which creates the path and paints and starts the
     * wave tick.
     */
    public InterestWaveView(Context context) {
        this(context, null);
    }

    public InterestWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        path = new Path();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Starts the wave tick at once, even before attach. onAttachedToWindow removes and reposts
        // it so only one tick chain runs.
        handler.sendEmptyMessageDelayed(MSG_ANIMATE, 50);
    }

    /**
     * Called from the init message once the size is known. With radius and waveLength both 34 dp,
     * e.g. 102 px, the wave starts 2 * 102 px left of the circle's left edge. waveCount is
     * ceil(204 / 204) + 1 = 2, so each path spans 4 * 102 px.
     */
    private void initLayout() {
        centerX = width / 2;
        centerY = height / 2;
        DeviceUtils.getScreenHeight(CommonUtils.getContext());
        radius = CommonUtils.dpToPx(DEFAULT_RADIUS_DP);
        waveAmplitude = CommonUtils.dpToPx(5);
        waveLength = CommonUtils.dpToPx(DEFAULT_RADIUS_DP);
        // The still-water line sits a quarter radius below the center, because y grows downward.
        waveBaseY = (int) (centerY + radius * 1f / 4);
        waveStartX = centerX - radius - waveLength * 2;
        waveX = waveStartX;
        waveY = waveBaseY;
        waveCount = (int) Math.ceil((radius * 2) / (waveLength * 2)) + 1;
        invalidate();
        // Touch tracking only begins here, so touches before init are consumed but ignored.
        touchTracker = new TouchTracker(getContext(), this);
    }

    /**
     * Replaces any previous label set. The init message dereferences this WheelView, and only this
     * method and a reposted pending init send that message.
     */
    public void setData(List<List<InterestBasicTagInfo>> data) {
        labelDrawer = new WheelView(data);
        handler.sendEmptyMessageDelayed(MSG_INIT, 50);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view keeps receiving the whole gesture, even before the
        // tracker exists.
        if (touchTracker != null) {
            touchTracker.onTouchEvent(event);
        }
        return true;
    }

    private static final int MSG_ANIMATE = 0x6666;
    private static final int MSG_INIT = 0x0001;

    private boolean initPending;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the tick from running twice when the constructor's message is still
        // queued.
        handler.removeMessages(MSG_ANIMATE);
        handler.sendEmptyMessageDelayed(MSG_ANIMATE, 50);
        // An init that was cancelled by a detach is restarted here.
        if (initPending) {
            initPending = false;
            handler.sendEmptyMessageDelayed(MSG_INIT, 50);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before the queue is cleared, since clearing drops the pending init.
        initPending = handler.hasMessages(MSG_INIT);
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_ANIMATE:
                    // One step is a twentieth of two wavelengths, at least 1 px. The compound +=
                    // narrows to int: for waveLength 102 px the step is 10.2, and waveOffset goes
                    // 0, 10, 20 and so on until it reaches 204 and wraps to 0, roughly once a
                    // second.
                    float offstep = waveLength * 2 / 20f;
                    if (offstep < 1) {
                        offstep = 1;
                    }
                    waveOffset += offstep;
                    if (waveOffset >= waveLength * 2) {
                        waveOffset = 0;
                    }
                    // This tick only changes the phase; the new offset appears on the next onDraw.
                    handler.sendEmptyMessageDelayed(MSG_ANIMATE, 50);
                    break;
                case MSG_INIT:
                    width = getWidth();
                    height = getHeight();
                    // A zero width means no layout pass has happened yet, so init is retried in 50
                    // ms.
                    if (width != 0) {
                        initLayout();
                        labelDrawer.layout(width, height, centerX, centerY, radius);
                        started = true;
                        // Resets the frame clock so the first frame's delta is measured from here.
                        elapsedNanos = System.nanoTime();
                    } else {
                        sendEmptyMessageDelayed(MSG_INIT, 50);
                    }
                    break;
            }
        }
    };

    private void buildWavePath() {
        path.reset();
        // With the example geometry, waveX = centerX - 306 + offset and the path ends 408 px
        // further right, at centerX + 102 + offset. Both circle edges are therefore covered for
        // every offset in [0, 204).
        waveX = waveStartX + waveOffset;
        waveY = waveBaseY;
        pathEndX = waveX + waveCount * waveLength * 2;
        pathEndY = waveBaseY;
        // The path runs from the wave's right end down to the bottom corners, back up to its left
        // end, then along the wave. close() therefore encloses the area below the wave.
        path.moveTo(pathEndX, pathEndY);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(waveX, waveY);
        // one crest and one trough per wave
        for (int i = 0; i < waveCount; i++) {
            // These are relative quads: the first control point lies below the line (y grows down)
            // and the second above it.
            path.rQuadTo(waveLength / 2, waveAmplitude, waveLength, 0);
            path.rQuadTo(waveLength / 2, -waveAmplitude, waveLength, 0);
        }
        path.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (started) {

            // Must run before the labels draw so they are positioned for the current time.
            advanceTime(getNanosecondsElapsed());

            if (labelDrawer != null) labelDrawer.draw(canvas);

            int ringColor2;
            if (AppConfig.nightMode) {
                ringColor = NIGHT_COLOR;
                ringColor2 = Color.parseColor("#b43e42");
            } else {
                ringColor = WHITE;
                ringColor2 = Color.parseColor("#f44b50");
            }

            ringPaint.setColor(ringColor2);
            // The outer disc is 1 dp larger than the inner one, which leaves a 1 dp ring of
            // ringColor2 around it.
            canvas.drawCircle(centerX, centerY, radius + CommonUtils.dpToPx(1), ringPaint);
            ringPaint.setColor(ringColor);
            canvas.drawCircle(centerX, centerY, radius, ringPaint);

            // The discs are drawn again into an offscreen layer. The SRC_IN wave fill below then
            // lands only where these discs are already opaque, which clips the wave to the circle.
            int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            ringPaint.setColor(ringColor2);
            canvas.drawCircle(centerX, centerY, radius + CommonUtils.dpToPx(1), ringPaint);
            ringPaint.setColor(ringColor);
            canvas.drawCircle(centerX, centerY, radius, ringPaint);

            buildWavePath();

            // SRC_IN keeps the destination's shape but takes this color.
            fillPaint.setColor(ringColor2);
            canvas.drawPath(path, fillPaint);

            textPaint.setColor(ringColor2);
            textSize = radius / 2.4f;
            textPaint.setTextSize(textSize);
            // The baseline is half a text size below the center, which roughly centers the caption
            // vertically. textSize is radius / 2.4, e.g. 42.5 px for a 102 px radius.
            canvas.drawText(CommonUtils.getString5(R.string.change_interest_label), width / 2, (height / 2f) + (textSize / 2), textPaint);

            // Merges the clipped wave and the caption back onto the view's canvas.
            canvas.restoreToCount(layer);

            // Requests the next frame at once, so drawing runs continuously while started.
            invalidate();
        }
    }

    /**
     * Example: a delta of 16,000,000 ns gives dt = 0.016 s. elapsedNanos then moves to the current
     * frame, so the next delta is measured from it.
     */
    private void advanceTime(long timeDelta) {
        // Convert from nanoseconds to seconds
        float dt = timeDelta * SECONDS_PER_NANO;
        elapsedNanos += timeDelta;

        if (labelDrawer != null) labelDrawer.advance(dt);
    }

    public long getNanosecondsElapsed() {
        return System.nanoTime() - elapsedNanos;
    }


    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void onScroll(boolean horizontal, float velocityX) {

    }

    @Override
    public void onRelease(boolean reachedPosition, boolean reachedTime, float velocityY) {

    }

    @Override
    public void onTap(float x, float y) {
        // Until init, centerX, centerY and radius are zero, but both branches also require
        // started, so taps then do nothing.
        boolean inside = isInsideCircle(x, y, centerX, centerY, radius);
        if (inside) {
            if (labelDrawer != null && started) {
                labelDrawer.beginRound();
            }
        } else {
            if (labelDrawer != null && started) {
                labelDrawer.handleTouch(x, y);
            }
        }
    }

    public static boolean isInsideCircle(float touchX, float touchY, float circleX,
                                         float circleY, float radius) {

        float xLength = Math.abs(circleX - touchX);
        float yLength = Math.abs(circleY - touchY);

        // The distance is truncated to int before comparing, so a point up to just under 1 px
        // beyond the radius counts. With radius 34, a distance of 34.9 becomes 34 and is inside.
        return (int) Math.sqrt(Math.pow(xLength, 2) + Math.pow(yLength, 2)) <= radius;
    }


    public String getSelectedLabels() {
        // Returns an empty string before setData.
        return labelDrawer != null ? labelDrawer.getSelectedNames() : "";
    }
}
