/*
 * Shows the 东方号 channel as an XListView whose rows the presenter supplies: a header row,
 * subscribed accounts and optional recommendation rows, each typed by item_type_local. The
 * fragment serves as the presenter's view: showList replaces the rows, appendSubscribed adds a
 * page, and refreshList only redraws. Between onCreateView and onDestroyView it observes
 * MessageNotifier, and DongFangHaoSubscribeManager's changed flag decides whether onResume must
 * reload.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.dongfanghao.mvp.DongFangHaoSubscribeContract;
import com.cyralin.eastfirst.business.channel.dongfanghao.presenter.DongFangHaoSubscribePresenter;
import com.cyralin.eastfirst.business.channel.dongfanghao.view.DongFangHaoTitleActivity;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeMoreDongFangView;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeNoDataView;
import com.cyralin.eastfirst.business.eastmark.utils.SubscribeNavigator;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 东方号频道页：我订阅的东方号（置顶在前），订阅不多时附推荐的东方号；首行通往东方号分类（没有订阅时为空状态）。
 * Subscription changes (notify code 172) go to the presenter; a change it cannot place in the list
 * reloads the page when it is shown again.
 */
public class DongFangHaoFragment extends BaseFragment implements DongFangHaoSubscribeContract.View,
        XListView.IXListViewListener, Observer {

    /**
     * Row kinds as set in item_type_local; any value other than the header and the recommend title
     * is drawn as an account row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SUBSCRIBED = 1;
    private static final int TYPE_RECOMMEND_TITLE = 2;
    private static final int TYPE_RECOMMEND_ITEM = 3;

    private TitleInfo titleInfo;
    private DongFangHaoSubscribePresenter presenter;
    private XListView listView;
    /**
     * Replaced wholesale by showList, so the adapter reads this field on each call instead of
     * holding a list of its own.
     */
    private List<DongFangHaoOffitialAccountBO> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();

    public DongFangHaoFragment() {
    }

    /**
     * Only the channel is kept; it is handed to the presenter in onCreateView.
     */
    public DongFangHaoFragment(FragmentActivity activity, TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dongfanghao, container, false);
        listView = (XListView) root.findViewById(R.id.lv_dongfanghao);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Anything that is not an account, such as the data of a list header position, is
                // ignored.
                if (!(item instanceof DongFangHaoOffitialAccountBO)) {
                    return;
                }
                DongFangHaoOffitialAccountBO account = (DongFangHaoOffitialAccountBO) item;
                // The header row opens the category page; any other row with an id opens that
                // account, passing whether isdy is "1". A row without an id does nothing.
                if (account.getItem_type_local() == TYPE_HEADER) {
                    startActivity(new Intent(getActivity(), DongFangHaoTitleActivity.class));
                } else if (account.getId() != null) {
                    SubscribeNavigator.navigate(getActivity(), account.getId(), account.getName(),
                            "1".equals(account.getIsdy()));
                }
            }
        });
        presenter = new DongFangHaoSubscribePresenter(getActivity(), titleInfo, this);
        // Paired with deleteObserver in onDestroyView, so the shared notifier stops calling the
        // fragment once its view and presenter are gone.
        MessageNotifier.getInstance().addObserver(this);
        // Clearing the flag before the first refresh keeps onResume, which runs next, from loading
        // a second time.
        DongFangHaoSubscribeManager.getInstance().setChanged(false);
        presenter.refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not forced, so it reloads only if the changed flag was set while the page was away.
        reload(false, false);
    }

    @Override
    public void onDestroyView() {
        MessageNotifier.getInstance().deleteObserver(this);
        presenter.destroy();
        super.onDestroyView();
    }

    public void onTabSelected() {
        DongFangHaoSubscribeManager.getInstance().showFirstOpenTip(getActivity());
    }

    /**
     * force reloads at once; otherwise only after a subscription change the list could not show.
     */
    public void reload(boolean force, boolean toTop) {
        if (presenter == null) {
            return;
        }
        // The flag is cleared before refreshing, so one change causes one reload.
        if (force || DongFangHaoSubscribeManager.getInstance().isChanged()) {
            DongFangHaoSubscribeManager.getInstance().setChanged(false);
            presenter.refresh();
        }
        if (toTop) {
            // Scrolling to the top happens whether or not a reload ran.
            listView.setSelection(0);
        }
    }

    @Override
    public void refresh() {
        // The pull-to-refresh path always reloads and scrolls to the first row.
        reload(true, true);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only code 172 is handled; other notifications on the shared notifier are passed over.
        if (arg instanceof NotifyMsgEntity && ((NotifyMsgEntity) arg).getCode() == MessageNotifier.NOTIFY_CODE_172) {
            presenter.onSubscribeChanged((NotifyMsgEntity) arg);
        }
    }

    @Override
    public void setNoMore(boolean noMore) {
        // Load-more stays enabled only while the presenter reports that more pages exist.
        listView.setPullLoadEnable(!noMore);
    }

    @Override
    public void appendSubscribed(List<DongFangHaoOffitialAccountBO> list) {
        // The loading indicator is stopped even when the page is null, so a failed page still
        // leaves the list usable.
        listView.stopLoadMore();
        if (list != null) {
            rows.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreResult(boolean success) {
        listView.stopLoadMore();
    }

    @Override
    public void showList(List<DongFangHaoOffitialAccountBO> list) {
        // The list object itself is kept, so later appendSubscribed calls add into the same list
        // the presenter passed here.
        rows = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSyncSucceeded() {
        presenter.refresh();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * Decides which header to draw: with at least one subscribed row the header links to more
     * accounts, otherwise it shows the empty state.
     */
    private boolean hasSubscribed() {
        for (DongFangHaoOffitialAccountBO row : rows) {
            if (row.getItem_type_local() == TYPE_SUBSCRIBED) {
                return true;
            }
        }
        return false;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DongFangHaoOffitialAccountBO row = rows.get(position);
            // Each call builds a new view without reusing convertView, so the three row kinds
            // never share a recycled view.
            switch (row.getItem_type_local()) {
                case TYPE_HEADER:
                    return hasSubscribed() ? new SubscribeMoreDongFangView(getActivity())
                            : new SubscribeNoDataView(getActivity());
                case TYPE_RECOMMEND_TITLE:
                    View title = LayoutInflater.from(getActivity()).inflate(R.layout.item_dongfanghao_account, parent, false);
                    ((TextView) title.findViewById(R.id.tv_dfh_account_name)).setText(R.string.dfh_recommend_for_you);
                    // The title row reuses the account layout with its subscribe button hidden.
                    title.findViewById(R.id.tv_dfh_account_subscribe).setVisibility(View.GONE);
                    return title;
                default:
                    View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_dongfanghao_account, parent, false);
                    ((TextView) item.findViewById(R.id.tv_dfh_account_name)).setText(row.getName());
                    TextView subscribe = (TextView) item.findViewById(R.id.tv_dfh_account_subscribe);
                    subscribe.setText("1".equals(row.getIsdy()) ? R.string.east_mark_subscribed : R.string.east_mark_subscribe_add);
                    subscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // row is final and captured, so each button toggles the account it was
                            // drawn for.
                            presenter.switchSubscribe(row);
                        }
                    });
                    return item;
            }
        }
    }
}
