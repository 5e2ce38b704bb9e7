/*
 * Drives one account's page for an EastMarkContract.View. loadData checks the network, fetches the
 * profile on the first load, and asks for the first page with an empty key. Each NewsTask saves
 * the server's endkey, which loadMore sends to get the next page. changeSubscribe needs a
 * signed-in user and sends the flag; on success it updates DongFangHaoSubscribeManager and posts a
 * notice before telling the view. destroy clears the view, and every task callback that touches
 * the view checks it first.
 */
package com.cyralin.eastfirst.business.eastmark.presentation.presenter.impl;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkNewsInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.presentation.presenter.EastMarkContract;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;

/**
 * The data of one DongFangHao account's page (the account is the intent's east_id): its news by
 * page, its profile and subscribe state, and subscribing or unsubscribing (signed in only), which
 * is told to the other screens as notify code 172.
 */
public class EastMarkPresenter {
    /**
     * A page of at least this many items means more may follow; for example, 20 items turn
     * load-more on and 7 turn it off.
     */
    private static final int PAGE_SIZE = 20;

    private Activity activity;
    private EastMarkContract.View view;
    private final String eastId;
    /**
     * This is the server's key for the end of the last page read, sent by loadMore. The first page
     * always starts from an empty key instead.
     */
    private String endKey = "";
    private final EastMarkDataProvider dataProvider = new EastMarkDataProvider();
    private final EastMarkDetailDataProvider detailProvider = new EastMarkDetailDataProvider();

    public EastMarkPresenter(Activity activity, EastMarkContract.View view) {
        this.activity = activity;
        this.view = view;
        // SubscribeNavigator puts the account id under this key.
        eastId = activity.getIntent().getStringExtra("east_id");
    }

    /** The first page of news; the first load also asks for the profile. */
    public void loadData(boolean first) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showNetworkError();
            return;
        }
        if (first) {
            refreshState();
        }
        dataProvider.eastMarkNews(eastId, "", new NewsTask(false));
    }

    public void loadMore() {
        dataProvider.eastMarkNews(eastId, endKey, new NewsTask(true));
    }

    public void refreshState() {
        dataProvider.eastMarkInfo(activity, eastId, new BackgroundTask<EastMarkCentreInfo>() {
            private EastMarkCentreInfo info;

            @Override
            public boolean doInBackground(EastMarkCentreInfo result) {
                info = result;
                return false;
            }

            @Override
            public void onCompleted() {
                // Only a reply with status 1 and data updates the view. Any other reply, and any
                // failure (onError is empty), leaves the shown state as it is.
                if (view != null && info != null && info.getStatus() == 1 && info.getData() != null) {
                    view.onSubscribeState(info.getData().getDescription(), info.getData().getIsdy() == 1);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /** subscribed: the state now shown, so true unsubscribes. */
    public void changeSubscribe(View button, final boolean subscribed) {
        if (!LoginHelper.getInstance(activity).isLogin()) {
            view.goToLogin();
            return;
        }
        // The flag is the opposite of the shown state: "0" unsubscribes when subscribed is true,
        // and "1" subscribes otherwise.
        detailProvider.eastMarkSubscribe(activity, eastId, subscribed ? "0" : "1", new BackgroundTask<EastMarkSub>() {
            private boolean done;

            @Override
            public boolean doInBackground(EastMarkSub result) {
                // A null reply, such as from an empty body, counts as failure, as does any status
                // other than 1.
                done = result != null && result.getStatus() == 1;
                return false;
            }

            @Override
            public void onCompleted() {
                if (done) {
                    // This is done before the view check, so the shared state and the notice still
                    // follow a success after destroy. The notice carries the new state: 1 for
                    // subscribed, 0 for not.
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(eastId, null, !subscribed);
                    MessageNotifier.getInstance().postMessage(new NotifyMsgEntity(172, eastId, subscribed ? 0 : 1));
                }
                if (view == null) {
                    return;
                }
                if (subscribed) {
                    if (done) {
                        view.onCancelSubscribeSuccess(true);
                    } else {
                        view.onCancelSubscribeFail(null);
                    }
                } else if (done) {
                    view.onSubscribeSuccess(true);
                } else {
                    view.onSubscribeFail(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure takes the same path as a refused reply: onCompleted then reports
                // onSubscribeFail or onCancelSubscribeFail with a null message.
                done = false;
                onCompleted();
            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Anything at this position that is not an EastMarkInfo, null included, opens nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof EastMarkInfo) {
            EastMarkInfo info = (EastMarkInfo) item;
            NewsNavigator.openUrlNewsDetail(activity, info.getType(), info.getUrl(), NewsNavigator.DONGFANGHAO_SOURCE);
        }
    }

    public void destroy() {
        // Tasks still in flight then skip their view callbacks; the activity reference is kept.
        view = null;
    }

    private class NewsTask extends BackgroundTask<EastMarkNewsInfo> {
        private final boolean more;
        private ArrayList<EastMarkInfo> page;

        NewsTask(boolean more) {
            this.more = more;
        }

        @Override
        public boolean doInBackground(EastMarkNewsInfo result) {
            if (result != null) {
                // endKey follows only replies that arrive; a null reply leaves the previous key
                // for the next loadMore.
                page = result.getData();
                endKey = result.getEndkey();
            }
            return false;
        }

        @Override
        public void onCompleted() {
            if (view == null) {
                return;
            }
            // A missing page is treated as empty. On the first load that reports
            // onLoadError(null), on a later page it passes an empty list, and in both cases
            // load-more is turned off.
            if (page == null) {
                page = new ArrayList<>();
            }
            if (more) {
                view.onMoreLoaded(page);
            } else if (page.isEmpty()) {
                view.onLoadError(null);
            } else {
                view.onListLoaded(page);
            }
            view.setHasMore(page.size() >= PAGE_SIZE);
        }

        @Override
        public void onError(Throwable e) {
            if (view == null) {
                return;
            }
            if (more) {
                view.onLoadMoreError(e.getMessage());
            } else {
                view.onLoadError(e.getMessage());
            }
        }
    }
}
