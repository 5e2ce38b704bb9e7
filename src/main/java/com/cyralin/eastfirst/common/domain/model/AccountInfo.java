package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account: its id (accid) and account name, the logins bound to it, one per
 * platform (usertype), the platform in use, and its DongFangHao (author) info when it has one.
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<Integer, LoginInfo> loginInfos;
    private boolean login;
    private int curPlatform;
    private String accid;
    private String account;
    private boolean needAutoLogin;
    private boolean onLine;
    private Object dfhinfo;

    public AccountInfo(Map<Integer, LoginInfo> loginInfos, boolean login, int curPlatform) {
        this.loginInfos = loginInfos != null ? loginInfos : new HashMap<Integer, LoginInfo>();
        this.login = login;
        this.curPlatform = curPlatform;
    }

    /**
     * Binds a login to the account, replacing the one of the same platform.
     */
    public void putLoginInfo(LoginInfo loginInfo) {
        loginInfos.put(loginInfo.getPlatform(), loginInfo);
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.needAutoLogin = needAutoLogin;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setCurPlatform(int curPlatform) {
        this.curPlatform = curPlatform;
    }

    public Object getDfhinfo() {
        return dfhinfo;
    }

    public void setDfhinfo(Object dfhinfo) {
        this.dfhinfo = dfhinfo;
    }

    public Map<Integer, LoginInfo> getLoginInfos() {
        return loginInfos;
    }

    public boolean isLogin() {
        return login;
    }

    public int getCurPlatform() {
        return curPlatform;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
