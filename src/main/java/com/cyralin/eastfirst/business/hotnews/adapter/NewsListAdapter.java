/*
 * Backs a list with newsList plus one trailing footer row, and drives paging from that footer.
 * Three flags set the footer's state: loadingMore stops a second request while one is pending, and
 * loadMoreFailed and noMore choose its text. The host reports results through updateNews or
 * onLoadMoreFailed, and both clear loadingMore. requestMore is reached only by binding the footer
 * in its loading state or by tapping it after a failure.
 */
package com.cyralin.eastfirst.business.hotnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsShareView;
import com.cyralin.eastfirst.utils.NewsNavigator;

import java.util.List;

/**
 * Rows of the hot-news list: each item with its title, source and share row (the first row also
 * shows the share hint), then a footer row. Binding the footer asks for the next page; after a
 * failed page the footer says so and a tap on it asks again; after an empty page it says there
 * is no more. A tap on a row opens its news.
 */
public class NewsListAdapter extends BaseAdapter {
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_FOOTER = 1;
    private final Context context;
    private final List<TopNewsInfo> newsList;
    private final String channelType;
    private NewsListView newsListView;
    private NewsLoadMoreListener loadMoreListener;
    /**
     * Set when a page is requested and cleared by either result; while it is set, binding the
     * footer again asks for nothing.
     */
    private boolean loadingMore;
    private boolean loadMoreFailed;
    /**
     * Set only by an empty or null further page; a replacing updateNews clears it, which reopens
     * paging.
     */
    private boolean noMore;

    public NewsListAdapter(Context context, List<TopNewsInfo> newsList, String channelType) {
        this.context = context;
        this.newsList = newsList;
        this.channelType = channelType;
    }

    public void setNewsListView(NewsListView newsListView) {
        this.newsListView = newsListView;
    }

    public void setLoadMoreListener(NewsLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A further page is appended (an empty one ends the list); any other result replaces the list.
     */
    public void updateNews(List<TopNewsInfo> news, boolean isLoadMore) {
        loadingMore = false;
        loadMoreFailed = false;
        // For example, updateNews(null, true) sets noMore and leaves the list as it is, while
        // updateNews(empty list, false) clears the list with noMore false, and getCount then drops
        // to 0.
        noMore = isLoadMore && (news == null || news.isEmpty());
        if (!isLoadMore) {
            newsList.clear();
        }
        if (news != null) {
            newsList.addAll(news);
        }
        notifyDataSetChanged();
    }

    public void onLoadMoreFailed() {
        loadingMore = false;
        loadMoreFailed = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No footer on an empty list: 3 items give a count of 4, none give 0, so an empty list
        // never binds the footer or asks for a page.
        return newsList.isEmpty() ? 0 : newsList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer position has no item and yields null.
        return position < newsList.size() ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycling apart, so a footer view is only reused for the footer and a
        // news row only for news; getFooter's cast depends on this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < newsList.size() ? TYPE_NEWS : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return getFooter(convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_news, parent, false);
        }
        final TopNewsInfo news = newsList.get(position);
        // 1-based index for the detail page: the first row sends "1".
        final String index = String.valueOf(position + 1);
        // Reset on every bind so that a recycled row opens the item it now shows, not the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsNavigator.openNewsDetailDefaultFlag(context, news, index, news.getType(), channelType);
            }
        });
        ((TextView) convertView.findViewById(R.id.tv_hot_news_title)).setText(news.getTopic());
        ((TextView) convertView.findViewById(R.id.tv_hot_news_source)).setText(news.getSource());
        HotNewsShareView shareView = (HotNewsShareView) convertView.findViewById(R.id.hot_news_share_view);
        // Both the share tap and the content tap call share(news); with no NewsListView set, they
        // do nothing.
        shareView.setupShareState(position, new HotNewsShareView.ShareListener() {
            @Override
            public void onContentShown(View view) {
            }

            @Override
            public void onShareClick() {
                if (newsListView != null) {
                    newsListView.share(news);
                }
            }

            @Override
            public void onContentClick() {
                if (newsListView != null) {
                    newsListView.share(news);
                }
            }
        }, true);
        return convertView;
    }

    private View getFooter(View convertView, ViewGroup parent) {
        // Thanks to the view types, a non-null convertView here is always an earlier footer, so
        // the cast holds.
        TextView footer = (TextView) convertView;
        if (footer == null) {
            footer = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hot_news_footer, parent, false);
            // Attached once when the footer is inflated; it reads loadMoreFailed at tap time, so
            // recycled footers behave correctly.
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreFailed) {
                        requestMore();
                    }
                }
            });
        }
        // noMore is tested first, so an ended list shows its end text even if a failure was
        // reported after it.
        if (noMore) {
            footer.setText(R.string.hot_news_no_more);
        } else if (loadMoreFailed) {
            footer.setText(R.string.hot_news_load_more_failed);
        } else {
            footer.setText(R.string.hot_news_loading_more);
            // Binding the footer in its loading state is what requests the next page; repeated
            // binds while a page is pending are absorbed by requestMore's loadingMore check.
            requestMore();
        }
        return footer;
    }

    private void requestMore() {
        // No request while one is pending, after the list has ended, or when no listener is set.
        if (loadingMore || noMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        // Cleared before the call, so the footer reads as loading again until a result comes back.
        loadMoreFailed = false;
        loadMoreListener.onLoadMore();
    }

    /**
     * The list's host, which shares an item.
     */
    public interface NewsListView {
        void share(TopNewsInfo news);
    }

    public interface NewsLoadMoreListener {
        void onLoadMore();
    }
}
