/*
 * Builds the service-account screen as a three-column grid in which title rows span the whole
 * width. On creation it loads the list, from the network when connected and otherwise from
 * ServiceInfoCache. A response with code 0 is cached and flattened into dataList as each group's
 * title, its items, then filler cells that complete the last row. Failures fall back to the cache,
 * or show the retry view when nothing is cached. The constructor's order matters, because
 * bindViews creates the views and layoutManager that setupAdapter and setListeners use.
 */
package com.cyralin.eastfirst.business.eastservice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.network.NetworkUtils2;
import com.cyralin.eastfirst.business.eastservice.adapter.ServiceAdapter;
import com.cyralin.eastfirst.business.eastservice.bean.ServiceListInfo;
import com.cyralin.eastfirst.business.eastservice.cache.ServiceInfoCache;
import com.cyralin.eastfirst.business.eastservice.decoration.ServiceItemDecoration;
import com.cyralin.eastfirst.business.thirdplatform.auth2.ThirdPlatformAuthUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务号视图
 */

public class ServiceView extends LinearLayout {
    private RecyclerView recyclerView;
    private ServiceAdapter adapter;
    /**
     * Shared by reference with the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List dataList = new ArrayList();
    private final Activity activity;
    private ImageView nativeLoadingView;
    private LoadingView loadingView;
    private ServiceInfoCache cache;
    private GridLayoutManager layoutManager;
    private RelativeLayout rootLayout;
    private RelativeLayout titleBar;
    private TextView titleText;
    private View titleDivider;
    private AnimationDrawable loadingAnimation;
    /**
     * Used for the grid's column count, for the span of title rows, and for working out filler
     * cells in setData.
     */
    private static final int SPAN_COUNT = 3;

    public ServiceView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view with attachToRoot true makes the layout's views children of
        // this LinearLayout, so findViewById in bindViews can reach them.
        inflater.inflate(R.layout.view_eastservice, this, true);
        //绑定视图
        bindViews();
        //设置adapter
        setupAdapter();
        //设置监听器
        setListeners();
        //设置主题
        applyTheme(false);
    }

    /**
     * 初始化adapter
     */
    private void setupAdapter() {
        // layoutManager must already exist from bindViews. The adapter must exist before
        // setListeners attaches its click listener.
        adapter = new ServiceAdapter(activity, dataList);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //如果是标题占三个列，如果是服务号条目占一个列，
                return adapter.isTitle(position) ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setAdapter(adapter);
        // cache is assigned before getData because the offline path reads it straight away.
        cache = ServiceInfoCache.getInstance();
        getData();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        //网络请求失败点击刷新按钮的点击事件
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading image again and hides the error view before fetching
                // again.
                nativeLoadingView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                getData();
            }
        });
        //服务号条目的点击事件
        adapter.setOnItemClickListener(new ServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // NO_POSITION means the clicked view is no longer bound to a position, so there is
                // nothing to open.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only item cells report clicks, so this position holds a DataBean.
                String linkUrl = ((ServiceListInfo.ResultBean.DataBean) dataList.get(position)).getLinkUrl();
                final String titile = ((ServiceListInfo.ResultBean.DataBean) dataList.get(position)).getName();
                // Links containing either scheme string are handed to an external app if the app
                // checked by isAlipayInstalled is installed. Other non-empty links open in
                // WebViewActivity, and an empty link, as on filler cells, does nothing.
                if (linkUrl.contains(activity.getString(R.string.ali_scheme0)) || linkUrl.contains(activity.getString(R.string.ali_scheme1))) {
                    //服务号链接为支付宝服务时
                    if (ThirdPlatformAuthUtils.isAlipayInstalled(activity)) {
                        launchIntentUri(linkUrl);
                    } else {
                        CommonUtils.showToast(activity.getString(R.string.no_alipay));
                    }
                } else if (!TextUtils.isEmpty(linkUrl)) {
                    //服务号链接为网页时
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("title", titile);
                    intent.putExtra("url", linkUrl);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 处理支付宝链接
     *
     * @param linkUrl 支付宝链接
     */
    private void launchIntentUri(String linkUrl) {
        try {
            // URI_INTENT_SCHEME parses the link as an intent URI; malformed text throws and is
            // caught below.
            Intent intent = Intent.parseUri(linkUrl, Intent.URI_INTENT_SCHEME);
            // Adding the BROWSABLE category and clearing the component and selector limits the
            // launch to activities that accept browsable links, not a component named inside the
            // URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        //根布局
        rootLayout = (RelativeLayout)findViewById(R.id.ll_root);
        //列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //Loading图
        nativeLoadingView = (ImageView) findViewById(R.id.iv_nativeLoading);
        //加载失败视图
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        //开始Loading动画
        startLoadingAnimation();
        // Created here, not in setupAdapter, because setupAdapter sets its span lookup and needs
        // it to exist.
        layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not change when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ServiceItemDecoration(activity));
        //标题栏
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        //标题栏文字
        titleText = (TextView) findViewById(R.id.tv_titlebar_title);
        //标题栏底部分割线
        titleDivider = findViewById(R.id.title_bar_divider);
    }

    /**
     * 设置页面主题
     *
     * @param isRefresh 是否是主动切换，true是，false不是
     */
    public void applyTheme(boolean isRefresh) {
        if (AppConfig.isNightMode) {
            rootLayout.setBackgroundResource(R.color.text_color7);
            titleBar.setBackgroundResource(R.color.main_red_night);
            //设置标题栏文字颜色
            titleText.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title_night));
            //设置分割线颜色
            titleDivider.setBackgroundResource(R.color.mine_line_night);
        } else {
            rootLayout.setBackgroundResource(R.color.white);
            titleBar.setBackgroundResource(R.color.color_19);
            //设置标题栏文字颜色
            titleText.setTextColor(CommonUtils.getColor3(R.color.font_list_item_title));
            //设置分割线颜色
            titleDivider.setBackgroundResource(R.color.detail_divider_day);
        }
        // The constructor passes false because the list is still empty; ServicePager.refresh
        // passes true so visible cells rebind.
        if (isRefresh) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取数据（无网络时加载缓存数据）
     */
    private void getData() {
        // Offline skips the request entirely and shows the cache or the retry view.
        if (!NetworkUtils2.isConnected(activity)) {
            showCachedData();
        } else {
            // The app type id string resource is sent as the request parameter.
            requestServiceList(CommonUtils.getString5(R.string.apptypeid));
        }
    }

    /**
     * 请求服务号列表
     *
     * @param apptypeid 应用标识的唯一id
     */
    private void requestServiceList(String apptypeid) {
        ApiService eastService = RetrofitFactory.createService(ApiService.class);
        Call<ServiceListInfo> call = eastService.getServiceList("https://api.service.example/service/get-servicelist", apptypeid);
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the view updates
        // below run on the UI thread.
        call.enqueue(new Callback<ServiceListInfo>() {
            @Override
            public void onResponse(Call<ServiceListInfo> call, Response<ServiceListInfo> response) {
                // Only a non-null body with code 0 is cached and shown. Any other response falls
                // back to the cached list, and the loading state ends either way.
                if (response.body() != null && response.body().getCode() == 0) {
                    //缓存服务号列表
                    cache.save(response.body());
                    //显示服务号列表
                    setData(response.body());
                    loadingView.setVisibility(GONE);
                } else {
                    showCachedData();
                }
                stopLoadingAnimation();
            }

            @Override
            public void onFailure(Call<ServiceListInfo> call, Throwable t) {
                // A transport failure also falls back to the cache, and showCachedData hides the
                // loading image.
                showCachedData();
            }
        });
    }

    /**
     * 设置并显示数据
     *
     * @param result 服务号列表
     */
    private void setData(ServiceListInfo result) {
        // Example: a group with 4 items adds the title, 4 items and, since 4 % 3 is 1, two filler
        // cells, for 7 entries in rows of 1, 3 and 3.
        List<ServiceListInfo.ResultBean> resultfromlist = result.getResult();
        for (int i = 0; i < resultfromlist.size(); i++) {
            dataList.add(resultfromlist.get(i).getTitle());
            for (int j = 0; j < resultfromlist.get(i).getData().size(); j++) {
                dataList.add(resultfromlist.get(i).getData().get(j));
            }
            //用空条目补齐每组最后一行
            int num = resultfromlist.get(i).getData().size() % SPAN_COUNT;
            if (num != 0) {
                // A filler has empty name, picture and link, so it draws as a blank cell; the same
                // instance may be added twice.
                ServiceListInfo.ResultBean.DataBean fill = new ServiceListInfo.ResultBean.DataBean();
                fill.setName("");
                fill.setPicUrl("");
                fill.setLinkUrl("");
                if (num == 1){
                    dataList.add(fill);
                    dataList.add(fill);
                }else if (num == 2){
                    dataList.add(fill);
                }
            }
        }
        // One notification after all groups are appended covers every insertion.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示缓存数据
     */
    private void showCachedData() {
        // A null result means nothing is cached, so the retry view is shown in its no-network
        // state.
        ServiceListInfo serviceListInfoCache = cache.load();
        if (serviceListInfoCache != null) {
            setData(serviceListInfoCache);
        } else {
            loadingView.setVisibility(VISIBLE);
            loadingView.onNonetwork();
        }
        // The loading image is hidden in both branches, since either data or the retry view
        // replaces it.
        nativeLoadingView.setVisibility(GONE);
    }

    /**
     * 开始Loading动画
     */
    private void startLoadingAnimation() {
        nativeLoadingView.setBackgroundResource(R.drawable.anim_nativeload);
        nativeLoadingView.setVisibility(VISIBLE);
        // The background set on the line before is read back as an AnimationDrawable to start it.
        loadingAnimation = (AnimationDrawable) nativeLoadingView.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * 停止Loading动画
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        // The image is hidden even when no animation was obtained.
        nativeLoadingView.setVisibility(GONE);
    }
}
