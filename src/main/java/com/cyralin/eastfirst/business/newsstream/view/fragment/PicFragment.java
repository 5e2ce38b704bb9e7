/*
 * Loads picture news for one channel straight from NewsStreamApi and shows each item as an image
 * with its title. Pull-down and end-of-list gestures both go to request, which sends the paging
 * cursor kept in endKey, newKey and pageNum and, on success, replaces or extends newsList. The
 * pager drives the page through onSelected, reload, refresh and onDeselected; the first three
 * start loading through the list's autoRefresh. The loading flag keeps requests from overlapping.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.source.NewsStreamApi;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture channel in the news pager: picture news from the picture news pool, each with its
 * first image and title. Pull down reloads the channel, scrolling to the end loads the next page.
 */
public class PicFragment extends BaseFragment implements XListView.IXListViewListener {
    private TitleInfo titleInfo;
    private XListView listView;
    private final List<NewsEntity> newsList = new ArrayList<>();
    private final PicAdapter adapter = new PicAdapter();
    private final NewsStreamApi api = new NewsStreamApi();
    /**
     * The cursor values start as the text "null", and that same text is sent in place of whichever
     * key a request does not use.
     */
    private String endKey = "null";
    private String newKey = "null";
    /**
     * The last page loaded; a load-more asks for the page after it, and the value changes only
     * when a page brings data.
     */
    private int pageNum = 1;
    /**
     * True while a request is out; request turns new ones away until onNext or onError clears it.
     */
    private boolean loading;

    public PicFragment() {
    }

    /**
     * The title info goes into the arguments because onCreateView reads it back from there, also
     * after the system recreates the fragment through the empty constructor.
     */
    public PicFragment(FragmentActivity activity, TitleInfo titleInfo) {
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
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // A view rebuilt over a list that still holds rows does not reload.
        if (newsList.isEmpty()) {
            listView.autoRefresh();
        }
        return root;
    }

    /**
     * The page is shown: an empty page starts loading.
     */
    public void onSelected() {
        // listView is null before onCreateView has run, and a page that already has rows keeps
        // them.
        if (listView != null && newsList.isEmpty()) {
            listView.autoRefresh();
        }
    }

    /**
     * Reloads when forced or when nothing is shown yet; toTop scrolls back to the first item.
     */
    public void reload(boolean force, boolean toTop) {
        if (listView == null) {
            return;
        }
        if (toTop) {
            listView.setSelection(0);
        }
        // reload(false, true) on a filled page only scrolls, while reload(true, false) reloads in
        // place.
        if (force || newsList.isEmpty()) {
            listView.autoRefresh();
        }
    }

    /**
     * The page leaves the screen: a pull in progress is put away.
     */
    public void onDeselected() {
        if (listView != null) {
            // Only the pull header is hidden: a request already sent still finishes, and onNext
            // still applies its result.
            listView.stopRefresh();
        }
    }

    @Override
    public void refresh() {
        reload(true, true);
    }

    @Override
    public void onRefresh() {
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    private void request(final boolean refresh) {
        // A refresh that is turned away still ends the pull animation, so the header does not hang
        // while the other request runs.
        if (loading || getActivity() == null) {
            if (refresh) {
                listView.stopRefresh();
            }
            return;
        }
        loading = true;
        // A refresh always asks for page 1; otherwise the one after pageNum, so 3 after 2. Since
        // pageNum moves only when a page brings data, a failed load-more asks for the same page
        // again.
        final int page = refresh ? 1 : pageNum + 1;
        // A load-more sends endKey and "null", a refresh sends "null" and newKey; then come the
        // page number and the count of rows held, both as text, and the channel type.
        api.requestInformation(getActivity(), new BackgroundTask<InformationEntity>() {
            @Override
            public boolean doInBackground(InformationEntity entity) {
                return true;
            }

            @Override
            public void onNext(InformationEntity entity) {
                // Cleared first so the next gesture can send a new request even when this one
                // brought nothing.
                loading = false;
                List<NewsEntity> data = entity == null ? null : entity.getData();
                if (refresh) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
                // Null or empty data leaves the rows, the keys and the page number as they were,
                // so an empty refresh keeps the old list.
                if (data == null || data.isEmpty()) {
                    return;
                }
                if (refresh) {
                    // Only a refresh drops the old rows and takes the new newkey; both kinds move
                    // endkey forward.
                    newsList.clear();
                    newKey = entity.getNewkey();
                }
                endKey = entity.getEndkey();
                pageNum = page;
                newsList.addAll(data);
                adapter.notifyDataSetChanged();
                // Loading more is turned on only once a page with data has arrived.
                listView.setPullLoadEnable(true);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both animations are stopped, whichever kind of request failed; the rows and
                // cursor stay as they were.
                loading = false;
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, refresh ? "null" : endKey, refresh ? newKey : "null", page + "", newsList.size() + "",
                titleInfo.getType());
    }

    private class PicAdapter extends BaseAdapter {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pic_stream, parent, false);
            }
            NewsEntity entity = newsList.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_pic_stream);
            ((TextView) convertView.findViewById(R.id.tv_pic_stream_title)).setText(entity.getTopic());
            List<com.cyralin.eastfirst.common.domain.model.Image> images =
                    entity.getLbimg() != null && !entity.getLbimg().isEmpty() ? entity.getLbimg() : entity.getMiniimg();
            // The big images are used when there are any, else the small ones; only the first
            // image's src is loaded.
            if (images != null && !images.isEmpty()) {
                ImageLoader.loadImage(parent.getContext(), image, images.get(0).getSrc(),
                        R.drawable.detail_backgroud);
            } else {
                // A row without images gets the placeholder explicitly, so a recycled view does
                // not keep the picture of the row it showed before.
                image.setImageResource(R.drawable.detail_backgroud);
            }
            return convertView;
        }
    }
}
