/*
 * Decides whether a channel is the local (city) one and records two events. A local channel shown
 * at a page is saved through LocalChannelStore. A removed one is written into a per-account map
 * stored as an object file. The lazily created instance keeps no fields of its own.
 */
package com.cyralin.eastfirst.business.channel.newschannel.manager;

import android.app.Activity;

import com.cyralin.common.util.storage.ObjectFileStore;
import com.cyralin.eastfirst.business.channel.newschannel.sync.LocalChannelStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 本地（城市）频道的判断与记录
 */
public class ChannelChecker {

    private static ChannelChecker instance;

    public static synchronized ChannelChecker getInstance() {
        if (instance == null) {
            instance = new ChannelChecker();
        }
        return instance;
    }

    /**
     * A local channel carries localColumn "1".
     */
    public boolean isLocalChannel(TitleInfo channelInfo) {
        // A null channel, or any localColumn value other than "1", counts as not local.
        return channelInfo != null && "1".equals(channelInfo.getLocalColumn());
    }

    /**
     * The local channel shown at page becomes the account's local channel.
     */
    public void onChannelSelected(Activity activity, int page) {
        List<TitleInfo> channels = ChannelManager.getInstance().getChannels();
        // Out-of-range pages are ignored: with 5 channels, page 5 or -1 saves nothing.
        if (page >= 0 && page < channels.size() && isLocalChannel(channels.get(page))) {
            new LocalChannelStore().saveLocalChannel(channels.get(page));
        }
    }

    /**
     * Records the removed local channel in files/channeldata/save_delete_local_channel under the
     * account's key, where LocalChannelStore.readDeletedLocalChannel looks for it.
     */
    public void removeLocal(TitleInfo channelInfo) {
        File filesDir = CommonUtils.getContext().getFilesDir();
        if (channelInfo == null || filesDir == null) {
            return;
        }
        String dir = filesDir.getAbsolutePath() + "/channeldata";
        // Logged-out users share one key, and account 123 gets "accid-123". Only one channel is
        // kept per key, so a later removal overwrites the earlier one.
        String key = "accid-";
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            key = key + LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        try {
            // The whole map is loaded, changed and written back. A missing file gives null and a
            // fresh map is started. Any read, cast or write failure is printed, and the removal is
            // not recorded.
            HashMap<String, TitleInfo> maps =
                    (HashMap<String, TitleInfo>) ObjectFileStore.loadObject(dir, "save_delete_local_channel");
            if (maps == null) {
                maps = new HashMap<>();
            }
            maps.put(key, channelInfo);
            ObjectFileStore.saveObject(maps, dir, "save_delete_local_channel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
