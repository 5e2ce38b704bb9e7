package com.cyralin.eastfirst.business.eastlive.data.model;

/**
 * 送礼扣费结果：status "ok" 成功
 */
public class SendGiftResponse {

    private String status;
    private String orderno;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getMsg() {
        return msg;
    }
}
