/*
 * Shows a paged list of fans for the accid in the intent, under the title from the intent.
 * FanListLoader fetches each page and reports back through FanListView. Pages are appended to one
 * list shared with the adapter, and automatic load-more keeps asking for pages until a short or
 * empty page arrives. Tapping a row opens that fan's anchor page by the fan's hostid.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.presenter.adapter.LiveFanAdapter;
import com.cyralin.eastfirst.business.live.remote.FanListLoader;
import com.cyralin.eastfirst.business.live.view.FanListView;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表（extras："title"、"accid"），点击进入粉丝的主页
 */
public class LiveFansActivity extends BaseActivity implements FanListView {

    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Grows only by appending pages; this activity never clears it.
     */
    private final List<LiveFanInfo.Data> fans = new ArrayList<>();
    private LiveFanAdapter adapter;
    private XListView listView;
    private EmptyView emptyView;
    private FanListLoader loader;
    private String accid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_guan_zhu);
        accid = getIntent().getStringExtra("accid");

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getIntent().getStringExtra("title"));

        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_fans_empty));
        emptyView.setEmptyIcon(R.drawable.live_follow_empty_day, R.drawable.live_follow_empty_night);

        listView = (XListView) findViewById(R.id.listView);
        // Pull-to-refresh stays off. Pull-load starts off and is switched on in onFansLoaded only
        // after a full page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        // Passing false hides the follow button on every row, so rows only respond to taps.
        adapter = new LiveFanAdapter(this, fans, false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The loader already exists here, because it is created at the end of onCreate,
                // before the list can scroll.
                loader.loadFans(accid);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有一个头部，position 比下标大 1
                if (position < 1 || position > fans.size()) {
                    // Also ignores taps beyond the last fan.
                    return;
                }
                Intent intent = new Intent(LiveFansActivity.this, LiveAnchorInfoActivity.class);
                // With the single header, a tap at position 3 opens fans.get(2).
                intent.putExtra(LiveAnchorInfoActivity.EXTRA_ACCID, fans.get(position - 1).getHostid());
                startActivity(intent);
            }
        });

        loader = new FanListLoader(this);
        loader.loadFans(accid);
    }

    @Override
    public void onFansLoaded(LiveFanInfo info) {
        // Ends the load-more state first, so it resets whether or not any data arrived.
        listView.stopLoadMore();
        // Null info, null data and an empty page all count as no page.
        boolean gotPage = info != null && info.getData() != null && !info.getData().isEmpty();
        if (gotPage) {
            fans.addAll(info.getData());
            adapter.notifyDataSetChanged();
        }
        // A page of 20 keeps load-more on; 13 rows or 0 rows turn it off, which ends paging.
        listView.setPullLoadEnable(gotPage && info.getData().size() >= PAGE_SIZE);
        // The empty view shows only when no fans have been collected; an empty later page keeps
        // earlier rows visible.
        showList(!fans.isEmpty());
    }

    @Override
    public void onLoadFailed() {
        listView.stopLoadMore();
        // Earlier rows stay visible after a failure; the empty view appears only if none were ever
        // loaded.
        showList(!fans.isEmpty());
    }

    private void showList(boolean hasFans) {
        listView.setVisibility(hasFans ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasFans ? View.GONE : View.VISIBLE);
    }
}
