/*
 * Shows one account's header and its list of items, taking the account's id, name, image URL and
 * subscribe state from the launching intent. Loading, paging and subscribe changes are handed to
 * EastMarkPresenter, which reports back through the EastMarkContract.View methods here. A touch
 * listener on the list resizes the header directly. When the header's size changes, a posted call
 * to updateTitleAlpha hides or fades the avatar and description. onCreate must run initData before
 * initViews, because initViews reads eastName, eastUrl and subscribeState. finish hands the final
 * subscribe state back to the caller.
 */
package com.cyralin.eastfirst.business.eastmark.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.BlurUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.eastmark.presentation.adapter.EastMarkListAdapter;
import com.cyralin.eastfirst.business.eastmark.presentation.presenter.EastMarkContract;
import com.cyralin.eastfirst.business.eastmark.presentation.presenter.impl.EastMarkPresenter;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CustomRelativeLayout;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListViewForPersonCenter;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/**
 * One instance serves as the click listener, the item click listener, the presenter's view and the
 * list's pull listener, so every callback below runs against the same fields.
 */
public class EastMarkCentreActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, EastMarkContract.View, XListViewForPersonCenter.IXListViewListener {

    private String eastName;
    private String eastUrl;
    private String eastId;
    private int titleBarHeight;//整个标题的高度
    private int titleHeight;//随着标题上滑到指定高度不在改变
    /**
     * In updateTitleAlpha, heights at or below this value hide the avatar. Between this value and
     * alphaImageTitleHeight the avatar's drawable alpha rises linearly from 0 toward 255.
     */
    private int noImageTitleHeight;//能去掉图片的临界标题高度
    private int alphaImageTitleHeight;//下拉时对图片进行alpha
    /**
     * Taken from the intent and applied once in initViews. Later changes come only from the
     * presenter through onSubscribeState.
     */
    private boolean subscribeState;
    private ArrayList<EastMarkInfo> eastMarkList;
    private EastMarkListAdapter adapter;
    private EastMarkPresenter presenter;
    /**
     * Written by setHasMore and read by onLoadMore to decide whether to ask the presenter for
     * another page.
     */
    private boolean hasMore;
    /**
     * Set true in initData so that the onResume right after creation skips the theme refresh and
     * state reload that onCreate has already done. After that, every onResume clears it.
     */
    private boolean skipNextResume;
    private Resources resources;

    private LinearLayout centerLayout;
    private LinearLayout backLayout;
    private ImageView backImage;
    private TextView backText;
    private ImageView userImage;
    private TextView closeText;
    private TextView nameText;
    private TextView explainText;
    private CustomRelativeLayout titleLayout;
    private View noCommentView;
    private View titleLine;
    private LinearLayout notNetworkLayout;
    private TextView notNetworkText;
    private ImageView noDynamicImage;
    private TextView noDynamicText;
    private XListViewForPersonCenter listView;
    private EastMarkSubscribeView subscribeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be chosen before setContentView so that the inflated layout picks up
        // the day or night style attributes.
        if (AppConfig.nightMode) {
            this.setTheme(R.style.night_invite);
        } else {
            this.setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_east_centre);

        resources = getResources();
        // getDimension returns pixels as a float, and each is truncated to an int. The touch
        // listener uses titleBarHeight as the header's maximum and titleHeight as its minimum.
        titleBarHeight = (int) resources.getDimension(R.dimen.eastCentre_titleBarHeight);
        titleHeight = (int) resources.getDimension(R.dimen.personageCentre_titleHeight);
        noImageTitleHeight = (int) resources.getDimension(R.dimen.personageCentre_noImgStateTitleHeight);
        alphaImageTitleHeight = (int) resources.getDimension(R.dimen.personageCentre_startAlphaImgStateTitleHeight);

        eastMarkList = new ArrayList<>();
        presenter = new EastMarkPresenter(this, this);
        // initData has to come first, because initViews writes the intent's name, image and
        // subscribe state into the views.
        initData();
        initViews();

        // Runs after initViews because it recolours views that initViews looks up. Leaving it out
        // would keep the layout's default colours until the next non-first onResume.
        applyTheme();
        // Starts the first load. The result arrives through onListLoaded, onLoadError or
        // showNetworkError.
        presenter.loadData(true);
    }

    private void initViews() {
        centerLayout = (LinearLayout) findViewById(R.id.li_eastmark_center);
        titleLayout = (CustomRelativeLayout) findViewById(R.id.rl_title);
        titleLayout.setOnSizeChangedListener(sizeChangedListener);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backImage = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        backText = (TextView) findViewById(R.id.text_back);
        closeText = (TextView) findViewById(R.id.text_colse);
        closeText.setVisibility(View.GONE);
        userImage = (ImageView) findViewById(R.id.iv_usr_image);
        nameText = (TextView) findViewById(R.id.tv_east_name);
        explainText = (TextView) findViewById(R.id.tv_east_explain);
        noDynamicImage = (ImageView) findViewById(R.id.iv_no_dynamic);
        noDynamicText = (TextView) findViewById(R.id.tv_no_dynamic);
        noCommentView = findViewById(R.id.ll_no_comment);
        titleLine = findViewById(R.id.title_line);
        notNetworkLayout = (LinearLayout) findViewById(R.id.ll_not_network);
        notNetworkText = (TextView) findViewById(R.id.tv_not_network);
        listView = (XListViewForPersonCenter) findViewById(R.id.lv_east);
        listView.setXListViewListener(this);
        // Pull-to-load stays off until the presenter calls setHasMore(true).
        listView.setPullLoadEnable(false);

        // The touch listener sees each gesture before the list does, so it can grow or shrink the
        // header and consume the move instead of letting the list scroll.
        listView.setOnTouchListener(touchListener);
        // The adapter is given the eastMarkList object itself. That is why the load callbacks
        // change this list in place rather than replacing the field.
        adapter = new EastMarkListAdapter(this, eastMarkList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        subscribeView = (EastMarkSubscribeView) findViewById(R.id.ease_subscribe);
        subscribeView.setSubscribe(false);
        subscribeView.setEaseMarkClick(markClickListener);
        backLayout.setOnClickListener(this);

        noCommentView.setOnClickListener(this);
        notNetworkLayout.setOnClickListener(this);
        nameText.setText(eastName);
        ImageLoader.loadImage(this, userImage, eastUrl, R.drawable.headicon_default);

        // The login state goes to setIsSubscribe, and the intent's subscribe flag then goes to
        // setSubscribe.
        boolean subscribed = LoginHelper.getInstance(this).isLogin();
        subscribeView.setIsSubscribe(subscribed);
        subscribeView.setSubscribe(subscribeState);

        // The close control appears only when the activity stack holds more than two activities.
        if (ActivityStack.getInstance().getActivityCount() > 2) {
            closeText.setVisibility(View.VISIBLE);
            closeText.setOnClickListener(this);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            eastName = intent.getStringExtra("east_name");
            eastUrl = intent.getStringExtra("east_url");
            eastId = intent.getStringExtra("east_id");
            subscribeState = intent.getBooleanExtra("east_subscri_state", false);
        }
        skipNextResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped only on the resume right after onCreate. Later resumes reapply the theme to the
        // header, subscribe button and list rows, and ask the presenter to refresh the subscribe
        // state.
        if(!skipNextResume){
            applyTheme();
            subscribeView.updateNightView();
            adapter.notifyDataSetChanged();
            presenter.refreshState();
        }
        skipNextResume = false;
    }

    /**
     * Called from onCreate, from non-first resumes and from onLoadError, so the empty view also
     * picks up the current mode.
     */
    public void applyTheme() {
        if (AppConfig.nightMode) {
            titleLayout.setBackgroundColor(Color.parseColor("#151515"));
            titleLine.setBackgroundColor(Color.parseColor("#151515"));
            backImage.setImageResource(R.drawable.back_title_night);
            centerLayout.setBackgroundColor(Color.parseColor("#151515"));
            noCommentView.setBackgroundColor(Color.parseColor("#212121"));
            notNetworkLayout.setBackgroundColor(Color.parseColor("#212121"));
            noDynamicImage.setBackgroundResource(R.drawable.east_mark_nocontent_night);
            backText.setTextColor(CommonUtils.getColor3(R.color.text_color6));
            closeText.setTextColor(CommonUtils.getColor3(R.color.text_color6));
            noDynamicText.setTextColor(getResources().getColor(R.color.color_1));
            nameText.setTextColor(getResources().getColor(R.color.color_6));
            explainText.setTextColor(getResources().getColor(R.color.color_3));
            // This sets the whole view's alpha. The drawable alpha that updateTitleAlpha sets is
            // separate, so at night the two combine.
            ViewHelper.setAlpha(userImage, 0.8f);
            notNetworkText.setTextColor(CommonUtils.getColor3(R.color.color_3));
        } else {
            titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            titleLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
            backImage.setImageResource(R.drawable.back_news_deile_title_bay);
            centerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            noCommentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            notNetworkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            noDynamicImage.setBackgroundResource(R.drawable.east_mark_nocontent);
            backText.setTextColor(CommonUtils.getColor3(R.color.text_color5));
            closeText.setTextColor(CommonUtils.getColor3(R.color.text_color5));
            noDynamicText.setTextColor(getResources().getColor(R.color.color_7));
            nameText.setTextColor(getResources().getColor(R.color.color_0));
            explainText.setTextColor(getResources().getColor(R.color.color_7));
            ViewHelper.setAlpha(userImage, 1.0f);
            notNetworkText.setTextColor(CommonUtils.getColor3(R.color.color_7));
        }
    }

    @Override
    public void onListLoaded(ArrayList<EastMarkInfo> data) {
        listView.stopRefresh();
        listView.setVisibility(View.VISIBLE);
        noCommentView.setVisibility(View.GONE);
        notNetworkLayout.setVisibility(View.GONE);
        eastMarkList.clear();
        eastMarkList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreLoaded(ArrayList<EastMarkInfo> data) {
        listView.stopLoadMore();
        eastMarkList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String msg) {
        listView.stopRefresh();
        noCommentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        applyTheme();
    }

    @Override
    public void onLoadMoreError(String msg) {
        listView.stopLoadMore();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            listView.setLoadMoreHint(getResources().getString(R.string.footer_hint_load_normal));
            listView.setPullLoadEnable(true);
        } else {
            listView.setLoadMoreHint(getResources().getString(R.string.east_mark_all));
        }
    }

    @Override
    public void onSubscribeSuccess(boolean changedState) {
        subscribeView.subscribeSuccess();
    }

    @Override
    public void onSubscribeFail(String msg) {
        CommonUtils.showToast(getString(R.string.dongfanghao_subscribe_fail));
        subscribeView.subscribeFail();
    }

    @Override
    public void onCancelSubscribeSuccess(boolean changedState) {
        subscribeView.cancleSubscribeSuccess();
    }

    @Override
    public void onCancelSubscribeFail(String msg) {
        CommonUtils.showToast(getString(R.string.dongfanghao_cancel_subscribe_fail));
        subscribeView.cancleSubscribeFail();
    }

    @Override
    public void onSubscribeState(String reason, boolean state) {
        explainText.setText(reason);
        subscribeView.setSubscribe(state);
    }

    @Override
    public void showToast(String message) {
        CommonUtils.showToast(message);
    }

    @Override
    public void showNetworkError() {
        notNetworkLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void goToLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
        this.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    @Override
    public void onRefresh() {
        presenter.loadData(false);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            presenter.loadMore();
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for request 1 that came back with result code 2 and a loginState extra of
        // 1. For example, a result of 0, or a missing extra (read as -1), leaves the subscribe
        // view as it was.
        if (requestCode == 1 && resultCode == 2 && data != null && data.getIntExtra("loginState", -1) == 1) {
            subscribeView.setIsSubscribe(true);
            //更新订阅状态
            presenter.changeSubscribe(null, false);
            //改为正在加载状态
            subscribeView.subscribeLoading();
        }
    }

    /**
     * -1 is the marker for no pending touch position. It is reset at the end of each gesture, and
     * a move that arrives without a down starts tracking from that move.
     */
    private float lastTouchY = -1;
    /**
     * Records whether the current gesture resized the header, so that its final event can be
     * consumed too.
     */
    private boolean touchMoved = false;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    touchMoved = false;
                    break;
                //根据滑动距离调整标题高度
                case MotionEvent.ACTION_MOVE:
                    float currTouchY = event.getRawY();
                    if (lastTouchY == -1) {
                        lastTouchY = currTouchY;
                        touchMoved = false;
                        return true;
                    }
                    // Positive when the finger moves up, which shrinks the header. Negative when
                    // it moves down, which grows it.
                    float deltaY = lastTouchY - currTouchY;
                    if (deltaY == 0) {
                        lastTouchY = currTouchY;
                        touchMoved = false;
                        return true;
                    }
                    //是否是下拉刷新的执行
                    if ((deltaY > 0 && listView.getHeadVisibleHeight() != 0) //上滑时刷新头部可见

                            || (deltaY < 0 && listView.getFirstVisiblePosition() != 0)) {//下拉时第一个view 不是头部
                        // In these cases the list keeps the gesture: either the refresh header is
                        // showing while the finger moves up, or the list is scrolled past its top
                        // while the finger moves down.
                        lastTouchY = currTouchY;
                        touchMoved = false;
                        return false;
                    }

                    ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
                    // For example, a height of 300 with deltaY 20 gives 280, and deltaY -20 gives
                    // 320.
                    float newHeight = params.height - deltaY;
                    //标题高度已达到上限或下限，不再处理此次事件
                    if ((newHeight > titleBarHeight && params.height >= titleBarHeight) ||
                            (newHeight < titleHeight && params.height <= titleHeight)) {
                        // The header is already at a limit and the finger pushes further past it,
                        // so the event goes back to the list and the list scrolls instead.
                        lastTouchY = currTouchY;
                        touchMoved = false;
                        return false;
                    }
                    // Clamps overshoot within one move. With titleBarHeight 400, a height of 390
                    // and deltaY -30 give 420, which is clamped to 400.
                    if (newHeight > titleBarHeight) {
                        newHeight = titleBarHeight;
                    } else if (newHeight < titleHeight) {
                        newHeight = titleHeight;
                    }
                    params.height = (int) newHeight;
                    titleLayout.setLayoutParams(params);
                    lastTouchY = currTouchY;
                    touchMoved = true;
                    // Consuming the move keeps the list from scrolling by the same distance the
                    // header just changed.
                    return true;
                default:
                    // Up, cancel and other actions end the gesture. Returning true after a resize
                    // keeps the list from handling the release, so no item click fires.
                    lastTouchY = -1;
                    if (touchMoved) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    private CustomRelativeLayout.OnSizeChangedListener sizeChangedListener = new CustomRelativeLayout.OnSizeChangedListener() {
        @Override
        public void onSizeChanged(int w, final int h, int oldw, int oldh) {
            // Defers the update to a later message on this thread's looper rather than changing
            // views while the size change is still being dispatched.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateTitleAlpha(h);
                }
            });
        }
    };

    /**
     * With noImageTitleHeight 100 and alphaImageTitleHeight 200, a height of 150 gives alpha
     * 255*50/100 = 127, so the description shows. A height of 140 gives 102, below 125, so the
     * description is hidden. Heights of 200 or more restore full opacity.
     */
    private void updateTitleAlpha(int height) {
        if (userImage != null) {
            //隐藏头像和说明
            if (height <= noImageTitleHeight) {
                userImage.setVisibility(View.GONE);
                explainText.setVisibility(View.INVISIBLE);
            } else if (height > noImageTitleHeight && height < alphaImageTitleHeight) {
                if (userImage.getVisibility() != View.VISIBLE) {
                    userImage.setVisibility(View.VISIBLE);
                }
                //alpha变化
                int ttlPx = alphaImageTitleHeight - noImageTitleHeight;
                int dPx = height - noImageTitleHeight;
                int alpha = (255 * dPx) / ttlPx;
                Drawable drawable = userImage.getDrawable();
                if (drawable != null) {
                    // mutate gives this ImageView its own drawable state, so changing the alpha
                    // does not affect other views that share the loaded image.
                    drawable.mutate().setAlpha(alpha);
                }
                if (alpha < 125) {
                    explainText.setVisibility(View.INVISIBLE);
                } else {
                    explainText.setVisibility(View.VISIBLE);
                }
            } else {
                Drawable drawable = userImage.getDrawable();
                if (drawable != null) {
                    drawable.mutate().setAlpha(255);
                }
                userImage.setVisibility(View.VISIBLE);
                explainText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * In day mode, the loaded bitmap is blurred through BlurUtils and set as the header
     * background. In night mode the header gets a flat dark colour instead.
     */
    SimpleTarget<Bitmap> backgroundTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            if (AppConfig.nightMode) {
                titleLayout.setBackgroundColor(Color.parseColor("#151515"));
            } else {
                Bitmap newBitmap = BlurUtils.blur(resource, 70, true);
                titleLayout.setBackgroundDrawable(new BitmapDrawable(newBitmap));
            }
        }
    };

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("east_subscri_state",
                subscribeView.isAlreadySubscribe());
        setResult(3, intent);
        super.finish();
    }

    /**
     * Records a statistics event first, then asks the presenter to apply the new subscribe choice.
     * The outcome comes back through the subscribe callbacks.
     */
    EastMarkSubscribeView.EaseMarkClickListener markClickListener = new EastMarkSubscribeView.EaseMarkClickListener() {
        @Override
        public void onMarkChange(View view, boolean isSubscribe) {
            StatisticsReporter.report("236", null);
            presenter.changeSubscribe(null, isSubscribe);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_not_network:
                presenter.refreshState();
                // Refreshes the subscribe state as well as the list, since both may have failed
                // while the network was down.
                presenter.loadData(true);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.text_colse:
                ActivityUtils.close((Context) this);
                break;
            case R.id.ll_no_comment:
                // Brings the list back from the empty view and starts its refresh, which reaches
                // onRefresh.
                listView.setVisibility(View.VISIBLE);
                noCommentView.setVisibility(View.GONE);
                listView.autoRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown. Clearing skipNextResume
        // leaves no flag behind for the destroyed instance.
        presenter.destroy();
        skipNextResume = false;
        super.onDestroy();
    }
}
