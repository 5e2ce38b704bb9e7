/*
 * Persists each channel's list through CacheUtils in the shared cache file, under the prefix plus
 * the channel key. The stored value is a HashMap from that key to the list. Saving reads the map
 * back, replaces the key's list and writes the whole map, and reading returns that list or null.
 */
package com.cyralin.eastfirst.common.domain.cache;

import android.content.Context;

import com.cyralin.eastfirst.utils.CacheUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 频道列表缓存
 */

public class ChannelListCache {
    public static final String CACHE_FILE_NAME = "data";
    public static final String CHANNEL_KEY_PREFIX = "channel_list_data_";

    private Context context;

    public ChannelListCache(Context context,String cacheName) {
        this.context = context;
    }

    /**
     * 保存频道列表到缓存
     *
     * @param channelKey 频道标识
     * @param data 频道列表
     */
    public <T> void saveChannelList(String channelKey, List<T> data) {
        // A null or empty list writes nothing, so whatever was cached for the channel before stays
        // in place.
        if (data != null && data.size() > 0) {
            HashMap<String, List<T>> cacheMap = loadCacheMap(channelKey);
            cacheMap.put(channelKey, data);

            CacheUtils.saveObject(context, CACHE_FILE_NAME, CHANNEL_KEY_PREFIX + channelKey, cacheMap);
        }
    }

    /**
     * 获取指定频道的列表
     * @param channelKey 频道标识
     */
    public <T> List<T> getChannelList(String channelKey) {
        List<T> dataList = null;
        // Any read failure, such as a stored object that is not a HashMap, is logged and yields
        // null, as does a channel with nothing stored.
        try {
            dataList = this.<T>loadCacheMap(channelKey).get(channelKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    private <T> HashMap<String, List<T>> loadCacheMap(String channelKey) {
        Object obj = CacheUtils.readObject(context, CACHE_FILE_NAME, CHANNEL_KEY_PREFIX + channelKey);
        HashMap<String, List<T>> cacheMap = (HashMap<String, List<T>>) obj;
        // When nothing is read, a fresh empty map is returned, so callers can put into or get from
        // it without a null check.
        return cacheMap == null ?  new HashMap<String, List<T>>() : cacheMap;
    }

}
