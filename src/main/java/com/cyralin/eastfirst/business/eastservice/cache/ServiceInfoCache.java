/*
 * Lazily created singleton that writes the latest service list through CacheUtils under one fixed
 * directory and key pair, and reads it back under the same pair so ServiceView can show it
 * offline.
 */
package com.cyralin.eastfirst.business.eastservice.cache;

import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.business.eastservice.bean.ServiceListInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 服务号列表缓存
 */

public class ServiceInfoCache {
    private static ServiceInfoCache instance;
    private static final String DIR_NAME = "serviceinfodir";
    private static final String KEY_NAME = "serviceinfo";

    public static ServiceInfoCache getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from creating two
        // instances.
        if (instance == null) {
            synchronized (ServiceInfoCache.class) {
                if (instance == null) {
                    instance = new ServiceInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存服务号列表数据
     *
     * @param info 服务号列表
     */
    public void save(ServiceListInfo info) {
        CacheUtils.saveObject(CommonUtils.getContext(), DIR_NAME, KEY_NAME, info);
    }

    /**
     * 获取缓存的服务号列表
     */
    public ServiceListInfo load() {
        // The only writer shown is save, which stores a ServiceListInfo; ServiceView treats a null
        // result as nothing cached.
        return (ServiceListInfo) CacheUtils.readObject(CommonUtils.getContext(), DIR_NAME, KEY_NAME);
    }
}
