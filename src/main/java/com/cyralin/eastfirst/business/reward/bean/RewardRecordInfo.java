package com.cyralin.eastfirst.business.reward.bean;

/**
 * One reward the user gave: the article it went to and the amount.
 */
public class RewardRecordInfo {

    private String title;
    private String url;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAmount() {
        return amount;
    }
}
