/*
 * Lets the user pick among the channels from ChannelManager and start or cancel the offline
 * download run by the shared OffLineDownloadManager, then shows its progress. onCreate builds one
 * CheckBox per channel, keeping boxes and channels index-aligned, and registers the activity as a
 * listener; onDestroy removes it. The start button cancels a running download; otherwise it
 * refills the manager's channel list from the checked boxes and starts.
 */
package com.cyralin.eastfirst.business.offdownload.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.offdownload.core.OffLineDownloadManager;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载: the user picks channels among their channels and starts the download; the screen
 * shows the channel and article progress and the result.
 */
public class OffLineDownloadActivity extends BaseActivity implements OffLineDownloadManager.Listener {

    /**
     * boxes.get(i) is the check box for channels.get(i); both lists are filled together in
     * onCreate and never changed after.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<TitleInfo> channels = new ArrayList<>();
    private TextView progressText;
    private OffLineDownloadManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_download);
        progressText = (TextView) findViewById(R.id.tv_offline_progress);
        LinearLayout channelLayout = (LinearLayout) findViewById(R.id.ll_offline_channels);
        // A null channel list leaves the screen with no boxes.
        if (ChannelManager.getInstance().getChannels() != null) {
            channels.addAll(ChannelManager.getInstance().getChannels());
        }
        for (TitleInfo channel : channels) {
            CheckBox box = new CheckBox(this);
            box.setText(channel.getName());
            channelLayout.addView(box);
            boxes.add(box);
        }
        manager = OffLineDownloadManager.getInstance();
        manager.addListener(this);
        findViewById(R.id.tv_offline_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: a running download is cancelled instead of being
                // started again.
                if (manager.isDownloading()) {
                    manager.cancelDownload();
                    return;
                }
                // Clearing the manager's list first keeps channels from an earlier run out of this
                // one; with nothing checked, startDownload gets an empty list.
                manager.getChannels().clear();
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        manager.addChannel(channels.get(i));
                    }
                }
                manager.startDownload();
            }
        });
    }

    @Override
    public void singelNewsFinished(OffLineDownLoadInfo info) {
        progressText.setText(getString(R.string.offline_progress, info.getChannelName(), info.getPercent(),
                info.getProgress()));
    }

    @Override
    public void singelChannelFinished(OffLineDownLoadInfo info) {
        // A finished channel shows the same progress line as a finished article.
        singelNewsFinished(info);
    }

    @Override
    public void allChannelFinished(OffLineDownLoadInfo info) {
        progressText.setText(info.isDownLoadAllFinisnedSuccess() ? R.string.offline_done : R.string.offline_failed);
    }

    @Override
    protected void onDestroy() {
        // The manager is a shared instance, so the listener is removed to stop callbacks reaching
        // a destroyed screen.
        manager.removeListener(this);
        super.onDestroy();
    }
}
