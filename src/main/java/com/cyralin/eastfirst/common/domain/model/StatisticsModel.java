package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ChannelNames;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The base of the statistics reports: the device, app and account fields every report carries
 * (read again by refreshAccountInfo), and the tab-joined form in which a report's values are
 * posted.
 */
public class StatisticsModel {

    protected Context context;

    protected String qid;
    protected String ime;
    protected String softType;
    protected String softName;
    protected String osType;
    protected String appqid;
    protected String apptypeid;
    protected String ver;
    protected String ttloginid;
    protected String appver;
    protected String androidID;

    public StatisticsModel(Context context) {
        this.context = context;
        refreshAccountInfo();
    }

    /**
     * Reads the report fields again, so that a login since the last report is seen.
     */
    protected void refreshAccountInfo() {
        qid = EastnewsPrefs.getString(context, "app_qid", null);
        ime = DeviceUtils.getImei(context);
        softType = ChannelNames.secondaryName;
        softName = ChannelNames.secondaryId;
        osType = "Android";
        appqid = qid;
        apptypeid = AppConfig.appTypeId;
        ver = AppConfig.appVer;
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        ttloginid = loginHelper.isLogin() ? loginHelper.getAccid() : "null";
        appver = DeviceUtils.getAppVersion(context);
        androidID = DeviceUtils.getAndroidId(context);
    }

    /**
     * The values of the parameters in their order, joined with tabs (a null value as "null").
     */
    protected String getParamsByCustomTABType(List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                builder.append("\t");
            }
            builder.append(params.get(i).getValue());
        }
        return builder.toString();
    }
}
