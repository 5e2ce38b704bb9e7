/*
 * Fetches news from a caller-supplied URL on a new background thread, parses the raw body, and
 * reports the result on the main thread. Both flows share requestRawBody, which makes a blocking
 * Retrofit call through a raw service and returns the body text or null. Image news and top news
 * each have their own listener, which should be set before fetching. A listener that is still null
 * when the result is posted simply drops it. Each result is either a success with parsed data or
 * an empty signal with no detail.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdPartyParser;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * 第三方资讯获取工具
 */

public class ThirdPartyNewsFetcher {

    private Context context;
    private ImageNewsListener imageNewsListener;
    private TopNewsListener topNewsListener;

    public ThirdPartyNewsFetcher(Context context) {
        this.context = context;
    }

    public void setImageNewsListener(ImageNewsListener imageNewsListener) {
        this.imageNewsListener = imageNewsListener;
    }

    public void setTopNewsListener(TopNewsListener topNewsListener) {
        this.topNewsListener = topNewsListener;
    }

    /**
     * 获取图片资讯列表
     */
    public void fetchImageNews(final String url) {
        // Each call starts its own thread, so overlapping fetches run in parallel and may report
        // in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rawBody = requestRawBody(url);
                // A blank URL, a failed request and an empty body all end up here and are reported
                // as empty, not as errors.
                if (TextUtils.isEmpty(rawBody)) {
                    notifyImageNewsEmpty();
                } else {

                    ArrayList<ImageNewsBean> datas = ThirdPartyParser.parseImageNews(rawBody);
                    // A null parse result is reported to the listener as empty.
                    if (datas != null) {
                        notifyImageNews(datas);
                    } else {
                        notifyImageNewsEmpty();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns null for an empty URL, a response outside the 2xx range, or any exception. It must
     * run off the main thread because execute() blocks until the response arrives.
     */
    private String requestRawBody(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            Response<ResponseBody> response = RetrofitFactory.createRawService(ApiService.class)
                    .getPlain(url).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void notifyImageNewsEmpty() {
        // The listener field is read inside the posted runnable, so delivery goes to whichever
        // listener is set at that moment, not at fetch time.
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (imageNewsListener != null) {
                    imageNewsListener.onEmpty();
                }
            }
        });
    }

    private void notifyImageNews(final ArrayList<ImageNewsBean> datas) {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (imageNewsListener != null) {
                    imageNewsListener.onSuccess(datas);
                }
            }
        });
    }

    /**
     * 获取热点资讯
     */
    public void fetchTopNews(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rawBody = requestRawBody(url);
                if (TextUtils.isEmpty(rawBody)) {
                    notifyTopNewsEmpty();
                } else {
                    // Whatever parseTopNews returns goes to onSuccess without the null check that
                    // image news applies.
                    final TopNewsInfo info = ThirdPartyParser.parseTopNews(rawBody);
                    notifyTopNews(info);
                }
            }
        }).start();
    }

    private void notifyTopNewsEmpty() {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (topNewsListener != null) {
                    topNewsListener.onEmpty();
                }
            }
        });
    }

    private void notifyTopNews(final TopNewsInfo info) {
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (topNewsListener != null) {
                    topNewsListener.onSuccess(info);
                }
            }
        });
    }

    /**
     * Both listener interfaces are called on the main thread. onEmpty carries no reason, so
     * network failures and empty bodies look the same to them.
     */
    public interface ImageNewsListener {
        void onEmpty();
        void onSuccess(ArrayList<ImageNewsBean> datas);
    }

    public interface TopNewsListener {
        void onEmpty();
        void onSuccess(TopNewsInfo info);
    }
}
