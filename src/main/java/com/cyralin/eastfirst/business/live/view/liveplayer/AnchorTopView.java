/*
 * Top bar showing an online count, a follow button and a horizontal list of visitors. The visitor
 * list is one ArrayList created in initViews and handed to VisitorAdapter. setUsersData refills
 * that same list in place and then notifies the adapter. Visitor taps are handled through the
 * adapter's own listener.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.live.ui.adapter.VisitorAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;

import java.util.ArrayList;
import java.util.List;

public class AnchorTopView extends LinearLayout {

    private TextView onlineNumText;
    private HListView visitorsList;
    private TextView followButton;

    /**
     * Shared with the adapter from initViews on; it must be changed in place, not reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<LiveVisiterInfo.VisiterInfo> visitors;
    private VisitorAdapter visitorAdapter;

    public AnchorTopView(Context context) {
        super(context);
        inflate(context, R.layout.layout_liveplay_anchortop, this);
        initViews();
    }

    public AnchorTopView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.layout_liveplay_anchortop, this);
        initViews();
    }

    private void initViews() {
        onlineNumText = (TextView) findViewById(R.id.tv_user_online);
        visitorsList = (HListView) findViewById(R.id.hlv_users);
        followButton = (TextView) findViewById(R.id.tv_follow);

        visitors = new ArrayList<>();
        visitorAdapter = new VisitorAdapter(getContext(), visitors);
        visitorsList.setAdapter(visitorAdapter);
    }

    public void setOnLineNum(int onLineNum) {
        // Example: 12 is shown as 当前：12人.
        onlineNumText.setText("当前：" + onLineNum + "人");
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

    public void setUsersData(List<LiveVisiterInfo.VisiterInfo> visitors) {
        // Cleared before the null check, so passing null or an empty list empties the shown
        // visitors instead of keeping the old ones.
        this.visitors.clear();
        if (visitors != null && visitors.size() > 0) {
            // Copies the entries, so later changes to the caller's list are not shown until the
            // next call.
            this.visitors.addAll(visitors);
        }
        visitorAdapter.notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnViewClickListener clickListener) {
        // Delegates to the adapter created in initViews, which both constructors run first.
        visitorAdapter.setOnUserClickListener(clickListener);
    }

}
