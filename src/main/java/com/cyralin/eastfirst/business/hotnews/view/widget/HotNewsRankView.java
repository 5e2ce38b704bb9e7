/*
 * A news ranking screen: a channel dropdown, three radio buttons for the rank period, and a list
 * driven by a HotNewsPresenter. init creates the presenter, collects channel titles, binds the
 * views, builds the channel popup and then wires the clicks, in that order. Each load passes
 * through requestNews, which settles the channel type and rank URL suffix before calling
 * presenter.loadNews. showNews and showEmptyState then route the result through showError's
 * integer codes: 3 shows the list, 4 shows loading, and 5 or 6 show the error view. Several
 * contract methods take on popup jobs: setLoadMoreEnabled opens or closes the popup, setRefreshing
 * and setLoadingMore switch the button's open and closed look, and setRefreshEnabled rebuilds the
 * adapter. currentType and currentTypeName are static, so every instance reads and writes the same
 * pair.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.hotnews.request.TopNewsRequest;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.adapter.NewsListAdapter;
import com.cyralin.eastfirst.business.hotnews.contract.HotNewsContract;
import com.cyralin.eastfirst.business.hotnews.presenter.HotNewsPresenter;
import com.cyralin.eastfirst.business.hotnews.presenter.NewsListPresenter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.dialog.FoundPopupWindow;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜  View
 */
@SuppressLint("NewApi")
public class HotNewsRankView extends LinearLayout implements HotNewsContract.NewsView {

    /**
     * 成员变量
     */
    public static final String TYPE_ALL = "all";
    /**
     * requestNews sends this type in place of TYPE_ALL while the realtime rank is selected.
     */
    public static final String TYPE_TOUTIAO = "toutiao";
    /**
     * The RANK_ constants are only used to pick which radio button selectRankButton checks.
     */
    protected static final int RANK_HOT = 0;
    protected static final int RANK_ALL = 1;
    protected static final int RANK_SEVEN_DAYS = 2;
    /**
     * Static and rewritten by requestNews, menu clicks and resetChannel. A change made here is
     * seen by any other instance of this view.
     */
    public static String currentType = TYPE_ALL; //栏目类型,调接口用
    public static String currentTypeName = CommonUtils.getString5(R.string.channel_name_quanbu); //栏目名称


    //基类可见变量
    Drawable arrowDown;
    Drawable arrowUpNight;
    Drawable arrowDownNight;
    TextView menuButton;
    /**
     * Created by hideLoading. showNews clears and refills this same object, so any adapter built
     * over it sees the new rows.
     */
    List<TopNewsInfo> newsList;
    XListView listView;
    View emptyView;
    ImageView emptyImage;
    TextView emptyText;
    NewsListAdapter adapter;
    //拉下显示item
    FoundPopupWindow menuPopup;
    View menuContainer;
    RadioButton rankHotButton;
    RadioButton rank7DaysButton;
    RadioButton rankAllButton;
    Drawable arrowUp;


    private Context context;
    private View rootView;
    private View topLine;

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private HotNewsContract.NewsPresenter presenter;
    private View verticalLine1;
    private View verticalLine2;
    private View verticalLine3;

    /**
     * Set by the rank buttons but read only in initViews, so it chooses the checked button only
     * when the views are first bound.
     */
    private int rankIndex = 0;
    /**
     * Set for each request. showNews toasts a success message only when it is true, which means a
     * pull refresh.
     */
    private boolean manualRefresh;
    private boolean isLoadingMore;
    //频道列表
    List<TitleInfo> channelTitles = new ArrayList<>();
    boolean isRequesting = false;
    /**
     * Set to true at the end of every request. showNews and showEmptyState drop results while it
     * is false.
     */
    boolean isActive = true;
    /**
     * URL suffix sent with every request. It starts as the realtime rank, which matches the
     * initially checked hot button.
     */
    String rankParam = AppConstants.rankRealtimeUrl;

    /**
     * Set by a channel pick and consumed by the popup's dismiss listener, which then reloads once
     * and clears the flag.
     */
    boolean needReload = false;
    /**
     * True between opening the popup and its dismiss callback. The menu button uses it to decide
     * between closing and opening.
     */
    boolean isMenuShowing = false;

    /**
     * Each constructor only inflates layout_found into this view. init must be called before the
     * view is used.
     */
    public HotNewsRankView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_found, this, true);
    }

    public HotNewsRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_found, this, true);
    }

    public HotNewsRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_found, this, true);
    }

    /**
     * hideLoading fills channelTitles before initViews builds the popup from them in showContent.
     * showLoginDialog needs the buttons that initViews binds.
     */
    public void init() {
        presenter = new HotNewsPresenter(this);
        hideLoading();
        initViews();
        showLoginDialog();
    }


    @Override
    public void initViews() {
        rootView = findViewById(R.id.root_view);
        topLine = findViewById(R.id.line_found_top);
        menuButton = (TextView) findViewById(R.id.btn_menu);
        listView = (XListView) findViewById(R.id.listview_news);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new HotNewsRankRefreshListener());

        emptyView = findViewById(R.id.content_onsearch);
        emptyImage = (ImageView) findViewById(R.id.img_onsearch);
        emptyText = (TextView) findViewById(R.id.text_onsearch);
        menuContainer = findViewById(R.id.content_menu);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

        rankHotButton = (RadioButton) findViewById(R.id.rb_rank_hot);
        rank7DaysButton = (RadioButton) findViewById(R.id.rb_rank_7days);
        rankAllButton = (RadioButton) findViewById(R.id.rb_rank_all);
        verticalLine1 = findViewById(R.id.line_vertical1);
        verticalLine2 = findViewById(R.id.line_vertical2);
        verticalLine3 = findViewById(R.id.line_vertical3);
        // With the starting rankIndex of 0 this checks the hot button.
        selectRankButton(rankIndex);

        arrowDown = getResources().getDrawable(R.drawable.rank_arrow_down);
        arrowUp = getResources().getDrawable(R.drawable.rank_arrow_up);
        arrowDownNight = getResources().getDrawable(R.drawable.rank_arrow_down_night);
        arrowUpNight = getResources().getDrawable(R.drawable.rank_arrow_up_night);
        showContent();
    }

    /**
     * Intentionally empty; the presenter is created in init instead.
     */
    @Override
    public void setPresenter(HotNewsContract.NewsPresenter presenter) {

    }

    /**
     * An index outside the three RANK_ values checks nothing.
     */
    private void selectRankButton(int index) {
        switch (index) {
            case RANK_HOT:
                rankHotButton.setChecked(true);
                break;
            case RANK_ALL:
                rankAllButton.setChecked(true);
                break;
            case RANK_SEVEN_DAYS:
                rank7DaysButton.setChecked(true);
                break;
        }
    }

    public void notifyAdapter() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addHeaderView(View headerView) {
    }

    /**
     * Despite its name, this only re-themes the header, buttons, separator lines and backgrounds
     * for day or night, then redraws the rows.
     */
    @Override
    public void showLoading() {
        if (AppConfig.isNightMode) {
            emptyText.setTextColor(CommonUtils.getColor3(R.color.color_3));
            menuContainer.setBackgroundColor(CommonUtils.getColor3(R.color.bg_news_night));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_night);
            rootView.setBackgroundResource(R.color.bg_news_night);
            topLine.setBackgroundResource(R.color.mine_line_night);
            menuButton.setTextColor(CommonUtils.getColor3(R.color.tab_title_night));
            menuButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownNight, null);
            rankHotButton.setTextColor(CommonUtils.getColorStateListById(R.drawable.rank_hot_top_text_color_night));
            rank7DaysButton.setTextColor(CommonUtils.getColorStateListById(R.drawable.rank_hot_top_text_color_night));
            rankAllButton.setTextColor(CommonUtils.getColorStateListById(R.drawable.rank_hot_top_text_color_night));
            verticalLine1.setBackgroundResource(R.color.mine_line_night);
            verticalLine2.setBackgroundResource(R.color.mine_line_night);
            verticalLine3.setBackgroundResource(R.color.mine_line_night);
        } else {
            emptyText.setTextColor(CommonUtils.getColor3(R.color.color_7));
            menuContainer.setBackgroundColor(CommonUtils.getColor3(R.color.common_bg_white_day));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_day);
            rootView.setBackgroundResource(R.color.common_bg_white_day);
            topLine.setBackgroundResource(R.color.split_line);
            menuButton.setTextColor(CommonUtils.getColor3(R.color.font_login_black));
            menuButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
            rankHotButton.setTextColor(CommonUtils.getColorStateListById(R.drawable.rank_hot_top_text_color));
            rank7DaysButton.setTextColor(CommonUtils.getColorStateListById(R.drawable.rank_hot_top_text_color));
            rankAllButton.setTextColor(CommonUtils.getColorStateListById(R.drawable.rank_hot_top_text_color));
            verticalLine1.setBackgroundResource(R.color.bg_news_focus);
            verticalLine2.setBackgroundResource(R.color.bg_news_focus);
            verticalLine3.setBackgroundResource(R.color.bg_news_focus);
        }

        notifyAdapter();
    }

    @Override
    public void hideLoading() {
        // Channel titles must be loaded before initViews, because showContent hands them to the
        // popup.
        loadChannelTitles();
        newsList = new ArrayList<>();

    }

    /**
     * Example: channels [news, sports] become [all, news, sports]. If the first type is already
     * "all", nothing is inserted. A null or empty result adds nothing, and the "all" entry is then
     * missing as well. A channel whose type is null in first place throws here.
     */
    private void loadChannelTitles() {
        List<TitleInfo> titleInfoList = ChannelManager.getInstance().getChannels();
        //初始化频道列表
        if (titleInfoList != null) {
            channelTitles.addAll(titleInfoList);
            //检查    是否有全部 ,没有就添加一个
            if (channelTitles.size() > 0) {
                if (!channelTitles.get(0).getType().equals(TYPE_ALL)) {
                    TitleInfo allInfo = new TitleInfo();
                    allInfo.setName(CommonUtils.getString5(R.string.channel_name_quanbu));
                    allInfo.setType(TYPE_ALL);
                    channelTitles.add(0, allInfo);
                }
            }
        }
    }

    /**
     * While the popup is open the button shows "收起", so the name is written now only if it is
     * closed. setLoadingMore writes it later otherwise. The reload shows the loading view.
     */
    public void resetChannel() {
        currentType = TYPE_ALL;
        currentTypeName = CommonUtils.getString5(R.string.channel_name_quanbu);
        if (!isMenuShowing) {
            menuButton.setText(currentTypeName);
        }
        requestNews(false, false);
    }

    @Override
    public void showContent() {
        // Retries the title load so a popup built after an earlier empty result can still get
        // channels.
        if (channelTitles == null || channelTitles.size() == 0) {
            loadChannelTitles();
        }

        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());

        // Each call creates a fresh popup with a new click listener, then sizes it to the full
        // screen.
        menuPopup = new FoundPopupWindow(getContext(), menuContainer, Integer.MIN_VALUE, Integer.MIN_VALUE,
                channelTitles, new HotNewsRankView.MenuItemClickListener());
        menuPopup.setSize(width, height);
        menuPopup.setOnDismissListener(new FoundPopupWindow.DismissListener() {
            @Override
            public void onDialogDismiss() {
                // Closing the popup restores the button's closed look and the radio bar through
                // setRefreshing(false).
                isMenuShowing = false;
                setRefreshing(false);
                // The Handler uses the calling thread's looper. The reload after a channel pick
                // therefore starts 500 ms after dismissal, and only when an item set needReload.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (needReload) {
                            requestNews(false, false);
                            needReload = false;
                        }

                    }
                }, 500);
            }
        });
        menuPopup.initDataAndAction(channelTitles, new MenuItemClickListener());
    }

    /**
     * The flag is inverted: true gives the open-menu look. Example: opening the popup calls
     * setRefreshing(true), then setLoadingMore(false), which shows the up arrow and "收起" and hides
     * the radio bar.
     */
    @Override
    public void setRefreshing(boolean flag) {
        if (flag) {
            setLoadingMore(false);
        } else {
            setLoadingMore(true);
        }
    }

    /**
     * true restores the down arrow, the channel name and the radio bar, in the night or day
     * colours.
     */
    @Override
    public void setLoadingMore(boolean showMenu) {
        if (showMenu) {
            if (AppConfig.isNightMode) {
                menuButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownNight, null);
                menuButton.setTextColor(CommonUtils.getColor3(R.color.tab_title_night));
            } else {
                menuButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                menuButton.setTextColor(CommonUtils.getColor3(R.color.font_login_black));
            }

            //栏目按钮字样
            menuButton.setText(currentTypeName);
            setRbLineVisible(View.VISIBLE);
        } else {
            if (AppConfig.isNightMode) {
                menuButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpNight, null);
                menuButton.setTextColor(CommonUtils.getColor3(R.color.tab_title_night));
            } else {
                menuButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
                menuButton.setTextColor(CommonUtils.getColor3(R.color.font_login_black));
            }
            menuButton.setText("收起");
            setRbLineVisible(View.GONE);
        }
    }

    @Override
    public void setRbLineVisible(int visible) {
        rankHotButton.setVisibility(visible);
        rank7DaysButton.setVisibility(visible);
        rankAllButton.setVisibility(visible);
        //灰色线
        verticalLine1.setVisibility(visible);
        verticalLine2.setVisibility(visible);
        verticalLine3.setVisibility(visible);
    }

    /**
     * Codes without a case, such as 2, do nothing. Example: a successful load calls code 3, which
     * hides the loading and error views and then rebuilds the adapter with the list visible.
     */
    @Override
    public void showError( int flag) {
        switch (flag) {
            case 1:
                setLoadMoreEnabled(true, false);
                break;
            case 3:
                showFooter(false, 4);
                setRefreshEnabled(true);
                break;
            case 4:
                showFooter(true, 4);
                setRefreshEnabled(false);
                break;
            case 5:
                showFooter(true, 5);
                setRefreshEnabled(false);
                break;
            case 6:
                showFooter(true, 6);
                setRefreshEnabled(false);
                break;
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enbled, boolean flag) {
        // false closes the popup. true rebuilds it first if no channels are loaded, then switches
        // to the open look and shows it at offset 0,0.
        if (!enbled) {
            menuPopup.dismiss(true);
        } else {

            if (channelTitles == null || channelTitles.size() == 0) {
                showContent();
            }
            setRefreshing(true);
            menuPopup.delayedShow(0, new int[]{0, 0});
            isMenuShowing = true;
        }
    }

    @Override
    public void showFooter(boolean flag, int index) {
        // false hides both the loading view and the error view, and also turns off taps on the
        // error view.
        if (!flag) {
            loadingAnimation.stop();
            emptyView.setEnabled(false);
            emptyView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            switch (index) {
                case 4:
                    emptyView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    emptyText.setText("正在加载");
                    break;
                case 5:
                    // Code 5 makes the error view tappable again, so a tap retries through
                    // requestNews.
                    emptyView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    emptyView.setEnabled(true);
                    emptyImage.setBackgroundResource(R.drawable.load_network_error);
                    emptyText.setText(CommonUtils.getString5(R.string.load_network_error));
                    break;
                case 6:
                    // Code 6 shows the same error text and image as code 5 but leaves the error
                    // view's enabled state as it was.
                    emptyView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    emptyImage.setBackgroundResource(R.drawable.load_network_error);
                    emptyText.setText(CommonUtils.getString5(R.string.load_network_error));
                    break;
            }
        }
    }

    /**
     * Only writes the static type. The name is set separately by the caller.
     */
    private void setChannelType(String channelType) {
        currentType = channelType;
    }


    @Override
    public void setRefreshEnabled(boolean enabled) {
        // false hides the list, as codes 4 to 6 need. true builds a new adapter over newsList with
        // the current channel type on each call.
        if (!enabled) {
            listView.setVisibility(GONE);
        } else {
            listView.setVisibility(VISIBLE);
            adapter = new NewsListAdapter(getContext(), newsList, currentType);
            // A row's share goes out as the hot-news list shares (NewsListPresenter).
            adapter.setNewsListView(new NewsListAdapter.NewsListView() {
                @Override
                public void share(TopNewsInfo news) {
                    // A new presenter is built for each share, with no view attached.
                    new NewsListPresenter(null, getContext()).share(news);
                }
            });
            adapter.setLoadMoreListener(new NewsListAdapter.NewsLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A rank comes whole: the page after it is empty.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateNews(null, true);
                        }
                    });
                }
            });
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoginDialog() {
        menuButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // One button toggles the popup: it closes the popup while it is open, otherwise it
                // opens it through setLoadMoreEnabled.
                if (menuPopup != null && isMenuShowing) {
                    menuPopup.dismiss(false);
                } else {
                    setLoadMoreEnabled(true, false);
                }
            }
        });

        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestNews(false, false);
            }
        });

        // Each rank button reports a statistics event with the current channel, stores its index
        // and URL suffix, and reloads with the loading view.
        rankHotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.report("51", currentType);
                rankIndex = RANK_HOT;
                rankParam = AppConstants.rankRealtimeUrl;
                requestNews(false, false);
            }
        });

        rank7DaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.report("52", currentType);
                rankIndex = RANK_SEVEN_DAYS;
                rankParam = AppConstants.rankSevenDaysUrl;
                requestNews(false, false);
            }
        });

        rankAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.report("53", currentType);
                rankIndex = RANK_ALL;
                // The "all" rank asks for the thirty-day list.
                rankParam = AppConstants.rankThirtyDaysUrl;
                requestNews(false, false);
            }
        });
    }

    private void requestNews(boolean manualRefresh, boolean isLoadMore) {
        this.manualRefresh = manualRefresh;
        if (!manualRefresh && !isLoadMore) {
            // Only plain loads (not a pull refresh, not a load-more) swap the list for the loading
            // animation, through code 4.
            showError(4);
        }

        isRequesting = true;
        TopNewsRequest topNewsRequest = new TopNewsRequest();
        // The realtime rank asks for TYPE_TOUTIAO in place of TYPE_ALL, and the other ranks map
        // TYPE_TOUTIAO back. The check compares the string values. For example, after
        // resetChannel, tapping the hot button sends "toutiao".
        if (AppConstants.rankRealtimeUrl.endsWith(rankParam) && TYPE_ALL.equals(currentType)){
            currentType = TYPE_TOUTIAO ;
        }

        if (!AppConstants.rankRealtimeUrl.endsWith(rankParam) && TYPE_TOUTIAO.equals(currentType)){
            currentType = TYPE_ALL;
        }
        // The mapped type stays in the static currentType, so the next adapter and the statistics
        // reports use it too.
        presenter.loadNews(currentType ,rankParam);
        isActive = true;
    }

    /**
     * Results are dropped while isActive is false, although the pull animation still stops. The
     * rows are copied into the existing list, and code 3 then rebuilds the adapter and shows the
     * list.
     */
    @Override
    public void showNews(List<TopNewsInfo> newsList) {
        listView.stopRefresh();
        isRequesting = false;
        if (isActive) {
            if (manualRefresh) {
                CommonUtils.showToast("刷新成功");
            }
            this.newsList.clear();
            this.newsList.addAll(newsList);
            showError(3);
        }
    }

    @Override
    public void showEmptyState(int text) {
        isRequesting = false;
        listView.stopRefresh();
        if (!isActive) {
            return;
        }
        // A code of 6 shows the error view as it stands. Any other value uses code 5, whose error
        // view can be tapped to retry.
        if (text == 6) {
            showError(6);
        } else {
            showError(5);
        }
    }

    /**
     * 新闻列表刷新监听器
     */
    class HotNewsRankRefreshListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            requestNews(true, false);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Closes the channel popup if it is open.
     */
    @Override
    public void finishLoadMore() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss(true);
        }
    }

    /**
     * 栏目菜单点击监听器
     */
    class MenuItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            needReload = true;
            TitleInfo tag = (TitleInfo) v.getTag();
            currentType = tag.getType();
            currentTypeName = tag.getName();
            String typeName = tag.getName();
            setChannelType(currentType);
            StatisticsReporter.report("16", currentType);
            menuPopup.dismiss(true);
        }
    }

    /**
     * Redraws the rows with the current adapter, like notifyAdapter. Does nothing before the first
     * successful load has built an adapter.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
