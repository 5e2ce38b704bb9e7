/*
 * Fragment that shows one channel's list. newsList is the only backing store; the inner adapter
 * reads it and the presenter reads it through getDisplayedNews. The presenter's view callbacks
 * edit newsList, stop the XListView's header or footer spinner, and then go through showNewsList
 * to redraw and to show or hide the empty text. Refresh requests from outside, from a tap on the
 * empty text and from showLoading all go through startRefresh, which only acts once onCreateView
 * has run. Each new page is handed to prefetch.
 */
package com.cyralin.eastfirst.business.video.view.fragement;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.download.DownloadInfo;
import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.business.ad.AdUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.contract.impl.VideoAdLoader;
import com.cyralin.eastfirst.business.video.contract.impl.VideoDownloadUrlCache;
import com.cyralin.eastfirst.business.video.presentation.videolist.VideoPresenter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.NewsListView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A video column's list: the video channel ("shipin") in the news pager (from 1) and each column
 * of the main screen's video page (from 2). VideoPresenter loads its list (the cached page
 * first, then the server's pages) and this page shows it; pull down for a fresh list, scroll to
 * the end for the next page; the videos of each page are warmed up; a video opens its detail, an
 * ad opens as VideoAdLoader routes it.
 */
public class VideoFragment extends BaseFragment implements NewsListView, XListView.IXListViewListener {
    private TitleInfo titleInfo;
    private VideoPresenter presenter;
    private VideoAdLoader adLoader;
    private XListView listView;
    private TextView emptyView;
    /**
     * Final, so a caller holding it through getDisplayedNews keeps seeing later edits.
     */
    private final List<NewsEntity> newsList = new ArrayList<>();
    private final VideoListAdapter adapter = new VideoListAdapter();

    /**
     * The framework recreates the fragment with this constructor; titleInfo then comes back from
     * the arguments in onCreateView.
     */
    public VideoFragment() {
    }

    /**
     * from tells where the page is shown (1: the home news pager).
     */
    public VideoFragment(FragmentActivity activity, TitleInfo titleInfo, int from) {
        this.titleInfo = titleInfo;
        Bundle arguments = new Bundle();
        // Kept in the arguments so onCreateView can read it back after the fragment is recreated
        // through the empty constructor.
        arguments.putSerializable("titleInfo", titleInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments, not the field, because the field is null after recreation.
        titleInfo = (TitleInfo) getArguments().getSerializable("titleInfo");
        View root = inflater.inflate(R.layout.fragment_news_stream, container, false);
        listView = (XListView) root.findViewById(R.id.lv_news_stream);
        emptyView = (TextView) root.findViewById(R.id.tv_news_stream_empty);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views. With one header, position 1 maps to index 0,
                // and taps on a header or footer fall outside the range and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < newsList.size()) {
                    openItem(newsList.get(index), index);
                }
            }
        });
        // Tapping the empty message retries with a full pull-to-refresh.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        // Created here, so openItem and the presenter callbacks rely on onCreateView having run.
        adLoader = new VideoAdLoader(getActivity());
        presenter = new VideoPresenter(getActivity(), titleInfo, this);
        presenter.setRefreshing(true, VideoPresenter.MODE_REFRESH);
        return root;
    }

    private void openItem(NewsEntity entity, int index) {
        // Ad items go to the ad loader and never open the detail page.
        if (AdUtils.isAdItem(entity)) {
            adLoader.onAdClicked(entity, null);
            return;
        }
        // A null miniimg counts as zero images and a list of 3 as 3; numeric strings are converted
        // with NumberUtils.
        TopNewsInfo info = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(),
                entity.getMiniimg() == null ? 0 : entity.getMiniimg().size(), entity.getRowkey(),
                entity.getSource(), "", entity.getTopic(), entity.getType(), entity.getUrl(),
                NumberUtils.toInt(entity.getHotnews()), 0, NumberUtils.toInt(entity.getIsJian()), 1,
                entity.getRecommendtype(), "", entity.getPreload(),
                NumberUtils.toInt(entity.getVideoalltime()), entity.getVideo_link(), index);
        info.setPgnum(entity.getPgnum());
        info.setComment_count(entity.getComment_count());
        // The rank is 1-based, so the item at index 0 is sent as "1". The channel type fills both
        // type arguments.
        NewsNavigator.openVideoDetail(getActivity(), info, false, String.valueOf(index + 1),
                titleInfo.getType(), titleInfo.getType(), false);
    }

    /**
     * Reloads when forced or when nothing is shown yet; toTop scrolls back to the first item.
     */
    public void reload(boolean force, boolean toTop) {
        // toTop alone triggers a refresh because startRefresh scrolls to the first item anyway.
        // With neither flag, a filled list is left as it is.
        if (force || toTop || newsList.isEmpty()) {
            startRefresh();
        }
    }

    /**
     * The page leaves the screen: its list is cached as it stands.
     */
    public void onDeselected() {
        // Null until onCreateView has run, so a page that was never shown has nothing to cache.
        if (presenter != null) {
            presenter.cacheNews();
        }
    }

    private void startRefresh() {
        // Skipped before the view exists, so early calls to reload, refresh or showLoading do
        // nothing.
        if (listView != null) {
            listView.setSelection(0);
            listView.autoRefresh();
        }
    }

    @Override
    public void refresh() {
        startRefresh();
    }

    @Override
    public void onRefresh() {
        // Re-enabled on each refresh because onUpEmpty turns loading more off once no further page
        // comes.
        listView.setPullLoadEnable(true);
        presenter.hideEmpty();
    }

    @Override
    public void onLoadMore() {
        presenter.showError();
    }

    @Override
    public void showLoading() {
        startRefresh();
    }

    @Override
    public void showNewsList(List<NewsEntity> list) {
        // Callers that edited newsList in place pass that same list back. Clearing it first would
        // empty the list being copied, so the copy is made only for another list.
        if (list != newsList) {
            newsList.clear();
            newsList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when nothing is listed.
        emptyView.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The videos of a page that came are warmed up (VideoDownloadUrlCache), one at a time.
     */
    private void prefetch(List<NewsEntity> list) {
        List<DownloadInfo> videos = new ArrayList<>();
        for (NewsEntity entity : list) {
            // Items with a null or empty video link are skipped, so a page of 10 items with 3
            // links enqueues 3.
            if (!TextUtils.isEmpty(entity.getVideo_link())) {
                videos.add(new DownloadInfo(entity.getVideo_link()));
            }
        }
        // Takes the application context, so the cache gets no reference to this activity.
        VideoDownloadUrlCache.getInstance(listView.getContext().getApplicationContext()).enqueue(videos);
    }

    @Override
    public List<NewsEntity> getDisplayedNews() {
        return newsList;
    }

    @Override
    public void showRefreshedNews(List<NewsEntity> list, int count) {
        // New items go above the current ones: 5 new items before 20 shown gives 25, with the new
        // 5 first.
        newsList.addAll(0, list);
        prefetch(list);
        listView.stopRefresh();
        // Passes newsList itself, so showNewsList only redraws.
        showNewsList(newsList);
    }

    @Override
    public void showDownNews(List<NewsEntity> list) {
        listView.stopRefresh();
        prefetch(list);
        // Passes a copy, so showNewsList replaces the shown list with exactly this page.
        showNewsList(new ArrayList<>(list));
    }

    @Override
    public void showUpNews(List<NewsEntity> list) {
        // The next page is appended below the shown items.
        newsList.addAll(list);
        prefetch(list);
        listView.stopLoadMore();
        showNewsList(newsList);
    }

    @Override
    public void onRefreshEmpty(int count) {
        listView.stopRefresh();
    }

    @Override
    public void onDownEmpty() {
        listView.stopRefresh();
        // Redraws the list as it stands, so the empty text shows whether anything was listed
        // before.
        showNewsList(newsList);
    }

    @Override
    public void onUpEmpty() {
        listView.stopLoadMore();
        // No further page: the footer load stays off until the next onRefresh turns it back on.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefreshError() {
        listView.stopRefresh();
    }

    @Override
    public void onDownError() {
        listView.stopRefresh();
        showNewsList(newsList);
    }

    @Override
    public void onUpError() {
        listView.stopLoadMore();
    }

    /**
     * Reads newsList directly, so each change to it must be followed by notifyDataSetChanged, as
     * showNewsList does.
     */
    private class VideoListAdapter extends BaseAdapter {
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
            // Ids are positions, so they do not stay with an item when a refresh prepends new
            // items.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Only the title and source are bound, and both views are
            // looked up on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_stream, parent, false);
            }
            NewsEntity entity = newsList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_news_stream_title)).setText(entity.getTopic());
            ((TextView) convertView.findViewById(R.id.tv_news_stream_source)).setText(entity.getSource());
            return convertView;
        }
    }
}
