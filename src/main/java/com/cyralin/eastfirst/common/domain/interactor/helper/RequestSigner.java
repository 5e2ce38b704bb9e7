package com.cyralin.eastfirst.common.domain.interactor.helper;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.Md5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the task-report requests: md5 of the fields in key order ("k=v&..."), the time stamp and
 * the app's report key.
 */
public class RequestSigner {

    public String sign(TreeMap<String, String> params, String ts) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("ts=").append(ts);
        sb.append(CommonUtils.getString5(R.string.report_key));
        return Md5Utils.md5(sb.toString());
    }
}
