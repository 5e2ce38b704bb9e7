/*
 * Edits the user's subscribed channel list held by ChannelManager, inserting a channel (optionally
 * filling in its column type, badge and type first) or removing one. Each edit changes the list
 * returned by getChannels in place, saves it with saveChannelList and saveChannelCache, and only
 * then calls notifyChannelChanged(18). Every method does nothing when the channel is null or the
 * current list is null or empty.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.pinyin.PinyinUtils;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelChecker;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

public class ChannelListEditor {

    /**
     * Inserts at position 2 with the badge shown. If the list holds only one or two channels,
     * index 2 is not below the size, so the channel is appended instead.
     */
    public void addChannel(TitleInfo channelInfo) {
        insertChannelWithBadge(channelInfo, 2, true);
    }

    public void insertChannelAt(
            TitleInfo channelInfo,
            int index) {
        List<TitleInfo> channelList =
                ChannelManager.getInstance().getChannels();
        if (channelInfo != null
                && channelList != null
                && channelList.size() != 0) {
            // List.contains decides whether the channel is a duplicate, so TitleInfo's equality
            // rule applies. A duplicate causes no save and no notification.
            if (!channelList.contains(channelInfo)) {
                // An index equal to or beyond the size appends: with 4 channels and index 6 the
                // channel goes last. A negative index still passes this test, and List.add then
                // throws.
                if (channelList.size() > index) {
                    channelList.add(index, channelInfo);
                } else {
                    channelList.add(channelInfo);
                }
                ChannelManager.getInstance().saveChannelList(channelList);
                ChannelManager.getInstance().saveChannelCache(channelList);
                ChannelManager.getInstance().notifyChannelChanged(18);
            }
        }
    }

    /**
     * Unlike insertChannelAt, sets the column type, badge flag and type on the caller's own object
     * before inserting. That same object is the one stored in the list.
     */
    public void insertChannelWithBadge(
            TitleInfo channelInfo,
            int index,
            boolean showBadge) {
        List<TitleInfo> channelList =
                ChannelManager.getInstance().getChannels();
        if (channelInfo != null
                && channelList != null
                && channelList.size() != 0) {
            if (!channelList.contains(channelInfo)) {
                if (ChannelManager.getInstance().isServerChannel(channelInfo)) {
                    channelInfo.setColumntype(0);
                    channelInfo.setShowbadge(showBadge);
                    String type = ChannelManager.getInstance().getServerChannelType(channelInfo);
                    channelInfo.setType(type);
                } else {
                    // custom channels use the pinyin of their name as type
                    channelInfo.setColumntype(1);
                    channelInfo.setShowbadge(showBadge);
                    channelInfo.setType(PinyinUtils.getPinyin(channelInfo.getName()));
                }
                // Runs after either branch. A channel whose name equals the channel_name_meinv
                // string always ends with type "meinv" and column type 0, overriding the pinyin
                // type a custom channel would get.
                if (CommonUtils.getString5(R.string.channel_name_meinv).equals(channelInfo.getName())) {
                    channelInfo.setType("meinv");
                    channelInfo.setColumntype(0);
                }
                if (channelList.size() > index) {
                    channelList.add(index, channelInfo);
                } else {
                    channelList.add(channelInfo);
                }
                ChannelManager.getInstance().saveChannelList(channelList);
                ChannelManager.getInstance().saveChannelCache(channelList);
                ChannelManager.getInstance().notifyChannelChanged(18);
            }
        }
    }

    public void removeChannel(TitleInfo channelInfo) {
        List<TitleInfo> channelList =
                ChannelManager.getInstance().getChannels();
        if (channelInfo != null
                && channelList != null
                && channelList.size() != 0) {
            // A channel with localColumn "1" is also removed from ChannelChecker's local record,
            // whether or not it is in the list.
            if ("1".equals(channelInfo.getLocalColumn())) {
                ChannelChecker.getInstance().removeLocal(channelInfo);
            }
            if (channelList.contains(channelInfo)) {
                channelList.remove(channelInfo);
            }
            // Unlike the insert methods, saving, removeFromCache and notification run even when
            // the channel was not in the list.
            ChannelManager.getInstance().saveChannelList(channelList);
            ChannelManager.getInstance().saveChannelCache(channelList);
            ChannelManager.getInstance().removeFromCache(channelInfo);
            ChannelManager.getInstance().notifyChannelChanged(18);
        }
    }
}
