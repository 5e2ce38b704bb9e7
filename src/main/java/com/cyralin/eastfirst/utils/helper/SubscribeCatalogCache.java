/*
 * Process-wide cache that maps a channel type to its list of catalog entries and marks each entry
 * as searchable and subscribed for a given title. getInstance creates the single instance lazily
 * without any locking. loadCatalog reads a stored title list back through CacheUtils.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;

import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;
import java.util.Map;

/**
 * 目录信息缓存
 */

public class SubscribeCatalogCache {

    private SubscribeCatalogCache(){}
    private static SubscribeCatalogCache instance;
    //目录缓存
    Map<String,List<SubscribtCatalogInfo>> catalogMap;
    /**
     * Holds the list returned by the most recent markCatalogs call. It is the same list object
     * stored in catalogMap.
     */
    List<SubscribtCatalogInfo> subscribedCatalog;

    /**
     * 获取实例对象
     */
    public static SubscribeCatalogCache getInstance(){
        if (instance == null) { instance = new SubscribeCatalogCache(); }
            return instance;
    }

    /**
     * 设置目录缓存
     */
    public void setCatalogMap(Map<String, List<SubscribtCatalogInfo>> catalogMap) {
        this.catalogMap = catalogMap;
    }

    //判断是否订阅频道、频道是否可被检索
    public List<SubscribtCatalogInfo> markCatalogs(Context context, TitleInfo titleInfo, List<TitleInfo> allAppTitle){
        // Returns null when there is no map, no title list, or no entry for the title's type.
        if(catalogMap == null || allAppTitle == null){ return null;}
        else {
            subscribedCatalog = catalogMap.get(titleInfo.getType());
            if(subscribedCatalog == null) {
                return null;
            }
            // Entries are changed in place, so anyone holding catalogMap sees the new flags. Each
            // entry gets isSearch 0 when ChannelManager already contains a title with that name
            // and 1 otherwise, and subscribt 1 when allAppTitle contains it.
            for (int i = 0; i < subscribedCatalog.size(); i++) {
                SubscribtCatalogInfo subscribeCatalog = subscribedCatalog.get(i);
                // A temporary TitleInfo carrying only the catalog title as its name; both lookups
                // below match through TitleInfo.equals against this object.
                TitleInfo title = new TitleInfo();
                title.setName(subscribeCatalog.getTitle());

                //判断频道是否可以被检索
                boolean isSearch = com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager.getInstance().containsChannel(title);
                if(isSearch) { subscribeCatalog.setIsSearch(0);}
                else { subscribeCatalog.setIsSearch(1);}

                //判断频道是否已订阅
                if(allAppTitle.contains(title)){
                    subscribeCatalog.setSubscribt(1);
                }else {
                    subscribeCatalog.setSubscribt(0);
                }
            }
            return subscribedCatalog;
        }

    }

    public List<TitleInfo> loadCatalog(Context context){
        // Unchecked cast of whatever CacheUtils returns for the key "sub_catagory" under "data".
        return (List<TitleInfo>)CacheUtils.readObject(context,"data","sub_catagory");
    }

}
