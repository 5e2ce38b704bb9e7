package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;
import com.cyralin.eastfirst.common.presentation.contactsync.MainPresenter;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainPresenterContract;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a pager of the app's pages (news first, then the user's page) with a tab bar
 * below it. It creates its presenter and hands it its lifecycle.
 */
public class MainActivity extends BaseActivity implements MainView, View.OnClickListener {
    public static final int TAB_HOME = 0;
    public static final int TAB_USER = 1;

    /** The channel type of the news page on show, and the one last selected. */
    public static String mainChannelType;
    public static String mainSelectedType;

    private MainPresenterContract presenter;
    private ViewPager pager;
    private MainPagerAdapter adapter;
    private TextView homeTab;
    private TextView userTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.main_pager);
        homeTab = (TextView) findViewById(R.id.main_tab_home);
        userTab = (TextView) findViewById(R.id.main_tab_user);
        homeTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        adapter = new MainPagerAdapter(createPages());
        pager.setAdapter(adapter);
        new MainPresenter(this);
        handleIntent(getIntent());
    }

    private List<View> createPages() {
        List<View> pages = new ArrayList<>();
        return pages;
    }

    /** "type" 1 opens the user's page; any other type opens the news page. */
    private void handleIntent(Intent intent) {
        selectTab(intent.getIntExtra("type", TAB_HOME) == TAB_USER ? TAB_USER : TAB_HOME);
    }

    private void selectTab(int tab) {
        if (tab < adapter.getCount()) {
            pager.setCurrentItem(tab, false);
        }
        homeTab.setSelected(tab == TAB_HOME);
        userTab.setSelected(tab == TAB_USER);
    }

    @Override
    public void onClick(View v) {
        selectTab(v == userTab ? TAB_USER : TAB_HOME);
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
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
