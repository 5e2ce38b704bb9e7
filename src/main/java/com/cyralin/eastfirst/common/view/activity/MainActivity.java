/*
 * Builds eight pages in a ViewPager under a tab bar; selectTab both moves the pager and starts
 * each page's loading. The start intent picks the tab and may route on to a detail screen, and the
 * splash ad is then laid on top. The presenter field is set only through setPresenter, and the
 * lifecycle methods use it without a check, so the MainPresenter built in onCreate has to hand
 * itself back there. RedBagManager follows the screen's visibility through resume and pause.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newsstream.view.widget.NewsTabView;
import com.cyralin.eastfirst.business.hotnews.view.widget.HotNewsRankView;
import com.cyralin.eastfirst.business.sensastion.view.fragment.UserRankFragment;
import com.cyralin.eastfirst.business.hotnews.view.fragment.NewsRankFragment;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.live.view.LiveListPage;
import com.cyralin.eastfirst.business.video.view.VideoPage;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailNotHardwareActivity;
import com.cyralin.eastfirst.business.newstopic.view.activity.NewsTopicActivity;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.business.eastservice.pager.ServicePager;
import com.cyralin.eastfirst.common.domain.interactor.notice.RedBagManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ScreenAdHelper;
import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;
import com.cyralin.eastfirst.common.presentation.contactsync.MainPresenter;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainPresenterContract;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.utils.HardwareAccelerationChecker;
import com.cyralin.eastfirst.utils.helper.ScreenAdController;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a pager of the app's pages (news first, then the user's page, the ranking
 * board, the services, the users' leaderboard, the live rooms and the videos) with a tab bar
 * below it. It creates its presenter and hands it its lifecycle.
 */
public class MainActivity extends BaseActivity implements MainView, View.OnClickListener {
    /**
     * The tab constants are also page indices in createPages order: 0 news, 1 user, 2 ranking
     * board, 3 services, 4 user-rank fragment, 5 live, 6 hot-news fragment, 7 video.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_USER = 1;
    public static final int TAB_FOUND = 2;
    public static final int TAB_SERVICE = 3;
    public static final int TAB_RANK = 4;
    public static final int TAB_LIVE = 5;
    public static final int TAB_HOT = 6;
    public static final int TAB_VIDEO = 7;
    /** The "type" of a start that carries a route ("IntentTag" and "IntentExtraBundle"). */
    public static final int TYPE_ROUTE = 4;
    /** How long the splash ad stays unless it is closed or clicked. */
    private static final long SCREEN_AD_MILLIS = 3000;

    /** The channel type of the news page on show, and the one last selected. */
    public static String mainChannelType;
    public static String mainSelectedType;

    private MainPresenterContract presenter;
    private ViewPager pager;
    private MainPagerAdapter adapter;
    private TextView homeTab;
    private TextView userTab;
    private TextView serviceTab;
    private ServicePager servicePager;
    private TextView liveTab;
    private LiveListPage livePage;
    private NewsTabView newsTabView;
    private MainUserPage userPage;
    private TextView foundTab;
    private HotNewsRankView foundView;
    /**
     * Becomes true on the ranking board's first selection, so that resetChannel runs only once.
     */
    private boolean foundLoaded;
    /** The invite red bag and bind-phone prompts, checked each time the screen shows. */
    private RedBagManager redBagManager;
    private TextView rankTab;
    private TextView hotTab;
    private TextView videoTab;
    private VideoPage videoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.main_pager);
        homeTab = (TextView) findViewById(R.id.main_tab_home);
        userTab = (TextView) findViewById(R.id.main_tab_user);
        homeTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        foundTab = (TextView) findViewById(R.id.main_tab_found);
        foundTab.setOnClickListener(this);
        serviceTab = (TextView) findViewById(R.id.main_tab_service);
        serviceTab.setOnClickListener(this);
        rankTab = (TextView) findViewById(R.id.main_tab_rank);
        rankTab.setOnClickListener(this);
        liveTab = (TextView) findViewById(R.id.main_tab_live);
        liveTab.setOnClickListener(this);
        hotTab = (TextView) findViewById(R.id.main_tab_hot);
        hotTab.setOnClickListener(this);
        videoTab = (TextView) findViewById(R.id.main_tab_video);
        videoTab.setOnClickListener(this);
        // The pages must exist before handleIntent, because selectTab reads the adapter's count
        // and calls into the page objects.
        adapter = new MainPagerAdapter(createPages());
        pager.setAdapter(adapter);
        // The presenter is not kept from this expression; the field is filled in only through
        // setPresenter.
        new MainPresenter(this);
        redBagManager = new RedBagManager(this);
        redBagManager.setActive(true);
        // handleIntent comes after the adapter is set so the pager can move. showScreenAd comes
        // last so its view is added on top of everything else.
        handleIntent(getIntent());
        showScreenAd();
    }

    /** The splash ad that the start fetched lies over the main screen until it closes. */
    private void showScreenAd() {
        if (ScreenAdHelper.getInstance(this).shouldShowAd()) {
            ScreenAdController controller = new ScreenAdController(this);
            // addContentView stacks the ad over the existing layout at full size instead of
            // replacing it.
            addContentView(controller.createView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.show();
            // The ad closes by itself after SCREEN_AD_MILLIS, that is 3000 ms, unless it is closed
            // sooner.
            controller.scheduleClose(SCREEN_AD_MILLIS, null);
        }
    }

    private List<View> createPages() {
        List<View> pages = new ArrayList<>();
        newsTabView = new NewsTabView(this);
        pages.add(newsTabView);
        userPage = new MainUserPage(this);
        // The pager is given the root views of the page helpers, while the helpers themselves are
        // kept for their load calls.
        pages.add(userPage.mRootView);
        foundView = new HotNewsRankView(this);
        // The ranking board is built and initialised now, but its first channel load waits until
        // the tab is first shown.
        foundView.init();
        pages.add(foundView);
        servicePager = new ServicePager(this);
        pages.add(servicePager.mRootView);
        // An empty FrameLayout with a fixed id; the rank fragment is added into it only when its
        // tab is selected.
        pages.add(fragmentPage(R.id.main_page_rank));
        livePage = new LiveListPage(this);
        pages.add(livePage);
        pages.add(fragmentPage(R.id.main_page_hot));
        videoPage = new VideoPage(this);
        pages.add(videoPage);
        return pages;
    }

    /** "type" 1 opens the user's page; any other type opens the news page, and 4 a routed screen too. */
    private void handleIntent(Intent intent) {
        // For example, type 1 selects the user tab, while type 2 or 4 selects home; a missing
        // extra defaults to home.
        int type = intent.getIntExtra("type", TAB_HOME);
        selectTab(type == TAB_USER ? TAB_USER : TAB_HOME);
        if (type == TYPE_ROUTE) {
            // A missing IntentTag gives 0, which matches no case in openRoute, so nothing opens.
            openRoute(intent.getIntExtra("IntentTag", 0), intent.getBundleExtra("IntentExtraBundle"));
        }
    }

    /**
     * Opens the screen that a push or wake-up routed here with its tag (as WakeUpPushRouter opens
     * it when the app runs). Tag 11, the wake-up of friends, stays on the main screen.
     */
    private void openRoute(int tag, Bundle bundle) {
        Class<?> target;
        switch (tag) {
            // Tags 1 and 12 both open news detail, choosing the hardware-accelerated screen when
            // the checker reports acceleration.
            case 1:
            case 12:
                target = HardwareAccelerationChecker.getInstance(this).isHardwareAccelerated()
                        ? NewsDetailHardwareActivity.class : NewsDetailNotHardwareActivity.class;
                break;
            case 2:
                target = NewsTopicActivity.class;
                break;
            case 3:
                target = MallAndHuodongActivity.class;
                break;
            case 4:
                target = LiveLoadingActivity.class;
                break;
            case 7:
                target = EastMarkDetailActivity.class;
                break;
            case 10:
                target = VideoDetailActivity.class;
                break;
            // Any tag not listed, 11 among them, starts nothing and leaves the main screen
            // showing.
            default:
                return;
        }
        startActivity(new Intent(this, target).putExtras(bundle));
    }

    private void selectTab(int tab) {
        // All eight tab constants fall below the eight pages. A larger index would still update
        // the tab highlights but leave the pager where it is.
        if (tab < adapter.getCount()) {
            pager.setCurrentItem(tab, false);
        }
        homeTab.setSelected(tab == TAB_HOME);
        userTab.setSelected(tab == TAB_USER);
        foundTab.setSelected(tab == TAB_FOUND);
        serviceTab.setSelected(tab == TAB_SERVICE);
        rankTab.setSelected(tab == TAB_RANK);
        liveTab.setSelected(tab == TAB_LIVE);
        hotTab.setSelected(tab == TAB_HOT);
        videoTab.setSelected(tab == TAB_VIDEO);
        // The fragments are added only on selection, and only once each, since showFragment checks
        // the page first.
        if (tab == TAB_RANK) {
            showFragment(R.id.main_page_rank, UserRankFragment.newInstance());
        } else if (tab == TAB_HOT) {
            showFragment(R.id.main_page_hot, NewsRankFragment.newInstance());
        }
        // These loads run on every selection of their tab, not only the first, unlike the ranking
        // board below.
        if (tab == TAB_USER) {
            userPage.initData();
        } else if (tab == TAB_SERVICE) {
            servicePager.initData();
        } else if (tab == TAB_LIVE) {
            livePage.loadRooms();
        } else if (tab == TAB_VIDEO) {
            videoPage.loadColumns();
        }
        // The ranking board loads its first rank (all channels) when first shown.
        if (tab == TAB_FOUND && !foundLoaded) {
            foundLoaded = true;
            foundView.resetChannel();
        }
    }

    /** A page that holds a fragment, put in when the page is first shown. */
    private View fragmentPage(int id) {
        FrameLayout page = new FrameLayout(this);
        page.setId(id);
        return page;
    }

    private void showFragment(int pageId, Fragment fragment) {
        // An existing fragment in the page makes repeat selections do nothing. commitNow attaches
        // it at once, and the AllowingStateLoss form does not throw if state has already been
        // saved.
        if (getSupportFragmentManager().findFragmentById(pageId) == null) {
            getSupportFragmentManager().beginTransaction().add(pageId, fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // A view that matches no tab falls through to TAB_HOME, and homeTab itself is handled that
        // way.
        selectTab(v == userTab ? TAB_USER : v == foundTab ? TAB_FOUND : v == serviceTab ? TAB_SERVICE
                : v == rankTab ? TAB_RANK : v == liveTab ? TAB_LIVE : v == hotTab ? TAB_HOT : v == videoTab ? TAB_VIDEO : TAB_HOME);
    }

    /** A news channel page was selected: the video of the page left behind stops. */
    public void onNewsPageSelected(int page) {
        presenter.pauseVideo();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(MainPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter resumes first and then the red-bag prompts are told the screen is visible;
        // onPause mirrors this order.
        presenter.onResume();
        redBagManager.onVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        redBagManager.onVisibilityChanged(false);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy, while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }
}
