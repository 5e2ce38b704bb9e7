/*
 * Records a completed share. reportShare builds a tab-separated log line from device, channel,
 * login and network details, hands it to postShareLog, then raises a persisted success counter.
 * postShareLog sends task reports only for logged-in users, including a one-time first-share
 * report per account. It posts the encoded log line on every call.
 */
package com.cyralin.eastfirst.business.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ShareConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.cyralin.common.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareStatistics {

    private Context context;
    private String referrer;
    private String shareChannel;

    public ShareStatistics(Context context, String referrer, String shareChannel) {
        this.referrer = referrer;
        this.context = context;
        this.shareChannel = shareChannel;
    }

    public void reportShare(String sharePlatform) {

        // A referrer containing a dot is cleared, so the record carries the text "null" in its
        // place. The field stays cleared for later calls on this object.
        if (!TextUtils.isEmpty(referrer) && referrer.contains(".")) {
            referrer = null;
        }
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String accId = null;
        String loginName = null;
        LoginHelper loginHhelper = LoginHelper.getInstance(context);
        LoginInfo loginInfo = loginHhelper.getLoginInfo(context);
        // Account id and name come from LoginInfo only when logged in. Otherwise they stay null
        // and appear as "null" in the record.
        if (loginHhelper.isLogin()) {
            accId = loginInfo.getAccid();
            loginName = loginInfo.getAccount();
        }
        String net = NetworkUtils.getNetworkType(CommonUtils.getContext());
        String channelCName = ChannelNames.primaryName;
        String channelId = ChannelNames.primaryId;
        String imei = DeviceUtils.getDeviceKey(context);
        String uuid = DeviceUtils.getUuid(context);
        String mCode = ChannelNames.channelId;
        // Tab-separated share log record
        String data = imei + "\t" +
                qid + "\t" + channelCName + "\t" + channelId + "\t" + uuid
                + "\tAndroid\t" + mCode + "\t" + accId
                + "\t" + loginName + "\t" + sharePlatform
                + "\t" + referrer
                + "\t" + shareChannel
                + "\t" + net
                + "\t" + AppConfig.appVer;
        // The log is posted before the counter is raised, and both happen on every call whatever
        // the platform.
        postShareLog(data);
        incrementShareSuccessCount();
    }

    private void incrementShareSuccessCount() {
        // The count is kept in preferences under share_success_count and starts from 0 when
        // absent, so a stored 4 becomes 5.
        int shareSuccessCount = EastnewsPrefs.getInt(CommonUtils.getContext(), "share_success_count", 0);
        shareSuccessCount += 1;
        EastnewsPrefs.putInt(CommonUtils.getContext(), "share_success_count", shareSuccessCount);
    }

    protected void postShareLog(String shareLog) {

        LoginHelper loginHhelper = LoginHelper.getInstance(context);

        // Task reports need a login. For logged-out users, only the log line at the end is posted.
        if (loginHhelper.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            String version = DeviceInfo.getAppVersion();
            String imei = DeviceInfo.getImei();
            String oem = DeviceInfo.getOem();
            String qid = DeviceInfo.getQid();
            String plantform = DeviceInfo.getPlatform();
            String machine = DeviceInfo.getMachine();

            // accid falls back to "0" when DeviceInfo reports no login.
            String accid = DeviceInfo.isLoggedIn() ? DeviceInfo.getAccid() : "0";
            params.put("accid", accid);
            params.put("imei", imei);
            params.put("oem", oem);
            params.put("qid", qid);
            params.put("version", version);
            params.put("machine", machine);
            params.put("plantform", plantform);

            LoginInfo loginInfo = loginHhelper.getLoginInfo(context);
            // Only the first share of an account is reported to the first-share url
            if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "is_first_share" + loginInfo.getAccid(), true)) {
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), "is_first_share" + loginInfo.getAccid(), false);
                String firtsshareurl = ShareConstants.firstShareUrl;
                LogUtil.log(firtsshareurl);
                ReportHelper.postWithCallback(firtsshareurl, params, new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
            }
            String shareTaskUrl = ShareConstants.shareTaskUrl;
            LogUtil.log(shareTaskUrl);
            // This share task report goes out on every logged-in share, after any first-share
            // report, with the same params.
            ReportHelper.post2(shareTaskUrl, params);
        }
        // This runs on every call, logged in or not.
        ReportHelper.postEncoded(shareLog);
    }
}
