/*
 * Drives a live-room video overlay. Each play attempt builds a fresh IjkVideoView inside the
 * container view, and its prepare, info, error and completion callbacks feed a small state
 * machine. That state machine shows or hides the title bar, bottom bar, loading spinner and reload
 * text. setRoomInfo must run before play, since it picks the stream URL that play loads; with no
 * URL play does nothing. Taps on the video toggle the bars and rearm an auto-hide timer, while
 * vertical drags in landscape change the music-stream volume through a lazily built side dialog.
 * The back and fullscreen buttons switch the host Activity between portrait and landscape, using
 * an orientation worked out from display rotation and size.
 */
package com.cyralin.eastfirst.business.chatlive.view.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveVideoController implements View.OnTouchListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    /**
     * These codes are compared with the value from player.getCurrentStatue(), so they must keep
     * the numbering the player uses; values 2 and 4 are not handled here.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_COMPLETE = 5;

    private Context context;
    private View rootView;
    private AudioManager audioManager;

    private LinearLayout playerContainer;
    private LinearLayout titleLayout;
    private RelativeLayout bottomLayout;
    private TextView titleText;
    private ImageView fullscreenButton;
    private ImageView backButton;
    private ProgressBar loadingProgress;
    private TextView reloadText;
    private TextView liveText;
    private TextView watchNumberText;

    private IjkVideoView player;
    private String videoUrl;
    private int screenHeight;
    /**
     * Counts automatic replays after an error since the last successful prepare; onError allows
     * one, and onPrepared resets it to zero.
     */
    private int retryCount;
    private LiveRoomInfo.Rooms room;

    /**
     * Static, so a single pending hide task is shared by every instance of this class; scheduling
     * or cancelling from one instance replaces or stops another's.
     */
    private static Timer hideTimer;
    /**
     * Delays in milliseconds: 2500 after a tap ends, 500 after the stream first prepares.
     */
    private static final int CONTROLS_HIDE_DELAY = 2500;
    private static final int CONTROLS_INITIAL_HIDE_DELAY = 500;
    private Dialog volumeDialog;
    private ProgressBar volumeProgress;
    /**
     * Drag state kept between touch events: the ACTION_DOWN y position, whether the drag has
     * passed the threshold, and the stream volume captured at that moment.
     */
    private float touchStartY;
    private boolean isSwipingVolume = false;
    private int startVolume;
    /**
     * Pixels of vertical travel before a drag counts as a volume swipe, so small jitters during a
     * tap still toggle the controls.
     */
    private static final int VOLUME_SWIPE_THRESHOLD = 80;

    public LiveVideoController(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Screen height in pixels, read once here; adjustVolume scales drag distance against it,
        // and a later rotation does not update it.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        initViews();
        initListeners();
    }

    /**
     * Callers must supply a root layout containing all these ids; after the lookups the live badge
     * is tinted for night or day mode and the first player is created.
     */
    public void initViews() {
        playerContainer = (LinearLayout) rootView.findViewById(R.id.ijkVideoView_contain);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bottom);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        fullscreenButton = (ImageView) rootView.findViewById(R.id.full);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        reloadText = (TextView) rootView.findViewById(R.id.tv_reload);
        liveText = (TextView) rootView.findViewById(R.id.tv_live);
        watchNumberText = (TextView) rootView.findViewById(R.id.tv_watch_number);
        titleText = (TextView) rootView.findViewById(R.id.title);

        liveText.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable3(R.drawable.chat_live_icon), null, null, null);
        if (AppConfig.isNightMode) {
            liveText.setBackgroundDrawable(DrawableUtils.createDrawable(CommonUtils.getColor3(R.color.main_blue_night), 4, 240));
        } else {
            liveText.setBackgroundDrawable(DrawableUtils.createDrawable(CommonUtils.getColor3(R.color.main_red_day), 4, 255));
        }

        watchNumberText.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable3(R.drawable.chat_live_watch_number), null, null, null);
        initPlayer();
    }

    /**
     * Replaces whatever sits in the container with a new IjkVideoView, stopping each existing
     * child first; the cast assumes every child of the container is an IjkVideoView. The new
     * player reports touch and media events back to this controller.
     */
    private void initPlayer() {
        player = new IjkVideoView(context);
        for (int i = 0; i < playerContainer.getChildCount(); i++) {
            IjkVideoView ijkVideoView = (IjkVideoView) playerContainer.getChildAt(i);
            ijkVideoView.stopPlayback();
        }

        playerContainer.removeAllViews();
        playerContainer.addView(player);
        player.setOnTouchListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape, back only rotates to portrait; in any other orientation it closes
                // the Activity.
                if (context == null || !(context instanceof Activity)) {
                    return;
                }

                Activity activity = (Activity) context;
                if (computeOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.finish();
                }
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null || !(context instanceof Activity)) {
                    return;
                }

                // Toggles between portrait and landscape; only entering landscape is reported to
                // StatisticsReporter.
                if (computeOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    StatisticsReporter.report("387", null);
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new play attempt, which rebuilds the player that showError removed from
                // the container.
                StatisticsReporter.report("394", null);
                play();
            }
        });
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setRoomInfo(LiveRoomInfo.Rooms rooms) {
        this.room = rooms;

        // Stream choice order is FLV, then RTMP, then HLS; the HLS value is taken even if empty,
        // in which case play leaves the view unchanged.
        if (!TextUtils.isEmpty(room.getFlvurl())) {
            videoUrl = room.getFlvurl();
        } else if (!TextUtils.isEmpty(room.getRtmpurl())) {
            videoUrl = room.getRtmpurl();
        } else {
            videoUrl = room.getHlsurl();
        }

        watchNumberText.setText(room.getAll() + "");
        titleText.setText(room.getTitle());
    }

    public void setWatchNumber(int a_nAll) {
        watchNumberText.setText(a_nAll + "");
    }

    /**
     * Each call discards the current player and makes a new one via initPlayer, so it also serves
     * as the restart after pause, error or completion. The preparing state is set before the URI
     * so the spinner and bars show while loading.
     */
    public void play() {
        if (!TextUtils.isEmpty(videoUrl)) {
            initPlayer();
            handleState(STATE_PREPARING);
            Uri videoUri = Uri.parse(videoUrl);
            player.setVideoURI(videoUri);
            player.start();
            setKeepScreenOn(true);
        }
    }

    public void pause() {
        // Stops and releases the stream rather than pausing in place; resuming means calling play,
        // which starts again from a new player.
        player.stopPlayback();
        setKeepScreenOn(false);
    }

    /**
     * Only clears the timer and the volume dialog; playback itself is stopped through pause.
     */
    public void release() {
        cancelHideTimer();
        dismissVolumeDialog();
    }

    /**
     * Returns the requested-orientation constant that matches the current rotation
     * of the given {@link android.app.Activity}.
     */
    @TargetApi(8)
    private int computeOrientation(Activity a_oActivity) {
        // Starts from portrait, which is also the result for rotation 0 on a device whose natural
        // shape is portrait.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        final int rotation = a_oActivity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics metrics = new DisplayMetrics();
        a_oActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Both clauses hold when a 0 or 180 rotation has width at least height, or a 90 or 270
        // rotation has height at least width: a naturally landscape device. Example: a phone at
        // rotation 0 showing 1080x1920 fails the first clause and takes the portrait branch; at
        // rotation 90 showing 1920x1080 it fails the second and gets LANDSCAPE.
        if ((rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180 || height <= width)
                && (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270 || width <= height)) {
            // natural orientation of the device is landscape
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        } else {
            // natural orientation of the device is portrait
            switch (rotation) {
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
        }
        return orientation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, so the player consumes the whole gesture: a tap toggles the bars
        // and a vertical drag in landscape changes volume.
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                isSwipingVolume = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (context == null || !(context instanceof Activity)) {
                    break;
                }
                float yDifference = y - touchStartY;
                float yDiffAbsolute = Math.abs(yDifference);
                // Only the plain LANDSCAPE result enables volume drags; in portrait or reverse
                // landscape, moves are ignored.
                if (computeOrientation((Activity) context) != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    break;
                }

                // The start volume is read once, when the threshold is crossed, so later moves
                // measure from that level instead of stacking changes.
                if (!isSwipingVolume && yDiffAbsolute > VOLUME_SWIPE_THRESHOLD) {
                    isSwipingVolume = true;
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                if (isSwipingVolume) {
                    // The sign is flipped because screen y grows downward: dragging up gives a
                    // negative difference and must raise the volume.
                    adjustVolume(-yDifference);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The dialog is only hidden here, not cleared, so adjustVolume reuses it on the
                // next swipe.
                if (volumeDialog != null) {
                    volumeDialog.dismiss();
                }

                if (!isSwipingVolume) {
                    toggleControls();
                }
                // The hide is rearmed after every lift, including after a volume swipe, so visible
                // bars fade 2500 ms later.
                scheduleHide(CONTROLS_HIDE_DELAY);
                break;
            default:
                break;
        }

        return true;
    }

    private void setKeepScreenOn(boolean isKeepScreeOn) {
        player.setKeepScreenOn(isKeepScreeOn);
    }

    private void dismissVolumeDialog() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }

    private void adjustVolume(float a_yDifference) {
        // Volume changes only when the host is a BaseActivity that does not report itself
        // inactive; with any other context the volume is untouched.
        if (context == null || !(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) context;

        if (baseActivity.isInactive()) {
            return;
        }

        // Built once and kept. The window flags make the dialog ignore focus and touches, so the
        // drag keeps reaching the player; it sits vertically centred at the left edge with a
        // margin from resources.
        if (volumeDialog == null) {
            View volumeView = LayoutInflater.from(context).inflate(R.layout.jc_volume_dialog, null);
            volumeProgress = (ProgressBar) volumeView.findViewById(R.id.volume_progressbar);
            volumeDialog = new Dialog(context, R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(volumeView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            localLayoutParams.x = context.getResources().getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }

        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }

        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nDeltaVolume = 0;
        int nValue = 0;
        // With a zero screen height both values stay 0, so the volume is set back to the start
        // level and the bar to 0.
        if (screenHeight != 0) {
            // Scaled so that a drag of one third of the screen height spans the full range.
            // Example: max 15, height 1920, drag up 320 px gives 15*320*3/1920 = 7.5, truncated to
            // 7; from a start of 5 the volume becomes 12.
            nDeltaVolume = (int) (streamMaxVolume * a_yDifference * 3.0f / screenHeight);
            // The bar value is a percentage: with the same numbers, 5*100/15 = 33 by integer
            // division, plus 320*300/1920 = 50, gives 83.
            nValue = streamMaxVolume + a_yDifference * 3.0f * 100.0f != 0.0f
                    ? (int) (startVolume * 100 / streamMaxVolume + a_yDifference * 3.0f * 100.0f / screenHeight) : 0;
        }
        int lastVolume = nDeltaVolume + startVolume;
        // Flag 0 sets the volume without showing the system volume panel; only this dialog
        // reflects the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
        volumeProgress.setProgress(nValue);
    }

    private void toggleControls() {
        // Only the preparing and playing states toggle, and the current bottom-bar visibility
        // decides the direction; in any other state a tap leaves the bars as they are.
        if (player.getCurrentStatue() == STATE_PREPARING) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideOverlay();
            } else {
                showOverlay();
            }
        } else if (player.getCurrentStatue() == STATE_PLAYING) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideOverlayPlaying();
            } else {
                showOverlayPlaying();
            }
        }
    }

    private void scheduleHide(int a_nDelay) {
        cancelHideTimer();

        // A fresh Timer is made per call because a cancelled java.util.Timer cannot schedule new
        // tasks.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context == null || !(context instanceof Activity)) {
                    return;
                }

                Activity activity = (Activity) context;
                // The task runs on the Timer thread, so view changes are posted to the UI thread;
                // the bars are hidden only while the player is not idle, in error or complete.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player.getCurrentStatue() != STATE_IDLE && player.getCurrentStatue() != STATE_ERROR && player.getCurrentStatue() != STATE_COMPLETE) {
                            bottomLayout.setVisibility(View.INVISIBLE);
                            titleLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }, a_nDelay);
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    private void showOverlay() {
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    private void hideOverlay() {
        titleLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    private void showOverlayPlaying() {
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    private void hideOverlayPlaying() {
        titleLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    /**
     * Besides showing the reload text, this removes the player from the container, so there is no
     * video surface until play adds a new one.
     */
    private void showError() {
        titleLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.VISIBLE);
        playerContainer.removeAllViews();
    }

    /**
     * Preparing, error and complete cancel any pending hide so the bars stay put, while playing
     * arms a 500 ms hide so the bars shown during loading fade quickly.
     */
    private void handleState(int a_nState) {
        switch (a_nState) {
            case STATE_ERROR:
                cancelHideTimer();
                showError();
                break;
            case STATE_PREPARING:
                cancelHideTimer();
                showOverlay();
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case STATE_PLAYING:
                scheduleHide(CONTROLS_INITIAL_HIDE_DELAY);
                showOverlayPlaying();
                break;
            case STATE_COMPLETE:
                cancelHideTimer();
                showError();
                // Completion also returns a landscape screen to portrait.
                forcePortrait();
                break;
            default:
                break;
        }
    }

    private void forcePortrait() {
        if (context != null && context instanceof Activity && computeOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handleState(STATE_PLAYING);
        // Clearing the counter gives a later failure one more automatic retry.
        retryCount = 0;
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handleState(STATE_COMPLETE);
        dismissVolumeDialog();
        setKeepScreenOn(false);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // retry once before showing the error state
        if (retryCount == 0) {
            play();
            retryCount++;
        } else {
            handleState(STATE_ERROR);
            dismissVolumeDialog();
            setKeepScreenOn(false);
            loadingProgress.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // The spinner tracks buffering, shown at buffering start and hidden at buffering end;
        // other info codes are ignored, and false is returned for all of them.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                loadingProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return false;
    }
}
