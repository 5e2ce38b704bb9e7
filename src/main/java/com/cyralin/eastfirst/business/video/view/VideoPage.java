/*
 * Builds the video page as a vertical layout whose tab row is filled from the fetched column list.
 * loadColumns fetches the columns, showColumns turns each TitleInfo into a clickable tab and opens
 * the first one, and every open puts a new VideoFragment for that column into the list container.
 */
package com.cyralin.eastfirst.business.video.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.video.data.model.VideoChannelModel;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.hktoutiao.toutiao.R;

import java.util.List;

/**
 * The main screen's video page: the video columns (VideoChannelModel) as tabs over the list of the
 * column picked, a VideoFragment shown from this page (from 2).
 */
public class VideoPage extends LinearLayout {
    private static final int FROM_VIDEO_PAGE = 2;
    private final FragmentActivity activity;
    private final LinearLayout tabs;
    private boolean loaded;

    public VideoPage(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.layout_video_page, this, true);
        tabs = (LinearLayout) findViewById(R.id.video_page_tabs);
    }

    /**
     * The columns are fetched when the page is first shown; the first column's list shows.
     */
    public void loadColumns() {
        // The loaded flag turns repeat calls into no-ops while a fetch is running and after it has
        // succeeded.
        if (loaded) {
            return;
        }
        loaded = true;
        new VideoChannelModel().fetchVideoChannel(new BackgroundTask<List<TitleInfo>>() {
            @Override
            public boolean doInBackground(List<TitleInfo> columns) {
                showColumns(columns);
                return true;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the flag on failure lets the next loadColumns call try again.
                loaded = false;
            }
        });
    }

    private void showColumns(List<TitleInfo> columns) {
        // Old tabs are removed first, so a second result does not add a duplicate row of tabs.
        tabs.removeAllViews();
        for (final TitleInfo column : columns) {
            TextView tab = new TextView(activity);
            tab.setText(column.getName());
            // The padding is in pixels: 24 on the left and right, and none on top and bottom.
            tab.setPadding(24, 0, 24, 0);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColumn(column);
                }
            });
            tabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // An empty column list leaves the list area without a fragment.
        if (!columns.isEmpty()) {
            showColumn(columns.get(0));
        }
    }

    private void showColumn(TitleInfo column) {
        // Replacing rather than adding keeps a single fragment in the container, and each tap
        // builds a new VideoFragment; commitNowAllowingStateLoss applies the change at once and
        // does not throw if state was already saved.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_page_list, new VideoFragment(activity, column, FROM_VIDEO_PAGE))
                .commitNowAllowingStateLoss();
    }
}
