package com.cyralin.eastfirst.business.chatlive.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hktoutiao.toutiao.R;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.callback.ChatRoomCallback;
import com.cyralin.eastfirst.business.chatlive.room.ChatRoomManager;
import com.cyralin.eastfirst.business.chatlive.view.player.LiveVideoController;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文直播间：上方播放直播流，下方为聊天室消息与输入框
 */
public class LiveChatActivity extends BaseActivity implements ChatRoomCallback {

    private static final String EXTRA_ROOM = "room";
    private static final int MSG_TYPE_CHAT = 4;
    private static final int PAGE_SIZE = 20;

    private LiveRoomInfo.Rooms room;
    private ChatRoomManager roomManager;
    private LiveVideoController videoController;
    private EditText inputEdit;
    private final List<ChatMessageInfo> messages = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final List<String> notices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity, LiveRoomInfo.Rooms room, LogParamsInfo logParams) {
        Intent intent = new Intent(activity, LiveChatActivity.class);
        intent.putExtra(EXTRA_ROOM, room);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        room = (LiveRoomInfo.Rooms) getIntent().getSerializableExtra(EXTRA_ROOM);
        if (room == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_live_chat);

        videoController = new LiveVideoController(this, findViewById(R.id.root_layout));
        videoController.setRoomInfo(room);
        videoController.play();

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.tv_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    roomManager.sendMessage(MSG_TYPE_CHAT, text, room.getRoomid(), room.getRoomkey(),
                            GXOnlineUser.getSingleton().getAccid(), LiveChatActivity.this);
                }
            }
        });

        roomManager = new ChatRoomManager();
        roomManager.fillOnlineUser(room, "", "", "");
        String accid = GXOnlineUser.getSingleton().getAccid();
        GXOnlineUser.getSingleton().setAnchorId(room.getAnchorid());
        roomManager.enterRoom(accid, room.getAnchorid(), room.getRoomid(), room.getRoomkey(), this);
        roomManager.loadRoomInfo(accid, room.getRoomid(), this);
        roomManager.loadAdministrators(accid, room.getRoomid(), 1, PAGE_SIZE, this);
        roomManager.loadBarrage(room.getRoomid(), room.getRoomkey(), System.currentTimeMillis(), PAGE_SIZE, 1, true, this);
        roomManager.enterImRoom(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roomManager != null) {
            GXLiveManager.leaveRoom(new StringCallback() {
                @Override
                public void onResponse(String response) {
                }
            });
            roomManager.leaveImRoom();
            roomManager.release();
        }
        if (videoController != null) {
            videoController.pause();
            videoController.release();
        }
    }

    private void showMessages() {
        lines.clear();
        for (ChatMessageInfo message : messages) {
            lines.add(message.getNickName() + "：" + message.getMsg());
        }
        lines.addAll(notices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBarrageLoaded(List<ChatMessageInfo> result, boolean isRefresh) {
        if (result == null) {
            return;
        }
        if (isRefresh) {
            messages.clear();
        }
        messages.addAll(result);
        showMessages();
    }

    @Override
    public void onMessageReceived(ChatMessageInfo message) {
        messages.add(message);
        showMessages();
    }

    @Override
    public void onNoticeReceived(String notice) {
        notices.add(notice);
        lines.add(notice);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageDeleted(String key, String roomId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(key, messages.get(i).getKey())) {
                messages.remove(i);
            }
        }
        showMessages();
    }

    @Override
    public void onMessageSent() {
        inputEdit.setText("");
    }

    @Override
    public void onUserCountChanged(int count, String roomId) {
        videoController.setWatchNumber(count);
    }

    @Override
    public void onRoomInfoLoaded(LiveRoomInfo.Rooms roomInfo) {
        videoController.setWatchNumber(roomInfo.getAll());
    }

    @Override
    public void onAdminChecked(boolean isAdmin) {
    }

    @Override
    public void onRoomEntered(int followStatus, String liveStatus) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onForbiddenUsersLoaded(List<String> uids) {
    }

    @Override
    public void onFollowResult(boolean success) {
    }

    @Override
    public void onLiveSpanReceived(int liveSpan) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onAdminAdded(String uid) {
    }

    @Override
    public void onUserForbidden(String uid) {
    }

    @Override
    public void onUserUnforbidden(String uid) {
    }
}
