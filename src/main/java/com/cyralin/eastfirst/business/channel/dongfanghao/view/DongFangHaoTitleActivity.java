/*
 * Shows DongFangHao categories as a row of tabs and the selected category's accounts in a paged
 * list, with a recommendation grid in the header. The presenter pushes results through the
 * contract's View calls. Each category's rows are kept in loaded by id, so going back to a tab
 * reuses them and only the first visit requests a page. accounts is refilled from loaded whenever
 * the selection or the selected rows change.
 */
package com.cyralin.eastfirst.business.channel.dongfanghao.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.dongfanghao.mvp.DongFangHaoTitleContract;
import com.cyralin.eastfirst.business.channel.dongfanghao.presenter.DongFangHaoTitlePresenter;
import com.cyralin.eastfirst.business.channel.ui.adapter.ChannelSubscribeAdapter;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeHeadView;
import com.cyralin.eastfirst.business.eastmark.utils.SubscribeNavigator;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 东方号分类：一级分类在上，选中分类的东方号逐页列在下（可订阅、可打开），推荐东方号的网格在列表头。
 */
public class DongFangHaoTitleActivity extends BaseActivity implements DongFangHaoTitleContract.View,
        XListView.IXListViewListener {

    private DongFangHaoTitlePresenter presenter;
    private LinearLayout categoryLayout;
    private SubscribeHeadView headView;
    private XListView listView;
    /**
     * Backing list of the adapter. It is cleared and refilled, never replaced, so the adapter
     * keeps seeing the same object.
     */
    private final ArrayList<DongFangHaoSubscribeSecondLevelInfo> accounts = new ArrayList<>();
    private ChannelSubscribeAdapter adapter;
    /**
     * Rows fetched so far per category id. An entry exists from the first select of that id until
     * an error leaves it empty.
     */
    private final Map<String, List<DongFangHaoSubscribeSecondLevelInfo>> loaded = new HashMap<>();
    /**
     * Category ids whose last page has arrived. Load-more stays off for them.
     */
    private final Set<String> noMore = new HashSet<>();
    private String selected;
    /**
     * The header grid is filled only once, from the first category whose rows arrive.
     */
    private boolean headFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongfanghao_title);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_dfh_categories);
        listView = (XListView) findViewById(R.id.lv_dfh_accounts);
        headView = new SubscribeHeadView(this);
        headView.hideBottomBar();
        listView.addHeaderView(headView);
        adapter = new ChannelSubscribeAdapter(this, accounts);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DongFangHaoSubscribeSecondLevelInfo info = (DongFangHaoSubscribeSecondLevelInfo) v.getTag();
                // State 0 counts as not connected, so a toast shows and no request is sent.
                if (NetworkUtils2.getNetworkState(DongFangHaoTitleActivity.this) == 0) {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.net_not_connect));
                    return;
                }
                // Only a subscribe, on a row whose isdy is not 1, is counted. A cancel is not.
                if (info.getIsdy() != 1) {
                    StatisticsReporter.report("310", null);
                }
                DongFangHaoSubscribeManager.getInstance().switchSubscribe(info, adapter, DongFangHaoTitleActivity.this);
            }
        });
        listView.setAdapter(adapter);
        // Pull-to-refresh stays off for good. Load-more stays off until a category has rows.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof DongFangHaoSubscribeSecondLevelInfo) {
                    SubscribeNavigator.navigate(DongFangHaoTitleActivity.this, (DongFangHaoSubscribeSecondLevelInfo) item);
                }
            }
        });
        presenter = new DongFangHaoTitlePresenter(this, this);
        presenter.loadFirstLevel();
    }

    private void select(String id) {
        selected = id;
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            View tab = categoryLayout.getChildAt(i);
            // Each tab carries its category id as its tag, so only the tab matching id is
            // highlighted.
            tab.setSelected(id.equals(tab.getTag()));
        }
        accounts.clear();
        // On a first visit to "a", an empty list is stored and a page is requested, so load-more
        // stays off (size 0). If the user later returns from "b" after 10 rows have arrived, those
        // 10 rows show at once with no request.
        if (loaded.containsKey(id)) {
            accounts.addAll(loaded.get(id));
        } else {
            loaded.put(id, new ArrayList<DongFangHaoSubscribeSecondLevelInfo>());
            presenter.loadSecondLevel(id);
        }
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(loaded.get(id).size() > 0 && !noMore.contains(id));
    }

    @Override
    public void showFirstLevel(List<DongFangHaoSubscribeFirstLevelInfo> list) {
        categoryLayout.removeAllViews();
        for (final DongFangHaoSubscribeFirstLevelInfo info : list) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_dfh_category, categoryLayout, false);
            tab.setText(info.getMaintype_pinyin());
            tab.setTag(info.getMaintype_pinyin());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(info.getMaintype_pinyin());
                }
            });
            categoryLayout.addView(tab);
        }
        // Selecting the first category also fetches its first page, so the list must hold at least
        // one category.
        select(list.get(0).getMaintype_pinyin());
    }

    @Override
    public void showFirstLevelEmpty() {
        CommonUtils.showToast(CommonUtils.getString5(R.string.net_error));
    }

    @Override
    public void showFirstLevelError() {
        CommonUtils.showToast(CommonUtils.getString5(R.string.net_error));
    }

    @Override
    public void showSecondLevel(List<DongFangHaoSubscribeSecondLevelInfo> list, String id) {
        // Pages append to the id's list in loaded, which select created beforehand.
        List<DongFangHaoSubscribeSecondLevelInfo> all = loaded.get(id);
        all.addAll(list);
        if (!headFilled) {
            headFilled = true;
            headView.setGridList(all);
        }
        // A reply for a category that is no longer selected only fills the cache. The visible rows
        // and load-more state change only for the selected category.
        if (id.equals(selected)) {
            listView.stopLoadMore();
            accounts.clear();
            accounts.addAll(all);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(!noMore.contains(id));
        }
    }

    @Override
    public void showNoMoreSecondLevel(String id) {
        // Recorded per id, so load-more stays off when the user comes back to this category.
        noMore.add(id);
        if (id.equals(selected)) {
            listView.stopLoadMore();
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void showSecondLevelError(String id) {
        listView.stopLoadMore();
        // An empty entry is dropped so the next select of that category requests again. An entry
        // that already holds rows is kept.
        if (loaded.containsKey(id) && loaded.get(id).isEmpty()) {
            loaded.remove(id);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        presenter.loadSecondLevel(selected);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return, so any change to the shared row objects made while the
        // screen was hidden shows up.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
