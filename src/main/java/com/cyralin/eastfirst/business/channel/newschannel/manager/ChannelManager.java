package com.cyralin.eastfirst.business.channel.newschannel.manager;

import com.cyralin.common.util.file.CacheHelper;
import com.cyralin.common.util.storage.ObjectFileStore;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelMerger;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelControlCallback;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelDataListener;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelListRequester;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelServerSync;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelSyncManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 频道管理：持有用户的频道列表、全部频道及服务端的频道控制列表
 */
public class ChannelManager {

    private static ChannelManager instance;

    /**
     * The user's channels (the tabs). getChannels hands out this list itself, so editors change it
     * in place and then save it.
     */
    private final List<TitleInfo> channels = new ArrayList<>();
    private final List<TitleInfo> allChannels = new ArrayList<>();
    private final List<ServerAddChannelInfo> serverAddList = new ArrayList<>();
    private final List<TitleInfo> forceDeleteList = new ArrayList<>();
    private final List<TitleInfo> hotList = new ArrayList<>();

    private final ChannelSyncManager syncManager = new ChannelSyncManager();

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    private ChannelManager() {
    }

    public List<TitleInfo> getChannels() {
        return channels;
    }

    /**
     * Loads the channels from what is stored for the account; when nothing is stored they are
     * requested from the server. The listener gets the user's and all channels on the main
     * thread, empty lists on failure. The control lists are refreshed for the next merge.
     */
    public void requestChannels(final ChannelDataListener listener, final boolean synchronous) {
        syncManager.loadChannelsFromCache(serverAddList, forceDeleteList, hotList);
        final ChannelListRequester requester = new ChannelListRequester();
        requester.fetchChannelList(new ChannelDataListener() {
            private boolean answered;

            @Override
            public void onChannelData(List<TitleInfo> userChannels, List<TitleInfo> all) {
                // fetchChannelList may report a second time from its error path.
                if (answered) {
                    return;
                }
                answered = true;
                if (userChannels != null && userChannels.size() > 0) {
                    onChannelsLoaded(userChannels, all, listener);
                } else {
                    requester.requestChannelList(new ChannelDataListener() {
                        @Override
                        public void onChannelData(List<TitleInfo> userChannels, List<TitleInfo> all) {
                            onChannelsLoaded(userChannels, all, listener);
                        }
                    }, synchronous);
                }
            }
        });
        syncManager.fetchServerChannelControl(new ChannelControlCallback() {
            @Override
            public void onChannelControl(List<ServerAddChannelInfo> forceAdd,
                    List<TitleInfo> forceDelete, List<TitleInfo> hot) {
                syncManager.loadChannelsFromCache(serverAddList, forceDeleteList, hotList);
            }
        });
    }

    private void onChannelsLoaded(final List<TitleInfo> userChannels, final List<TitleInfo> all,
            final ChannelDataListener listener) {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (userChannels != null && userChannels.size() > 0) {
                    channels.clear();
                    channels.addAll(ChannelMerger.ensureDefaultChannels(new ArrayList<>(userChannels)));
                }
                if (all != null && all.size() > 0) {
                    allChannels.clear();
                    allChannels.addAll(all);
                }
                if (listener != null) {
                    listener.onChannelData(userChannels == null || userChannels.isEmpty()
                            ? new ArrayList<TitleInfo>() : channels, allChannels);
                }
            }
        });
    }

    /**
     * Stores the list for the account; a logged-in user's list also goes to the server.
     */
    public void saveChannelList(List<TitleInfo> channelList) {
        if (channelList == null) {
            return;
        }
        if (channelList != channels) {
            channels.clear();
            channels.addAll(channelList);
        }
        ChannelMerger.saveAccidChannels(channelList);
        new ChannelServerSync().uploadChannelList(channelList);
    }

    /**
     * Writes the list into the "channel_sync" file under the account's key, the file that
     * ChannelMerger falls back to when the table holds no list.
     */
    public void saveChannelCache(List<TitleInfo> channelList) {
        if (channelList == null) {
            return;
        }
        try {
            String dir = CacheHelper.getDirPath(CommonUtils.getContext(), "data");
            HashMap<String, List<TitleInfo>> map =
                    (HashMap<String, List<TitleInfo>>) ObjectFileStore.loadObject(dir, "channel_sync");
            if (map == null) {
                map = new HashMap<>();
            }
            String key = "accid-";
            if (DeviceInfo.isLoggedIn()) {
                key = key + DeviceInfo.getAccid();
            }
            map.put(key, new ArrayList<>(channelList));
            ObjectFileStore.saveObject(map, dir, "channel_sync");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the tab view to drop the page it keeps for this channel (code 177, keyed by name_gbk).
     */
    public void removeFromCache(TitleInfo channelInfo) {
        if (channelInfo != null && channelInfo.getName_gbk() != null) {
            MessageNotifier.getInstance().postMessage(
                    new NotifyMsgEntity(177, channelInfo.getName_gbk(), null));
        }
    }

    public void notifyChannelChanged(int code) {
        MessageNotifier.getInstance().notifyWithCode(code);
    }

    /**
     * Replaces the equal entry of the user's list and stores the list (e.g. a cleared badge).
     */
    public void updateChannel(TitleInfo channelInfo) {
        int index = channels.indexOf(channelInfo);
        if (index >= 0) {
            channels.set(index, channelInfo);
            ChannelMerger.saveAccidChannels(channels);
        }
    }

    public boolean isServerChannel(TitleInfo channelInfo) {
        return allChannels.contains(channelInfo);
    }

    public String getServerChannelType(TitleInfo channelInfo) {
        int index = allChannels.indexOf(channelInfo);
        return index >= 0 ? allChannels.get(index).getType() : channelInfo.getType();
    }

    public boolean containsChannel(TitleInfo channelInfo) {
        return allChannels.contains(channelInfo);
    }

    public List<ServerAddChannelInfo> getServerAddList() {
        return serverAddList;
    }

    public List<TitleInfo> getForceDeleteList() {
        return forceDeleteList;
    }

    /**
     * The force-added channels that this account removed.
     */
    public List<TitleInfo> getForceAddList() {
        return syncManager.getForceDeleteHistory();
    }
}
