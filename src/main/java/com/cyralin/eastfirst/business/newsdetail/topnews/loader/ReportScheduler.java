/*
 * Repeatedly sends a read report through NewsDetailHelper while AppLogHelper says the app is not
 * active. start stores category, label and extra, and posts message 500 when canReport is true.
 * handleMessage calls report, which sends the report, clears canReport and posts message 500 again
 * ten seconds later. ReportCallback sets canReport back to true on any outcome, and cancel drops
 * all pending messages.
 */
package com.cyralin.eastfirst.business.newsdetail.topnews.loader;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyralin.eastfirst.business.applog.core.AppLogHelper;
import com.cyralin.eastfirst.business.newsdetail.presenter.helper.NewsDetailHelper;
import com.cyralin.eastfirst.common.net.http.core.LoginCallback;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * 上报定时管理
 */
public class ReportScheduler {
    private static ReportScheduler instance;
    private String category;
    private String label;
    private String extra;
    private NewsDetailHelper reporter;
    /**
     * False from each send until ReportCallback reports any outcome. While it is false, start
     * posts nothing, but a loop already running keeps going.
     */
    private boolean canReport = true;

    public static ReportScheduler getInstance(){
        if (null == instance){
            instance = new ReportScheduler();
        }
        return instance;
    }

    private ReportScheduler(){
        reporter = new NewsDetailHelper(CommonUtils.getContext());
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance; that thread must have one.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            report();
        }
    };

    /**
     * 取消上报定时
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始上报定时
     * @param category - 上报类别
     * @param label - 上报标签
     * @param extra - 上报附加值
     */
    public void start(String category, String label, String extra) {
        this.category = category;
        this.label = label;
        this.extra = extra;
        if (canReport) {
            // Removing first keeps at most one pending tick, so calling start twice does not start
            // two loops.
            handler.removeMessages(500);
            handler.sendEmptyMessage(500);
        }
    }

    /**
     * 开始上报定时
     * @param category - 上报类别
     * @param label - 上报标签
     */
    public void startWithoutExtra(String category, String label) {
        start(category, label, null);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 发送上报请求，并在10秒后再次上报
     */
    private void report(){
        boolean isLogin  = AppLogHelper.getInstance(CommonUtils.getContext()).isActive();
        // When isActive is true, nothing is sent and no next tick is posted, so the loop stops
        // until start is called again.
        if (!isLogin) {
            canReport = false;
            reporter.reportRead(CommonUtils.getContext(), category, label, extra, new ReportCallback(CommonUtils.getContext(), null));
            // 1000 * 10 = 10000 ms.
            handler.sendEmptyMessageDelayed(500, 1000 * 10);
        }
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 上报结果回调
     */
    class ReportCallback extends LoginCallback {

        public ReportCallback(Context context, Dialog alertDialog) {
            super(context, alertDialog);
        }

        @Override
        public boolean onSuccess() {
            canReport = true;
            return true;
        }

        @Override
        public boolean onFailure(int stateCode) {
            canReport = true;
            return true;
        }

        @Override
        public boolean onException() {
            canReport = true;
            return true;
        }

        @Override
        public boolean onError() {
            canReport = true;
            return true;
        }
    }
}
