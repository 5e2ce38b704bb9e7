/*
 * Shows a paged list of LiveFanInfo.Data entries for the account id passed in the Intent, and lets
 * the user toggle following each host. onCreate reads the extras, builds the views, then asks
 * LiveFanPresenter for the first page. The presenter answers through the LiveFanView callbacks,
 * which append to fanList, the list shared with LiveFanAdapter. Load-more repeats the same
 * request. Follow clicks from the adapter go to the presenter with a row index, and that index
 * comes back in onFollowChanged. readIntent must run before initViews because the title bar reads
 * title and the adapter reads from.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.live.presenter.LiveFanPresenter;
import com.cyralin.eastfirst.business.live.presenter.adapter.LiveFanAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.view.LiveFanView;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class LiveGuanZhuActivity extends BaseActivity implements LiveFanView {

    /**
     * Intent extra keys read in readIntent; screens that launch this one must use these names.
     */
    public static final String EXTRA_ACCID = "accid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM  = "from";

    private TitleBar titleBar;
    private XListView listView;

    private String title;
    private String accid;
    /**
     * Passed unchanged to LiveFanAdapter; it stays false when the extra is absent.
     */
    private boolean from = false;

    private LiveFanAdapter adapter;
    private EmptyView emptyView;
    /**
     * The same list object is handed to the adapter, and the code calls notifyDataSetChanged after
     * each change to it (appending a page or flipping a follow flag).
     */
    private List<LiveFanInfo.Data> fanList = new ArrayList<>();
    private LinearLayout rootLayout;

    /**
     * Action codes sent to changeFollow; the row's hasCancel flag decides which one a click sends.
     */
    private static final int ACTION_CANCEL = 0; //取消关注
    private static final int ACTION_FOLLOW = 1; //关注

    private WProgressDialogWithNoBg progressDialog;

    private LiveFanPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout gets the day or night
        // styling.
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_guan_zhu);
        CommonUtils.applyDefaultStatusBar(this);

        // Order matters: initViews uses title and from, and the first load uses accid, all of
        // which are filled here.
        readIntent();
        initViews();

        presenter = new LiveFanPresenter(this);
        // First request; its result arrives in onFansLoaded or onLoadFailed.
        presenter.loadFans(accid);
    }

    /**
     * 读取Intent
     */
    private void readIntent() {
        // Without an Intent there are no extras to read, so the screen closes and title, accid and
        // from keep their defaults (null, null, false).
        if (getIntent() == null) {
            finish();
        } else {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            accid = getIntent().getStringExtra(EXTRA_ACCID);
            from = getIntent().getBooleanExtra(EXTRA_FROM, false);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(title);
        //页面栈较深时显示第二个左侧按钮
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            // The second left button appears only when more than two activities are on the stack:
            // with 3 it shows, with 2 it does not.
            titleBar.showLeftSecondBtn(true);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_follow_empty));
        emptyView.setEmptyIcon(R.drawable.live_follow_empty_day,
                               R.drawable.live_follow_empty_night);

        listView = (XListView) findViewById(R.id.listView);
        // Pull-to-refresh is turned off, so only load-more at the bottom fetches further data.
        listView.setPullRefreshEnable(false);
        // fanList is still empty at this point, so load-more starts disabled until a page brings
        // the count to 20 or more.
        updateLoadMoreState();
        listView.setAutoLoadEnable(true);

        adapter = new LiveFanAdapter(this, fanList, from);
        adapter.setFollowClickListener(followClickListener);

        listView.setAdapter(adapter);
        updateRootBackground();
        setListeners();

    }

    /**
     * 更新页面背景
     */
    private void updateRootBackground() {
        if (AppConfig.isNightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        }
    }

    /**
     * 设置各种监听
     */
    private void setListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Sends the same accid as the first load; whatever comes back is appended in
                // onFansLoaded.
                presenter.loadFans(accid);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳转到主播个人主页
                Intent intent = new Intent(LiveGuanZhuActivity.this,
                                           LiveAnchorInfoActivity.class);
                // The click position is one ahead of the fanList index, so row 1 opens fanList[0].
                // The host id is sent under the same "accid" key that this screen reads.
                intent.putExtra("accid",
                                fanList.get(position - 1).getHostid());
                startActivity(intent);
            }
        });

    }

    private LiveFanAdapter.FollowClickListener followClickListener
            = new LiveFanAdapter.FollowClickListener() {
        @Override
        public void onFollowClick(int position) {
            StatisticsReporter.report("187", null);
            // When the row's hasCancel flag is set, the click sends ACTION_FOLLOW; otherwise it
            // sends ACTION_CANCEL. This position is used directly as the list index, with no
            // one-row shift, and the flag flips only later in onFollowChanged.
            if (fanList.get(position).isHasCancel()) {
                //关注
                presenter.changeFollow(ACTION_FOLLOW, fanList.get(position).getHostid(), position);
            } else {
                //取消关注
                presenter.changeFollow(ACTION_CANCEL, fanList.get(position).getHostid(), position);
            }
        }
    };

    /**
     * 更新加载更多
     */
    private void updateLoadMoreState() {
        // Fewer than 20 loaded rows disables load-more: 15 rows turn it off, while 20 or 40 keep
        // it on. The check runs again after every load that succeeds or comes back empty.
        if (fanList.size() < 20) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }


    @Override
    public void showLoading() {
        // The dialog is created once, on first use, and the same instance is shown on later calls.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFansLoaded(LiveFanInfo info) {
        // Stops the load-more footer first, whatever the outcome.
        listView.stopLoadMore();
        // Null or empty data shows the empty view only when nothing was loaded before. An empty
        // later page therefore keeps the existing rows visible.
        if (info == null || info.getData() == null || info.getData().size() == 0) {
            //判断之前是否有数据，如果没有，需要显示空页面
            if (fanList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            // Rows are appended rather than replaced, so each page extends the list.
            fanList.addAll(info.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        updateLoadMoreState();
    }

    @Override
    public void onLoadFailed() {
        listView.stopLoadMore();
        // A failure hides the list only when it has no rows; rows that were already loaded stay
        // visible.
        if (fanList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFollowChanged(int position) {
        //切换关注状态
        boolean hasCancel = fanList.get(position).isHasCancel();
        // The flag is inverted only in this success callback, so the button state changes only
        // after the presenter reports that the change went through.
        fanList.get(position).setHasCancel(!hasCancel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowFailed(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog that is still showing as the activity is destroyed, so its window
        // does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
