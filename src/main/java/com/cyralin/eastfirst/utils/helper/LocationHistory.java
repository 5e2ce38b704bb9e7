/*
 * Keeps a short, time-stamped history of the province/city pair held in AppConfig and reads it
 * back as one delimited string. saveCurrentLocation and getRecentLocations share two CacheUtils
 * entries: the stored list under LOCATIONS_KEY, kept oldest first, and an optional cloud config
 * under CLOUD_LOCATIONS_KEY that sets how many entries to keep and how many hours each stays
 * valid. getCityPinyin strips an administrative suffix with stripDivisionSuffix, looks the bare
 * name up in a CityDao, and keeps the row it found in cachedCity.
 */
package com.cyralin.eastfirst.utils.helper;

import com.cyralin.common.util.format.NumberUtils;
import android.text.TextUtils;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.bean.AppPositionCloudInfo;
import com.cyralin.eastfirst.common.bean.AppPositionInfo;
import com.cyralin.eastfirst.common.database.CityDao;
import com.cyralin.eastfirst.common.domain.model.CityModel;
import com.cyralin.eastfirst.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 位置历史记录
 */
public class LocationHistory {

    /** 地理位置缓存key */
    public static final String LOCATIONS_KEY = "app_locations";

    /** 云控地理信息缓存key */
    public static final String CLOUD_LOCATIONS_KEY = "app_cloud_locations";

    /** 默认地理位置个数 */
    public static final int DEFAULT_LOCATION_COUNT = 5;

    /** 最大地理位置个数 */
    public static final int MAX_LOCATION_COUNT = 100;

    /**
     * Holds the last result of CityDao.queryCity in getCityPinyin. Each lookup with a non-empty
     * name and a non-null dao overwrites it, and it becomes null when no row matches.
     */
    private static CityModel cachedCity;

    /**
     * 地理位置缓存时间：默认72小时；如果有云控配置，则使用云控配置；如果云控配置为0则不返回位置。
     */
    public static long CACHE_EXPIRE_MS = 72 * 60 * 60 * 1000;

    public static String provinceName;
    public static String cityName;

    /**
     * 保存当前的地理位置信息
     * <p>
     * 保存数量由云控配置决定（默认5个，最多100个），超出的旧记录会被删除；
     * 已存在的位置只更新时间并移到末尾。
     * </p>
     */
    public static void saveCurrentLocation() {
        // 取出缓存的地理位置历史，对比要保存的地理位置，可能需要删除，也可能在已存在的地址中更新
        List<AppPositionInfo> oldLocationList = (List<AppPositionInfo>) CacheUtils
                .readObject(AppConfig.getContext(), LOCATIONS_KEY);
        // 取出缓存的云控地理信息配置
        AppPositionCloudInfo appPositionCloudInfo = (AppPositionCloudInfo) CacheUtils
                .readObject(AppConfig.getContext(), CLOUD_LOCATIONS_KEY);
        if (oldLocationList != null) {
            // The cloud count is parsed with NumberUtils.toInt and then capped at
            // MAX_LOCATION_COUNT, so a configured 150 keeps 100.
            int num = appPositionCloudInfo != null
                    ? NumberUtils.toInt(appPositionCloudInfo.getNum())
                    : DEFAULT_LOCATION_COUNT;
            if (num > MAX_LOCATION_COUNT) {
                num = MAX_LOCATION_COUNT;
            }
            // Trimming leaves num - 1 entries, so that adding or re-adding the current location
            // brings the list back to num. Indices run from high to low so each remove keeps the
            // lower indices in place. Example: size 7 and num 5 removes indices 2, 1 and 0, which
            // leaves 4. With num 0 or below, the start index is size - 1 and the whole list is
            // cleared. Trimming runs before the match search, so a trimmed match comes back as a
            // new entry.
            if (oldLocationList.size() >= num) {
                // 需要删除超过的地址
                for (int i = Math.min(oldLocationList.size() - num, oldLocationList.size() - 1); i >= 0; i--) {
                    oldLocationList.remove(i);
                }
            }
            boolean isExist = false;

            // 判断原有的数据中是否有，如果没有则保存下来，有的话设置一下时间、然后保存下来
            for (int i = 0; i < oldLocationList.size(); i++) {
                AppPositionInfo sp = oldLocationList.get(i);

                // A match needs both province and city equal to AppConfig's. The match is moved to
                // the end with a new time, so the list runs oldest first. The break right after
                // keeps the in-loop remove from skipping entries.
                if (sp.getProvince() != null && sp.getCity() != null
                        && sp.getProvince().equals(AppConfig.province)
                        && sp.getCity().equals(AppConfig.city)) {
                    isExist = true;
                    oldLocationList.remove(i);
                    sp.setTime(System.currentTimeMillis());
                    oldLocationList.add(sp);
                    CacheUtils.saveObject(AppConfig.getContext(), LOCATIONS_KEY,
                            oldLocationList);
                    break;
                }
            }
            // Every path through this branch saves the list exactly once, here or in the match
            // branch, so the trimmed entries leave the cache as well.
            if (!isExist) {
                // 已有列表中不存在，重新创建一个保存
                AppPositionInfo appPositionInfo = new AppPositionInfo();
                appPositionInfo.setTime(System.currentTimeMillis());
                appPositionInfo.setCity(AppConfig.city);
                appPositionInfo.setProvince(AppConfig.province);
                oldLocationList.add(appPositionInfo);
                CacheUtils.saveObject(AppConfig.getContext(), LOCATIONS_KEY,
                        oldLocationList);
            }
        } else {
            // 没有地理位置的缓存，创建缓存
            List<AppPositionInfo> newList = new ArrayList<AppPositionInfo>();
            AppPositionInfo appPositionInfo = new AppPositionInfo();
            appPositionInfo.setTime(System.currentTimeMillis());
            appPositionInfo.setCity(AppConfig.city);
            appPositionInfo.setProvince(AppConfig.province);
            newList.add(appPositionInfo);
            CacheUtils.saveObject(AppConfig.getContext(), LOCATIONS_KEY, newList);
        }
    }

    /**
     * 获取有效期内的地理位置信息
     *
     * @return 地址信息字符串，如 "北京,北京|上海,上海"
     */
    public static String getRecentLocations() {
        String location = "";
        AppPositionCloudInfo appPositionCloudInfo = (AppPositionCloudInfo) CacheUtils
                .readObject(AppConfig.getContext(), CLOUD_LOCATIONS_KEY);
        List<AppPositionInfo> locationList = (List<AppPositionInfo>) CacheUtils
                .readObject(AppConfig.getContext(), LOCATIONS_KEY);
        if (locationList != null && locationList.size() > 0) {
            // 获取有效期内的地址点
            long expireMs = CACHE_EXPIRE_MS;
            // A cached cloud config replaces the default even when its time is zero. Its value is
            // in hours, and 60L makes the product long, so "24" gives 86,400,000 ms.
            if (appPositionCloudInfo != null) {
                expireMs = NumberUtils.toInt(appPositionCloudInfo
                        .getTime()) * 60L * 60 * 1000;
            }
            // A zero period returns the empty string without reading any entry.
            if (expireMs != 0) {
                // The walk starts at the end, so the newest entries come first, since
                // saveCurrentLocation appends. If A was saved before B and both are still valid,
                // the result is "provB,cityB|provA,cityA".
                for (int i = locationList.size() - 1; i >= 0; i--) {
                    AppPositionInfo sp = locationList.get(i);
                    long t = sp.getTime();

                    // An entry counts while its age in milliseconds is at most expireMs.
                    if (expireMs >= System.currentTimeMillis() - t) {
                        location += sp.getProvince() + "," + sp.getCity() + "|";
                    }
                }
                // Drops the single trailing separator; when no entry is in range the result stays
                // empty.
                if (location.endsWith("|")) {
                    location = location.substring(0,
                            location.lastIndexOf("|"));
                }
            }
        }
        return location;
    }

    /**
     * 根据城市名称获取拼音
     *
     * @param cityName 城市名称
     * @param cityDao  城市数据库操作对象
     * @return 城市拼音的小写字母，或 null
     */
    public static String getCityPinyin(String cityName, CityDao cityDao) {
        String pinyinString = null;
        if (!TextUtils.isEmpty(cityName) && cityDao != null) {
            String name = stripDivisionSuffix(cityName);
            cachedCity = cityDao.queryCity(name);
            if (cachedCity != null) {
                pinyinString = cachedCity.getAllPY().toLowerCase();
            }
        }
        return pinyinString;
    }

    /**
     * 去除行政区域后缀（如 "市", "省", "自治区" 等）
     *
     * @param name 原始城市名称
     * @return 去除后缀后的名称
     */
    public static String stripDivisionSuffix(String name) {
        // Only the first match is removed, and it can sit anywhere in the name, not just at its
        // end, e.g. 广州市 becomes 广州. At each position the alternatives are tried in the listed
        // order, so 自治州 and 自治区 win over the bare 自治 listed after them. A name with none of them
        // is returned as is.
        String pattern = "省|市|自治州|自治区|地区|林区|自治|特别行政区";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(name);
        if (matcher.find()) {
            return matcher.replaceFirst("");
        }
        return name;
    }

}
