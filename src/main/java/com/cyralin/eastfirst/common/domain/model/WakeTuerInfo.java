package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * One apprentice to wake up: the account, its phone and name, the bonus waking it pays, and its state (tag: "100" invite, "1" sent, "200" woken); local_item_type is the list row's kind.
 */
public class WakeTuerInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String accid;
    private String mobile;
    private String nickname;
    private String headpic;
    private String bonus;
    private String tag;
    private int local_item_type;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLocal_item_type() {
        return local_item_type;
    }

    public void setLocal_item_type(int local_item_type) {
        this.local_item_type = local_item_type;
    }
}
