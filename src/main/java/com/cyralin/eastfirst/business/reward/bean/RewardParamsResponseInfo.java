package com.cyralin.eastfirst.business.reward.bean;

/**
 * The reward server's answer to a reward request: "true" status, the pay type ("1" Alipay) and
 * the pay parameters as a query string.
 */
public class RewardParamsResponseInfo {
    private String status;
    private String pay_type;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getData() {
        return data;
    }
}
