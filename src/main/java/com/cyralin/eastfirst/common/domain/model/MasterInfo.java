/*
 * Holds the inviter's account id and profile figures as Serializable strings filled through
 * setters. Only accid has a getter; nickname, headpic, totalbonus and totalmoney can be set but
 * not read back through this class, so they leave it only through serialization or reflection.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * The user's master (the one who invited them) in the apprentice list reply.
 */
public class MasterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accid;
    private String nickname;
    private String headpic;
    private String totalbonus;
    private String totalmoney;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setTotalbonus(String totalbonus) {
        this.totalbonus = totalbonus;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }
}
