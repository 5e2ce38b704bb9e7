/*
 * Reads the room from the launching URI, sets up the anchor or viewer layout, then either opens
 * the anchor's own room or loads an existing one by key. The room, enter-room and visitor answers
 * hop to the main thread and are dropped when isInactive() is true. A successful load lands in
 * onRoomLoaded, which stores room and fans out to the anchor profile, playback or the opening
 * animation, the enter-room call, the chat user, the gift and danmu presenters, and the IM room.
 * The top-bar and bottom-bar handlers, back press and onDestroy check room and skip room work
 * while it is null.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.RoomInfo;
import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.eastlive.pay.flow.PayFlowController;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftListAdapter;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftListContract;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftPresenterContract;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.chat.DanmuPresenter;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.chat.GiftPresenter;
import com.cyralin.eastfirst.business.eastlive.view.EastLiveView;
import com.cyralin.eastfirst.business.eastlive.view.LiveRoomView;
import com.cyralin.eastfirst.business.eastlive.view.widget.DanmuInputDialog;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.data.model.LivePlayStatusModel;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.business.live.remote.AnchorRoomFetcher;
import com.cyralin.eastfirst.business.live.remote.FollowManager;
import com.cyralin.eastfirst.business.live.remote.LiveEventSender;
import com.cyralin.eastfirst.business.live.remote.LiveRoomRetryLoader;
import com.cyralin.eastfirst.business.live.remote.RoomInfoFetcher;
import com.cyralin.eastfirst.business.live.remote.VisiterCountLoader;
import com.cyralin.eastfirst.business.live.view.FollowView;
import com.cyralin.eastfirst.business.live.view.dialog.ExitPublishDialog;
import com.cyralin.eastfirst.business.live.view.dialog.UserInfoDialog;
import com.cyralin.eastfirst.business.live.view.liveplayer.AnchorTopView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LivePlayLoadingView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LivePlayUserBottomView;
import com.cyralin.eastfirst.business.live.view.liveplayer.LivePlayUserTopView;
import com.cyralin.eastfirst.business.live.view.liveplayer.PublishOpenAnimView;
import com.cyralin.eastfirst.common.data.net.ResultCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.HttpCallback;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.hktoutiao.toutiao.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间：the room a live-room URL names (LiveRoomUrlResolver: /liveroom/live or /playback with
 * its roomkey, /liveroom/push for the anchor, with the room's key or none to open one). Viewers
 * see the stream, the anchor and viewer count (top), like it, follow the anchor, chat and send
 * danmu (the list), and send gifts paid from their balance (the gift grid), recharging when it is
 * short. The anchor sees the 3-2-1 start, the viewers, and is asked before ending the room.
 */
public class LiveRoomActivity extends BaseActivity implements GiftPresenterContract.GiftView,
        LiveRoomView, EastLiveView {

    /**
     * Set in onCreate before initViews, which reads it to choose the bars shown; true only when
     * the URI's last path segment is "push", e.g. /liveroom/push?streamid=...
     */
    private boolean anchor;
    /**
     * Null until the first room answer; the enter-room answer replaces it later, so getAll() read
     * at exit reflects the server's latest figure.
     */
    private LiveRoomInfo.Rooms room;
    /**
     * Like taps counted for this visit only; sent once with the statistics in onDestroy.
     */
    private int likes;
    /**
     * Kept in the same order as the list given to topView.setUsersData, so a position tapped in
     * the top bar indexes it directly.
     */
    private final List<LiveVisiterInfo.VisiterInfo> visitors = new ArrayList<>();

    private VideoView videoView;
    private LivePlayUserTopView topView;
    private AnchorTopView anchorTopView;
    private LivePlayUserBottomView bottomView;
    private LivePlayLoadingView loadingView;
    private PublishOpenAnimView openAnimView;
    private ListView danmuList;
    private View giftPanel;
    private TextView balanceText;
    private GiftListAdapter giftAdapter;
    /**
     * The list giftAdapter was built with; showGifts refills it in place so the adapter keeps
     * seeing the same object.
     */
    private final List<GiftContentBean.InfoBean> gifts = new ArrayList<>();

    /**
     * Created in onRoomLoaded, so the handlers that call it (gift send, paid danmu, recharge
     * success) rely on the room having loaded.
     */
    private GiftPresenter giftPresenter;
    private DanmuPresenter danmuPresenter;
    private DanmuInputDialog inputDialog;
    private PayFlowController payFlow;
    /**
     * One loader serves both the enter call in onRoomLoaded and the silent call in onDestroy.
     */
    private final LiveRoomRetryLoader roomLoader = new LiveRoomRetryLoader();
    private FollowManager followManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no URI there is no room to name, so the screen closes before the layout is inflated
        // or any field is set.
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_live_room);
        anchor = "push".equals(uri.getLastPathSegment());
        initViews();
        // The anchor reads streamid, a viewer roomkey. Only an anchor with no key opens a new
        // room; everything else, including a viewer whose URI lacks roomkey, goes to loadRoom with
        // the key as read.
        String key = uri.getQueryParameter(anchor ? "streamid" : "roomkey");
        if (anchor && key == null) {
            openRoom();
        } else {
            loadRoom(key);
        }
    }

    @Override
    public void initViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        topView = (LivePlayUserTopView) findViewById(R.id.top_view);
        anchorTopView = (AnchorTopView) findViewById(R.id.anchor_top_view);
        bottomView = (LivePlayUserBottomView) findViewById(R.id.bottom_view);
        loadingView = (LivePlayLoadingView) findViewById(R.id.loading_view);
        openAnimView = (PublishOpenAnimView) findViewById(R.id.open_anim_view);
        danmuList = (ListView) findViewById(R.id.danmu_list);
        giftPanel = findViewById(R.id.layout_gift);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        // These must come after anchor is set in onCreate; a viewer gets the user top bar, bottom
        // bar and gift button, the anchor only its own top bar.
        topView.setVisibility(anchor ? View.GONE : View.VISIBLE);
        anchorTopView.setVisibility(anchor ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(anchor ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_gift).setVisibility(anchor ? View.GONE : View.VISIBLE);

        // Stays up until onRoomLoaded hides it; a failed load switches it to its error state,
        // whose reload button is wired next.
        loadingView.show();
        loadingView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry prefers the loaded room's key and otherwise applies onCreate's rule to the
                // URI again. Only the openRoom branch shows the spinner here, because loadRoom
                // shows it itself.
                String key = room != null ? room.getRoomkey() : getIntent().getData().getQueryParameter(anchor ? "streamid" : "roomkey");
                if (anchor && key == null) {
                    loadingView.show();
                    openRoom();
                } else {
                    loadRoom(key);
                }
            }
        });
        topView.setOnAnchorLayoutClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View view, int action) {
                // Taps before the room arrives are ignored, since both actions need the anchor id.
                if (room == null) {
                    return;
                }
                if (action == LivePlayUserTopView.ACTION_FOLLOW) {
                    // Success calls setFollowVisibility(1), the same value loadAnchor sets when
                    // followstatus is "1"; failure only shows a toast.
                    followManager.followOrCancel(1, room.getAnchorid(), 0);
                } else {
                    startActivity(new Intent(LiveRoomActivity.this, LiveAnchorInfoActivity.class)
                            .putExtra("accid", room.getAnchorid()));
                }
            }
        });
        topView.setOnUserClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position comes from the list passed to setUsersData in loadVisitors, which holds
                // the same content as visitors.
                new UserInfoDialog.Builder(LiveRoomActivity.this).build().show(visitors.get(position), UserInfoDialog.MODE_GUEST);
            }
        });
        bottomView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View view, int action) {
                if (room == null) {
                    return;
                }
                if (action == LivePlayUserBottomView.ACTION_TOP) {
                    // The like is counted locally for the exit statistics, and each tap also sends
                    // one live event for this room key.
                    likes++;
                    new LiveEventSender().sendLiveEvent(room.getRoomkey());
                } else if (action == LivePlayUserBottomView.ACTION_PLAY) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                    // The button state is read back from isPlaying() after the toggle rather than
                    // assumed.
                    bottomView.setPlayBtnStatus(videoView.isPlaying());
                }
            }
        });
        // Only follow results are used; the list callbacks stay empty because this screen loads no
        // fan list.
        followManager = new FollowManager(new FollowView() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onListLoaded(LiveFanInfo info) {
            }

            @Override
            public void onFollowSuccess(int position) {
                topView.setFollowVisibility(1);
                CommonUtils.showToast(getString(R.string.live_follow_success));
            }

            @Override
            public void onFollowFailed(int position) {
                CommonUtils.showToast(getString(R.string.live_follow_failure));
            }
        });

        findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.show();
            }
        });
        findViewById(R.id.tv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toggle; onGiftSent also hides the panel once a gift goes out.
                giftPanel.setVisibility(giftPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.tv_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the chosen gift is left to giftPresenter, which exists only after
                // onRoomLoaded.
                giftPresenter.setLoading(false);
            }
        });
        RecyclerView giftGrid = (RecyclerView) findViewById(R.id.gift_grid);
        // Four gifts per row.
        giftGrid.setLayoutManager(new GridLayoutManager(this, 4));
        giftAdapter = new GiftListAdapter(R.layout.item_live_gift, gifts);
        giftGrid.setAdapter(giftAdapter);
        // A listener is set on each child as it attaches, and the position is read at click time
        // through getChildAdapterPosition, so recycled views stay wired to the right gift.
        giftGrid.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View child) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView grid = (RecyclerView) child.getParent();
                        giftPresenter.selectGift(giftAdapter, LiveRoomActivity.this, grid.getChildAdapterPosition(child));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });

        inputDialog = new DanmuInputDialog(this, R.style.ActionSheetDialogStyle);
        inputDialog.setInputListener(new DanmuInputDialog.InputListener() {
            @Override
            public void onSend(String text, int type) {
                // 1: a danmu, paid like a gift; 0: a free comment
                if (type == 1) {
                    giftPresenter.showResult(true, text, false);
                } else {
                    danmuPresenter.onItemSelected(text, type);
                }
                // Cleared after either path; the dialog stays open, and only onCancel dismisses
                // it.
                inputDialog.clearInput();
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        });

        // Recharge runs through payFlow: its balance answer goes to the balance label, and a
        // finished recharge attaches giftPresenter to this view again.
        payFlow = new PayFlowController(this);
        payFlow.setResultListener(new PayFlowController.PayResultListener() {
            @Override
            public void onBalance(int coin) {
                // The coin count becomes the text passed to showError, e.g. 120 shows as "120"
                // inside the live_balance string.
                showError("" + coin);
            }

            @Override
            public void onCancel() {
            }
        });
        payFlow.setSuccessListener(new PayFlowController.RechargeSuccessListener() {
            @Override
            public void onSuccess() {
                giftPresenter.attachView(LiveRoomActivity.this);
            }
        });
    }

    /** The anchor's own room, opened now. */
    private void openRoom() {
        // A 200 answer carries the new room inside AnchorRoomInfo; any other code puts the loading
        // view into its error state so the reload button can try again.
        new AnchorRoomFetcher().fetchAnchorRoomInfo("", new ResultCallback<AnchorRoomInfo>() {
            @Override
            public void onResult(final int code, final Object data) {
                // Retrofit answers on its own thread
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // When isInactive() is true the answer is dropped and no view is touched.
                        if (isInactive()) {
                            return;
                        }
                        if (code == 200) {
                            onRoomLoaded(((AnchorRoomInfo) data).getRoomInfo());
                        } else {
                            loadingView.showError();
                        }
                    }
                });
            }
        });
    }

    private void loadRoom(String roomKey) {
        // Shown here rather than by callers, so onCreate and the reload button both get the
        // spinner.
        loadingView.show();
        new RoomInfoFetcher().loadRoomInfo(roomKey, new HttpCallback<LiveRoomInfo>() {
            @Override
            public void onResult(final int code, final Object data) {
                // Retrofit answers on its own thread
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isInactive()) {
                            return;
                        }
                        if (code == 200) {
                            onRoomLoaded(((LiveRoomInfo) data).getRoomInfo());
                        } else {
                            loadingView.showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread once per successful load or retry. room is set first because every
     * step below reads it; fillOnlineUser also runs before enterRoom, so the shared chat user
     * already names this room when the IM entry starts.
     */
    private void onRoomLoaded(LiveRoomInfo.Rooms rooms) {
        room = rooms;
        loadingView.hide();
        loadAnchor();
        topView.setOnLineNum(room.getAll());
        anchorTopView.setOnLineNum(room.getAll());
        if (!anchor) {
            // A livestatus of "0" plays flvurl; any other value, null included, plays hlsurl.
            boolean live = "0".equals(room.getLivestatus());
            videoView.setVideoURI(Uri.parse(live ? room.getFlvurl() : room.getHlsurl()));
            videoView.start();
            // Marked as playing because start() was just called.
            bottomView.setPlayBtnStatus(true);
        } else {
            openAnimView.show();
        }

        // 进入房间：the server counts the viewer and answers the room's figures
        roomLoader.loadLiveRoom(room.getRoomid(), room.getAnchorid(), room.getRoomkey(), new ResultCallback<LiveRoomInfo>() {
            @Override
            public void onResult(final int code, final Object data) {
                // Retrofit answers on its own thread
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only when the code is 200, the screen is active and a room came
                        // back; the new room then replaces the old one and the visitor list is
                        // fetched for it.
                        if (code == 200 && !isInactive() && ((LiveRoomInfo) data).getRoomInfo() != null) {
                            int all = ((LiveRoomInfo) data).getRoomInfo().getAll();
                            topView.setOnLineNum(all);
                            anchorTopView.setOnLineNum(all);
                            room = ((LiveRoomInfo) data).getRoomInfo();
                            loadVisitors();
                        }
                    }
                });
            }
        });

        fillOnlineUser();
        // Built from the loaded room's anchor and room ids; attachView(this) ties it to this
        // activity, and the recharge success listener repeats that call later.
        giftPresenter = new GiftPresenter(this, this, new RoomInfo(room.getAnchorid(), room.getRoomid()), this);
        giftPresenter.onDestroy();
        giftPresenter.attachView(this);
        // Fills danmuList through chatListView.
        danmuPresenter = new DanmuPresenter(this, chatListView);
        danmuPresenter.onRetry();
        GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject response) {
                // An IM answer with code 200 counts as connected; the flag reaches giftPresenter
                // on the main thread.
                final boolean connected = response.optInt("code") == 200;
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        giftPresenter.setDanmuConnected(connected);
                    }
                });
            }
        });
    }

    /** The anchor's name, portrait and whether the user follows the anchor. */
    private void loadAnchor() {
        LoginHelper helper = LoginHelper.getInstance(this);
        // A signed-in viewer sends their accid, so the followstatus answered is theirs; a guest
        // sends an empty id.
        GXLiveManager.getOtherUserInfo(helper.isLogin() ? helper.getAccid() : "", "", room.getAnchorid(), new StringCallback() {
            @Override
            public void onResponse(String json) {
                LiveAnchorInfo info = new Gson().fromJson(json, LiveAnchorInfo.class);
                // Gson gives null for an empty body; that, a missing userinfo or an inactive
                // screen leaves the top bar as it was.
                if (info == null || info.getUserinfo() == null || isInactive()) {
                    return;
                }
                topView.setAnchorName(info.getUserinfo().getNickname());
                topView.setAnchorIcon(info.getUserinfo().getHeadpic());
                // A followstatus of "1" maps to 1; anything else, null included, maps to 0.
                topView.setFollowVisibility("1".equals(info.getUserinfo().getFollowstatus()) ? 1 : 0);
            }
        });
    }

    private void loadVisitors() {
        // The list for the current room id replaces visitors and both top bars' user lists
        // together, keeping tap positions aligned.
        new VisiterCountLoader().loadVisiterCount(room.getRoomid(), new HttpCallback<LiveVisiterInfo>() {
            @Override
            public void onResult(final int code, final Object data) {
                // Retrofit answers on its own thread
                CommonUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200 && !isInactive() && ((LiveVisiterInfo) data).getData() != null) {
                            // Cleared and refilled rather than reassigned, since visitors is final
                            // and is read by the user click handler.
                            visitors.clear();
                    visitors.addAll(((LiveVisiterInfo) data).getData());
                    topView.setUsersData(((LiveVisiterInfo) data).getData());
                            anchorTopView.setUsersData(((LiveVisiterInfo) data).getData());
                        }
                    }
                });
            }
        });
    }

    /** The chat room's user: the signed-in account (or a guest), in this room. */
    private void fillOnlineUser() {
        GXOnlineUser user = GXOnlineUser.getSingleton();
        LoginHelper helper = LoginHelper.getInstance(this);
        // A user counts as a guest when not signed in or when no LoginInfo is stored; a guest gets
        // an empty accid and headpic and the live_user nickname.
        LoginInfo info = helper.isLogin() ? helper.getLoginInfo(this) : null;
        user.setAccid(info != null ? helper.getAccid() : "");
        user.setNickname(info != null ? info.getNickname() : getString(R.string.live_user));
        user.setHeadpic(info != null ? info.getFigureurl() : "");
        user.setRoomId(room.getRoomid());
        user.setRowKey(room.getRoomkey());
        user.setAnchorId(room.getAnchorid());
        // 1 marks the anchor as owner, 0 a viewer.
        user.setRoomOwner(anchor ? 1 : 0);
    }

    @Override
    public void onBackPressed() {
        // Viewers, and an anchor whose room never loaded, leave at once; an anchor with a room
        // must confirm first.
        if (!anchor || room == null) {
            super.onBackPressed();
            return;
        }
        final ExitPublishDialog dialog = new ExitPublishDialog(this);
        dialog.setListener(new ExitPublishDialog.ExitDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The stop answer is ignored; the screen finishes without waiting for it.
                GXLiveManager.stopLive(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                    }
                });
                finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Shows room.getAll(), the enter-room answer's figure if that answer came back.
        dialog.showViewerTips(room.getAll());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to PayHelper, which picks out the recharge result.
        PayHelper.handleRechargeResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Leave steps run only when a room was loaded: a silent room call, the statistics with the
        // room key, the all count, likes and 1, then leaving the IM room.
        if (room != null) {
            roomLoader.loadLiveRoomSilently(room.getRoomid(), room.getAnchorid(), room.getRoomkey());
            new LivePlayStatusModel().statistics(room.getRoomkey(), room.getAll(), likes, 1);
            GXIMManager.LeaveRoom();
        }
        // Null when onCreate finished early for a missing URI.
        if (payFlow != null) {
            payFlow.release();
        }
        super.onDestroy();
    }

    // GiftView: the store's gifts and the balance (handed over as the "error" text)

    @Override
    public void showGifts(List<GiftContentBean.InfoBean> list) {
        // Refilled in place because giftAdapter holds this same list.
        gifts.clear();
        gifts.addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(final String balance) {
        // Posted to the main thread so the label can be set from any calling thread; e.g. "120" is
        // formatted into live_balance.
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                balanceText.setText(getString(R.string.live_balance, balance));
            }
        });
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showEmptyView() {
    }

    /** The chat list (danmu and comments) DanmuPresenter fills. */
    private final GiftListContract.GiftListView chatListView = new GiftListContract.GiftListView() {
        @Override
        public ListView getListView() {
            // Read at call time, so it returns the view found in initViews even though this field
            // is set during construction, before onCreate runs.
            return danmuList;
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showLoading() {
        }
    };

    // LiveRoomView

    @Override
    public void onGiftSent() {
        // A sent gift closes the panel.
        giftPanel.setVisibility(View.GONE);
    }

    @Override
    public void openRecharge() {
        // payFlow is built in initViews; its outcome comes back through onActivityResult and the
        // listeners set there.
        payFlow.startRecharge();
    }

    // EastLiveView

    @Override
    public void showLoading(boolean show) {
    }
}
