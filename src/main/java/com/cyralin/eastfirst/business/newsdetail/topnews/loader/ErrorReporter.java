/*
 * Sends one detail-page error report per call. sendErrorReport gathers device, app, channel, page
 * and login fields and encrypts the article URL through NewsDetailHelper. It turns the numeric
 * error id into text with getErrorMessage and passes everything to ApiService.reportError, built
 * by RetrofitFactory. The call is enqueued, so the method returns at once and the response is
 * never read.
 */
package com.cyralin.eastfirst.business.newsdetail.topnews.loader;

import android.content.Context;

import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presenter.helper.NewsDetailHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 详情页异常上报
 *
 */
public class ErrorReporter {

    /**
     * Used only to build the NewsDetailHelper that encrypts the article URL; the login check uses
     * CommonUtils.getContext() instead.
     */
    private Context context;

    public ErrorReporter(Context context) {
        this.context = context;
    }

    /**
     * 进行异常上报
     *
     * @param errId 错误ID
     * @param topNewsInfo 文章信息
     */
    public void sendErrorReport(int errId, TopNewsInfo topNewsInfo, String extra, String errorDetail) {

        String deviceId = DeviceInfo.getDeviceId();
        // APP版本
        String aPPVer = DeviceInfo.getAppVersion();
        // APK渠道来源
        String apkUpdateChannel = DeviceInfo.getChannel();
        // 次级页ID
        String channelID = ChannelNames.secondaryId;
        // 机型(string)
        String model = DeviceInfo.getModel();
        // 系统版本
        String version = DeviceInfo.getOsVersion();
        String networkType = DeviceInfo.getNetworkType();
        String screenSize = DeviceInfo.getScreenSize();

        // 首级页面名称
        String pageName = ChannelNames.primaryId;

        //获取userId
        String userId = DeviceInfo.getAccid();

        // topNewsInfo must not be null. Concatenating with an empty string turns the hotnews value
        // into text.
        String isHotType = "" + topNewsInfo.getHotnews();

        String url = topNewsInfo.getUrl();

        // 加密文章URL
        NewsDetailHelper reportHelper = new NewsDetailHelper(context);
        // The encrypted URL is sent as the article id, and the plain URL is also sent further
        // along the argument list.
        String articleId = reportHelper.encryptUrl(url);

        // 出错描述
        String errorMessage = getErrorMessage(errId);

        //登录后才有Account
        String Account = "null";
        // Account keeps the literal text "null" unless the user is logged in.
        if (LoginHelper.getInstance(CommonUtils.getContext())
                .isLogin()) {
            Account = LoginHelper.getInstance(CommonUtils.getContext())
                    .getAccount();
        } else {
            Account = "null";
        }

        // Arguments are positional, so their order must match the parameter order of reportError.
        // errId is sent twice: as a number in text form and as its message.
        Call<ResponseBody> call = RetrofitFactory
                .createService(ApiService.class)
                .reportError(AppConstants.appErrorUrl, aPPVer, apkUpdateChannel, channelID, pageName, model, "Android", version, deviceId, userId, Account, networkType, screenSize, isHotType, articleId, extra, url, "null", errorDetail, errId + "", errorMessage);
        // enqueue runs the request without blocking the caller; both callbacks are empty, so
        // neither success nor failure changes anything.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Maps ids 1 to 7 to fixed descriptions, for example 6 to "download css error". Any other id,
     * such as 0 or 8, falls to default and returns the text "null".
     */
    private String getErrorMessage(int errId) {
        String errorMessage = "null";
        switch (errId) {
            case 1:
                errorMessage = "WebView load(url) error";
                break;
            case 2:
                errorMessage = "init error";
                break;
            case 3:
                errorMessage = "WebView  onReceivedError";
                break;
            case 4:
                errorMessage = "error by title";
                break;
            case 5:
                errorMessage = "preload error";
                break;
            case 6:
                errorMessage = "download css error";
                break;
            case 7:
                errorMessage = "load local uri error";
                break;
            default:
                break;
        }
        return errorMessage;
    }

}
