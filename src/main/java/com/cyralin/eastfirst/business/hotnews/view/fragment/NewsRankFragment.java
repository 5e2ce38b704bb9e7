/*
 * Hosts one hot-news list inside a frame layout and keeps that list across view recreation. The
 * first onCreateView registers with the shared MessageNotifier, inflates the layout and builds the
 * list, initialises it and starts its first load. Later calls hand back the same root view.
 * Notifications whose code is 17 or 11 re-run the list's theme pass, and code -3 only redraws its
 * rows. onDestroy unregisters the fragment.
 */
package com.cyralin.eastfirst.business.hotnews.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsListView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.Observable;
import java.util.Observer;

/**
 * 新闻排行榜Fragment
 */

public class NewsRankFragment extends Fragment implements Observer{
    private View rootView;
    private FrameLayout containerLayout;
    private HotNewsListView newsView;

    public static NewsRankFragment newInstance() {
        return new NewsRankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives onCreateView calls, so registration and list creation happen once per
        // fragment instance.
        if(rootView == null){
            //注册通知
            MessageNotifier.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_news_rank, container, false);
            initViews(rootView);
        } else {
            // A view can have only one parent, and returning a view still attached to the old
            // container would make the framework throw when it adds the view again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(View view) {
        containerLayout = (FrameLayout)view.findViewById(R.id.layout_contain);
        newsView = new HotNewsListView(getActivity());
        containerLayout.removeAllViews();
        containerLayout.addView(newsView);
        // init must come before loadData, because init creates the presenter and binds the views
        // that loadData's request uses.
        newsView.init();
        newsView.loadData();
        newsView.showLoading();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the single registration made on first view creation.
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification's data is cast to NotifyMsgEntity, so any other payload throws
        // ClassCastException here.
        int code = ((NotifyMsgEntity) data).getCode();
        if(code == 17 || code == 11){
            newsView.showLoading();
        } else if(code == -3){
            newsView.refreshAdapter();
        }
    }
}
