/*
 * Shows a grid of subscribable accounts six at a time, with a batch control that steps through the
 * list page by page. setGridList copies the incoming list into allItems. loadPage refills the one
 * pageItems list the adapter was built on, so refreshAdapter only has to notify after its first
 * call. Grid taps open an account through SubscribeNavigator, and clicks on a view tagged with an
 * item toggle its subscription through DongFangHaoSubscribeManager.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.ui.adapter.ChannelSubscribeAdapter;
import com.cyralin.eastfirst.business.channel.data.manager.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.utils.SubscribeNavigator;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 东方号订阅布局
 */

public class SubscribeHeadView extends LinearLayout implements View.OnClickListener {

    //  Display items per page
    private static final int PAGE_SIZE = 6;

    private TextView titleView;
    private TextView batchText;

    private ImageView batchIcon;
    private View headRoot;
    private Context context;
    private View bottomLeftLine, bottomRightLine;
    private ArrayList<DongFangHaoSubscribeSecondLevelInfo> allItems;
    private ArrayList<DongFangHaoSubscribeSecondLevelInfo> pageItems;
    private ChannelSubscribeAdapter adapter;
    private OtherGridView gridView;
    private View titleLayout;
    private TextView bottomTitle;
    private View bottomLayout;
    /**
     * Index of the page the next loadPage call will show, not the page on screen. loadPage
     * advances it and wraps it to 0.
     */
    private int currentPage = 0;
    /**
     * Number of full pages, set as size / PAGE_SIZE, so items past the last full page are never
     * shown.
     */
    private int pageCount = 0;

    public SubscribeHeadView(Context context) {
        this(context, null);
    }

    public SubscribeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        // Creating this after initView causes no null use, because updateTheme in initView skips
        // refreshAdapter while adapter is still null.
        pageItems = new ArrayList<>();
        currentPage = 0;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.east_search_head, this, true);
        headRoot = findViewById(R.id.head_root);
        titleView = (TextView) this.findViewById(R.id.title);
        batchIcon = (ImageView) findViewById(R.id.iv_batch);
        batchText = (TextView) findViewById(R.id.tv_batch);
        bottomTitle = (TextView) findViewById(R.id.bottom_title);
        bottomLayout = findViewById(R.id.lin_bottom);
        bottomLeftLine = findViewById(R.id.bottom_left_line);
        bottomRightLine = findViewById(R.id.bottom_right_line);
        gridView = (OtherGridView) findViewById(R.id.gridView);
        titleLayout = findViewById(R.id.rel_title);
        batchIcon.setOnClickListener(this);
        batchText.setOnClickListener(this);
        updateTheme();
    }

    public void setGridList(List<DongFangHaoSubscribeSecondLevelInfo> datas) {
        // A null list or one with fewer than PAGE_SIZE items hides the title row and grid, and
        // keeps the earlier items and page as they were.
        if (datas != null && datas.size() >= PAGE_SIZE) {
            titleLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            int dataSize = datas.size();
            // The batch control only appears when there are at least two full pages to switch
            // between.
            if (dataSize >= PAGE_SIZE * 2) {
                batchIcon.setVisibility(View.VISIBLE);
                batchText.setVisibility(View.VISIBLE);
            } else {
                batchIcon.setVisibility(View.GONE);
                batchText.setVisibility(View.GONE);
            }
            // Integer division drops a partial page: 14 items give pageCount 2, so items 12 and 13
            // never appear.
            pageCount = dataSize / PAGE_SIZE;
            // Resets a page index left over from a longer earlier list. Because currentPage
            // already points past the shown page, calling again with the same list shows the
            // following page.
            if (currentPage >= pageCount) {
                currentPage = 0;
            }
            // The list is copied, so the caller can change its own list without shifting the pages
            // that loadPage reads.
            allItems = new ArrayList(datas);
            loadPage(currentPage);
            refreshAdapter();
        } else {
            titleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag on the first item whose id equals the given one. pageItems holds the same
     * objects, so the grid shows the new state after the notify. Nothing happens before a grid
     * exists, and id must not be null.
     */
    public void updateSubscribeState(String id, int isSub) {
        if (allItems != null && adapter != null) {
            for (DongFangHaoSubscribeSecondLevelInfo info : allItems) {
                if (id.equals(info.getId())) {
                    info.setIsdy(isSub);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
    }

    public void updateTheme() {
        if (AppConfig.isNightMode) {
            headRoot.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.night_listview_item_backgroud));
            titleView.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title_day1));
            batchText.setTextColor(CommonUtils.getColor3(R.color.main_blue_night));
            batchIcon.setImageResource(R.drawable.east_head_search_night);
            bottomLeftLine.setBackgroundColor(CommonUtils.getColor3(R.color.line_night_color));
            bottomRightLine.setBackgroundColor(CommonUtils.getColor3(R.color.line_night_color));
            bottomTitle.setTextColor(CommonUtils.getColor3(R.color.color_4));
            bottomLayout.setBackgroundColor(CommonUtils.getColor3(R.color.sub_catagory_night));
        } else {
            headRoot.setBackgroundDrawable(CommonUtils.getDrawable3(R.drawable.listview_item_backgroud_day));
            titleView.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title1_day));
            batchText.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title1_day));
            batchIcon.setImageResource(R.drawable.east_head_search);
            bottomLeftLine.setBackgroundColor(CommonUtils.getColor3(R.color.get_rewards));
            bottomRightLine.setBackgroundColor(CommonUtils.getColor3(R.color.get_rewards));
            bottomTitle.setTextColor(CommonUtils.getColor3(R.color.color_4));
            bottomLayout.setBackgroundColor(CommonUtils.getColor3(R.color.color_f4f4f4));
        }

        // Redraws existing grid cells so they pick up the new mode. Before setGridList there is no
        // adapter and nothing to redraw.
        if (adapter != null) {
            refreshAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_batch:
            case R.id.tv_batch:
                // Shows the page after the current one, because currentPage already names the next
                // page. With 14 items, page 0 is shown first, and clicks then alternate page 1,
                // page 0.
                loadPage(currentPage);
                refreshAdapter();
                break;
        }
    }

    AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object itemAtPosition = parent.getItemAtPosition(position);
            if (itemAtPosition instanceof DongFangHaoSubscribeSecondLevelInfo) {
                DongFangHaoSubscribeSecondLevelInfo info = (DongFangHaoSubscribeSecondLevelInfo) itemAtPosition;
                // Expects the view to have been created with an Activity as its context; any other
                // context fails this cast.
                SubscribeNavigator.navigate((Activity) context, info);
            }
        }
    };

    View.OnClickListener batchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean isSubed;
            Object tag = v.getTag();
            if (tag instanceof DongFangHaoSubscribeSecondLevelInfo) {
                DongFangHaoSubscribeSecondLevelInfo info = (DongFangHaoSubscribeSecondLevelInfo) tag;
                // An isdy of 1 marks an item as already subscribed.
                isSubed = info.getIsdy() == 1;
                // A network state of 0 only shows the no-connection toast and changes nothing.
                if (NetworkUtils2.getNetworkState(context) == 0) {
                    CommonUtils.showToast(CommonUtils.getString5(R.string.net_not_connect));
                } else {
                    // The event is reported only when the tap subscribes, not when it
                    // unsubscribes.
                    if (!isSubed) {
                        //东方号订阅
                        StatisticsReporter.report("310",null);
                    }
                    DongFangHaoSubscribeManager.getInstance().switchSubscribe(info, adapter, context);
                }
            }
        }
    };


    /**
     * Refills pageItems in place with items page*6 through page*6+5; for example, page 1 gives
     * items 6 to 11. The list object must stay the one handed to the adapter when it was created.
     * Afterwards, currentPage advances and wraps to 0 once it reaches pageCount.
     */
    private void loadPage(int page) {
        pageItems.clear();

        int tmp = page * PAGE_SIZE;
        int end = tmp + PAGE_SIZE;

        for (int i = tmp; i < end; i++) {
            pageItems.add(allItems.get(i));
        }

        ++currentPage;

        if (currentPage == pageCount) {
            currentPage = 0;
        }
    }


    private void refreshAdapter() {
        // The adapter and both listeners are set up once, on first use. Later calls only notify,
        // so the grid rereads pageItems.
        if (adapter == null) {
            adapter = new ChannelSubscribeAdapter(context, pageItems);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(gridItemClickListener);
            adapter.setClickListener(batchClickListener);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


}
