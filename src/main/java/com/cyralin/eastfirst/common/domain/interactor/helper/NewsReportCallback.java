/*
 * Handles the reply to a signed report post as an RxJava Subscriber and retries failed posts.
 * onNext parses the string reply with Gson. A negative err_code, or an error before any reply has
 * set one, resubmits the same URL and extra through ReportHelper.postSigned with this same
 * subscriber, up to three times. An err_code of 0 on the read-news or read-push-news URL may show
 * a gold toast with the step and bonus, then increments a per-account read counter in
 * EastnewsPrefs.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.log.LogUtil;

import rx.Subscriber;

public class NewsReportCallback extends Subscriber
{
    /**
     * Starts at -1 so that onError retries even when no reply has been parsed yet.
     */
    private int errCode = -1;
    private String url = "";
    private String extra = "";

    private final static int MAX_RETRY = 3;

    /**
     * One counter is shared by handleResponse and onError, since both pass this same instance back
     * to postSigned, so at most MAX_RETRY resubmits happen in total.
     */
    private int retryCount = 0;

    @Override
    public void onNext(Object response) {

        // Assumes the emitted value is a String; anything else throws ClassCastException here,
        // outside the try block below.
        handleResponse((String) response);
    }

    public NewsReportCallback(String url)
    {
        this.url = url;
    }

    public NewsReportCallback(String url, String extra)
    {
        this(url);
        this.extra = extra;
    }

    public void handleResponse(String entity)
    {
        try
        {
            SimpleHttpResposeEntity result = new Gson().fromJson(entity, SimpleHttpResposeEntity.class);
            if (result != null)
            {
                String err_code = result.getErr_code();
                if (err_code != null)
                {
                    // A non-numeric err_code throws NumberFormatException, which the catch below
                    // swallows, so errCode keeps its previous value.
                    errCode = Integer.valueOf(err_code);
                    if (errCode < 0)
                    {
                        // Example: the first negative reply raises retryCount to 1 and reposts;
                        // after the third repost retryCount is 3, and a further failure ends the
                        // chain.
                        if (retryCount < MAX_RETRY)
                        {
                            retryCount++;
                            LogUtil.logDebug(url + " Retry： RetryCount = " + retryCount);
                            ReportHelper.postSigned(url, extra, this);
                        }
                    } else if (errCode == 0)
                    {
                        String tip = "";
                        String prefix = "";
                        // tip and prefix are set only for the two task URLs: tip chooses the toast
                        // text and prefix chooses the preference key.
                        if (AppConstants.taskReadNewsUrl.equals(url)) {
                            tip = CommonUtils.getString5(R.string.task_center_task2);
                            prefix = "read_count";
                        } else if (AppConstants.taskReadPushNewsUrl.equals(url)) {
                            tip = CommonUtils.getString5(R.string.push_news);
                            prefix = "read_push_news_count";
                        }

                        if(AppConstants.taskReadNewsUrl.equals(url)) {

                            if (!TextUtils.isEmpty(tip)) {
                                MToast.showToastWithImageHorizontal(
                                        CommonUtils.getContext(),
                                        tip + result.getStep(),
                                        "+" + result.getBonus(),
                                        R.drawable.notice_gold,
                                        1
                                );
                            }

                        } else if(AppConstants.taskReadPushNewsUrl.equals(url)) {

                            // Push-news toasts appear only when the server sets show_step to "1",
                            // while read-news toasts have no such check.
                            if ("1".equals(result.getShow_step())) {

                                if (!TextUtils.isEmpty(tip)) {
                                    MToast.showToastWithImageHorizontal(
                                            CommonUtils.getContext(),
                                            tip + result.getStep(),
                                            "+" + result.getBonus(),
                                            R.drawable.notice_gold,
                                            1
                                    );
                                }
                            }
                        }

                        String accid = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
                        // The key is prefix plus accid, for example "read_count" followed by the
                        // account id, so each account keeps its own count, which rises by one for
                        // each successful report.
                        int readNum = EastnewsPrefs.getInt(CommonUtils.getContext(), prefix + accid, 0);
                        readNum = readNum + 1;
                        EastnewsPrefs.putInt(CommonUtils.getContext(), prefix + accid, readNum);
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Retries only while errCode is negative; once a reply has set it to 0 or above, a later
        // error is not retried.
        if (errCode < 0)
        {
            if (retryCount < MAX_RETRY)
            {
                retryCount++;
                LogUtil.logDebug(url + " Retry： RetryCount = " + retryCount);
                ReportHelper.postSigned(url, extra, this);
            }
        }
    }
}
