/*
 * Builds and keeps the rows of a list of subscribed accounts for a view. The rows run in this
 * order: a header row, the user's subscribed accounts, and, when few accounts are subscribed, a
 * recommendation title row followed by recommended accounts. refresh fetches the first page with
 * an empty cursor and rebuilds items from scratch, and it also starts the recommendation request
 * when that page is short. loadMore fetches the next page with the cursor endId saved from the
 * previous response. Subscribe and pin notifications then edit items in place, keeping the header
 * at index 0 and pinned accounts straight after it, and each edit is pushed to the view with
 * showList. Each row built here has its kind set through item_type_local.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.channel.dongfanghao.mvp.DongFangHaoSubscribeContract;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DongFangHaoSubscribePresenter implements DongFangHaoSubscribeContract.Presenter {

    /**
     * A page with at least this many accounts tells the view that more may follow; any shorter
     * page sets no-more.
     */
    public static final int PAGE_SIZE = 20;

    private static final String PAGE_SIZE_STRING = "" + PAGE_SIZE;

    /**
     * Paging cursor taken from the endid of the last response. It is empty before any response, so
     * a loadMore at that point asks for the first page.
     */
    private String endId = "";
    /**
     * Read from preferences at the start of refresh and sent with both requests. refresh's
     * background step then writes the current time under the same key. This field still holds the
     * earlier value, so loadMore keeps sending it until the next refresh reads the new one.
     */
    private long validTime;
    private DongFangHaoSubscribeContract.View view;
    private EastMarkDetailDataProvider detailProvider;
    private EastMarkDataProvider dataProvider;

    /**
     * resetToHeader and mergeItems put a new list object here instead of clearing the old one, so
     * a list passed to showList earlier is not the one that later edits reach.
     */
    private List<DongFangHaoOffitialAccountBO> items = new ArrayList<>();
    /**
     * Row count, header included, taken right after the last successful refresh built the list;
     * refresh's onError compares against it.
     */
    private int subscribedCount;
    private Activity activity;

    /**
     * Row kinds in the order they appear in items; collapseRecommend depends on the header and
     * subscribed kinds being below TYPE_RECOMMEND_TITLE.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SUBSCRIBED = 1;
    private static final int TYPE_RECOMMEND_TITLE = 2;
    private static final int TYPE_RECOMMEND_ITEM = 3;
    /**
     * A refresh page with this many subscribed accounts or fewer also starts the recommendation
     * request.
     */
    public static final int MIN_LIST_SIZE = 6;

    public DongFangHaoSubscribePresenter(Activity activity, TitleInfo title, DongFangHaoSubscribeContract.View view) {
        this.activity = activity;
        this.view = view;
        detailProvider = new EastMarkDetailDataProvider();
        dataProvider = new EastMarkDataProvider();
    }

    @Override
    public void loadMore() {
        // The page goes to the view through appendSubscribed and is not added to items, so
        // subscribedCount and the notification handlers below see only the rows built by refresh.
        dataProvider.loadSubscribedEastMark(endId, "" + validTime, new BackgroundTask<GetAllDFHOfUserResponse>() {
            private List<DongFangHaoOffitialAccountBO> pageList;

            @Override
            public boolean doInBackground(GetAllDFHOfUserResponse result) {
                // A null response leaves pageList null, so the view is told there is no more and
                // receives a null page.
                if (result != null) {
                    List<DongFangHaoOffitialAccountBO> list = result.getData();
                    endId = result.getEndid();
                    pageList = list;
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    // Example: a page of 20 keeps loading enabled, while a page of 19 or a null
                    // page ends it.
                    if (pageList != null && pageList.size() >= PAGE_SIZE) {
                        view.setNoMore(false);
                    } else {
                        view.setNoMore(true);
                    }
                    markAsSubscribed(pageList);
                    view.appendSubscribed(pageList);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    // Only a failure reaches here; a successful load is reported through setNoMore
                    // and appendSubscribed instead.
                    view.onLoadMoreResult(false);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Sends the time stored by the previous refresh, or 0 when nothing has been stored yet.
        validTime = EastnewsPrefs.getLong(CommonUtils.getContext(), "EastMarkTabValidTime", 0L);
        dataProvider.loadSubscribedEastMark("", "" + validTime, new BackgroundTask<GetAllDFHOfUserResponse>() {
            List<DongFangHaoOffitialAccountBO> pageList;

            @Override
            public boolean doInBackground(GetAllDFHOfUserResponse result) {
                long currentTime = System.currentTimeMillis();
                // Written before the result is checked, so a null response still moves the stored
                // time forward.
                EastnewsPrefs.putLong(CommonUtils.getContext(), "EastMarkTabValidTime", currentTime);

                if (result != null) {
                    List<DongFangHaoOffitialAccountBO> list = result.getData();
                    endId = result.getEndid();
                    pageList = list;
                }
                return false;
            }


            @Override
            public void onCompleted() {
                // The rows are rebuilt from a fresh header each time, so a refresh drops any
                // recommendation rows left in the list.
                if (view != null && items != null) {
                    if (pageList == null || pageList.size() <= MIN_LIST_SIZE) { //订阅不超过6个时没有更多，加载推荐
                        view.setNoMore(true);
                        // The recommendation request starts before items is rebuilt below; its
                        // rows are appended to whatever list items refers to when that request
                        // completes.
                        loadRecommend();
                    } else {
                        // Example: 7 to 19 accounts means no more pages and no recommendations,
                        // while 20 or more keeps loading enabled.
                        if (pageList.size() < PAGE_SIZE) {
                            view.setNoMore(true);
                        } else {
                            view.setNoMore(false);
                        }
                    }
                    //update view

                    resetToHeader();
                    markAsSubscribed(pageList);
                    // A null page becomes an empty one, leaving only the header row.
                    if (pageList == null) {
                        pageList = new ArrayList<>();
                    }

                    items.addAll(pageList);
                    view.showList(items);
                    // Counted before any recommendation rows arrive, so it equals the header plus
                    // the subscribed accounts.
                    subscribedCount = items.size();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    // Resets the list to the header alone when it has not shrunk below the last
                    // refresh's count, or when that count is 5 or less. Example: before any
                    // successful refresh subscribedCount is 0, so the first failure shows only the
                    // header.
                    if (items.size() >= subscribedCount || subscribedCount <= 5) {
                        resetToHeader();
                        view.showList(items);
                    }
                }
            }
        });
    }

    /**
     * Drops rows whose ids the subscribe manager has collected, removing only the first row for
     * each id. It then empties that id list and stores it back so the same ids are not processed
     * again.
     */
    public void removeCachedSubscriptions() {
        if (items != null) {
            List<String> subscribedIds = DongFangHaoSubscribeManager.getInstance().getSubscribedIds();
            if (subscribedIds != null) {
                for (String id : subscribedIds) {
                    int index = indexOfId(id);
                    if (index != -1) {
                        items.remove(index);
                    }
                }
                view.refreshList();
                subscribedIds.clear();
                DongFangHaoSubscribeManager.getInstance().setSubscribedIds(subscribedIds);
            }
        }
    }

    /**
     * Moves the given accounts to the front in their given order, removing any earlier row with
     * the same id. The rows already in items, header included, follow after them.
     */
    private void mergeItems(List<DongFangHaoOffitialAccountBO> subbedItems) {
        if (subbedItems != null && subbedItems.size() > 0 && items != null) {
            List<DongFangHaoOffitialAccountBO> list = new ArrayList<DongFangHaoOffitialAccountBO>();
            for (DongFangHaoOffitialAccountBO subscribed : subbedItems) {
                int index = indexOfItem(subscribed);
                if (index != -1) {
                    items.remove(index);
                }
                list.add(subscribed);
            }
            list.addAll(items);
            items = list;
        }
    }

    /**
     * Linear search for the first row with this id; returns -1 when none matches or the id is
     * null.
     */
    private int indexOfId(String entityId) {
        for (int i = 0; i < items.size(); i++) {
            DongFangHaoOffitialAccountBO item = items.get(i);
            if (entityId != null && entityId.equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search, keyed by the id of the given entity; a null row or a null entity never counts
     * as a match.
     */
    private int indexOfItem(DongFangHaoOffitialAccountBO entity) {
        for (int i = 0; i < items.size(); i++) {
            DongFangHaoOffitialAccountBO item = items.get(i);
            if (item != null && entity != null && item.getId().equals(entity.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void changeChannel(String channelID) {
    }

    /**
     * Starts a new list object holding only a fresh header row.
     */
    private void resetToHeader() {
        DongFangHaoOffitialAccountBO title = new DongFangHaoOffitialAccountBO();
        title.setItem_type_local(TYPE_HEADER);
        items = new ArrayList<>();
        items.clear();
        items.add(title);
    }

    private void markAsSubscribed(List<DongFangHaoOffitialAccountBO> list) {
        if (list != null) {
            for (DongFangHaoOffitialAccountBO entity : list) {
                entity.setItem_type_local(TYPE_SUBSCRIBED);
            }
        }
    }

    private void addRecommendHeader() {
        DongFangHaoOffitialAccountBO title = new DongFangHaoOffitialAccountBO();
        title.setItem_type_local(TYPE_RECOMMEND_TITLE);
        items.add(title);
    }

    private void markAsRecommend(List<DongFangHaoOffitialAccountBO> list) {
        if (list != null) {
            for (DongFangHaoOffitialAccountBO entity : list) {
                entity.setItem_type_local(TYPE_RECOMMEND_ITEM);
            }
        }
    }

    private void loadRecommend() {
        dataProvider.loadRecommedEastMark(new RecommendCallback());
    }

    /**
     * Appends a recommendation title row and the recommended accounts to the end of items. An
     * empty response or a failure adds nothing, so the list keeps only its header and subscribed
     * rows.
     */
    private class RecommendCallback extends BackgroundTask<GetAllDFHOfUserResponse> {

        List<DongFangHaoOffitialAccountBO> recommended;

        @Override
        public boolean doInBackground(GetAllDFHOfUserResponse result) {
            return storeRecommended(result);
        }

        public boolean storeRecommended(GetAllDFHOfUserResponse result) {
            if (result != null) {
                recommended = result.getData();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            if (recommended != null && !recommended.isEmpty()) {
                markAsRecommend(recommended);
                addRecommendHeader();
                items.addAll(recommended);
                view.showList(items);
            }
        }

        @Override
        public void onError(Throwable e) {
        }

    }


    @Override
    public void switchSubscribe(DongFangHaoOffitialAccountBO item) {
        // A network state of 0 is treated as offline: only a toast is shown and the manager is not
        // called.
        if (NetworkUtils2.getNetworkState(activity) == 0) {
            CommonUtils.showToast(CommonUtils.getString5(R.string.net_not_connect));
        } else {
            DongFangHaoSubscribeManager.getInstance().switchOfficialSubscribe(item, activity);
        }
    }


    /**
     * Reinserts the account as subscribed just after the run of pinned rows. pos is counted before
     * the account is removed. onPinChanged removes the account itself before calling here, so the
     * count leaves it out and the remove on the next line finds nothing.
     */
    public void moveToTop(DongFangHaoOffitialAccountBO subbed) {
        int pos = countPinned();

        items.remove(subbed);
        subbed.setItem_type_local(TYPE_SUBSCRIBED);
        subbed.setIsdy("1");
        items.add(pos, subbed);
        view.showList(items);
    }

    // pinned items follow the header at index 0
    private int countPinned() {
        // Example: header, two pinned rows, then an unpinned row gives 3; a list holding only the
        // header, or an empty list, gives 1.
        int topic = items.size();
        int pos = 1;
        for (int i = 1; i < topic; i++) {
            String pinnedTag = items.get(i).getIszhiding();
            if ("1".equals(pinnedTag)) {
                pos++;
            } else {
                break;
            }
        }
        return pos;
    }

    @Override
    public void syncSubscriptions() {
        dataProvider.syncEastMark(new SyncCallback());
    }

    @Override
    public void onSubscribeChanged(NotifyMsgEntity msg) {
        // The message carries the account id as data and the new subscribe state as content. A
        // failed cast is swallowed: if only the content cast fails, the id is kept with status 0
        // and the message counts as an unsubscribe.
        String syncSubsId = null;
        int status = 0;
        try {
            syncSubsId = (String) msg.getData();
            status = (int) msg.getContent();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(syncSubsId)) {
            int length = items.size();
            // Starts at 1 to skip the header; only the first matching row is handled before the
            // method returns.
            for (int i = 1; i < length; i++) {
                DongFangHaoOffitialAccountBO item = items.get(i);
                if (syncSubsId.equals(item.getId())) {
                    // Nothing happens when the row's isdy string already equals the status.
                    if (!String.valueOf(status).equals(item.getIsdy())) {
                        if (status == 0) {
                            items.remove(i);
                            view.showList(items);
                            // length is the size before removal, so length - 1 is the new row
                            // count. Example: header plus 7 accounts, one removed, leaves 7 rows;
                            // 7 <= 7, so the manager is marked changed.
                            if (length - 1 <= 7) {
                                DongFangHaoSubscribeManager.getInstance().setChanged(true);
                            }
                        } else {
                            moveToTop(item);
                        }
                    }
                    return;
                }
            }
            // Reached only when no row has the id; an unsubscribe of an account not in the list
            // needs no action.
            if (status != 0) {
                DongFangHaoSubscribeManager.getInstance().setChanged(true);//需要刷新订阅频道
            }
        }
    }

    @Override
    public void onPinChanged(NotifyMsgEntity msg) {
        // Same message shape as in onSubscribeChanged, with the pin state as content.
        String syncZhiDingId = null;
        int status = 0;
        try {
            syncZhiDingId = (String) msg.getData();
            status = (int) msg.getContent();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(syncZhiDingId)) {
            int length = items.size();
            for (int i = 1; i < length; i++) {
                DongFangHaoOffitialAccountBO item = items.get(i);
                if (syncZhiDingId.equals(item.getId())) {
                    if (!String.valueOf(status).equals(item.getIszhiding())) { //需要换位置
                        if (status == 0) {
                            // The flag is cleared and the row removed before moveToTop, so
                            // countPinned skips it and the row lands as the first unpinned one.
                            item.setIszhiding("0");
                            items.remove(i);
                            moveToTop(item);
                        } else {
                            // Pinning puts the item straight after the header, ahead of items
                            // pinned earlier.
                            item.setIszhiding("1");
                            items.remove(i);
                            items.add(1, item);
                            view.showList(items);
                        }
                    }
                    return;
                }
            }
            if (status != 0) {
                DongFangHaoSubscribeManager.getInstance().setChanged(true);//需要刷新订阅频道
            }
        }
    }

    @Override
    public void collapseRecommend() {
        if (view != null) {
            // headLength counts the leading header and subscribed rows. Example: header plus 8
            // subscribed gives 9, which is over 7, so every later row is removed, going backwards
            // from the end so the indices still to visit stay valid. With 7 or fewer leading rows
            // nothing changes.
            int length = items.size();
            int headLength = 0;
            for (int i = 0; i < length; i++) {
                DongFangHaoOffitialAccountBO item = items.get(i);
                if (item.getItem_type_local() < TYPE_RECOMMEND_TITLE) {
                    headLength++;
                } else {
                    break;
                }
            }
            // drop the recommendation part once there are enough subscribed items
            if (headLength > 7) {
                for (int i = length - 1; i >= headLength; i--) {
                    items.remove(i);
                }
                view.showList(items);
            }
        }
    }

    /**
     * Tells the view of success only for status 1. Any other status or a null result shows
     * nothing, and a failure shows the network error toast.
     */
    private class SyncCallback extends BackgroundTask<EastMarkSub> {
        EastMarkSub syncResult;

        @Override
        public boolean doInBackground(EastMarkSub result) {
            syncResult = result;
            return false;
        }

        @Override
        public void onCompleted() {
            if (syncResult != null) {
                if (syncResult.getStatus() == 1) {
                    view.onSyncSucceeded();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            CommonUtils.showToast(CommonUtils.getString5(R.string.net_error));
        }
    }

}
