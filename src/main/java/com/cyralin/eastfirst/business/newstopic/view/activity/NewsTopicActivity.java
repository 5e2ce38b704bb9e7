/*
 * Shows the news of one topic. onCreate reads the TopNewsInfo from the intent, builds the views,
 * then loadTopic asks ApiService.getNewsTopics for the topic's URL. The Retrofit callback posts
 * back to the UI thread, where showTopic hides the loading view and either shows the empty view or
 * passes the data to showNewsList. showNewsList replaces newsList and refreshes TopicAdapter. The
 * adapter and the click listener share newsList, so a row position indexes the same entry in both,
 * and a click rebuilds a TopNewsInfo from that entry to open its detail page through
 * NewsNavigator.
 */
package com.cyralin.eastfirst.business.newstopic.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.util.format.NumberUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailTitleBar;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.business.newstopic.view.NewsTopicView;
import com.cyralin.eastfirst.business.newstopic.view.videoexpand.VideoExpandHolder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The page of a news topic: the topic that NewsNavigator or a push hands over (its URL in
 * TOP_NEWS_INFO_KEY) is asked for with ApiService.getNewsTopics and its news listed, a video as
 * a video card (VideoExpandHolder). A row opens its news, a video its video page.
 */
public class NewsTopicActivity extends BaseActivity implements NewsTopicView {
    /**
     * Backing list of the adapter and of row clicks; it is cleared and refilled only in
     * showNewsList, which runs on the UI thread.
     */
    private final List<NewsEntity> newsList = new ArrayList<>();
    /**
     * The topic from the intent; when the extra is absent it stays null and loadTopic sends no
     * request.
     */
    private TopNewsInfo topicInfo;
    private TextView titleText;
    private ListView listView;
    private View loadingView;
    private TopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic);
        // Read before initViews and loadTopic, since loadTopic needs its URL.
        topicInfo = (TopNewsInfo) getIntent().getSerializableExtra(NewsNavigator.TOP_NEWS_INFO_KEY);
        // The views must exist before loadTopic, because loadTopic calls showLoading, which
        // touches loadingView.
        initViews();
        loadTopic();
    }

    @Override
    public void initViews() {
        NewsDetailTitleBar titleBar = (NewsDetailTitleBar) findViewById(R.id.news_detail_title_bar);
        // Back and push-close both end the page; the config and comment buttons do nothing here.
        titleBar.setNewsDetailTitleViewListener(new NewsDetailTitleBar.NewsDetailTitleListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onConfigClick() {
            }

            @Override
            public void onCommentClick() {
            }

            @Override
            public void onPushClose() {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_topic_title);
        loadingView = findViewById(R.id.pb_topic_loading);
        listView = (ListView) findViewById(R.id.lv_topic_news);
        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes newsList directly, since no header views are added to this
                // list.
                openNews(newsList.get(position), position);
            }
        });
    }

    private void loadTopic() {
        // Without a topic or its URL the page stays as laid out: no loading view is shown and no
        // request is sent.
        if (topicInfo == null || topicInfo.getUrl() == null) {
            return;
        }
        showLoading();
        // The current time in milliseconds goes along as the second argument, so each request
        // carries a different value.
        RetrofitFactory.createService(ApiService.class)
                .getNewsTopics(topicInfo.getUrl(), String.valueOf(System.currentTimeMillis()))
                .enqueue(new Callback<NewsTopicInfos>() {
                    @Override
                    public void onResponse(Call<NewsTopicInfos> call, final Response<NewsTopicInfos> response) {
                        // runOnUiThread keeps all view work on the main thread, whichever thread
                        // delivers the callback; when already on it, the Runnable runs at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // response.body() is null for a non-success HTTP reply, which
                                // showTopic then treats like a failure.
                                showTopic(response.body());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<NewsTopicInfos> call, Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure ends in the same empty view as a missing body.
                                showTopic(null);
                            }
                        });
                    }
                });
    }

    private void showTopic(NewsTopicInfos topic) {
        hideLoading();
        if (topic == null || topic.getData() == null) {
            showEmptyView();
            return;
        }
        // currentNum is the size of the returned data, and hasMore is true when fewer items came
        // than total; for example, 10 items of a total of 25 gives true, and 25 of 25 gives false.
        showNewsList(topic.getData(), topic.getTitle(), topic.getTopicid(), topic.getTotal(),
                topic.getData().size(), topic.getTitleinfo(), topic.getAdinfo(),
                topic.getData().size() < topic.getTotal());
    }

    /**
     * Only the title and the list are used; the id, the counts, the title and ad blocks and
     * hasMore are ignored.
     */
    @Override
    public void showNewsList(List<NewsEntity> newsEntityList, String topicTitle, String topicId, int totalNum,
                             int currentNum, NewsTopicObjectInfo titleInfo, NewsTopicObjectInfo adInfo,
                             boolean hasMore) {
        titleText.setText(topicTitle);
        // Clearing first makes each call replace the list rather than append to it.
        newsList.clear();
        newsList.addAll(newsEntityList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private static boolean isVideo(NewsEntity news) {
        // Only the string "1" marks a video; any other value, null included, counts as plain news.
        return "1".equals(news.getIsvideo());
    }

    private void openNews(NewsEntity entity, int position) {
        // The index is 1-based, so the first row sends "1".
        String index = String.valueOf(position + 1);
        // The miniimg count is 0 when that list is null; the numeric string fields go through
        // NumberUtils.toInt, and the 0-based row position is passed as the last argument.
        TopNewsInfo info = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(),
                entity.getMiniimg() == null ? 0 : entity.getMiniimg().size(), entity.getRowkey(),
                entity.getSource(), "", entity.getTopic(), entity.getType(), entity.getUrl(),
                NumberUtils.toInt(entity.getHotnews()), 0, NumberUtils.toInt(entity.getIsJian()),
                NumberUtils.toInt(entity.getIsvideo()), entity.getRecommendtype(), "", entity.getPreload(),
                NumberUtils.toInt(entity.getVideoalltime()), entity.getVideo_link(), position);
        // Videos open the video page and other rows open the news detail page; both are tagged
        // with NEWS_TOPIC_SOURCE.
        if (isVideo(entity)) {
            NewsNavigator.openVideoDetail(this, info, false, index, entity.getType(),
                    NewsNavigator.NEWS_TOPIC_SOURCE, false);
        } else {
            NewsNavigator.openNewsDetailDefaultFlag(this, info, index, entity.getType(),
                    NewsNavigator.NEWS_TOPIC_SOURCE);
        }
    }

    private class TopicAdapter extends BaseAdapter {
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
        public int getViewTypeCount() {
            // Two view types, so the list recycles a video card only into a video row and a plain
            // row only into a plain row; getItemViewType must return 0 or 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isVideo(newsList.get(position)) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsEntity news = newsList.get(position);
            if (isVideo(news)) {
                // A video row gets its view from VideoExpandHolder, which receives a recycled view
                // of the video type.
                return VideoExpandHolder.getView(NewsTopicActivity.this, convertView, parent, news);
            }
            // A plain row inflates item_newsdetail_related once and reuses it afterwards.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewsTopicActivity.this)
                        .inflate(R.layout.item_newsdetail_related, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(news.getTopic());
            ((TextView) convertView.findViewById(R.id.tv_source)).setText(news.getSource());
            return convertView;
        }
    }
}
