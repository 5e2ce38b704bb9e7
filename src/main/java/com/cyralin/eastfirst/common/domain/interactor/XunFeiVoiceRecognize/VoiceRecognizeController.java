/*
 * Drives the voice-recognition dialog as a small state machine with idle, speaking, ending and
 * error states. The recognizer reports events through onSpeechStarted, updateVolume, onSpeechEnded
 * and showRecognizeError, which set the state and the dialog's text and icon. The dialog's finish
 * button, back key and dismissal feed back into the VoiceRecognizeListener. A Handler times the
 * follow-ups, and showRecognizeDialog must run first because it lazily builds the single dialog.
 */
package com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.common.presentation.mvp.contract.ContactSyncCallbacks;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.VoiceRecognizeDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

/**
 * 语音识别弹窗控制器(用于管理弹出窗口的显示和状态切换)
 */

public class VoiceRecognizeController {

    /**
     * Called first on every dismissal of the recognize dialog, before voiceCallback and the
     * recognize listener.
     */
    ContactSyncCallbacks.DismissListener dismissListener;

    VoiceDismissCallback voiceCallback;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SPEAKING = 0x01;
    private static final int STATE_ENDING = 0x02;
    private static final int STATE_ERROR = 0x03;

    /**
     * Set by a user cancel. The dismiss listener clears it only after passing it to voiceCallback,
     * so with no callback set it stays true.
     */
    private boolean cancelled;

    private int state = STATE_IDLE;
    /**
     * Time the dialog was shown or recognition was restarted after an error; the finish button
     * measures the recording length from it.
     */
    private long lastStartTime;

    // 结束时文字变化取余数
    private int endingTextIndex;

    private VoiceRecognizeDialog dialog;

    /**
     * The finish button adds 200 ms to this, so anything under 700 ms since lastStartTime counts
     * as too short.
     */
    private int minDurationMillis = 500;// 语音识别时间最短为0.5s

    private VoiceRecognizeListener recognizeListener;

    private CommonHintDialog hintDialog;

    /**
     * Builds a new hint dialog on each call, and both of its buttons only dismiss it.
     */
    public  void showPermissionFailDialog(Context context) {
        hintDialog = new CommonHintDialog(context, R.style.WeslyDialog);
        hintDialog.setCanceledOnTouchOutside(true);
        hintDialog.setCancelable(true);
        hintDialog.setConfirmTxt(CommonUtils.getString5(R.string.ok_btn));
        hintDialog.setCancelTxt(CommonUtils.getString5(R.string.cancel_btn));
        hintDialog.setContent(CommonUtils.getString5(R.string.voice_permission_fail));
        hintDialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                hintDialog.dismiss();
            }

            @Override
            public void cancel() {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }


    /**
     * 语音识别弹出窗，在相应的状态时弹出
     */
    public void showRecognizeDialog(final Context context) {
        // The state is reset before showing, so a finish tap before onSpeechStarted takes the
        // default branch and just closes the dialog.
        state = STATE_IDLE;
        // Listeners are attached only when the dialog is first created. Later calls reuse the
        // dialog and refresh only its text, icon and start time.
        if (dialog == null) {
            dialog = new VoiceRecognizeDialog(context, R.style.WeslyDialog);
            dialog.setOnButtonClickListener(new VoiceRecognizeDialog.OnButtonClickListener() {
                @Override
                public void confirm() {
                    StatisticsReporter.report("206", null);

                    // The finish button acts by state. While speaking it ends or rejects the
                    // recording, while ending it ignores taps, after an error it restarts
                    // recognition, and when idle it closes the dialog.
                    switch (state) {
                        case STATE_SPEAKING:
                            if (recognizeListener != null) {
                                // 录音时间太短
                                if (System.currentTimeMillis()
                                        - lastStartTime < (minDurationMillis + 200)) {
                                    // Example: a tap 650 ms after lastStartTime is under the 700
                                    // ms cutoff. The error state set here schedules an
                                    // auto-finish, which restarts recognition two seconds later
                                    // unless another call changes the state first.
                                    String tooShortStr = context.getResources().getString(R.string.recognize_error_too_short);
                                    showRecognizeError(context, tooShortStr, true);
                                    recognizeListener.stopRecognize();
                                } else {
                                    // The rotating ending text starts before the recognizer is
                                    // asked to stop.
                                    onSpeechEnded(context);
                                    recognizeListener.stopRecognize();
                                }
                            }
                            break;

                        case STATE_ENDING:
                            break;

                        case STATE_ERROR:
                            // 播报错误信息时，重启识别
                            if (recognizeListener != null) {
                                recognizeListener.restartRecognize();
                            }
                            break;

                        default:
                            if (dialog != null)
                                dialog.dismiss();
                            break;
                    }
                }

                @Override
                public void cancel() {
                    cancelRecognizeByUser();
                }
            });

            // The back key acts only on key-up and is consumed, so it cancels exactly like the
            // cancel button.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        cancelRecognizeByUser();
                        return true;
                    }
                    return false;
                }
            });

            // Every dismissal ends here, whether from a user cancel, auto-dismiss, network loss or
            // release. Release clears the first two callbacks beforehand, so only the recognize
            // listener hears that one.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                    if (voiceCallback != null) {
                        voiceCallback.onVoiceDismiss(cancelled);
                        if (cancelled) {
                            cancelled = false;
                        }
                    }

                    if (recognizeListener != null) {
                        recognizeListener.onDialogDismissed();
                    }
                }
            });
        }

        dialog.setConfirmTxt(CommonUtils.getString5(R.string.recognize_finish));
        dialog.setContent(CommonUtils.getString5(R.string.speaking));
        dialog.setCenterIcon(R.drawable.voice_dialog_waiting);
        dialog.rotateImage();

        if (AppConfig.isNightMode) {
            dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
        } else {
            dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
        }

        dialog.show();
        lastStartTime = System.currentTimeMillis();
    }

    /**
     * 取消语音识别
     */
    private void cancelRecognizeByUser() {
        if (dialog != null) {
            StatisticsReporter.report("207", null);
        }
        // The flag is set before dismiss so the dismiss listener can pass true to voiceCallback.
        cancelled = true;
        dialog.dismiss();
    }

    /**
     * 释放资源
     */
    public void releaseRecognize() {
        if (dialog != null) {
            try {
                // Both callbacks are cleared before dismiss, so releasing does not report a
                // dismissal to them.
                dismissListener = null;
                voiceCallback = null;
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
        state = STATE_IDLE;
        // Removing all messages keeps the ending-text loop, a pending restart or a pending
        // auto-dismiss from acting after release.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 开始录音
     */
    public void onSpeechStarted(Context context) {
        // Only the speaking state lets updateVolume animate the wave and lets the finish button
        // end the recording.
        state = STATE_SPEAKING;
        if (dialog != null) {
            dialog.setContent(CommonUtils.getString5(R.string.speaking));
            dialog.setConfirmTxt(CommonUtils.getString5(R.string.recognize_finish));
            dialog.resetRotate();

            if (AppConfig.isNightMode) {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
            } else {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
            }
        }
    }

    /**
     * 录音结束
     */
    public void onSpeechEnded(Context context) {
        state = STATE_ENDING;
        if (dialog != null) {
            showIdleWave();
            dialog.setContent(CommonUtils.getString5(R.string.recognize_ending_one));
            // The first text is already on screen, so the index starts at 1 and the first tick a
            // second later shows the second text.
            endingTextIndex = 1;
            // Pending ticks are removed first, so a repeated call still leaves a single
            // ending-text loop.
            handler.removeMessages(MSG_UPDATE_ENDING_TEXT);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_ENDING_TEXT, 1000);
            dialog.rotateImage();
            dialog.setCenterIcon(R.drawable.voice_dialog_waiting);

            if (AppConfig.isNightMode) {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
            } else {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
            }
        }
    }


    private static final int MSG_UPDATE_ENDING_TEXT = 0x02;

    /**
     * 错误提示
     */
    public void showRecognizeError(Context context, String errorInfo, boolean isLogical) {
        // Leaving the ending state stops the text loop, since ticks act only while ending, and the
        // removal drops the tick already queued.
        state = STATE_ERROR;
        handler.removeMessages(MSG_UPDATE_ENDING_TEXT);
        if (dialog != null) {
            showIdleWave();
            if (errorInfo != null && !errorInfo.equals("")) {
                dialog.setContent(errorInfo);
            }

            if (AppConfig.isNightMode) {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_night);
            } else {
                dialog.setCenterIcon(R.drawable.voice_rec_mic_day);
            }

            // Non-logical errors close the dialog after 1 s instead of restarting. In both
            // branches an older message of the same kind is removed first.
            if (isLogical) {// 2秒后重新开始识别
                dialog.setConfirmTxt(CommonUtils.getString5(R.string.recognize_finish));
                handler.removeMessages(MSG_AUTO_FINISH);
                handler.sendEmptyMessageDelayed(MSG_AUTO_FINISH, 2000);
            } else {
                handler.removeMessages(MSG_AUTO_DISSMISS);
                handler.sendEmptyMessageDelayed(MSG_AUTO_DISSMISS, 1000);
            }
        }
    }

    /**
     * Idle is set first, so a later auto-finish or ending tick finds nothing to do.
     */
    public void hideRecognizeDialog() {
        state = STATE_IDLE;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void updateVolume(int volume) {
        updateWave(volume);
    }

    public void showIdleWave() {
        if (dialog != null) {
            dialog.changeWaveIcon(true, 0);
        }
    }

    /**
     * Volume moves the wave only while speaking; in other states the idle wave set by showIdleWave
     * stays.
     */
    private void updateWave(int volume) {
        if (dialog != null) {
            if (state == STATE_SPEAKING) {
                dialog.changeWaveIcon(false, volume);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * controller. That thread must have a Looper, and every message and dialog update runs on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTO_DISSMISS:
                    hideRecognizeDialog();
                    break;

                case MSG_AUTO_FINISH:
                    // A restart happens only if the error state still holds; any newer state turns
                    // the message into a no-op.
                    switch (state) {
                        case STATE_ERROR:
                            // 播报错误信息时，重启识别
                            if (recognizeListener != null) {
                                recognizeListener.restartRecognize();
                                // The restart resets lastStartTime, so the too-short check
                                // measures from the new attempt.
                                lastStartTime = System.currentTimeMillis();
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                case MSG_UPDATE_ENDING_TEXT:
                    if (state == STATE_ENDING) {
                        String content = null;
                        // Example: onSpeechEnded shows the first text and sets index 1. Ticks then
                        // show the second, third, first and second texts one second apart, as the
                        // index wraps from 3 back to 0.
                        switch (endingTextIndex) {
                            case 0:
                                content = CommonUtils.getString5(R.string.recognize_ending_one);
                                break;
                            case 1:
                                content = CommonUtils.getString5(R.string.recognize_ending_two);
                                break;
                            case 2:
                                content = CommonUtils.getString5(R.string.recognize_ending_three);
                                break;
                            default:
                                content = CommonUtils.getString5(R.string.recognize_ending_one);
                                break;
                        }
                        dialog.setContent(content);
                        // A new tick is queued on each pass while ending, so the loop runs until
                        // the state changes.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_ENDING_TEXT, 1000);
                        endingTextIndex++;
                        if (endingTextIndex > 2) {
                            endingTextIndex = 0;
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    public static final int MSG_AUTO_DISSMISS = 0;
    private static final int MSG_AUTO_FINISH = 0x01;

    public VoiceRecognizeController(VoiceRecognizeListener listener) {
        this.recognizeListener = listener;
    }


    public void setContactDismissListener(ContactSyncCallbacks.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 设置语音输入窗口消失监听
     */
    public void setDismissListener(VoiceDismissCallback callback) {
        this.voiceCallback = callback;
    }

    /**
     * 网络不可用时提示并关闭识别弹窗
     */
    public void checkNetworkState() {
        // Only an active session (speaking, ending or error) gets the toast and the close; when
        // idle, a lost network is ignored.
        if (!NetworkUtils.isNetworkAvailable(CommonUtils.getContext())) {
            switch (state) {
                case STATE_SPEAKING:
                case STATE_ENDING:
                case STATE_ERROR:
                    String netError = CommonUtils.getString5(R.string.recognize_net_error2);
                    MToast.showToast(CommonUtils.getContext(), netError, 1000);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
