package com.cyralin.eastfirst.business.login.bean;

/**
 * Response body of ApiService.postQuickLogin (an SMS code sent for a login or a new password), decoded by Gson: stat 0 when done, else another stat and msg.
 */
public class QuickLoginSmsInfo {

    private int stat = -1;
    private String msg;

    public int getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }
}
