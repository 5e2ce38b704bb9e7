/*
 * Shows one channel's news rows and hands all loading to NewsStreamPresenter, which calls back
 * through the NewsStreamView methods to replace the rows, append a page, stop the pull animations,
 * show the empty page or flash a tip. The XListView's pull-down and end-of-list gestures reach the
 * presenter through onRefresh and onLoadMore, and the pager drives setPageVisible, onDeselected
 * and the refresh methods. The presenter and views are made in onCreateView, so the methods that
 * the pager can call check for null first. newsList is shared: the presenter reads it through
 * getLoadedNewsEntityList and the adapter draws straight from it.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.stream.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.stream.news.presenter.NewsStreamPresenter;
import com.cyralin.eastfirst.business.newsstream.view.tracking.NewsStreamTracker;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's news list in the news pager. NewsStreamPresenter loads it (cache first, then the
 * server) and this view shows it: pull down to refresh, scroll to the end for the next page; a
 * tip line tells how many new items came.
 */
public class NewsFragment extends BaseFragment implements NewsStreamContract.NewsStreamView,
        XListView.IXListViewListener {
    /**
     * Passed to the presenter and used as the last part of the preference key that
     * getLastRefreshTimeDifference reads.
     */
    public static final String SOURCE_TAG = "news";
    /**
     * Rows of this type are a marker rather than news: they draw fixed text, and a tap on one
     * refreshes the list.
     */
    private static final String DIVIDER_TYPE = "divider_flag";
    private static final long TIP_MILLIS = 2000;
    private TitleInfo titleInfo;
    private NewsStreamPresenter presenter;
    private XListView listView;
    private TextView emptyView;
    private TextView tipView;
    private final List<NewsEntity> newsList = new ArrayList<>();
    private final NewsListAdapter adapter = new NewsListAdapter();
    /**
     * Whether the pager shows this page; setPageVisible uses it to act only on a change to
     * visible.
     */
    private boolean pageVisible;

    public NewsFragment() {
    }

    /**
     * The title info goes into the arguments because onCreateView reads it back from there, and a
     * fragment that the system recreates keeps its arguments but comes through the empty
     * constructor.
     */
    public NewsFragment(FragmentActivity activity, TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("titleInfo", titleInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleInfo = (TitleInfo) getArguments().getSerializable("titleInfo");
        View root = inflater.inflate(R.layout.fragment_news_stream, container, false);
        listView = (XListView) root.findViewById(R.id.lv_news_stream);
        emptyView = (TextView) root.findViewById(R.id.tv_news_stream_empty);
        tipView = (TextView) root.findViewById(R.id.tv_news_stream_tip);
        listView.setAdapter(adapter);
        // Loading more stays off until the presenter turns it on through setListPullLoadEnable.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header rows count in position, so they are taken off; with one
                // header, position 1 is row 0. Taps on a header or past the last row fall outside
                // the range and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= newsList.size()) {
                    return;
                }
                NewsEntity entity = newsList.get(index);
                if (DIVIDER_TYPE.equals(entity.getType())) {
                    startRefresh();
                } else {
                    // The click is recorded with the row's 0-based index before the page opens.
                    presenter.recordNews(index, entity, titleInfo.getType(),
                            NewsStreamTracker.currentSubChannel);
                    openNews(index, entity);
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        // Built last, after every view it calls back into exists; start begins the first load.
        presenter = new NewsStreamPresenter(getActivity(), titleInfo, this, SOURCE_TAG);
        presenter.setChannelTag(titleInfo.getType());
        presenter.start();
        return root;
    }

    /**
     * Opens a row through NewsNavigator by its kind: a video, a picture set, a DongFangHao
     * article, or else a plain article.
     */
    private void openNews(int index, NewsEntity entity) {
        // Numeric fields arrive as strings and go through toInt or toLong, so a missing or
        // malformed one becomes 0.
        TopNewsInfo news = new TopNewsInfo(entity.getDate(), toInt(entity.getBigpic()),
                entity.getLbimg(), entity.getMiniimg(), toInt(entity.getMiniimg_size()),
                entity.getRowkey(), entity.getSource(), "", entity.getTopic(), entity.getType(),
                entity.getUrl(), toInt(entity.getHotnews()), toInt(entity.getIsnxw()),
                toInt(entity.getIsJian()), toInt(entity.getIsvideo()), entity.getRecommendtype(), "",
                entity.getPreload(), toLong(entity.getVideoalltime()), entity.getVideo_link(),
                entity.getIndex());
        news.setIstuji(entity.getIstuji());
        news.setPicnums(entity.getPicnums());
        news.setComment_count(entity.getComment_count());
        news.setEast(entity.getEast());
        news.setPgnum(entity.getPgnum());
        news.setIsadv(entity.getIsadv());
        // The position handed to the detail page is 1-based: row 0 is sent as "1".
        String position = String.valueOf(index + 1);
        String from = titleInfo.getType();
        // The checks run in this order, so a row that is both a video and a picture set opens as a
        // video, and a picture set that is also a DongFangHao article opens as a picture set.
        if ("1".equals(entity.getIsvideo()) || !TextUtils.isEmpty(entity.getVideo_link())) {
            NewsNavigator.openVideoDetail(getActivity(), news, false, position, entity.getType(), from, false);
        } else if ("1".equals(entity.getIstuji())) {
            NewsNavigator.openImageNews(getActivity(), news, position, entity.getType(), from);
        } else if ("1".equals(entity.getEast())) {
            NewsNavigator.openEastMarkDefaultFlag(getActivity(), news, position, entity.getType(), from);
        } else {
            NewsNavigator.openNewsDetailDefaultFlag(getActivity(), news, position, entity.getType(), from);
        }
    }

    /**
     * The long is cast down, so a number past the int range wraps rather than failing.
     */
    private static int toInt(String value) {
        return (int) toLong(value);
    }

    /**
     * Long.parseLong throws NumberFormatException on null as well as on bad text, so null, "" and
     * "abc" all give 0 while "12" gives 12.
     */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // The list is cached under the channel name whenever the page pauses, just as in
            // onDeselected.
            presenter.cacheChannel(titleInfo.getName());
        }
    }

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    /**
     * Marks whether this page is the one the pager shows; a page that becomes visible refreshes
     * when its list is stale.
     */
    public void setPageVisible(boolean visible) {
        // Only a change from hidden to shown counts: calling with true twice asks the presenter
        // once, while true, false, true asks twice.
        boolean becameVisible = visible && !pageVisible;
        pageVisible = visible;
        if (becameVisible && presenter != null) {
            presenter.refreshIfNeeded();
        }
    }

    /**
     * Milliseconds since the list last showed a refresh tip; 0 for a list never refreshed.
     */
    public long getLastRefreshTimeDifference() {
        // The key is "channel_refresh_time-", the channel type, then "-news"; 0 means no time is
        // stored.
        long last = EastnewsPrefs.getLong(CommonUtils.getContext(),
                "channel_refresh_time" + "-" + titleInfo.getType() + "-" + SOURCE_TAG, 0);
        // A time stored 90000 ms ago gives 90000; when nothing is stored the result is 0, not the
        // current time.
        return last == 0 ? 0 : System.currentTimeMillis() - last;
    }

    public void refreshIfStale() {
        if (presenter != null) {
            presenter.refreshIfNeeded();
        }
    }

    public void refreshTopNews() {
        if (presenter != null) {
            listView.setSelection(0);
            presenter.refreshDefaultColumn();
        }
    }

    /**
     * The page leaves the screen: its list is cached as it stands.
     */
    public void onDeselected() {
        if (presenter != null) {
            presenter.cacheChannel(titleInfo.getName());
        }
    }

    @Override
    public void refresh() {
        startRefresh();
    }

    @Override
    public void onRefresh() {
        presenter.refreshColumn();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreNews();
    }

    @Override
    public void startRefresh() {
        // listView is null until onCreateView runs, so a refresh asked for before then does
        // nothing.
        if (listView != null) {
            listView.setSelection(0);
            listView.autoRefresh();
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public List<NewsEntity> getLoadedNewsEntityList() {
        // The live list, not a copy; the presenter can pass it back to showList, which is why
        // showList compares identity.
        return newsList;
    }

    private void showList(List<NewsEntity> data) {
        // If the presenter hands back newsList itself, clearing first would empty the very list
        // being copied, so only the redraw runs.
        if (data != newsList) {
            newsList.clear();
            if (data != null) {
                newsList.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty page is hidden here even when data was null or empty; only showEmptyView and
        // onRefreshError show it.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showCachedNews(List<NewsEntity> data) {
        showList(data);
    }

    @Override
    public void showRefreshedNews(List<NewsEntity> data) {
        showList(data);
        listView.stopRefresh();
    }

    @Override
    public void showPullRefreshNews(List<NewsEntity> data) {
        showList(data);
        listView.stopRefresh();
    }

    @Override
    public void showMoreNews(List<NewsEntity> data) {
        if (data != null) {
            // A page is appended after the rows already shown; null adds nothing but the list
            // still redraws.
            newsList.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The channel has no news: the refresh ends and the empty page says so (tap to retry).
     */
    @Override
    public void showEmptyView(boolean empty) {
        listView.stopRefresh();
        emptyView.setText(R.string.ss_have_a_rest);
        // The empty page shows only when the presenter reports no news and no rows are on screen;
        // with rows present it stays hidden.
        emptyView.setVisibility(empty && newsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void showRefreshTip(String title) {
        showTip(title);
    }

    @Override
    public void showErrorTip(String title) {
        showTip(title);
    }

    private void showTip(String text) {
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
        // A hide still pending from an earlier tip is removed first, so each tip stays up for
        // TIP_MILLIS from its own call instead of vanishing early.
        tipView.removeCallbacks(hideTip);
        tipView.postDelayed(hideTip, TIP_MILLIS);
    }

    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onRefreshError() {
        listView.stopRefresh();
        emptyView.setText(R.string.load_network_error);
        // Unlike showEmptyView, a failed refresh shows the network error page whenever the list is
        // empty, and leaves any rows in place.
        emptyView.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPullRefreshError() {
        // A failed or empty pull only ends the pull animation; the rows already shown stay.
        listView.stopRefresh();
    }

    @Override
    public void onPullRefreshNoData() {
        listView.stopRefresh();
    }

    @Override
    public void onInsertRefreshError() {
        listView.stopRefresh();
    }

    @Override
    public void onLoadMoreError() {
        // Ends the footer's loading state; the rows are kept and loading more stays enabled.
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMoreNoData() {
        listView.stopLoadMore();
    }

    @Override
    public void stopLoadMore() {
        listView.stopLoadMore();
    }

    /**
     * Draws straight from newsList, so each change to that list has to be followed by
     * notifyDataSetChanged, as showList and showMoreNews do.
     */
    private class NewsListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; only when none is given is a new one inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_stream, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_news_stream_title);
            TextView source = (TextView) convertView.findViewById(R.id.tv_news_stream_source);
            NewsEntity entity = newsList.get(position);
            if (DIVIDER_TYPE.equals(entity.getType())) {
                title.setText(R.string.news_stream_divider);
                source.setVisibility(View.GONE);
            } else {
                title.setText(entity.getTopic());
                // Source is made visible again for news rows because a recycled view may come from
                // a divider row that hid it.
                source.setVisibility(View.VISIBLE);
                source.setText(entity.getSource());
            }
            return convertView;
        }
    }
}
