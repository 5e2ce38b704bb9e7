/*
 * Shows a live viewer's profile card: avatar, name, intro, sex icon, a flag row and a follow
 * control, laid out differently for a guest, the user themself or an admin. Builder.build inflates
 * the layout, stores each view in the new dialog's fields and wires the clicks. show then sets the
 * mode's visibility and binds a VisiterInfo. Follow and homepage taps hand the bound VisiterInfo
 * to ActionClickListener callbacks. updateFollowState can be called again later to flip the follow
 * control without rebinding.
 */
package com.cyralin.eastfirst.business.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.ActionClickListener;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.CommonUtils;

public class UserInfoDialog extends Dialog {

    /**
     * These modes are read by setModeVisibility. Any other value changes no visibility, leaving
     * the layout defaults or the previous mode's settings in place.
     */
    public static final int MODE_GUEST = 0;
    public static final int MODE_SELF = 1;
    public static final int MODE_ADMIN = 2;

    private CircularImage avatarView;
    private TextView nameView;
    private TextView signView;
    private LinearLayout homepageLayout;
    private LinearLayout followLayout;
    private TextView followText;
    private ImageView followIcon;
    private ImageView anchorFollowIcon;
    private LinearLayout buttonContainer;
    private TextView homepageText;
    private View divider;
    private ImageView closeView;
    private LinearLayout flagLayout;
    private ImageView sexView;
    /**
     * Set by bindInfo and read by the click handlers, so taps receive the profile shown most
     * recently, or null before the first show.
     */
    private LiveVisiterInfo.VisiterInfo visiterInfo;

    public UserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Views are bound only by Builder.build. A dialog made with the constructor alone has null
     * view fields, and this call would then throw a NullPointerException.
     */
    public void show(LiveVisiterInfo.VisiterInfo visiter, int mode) {
        super.show();
        setModeVisibility(mode);
        bindInfo(visiter);
    }

    /**
     * A status of 0 means not followed and enables both follow controls. Every other value shows
     * the followed state and disables them, so a followed user cannot be followed again from this
     * card.
     */
    public void updateFollowState(int followStatus) {
        if (followStatus == 0) { //未关注
            followText.setText("关注");
            followText.setTextColor(CommonUtils.getColor3(R.color.common_text_red_day));
            followIcon.setImageResource(R.drawable.liveplay_dialog_follow);
            followLayout.setEnabled(true);
            anchorFollowIcon.setImageResource(R.drawable.liveplay_anchor_follow);
            anchorFollowIcon.setEnabled(true);
        } else {
            followText.setText("已关注");
            followText.setTextColor(CommonUtils.getColor3(R.color.color_7));
            followIcon.setImageResource(R.drawable.liveplay_dialog_followed);
            followLayout.setEnabled(false);
            anchorFollowIcon.setImageResource(R.drawable.liveplay_anchor_followed);
            anchorFollowIcon.setEnabled(false);
        }
    }

    private void bindInfo(LiveVisiterInfo.VisiterInfo visiterInfo) {
        this.visiterInfo = visiterInfo;
        // Image loading errors are caught and printed so the text fields below are still filled.
        try {
            Context context = getContext().getApplicationContext();
            ImageLoader.displayImage(context, avatarView, visiterInfo.getHeadpic());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String username = visiterInfo.getNickname();
        nameView.setText(username);
        signView.setText(visiterInfo.getIntroduce());
        int sex = visiterInfo.getSex();
        // Sex 0 hides the icon. 1 shows the boy drawable, and any other value, for example 2,
        // shows the girl drawable.
        if (sex == 0) {
            sexView.setVisibility(View.GONE);
        } else {
            sexView.setVisibility(View.VISIBLE);
            int sexResId = sex == 1 ? R.drawable.liveplay_sex_boy
                    : R.drawable.liveplay_sex_girl;
            sexView.setImageResource(sexResId);
        }

        // Flag 3 shows the flag row. Any other value hides it.
        if (this.visiterInfo.getUserflag() == 3) {
            flagLayout.setVisibility(View.VISIBLE);
        } else {
            flagLayout.setVisibility(View.GONE);
        }

        // Applies the follow state from the same record, so a reused dialog reflects the new
        // viewer's status.
        updateFollowState(visiterInfo.getFollowstatus());
    }

    /**
     * Self mode shows the button container and divider but hides the anchor follow icon. Guest
     * mode shows only the anchor follow icon. Admin mode shows the divider and the homepage text.
     * homepageText stays hidden in both self and guest modes.
     */
    private void setModeVisibility(int mode) {
        if (mode == MODE_SELF) {
            anchorFollowIcon.setVisibility(View.GONE);
            homepageText.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
        } else if (mode == MODE_GUEST) {
            anchorFollowIcon.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            homepageText.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
        } else if (mode == MODE_ADMIN) {
            anchorFollowIcon.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            homepageText.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        }
    }

    public static class Builder {

        private Context context;
        private ActionClickListener followListener;
        private ActionClickListener homepageListener;
        private int mode;

        public Builder(Context context) {
            this.context = context;
        }

        public void setFollowListener(ActionClickListener onClickListener) {
            followListener = onClickListener;
        }

        public void setHomepageListener(ActionClickListener onClickListener) {
            homepageListener = onClickListener;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Listeners are read when a view is tapped, not at build time, so a listener set on the
         * builder after build is still used by that dialog.
         */
        public UserInfoDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UserInfoDialog dialog = new UserInfoDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.dialog_liveplay_userinfo, null);

            dialog.closeView = (ImageView) layout.findViewById(R.id.iv_close);
            dialog.avatarView = (CircularImage) layout.findViewById(R.id.civ_user_icon);
            dialog.nameView = (TextView) layout.findViewById(R.id.tv_username);
            dialog.signView = (TextView) layout.findViewById(R.id.tv_usersign);
            dialog.homepageLayout = (LinearLayout) layout.findViewById(R.id.ll_homepage);
            dialog.followLayout = (LinearLayout) layout.findViewById(R.id.ll_follow);
            dialog.flagLayout = (LinearLayout) layout.findViewById(R.id.li_flag);
            dialog.sexView = (ImageView) layout.findViewById(R.id.iv_sex);
            dialog.followText = (TextView) layout.findViewById(R.id.tv_follow);
            dialog.followIcon = (ImageView) layout.findViewById(R.id.iv_follow);
            dialog.buttonContainer = (LinearLayout) layout.findViewById(R.id.ll_btncontent);
            dialog.divider = layout.findViewById(R.id.hline);
            dialog.anchorFollowIcon = (ImageView) layout.findViewById(R.id.iv_anchorfollow);
            dialog.homepageText = (TextView) layout.findViewById(R.id.tv_minehomepage);

            dialog.closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The anchor follow icon and the follow row behave the same: they pass the bound
            // profile to followListener without dismissing, which leaves the card open for
            // updateFollowState.
            dialog.anchorFollowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (followListener != null) {
                        followListener.onClick(view, dialog.visiterInfo);
                    }
                }
            });
            dialog.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (followListener != null) {
                        followListener.onClick(view, dialog.visiterInfo);
                    }
                }
            });
            // Homepage taps notify the listener, if any, and then close the card, unlike follow
            // taps.
            dialog.homepageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (homepageListener != null) {
                        homepageListener.onClick(view, dialog.visiterInfo);
                    }
                    dialog.dismiss();
                }
            });
            dialog.homepageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (homepageListener != null) {
                        homepageListener.onClick(view, dialog.visiterInfo);
                    }
                    dialog.dismiss();
                }
            });

            // The layout becomes the dialog's content only here. The lookups above search the
            // inflated layout directly, so they work before this call.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
