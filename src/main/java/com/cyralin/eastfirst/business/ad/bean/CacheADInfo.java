/*
 * Plain holder for one cached ad: its ids, the ad as a JSON string, two long times, int status and
 * type codes, an in-memory NewsEntity and a boolean flag. It has no logic; the meaning of status,
 * type and the times is set by the code that fills it.
 */
package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * One cached ad row of cache_ad_table (AdCacheDao); the ad itself is kept as its JSON.
 */
public class CacheADInfo {

    private long autoID;
    private String advId;
    private String adJsonString;
    private long createTime;
    private long cacheTime;
    private int status;
    private int type;
    /**
     * Set separately from adJsonString, so nothing in this class keeps the entity and the JSON in
     * step.
     */
    private NewsEntity adNewsEntity;

    public long getAutoID() {
        return autoID;
    }

    public void setAutoID(long autoID) {
        this.autoID = autoID;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdJsonString() {
        return adJsonString;
    }

    public void setAdJsonString(String adJsonString) {
        this.adJsonString = adJsonString;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdNewsEntity(NewsEntity adNewsEntity) {
        this.adNewsEntity = adNewsEntity;
    }

    /**
     * False for a new instance. Its getter is named is_overtime_uploaded rather than using the
     * usual isX form.
     */
    private boolean overtimeUploaded;

    public boolean is_overtime_uploaded() {
        return overtimeUploaded;
    }

    public void setOvertimeUploaded(boolean overtimeUploaded) {
        this.overtimeUploaded = overtimeUploaded;
    }

}
