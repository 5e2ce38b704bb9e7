package com.cyralin.eastfirst.business.reward.bean;

/**
 * The state of a reward payment ("success" once paid).
 */
public class RewardStatusResponseInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
