/*
 * Loads the signed-in account's bonus records page by page from URL_BONUS_LOG and feeds them into
 * a BonusAdapter shown in a ListView. onCreate fetches the first page, and after that the
 * adapter's load-more callback triggers each further fetch. The page counter is shared by all
 * requests: it is sent with each one and advanced only after a reply is parsed, so a failed
 * request leaves it where it was.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyralin.eastfirst.business.hotnews.adapter.NewsListAdapter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.presentation.adapter.BonusAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.config.AppConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * My rewards: the account's bonus log (what paid each bonus, and when), a page at a time as the
 * list reaches its end.
 */
public class MineBonusActivity extends BaseActivity {

    /**
     * Number of records asked for per request, sent as "pagesize".
     */
    private static final int PAGE_SIZE = 20;
    private BonusAdapter adapter;
    /**
     * Next page to request, counted from 1. It is compared with 1 when a reply arrives to mark the
     * first batch.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bonus);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.mine_bonus_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        LoginInfo loginInfo = LoginHelper.getInstance(this).getLoginInfo(this);
        // Starts with an empty list; records arrive later through updateDetails.
        adapter = new BonusAdapter(this, "-1", loginInfo, new ArrayList<BonusDetailInfo>());
        adapter.setLoadMoreCallback(new NewsListAdapter.NewsLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load();
            }
        });
        ((ListView) findViewById(R.id.lv_bonus)).setAdapter(adapter);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accid", LoginHelper.getInstance(this).getAccid());
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the subscriber can update the adapter directly.
        RetrofitFactory.createStringService(ApiService.class)
                .postFieldMapForString(AppConstants.URL_BONUS_LOG, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is not advanced on error, so the next load-more asks for the same
                        // page again.
                        adapter.updateDetails(null, false);
                    }

                    @Override
                    public void onNext(String body) {
                        // The body is expected to be a JSON object whose "data" field is an array
                        // of records. If "data" is absent, Gson returns null for records.
                        JsonObject reply = new Gson().fromJson(body, JsonObject.class);
                        List<BonusDetailInfo> records = new Gson().fromJson(reply.get("data"),
                                new TypeToken<List<BonusDetailInfo>>() {
                                }.getType());
                        // The flag is true only for the first page's reply. page is then advanced,
                        // so after pages 1 and 2 have arrived the next request asks for page 3.
                        adapter.updateDetails(records, page == 1);
                        page++;
                    }
                });
    }
}
