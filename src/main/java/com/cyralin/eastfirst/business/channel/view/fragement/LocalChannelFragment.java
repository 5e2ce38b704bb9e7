/*
 * Adds a change-city bar as the list header of the news stream page for the local channel. Picking
 * a city in CityListActivity shows it on the bar, requests the channel list again, and swaps this
 * tab's channel in ChannelManager's shared list for the local channel found in the answer. The
 * list is then saved and the change is signalled. The bar's text is read from
 * AppConfig.currentCity both when the view is built and after a city is picked.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelDataListener;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelChecker;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelListRequester;
import com.cyralin.eastfirst.business.channel.view.widget.ChangeCityView;
import com.cyralin.eastfirst.business.newsstream.view.activity.CityListActivity;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.hktoutiao.toutiao.R;

import java.util.List;

/**
 * 本地频道页：本地频道的新闻列表，列表头的切换城市条打开城市列表，选中的城市显示在条上，
 * 本页换成服务端为该城市答复的本地频道。
 */
public class LocalChannelFragment extends NewsFragment {

    /**
     * Request code that tells the city result apart from others in onActivityResult.
     */
    private static final int REQUEST_CITY = 1;
    private TextView cityText;

    public LocalChannelFragment() {
    }

    private LocalChannelFragment(TitleInfo titleInfo) {
        super(null, titleInfo);
    }

    public static LocalChannelFragment newInstance(TitleInfo titleInfo) {
        return new LocalChannelFragment(titleInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the layout first, because the header is added to its list
        // lv_news_stream.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ChangeCityView changeCity = new ChangeCityView(getActivity());
        cityText = (TextView) changeCity.findViewById(R.id.tv_city_name);
        // With no current city, the bar keeps the text from its layout.
        showCity();
        changeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), CityListActivity.class), REQUEST_CITY);
            }
        });
        ((ListView) root.findViewById(R.id.lv_news_stream)).addHeaderView(changeCity);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            showCity();
            // The channels are asked for again with the chosen city; this tab takes the local
            // channel answered for it.
            new ChannelListRequester().requestChannelList(new ChannelDataListener() {
                @Override
                public void onChannelData(List<TitleInfo> userChannels, List<TitleInfo> allChannels) {
                    takeLocalChannel(allChannels);
                }
            }, true);
        }
    }

    /**
     * The answered local channel replaces this tab's channel in the user's list, which is saved,
     * and the tab is built anew for it (codes 177 and 18).
     */
    private void takeLocalChannel(List<TitleInfo> answered) {
        List<TitleInfo> channels = ChannelManager.getInstance().getChannels();
        // Looked up by equality with this tab's channel; if that channel is no longer in the list,
        // index is -1 and nothing is replaced.
        int index = channels.indexOf(getTitleInfo());
        for (TitleInfo channel : answered) {
            // Only the first local channel in the answer is taken, since the method returns right
            // after. For example, if this tab sits at index 2 and the answer lists two local
            // channels, the first replaces entry 2 and the second is ignored.
            if (index >= 0 && ChannelChecker.getInstance().isLocalChannel(channel)) {
                channels.set(index, channel);
                // The page cached under the old channel's name is dropped before the list is saved
                // and code 18 is sent.
                ChannelManager.getInstance().removeFromCache(getTitleInfo());
                ChannelManager.getInstance().saveChannelList(channels);
                ChannelManager.getInstance().notifyChannelChanged(18);
                return;
            }
        }
    }

    private void showCity() {
        if (!TextUtils.isEmpty(AppConfig.currentCity)) {
            cityText.setText(AppConfig.currentCity);
        }
    }
}
