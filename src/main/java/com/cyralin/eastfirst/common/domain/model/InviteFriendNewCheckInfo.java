package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.postInviteCheck, decoded by Gson: whether the invite campaign is on
 * (act_is_open), whether this user may still enter an invite code (status), where the invite came
 * from, and the rewards of the sender, the invitee and for binding a phone.
 */
public class InviteFriendNewCheckInfo {

    private boolean act_is_open;
    private boolean status;
    private String invite_source;
    private String sender_money;
    private String geter_money;
    private String bind_mobile_reward;

    public boolean isAct_is_open() {
        return act_is_open;
    }

    public boolean isStatus() {
        return status;
    }

    public String getInvite_source() {
        return invite_source;
    }

    public String getSender_money() {
        return sender_money;
    }

    public String getGeter_money() {
        return geter_money;
    }

    public String getBind_mobile_reward() {
        return bind_mobile_reward;
    }
}
