/*
 * Parcelable bean for one live-room gift. It holds the price and time window, the animation
 * resource key, its short name, digest and download URL, the local unzip and zip paths that
 * GiftCacheManager fills in, two flags, and a nested list of further LiveGift objects. The Parcel
 * constructor and writeToParcel work as a pair and must read and write the same fields in the same
 * order, after the Type superclass part. Adding a field therefore means adding it at the same
 * position in both. CREATOR rebuilds instances, including those nested inside giftList.
 */
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveGiftType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;

import java.util.ArrayList;

/**
 * 直播间的礼物
 */
public class LiveGift extends Type {
    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 礼物价格
     */
    private String price;

    /**
     * 礼物动画的类型
     */
    private GiftMessageType animType = GiftMessageType.TEXT_NORMAL;

    /**
     * 礼物列表
     */
    private ArrayList<LiveGift> giftList = new ArrayList<>();

    /**
     * 动画的资源名
     */
    private String animResourceKey;

    /**
     * 动画的资源名的简写,用于本地文件的命名和对比
     */
    private String animResourceKeySimple;

    /**
     * 动画的资源文件MD5值
     */
    private String animResourceMD5;

    /**
     * 动画的资源地址,用于动画资源的拉取
     */
    private String animResourceUrl;

    private String tips;

    /**
     * 状态
     */
    private String status;

    private String batch;

    /**
     * 属性ID
     */
    private String attrId;

    private String exp;

    /**
     * 是否优先使用本地缓存的动画资源
     */
    protected boolean isFromCache = false;

    /**
     * 本地资源解压后的目录路径
     */
    private String localFilePath;

    /**
     * 本地资源的zip文件路径
     */
    private String localZipPath;

    /**
     * 直播间礼物详情的类型
     */
    private LiveGiftType liveGiftType = LiveGiftType.NONE;
    /**
     * 是否可见
     */
    protected boolean isShow = false;

    /**
     * Leaves every field at its initialiser: animType TEXT_NORMAL, liveGiftType NONE, an empty
     * giftList and both flags false, while the implicit super() call builds the Type part.
     */
    public LiveGift() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. super(in) must run first
     * because the Type fields come first in the parcel, and any mismatch shifts every later read
     * onto the wrong field.
     */
    public LiveGift(Parcel in) {
        super(in);
        // animType and liveGiftType are rebuilt through their own CREATORs, matching the direct
        // writeToParcel calls on the writing side.
        animType = GiftMessageType.CREATOR.createFromParcel(in);
        startTime = in.readString();
        endTime = in.readString();
        price = in.readString();
        // The class loader lets the parcel resolve nested LiveGift entries, written by writeList,
        // back to this class; a null list written by writeList comes back as null rather than an
        // empty list.
        giftList = in.readArrayList(LiveGift.class.getClassLoader());
        animResourceKey = in.readString();
        animResourceKeySimple = in.readString();
        animResourceMD5 = in.readString();
        animResourceUrl = in.readString();
        tips = in.readString();
        status = in.readString();
        batch = in.readString();
        exp = in.readString();
        liveGiftType = LiveGiftType.CREATOR.createFromParcel(in);
        localFilePath = in.readString();
        localZipPath = in.readString();
        attrId = in.readString();
        // The two flags travel as tagged boxed values from writeValue, so each is read with
        // readValue and unboxed, isShow first and then isFromCache, as the writer orders them.
        isShow = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isFromCache = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public GiftMessageType getAnimType() {
        return animType;
    }

    public void setAnimType(GiftMessageType animType) {
        this.animType = animType;
    }

    public ArrayList<LiveGift> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<LiveGift> giftList) {
        this.giftList = giftList;
    }

    public String getAnimResourceKey() {
        return animResourceKey;
    }

    public void setAnimResourceKey(String animResourceKey) {
        this.animResourceKey = animResourceKey;
    }

    public String getAnimResourceKeySimple() {
        return animResourceKeySimple;
    }

    public void setAnimResourceKeySimple(String animResourceKeySimple) {
        this.animResourceKeySimple = animResourceKeySimple;
    }

    public void setAnimResourceMD5(String animResourceMD5) {
        this.animResourceMD5 = animResourceMD5;
    }

    public String getAnimResourceUrl() {
        return animResourceUrl;
    }

    public void setAnimResourceUrl(String animResourceUrl) {
        this.animResourceUrl = animResourceUrl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public LiveGiftType getLiveGiftType() {
        return liveGiftType;
    }

    public void setLiveGiftType(LiveGiftType liveGiftType) {
        this.liveGiftType = liveGiftType;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setLocalZipPath(String localZipPath) {
        this.localZipPath = localZipPath;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    /**
     * Rebuilds a LiveGift through the Parcel constructor; reading a nested gift from giftList also
     * looks this field up.
     */
    public static final Parcelable.Creator<LiveGift> CREATOR = new Parcelable.Creator<LiveGift>() {
        @Override
        public LiveGift createFromParcel(Parcel in) {
            return new LiveGift(in);
        }

        @Override
        public LiveGift[] newArray(int size) {
            return new LiveGift[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // animType and liveGiftType are written by calling their own writeToParcel, so both must
        // be non-null at this point.
        animType.writeToParcel(dest, flags);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(price);
        // writeList writes the size and then each element through writeValue, so every nested gift
        // is flattened as a Parcelable with its class name; a null list is written as a length of
        // -1.
        dest.writeList(giftList);
        dest.writeString(animResourceKey);
        dest.writeString(animResourceKeySimple);
        dest.writeString(animResourceMD5);
        dest.writeString(animResourceUrl);
        dest.writeString(tips);
        dest.writeString(status);
        dest.writeString(batch);
        dest.writeString(exp);
        liveGiftType.writeToParcel(dest, flags);
        dest.writeString(localFilePath);
        dest.writeString(localZipPath);
        dest.writeString(attrId);
        // The booleans are autoboxed and written with a type tag, which is why the constructor
        // reads them back with readValue.
        dest.writeValue(isShow);
        dest.writeValue(isFromCache);
    }

    @Override
    public String toString() {
        // Spans several lines and ends with the Type superclass text; it prints the nested
        // giftList too, so logging a gift logs its whole tree.
        return "LiveGift{" + "\n" +
                " isFromCache='" + isFromCache + '\'' + ",\n" +
                " startTime='" + startTime + '\'' + ",\n" +
                " endTime='" + endTime + '\'' +
                ", price='" + price + '\'' +
                ", animType=" + animType +
                ", giftList=" + giftList + ",\n" +
                " animResourceKey='" + animResourceKey + '\'' + ",\n" +
                " animResourceKeySimple='" + animResourceKeySimple + '\'' + ",\n" +
                " animResourceMD5='" + animResourceMD5 + '\'' +
                ", animResourceUrl='" + animResourceUrl + '\'' +
                ", tips='" + tips + '\'' +
                ", status='" + status + '\'' +
                ", batch='" + batch + '\'' +
                ", attrId='" + attrId + '\'' +
                ", exp='" + exp + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", localZipPath='" + localZipPath + '\'' +
                ", liveGiftType=" + liveGiftType +
                ", isShow=" + isShow +
                '}' + " " + super.toString();
    }
}
