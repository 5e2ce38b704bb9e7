/*
 * Lets the user edit their channel tabs in two grids. Tapping one of the user's channels removes
 * it unless it must stay; tapping a channel from the rest of the full list adds it; each change
 * redraws both grids. The user's grid reads ChannelManager's shared list directly, so grid
 * positions match that list's indices, and edits go through ChannelListEditor. The second grid is
 * rebuilt from the full (vertical) list kept by VerticalChannelLoader, which is fetched on
 * creation so the grids refresh when it arrives.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelListCallback;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelListEditor;
import com.cyralin.eastfirst.business.channel.newschannel.sync.VerticalChannelLoader;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：点击“我的频道”删除，点击“更多频道”添加
 */
public class NewsChannelActivity extends BaseActivity {

    /**
     * Channels shown in the second grid, kept in the same order as moreAdapter's names so that a
     * click position indexes this list.
     */
    private final List<TitleInfo> moreChannels = new ArrayList<>();
    private ArrayAdapter<String> myAdapter;
    private ArrayAdapter<String> moreAdapter;
    private final ChannelListEditor editor = new ChannelListEditor();
    private final VerticalChannelLoader verticalLoader = new VerticalChannelLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        GridView myGrid = (GridView) findViewById(R.id.grid_my_channels);
        GridView moreGrid = (GridView) findViewById(R.id.grid_more_channels);
        myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        moreAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        myGrid.setAdapter(myAdapter);
        moreGrid.setAdapter(moreAdapter);
        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto the shared list because refreshLists adds the
                // names in that list's order.
                TitleInfo channel = ChannelManager.getInstance().getChannels().get(position);
                if (isRemovable(channel)) {
                    editor.removeChannel(channel);
                    refreshLists();
                }
            }
        });
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editor.addChannel(moreChannels.get(position));
                refreshLists();
            }
        });
        findViewById(R.id.tv_channel_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Filling the grids here lets the user's channels appear before the full list has been
        // fetched.
        refreshLists();
        // The full channel list: the stored one at once, the server's when it comes.
        verticalLoader.fetchVerticalList(new ChannelListCallback() {
            @Override
            public void onListLoaded(List<TitleInfo> channels) {
                refreshLists();
            }
        });
    }

    /**
     * 热门 and 港闻 always stay (ChannelMerger.ensureDefaultChannels), and so does a force-added
     * channel that the server marks as not deletable.
     */
    private boolean isRemovable(TitleInfo channel) {
        if ("toutiao".equals(channel.getType()) || "xianggang".equals(channel.getType())) {
            return false;
        }
        // For example, a force-added channel whose deletable flag is false gives !true || false =
        // false, so tapping it does nothing.
        return !channel.isThisForceAddChannel() || channel.isThisForceAddChannelDeleteble();
    }

    /**
     * The user's channels, then every channel of the full (vertical) list the user does not have.
     */
    private void refreshLists() {
        List<TitleInfo> mine = ChannelManager.getInstance().getChannels();
        myAdapter.clear();
        for (TitleInfo channel : mine) {
            myAdapter.add(channel.getName());
        }
        moreChannels.clear();
        List<TitleInfo> all = new ArrayList<>();
        // A fresh empty list is handed to restoreVerticalList on every refresh, so the second grid
        // is computed from whatever that list holds after the call.
        verticalLoader.restoreVerticalList(all);
        for (TitleInfo channel : all) {
            // contains relies on TitleInfo.equals, the same test ChannelManager uses with indexOf,
            // so a channel counts as the user's if an equal entry is in their list.
            if (!mine.contains(channel)) {
                moreChannels.add(channel);
            }
        }
        moreAdapter.clear();
        for (TitleInfo channel : moreChannels) {
            moreAdapter.add(channel.getName());
        }
    }
}
