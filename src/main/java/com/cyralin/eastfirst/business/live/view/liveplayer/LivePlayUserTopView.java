/*
 * Viewer-side top bar with an avatar and name, an online count, a follow button and a horizontal
 * visitor list. Avatar and follow taps go to one listener with ACTION_ANCHOR or ACTION_FOLLOW.
 * Visitor taps go through VisitorAdapter's own listener. The visitor list is a single ArrayList
 * shared with the adapter and refilled in place by setUsersData. The name and avatar setters
 * ignore empty input and leave what was shown before.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.ui.adapter.VisitorAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;

import java.util.ArrayList;
import java.util.List;

public class LivePlayUserTopView extends LinearLayout {

    private TextView anchorNameText;
    private TextView onlineNumText;
    private TextView followButton;
    private CircularImage anchorIcon;
    private HListView usersList;
    /**
     * Receives both avatar and follow taps, told apart by the action code; null drops them.
     */
    private OnViewClickListener anchorClickListener;
    /**
     * Shared with the adapter from initViews on; must be changed in place, not reassigned.
     */
    private List<LiveVisiterInfo.VisiterInfo> visitors;

    /**
     * Action codes for the avatar and follow listener: 0 for the avatar, 1 for follow.
     */
    public static final int ACTION_ANCHOR = 0;
    public static final int ACTION_FOLLOW = 1;

    private VisitorAdapter visitorAdapter;

    public LivePlayUserTopView(Context context) {
        super(context);
        inflate(context, R.layout.layout_liveplay_usertop, this);
        initViews();
    }

    public LivePlayUserTopView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.layout_liveplay_usertop, this);
        initViews();
    }

    private void initViews() {
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);
        onlineNumText = (TextView) findViewById(R.id.tv_user_online);
        followButton = (TextView) findViewById(R.id.tv_follow);
        anchorIcon = (CircularImage) findViewById(R.id.civ_anchor_icon);
        usersList = (HListView) findViewById(R.id.hlv_users);
        visitors = new ArrayList<>();
        visitorAdapter = new VisitorAdapter(getContext(), visitors);
        usersList.setAdapter(visitorAdapter);

        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anchorClickListener != null) {
                    anchorClickListener.onClick(view, ACTION_FOLLOW);
                }
            }
        });

        anchorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (anchorClickListener != null) {
                    anchorClickListener.onClick(view, ACTION_ANCHOR);
                }
            }
        });
    }

    // A value of 1 hides the follow button
    public void setFollowVisibility(int visibility) {
        // Any value other than 1, including 0, shows the button.
        if (visibility == 1) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    public void setAnchorName(String anchorName) {
        // Null or empty names are skipped, so the previous text stays.
        if (!TextUtils.isEmpty(anchorName)) {
            String name = anchorName;
            // Names longer than 5 characters are cut to the first 5 plus an ellipsis: "ABCDEFG"
            // shows "ABCDE...", while "ABCDE" is shown as is.
            if (anchorName.length() > 5) {
                name = anchorName.substring(0, 5) + "...";
            }
            anchorNameText.setText(name);
        }
    }

    public void setOnLineNum(int onLineNum) {
        // Example: 12 is shown as 12人.
        onlineNumText.setText(onLineNum + "人");
    }

    public void setAnchorIcon(String anchorIconUrl) {
        // An empty URL skips loading and keeps the current image; otherwise headicon_default is
        // passed as the fallback image.
        if (!TextUtils.isEmpty(anchorIconUrl)) {
            ImageLoader.loadWithFallback(getContext(),anchorIcon, anchorIconUrl,
                    R.drawable.headicon_default);
        }
    }

    public void setUsersData(List<LiveVisiterInfo.VisiterInfo> visitors) {
        // Cleared first, so null leaves the list empty; a non-null list has its entries copied in.
        this.visitors.clear();
        if (visitors != null && visitors.size() >= 0) {
            this.visitors.addAll(visitors);
        }
        visitorAdapter.notifyDataSetChanged();
    }

    public void setOnAnchorLayoutClickListener(OnViewClickListener clickListener) {
        // Replaces any earlier listener; null turns off avatar and follow callbacks.
        this.anchorClickListener = clickListener;
    }

    public void setOnUserClickListener(OnViewClickListener clickListener) {
        // Goes straight to the adapter, which handles visitor taps itself.
        visitorAdapter.setOnUserClickListener(clickListener);
    }
}
