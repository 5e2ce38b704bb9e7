package com.cyralin.eastfirst.business.applog.bean;

import org.json.JSONArray;

/**
 * One page of the app event log, split by kind: click, online and detail-page events.
 */
public class AppLogInfo {

    private JSONArray click;
    private JSONArray online;
    private JSONArray detailOp;

    public void setClickJSONArray(JSONArray click) {
        this.click = click;
    }

    public void setOnlineJSONArray(JSONArray online) {
        this.online = online;
    }

    public void setDetailOpJSONArray(JSONArray detailOp) {
        this.detailOp = detailOp;
    }
}
