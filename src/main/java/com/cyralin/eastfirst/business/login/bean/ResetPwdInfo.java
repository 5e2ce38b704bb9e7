package com.cyralin.eastfirst.business.login.bean;

/**
 * Response body of ApiService.postResetPwd, decoded by Gson: stat 0 when done, else another stat and msg.
 */
public class ResetPwdInfo {

    private int stat = -1;
    private String msg;

    public int getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }
}
