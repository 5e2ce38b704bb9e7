/*
 * Main-screen page that lists live rooms fetched from the live SDK and opens the tapped room.
 * Rooms of type 2 open in the chat activity; the others open through NewsNavigator as video rooms.
 * A floating button bound to the list opens LiveFloatingDialog, whose two items are routed by
 * login and authority: logged-out users go to login, users with authority get the profile check or
 * their broadcast list, and others get the follow list or the watch history. The rooms list is
 * shared with the adapter and is replaced whole on each successful load.
 */
package com.cyralin.eastfirst.business.live.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.presenter.adapter.LiveRoomAdapter;
import com.cyralin.eastfirst.business.live.remote.LivePersonInfoHelper;
import com.cyralin.eastfirst.business.live.util.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.view.activity.LiveGuanZhuActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHistoryActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHouseActivity;
import com.cyralin.eastfirst.business.live.view.widget.LiveFloatingDialog;
import com.cyralin.eastfirst.business.live.view.widget.LiveFloatingImageView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页 of the main screen: the live rooms (the SDK's live list), a tap opens the room (a video
 * room, or the chat room), and the floating entry opens the live menu (LiveFloatingDialog): the
 * follow list and watch history, or for an anchor going live and the broadcasts.
 */
public class LiveListPage extends FrameLayout {

    /**
     * Sent to the SDK with each room request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Passed to LivePersonInfoHelper.ensureUserInfo as this page's origin code.
     */
    private static final int FROM_LIVE_PAGE = 8;

    private final Activity activity;
    /**
     * The adapter reads this list directly, so any change must be followed by
     * notifyDataSetChanged.
     */
    private final List<LiveRoomInfo.Rooms> rooms = new ArrayList<>();
    private final LiveRoomAdapter adapter;
    private LiveFloatingDialog floatingDialog;

    public LiveListPage(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.layout_live_list, this);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new LiveRoomAdapter(activity, rooms);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position directly as the index into rooms.
                openRoom(rooms.get(position));
            }
        });
        LiveFloatingImageView floatingView = (LiveFloatingImageView) findViewById(R.id.iv_live_floating);
        floatingView.bindToListView(listView);
        floatingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloatingDialog();
            }
        });
    }

    /** Loads the first page of live rooms. */
    public void loadRooms() {
        LoginHelper helper = LoginHelper.getInstance(activity);
        // Sends the viewer's accid when logged in, otherwise an empty string, together with
        // PAGE_SIZE.
        GXLiveManager.classificationLiveRooms(helper.isLogin() ? helper.getAccid() : "", 0, "", "", 1, PAGE_SIZE, 0,
                new StringCallback() {
                    @Override
                    public void onResponse(String json) {
                        // A body that parses to null or carries no data leaves the shown rooms
                        // unchanged.
                        LiveHistoryInfo info = new Gson().fromJson(json, LiveHistoryInfo.class);
                        if (info != null && info.getData() != null) {
                            // Replaces the list instead of appending, so repeated calls show only
                            // the latest result.
                            rooms.clear();
                            rooms.addAll(info.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void openRoom(LiveRoomInfo.Rooms room) {
        LogParamsInfo params = new LogParamsInfo();
        params.setFrom("list");
        // Type 2 passes the raw room to the chat activity; any other type is converted to a
        // LiveBean first. Both paths send "list" as the log origin.
        if (room.getRoomtype() == 2) {
            LiveChatActivity.start(activity, room, params);
        } else {
            NewsNavigator.openLiveRoomWithLog(activity, LiveRoomConverter.toLiveBean(room), params);
        }
    }

    private void showFloatingDialog() {
        // Builds a new dialog on each tap and keeps it in the field so the item listener can
        // dismiss it.
        floatingDialog = new LiveFloatingDialog(activity, 0).build();
        floatingDialog.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingDialog.dismiss();
                // A tap on ll_first selects the first item; any other clicked id counts as the
                // second.
                onMenuItem(v.getId() == R.id.ll_first);
            }
        });
        floatingDialog.show();
    }

    /** The menu's items, as LiveFloatingDialog labels them for the user. */
    private void onMenuItem(boolean first) {
        LoginHelper helper = LoginHelper.getInstance(activity);
        // A logged-out user is only sent to login, and the chosen item is not kept for after
        // login.
        if (!helper.isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        LoginInfo info = helper.getLoginInfo(activity);
        // Null login info is handled like a user without authority.
        if (info != null && info.isHasAuthority()) {
            if (first) {
                LivePersonInfoHelper.ensureUserInfo(activity, FROM_LIVE_PAGE);
            } else {
                activity.startActivity(new Intent(activity, LiveHouseActivity.class));
            }
        } else if (first) {
            // Opens the follow list for the current user, with a title, the user's accid and a
            // from flag of true.
            activity.startActivity(new Intent(activity, LiveGuanZhuActivity.class)
                    .putExtra("title", activity.getString(R.string.live_guanzhu_list))
                    .putExtra("accid", helper.getAccid())
                    .putExtra("from", true));
        } else {
            activity.startActivity(new Intent(activity, LiveHistoryActivity.class));
        }
    }
}
