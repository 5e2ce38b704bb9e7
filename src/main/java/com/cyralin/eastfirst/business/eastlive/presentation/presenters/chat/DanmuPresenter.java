/*
 * Connects to a live room's chat service and shows connection notices and chat rows in a ListView.
 * onRetry enters the room through GXIMManager; on success it registers the event listener and
 * posts MSG_CONNECTED, otherwise it posts MSG_CONNECT_FAILED. Listener callbacks and
 * dispatchMessage hand payloads to a main-looper Handler, so all changes to the messages list and
 * the adapter happen on the main thread. messages is the list the DanmuAdapter is built from on
 * the first refresh, so later refreshes only notify the adapter.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;

import aym.util.json.JsonMap;
import aym.util.json.JsonUtils;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gx.dfttsdk.sdk.live.api.GXIMDataListener;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.HorizontalDanmuBean;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.DanmuAdapter;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftListContract;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DanmuPresenter implements GiftListContract.GiftListListener {
    private Context context;
    private GiftListContract.GiftListView view;
    private ListView listView;
    private List<GiftContentBean.InfoBean> gifts;
    /**
     * Each row is a string map keyed by "type": notice rows carry type "1" plus "notice", and chat
     * rows carry type "4" plus content, username and level.
     */
    private ArrayList<Map<String, String>> messages;
    private DanmuAdapter adapter;
    /**
     * Set true once enterRoom answers with code 200.
     */
    private boolean entered;

    private String lastText;

    /**
     * Codes posted to the handler below; a code without a matching case falls to default and is
     * ignored.
     */
    private static final int MSG_CONNECTED = 0, MSG_DANMU_SENT = 1, MSG_INCOMING = 2, MSG_UNUSED_3 = 3, MSG_UNUSED_4 = 4, MSG_UNUSED_5 = 5,
            MSG_UNUSED_6 = 6, MSG_CONNECT_FAILED = 7, MSG_GIFT_SENT = 8;

    /**
     * Bound to the main looper so list and toast updates run on the UI thread whatever thread the
     * SDK callbacks arrive on.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_CONNECTED:
                onConnected2();
                break;
            case MSG_CONNECT_FAILED:
                onConnectFailed();
                break;
            case MSG_DANMU_SENT:
                CommonUtils.showToast("发送弹幕成功");
                break;
            case MSG_GIFT_SENT:
                CommonUtils.showToast("礼物发送成功");
                break;
            case MSG_INCOMING:
                handleMessageData(msg);
                break;
            default:
                break;
            }
        }
    };

    /**
     * view.getListView() must already return the list here, and context must be an Activity
     * because handleMessageData and gift images cast it.
     */
    public DanmuPresenter(Context context, GiftListContract.GiftListView view) {
        this.context = context;
        this.view = view;
        initViews();
    }

    private void initViews() {
        messages = new ArrayList<>();
        listView = view.getListView();
    }

    @Override
    public void onRetry() {
        // Each call enters the room again and, on success, registers a new listener.
        GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject response) {
                // optInt yields 0 when "code" is missing, so a response without a code counts as a
                // failure.
                if (response.optInt("code") == 200) {
                    entered = true;
                    // The listener is registered only after the room is entered, so no chat
                    // messages arrive before the connected notice is queued.
                    registerListener();
                    handler.sendEmptyMessage(MSG_CONNECTED);
                } else {
                    handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                }
            }
        });
    }

    /**
     * Lets outside code feed a payload through the same MSG_INCOMING path that onMessage uses.
     */
    public void dispatchMessage(JSONObject data) {
        Message msg = new Message();
        msg.what = MSG_INCOMING;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    private void registerListener() {
        // Of these callbacks only onMessage acts; the others have empty bodies.
        GXIMManager.initEvent(new GXIMDataListener() {
            @Override
            public void onClickLike(JSONObject data) {
                // 点赞
            }

            @Override
            public void onLikeData(JSONObject data) {
                // 点赞通知
            }

            @Override
            public void onRoomUserNum(JSONObject data) {
                // 房间内用户数量
            }

            @Override
            public void onRoomUserList(JSONObject data) {
                // 房间内用户列表
            }

            @Override
            public void onRoomUserEnter(JSONObject data) {
                // 用户进入直播间
            }

            @Override
            public void onRoomUserLeave(JSONObject data) {
                // 用户离开直播间
            }

            @Override
            public void onRoomDisband(JSONObject data) {
                // 房间解散
            }

            @Override
            public void onKicked(JSONObject data) {
                // 被踢出房间
            }

            @Override
            public void onConnected() {
                // 连接聊天服务器
            }

            @Override
            public void onDisconnected() {
                // 连接断开
            }

            @Override
            public void onDisconnectedOther() {
            }

            @Override
            public void onRoomHostLeave(JSONObject data) {
                // 主播离开直播间
            }

            @Override
            public void onRoomHostComeback(JSONObject data) {
                // 主播返回直播间
            }

            @Override
            public void onMessage(JSONObject data) {
                Message message = new Message();
                // 2 is the value of MSG_INCOMING.
                message.what = 2;
                message.obj = data;
                handler.sendMessage(message);
            }

            @Override
            public void onDeleteMsg(JSONObject data) {
                // 删除消息
            }

            @Override
            public void onRoomHostIncome(JSONObject data) {
                // 主播收益
            }

            @Override
            public void onAddAdmin(JSONObject data) {
                // 添加管理员
            }

            @Override
            public void onRemoveAdmin(JSONObject data) {
                // 移除管理员
            }

            @Override
            public void onForbidden(JSONObject data) {
                // 禁言聊天
            }

            @Override
            public void onCancelForbidden(JSONObject data) {
                // 取消禁言聊天
            }

            @Override
            public void onAddBlack(JSONObject data) {
                // 添加至黑名单
            }

            @Override
            public void onRemoveBlack(JSONObject data) {
                // 从黑名单移除
            }
        });
    }

    /**
     * Sends the text as message kind 4. type only picks the success toast: 1 means danmu, anything
     * else means comment. Non-200 responses show nothing, and exceptions from the send are printed
     * and reported with a failure toast.
     */
    @Override
    public void onItemSelected(final String text, final int type) {
        try {
            GXIMManager.sendMessage(4, text, null, "", "", new GXIMRequestCallback() {
                @Override
                public void responseData(JSONObject response) {
                    if (response.optInt("code") == 200) {
                        if (type == 1) {
                            CommonUtils.showToast("发送弹幕成功");
                        } else {
                            CommonUtils.showToast("发送评论成功");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(type == 1 ? "发送弹幕失败" : "发送评论失败");
        }
    }

    /**
     * Appends a type "1" notice row and redraws the list, creating the adapter if this is the
     * first row.
     */
    private void onConnected2() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", "连接弹幕成功");
        map.put("type", "1");
        messages.add(map);
        refreshList(messages);
    }

    private void onConnectFailed() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", "连接弹幕失败");
        map.put("type", "1");
        messages.add(map);
        refreshList(messages);
    }

    /**
     * Reads the "body" object of the payload for msg, nn, lv and type. Type 1 loads an image into
     * iv_gif; type 2 (danmu) and type 4 (chat) append a row. Type 3 adds nothing to the list.
     */
    private void handleMessageData(Message msg) {
        Map<String, String> map = new HashMap<>();
        // The JSONObject is turned back into JSON text so JsonUtils can pull out its "body"
        // object, which holds msg, nn, lv and type.
        JsonMap<String, Object> data = JsonUtils.parseMap(String.valueOf((JSONObject) msg.obj), "body");
        String contents = data.getString("msg");
        String username = data.getString("nn");
        String level = data.getString("lv");
        int type = data.getInt("type");
        if (type == 1) {
            // Casting context requires the presenter to have been built with an Activity.
            ImageView iv_gif = (ImageView) ((Activity) context).findViewById(R.id.iv_gif);
            // For type 1 the msg field is itself JSON text, read here for item_gif_img.
            String gifUrl = JsonUtils.toMap(contents).getString("item_gif_img");
            // DiskCacheStrategy.SOURCE caches the downloaded original so the image can be shown
            // again without another download.
            Glide.with(KernelContext.getApplicationContext()).load(gifUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gif);
        } else if (type == 2) { // 弹幕
            List<HorizontalDanmuBean> horizontalDanmus = new ArrayList<>();
            HorizontalDanmuBean danmu1 = new HorizontalDanmuBean(0L, 1, "Comment", R.drawable.img_head_default, "这是一条弹幕啦啦啦");
            HorizontalDanmuBean danmu2 = new HorizontalDanmuBean(0L, 2, "Comment", R.drawable.img_head_default, "这又是一条弹幕啦啦啦啊啊啊啊啊啊啊啊啊啊");
            HorizontalDanmuBean danmu3 = new HorizontalDanmuBean(0L, 3, "Comment", R.drawable.img_head_default, "这还是一条弹幕啦啦啦");
            horizontalDanmus.add(danmu1);
            horizontalDanmus.add(danmu2);
            horizontalDanmus.add(danmu3);

            Collections.shuffle(horizontalDanmus);
        } else if (type == 3) {

        }
        // 弹幕 (2) and chat (4) are rows of the list
        if (type == 2 || type == 4) {

            // Rows from source type 2 and type 4 are both stored with type "4", so both are drawn
            // the same way.
            map.put("type", "4");
            map.put("content", contents);
            map.put("username", username);
            map.put("level", level);
            messages.add(map);
            refreshList(messages);
        }
    }

    /**
     * The first call builds the adapter from the given list and sets up the ListView; later calls
     * only notify the adapter. ALWAYS_SCROLL with stack-from-bottom keeps the newest row in view
     * as rows are added.
     */
    private void refreshList(ArrayList<Map<String, String>> result) {
        if (adapter == null) {
            adapter = new DanmuAdapter(context, result);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            listView.setStackFromBottom(true);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
