/*
 * Lists the account's apprentices from MyTuerPresenter, with a header of totals, and asks for the
 * next page when the list is scrolled to its end. A separate button starts a sync of the phone's
 * contacts. The loading flag is set before each presenter request and cleared in each list
 * callback, so only one request is out at a time. The noMore flag, taken from the last showTuers,
 * stops further paging. showTuers replaces the whole list each time, so every list it receives
 * must be the full set so far, not just the new page.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.view.widget.NoTuerView;
import com.cyralin.eastfirst.common.domain.model.MyTuerHeaderInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.cyralin.eastfirst.common.presentation.contactsync.ContactSyncFriendsPresenter;
import com.cyralin.eastfirst.common.presentation.contactsync.MyTuerPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.view.MyTuerView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite friends: the account's apprentices (MyTuerPresenter, a page at a time as the list is
 * scrolled to its end) under the totals they earned the account, and the sync of the phone's
 * contacts (ContactSyncFriendsPresenter) that finds the friends among them.
 */
public class InviteFriendActivity extends BaseActivity implements MyTuerView {

    private MyTuerPresenter presenter;
    private ArrayAdapter<MyTuerInfo> adapter;
    /**
     * This list is shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, and it is never reassigned.
     */
    private final List<MyTuerInfo> tuers = new ArrayList<MyTuerInfo>();
    private ListView listView;
    private NoTuerView emptyView;
    /**
     * Set from the last showTuers; once true, scrolling no longer asks for pages.
     */
    private boolean noMore;
    /**
     * True while a refresh or next-page request is out; every list callback here clears it.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.invite_friend_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_tuer);
        emptyView = (NoTuerView) findViewById(R.id.view_no_tuer);
        // The name TextView serves as the adapter's text field. getView then overwrites it with
        // the nickname and fills in the bonus and date.
        adapter = new ArrayAdapter<MyTuerInfo>(this, R.layout.item_tuer, R.id.tv_tuer_name, tuers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                MyTuerInfo tuer = getItem(position);
                ((TextView) view.findViewById(R.id.tv_tuer_name)).setText(tuer.getNickname());
                ((TextView) view.findViewById(R.id.tv_tuer_bonus)).setText(tuer.getBonus());
                ((TextView) view.findViewById(R.id.tv_tuer_date)).setText(tuer.getDt());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // onScroll fires repeatedly, so the loading guard keeps one request in flight. The
                // check passes once the last row shows: for example, first 10 with 5 visible and a
                // total of 15 passes. A total of 0 blocks paging before the first page has
                // arrived.
                if (total > 0 && first + visible >= total && !noMore && !loading) {
                    loading = true;
                    presenter.loadNextPage();
                }
            }
        });
        final ContactSyncFriendsPresenter contactSync = new ContactSyncFriendsPresenter(this);
        findViewById(R.id.tv_sync_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactSync.startSync();
            }
        });
        // The presenter is assigned only here, after the scroll listener; the listener can reach
        // it only once rows exist, so the order is sound.
        presenter = new MyTuerPresenter(this);
        // Set before refresh so that scroll events during the first load cannot also ask for a
        // page.
        loading = true;
        presenter.refresh();
    }

    @Override
    public void showTuers(List<MyTuerInfo> list, boolean noMore, boolean isRefresh) {
        loading = false;
        this.noMore = noMore;
        // A result hides the empty view even if an earlier failure showed it.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        tuers.clear();
        tuers.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadFailed(boolean isRefresh) {
        loading = false;
        // The network error shows only when a refresh fails with nothing listed. A failed next
        // page keeps the current rows and clears loading, so scrolling to the end again retries.
        if (isRefresh && tuers.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setHint(getString(R.string.load_network_error), View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        // Clears loading but leaves noMore as it was.
        loading = false;
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHeader(MyTuerHeaderInfo headerInfo) {
        ((TextView) findViewById(R.id.tv_tuer_num)).setText(headerInfo.getNum());
        ((TextView) findViewById(R.id.tv_tuer_today)).setText(headerInfo.getToday());
        ((TextView) findViewById(R.id.tv_tuer_history)).setText(headerInfo.getHistory());
    }
}
