/*
 * Builds and runs the news home screen's channel tabs: a title bar with search and scan entries, a
 * TabPageIndicator bound to a pager holding one fragment per channel, and loading and no-network
 * states. Channels come from ChannelManager. On first load, loadChannelsTask builds fragments into
 * staging lists and MSG_CHANNELS_READY copies them into the lists shared with the pager adapter
 * and indicator. Later rebuilds go through MSG_REFRESH_CHANNELS, which reuses fragments by channel
 * name. Selecting a tab writes shared static channel-type fields on this class, MainActivity,
 * NewsStreamTracker and PageState. The view observes MessageNotifier from construction until its
 * activity is destroyed, so it can rebuild tabs after channel edits or sign-in.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.business.ad.AdConfigManager;
import com.cyralin.eastfirst.business.ad.AdTracker;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelDataListener;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelUpdateCallback;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelServerSync;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelChecker;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.DongFangHaoChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelMerger;
import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.eastfirst.business.channel.view.fragement.LocalChannelFragment;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsFragmentPagerAdapter;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.tracking.NewsStreamTracker;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchTabActivity;
import com.cyralin.eastfirst.business.video.contract.impl.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.domain.interactor.notice.SignManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.viewpager.NoSpeedViewPager;
import com.cyralin.eastfirst.common.view.widget.viewpagerindicator.TabPageIndicator;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.PageState;
import com.cyralin.eastfirst.utils.ClickGuard;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NewsTabView extends LinearLayout implements View.OnClickListener, Observer {
    /**
     * MSG_CHANNELS_READY copies the staged lists built by loadChannelsTask into the live tab
     * lists. MSG_REFRESH_CHANNELS instead rebuilds the live lists from ChannelManager, reusing
     * cached fragments.
     */
    private static final int MSG_CHANNELS_READY = 0x12C;
    private static final int MSG_REFRESH_CHANNELS = 0x1F4;
    /**
     * Static, so they are shared across instances and outside readers. onPageSelected and
     * MSG_CHANNELS_READY write both: the tab's type for columntype 0, PageState.subscribePage
     * otherwise. They start at PageState.nullPage until a tab is chosen.
     */
    public static String currentChannelType = PageState.nullPage;
    public static String selectedChannelType = PageState.nullPage;
    public static final String NEED_REFRESH_SIGN_ICON = "needRefreshSignIcon";
    /**
     * Channel type that gets a VideoFragment when none of the earlier rules in the fragment choice
     * matched.
     */
    public static final String VIDEO_TYPE = "shipin";
    private final String defaultType = "toutiao";
    private FragmentActivity activity;
    private RelativeLayout searchBar;
    private ImageView logoImage;
    private RelativeLayout searchArea;
    private ImageView searchHintIcon;
    private TextView hintText;
    private ImageView newsSearchIcon;
    private NoSpeedViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ImageView arrowImage;
    private RelativeLayout tabLayout;
    private View divider;
    private View titleBarDivider;
    private View widgetDivider;
    private RelativeLayout rootLayout;
    private NewsFragmentPagerAdapter pagerAdapter;
    private LinearLayout tabContainer;
    /**
     * fragments and titleInfos are index-aligned: entry i of each is the fragment and the channel
     * for tab i. Both are refilled in place and never reassigned, because initViews handed these
     * same objects to the pager adapter and the indicator.
     */
    private List<BaseFragment> fragments;
    private List<TitleInfo> titleInfos;
    /**
     * Registered on tabIndicator in initViews. For each newly selected tab it keeps the shared
     * channel-type fields, the fragment visibility flags, the badge and the video player in step
     * with that tab.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int page) {
            // The host activity is told with the fixed argument 0 whatever tab was picked; the ad
            // configuration check follows on every selection.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onNewsPageSelected(0);
            }
            AdConfigManager.checkUpdate(CommonUtils.getContext());
            // currentPage is the index both rebuild paths later use to decide which NewsFragment
            // gets setPageVisible(true).
            currentPage = page;
            currentFragment = fragments.get(page);
            TitleInfo ti = titleInfos.get(page);
            // Columntype 0 is a regular channel: a tab of type "toutiao" sets all four type fields
            // and the tracker to "toutiao". Any other columntype sets the type fields to
            // PageState.subscribePage and the tracker to "sub_" followed by the tab's getName_gbk.
            if (ti.getColumntype() == 0) {
                currentChannelType = ti.getType();
                MainActivity.mainChannelType = ti.getType();
                selectedChannelType = ti.getType();
                MainActivity.mainSelectedType = ti.getType();
                NewsStreamTracker.currentChannelType = ti.getType();
                NewsStreamTracker.currentSubChannel = "null";
            } else {
                currentChannelType = PageState.subscribePage;
                MainActivity.mainChannelType = PageState.subscribePage;
                selectedChannelType = PageState.subscribePage;
                MainActivity.mainSelectedType = PageState.subscribePage;
                NewsStreamTracker.currentChannelType = "sub_" + ti.getName_gbk();
                NewsStreamTracker.currentSubChannel = "null";
            }
            // Both calls receive the same value here, since currentChannelType and
            // selectedChannelType were just set alike.
            PageState.setPreviousPage(currentChannelType);
            PageState.setCurrentPage(selectedChannelType);
            // A badge shows only until the tab is opened once; the cleared flag is handed back to
            // ChannelManager through updateChannel.
            if (ti.isShowbadge()) {
                ti.setShowbadge(false);
                ChannelManager.getInstance().updateChannel(ti);
            }
            // PageHolder.page is the shared selected index read by selectPageOrRefresh, the
            // refresh message and the arrow button.
            PageHolder.page = page;
            onPageShown(page);
            // Only the selected NewsFragment gets setPageVisible(true); every other NewsFragment
            // gets false. A DongFangHaoFragment is touched only when it is the selected tab:
            // onTabSelected runs only under MainActivity, and reload(false, false) runs either
            // way.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f instanceof NewsFragment) {
                    ((NewsFragment) f).setPageVisible(i == page);
                } else if (f instanceof DongFangHaoFragment && i == page) {
                    if (activity != null && activity instanceof MainActivity) {
                        ((DongFangHaoFragment) f).onTabSelected();
                    }
                    ((DongFangHaoFragment) f).reload(false, false);
                }
            }
            // Local channels other than the one named exactly "本地" are passed to ChannelChecker
            // with the tab index. The "本地" channel is the one built as a LocalChannelFragment.
            if (ChannelChecker.getInstance().isLocalChannel(ti)
                    && !"本地".equals(ti.getName_gbk())) {
                ChannelChecker.getInstance().onChannelSelected(activity, page);
            }
            // Any video player is released on every tab change, and the ad tracker is notified
            // last.
            VideoPlayManager.getInstance(activity).releasePlayer();
            AdTracker.getInstance(activity).onPageChanged();
        }
    };
    /**
     * Fragment of the last selected tab; it is set only in onPageSelected.
     */
    private BaseFragment currentFragment;
    private int currentPage;
    private LoadingView loadingView;
    private ChannelManager channelManager;
    /**
     * SignManager, read only by onPageShown for the sign state.
     */
    private SignManager interactor;
    private ImageView nativeLoadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Maps channel name (getName_gbk) to its built fragment, so refreshFragments can reuse
     * fragments across rebuilds; a code-177 message drops one entry. With duplicate names the
     * later fragment takes the key, while the list still holds both.
     */
    private Map<String, BaseFragment> fragmentCache;
    /**
     * Staging copies filled by loadChannelsTask; they reach fragments, fragmentCache and
     * titleInfos only when MSG_CHANNELS_READY is handled.
     */
    private List<BaseFragment> pendingFragments;
    private Map<String, BaseFragment> pendingFragmentCache;
    private List<TitleInfo> pendingTitles;
    private ImageView scanIcon;

    /**
     * Bound to the main looper, so both messages and the posted loadChannelsTask run on the UI
     * thread, where the pager and indicator are touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANNELS_READY:
                    // Titles, fragments and the cache are all replaced before the adapter and
                    // indicator are notified, so tab i's title and fragment already match when
                    // they redraw.
                    titleInfos.clear();
                    titleInfos.addAll(pendingTitles);
                    fragments.clear();
                    fragments.addAll(pendingFragments);
                    // The remembered currentPage decides the visibility flag of each new
                    // NewsFragment before the adapter sees them.
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment f = fragments.get(i);
                        if (f instanceof NewsFragment) {
                            ((NewsFragment) f).setPageVisible(currentPage == i);
                        }
                    }
                    fragmentCache.clear();
                    fragmentCache.putAll(pendingFragmentCache);
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    // The indicator moves to PageHolder.page, while the sign-state check and the
                    // channel-type fields below use tab 0.
                    tabIndicator.setCurrentItem(PageHolder.page);
                    onPageShown(0);
                    // With a first channel of columntype 0 and type "toutiao", the fields become
                    // "toutiao". An empty list skips this block and leaves the fields as they
                    // were.
                    if (titleInfos != null && titleInfos.size() > 0) {
                        TitleInfo ti = titleInfos.get(0);
                        if (ti.getColumntype() == 0) {
                            currentChannelType = ti.getType();
                            MainActivity.mainChannelType = ti.getType();
                            selectedChannelType = ti.getType();
                            MainActivity.mainSelectedType = ti.getType();
                            NewsStreamTracker.currentChannelType = ti.getType();
                            NewsStreamTracker.currentSubChannel = "null";
                        } else {
                            currentChannelType = PageState.subscribePage;
                            MainActivity.mainChannelType = PageState.subscribePage;
                            selectedChannelType = PageState.subscribePage;
                            MainActivity.mainSelectedType = PageState.subscribePage;
                            NewsStreamTracker.currentChannelType = "sub_" + ti.getName_gbk();
                            NewsStreamTracker.currentSubChannel = "null";
                        }
                        PageState.setPreviousPage(currentChannelType);
                        PageState.setCurrentPage(selectedChannelType);
                    }
                    break;
                case MSG_REFRESH_CHANNELS:
                    // refreshFragments returns early when ChannelManager has no channels, leaving
                    // the current tabs in place; the notifications below still run.
                    refreshFragments();
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    // A pending DongFangHao selection takes precedence: its flag is cleared first,
                    // then its index is read and selected. Otherwise the indicator returns to
                    // PageHolder.page.
                    if (DongFangHaoChannelManager.getInstance().isPendingSelection()) {
                        DongFangHaoChannelManager.getInstance().clearPendingSelection(false);
                        int pendingIdx = DongFangHaoChannelManager.getInstance().getPendingIndex();
                        tabIndicator.setCurrentItem(pendingIdx);
                    } else {
                        tabIndicator.setCurrentItem(PageHolder.page);
                    }
                    break;
            }
        }
    };

    /**
     * Builds one fragment per channel into the staging lists while holding this view's monitor,
     * then sends MSG_CHANNELS_READY to publish them. Rules are tried in order and the first match
     * wins: DongFangHao channel, local channel named exactly "本地", picture channel, type
     * VIDEO_TYPE, else NewsFragment.
     */
    private Runnable loadChannelsTask = new Runnable() {
        @Override
        public void run() {
            synchronized (NewsTabView.this) {
                pendingTitles.clear();
                pendingTitles.addAll(channelManager.getChannels());
                // The staging lists are cleared first, so a repeated run replaces their contents
                // instead of appending to them.
                pendingFragments.clear();
                pendingFragmentCache.clear();
                for (int i = 0; i < pendingTitles.size(); i++) {
                    TitleInfo ti = pendingTitles.get(i);
                    BaseFragment fragment;
                    if (DongFangHaoChannelManager.getInstance().isDongFangHaoChannel(ti)) {
                        fragment = new DongFangHaoFragment(activity, ti);
                    } else if (ChannelChecker.getInstance().isLocalChannel(ti)
                            && "本地".equals(ti.getName_gbk())) {
                        fragment = LocalChannelFragment.newInstance(ti);
                    } else if (ChannelMerger.isPictureChannel(ti)) {
                        fragment = new PicFragment(activity, ti);
                    } else if (VIDEO_TYPE.equals(ti.getType())) {
                        fragment = new VideoFragment(activity, ti, 1);
                    } else {
                        fragment = new NewsFragment(activity, ti);
                    }
                    pendingFragmentCache.put(ti.getName_gbk(), fragment);
                    pendingFragments.add(fragment);
                }
                // Sent while still inside the synchronized block; the message itself is handled on
                // a later turn of the main looper.
                handler.sendEmptyMessage(MSG_CHANNELS_READY);
            }
        }
    };

    /**
     * A tap on the loading view retries only when a network is available; without one the tap does
     * nothing and the no-network state stays.
     */
    private View.OnClickListener loadingRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                showLoading();
                loadingView.onLoading();
                channelManager.requestChannels(channelListener, true);
            }
        }
    };

    /**
     * Order matters here. The layout is inflated before initViews looks up its children, and the
     * lists exist before initViews hands them to the adapter and indicator. loadChannels runs last
     * because it may use the loading views. The MessageNotifier registration is undone when the
     * hosting activity reaches ON_DESTROY.
     */
    public NewsTabView(FragmentActivity context) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pager_news1, this, true);
        fragments = new ArrayList<>();
        fragmentCache = new HashMap<>();
        pendingFragments = new ArrayList<>();
        pendingFragmentCache = new HashMap<>();
        titleInfos = new ArrayList<>();
        pendingTitles = new ArrayList<>();
        channelManager = ChannelManager.getInstance();
        interactor = SignManager.getInstance();
        initViews();
        loadChannels();
        MessageNotifier.getInstance().addObserver(this);
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                MessageNotifier.getInstance().deleteObserver(NewsTabView.this);
            }
        });
    }

    /**
     * A non-empty ChannelManager list goes straight to onChannelsLoaded without a request. A null
     * or empty list starts the spinner and a request with the flag true.
     */
    private void loadChannels() {
        List<TitleInfo> cached = ChannelManager.getInstance().getChannels();
        if (cached != null && cached.size() != 0) {
            onChannelsLoaded();
        } else {
            showLoading();
            channelManager.requestChannels(channelListener, true);
        }
    }

    /**
     * A null or empty channel list counts as failure and any non-empty list as success, whatever
     * allChannels holds.
     */
    private ChannelDataListener channelListener = new ChannelDataListener() {
        @Override
        public void onChannelData(List<TitleInfo> list, List<TitleInfo> allChannels) {
            if (list == null || list.size() == 0) {
                onChannelsFailed();
            } else {
                onChannelsLoaded();
            }
        }
    };

    /**
     * Only the first load builds tabs: once titleInfos has entries, a later success just stops the
     * spinner. Later rebuilds go through selectPageOrRefresh(true) instead.
     */
    private void onChannelsLoaded() {
        hideLoading();
        if (titleInfos == null || titleInfos.size() == 0) {
            loadingView.setVisibility(View.GONE);
            handler.post(loadChannelsTask);
        }
    }

    /**
     * The no-network view appears only when there are no tabs yet; with tabs showing, a failed
     * request only stops the spinner.
     */
    private void onChannelsFailed() {
        hideLoading();
        if (titleInfos == null || titleInfos.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.onNonetwork();
        }
    }

    /**
     * Retries only when the network is up and the loading view is visible, as onChannelsFailed
     * leaves it. In any other case it returns without requesting.
     */
    public void retryLoad() {
        if (!NetworkUtils.isNetworkAvailable(activity)) return;
        if (loadingView.getVisibility() != View.VISIBLE) return;
        showLoading();
        loadingView.onLoading();
        channelManager.requestChannels(channelListener, true);
    }

    public void initViews() {
        searchBar = findViewById(R.id.search_bar);
        logoImage = findViewById(R.id.iv_logo);
        searchArea = findViewById(R.id.search_area);
        searchHintIcon = findViewById(R.id.iv_search_hint);
        hintText = findViewById(R.id.tv_hint);
        // The hint string depends on AppConfig.appTypeId equalling "JRXWTT"; any other value gets
        // the default hint.
        if ("JRXWTT".equals(AppConfig.appTypeId)) {
            hintText.setText(CommonUtils.getString5(R.string.main_search_hint_two));
        } else {
            hintText.setText(CommonUtils.getString5(R.string.main_search_hint));
        }
        newsSearchIcon = findViewById(R.id.iv_news_search);
        divider = findViewById(R.id.line);
        titleBarDivider = findViewById(R.id.v_titleBar_bottomDivider);
        widgetDivider = findViewById(R.id.v_titleBarWidget_bottomDivider);
        tabContainer = findViewById(R.id.ll_news_tab);
        tabLayout = findViewById(R.id.rl_news_tab);
        rootLayout = findViewById(R.id.rl_news_root);
        arrowImage = findViewById(R.id.iv_news_arrow);
        loadingView = findViewById(R.id.loadingView);
        viewPager = findViewById(R.id.newsviewpager);
        nativeLoadingImage = findViewById(R.id.iv_nativeLoading);
        scanIcon = findViewById(R.id.pager_news1_iv_scan);

        loadingView.setOnClickListener(loadingRetryListener);
        searchArea.setOnClickListener(this);
        newsSearchIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        FragmentManager fm = activity.getSupportFragmentManager();
        // The adapter and indicator receive this view's own fragments and titleInfos, so the
        // in-place refills elsewhere need only a notifyDataSetChanged on each.
        pagerAdapter = new NewsFragmentPagerAdapter(activity, fm, fragments, titleInfos);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is created in code, bound to the pager, given pageChangeListener and added
        // to tabContainer at wrap_content width and full height.
        tabIndicator = new TabPageIndicator(getContext());
        tabIndicator.setUserChannelList(titleInfos);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setIsSetTextSizeDelayB(true);
        LinearLayout.LayoutParams tiParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabIndicator, tiParams);
        tabIndicator.notifyDataSetChanged();
        arrowImage.setOnClickListener(arrowClickListener);
    }

    public void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the title bar to its normal layout, then applies night or day resources according to
     * the global nightMode flag. Afterward the loading view, indicator and adapter redraw, and a
     * local "update_theme" broadcast goes through LocalBroadcastManager to receivers in this
     * process.
     */
    public void applyTheme() {
        showNormalTitleBar();
        if (com.cyralin.eastfirst.AppConfig.nightMode) {
            searchBar.setBackgroundResource(R.color.main_red_night);
            logoImage.setImageResource(R.drawable.label_logo_night);
            GradientDrawable bg1 = DrawableUtils.createGradientDrawable(
                    getResources().getColor(R.color.color_3b3b3b), CommonUtils.dpToPx(30));
            searchArea.setBackgroundDrawable(bg1);
            searchArea.setBackgroundResource(R.drawable.bg_main_search_sharp_night);
            searchHintIcon.setImageResource(R.drawable.search_hint_night);
            hintText.setTextColor(getResources().getColor(R.color.tab_text_color_night));
            tabIndicator.setBackgroundResource(R.color.bg_news_night);
            tabLayout.setBackgroundResource(R.color.bg_news_night);
            tabContainer.setBackgroundResource(R.color.bg_news_night);
            arrowImage.setImageResource(R.drawable.addordel_tab_drag_down_new_night);
            arrowImage.setBackgroundResource(R.drawable.shadow_tab_night);
            divider.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.night_line_backgroud));
            rootLayout.setBackgroundResource(R.color.bg_news_night);
            widgetDivider.setBackgroundColor(CommonUtils.getColor3(R.color.news_detail_titlebar_night));
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
            scanIcon.setImageResource(R.drawable.scan_home_night);
        } else {
            searchBar.setBackgroundResource(R.color.tab_text_color_selected_day);
            logoImage.setImageResource(R.drawable.label_logo);
            DrawableUtils.createGradientDrawable(
                    getResources().getColor(R.color.color_search_area), CommonUtils.dpToPx(20));
            searchArea.setBackgroundResource(R.drawable.bg_main_search_sharp);
            searchHintIcon.setImageResource(R.drawable.search_hint_main);
            hintText.setTextColor(getResources().getColor(R.color.color_c8c8c8));
            tabIndicator.setBackgroundResource(R.color.color_13447C);
            tabLayout.setBackgroundResource(R.color.color_13447C);
            tabContainer.setBackgroundResource(R.color.color_13447C);
            arrowImage.setImageResource(R.drawable.addordel_tab_drag_down_new_day);
            arrowImage.setBackgroundResource(R.color.color_13447C);
            divider.setBackgroundDrawable(ResourceCache.getDrawable(R.drawable.line_backgroud));
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload);
            widgetDivider.setBackgroundResource(R.drawable.titlebar_top_line_gradual_day);
            rootLayout.setBackgroundColor(Color.WHITE);
            scanIcon.setImageResource(R.drawable.scan_home);
        }
        if (loadingView != null) loadingView.updateNightView();
        if (tabIndicator != null) tabIndicator.updateNightView();
        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        Intent intent = new Intent();
        intent.setAction("update_theme");
        lbm.sendBroadcast(intent);
    }

    /**
     * Compact layout: the search bar hides and the small search icon shows. The arrow becomes 38dp
     * wide and 44dp tall with a 36dp right margin, the strip is 44dp tall, and the indicator's
     * first child gets 38dp of right padding, equal to the arrow width.
     */
    private void showCompactTitleBar() {
        searchBar.setVisibility(View.GONE);
        newsSearchIcon.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        titleBarDivider.setVisibility(View.VISIBLE);
        widgetDivider.setVisibility(View.GONE);
        RelativeLayout.LayoutParams arrowParams =
                (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        arrowParams.rightMargin = CommonUtils.dpToPx(36);
        arrowParams.width = CommonUtils.dpToPx(38);
        arrowParams.height = CommonUtils.dpToPx(44);
        arrowImage.setLayoutParams(arrowParams);
        arrowImage.setPadding(CommonUtils.dpToPx(12), 0, CommonUtils.dpToPx(4), 0);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.height = CommonUtils.dpToPx(44);
        tabLayout.setLayoutParams(layoutParams);
        View tabView = tabIndicator.getChildAt(0);
        if (tabView != null) {
            tabView.setPadding(0, 0, CommonUtils.dpToPx(38), 0);
        }
        tabIndicator.setTextSize(CommonUtils.dpToPx(17), CommonUtils.dpToPx(18));
        // setCurrentItem is skipped while there are no tabs, since there is no item to select.
        if (titleInfos != null && !titleInfos.isEmpty()) {
            tabIndicator.setCurrentItem(viewPager.getCurrentItem());
        }
        tabIndicator.setColorScheme(R.color.tab_text_color_selected_day,
                R.color.main_red_night, R.color.tab_text_color_news, R.color.tab_text_color_news_night);
    }

    /**
     * Normal layout: the full search bar shows and the small icon hides. The arrow is 44dp by 37dp
     * with no margin and the strip is 37dp tall. The indicator's first child gets 44dp of right
     * padding, matching the arrow width. Text sizes of 16dp and 18dp are converted with dpToPx
     * before setTextSize.
     */
    private void showNormalTitleBar() {
        searchBar.setVisibility(View.VISIBLE);
        newsSearchIcon.setVisibility(View.GONE);
        titleBarDivider.setVisibility(View.VISIBLE);
        widgetDivider.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        RelativeLayout.LayoutParams arrowParams =
                (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        arrowParams.rightMargin = 0;
        arrowParams.width = CommonUtils.dpToPx(44);
        arrowParams.height = CommonUtils.dpToPx(37);
        arrowImage.setLayoutParams(arrowParams);
        arrowImage.setPadding(0, 0, CommonUtils.dpToPx(7), 0);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.height = CommonUtils.dpToPx(37);
        tabLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams containerParams =
                (RelativeLayout.LayoutParams) tabContainer.getLayoutParams();
        containerParams.rightMargin = 0;
        tabContainer.setLayoutParams(containerParams);
        View tabView = tabIndicator.getChildAt(0);
        if (tabView != null) {
            tabView.setPadding(0, 0, CommonUtils.dpToPx(44), 0);
        }
        tabIndicator.setTextSize(CommonUtils.dpToPx(16), CommonUtils.dpToPx(18));
        if (titleInfos != null && !titleInfos.isEmpty()) {
            tabIndicator.setCurrentItem(viewPager.getCurrentItem());
        }
        tabIndicator.setColorScheme(R.color.color_13447C, R.color.bg_news_night,
                R.color.white, R.color.tab_text_color_news_night);
    }

    /**
     * Only tab 0 triggers the check. When SignManager reports sign state -1, a NotifyMsgEntity
     * with code 169 goes out through MessageNotifier; this view also observes MessageNotifier, but
     * update ignores code 169.
     */
    public void onPageShown(int position) {
        if (position == 0) {
            if (interactor.getSignState(getContext()) == -1) {
                NotifyMsgEntity msgEntity = new NotifyMsgEntity();
                msgEntity.setCode(169);
                msgEntity.setContent("first_enter_show_red_point");
                MessageNotifier.getInstance().postMessage(msgEntity);
            }
        }
    }

    /**
     * Ignores a null list and out-of-range indexes. A NewsFragment gets a visible hint and a
     * PicFragment gets onSelected; other fragment types get nothing.
     */
    public void notifyFragmentSelected(int index) {
        if (fragments == null || index < 0 || index >= fragments.size()) return;
        Fragment frag = fragments.get(index);
        if (frag instanceof NewsFragment) {
            frag.setUserVisibleHint(true);
        } else if (frag instanceof PicFragment) {
            ((PicFragment) frag).onSelected();
        }
    }

    /**
     * Uses the pager's current item, not PageHolder.page; the size check skips the call when that
     * index is past the list.
     */
    public void refreshCurrentPage() {
        int key = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > key) {
            fragments.get(key).refresh();
        }
    }

    /**
     * Returns 0 when the current tab is not a NewsFragment or its index is past the list;
     * otherwise it returns the NewsFragment's own value.
     */
    public long getCurrentPageLastRefreshTimeDifference() {
        long result = 0L;
        int key = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > key) {
            BaseFragment f = fragments.get(key);
            if (!(f instanceof NewsFragment)) return result;
            result = ((NewsFragment) f).getLastRefreshTimeDifference();
        }
        return result;
    }

    /**
     * Dispatches by fragment type. DongFangHao, video and picture tabs reload with (false, false),
     * a NewsFragment refreshes only if stale, and any other type is left alone.
     */
    public void getAutoRefreshChangsIcon() {
        int key = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > key) {
            BaseFragment f = fragments.get(key);
            if (f instanceof DongFangHaoFragment) {
                ((DongFangHaoFragment) f).reload(false, false);
            } else if (f instanceof VideoFragment) {
                ((VideoFragment) f).reload(false, false);
            } else if (f instanceof PicFragment) {
                ((PicFragment) f).reload(false, false);
            } else if (f instanceof NewsFragment) {
                ((NewsFragment) f).refreshIfStale();
            }
        }
    }

    /**
     * With true, it removes every pending message and posted runnable on the handler, including an
     * unhandled loadChannelsTask or MSG_CHANNELS_READY. It then schedules MSG_REFRESH_CHANNELS 50
     * ms later, so calls arriving within 50 ms collapse into one rebuild. With false, the pager
     * moves to PageHolder.page only when it is not already there.
     */
    public void selectPageOrRefresh(boolean refreshChannels) {
        if (refreshChannels) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_CHANNELS, 50);
        } else {
            if (PageHolder.page != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(PageHolder.page);
            }
        }
    }

    /**
     * Rebuilds the live lists from ChannelManager. Fragments are reused from fragmentCache by
     * channel name; the rest are built with the same rules as loadChannelsTask and then cached.
     * For channels [A, B, C] with A and C cached, only B is built. Cache entries for channels no
     * longer listed are kept.
     */
    private void refreshFragments() {
        List<TitleInfo> server = channelManager.getChannels();
        if (server == null || server.size() == 0) return;
        titleInfos.clear();
        titleInfos.addAll(server);
        // The adapter is notified once with the list empty, before the rebuild; the handler
        // notifies it again after this method returns.
        fragments.clear();
        pagerAdapter.notifyDataSetChanged();
        for (int i = 0; i < titleInfos.size(); i++) {
            TitleInfo ti = titleInfos.get(i);
            if (fragmentCache.containsKey(ti.getName_gbk())) {
                BaseFragment f = fragmentCache.get(ti.getName_gbk());
                // A cached DongFangHaoFragment for a DongFangHao channel is not reused: a new one
                // is built from the current TitleInfo.
                if (f instanceof DongFangHaoFragment
                        && DongFangHaoChannelManager.getInstance().isDongFangHaoChannel(ti)) {
                    f = new DongFangHaoFragment(activity, ti);
                }
                fragments.add(f);
            } else {
                BaseFragment f1;
                if (DongFangHaoChannelManager.getInstance().isDongFangHaoChannel(ti)) {
                    f1 = new DongFangHaoFragment(activity, ti);
                } else if (ChannelChecker.getInstance().isLocalChannel(ti)
                        && "本地".equals(ti.getName_gbk())) {
                    f1 = LocalChannelFragment.newInstance(ti);
                } else if (ChannelMerger.isPictureChannel(ti)) {
                    f1 = new PicFragment(activity, ti);
                } else if (VIDEO_TYPE.equals(ti.getType())) {
                    f1 = new VideoFragment(activity, ti, 1);
                } else {
                    f1 = new NewsFragment(activity, ti);
                    ((NewsFragment) f1).setPageVisible(currentPage == i);
                }
                fragmentCache.put(ti.getName_gbk(), f1);
                fragments.add(f1);
            }
            // After each add, tab i's NewsFragment, reused or new, gets its visibility set from
            // currentPage.
            if (fragments.get(i) instanceof NewsFragment) {
                ((NewsFragment) fragments.get(i)).setPageVisible(i == currentPage);
            }
        }
        // The success state is set only when at least one fragment was added.
        if (fragments.size() > 0) {
            loadingView.onLoadingSucess();
        }
    }

    /**
     * Calls onDeselected on the current tab's fragment when it is a NewsFragment, VideoFragment or
     * PicFragment. The NewsFragment test is separate from the other two, so each type matching one
     * of these tests gets its call.
     */
    public void resumeCurrentPage() {
        int key = viewPager.getCurrentItem();
        if (fragments != null && fragments.size() > key) {
            BaseFragment f = fragments.get(key);
            if (f instanceof NewsFragment) {
                ((NewsFragment) f).onDeselected();
            }
            if (f instanceof VideoFragment) {
                ((VideoFragment) f).onDeselected();
            } else if (f instanceof PicFragment) {
                ((PicFragment) f).onDeselected();
            }
        }
    }

    /**
     * The animation is taken from the background drawable, so both the night and day resources
     * must be AnimationDrawables, or the cast throws ClassCastException. The started drawable is
     * kept in loadingAnimation for hideLoading.
     */
    private void showLoading() {
        nativeLoadingImage.setVisibility(View.VISIBLE);
        if (com.cyralin.eastfirst.AppConfig.nightMode) {
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload);
        }
        loadingAnimation = (AnimationDrawable) nativeLoadingImage.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Stops and forgets the animation started by showLoading, if there is one, then hides the
     * image; a second call only hides the image again.
     */
    private void hideLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        nativeLoadingImage.setVisibility(View.GONE);
    }

    /**
     * Scans tabs in order and refreshes the top news of the first NewsFragment whose channel type
     * is "toutiao", then stops. Nothing happens when no tab matches.
     */
    public void refreshDefaultFragment() {
        if (fragments != null) {
            for (BaseFragment f : fragments) {
                if (!(f instanceof NewsFragment)) continue;
                TitleInfo ti = ((NewsFragment) f).getTitleInfo();
                if ("toutiao".equals(ti.getType())) {
                    ((NewsFragment) f).refreshTopNews();
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both search entries open the same search screen and differ only in the statistics code
        // reported. Each returns early when ClickGuard.isAllowed is false.
        switch (v.getId()) {
            case R.id.search_area:
                if (!ClickGuard.isAllowed()) return;
                StatisticsReporter.report("302", null);
                Intent sintent = new Intent(getContext(), NewsSearchTabActivity.class);
                getContext().startActivity(sintent);
                break;
            case R.id.iv_news_search:
                if (!ClickGuard.isAllowed()) return;
                StatisticsReporter.report("301", null);
                Intent i = new Intent(getContext(), NewsSearchTabActivity.class);
                getContext().startActivity(i);
                break;
            // The scan tap is reported before the login check, so logged-out taps are counted too.
            // Logged-out users go to LoginActivity with "from" set to 27 instead of the scanner.
            case R.id.pager_news1_iv_scan:
                StatisticsReporter.report("525", null);
                if (!DeviceInfo.isLoggedIn()) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    loginIntent.putExtra("from", 27);
                    getContext().startActivity(loginIntent);
                } else {
                    CaptureActivity.start(getContext());
                }
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Each code below is tested on its own, not as else-if. Anything that is not a
        // NotifyMsgEntity is ignored.
        if (arg == null || !(arg instanceof NotifyMsgEntity)) return;
        NotifyMsgEntity msg = (NotifyMsgEntity) arg;
        // Code 18: the user's channel list was edited (ChannelListEditor); the tabs follow it.
        if (msg.getCode() == 18) {
            selectPageOrRefresh(true);
        }
        // Code 0: a sign-in (LoginHelper.saveLogin); the account's channels come from the server.
        if (msg.getCode() == 0) {
            // The server channel update is fetched first. Only on onUpdated are channels
            // re-requested with the flag false, and the tabs then rebuild whatever list comes
            // back; onNotUpdated leaves the tabs as they are.
            new ChannelServerSync().fetchChannelUpdate(new ChannelUpdateCallback() {
                @Override
                public void onUpdated() {
                    channelManager.requestChannels(new ChannelDataListener() {
                        @Override
                        public void onChannelData(List<TitleInfo> list, List<TitleInfo> allChannels) {
                            selectPageOrRefresh(true);
                        }
                    }, false);
                }

                @Override
                public void onNotUpdated() {
                }
            }, false);
        }
        // Code 177 with a String payload drops that channel name's cached fragment, so the next
        // refreshFragments builds a fresh one; other payload types are ignored.
        if (msg.getCode() == 177 && msg.getData() != null) {
            Object data = msg.getData();
            if (data instanceof String) {
                String channelName = (String) data;
                if (fragmentCache.containsKey(channelName)) {
                    fragmentCache.remove(channelName);
                }
            }
        }
    }

    /**
     * Opens the channel editor with the selected tab's type in "channel_type", or an empty string
     * when PageHolder.page is past the list. The slide transition is applied right after
     * startActivity.
     */
    private OnClickListener arrowClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickGuard.isAllowed()) {
                String chnType = "";
                if (titleInfos != null && titleInfos.size() > PageHolder.page) {
                    TitleInfo ti = titleInfos.get(PageHolder.page);
                    chnType = ti.getType();
                }
                StatisticsReporter.report("13", null);
                Intent intent = new Intent(activity, NewsChannelActivity.class);
                intent.putExtra("channel_type", chnType);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    };
}
