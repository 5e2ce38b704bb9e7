/*
 * Lists live rooms loaded for the logged-in account, opens a room when it is tapped, and clears
 * the whole list after the user confirms. LiveRoomListPresenter is called with first argument 0
 * and the LoginHelper account id, both at start and on each load-more. Results land in
 * onRoomsLoaded, which appends to roomList, the list given to LiveHistoryAdapter. The title bar's
 * right delete button stays hidden until a non-empty page arrives, and it is hidden again once the
 * list is cleared. Clearing empties the local list at once instead of waiting for the presenter.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.LiveBean;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomListPresenter;
import com.cyralin.eastfirst.business.live.presenter.adapter.LiveHistoryAdapter;
import com.cyralin.eastfirst.business.live.util.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.LiveAnchorCallback;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryActivity extends BaseActivity implements LiveAnchorCallback{

    private TitleBar titleBar;
    private XListView listView;
    private LiveHistoryAdapter adapter;

    private EmptyView emptyView;

    /**
     * Rows shown by LiveHistoryAdapter. They are filled only by appending in onRoomsLoaded and
     * emptied only by the clear confirmation.
     */
    private List<LiveRoomInfo.Rooms> roomList = new ArrayList<>();

    private WProgressDialogWithNoBg progressDialog;
    private LinearLayout rootLayout;

    private LiveRoomListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_history);
        CommonUtils.applyDefaultStatusBar(this);

        initViews();

        presenter = new LiveRoomListPresenter(this);
        // Initial request with first argument 0 and the current account id. The same call is
        // repeated for load-more, and the result comes back in onRoomsLoaded or onLoadFailed.
        presenter.loadRooms(0,
                    LoginHelper.getInstance(CommonUtils.getContext()).getAccid(),
                    true);
    }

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
        titleBar.setTitelText(getResources().getString(R.string.live_history));
        // Starts hidden; onRoomsLoaded shows it once at least one row exists, so an empty list
        // offers nothing to delete.
        titleBar.showRightBtn(false);
        titleBar.setRightBtnText(getResources().getString(R.string.live_history_delete));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                //删除历史记录
                StatisticsReporter.report("200",null);
                // Deletion waits for the user to confirm in the dialog; cancelling leaves the list
                // unchanged.
                showClearConfirm();
            }
        });
        //页面栈较深时显示第二个左侧按钮
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_watch_empty));
        emptyView.setEmptyIcon(R.drawable.live_watch_empty_day,
                               R.drawable.live_watch_empty_night);

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullRefreshEnable(false);
        // roomList is still empty here, so load-more starts disabled.
        updateLoadMoreState();
        listView.setAutoLoadEnable(true);

        adapter = new LiveHistoryAdapter(this, roomList);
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
                // Same arguments as the first load; any rooms returned are appended after the
                // existing ones.
                presenter.loadRooms(0,
                            LoginHelper.getInstance(CommonUtils.getContext()).getAccid(),
                            true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //去直播间
                LiveRoomInfo.Rooms rooms = roomList.get(position - 1);
                // The log parameters tag the visit with the source "history" and are passed along
                // for both kinds of room.
                LogParamsInfo params = new LogParamsInfo();
                params.setFrom("history");
                // A room that fails checkValid only produces an error toast and opens nothing.
                if (rooms.checkValid()) {
                    // Room type 1 opens a live room through a converted LiveBean, and type 2 opens
                    // LiveChatActivity. Any other valid type is ignored without feedback.
                    if (rooms.getRoomtype() == 1) {
                        //进入直播间
                        LiveBean liveBean = LiveRoomConverter.toLiveBean(rooms);
                        // The converter can yield null; in that case the same error toast is shown
                        // instead of navigating.
                        if (liveBean == null) {
                            MToast.showToast(LiveHistoryActivity.this,
                                             R.string.live_video_error,
                                             Toast.LENGTH_SHORT);
                        } else {
                            NewsNavigator.openLiveRoomWithLog(LiveHistoryActivity.this, liveBean,params);
                        }
                    } else if (rooms.getRoomtype() == 2) {
                        //聊天直播间
                        LiveChatActivity.start(LiveHistoryActivity.this, rooms,params);
                    }
                } else {
                    MToast.showToast(LiveHistoryActivity.this,
                                     R.string.live_video_error,
                                     Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * 清空历史记录确认框
     */
    private void showClearConfirm() {
        // The dialog is final so that its own button callbacks can dismiss it.
        final CommonHintDialog dialog = new CommonHintDialog(this, R.style.WeslyDialog);
        dialog.setContent(getResources().getString(R.string.live_delete_records));
        dialog.setCancelTxt(getResources().getString(R.string.live_cancel));
        dialog.setConfirmTxt(getResources().getString(R.string.live_delete));
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                // Sends the clear request with arguments 0, 1 and an empty string. The screen is
                // then emptied right away instead of waiting for the presenter.
                presenter.deleteRooms(LoginHelper.getInstance(LiveHistoryActivity.this).getAccid(),
                            0,
                            1,
                            "");
                // Clearing the shared list before notifyDataSetChanged makes the adapter draw no
                // rows. The empty view then replaces the list.
                roomList.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // Hidden again because there is nothing left to delete.
                titleBar.showRightBtn(false);
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更新加载更多
     */
    private void updateLoadMoreState() {
        // Fewer than 20 rows disables load-more: 12 rows turn it off, and 20 turn it on. The check
        // is repeated after each load that succeeds or comes back empty.
        if (roomList.size() < 20) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }


    @Override
    public void showLoading() {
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
    public void onRoomsLoaded(LiveHistoryInfo info) {
        listView.stopLoadMore();
        // An empty or null page shows the empty view only if no rows were loaded before; otherwise
        // the current rows stay visible.
        if (info == null || info.getData() == null || info.getData().size() == 0) {
            //判断之前是否有数据，如果没有，需要显示空页面
            if (roomList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            // The delete button becomes visible as soon as any rows arrive.
            titleBar.showRightBtn(true);
            // New rooms are appended, so successive pages accumulate in roomList.
            roomList.addAll(info.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            titleBar.showRightBtn(true);
        }
        updateLoadMoreState();
    }

    @Override
    public void onLoadFailed() {
        listView.stopLoadMore();
        // A failure switches to the empty view only when the list holds no rows.
        if (roomList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog that is still open so it does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
