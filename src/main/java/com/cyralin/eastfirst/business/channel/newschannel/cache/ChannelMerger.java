/*
 * Builds and stores the per-account channel list by merging a locally cached list with
 * server-driven additions and removals, and keeps the server channel list cached beside it.
 * syncChannelLists is the main path. It loads the account's cached channels (database first, then
 * an older object-file map), swaps in matching channel objects from ChannelManager, removes and
 * then inserts forced channels, drops duplicates, saves the result under the account key and fills
 * the caller's lists. storeServerChannels writes a server response through the same account key
 * that loadAccidChannels and saveAccidChannels share. ensureDefaultChannels separately pins two
 * system channels to the front of a list.
 */
package com.cyralin.eastfirst.business.channel.newschannel.cache;

import android.text.TextUtils;

import com.cyralin.common.util.file.CacheHelper;
import com.cyralin.common.util.storage.ObjectFileStore;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.database.ServerChannelDao;
import com.cyralin.eastfirst.common.database.ChannelSubscribeDao;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CharsetUtil;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 频道列表合并与排序助手
 * 负责将本地缓存、服务端数据与默认频道进行融合及排序
 */
public class ChannelMerger {
    /**
     * Channel type value that marks a picture channel; isPictureChannel compares against this same
     * string.
     */
    private static final String PICTURE_TYPE = "tupian";

    /**
     * 合并本地缓存的账号频道与服务端强制添加、删除的频道，并读取服务端频道缓存
     *
     * @param targetList  接收合并后的频道列表
     * @param compareList 接收服务端频道缓存
     */
    public static void syncChannelLists(List<TitleInfo> targetList, List<TitleInfo> compareList) {
        // Both outputs must be non-null. Any exception in the merge is printed and swallowed, so
        // targetList may already be refilled while compareList is not.
        if (targetList != null && compareList != null) {
            try {
                List<TitleInfo> couldWriteCache = loadAccidChannels();
                // A missing or empty cache ends the sync without touching either list, so
                // compareList is refreshed only when an account list exists.
                if (couldWriteCache != null && couldWriteCache.size() != 0) {
                    // Steps run in a fixed order. Cached entries are swapped for ChannelManager's
                    // objects, force-add types are removed, and server additions are inserted at
                    // their indexes. Duplicates by TitleInfo.equals are dropped last, so an
                    // inserted channel equal to an existing one keeps only its first position.
                    couldWriteCache = applyLocalColumns(couldWriteCache);
                    removeChannelsFromList(couldWriteCache);
                    addForcedChannels(couldWriteCache);
                    couldWriteCache = removeDuplicates(couldWriteCache);
                    // The merged list is saved before the caller's list is replaced, so the next
                    // sync starts from this result.
                    saveAccidChannels(couldWriteCache);
                    if (couldWriteCache != null) {
                        targetList.clear();
                        targetList.addAll(couldWriteCache);
                    }

                    List<TitleInfo> result = loadServerChannels();
                    if (result != null) {
                        compareList.clear();
                        compareList.addAll(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地读取当前账号的频道列表
     */
    private static List<TitleInfo> loadAccidChannels() {
        // Account key: the logged-in accid, or the shared default_accid when logged out.
        // saveAccidChannels uses the same rule, so reads and writes meet.
        String accid = "default_accid";
        if (DeviceInfo.isLoggedIn()) {
            accid = DeviceInfo.getAccid();
        }

        List<TitleInfo> couldWriteCache = ChannelSubscribeDao.getInstance(CommonUtils.getContext()).loadChannels(accid);
        // A logged-in user with no saved list falls back to the logged-out list. For example, the
        // first sync after login starts from the channels saved while logged out.
        if (!"default_accid".equals(accid) && (couldWriteCache == null || couldWriteCache.size() == 0)) {
            couldWriteCache = ChannelSubscribeDao.getInstance(CommonUtils.getContext()).loadChannels("default_accid");
        }

        if (couldWriteCache != null && couldWriteCache.size() > 0) {
            return couldWriteCache;
        }

        // Fallback source: a HashMap stored as the object file channel_sync in the data cache
        // directory, keyed by accid- plus the accid, or plain accid- when logged out. A logged-in
        // miss again falls back to the accid- entry. A failed read is printed, and the database
        // result (null or empty) is returned.
        try {
            String keysPre = "accid-";
            if (DeviceInfo.isLoggedIn()) {
                keysPre = keysPre + DeviceInfo.getAccid();
            }

            HashMap<String, List<TitleInfo>> apkListCheckcode = (HashMap<String, List<TitleInfo>>) ObjectFileStore.loadObject(CacheHelper.getDirPath(CommonUtils.getContext(), "data"), "channel_sync");
            if (apkListCheckcode != null) {
                couldWriteCache = apkListCheckcode.get(keysPre);
                if (!"accid-".equals(keysPre) && (couldWriteCache == null || couldWriteCache.size() == 0)) {
                    couldWriteCache = apkListCheckcode.get("accid-");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return couldWriteCache;
    }

    /**
     * 读取服务端频道列表缓存
     */
    private static List<TitleInfo> loadServerChannels() {
        // Reads the server list from the database under key server. Only when that is null or
        // empty does it read the object file serverchannel under filesDir/channeldata, and a
        // failed file read returns the database result.
        List<TitleInfo> couldWriteCache = ServerChannelDao.getInstance(CommonUtils.getContext()).getTitleList("server");
        if (couldWriteCache == null || couldWriteCache.size() <= 0) {
            try {
                File file = CommonUtils.getContext().getFilesDir();
                if (file != null) {
                    couldWriteCache = (List<TitleInfo>) ObjectFileStore.loadObject(file.getAbsolutePath() + "/channeldata", "serverchannel");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return couldWriteCache;
    }

    /**
     * 保存服务端频道数据
     *
     * @param channels    全部频道
     * @param channelData 接收全部频道，并作为服务端频道保存
     * @param localList   接收 isup 为 1 的频道，并按账号保存
     */
    public static void storeServerChannels(List<TitleInfo> channels, List<TitleInfo> channelData, List<TitleInfo> localList) {
        // Every entry of channels is appended to channelData, and entries with isup equal to 1 are
        // also appended to localList. Entries already in either list stay and are saved with them.
        // channelData is stored as the server list and localList as the current account's list; a
        // save failure is printed and swallowed.
        if (channels != null && channelData != null && localList != null) {
            for (TitleInfo info : channels) {
                if (info.getIsup() == 1) {
                    localList.add(info);
                }
            }

            channelData.addAll(channels);

            try {
                ServerChannelDao.getInstance(CommonUtils.getContext()).saveChannel("server", channelData);
                saveAccidChannels(localList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按账号保存频道列表
     */
    public static void saveAccidChannels(List<TitleInfo> channel) {
        // A null list is not saved; an empty list is passed to the DAO as is.
        if (channel != null) {
            String accid = "default_accid";
            if (DeviceInfo.isLoggedIn()) {
                accid = DeviceInfo.getAccid();
            }

            ChannelSubscribeDao.getInstance(CommonUtils.getContext()).saveChannels(accid, channel);
        }
    }

    /**
     * 按顺序去重，避免相同频道重复出现
     */
    private static List<TitleInfo> removeDuplicates(List<TitleInfo> channelExist) {
        // Keeps the first occurrence of each entry by TitleInfo.equals and preserves order, e.g.
        // [A, B, A, C] becomes [A, B, C]. The check is a linear contains, so cost grows
        // quadratically with list size. Null input gives null.
        List<TitleInfo> couldWriteCache = null;
        if (channelExist != null) {
            couldWriteCache = new ArrayList<>();

            for (TitleInfo info : channelExist) {
                if (!couldWriteCache.contains(info)) {
                    couldWriteCache.add(info);
                }
            }
        }

        return couldWriteCache;
    }

    /**
     * 判断是否为图片频道
     */
    public static boolean isPictureChannel(TitleInfo channelInfo) {
        // A null channel is never a picture channel.
        return channelInfo == null ? false : "tupian".equals(channelInfo.getType());
    }

    /**
     * For each cached entry that equals one in ChannelManager's current list, the manager's object
     * takes its slot after receiving the cached entry's localColumn. The manager's object itself
     * is modified. E.g. cached [A(local 3), B] with the manager holding A2 equal to A gives
     * [A2(local 3), B]. Unmatched entries, or a null manager list, leave slots unchanged.
     */
    private static List<TitleInfo> applyLocalColumns(List<TitleInfo> serverList) {
        if (serverList == null) {
            return null;
        } else {
            List<TitleInfo> localList = ChannelManager.getInstance().getChannels();

            for (int j = 0; j < serverList.size(); ++j) {
                TitleInfo channelInfo = serverList.get(j);
                if (localList != null && localList.contains(channelInfo)) {
                    int i = localList.indexOf(channelInfo);
                    TitleInfo info = localList.get(i);
                    info.setLocalColumn(channelInfo.getLocalColumn());
                    serverList.set(j, info);
                }
            }

            return serverList;
        }
    }

    /**
     * Inserts or replaces channels from ChannelManager's server-add list. Matches are searched in
     * a snapshot taken before any insertion, so channels added in this loop are not matched by
     * later entries.
     */
    private static void addForcedChannels(List<TitleInfo> channelList) {
        if (channelList != null) {
            List<ServerAddChannelInfo> forceAddList = ChannelManager.getInstance().getServerAddList();
            if (forceAddList != null) {
                List<TitleInfo> copy = new ArrayList<>();
                copy.addAll(channelList);
                List<TitleInfo> forceDeleteList = ChannelManager.getInstance().getForceDeleteList();

                for (ServerAddChannelInfo forceInfo : forceAddList) {
                    TitleInfo forcedChannel = toTitleInfo(forceInfo);
                    boolean hasChannel = false;
                    boolean forceChannel = false;
                    boolean notDeletable = false;
                    TitleInfo existingChannel = null;
                    Iterator<TitleInfo> copyIterator = copy.iterator();

                    // Finding an existing channel: a columntype 0 entry matches by name or by
                    // type, and a columntype 1 entry matches by name only. A columntype 1 entry
                    // with the same type but another name ends the search with no match, even if a
                    // later entry would match. Entries with other columntypes are skipped.
                    while (copyIterator.hasNext()) {
                        TitleInfo info = copyIterator.next();
                        String name = info.getName();
                        String type = info.getType();
                        if (info.getColumntype() == 0) {
                            if (!TextUtils.isEmpty(name) && name.equals(forcedChannel.getName())) {
                                hasChannel = true;
                                existingChannel = info;
                                break;
                            }

                            if (!TextUtils.isEmpty(type) && type.equals(forcedChannel.getType())) {
                                hasChannel = true;
                                existingChannel = info;
                                break;
                            }
                            continue;
                        }

                        if (info.getColumntype() == 1) {
                            if (!TextUtils.isEmpty(name) && name.equals(forcedChannel.getName())) {
                                hasChannel = true;
                                existingChannel = info;
                                break;
                            }

                            // columntype 为 1 且仅类型相同时，视为尚未添加
                            if (!TextUtils.isEmpty(type) && type.equals(forcedChannel.getType())) {
                                hasChannel = false;
                                existingChannel = null;
                                break;
                            }
                        }
                    }

                    try {
                        // A forced channel whose type also appears in ChannelManager's
                        // force-delete list is flagged. notDeletable is true only when the server
                        // entry's delable is the string 0.
                        if (forceDeleteList != null) {
                            for (TitleInfo deleteInfo : forceDeleteList) {
                                String deleteTypeId = deleteInfo.getType();
                                if (!TextUtils.isEmpty(deleteTypeId) && deleteTypeId.equals(forcedChannel.getType())) {
                                    forceChannel = true;
                                    notDeletable = "0".equals(forceInfo.getDelable());
                                    break;
                                }
                            }
                        }

                        // idx stays -1 when the server index is missing or not a number, and any
                        // idx of 0 or less skips the entry entirely.
                        int idx = -1;
                        try {
                            idx = Integer.parseInt(forceInfo.getIdx());
                        } catch (Exception parseError) {
                            parseError.printStackTrace();
                        }

                        if (idx > 0) {
                            // An existing channel is replaced in place by the forced one. It keeps
                            // the existing badge flag unless its type is in the delete list, in
                            // which case the badge is cleared. A match at index 0, or one no
                            // longer found in channelList, is left as it was.
                            if (hasChannel) {
                                if (forceChannel) {
                                    forcedChannel.setShowbadge(false);
                                } else {
                                    forcedChannel.setShowbadge(existingChannel.isShowbadge());
                                }

                                int index = channelList.indexOf(existingChannel);
                                if (index > 0) {
                                    channelList.set(index, forcedChannel);
                                }
                                continue;
                            }

                            // A new channel whose type is in the delete list is inserted, with its
                            // badge cleared, only when it is not deletable; otherwise it is
                            // dropped.
                            if (forceChannel) {
                                if (notDeletable) {
                                    forcedChannel.setShowbadge(false);
                                    if (channelList.size() > idx) {
                                        channelList.add(idx, forcedChannel);
                                        continue;
                                    } else {
                                        channelList.add(forcedChannel);
                                        continue;
                                    }
                                }
                            } else if (channelList.size() > idx) {
                                // A new channel not in the delete list goes to position idx when
                                // the list is longer than idx, otherwise it is appended. With five
                                // entries, idx 3 makes it the fourth entry and idx 7 appends it.
                                channelList.add(idx, forcedChannel);
                                continue;
                            } else {
                                channelList.add(forcedChannel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For each entry of ChannelManager's force-add list, removes from channelList the first
     * columntype 0 entry with the same type. Iterating over a copy lets channelList shrink without
     * disturbing the loop. Columntype 1 entries are never removed.
     */
    private static void removeChannelsFromList(List<TitleInfo> channelList) {
        if (channelList != null) {
            List<TitleInfo> forceAddList = ChannelManager.getInstance().getForceAddList();
            if (forceAddList != null) {
                List<TitleInfo> copy = new ArrayList<>();
                copy.addAll(channelList);
                Iterator<TitleInfo> addIterator = forceAddList.iterator();

                while (addIterator.hasNext()) {
                    TitleInfo channel = addIterator.next();
                    Iterator<TitleInfo> copyIterator = copy.iterator();

                    while (copyIterator.hasNext()) {
                        TitleInfo info = copyIterator.next();
                        if (info.getColumntype() == 0) {
                            String typeId = info.getType();
                            if (!TextUtils.isEmpty(typeId) && typeId.equals(channel.getType())) {
                                channelList.remove(info);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a forced channel with columntype 0 and its badge shown. It is deletable only when
     * delable is the string 1, so any other value, including null, marks it non-deletable. Null
     * input gives null.
     */
    private static TitleInfo toTitleInfo(ServerAddChannelInfo serverAddChannelInfo) {
        TitleInfo titleInfo = null;
        if (serverAddChannelInfo != null) {
            titleInfo = new TitleInfo();
            titleInfo.setType(serverAddChannelInfo.getType());
            titleInfo.setName(serverAddChannelInfo.getName());
            titleInfo.setUrl(serverAddChannelInfo.getUrl());
            titleInfo.setColumntype(0);
            titleInfo.setShowbadge(true);
            titleInfo.setThisForceAddChannel(true);
            if ("1".equals(serverAddChannelInfo.getDelable())) {
                titleInfo.setThisForceAddChannelDeleteble(true);
            } else {
                titleInfo.setThisForceAddChannelDeleteble(false);
            }
        }

        return titleInfo;
    }

    /**
     * 保证热门和港闻频道始终存在，并排在列表最前
     */
    public static List<TitleInfo> ensureDefaultChannels(List<TitleInfo> localList) {
        // Null or empty lists are returned unchanged. Missing system channels are inserted first,
        // toutiao at 0 and xianggang at 1. This guarantees that sysList below holds at least two
        // entries for subList.
        if (localList != null && localList.size() > 0) {
            List<String> typeId = new ArrayList<>();

            for (int i = 0; i < localList.size(); ++i) {
                typeId.add(localList.get(i).getType());
            }

            TitleInfo titleInfo;
            if (!typeId.contains("toutiao")) {
                titleInfo = new TitleInfo();
                titleInfo.setIsup(1);
                titleInfo.setIsgps(0);
                titleInfo.setType("toutiao");
                titleInfo.setName("热门");
                titleInfo.setName_gbk(CharsetUtil.toGbk("热门"));
                localList.add(0, titleInfo);
            }

            if (!typeId.contains("xianggang")) {
                titleInfo = new TitleInfo();
                titleInfo.setIsup(1);
                titleInfo.setIsgps(0);
                titleInfo.setType("xianggang");
                titleInfo.setName("港闻");
                titleInfo.setName_gbk(CharsetUtil.toGbk("港闻"));
                localList.add(1, titleInfo);
            }

            String[] sysChannel = new String[]{"toutiao", "xianggang"};
            List<TitleInfo> sysList = new ArrayList<>();
            List<TitleInfo> orderList = new ArrayList<>();
            Iterator<TitleInfo> iterator = localList.iterator();

            // Pulls every toutiao and xianggang entry out of the list in order. For example, [A,
            // xianggang, B] becomes [toutiao, A, xianggang, B] after insertion and [toutiao,
            // xianggang, A, B] at the end.
            while (iterator.hasNext()) {
                titleInfo = iterator.next();
                String svrChannel = titleInfo.getType();
                if (Arrays.asList(sysChannel).contains(svrChannel)) {
                    iterator.remove();
                    sysList.add(titleInfo);
                }
            }

            // The first two pulled entries are placeholders. The loop then puts the last toutiao
            // seen in slot 0 and the last xianggang in slot 1, so any extra copies are dropped:
            // [t1, x, t2] yields [t2, x].
            orderList.addAll(sysList.subList(0, sysChannel.length));

            for (int j = 0; j < sysList.size(); ++j) {
                if (sysList.get(j).getType().equals(sysChannel[0])) {
                    orderList.set(0, sysList.get(j));
                } else if (sysList.get(j).getType().equals(sysChannel[1])) {
                    orderList.set(1, sysList.get(j));
                }
            }

            // The system channels are prepended, so the method both mutates and returns localList.
            localList.addAll(0, orderList);
        }

        return localList;
    }
}
