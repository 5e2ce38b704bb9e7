/*
 * Shows a live-streaming anchor's profile page for the account id passed in the launching intent.
 * The page has two tabs: a profile tab and a grid of the anchor's rooms. Two presenters fetch the
 * data and report back through the view and callback interfaces this activity implements. The
 * follow presenter delivers anchor details and follow results, and the room-list presenter
 * delivers pages of rooms. The shared rooms list feeds the grid adapter, is reordered so rooms
 * with live status "0" come first, and decides whether the grid or the empty text shows. The
 * profile tab's content visibility is the record of which tab is active, and the follow state held
 * in userInfo drives the title-bar button.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.LiveBean;
import com.cyralin.eastfirst.business.live.presenter.LiveFollowPresenter;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomListPresenter;
import com.cyralin.eastfirst.business.live.presenter.adapter.LiveRoomAdapter;
import com.cyralin.eastfirst.business.live.util.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.view.LiveAnchorCallback;
import com.cyralin.eastfirst.business.live.view.LiveAnchorView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XScrollView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.StatisticsUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveAnchorInfoActivity extends BaseActivity implements LiveAnchorView, LiveAnchorCallback {
    /**
     * Request code for the login screen; onActivityResult matches it to reload the anchor info.
     */
    private static final int REQUEST_LOGIN = 0;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Page number passed to every room-list request made here, both on create and on load-more.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * Intent key for the anchor account id; it is also used when forwarding the id to the follower
     * and fan list screens.
     */
    public static final String EXTRA_ACCID = "accid";
    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private XScrollView scrollView;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView authenticationText;
    private TextView headerSignText;
    private TextView followCountText;
    private TextView fansCountText;
    private TextView ageText;
    private TextView signText;
    private TextView emptyText;
    private LinearLayout bottomLayout;
    private LinearLayout topLayout;
    private WProgressDialogWithNoBg progressDialog;
    private View zhuyeLine;//主页样式下标线
    private View zhiboLine;//直播样式下标线
    private ImageView liveGifImage;
    private View spaceView;
    private RelativeLayout zhuyeLayout;
    private RelativeLayout zhiboLayout;
    private LinearLayout zhuyeContentLayout;
    private OtherGridView roomGridView;
    private LiveRoomAdapter roomAdapter;
    private LiveFollowPresenter followPresenter;
    private LiveRoomListPresenter roomListPresenter;
    /**
     * Grows by appending each loaded page and is read by click handlers by position, so grid
     * positions must line up with list indices.
     */
    private List<LiveRoomInfo.Rooms> rooms = new ArrayList<LiveRoomInfo.Rooms>();// 房间列表
    /**
     * Anchor details from the last successful info load; null until then, and its follow status is
     * changed in place after a follow request succeeds.
     */
    private LiveUserInfo userInfo;
    /**
     * Stays empty when the intent is missing, and becomes null when the intent lacks the extra,
     * since getStringExtra returns null for an absent key.
     */
    private String accid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated layout picks up the day or
        // night styles.
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_anchor_info);
        CommonUtils.applyDefaultStatusBar(this);
        StatisticsUtils.onActivityCreate(this, DEFAULT_FLAG);
        // accid is read before any request because both presenters are given it.
        readAccidFromIntent();
        // Views are bound before the presenters start, so callbacks that touch views find them
        // set.
        initViews();

        followPresenter = new LiveFollowPresenter(this);
        followPresenter.loadAnchorInfo(accid);

        roomListPresenter = new LiveRoomListPresenter(this);
        roomListPresenter.loadRooms(FIRST_PAGE, accid, false);
    }

    private void readAccidFromIntent() {
        if (getIntent() == null) {
            // finish() only marks the activity to close; onCreate keeps running with accid still
            // empty.
            finish();
        } else {
            accid = getIntent().getStringExtra(EXTRA_ACCID);
        }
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
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                StatisticsReporter.report("187", null);
                // Logged-in users toggle the follow: follow is called with 0 when the stored
                // status is "1" and with 1 otherwise, and the outcome arrives in onFollowSuccess
                // or onFollowFailure. Users who are not logged in go to the login screen, and
                // onActivityResult then reloads the anchor info.
                if (LoginHelper.getInstance(LiveAnchorInfoActivity.this).isLogin()) {
                    if ("1".equals(userInfo.getFollowstatus())) {
                        followPresenter.follow(0, userInfo.getAccid());
                    } else {
                        followPresenter.follow(1, userInfo.getAccid());
                    }
                } else {
                    Intent intent = new Intent(LiveAnchorInfoActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                }
            }
        });

        // The second left button appears only when more than two activities are on the app's
        // stack, for example three or more.
        if (ActivityStack.getInstance().getActivityCount()>2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);

        initTitleBar();
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        // The scroll content is inflated without a parent and handed to the scroll view through
        // setView, so every inner view is looked up on this container and not on the activity.
        View scrollViewContainer = LayoutInflater.from(this).inflate(R.layout.scrollview_live_anchor_info, null);

        avatarImage = (ImageView) scrollViewContainer.findViewById(R.id.iv_avatar);
        nicknameText = (TextView) scrollViewContainer.findViewById(R.id.tv_nickname);
        authenticationText = (TextView) scrollViewContainer.findViewById(R.id.tv_authentication);
        headerSignText = (TextView) scrollViewContainer.findViewById(R.id.tv_header_sign);
        followCountText = (TextView) scrollViewContainer.findViewById(R.id.tv_follow);
        fansCountText = (TextView) scrollViewContainer.findViewById(R.id.tv_fans);
        ageText = (TextView) scrollViewContainer.findViewById(R.id.tv_age);
        signText = (TextView) scrollViewContainer.findViewById(R.id.tv_sign);
        emptyText = scrollViewContainer.findViewById(R.id.tv_empty);
        bottomLayout = scrollViewContainer.findViewById(R.id.bottom_layout);
        topLayout = scrollViewContainer.findViewById(R.id.top_layout);
        spaceView = scrollViewContainer.findViewById(R.id.view_space);


        zhuyeLine = scrollViewContainer.findViewById(R.id.view_line_zhuye);
        zhiboLine = scrollViewContainer.findViewById(R.id.view_line_zhibo);
        liveGifImage = scrollViewContainer.findViewById(R.id.iv_live_gif);
        zhuyeLayout = scrollViewContainer.findViewById(R.id.layout_zhuye);
        zhiboLayout = scrollViewContainer.findViewById(R.id.layout_zhibo);
        zhuyeContentLayout = scrollViewContainer.findViewById(R.id.layout_content_zhuye);


        roomGridView = (OtherGridView) scrollViewContainer.findViewById(R.id.gridView);
        // The adapter is built over the rooms list; after rooms changes, onRoomsLoaded calls
        // notifyDataSetChanged.
        roomAdapter = new LiveRoomAdapter(this, rooms);
        roomGridView.setAdapter(roomAdapter);
        scrollView.setView(scrollViewContainer);

        // These run last because both use views bound above.
        applyTheme();
        bindListeners();
    }

    private void applyTheme() {
        // The right button starts as the follow icon in both modes; updateFollowButton replaces it
        // once anchor data has loaded.
        if (AppConfig.isNightMode) {
            titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu_night);
            authenticationText.setTextColor(getResources().getColor(R.color.live_authentication_night));
            authenticationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.live_authentication_night), null, null, null);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            spaceView.setBackgroundColor(getResources().getColor(R.color.color_151515));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_212121));
        } else {
            titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu);
            authenticationText.setTextColor(getResources().getColor(R.color.live_authentication_day));
            authenticationText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.live_authentication_day), null, null, null);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            spaceView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void bindListeners() {
        followCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到关注列表页面
                Intent intent = new Intent(LiveAnchorInfoActivity.this, LiveGuanZhuActivity.class);
                intent.putExtra("title", getResources().getString(R.string.live_guanzhu_list));
                // The literal key here has the same value as EXTRA_ACCID.
                intent.putExtra("accid", accid);
                intent.putExtra("from",false);
                startActivity(intent);
            }
        });


        fansCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到粉丝列表页面
                Intent intent = new Intent(LiveAnchorInfoActivity.this, LiveFansActivity.class);
                intent.putExtra("title", getResources().getString(R.string.live_my_fans_list));
                intent.putExtra(EXTRA_ACCID, accid);
                startActivity(intent);
            }
        });

        zhuyeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//展现主页
                // onRoomsLoaded and onLoadFailed test the profile content's visibility to find the
                // active tab, so it must be toggled together with the grid and empty text.
                zhuyeLine.setVisibility(View.VISIBLE);
                zhiboLine.setVisibility(View.GONE);
                zhuyeContentLayout.setVisibility(View.VISIBLE);
                roomGridView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                scrollView.setPullLoadEnable(false);
            }
        });

        zhiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//直播房间列表
                zhuyeLine.setVisibility(View.GONE);
                zhiboLine.setVisibility(View.VISIBLE);
                zhuyeContentLayout.setVisibility(View.GONE);
                // Load-more is enabled only with at least 20 rooms: 19 rooms keep it off, and 20
                // turn it on.
                if (rooms.size() < 20) {
                    scrollView.setPullLoadEnable(false);
                } else {
                    scrollView.setPullLoadEnable(true);
                }
                //在下一次消息循环中按房间数据切换列表与空页面
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With no rooms, for example when loading failed or returned nothing, the
                        // empty text takes the grid's place.
                        if (rooms.size() > 0) {
                            roomGridView.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        } else {
                            roomGridView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                        // Resets the scroll position to the top after the visible content changes.
                        scrollView.scrollTo(0, 0);
                    }
                });

            }
        });
        // Pull-to-refresh is disabled in initViews, so onRefresh is left empty; load-more results
        // reach onRoomsLoaded.
        scrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The returned rooms are appended to rooms in onRoomsLoaded and do not replace
                // what is already there.
                roomListPresenter.loadRooms(FIRST_PAGE, accid, false);
            }
        });

        roomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes rooms directly, which matches the adapter's order after
                // moveLiveRoomsToFront.
                LiveRoomInfo.Rooms rooms1 = rooms.get(position);
                LogParamsInfo logParamsInfo = new LogParamsInfo();
                logParamsInfo.setFrom("center");
                // Invalid rooms show an error toast. Room type 1 opens through a LiveBean built by
                // the converter, type 2 opens the chat room, and any other type does nothing.
                if (rooms1.checkValid()) {
                    if (rooms1.getRoomtype() == 1) {
                        LiveBean liveBean = LiveRoomConverter.toLiveBean(rooms1);
                        // A null bean from the converter gets the same error toast as an invalid
                        // room.
                        if (liveBean == null) {
                            MToast.showToast(LiveAnchorInfoActivity.this, R.string.live_video_error, 0);
                        } else {
                            NewsNavigator.openLiveRoomWithLog(LiveAnchorInfoActivity.this, liveBean, logParamsInfo);
                        }
                    } else if (rooms1.getRoomtype() == 2) {
                        LiveChatActivity.start(LiveAnchorInfoActivity.this, rooms1,logParamsInfo);
                    }
                } else {
                    MToast.showToast(LiveAnchorInfoActivity.this, R.string.live_video_error, 0);
                }
            }
        });
    }

    /**
     * Picks the cancel icon when followstatus is "1", and the follow icon for any other value
     * including null, each in its day or night form.
     */
    private void updateFollowButton() {
        if ("1".equals(userInfo.getFollowstatus())) {
            if (AppConfig.isNightMode) {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_cancel_night);
            } else {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_cancel);
            }
        } else {
            if (AppConfig.isNightMode) {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu_night);
            } else {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu);
            }
        }
    }

    /**
     * Shows the animated live marker as soon as one room has live status "0"; nothing here hides
     * it again, so it stays visible for the rest of the activity.
     */
    private void showLiveGif() {
        boolean liveFlag = false;
        for (LiveRoomInfo.Rooms rooms1 : rooms) {
            if ("0".equals(rooms1.getLivestatus())) {
                liveFlag = true;
                break;
            }
        }
        if (liveFlag) {
            ImageLoader.loadResource(this, liveGifImage, R.drawable.live_anim);
            liveGifImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves rooms with live status "0" to the front and keeps the relative order within both
     * groups. For [A:1, B:0, C:1, D:0] the result is [B, D, A, C]. When no room has that status,
     * the list is left untouched.
     */
    private void moveLiveRoomsToFront() {
        List<LiveRoomInfo.Rooms> liveRooms = new ArrayList<>();
        for (LiveRoomInfo.Rooms rooms1 : rooms) {
            if ("0".equals(rooms1.getLivestatus())) {
                liveRooms.add(rooms1);
            }
        }
        if (liveRooms.size() > 0) {
            rooms.removeAll(liveRooms);
            rooms.addAll(0, liveRooms);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window does not stay
        // attached to a finished activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        StatisticsUtils.onActivityDestroy(this);
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused for later loads.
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
    public void onRequestStart() {

    }

    @Override
    public void onUserInfoLoaded(LiveAnchorInfo result) {
        // A null result or missing user info only shows a data-error toast, and every view keeps
        // its current state.
        if (result != null && result.getUserinfo() != null) {
            scrollView.setVisibility(View.VISIBLE);
            if (LoginHelper.getInstance(this).isLogin()) {
                // The follow button is hidden only when the viewer is logged in and accid equals
                // the viewer's own account id; an empty or null accid keeps it shown.
                boolean showRightImageBtn = TextUtils.isEmpty(accid) || !(accid.equals(LoginHelper.getInstance(this).getAccid()));
                titleBar.showRightImgBtn(showRightImageBtn);
            } else {
                titleBar.showRightImgBtn(true);
            }
            userInfo = result.getUserinfo();
            if (AppConfig.isNightMode){
                ImageLoader.loadImage(this, avatarImage, userInfo.getHeadpic(), R.drawable.live_default_avatar_night);
            } else {
                ImageLoader.loadImage(this, avatarImage, userInfo.getHeadpic(), R.drawable.live_default_avatar_day);
            }
            // userInfo must be assigned before this call, because updateFollowButton reads its
            // follow status.
            updateFollowButton();
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                // A missing nickname falls back to the app name joined with a generic user label.
                nicknameText.setText(getResources().getString(R.string.app_name) + getResources().getString(R.string.live_user));
            } else {
                nicknameText.setText(userInfo.getNickname());
            }
            if (TextUtils.isEmpty(userInfo.getIntroduce())) {
                headerSignText.setText(getResources().getString(R.string.live_write_sign));
                signText.setText(getResources().getString(R.string.live_write_sign));
            } else {
                headerSignText.setText(userInfo.getIntroduce());
                signText.setText(userInfo.getIntroduce());
            }
            if (TextUtils.isEmpty(userInfo.getAge())) {
                ageText.setText(getResources().getString(R.string.live_secret));
            } else {
                // The age is the current year minus the birth year parsed as yyyyMMdd, and the
                // month and day do not affect the result. A value that cannot be parsed leaves
                // ageText unchanged.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(simpleDateFormat.parse(userInfo.getAge()));
                    Calendar currentCalendar = Calendar.getInstance();
                    int year = currentCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
                    ageText.setText("" + year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Sex "1" and "2" each set a right-side icon on the nickname; any other value sets
            // none here.
            if ("1".equals(userInfo.getSex())) {
                if (AppConfig.isNightMode){
                    nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.man_night), null);
                } else {
                    nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.man_day), null);
                }

            } else if ("2".equals(userInfo.getSex())) {
                if (AppConfig.isNightMode){
                    nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.women_night), null);
                } else {
                    nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.women_day), null);
                }

            }
            // The authentication badge shows only for user flag "3".
            if ("3".equals(userInfo.getUserflag())) {
                authenticationText.setVisibility(View.VISIBLE);
            } else {
                authenticationText.setVisibility(View.GONE);
            }
            followCountText.setText(getResources().getString(R.string.live_follow) + " " + userInfo.getFollowcnt());
            fansCountText.setText(getResources().getString(R.string.live_fans) + " " + userInfo.getFollowedcnt());
        } else {
            CommonUtils.showToast(getResources().getString(R.string.live_data_error));
        }

    }

    @Override
    public void onFollowSuccess() {
        // Flips the stored status to match the finished request: "1" becomes "0", and any other
        // value becomes "1". The button is then redrawn from the new value.
        if ("1".equals(userInfo.getFollowstatus())) {
            CommonUtils.showToast(getResources().getString(R.string.live_cancel_success));
            userInfo.setFollowstatus("0");
        } else {
            CommonUtils.showToast(getResources().getString(R.string.live_follow_success));
            userInfo.setFollowstatus("1");
        }
        updateFollowButton();
        // Posts the new state through the app-wide notifier as a boolean that is true when the
        // status is now "1".
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(180);
        notifyMsgEntity.setData("1".equals(userInfo.getFollowstatus()));
        MessageNotifier.getInstance().postMessage(notifyMsgEntity);
    }

    @Override
    public void onFollowFailure() {
        // The status is unchanged after a failure, so "1" selects the cancel-failure message and
        // any other value the follow-failure message.
        if ("1".equals(userInfo.getFollowstatus())) {
            CommonUtils.showToast(getResources().getString(R.string.live_cancel_failure));
        } else {
            CommonUtils.showToast(getResources().getString(R.string.live_follow_failure));
        }
    }

    @Override
    public void onRoomsLoaded(LiveHistoryInfo result) {
        // Load-more is stopped before anything else, on both the data and no-data paths.
        scrollView.stopLoadMore();
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            // New rooms are appended and the whole list is then reordered, so live rooms from any
            // page end up at the front.
            rooms.addAll(result.getData());
            moveLiveRoomsToFront();
            roomAdapter.notifyDataSetChanged();
            showLiveGif();
            // The grid is switched on only when the room tab is active, which is detected by the
            // profile content being gone.
            if (zhuyeContentLayout.getVisibility() == View.GONE) {
                roomGridView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        } else {
            // With no new data, the empty text appears only when no rooms have been loaded and the
            // room tab is active; otherwise the footer shows a no-more-data hint.
            if (rooms.size() == 0 && zhuyeContentLayout.getVisibility() == View.GONE) {
                roomGridView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                scrollView.setLoadMoreHint("没有更多数据啦");
            }
        }
    }

    @Override
    public void onLoadFailed() {
        scrollView.stopLoadMore();
        // After a failure the loaded rooms stay; only an empty list on the room tab switches to
        // the empty text.
        if (rooms.size() == 0 && zhuyeContentLayout.getVisibility() == View.GONE) {
            roomGridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the login screen, including a cancel, reloads the anchor info, so the
        // follow state and the own-profile check match the current login.
        if (requestCode == REQUEST_LOGIN) {
            followPresenter.loadAnchorInfo(accid);
        }
    }
}
