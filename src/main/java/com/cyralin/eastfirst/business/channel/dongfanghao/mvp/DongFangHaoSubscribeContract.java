/*
 * Binds the subscribed-accounts page to its presenter. The presenter loads, pages, refreshes and
 * syncs the user's accounts, flips a subscription, follows the screen's lifecycle and reacts to
 * subscribe and pin notifications. The view gets whole lists or appended pages, a no-more flag, a
 * success flag per load-more, and a call when a sync succeeds.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao.mvp;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;

import java.util.List;

/**
 * 我订阅的东方号（订阅列表及推荐）
 */
public interface DongFangHaoSubscribeContract {

    interface View {
        void setNoMore(boolean noMore);

        void appendSubscribed(List<DongFangHaoOffitialAccountBO> list);

        void onLoadMoreResult(boolean success);

        void showList(List<DongFangHaoOffitialAccountBO> list);

        void refreshList();

        void onSyncSucceeded();
    }

    interface Presenter {
        void loadMore();

        void refresh();

        void start();

        void resume();

        void pause();

        void stop();

        void destroy();

        void changeChannel(String channelID);

        void switchSubscribe(DongFangHaoOffitialAccountBO item);

        void syncSubscriptions();

        void onSubscribeChanged(NotifyMsgEntity msg);

        void onPinChanged(NotifyMsgEntity msg);

        void collapseRecommend();
    }
}
