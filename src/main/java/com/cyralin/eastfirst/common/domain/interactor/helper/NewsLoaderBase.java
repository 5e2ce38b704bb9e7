/*
 * Builds the tab-separated "param" string that news requests send, made of channel, device, app
 * and login values. addParam() wraps that string as a name-value pair and adds it to the given
 * list.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsLoaderBase {
    /**
     * Fields are joined with a tab, so a tab inside any value would shift all the later positions.
     */
    protected static final String SEPARATOR = "\t";

    protected void addParam(Context context, List<NameValuePair> nvps) {
        nvps.add(new BasicNameValuePair("param", buildParamString(context)));
    }

    public static String buildParamString(Context context) {

        String secondaryName = ChannelNames.secondaryName;
        String secondaryId = ChannelNames.secondaryId;
        String imei = DeviceUtils.getImei(context);
        // Read from preferences with a null default, and StringBuilder appends a missing qid as
        // the text "null".
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null);
        String appType = AppConfig.appTypeId;
        String macAddress = DeviceUtils.getMacAddress(context);
        String platform = "Android" + DeviceUtils.getOsVersion();
        String appver = DeviceUtils.getAppVersion(context);
        // Starts as the text "null", so a logged-out user produces the same token as an absent
        // qid.
        String accid = "null";

        LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);

        if (loginInfo != null) {
            accid = loginInfo.getAccid();
        }

        // Two similar names: appVer holds the channel id from UrlUtils and appver holds the
        // version from DeviceUtils; they are the ninth and tenth fields.
        String appVer = UrlUtils.getChannelId(context);

        StringBuilder builder = new StringBuilder();
        // Ten fields in fixed order: secondaryName, secondaryId, imei, qid, appType, macAddress,
        // platform ("Android" plus the OS version), accid, appVer and appver, with no trailing tab
        // after the last.
        builder.append(secondaryName).append(SEPARATOR)
               .append(secondaryId).append(SEPARATOR)
               .append(imei).append(SEPARATOR)
               .append(qid).append(SEPARATOR)
               .append(appType).append(SEPARATOR)
               .append(macAddress).append(SEPARATOR)
               .append(platform).append(SEPARATOR)
               .append(accid).append(SEPARATOR)
               .append(appVer).append(SEPARATOR)
               .append(appver);

        return builder.toString();
    }
}
