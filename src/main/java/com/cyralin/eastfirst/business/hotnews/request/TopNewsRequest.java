/*
 * Loads the top-news list for a category and nid through ApiService.postHotNews, sending the
 * parameter string from NewsLoaderBase.buildParamString. loadTopNews runs the call on the io
 * scheduler, unwraps the data list there and notifies the BackgroundTask on the main thread.
 * addParam gathers channel, device, OS, login and app-type values and adds them to the form list
 * as one tab-joined entry.
 */
package com.cyralin.eastfirst.business.hotnews.request;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.hotnews.data.model.HotNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.NewsLoaderBase;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds requests for the top-news list. It overrides addParam to pack the device and
 * account fields into one form value.
 */
public class TopNewsRequest extends NewsLoaderBase {
    public void loadTopNews(Context context, String category, String paramNid, BackgroundTask<List<TopNewsInfo>> task) {
        ApiService service = RetrofitFactory.createService(ApiService.class);
        // Arguments are positional: the nid first, then the category, then the built parameter
        // string.
        service.postHotNews(paramNid, category, NewsLoaderBase.buildParamString(context))
                .subscribeOn(Schedulers.io())
                .map(new Func1<HotNewsInfo, List<TopNewsInfo>>() {
                    @Override
                    public List<TopNewsInfo> call(HotNewsInfo hotNewsInfo) {
                        return extractNews(hotNewsInfo);
                    }

                    public List<TopNewsInfo> extractNews(HotNewsInfo hotNewsInfo) {
                        // The data list is passed on without filtering, so a null or empty list
                        // reaches the subscriber as it is.
                        List<TopNewsInfo> news = hotNewsInfo.getData();
                        return news;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }

    @Override
    protected void addParam(Context context, List<NameValuePair> formparams) {
        String tt_gn = ChannelNames.secondaryName;
        String tt_grn = ChannelNames.secondaryId;
        String tt_iu = DeviceUtils.getImei(context);
        // app_qid is read with a null default, and StringBuilder appends a null String as the text
        // "null", so a missing id is sent as that word.
        String tt_qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String tt_timeid = AppConfig.appTypeId;
        String tt_didid = DeviceUtils.getAndroidId(context);
        // The OS field is the word Android followed directly by the OS version, with no separator.
        String tt_v = "Android" + DeviceUtils.getOsVersion();
        String tt_mac = DeviceUtils.getMacAddress(context);
        LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);
        // Without login info the account id stays empty, which leaves two adjacent tabs in the
        // joined value.
        String tt_acc_id = "";
        if (loginInfo != null) {
            tt_acc_id = loginInfo.getAccid();
        }
        String tt_deviceid = UrlUtils.getChannelId(context);

        // All fields are sent tab-separated in a single "param" value
        StringBuilder params = new StringBuilder();
        // Field order is fixed: secondaryName, secondaryId, IMEI, qid, appTypeId, Android id, OS
        // string, account id, UrlUtils channel id, MAC. The MAC has no trailing tab, so the ten
        // fields are joined by nine tabs.
        params.append(tt_gn).append("\t");
        params.append(tt_grn).append("\t");
        params.append(tt_iu).append("\t");
        params.append(tt_qid).append("\t");
        params.append(tt_timeid).append("\t");
        params.append(tt_didid).append("\t");
        params.append(tt_v).append("\t");
        params.append(tt_acc_id).append("\t");
        params.append(tt_deviceid).append("\t");
        params.append(tt_mac);

        // The caller's list is changed in place, and this method adds only this one entry.
        formparams.add(new BasicNameValuePair("param", params.toString()));
    }
}
