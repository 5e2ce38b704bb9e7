/*
 * Builds a bottom-sheet settings dialog for a live publisher, with beauty and white seek bars and
 * a radio group of resolutions. Builder holds the listeners. build inflates the layout, presets
 * both bars, attaches one shared seek-bar listener and one radio listener, and docks the window
 * full-width at the bottom. Seek-bar moves go to the BeautyListener by view id, and a radio choice
 * is mapped to a RES_ constant and passed to the BitrateListener.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

public class PublishSettingDialog extends Dialog {

    /**
     * These are the resolution codes handed to BitrateListener. RES_DEFAULT is also the fallback
     * when the checked button matches none of the three known ids.
     */
    public static final int RES_DEFAULT = 1;
    public static final int RES_360P = 2;
    public static final int RES_540P = 3;
    public static final int RES_720P = 4;

    public PublishSettingDialog(Context context, int theme) {
        super(context, theme);
        // Tapping outside the dialog dismisses it.
        this.setCanceledOnTouchOutside(true);
    }

    @SuppressLint("ResourceAsColor")
    public static class Builder {

        private Context context;
        private View contentView;
        View.OnClickListener clickListener;
        private SeekBar beautySeekBar;
        private SeekBar whiteSeekBar;
        private RadioGroup bitrateGroup;

        private BeautyListener beautyListener;
        private BitrateListener bitrateListener;

        /**
         * Both bars share this listener, so each callback branches on the seek bar's view id, and
         * a bar with any other id is ignored.
         */
        private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener field is read at event time, so a listener set with
                // setBeautyListener after build still receives changes.
                if (beautyListener != null) {
                    if (seekBar.getId() == R.id.sb_beauty) {
                        beautyListener.onBeautyChanged(progress);
                    } else if (seekBar.getId() == R.id.sb_white) {
                        beautyListener.onWhiteChanged(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the beauty bar reports a statistics event when the drag ends; the white
                // bar's branch does nothing.
                if (seekBar.getId() == R.id.sb_beauty) {
                    StatisticsReporter.report("180", null);
                } else if (seekBar.getId() == R.id.sb_white) {

                }
            }
        };

        private RadioGroup.OnCheckedChangeListener bitrateCheckListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // Reads the checked id from the group rather than the callback argument. For
                // example, checking rb_540p yields RES_540P (3). Any other button, or none, leaves
                // res at 1, which equals RES_DEFAULT.
                int checkId = group.getCheckedRadioButtonId();
                int res = 1;
                switch (checkId) {
                    case R.id.rb_360p:
                        res = RES_360P;
                        break;
                    case R.id.rb_540p:
                        res = RES_540P;
                        break;
                    case R.id.rb_720p:
                        res = RES_720P;
                        break;
                }
                if (bitrateListener != null) {
                    bitrateListener.onBitrateChanged(res);
                }
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        public void setClickListener(View.OnClickListener onClickListener) {
            clickListener = onClickListener;
        }

        public void setBitrateListener(BitrateListener listener) {
            bitrateListener = listener;
        }

        public void setBeautyListener(BeautyListener listener) {
            beautyListener = listener;
        }

        /**
         * Each call inflates fresh views and overwrites this builder's view fields, so those
         * fields refer to the latest dialog built.
         */
        public PublishSettingDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PublishSettingDialog dialog = new PublishSettingDialog(context, R.style.WeslyDialog);
            contentView = inflater.inflate(R.layout.dialog_publishsetting, null);
            beautySeekBar = (SeekBar) contentView.findViewById(R.id.sb_beauty);
            whiteSeekBar = (SeekBar) contentView.findViewById(R.id.sb_white);
            bitrateGroup = (RadioGroup) contentView.findViewById(R.id.rg_bitrate);

            // Progress is preset before the listeners are attached, so the initial value of 5
            // fires no callback and no statistics report.
            beautySeekBar.setProgress(5);
            whiteSeekBar.setProgress(5);
            beautySeekBar.setOnSeekBarChangeListener(seekBarListener);
            whiteSeekBar.setOnSeekBarChangeListener(seekBarListener);
            bitrateGroup.setOnCheckedChangeListener(bitrateCheckListener);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Docks the window at the bottom with full width and content height. Decor padding is
            // zero so the sheet reaches the screen edges.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            return dialog;
        }

    }

    public interface BeautyListener {
        public void onBeautyChanged(int progress);

        public void onWhiteChanged(int progress);
    }

    public interface BitrateListener {
        public void onBitrateChanged(int res);
    }

}
