/*
 * Turns SDK-side actions (balance, recharge, login, payment results, sharing, exit and finish
 * notices, user-info taps) into requests for the host app. Each request sets an event kind, and
 * sometimes a payload, on one shared LiveCustomerQuotesEvent and posts it on the default EventBus.
 * Every public instance method is synchronized on the single publisher, so one call's
 * enum-and-data assignment and its post are not interleaved with another call's. Payloads are
 * built inline in postPayResult or by buildShareEntity and buildUserInfoEntity, and all three
 * paths call fillLiveInfo to copy room and owner fields into their OpenEntity subtype.
 */
package com.gx.dfttsdk.sdk.live.business.quotes;

import android.app.Activity;

import com.google.gson.Gson;
import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.components.eventbus.ComponentsCustomerEvent;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.util.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.open.constants.ShareUrlUtils;
import com.gx.dfttsdk.sdk.live.business.open.entity.OpenEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.PayOrderEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.ShareLiveEntity;
import com.gx.dfttsdk.sdk.live.business.open.entity.UserInfoEntity;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveCustomerQuotesEvent;
import com.gx.dfttsdk.sdk.live.business.open.event.LiveQuotesEventEnum;
import com.gx.dfttsdk.sdk.live.common.bean.Commodity;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.LiveGift;
import com.gx.dfttsdk.sdk.live.common.bean.Order;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.bean.enumparams.LiveType;
import com.gx.dfttsdk.sdk.live.common.resource.EmptyChecks;

import org.greenrobot.eventbus.EventBus;

/**
 * 引用关系事件总线事件发布者（单例）
 */

public class QuotesEventPublisher {

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a reference to a half-constructed publisher.
     */
    private static volatile QuotesEventPublisher instance = null;

    /**
     * Templates for share titles and subtitles. %1s and %2s are plain, non-indexed specifiers with
     * a minimum width of 1, so they take the format arguments in the order given.
     */
    private String livingTitleFormat = "%1s正在直播：%2s";

    private String inviteSubtitleFormat = "%1s邀请你来直播间，快来加入~";

    private String playbackTitleFormat = "%1s直播回放：%2s";

    private String playbackSubtitleFormat = "关注%1s，精彩不错过~";

    private QuotesEventPublisher() {

    }

    /**
     * Lazily creates the one publisher. The second null check inside the lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static QuotesEventPublisher getInstance(){
        if (instance == null) {
            synchronized (QuotesEventPublisher.class) {
                if (instance == null) {
                    instance = new QuotesEventPublisher();
                }
            }
        }
        return instance;
    }

    protected ComponentsCustomerEvent customerEvent = ComponentsCustomerEvent.getInstance();
    /**
     * One event object is reused for every post, so its eventEnum and data are overwritten by each
     * call. This is why the posting methods are synchronized.
     */
    protected LiveCustomerQuotesEvent quotesEvent = LiveCustomerQuotesEvent.getInstance();
    protected EventBus eventBus = EventBus.getDefault();

    private Gson gson = new Gson();

    public synchronized void requestBalance() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_BALANCE;
        eventBus.post(quotesEvent);
    }

    /**
     * Dereferences order and its commodity without checks, so both must be non-null. The live room
     * and owner fields come from fillLiveInfo.
     */
    public synchronized void postPayResult(Order order, Live live, LiveGift gift) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_PAY_RESULT;

        PayOrderEntity payOrderEntity = new PayOrderEntity();

        payOrderEntity.sn = order.getSn();

        Commodity commodity = order.getCommodity();

        payOrderEntity.commodityId = commodity.getId();
        payOrderEntity.commodityTitle = commodity.getTitle();
        payOrderEntity.commodityPrice = (long) commodity.getPrice();
        payOrderEntity.commodityCount = commodity.getCount();
        payOrderEntity.commodityTotalPrice = (long) commodity.getTotalPrice();

        // Adds tag, room row id and key, and owner details to the payment payload, so handlers can
        // tell which room the payment belongs to.
        fillLiveInfo(live, payOrderEntity);

        Logger.debug(payOrderEntity);
        quotesEvent.data = payOrderEntity;
        eventBus.post(quotesEvent);
    }

    public synchronized void requestRecharge() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_RECHARGE;
        eventBus.post(quotesEvent);
    }

    /**
     * The three share methods build the same ShareLiveEntity and differ only in the event kind
     * they post.
     */
    public synchronized void shareLivingRoomBeforeLiving(Live live, DFTTSdkSharePlatform platform) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_BEFORE_LIVING;

        ShareLiveEntity entity = buildShareEntity(platform, live);
        quotesEvent.data = entity;
        eventBus.post(quotesEvent);
    }

    public synchronized void shareLivingRoomInLiving(Live live, DFTTSdkSharePlatform platform) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHARE_LIVING_ROOM_IN_LIVING;
        ShareLiveEntity entity = buildShareEntity(platform, live);
        quotesEvent.data = entity;
        eventBus.post(quotesEvent);
    }

    public synchronized void sharePlayback(Live live, DFTTSdkSharePlatform platform) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHARE_PLAYBACK;
        ShareLiveEntity entity = buildShareEntity(platform, live);
        quotesEvent.data = entity;
        eventBus.post(quotesEvent);
    }

    public synchronized void pushFinishSuccess() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_LIVING_PUSH_FINISH_SUCCESS;
        eventBus.post(quotesEvent);
    }

    public synchronized void pullCurrentUserExit() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_LIVING_PULL_CURRENT_USER_EXIT;
        eventBus.post(quotesEvent);
    }

    public synchronized void playbackCurrentUserExit() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_PLAYBACK_CURRENT_USER_EXIT;
        eventBus.post(quotesEvent);
    }

    public synchronized void requestUserLogin() {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_USER_LOGIN;
        eventBus.post(quotesEvent);
    }

    /**
     * The Activity itself is the payload, so a handler has a context from which to open login or
     * real-name screens.
     */
    public synchronized void requestLoginOrRealName(Activity activity) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_LOGIN_OR_REAL_NAME_SYSTEM;
        quotesEvent.data = activity;
        eventBus.post(quotesEvent);
    }

    public synchronized void showUserInfo(Live live, User user) {
        quotesEvent.eventEnum = LiveQuotesEventEnum.DFTT_LIVE_SDK_REQUEST_SHOW_USER_INFO;
        UserInfoEntity entity = buildUserInfoEntity(live, user);
        // buildUserInfoEntity returns null when room or user data is incomplete, and in that case
        // no event is posted at all.
        if (!EmptyChecks.isEmpty(entity)) {
            quotesEvent.data = entity;
            eventBus.post(quotesEvent);
        }
    }

    /**
     * Returns a filled entity only when the live, its row key, the user and the user id are all
     * non-empty; otherwise it returns null.
     */
    private UserInfoEntity buildUserInfoEntity(Live live, User user) {
        UserInfoEntity entity = null;
        if (!EmptyChecks.isEmpty(live) && !StringUtils.isEmpty((CharSequence) live.getRowKey())
                && !EmptyChecks.isEmpty(user) && !StringUtils.isEmpty((CharSequence) user.getId())) {
            entity = new UserInfoEntity();
            fillLiveInfo(live, entity);
            entity.userId = user.getId();
            entity.nickName = user.getNickName();
            entity.avatarUrl = user.getAvatarUrl();
        }
        return entity;
    }

    private ShareLiveEntity buildShareEntity(DFTTSdkSharePlatform platform, Live live) {
        String ownerNickName = "";
        // Without an owner the nickname falls back to an empty string, so the formats still
        // receive an argument.
        User user = live.getOwner();
        if (!EmptyChecks.isEmpty(user)) {
            ownerNickName = user.getNickName();
        }
        String liveTitle = live.getTitle();

        ShareLiveEntity entity = new ShareLiveEntity();
        entity.dfttSdkSharePlatform = platform;
        entity.liveTitle = liveTitle;

        LiveType liveType = live.getLiveType();
        // Picks the wording by room state. For example, owner "Ann" and title "Cooking" give
        // "Ann正在直播：Cooking" when LIVING and "Ann直播回放：Cooking" for PLAYBACK. Any other type leaves
        // title and subtitle unset.
        switch (liveType) {
            case LIVING:
                entity.title = String.format(livingTitleFormat, ownerNickName, liveTitle);
                entity.subtitle = String.format(inviteSubtitleFormat, ownerNickName);
                break;
            case PLAYBACK:
                entity.title = String.format(playbackTitleFormat, ownerNickName, liveTitle);
                entity.subtitle = String.format(playbackSubtitleFormat, ownerNickName);
                break;
        }
        entity.thumbUrl = live.getThumbUrl();

        // Must run before the link is built, because the share URL reads liveRoomRowKey and
        // liveOwnerId, which only fillLiveInfo sets on the entity.
        fillLiveInfo(live, entity);
        entity.linkUrl = ShareUrlUtils.getSdkLiveShareUrl(entity.liveRoomRowKey, entity.liveOwnerId);

        Logger.debug(entity);
        return entity;
    }

    /**
     * Copies shared room data into any OpenEntity. The tag id is set only when the live has a
     * type, and the owner id, avatar, nickname and sex only when it has an owner; otherwise those
     * fields keep their previous values.
     */
    private void fillLiveInfo(Live live, OpenEntity entity) {
        Type type = live.getType();
        if (!EmptyChecks.isEmpty(type)) {
            entity.liveTagId = type.getId();
        }

        entity.liveRoomRowId = live.getRowId();
        entity.liveRoomRowKey = live.getRowKey();

        User user = live.getOwner();
        if (!EmptyChecks.isEmpty(user)) {
            entity.liveOwnerId = user.getId();
            entity.liveOwnerAvatarUrl = user.getAvatarUrl();
            entity.liveOwnerNickName = user.getNickName();
            // Concatenating with an empty string turns the sex value into its text form, e.g. 1
            // becomes "1".
            entity.liveOwnerSex = user.getSex()+"";
        }
    }

}
