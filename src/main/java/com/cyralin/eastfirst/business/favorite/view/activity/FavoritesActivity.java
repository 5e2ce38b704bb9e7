/*
 * Shows favourites through FavoritesAdapter, backed by the items list, which show() replaces and
 * onMoreFavoritesLoaded extends. onCreate reads the device's favourites for the current accid. A
 * signed-in user's favourites go first through FavoritesPresenterImpl.syncFavorites; on success
 * FavoriteListPresenterImpl loads page 0, and its callbacks fill the list and turn paging on. A
 * failed sync or a failed load falls back to the device list. The edit button toggles the
 * adapter's edit mode, and MessageNotifier events keep the button's label in step with the ticked
 * rows.
 */
package com.cyralin.eastfirst.business.favorite.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.favorite.FavoriteHelper;
import com.cyralin.eastfirst.business.favorite.list.FavoriteListView;
import com.cyralin.eastfirst.business.favorite.presenter.FavoriteListPresenterImpl;
import com.cyralin.eastfirst.business.favorite.presenter.FavoritesPresenterImpl;
import com.cyralin.eastfirst.business.favorite.sync.FavoritesView;
import com.cyralin.eastfirst.business.favorite.view.adapter.FavoritesAdapter;
import com.cyralin.eastfirst.common.database.ChannelTable;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的收藏: the favourites stored on the device; for a signed-in user they are first sent to the
 * account, and the account's favourites are then listed page by page. 编辑 enters the adapter's
 * edit mode; the ticked rows are removed, from the device and the account, when it is left.
 */
public class FavoritesActivity extends BaseActivity implements FavoriteListView, FavoritesView,
        XListView.IXListViewListener, Observer {

    /**
     * Handed to the adapter at creation and afterwards only changed in place (cleared, refilled or
     * appended), never swapped for a new list.
     */
    private final List<FavoritesItem> items = new ArrayList<>();
    private FavoritesAdapter adapter;
    private XListView listView;
    private TextView emptyView;
    private TextView editView;
    private FavoriteListPresenterImpl listPresenter;
    /**
     * Page to ask for on the next load-more: onFavoritesLoaded sets it to 1 after page 0, and each
     * onMoreFavoritesLoaded adds one, so after two further pages it is 3.
     */
    private int nextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        listView = (XListView) findViewById(R.id.lv_favorites);
        emptyView = (TextView) findViewById(R.id.tv_favorites_empty);
        adapter = new FavoritesAdapter(this, items);
        listView.setAdapter(adapter);
        // Pull-to-refresh stays off for good; load-more is switched on only when a non-empty first
        // page arrives in onFavoritesLoaded.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        findViewById(R.id.tv_favorites_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editView = (TextView) findViewById(R.id.tv_favorites_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticks are read before the mode flips. A tap while editing with rows ticked
                // deletes them and leaves edit mode; with nothing ticked it only leaves edit mode;
                // outside edit mode it only enters it.
                List<FavoritesItem> ticked = ticked();
                if (adapter.isEditMode() && !ticked.isEmpty()) {
                    FavoriteHelper.removeFavorites(FavoritesActivity.this, ticked);
                    // Works on a copy because show() clears items first; passing items itself
                    // would empty the list. removeAll matches rows through FavoritesItem.equals.
                    List<FavoritesItem> kept = new ArrayList<>(items);
                    kept.removeAll(ticked);
                    show(kept);
                }
                adapter.setEditMode(!adapter.isEditMode());
                adapter.notifyDataSetChanged();
                // The label follows the new mode, so after the toggle it offers the way back.
                editView.setText(adapter.isEditMode() ? R.string.favorites_done : R.string.favorites_edit);
            }
        });
        // Paired with deleteObserver in onDestroy, so update is no longer called once the activity
        // is gone.
        MessageNotifier.getInstance().addObserver(this);
        listPresenter = new FavoriteListPresenterImpl(this);
        LoginHelper login = LoginHelper.getInstance(this);
        // Read for every user: it is the list shown when signed out, and the payload uploaded when
        // signed in.
        List<FavoritesItem> local = ChannelTable.getInstance(this).queryFavorites(login.getAccid());
        if (login.isLogin()) {
            // An empty NewsEntity list is passed with the favourites; the result comes back
            // through onSyncSuccess or onSyncFailure.
            new FavoritesPresenterImpl(this).syncFavorites(login.getToken(), local, new ArrayList<NewsEntity>());
        } else {
            show(local);
        }
    }

    private List<FavoritesItem> ticked() {
        List<FavoritesItem> ticked = new ArrayList<>();
        for (FavoritesItem item : items) {
            if (item.isSelected()) {
                ticked.add(item);
            }
        }
        return ticked;
    }

    /** Code 161: a row's delete box was ticked or cleared; the word follows the boxes in edit mode only. */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NotifyMsgEntity && ((NotifyMsgEntity) arg).getCode() == 161 && adapter.isEditMode()) {
            editView.setText(ticked().isEmpty() ? R.string.favorites_done : R.string.favorites_delete);
        }
    }

    @Override
    protected void onDestroy() {
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Replaces the rows wholesale; the empty text shows only when the new list has no rows.
     */
    private void show(List<FavoritesItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSyncSuccess() {
        // Asks for page 0 with true; the answer lands in onFavoritesLoaded, which also resets the
        // paging counter.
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
        // Page 0 has just replaced the list, so the next request is page 1.
        nextPage = 1;
        show(list);
        // An empty first page leaves load-more off, so onLoadMore can't ask for page 1.
        listView.setPullLoadEnable(!list.isEmpty());
    }

    @Override
    public void onNewsLoaded(List<NewsEntity> list) {
    }

    @Override
    public void onMoreFavoritesLoaded(List<FavoritesItem> list) {
        // Counted before the rows are appended; unlike show(), this leaves the empty view as it
        // was.
        nextPage++;
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreNewsLoaded(List<NewsEntity> list) {
    }

    @Override
    public void onLoadFailed() {
        // Whatever page failed, the shown rows are replaced by the device favourites read afresh.
        onSyncFailure();
    }

    @Override
    public void onLoadFinished() {
        listView.stopLoadMore();
    }

    @Override
    public void onNoMoreData() {
        listView.stopLoadMore();
        // Turning load-more off stops any further onLoadMore calls from the list.
        listView.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Sends false for a further page, as opposed to the true used for page 0.
        listPresenter.loadFavorites(nextPage, false);
    }
}
