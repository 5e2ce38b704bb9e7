/*
 * Lists rooms loaded for the logged-in account with first argument 1. The user can open a room,
 * delete single entries, or start a broadcast from the title bar's add button.
 * LiveRoomListPresenter feeds pages into onRoomsLoaded, which appends to roomList, the list shared
 * with LiveHouseAdapter. Deletion comes from the adapter through OnDeleteListener and removes the
 * row locally right after asking the presenter to delete it. Starting a broadcast requires both an
 * available camera and voice permission.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.CameraChecker;
import com.cyralin.common.util.VoicePermissionChecker;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.LiveBean;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomListPresenter;
import com.cyralin.eastfirst.business.live.presenter.adapter.LiveHouseAdapter;
import com.cyralin.eastfirst.business.live.util.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.remote.LivePersonInfoHelper;
import com.cyralin.eastfirst.business.live.view.LiveAnchorCallback;
import com.cyralin.eastfirst.business.live.view.liveplayer.EmptyView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

public class LiveHouseActivity  extends BaseActivity implements LiveAnchorCallback{

    private TitleBar titleBar;
    private XListView listView;
    private LiveHouseAdapter adapter;

    private EmptyView emptyView;

    /**
     * Shared with LiveHouseAdapter. It grows by appending in onRoomsLoaded and shrinks one row at
     * a time through the delete listener.
     */
    private List<LiveRoomInfo.Rooms> roomList = new ArrayList<>();

    private WProgressDialogWithNoBg progressDialog;
    private LiveRoomListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_house);
        CommonUtils.applyDefaultStatusBar(this);

        initViews();
        presenter  = new LiveRoomListPresenter(this);
        // First request, with first argument 1 and the current account id. Load-more repeats it,
        // and the result comes back in onRoomsLoaded or onLoadFailed.
        presenter.loadRooms(1,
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
        titleBar.setTitelText(getResources().getString(R.string.live_house));

        // The right image button is always shown here. Its night or day icon is chosen once, when
        // the title bar is built.
        titleBar.showRightImgBtn(true);
        if (AppConfig.isNightMode) {
            titleBar.setRightImgBtn(R.drawable.live_add_night);
        } else {
            titleBar.setRightImgBtn(R.drawable.live_add);
        }
        // The right button starts a broadcast, but only after the camera and permission checks
        // below pass.
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                //开播
                if (CameraChecker.isAvailable(LiveHouseActivity.this)
                        && VoicePermissionChecker.checkVoicePermission(LiveHouseActivity.this)) {
                    // Reached only when the camera is available and voice permission passes.
                    // Otherwise a toast asks the user to open the camera.
                    StatisticsReporter.report("201", null);
                    // Hands off to LivePersonInfoHelper with this activity and the value 8; the
                    // next step is decided there.
                    LivePersonInfoHelper.ensureUserInfo(LiveHouseActivity.this, 8);
                } else {
                    MToast.showToast(LiveHouseActivity.this,
                                     getResources().getString(R.string.live_open_camera),
                                     Toast.LENGTH_SHORT);
                }
            }
        });
        //页面栈较深时显示第二个左侧按钮
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setEmptyText(getResources().getString(R.string.live_open_watch_empty));
        emptyView.setEmptyIcon(R.drawable.live_watch_empty_day,
                               R.drawable.live_watch_empty_night);

        listView = (XListView) findViewById(R.id.listView);
        // Pull-to-refresh is off, so new data comes only from load-more.
        listView.setPullRefreshEnable(false);
        // Called while roomList is empty, so load-more starts disabled.
        updateLoadMoreState();
        listView.setAutoLoadEnable(true);

        adapter = new LiveHouseAdapter(this, roomList);
        listView.setAdapter(adapter);
        setListeners();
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
                // Same arguments as the first load; returned rooms are appended in onRoomsLoaded.
                presenter .loadRooms(1,
                        LoginHelper.getInstance(CommonUtils.getContext()).getAccid(),
                        true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //去直播间
                LiveRoomInfo.Rooms rooms = roomList.get(position - 1);
                // Invalid rooms only show an error toast. For a valid room, type 1 goes through a
                // LiveBean and type 2 opens the chat room; other types do nothing.
                if (rooms.checkValid()) {
                    if (rooms.getRoomtype() == 1) {
                        //进入直播间
                        LiveBean liveBean = LiveRoomConverter.toLiveBean(rooms);
                        // A null conversion result shows the error toast instead of opening the
                        // room.
                        if (liveBean == null) {
                            MToast.showToast(LiveHouseActivity.this,
                                             R.string.live_video_error,
                                             Toast.LENGTH_SHORT);
                        } else {
                            // An empty LogParamsInfo with no source tag is passed for both room
                            // types.
                            NewsNavigator.openLiveRoomWithLog(LiveHouseActivity.this, liveBean,new LogParamsInfo());
                        }
                    } else if (rooms.getRoomtype() == 2) {
                        //聊天直播间
                        LiveChatActivity.start(LiveHouseActivity.this, rooms,new LogParamsInfo());
                    }
                } else {
                    MToast.showToast(LiveHouseActivity.this,
                                     R.string.live_video_error,
                                     Toast.LENGTH_SHORT);
                }
            }
        });
        // The adapter reports deletions with the position as the roomList index, without the
        // one-row shift used for item clicks.
        adapter.setOnDeleteListener(new LiveHouseAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                //删除直播记录
                StatisticsReporter.report("202",null);
                // Sends that row's historyrow with arguments 1 and 0. The row must be read before
                // the remove below shifts the indices.
                presenter.deleteRooms(LoginHelper.getInstance(LiveHouseActivity.this).getAccid(),
                            1,
                            0,
                            roomList.get(position).getHistoryrow());
                // The row is removed locally right after the request, without waiting for the
                // presenter. When the last row goes, the empty view replaces the list.
                roomList.remove(position);
                adapter.notifyDataSetChanged();
                if (roomList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新加载更多
     */
    private void updateLoadMoreState() {
        // Fewer than 20 rows disables load-more: 19 turn it off, and 20 turn it on. The check runs
        // again after each load that succeeds or comes back empty.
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
        // Dismisses only a dialog that is showing, so a call before showLoading, or a second call,
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRoomsLoaded(LiveHistoryInfo info) {
        listView.stopLoadMore();
        // Null or empty data shows the empty view only when no rows exist yet; earlier rows stay
        // on screen.
        if (info == null || info.getData() == null || info.getData().size() == 0) {
            //判断之前是否有数据，如果没有，需要显示空页面
            if (roomList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            // Rooms are appended, so each page extends the list that the adapter draws.
            roomList.addAll(info.getData());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        updateLoadMoreState();
    }

    @Override
    public void onLoadFailed() {
        listView.stopLoadMore();
        // A failure hides the list only when it is empty; loaded rows remain visible.
        if (roomList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog on destroy so its window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
