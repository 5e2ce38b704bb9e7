package com.cyralin.eastfirst.business.favorite.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.favorite.list.FavoriteListView;
import com.cyralin.eastfirst.business.favorite.presenter.FavoriteListPresenterImpl;
import com.cyralin.eastfirst.business.favorite.presenter.FavoritesPresenterImpl;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesView;
import com.cyralin.eastfirst.business.favorite.view.adapter.FavoritesAdapter;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the favourites stored on the device; for a signed-in user they are first sent to the
 * account, and the account's favourites are then listed page by page.
 */
public class FavoritesActivity extends BaseActivity implements FavoriteListView, FavoritesView,
        XListView.IXListViewListener {

    private final List<FavoritesItem> items = new ArrayList<>();
    private FavoritesAdapter adapter;
    private XListView listView;
    private TextView emptyView;
    private FavoriteListPresenterImpl listPresenter;
    private int nextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        listView = (XListView) findViewById(R.id.lv_favorites);
        emptyView = (TextView) findViewById(R.id.tv_favorites_empty);
        adapter = new FavoritesAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        findViewById(R.id.tv_favorites_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listPresenter = new FavoriteListPresenterImpl(this);
        LoginHelper login = LoginHelper.getInstance(this);
        List<FavoritesItem> local = ChannelTable.getInstance(this).queryFavorites(login.getAccid());
        if (login.isLogin()) {
            new FavoritesPresenterImpl(this).syncFavorites(login.getToken(), local, new ArrayList<NewsEntity>());
        } else {
            show(local);
        }
    }

    private void show(List<FavoritesItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSyncSuccess() {
        listPresenter.loadFavorites(0, true);
    }

    /** Also called from the sync's network thread: the local favourites are shown on the main thread. */
    @Override
    public void onSyncFailure() {
        final List<FavoritesItem> local = ChannelTable.getInstance(this).queryFavorites(LoginHelper.getInstance(this).getAccid());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(local);
            }
        });
    }

    @Override
    public void onFavoritesLoaded(List<FavoritesItem> list) {
        nextPage = 1;
        show(list);
        listView.setPullLoadEnable(!list.isEmpty());
    }

    @Override
    public void onNewsLoaded(List<NewsEntity> list) {
    }

    @Override
    public void onMoreFavoritesLoaded(List<FavoritesItem> list) {
        nextPage++;
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreNewsLoaded(List<NewsEntity> list) {
    }

    @Override
    public void onLoadFailed() {
        onSyncFailure();
    }

    @Override
    public void onLoadFinished() {
        listView.stopLoadMore();
    }

    @Override
    public void onNoMoreData() {
        listView.stopLoadMore();
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        listPresenter.loadFavorites(nextPage, false);
    }
}
