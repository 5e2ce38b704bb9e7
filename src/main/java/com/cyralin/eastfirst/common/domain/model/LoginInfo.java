/*
 * Holds one login of the user as a mutable, Serializable value. Four constructors fill different
 * subsets of the account, profile and platform fields. Getters and setters read or change the rest
 * once the login is known, such as unionid, binding, logincnt and the bonus figures. Any field a
 * constructor leaves out keeps its Java default (null, 0 or false). getThirdLoginName chooses
 * between the platform token's uid and the stored account.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;

/**
 * One login of the user on one platform (platform / usertype: 1 phone account, 4 WeChat, 5 Weibo,
 * 7 Facebook ...): the account, the profile the server or the platform gives, and the bonus
 * figures read after login. bonus is -1 until it has been read.
 */
public class LoginInfo implements Serializable {

    /**
     * A fixed value keeps instances serialized earlier readable after compatible field changes;
     * changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String msg;
    private String account;
    private String nickname;
    private String password;
    private boolean remPwd;
    private int sex;
    private String email;
    private String figureurl;
    private String mobile;
    private String accid;
    private int platform;
    /**
     * Has no setter, so only the 14-, 15- and 7-argument constructors can set it; a LoginInfo
     * built any other way keeps a null token.
     */
    private Oauth2AccessToken token;
    private String createdate;
    /**
     * Set only by the 14- and 15-argument constructors, and read-only afterwards.
     */
    private String autoLoginToken;
    /**
     * Filled only by the 15-argument constructor; the other constructors leave it at 0.
     */
    private int credit;
    private String unionid;
    private boolean binding;
    private int logincnt;
    /**
     * The -1 comes from the field initializer, so it holds for every constructor, including the
     * no-argument one, until setBonus is called.
     */
    private float bonus = -1;
    private float yesterdaybonus;
    private float yesterdayreadbonus;
    private int integral;
    private boolean hasAuthority;

    public LoginInfo() {
    }

    /**
     * Fills only account, password, nickname, picture, sex and remPwd; platform stays 0 and token
     * null, so getThirdLoginName returns account.
     */
    public LoginInfo(String account, String password, String nickname, String figureurl, int sex, boolean remPwd) {
        this.account = account;
        this.password = password;
        this.nickname = nickname;
        this.figureurl = figureurl;
        this.sex = sex;
        this.remPwd = remPwd;
    }

    public LoginInfo(String msg, String account, String nickname, String password, boolean remPwd, int sex,
                     String email, String figureurl, String mobile, String accid, int platform,
                     Oauth2AccessToken token, String createdate, String autoLoginToken) {
        this.msg = msg;
        this.account = account;
        this.nickname = nickname;
        this.password = password;
        this.remPwd = remPwd;
        this.sex = sex;
        this.email = email;
        this.figureurl = figureurl;
        this.mobile = mobile;
        this.accid = accid;
        this.platform = platform;
        this.token = token;
        this.createdate = createdate;
        this.autoLoginToken = autoLoginToken;
    }

    /**
     * Delegates to the 14-argument constructor first, so every field that one sets is in place
     * before credit is added.
     */
    public LoginInfo(String msg, String account, String nickname, String password, boolean remPwd, int sex,
                     String email, String figureurl, String mobile, String accid, int platform,
                     Oauth2AccessToken token, String createdate, String autoLoginToken, int credit) {
        this(msg, account, nickname, password, remPwd, sex, email, figureurl, mobile, accid, platform, token,
                createdate, autoLoginToken);
        this.credit = credit;
    }

    /**
     * The argument order differs from the other constructors: platform and token come first and
     * account fifth. msg, password, mobile and accid stay null.
     */
    public LoginInfo(int platform, Oauth2AccessToken token, int sex, String nickname, String account,
                     String figureurl, String email) {
        this.platform = platform;
        this.token = token;
        this.sex = sex;
        this.nickname = nickname;
        this.account = account;
        this.figureurl = figureurl;
        this.email = email;
    }

    /**
     * The name the user is known by on the third-party platform: its user id.
     */
    public String getThirdLoginName() {
        // With a token, the uid wins over account: a login built with a token whose uid is "123"
        // and account "abc" returns "123". Without a token it returns account, which may itself be
        // null.
        return token != null ? token.getUid() : account;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemPwd() {
        return remPwd;
    }

    public void setRemPwd(boolean remPwd) {
        this.remPwd = remPwd;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Oauth2AccessToken getToken() {
        return token;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public int getLogincnt() {
        return logincnt;
    }

    public void setLogincnt(int logincnt) {
        this.logincnt = logincnt;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public float getYesterdaybonus() {
        return yesterdaybonus;
    }

    public void setYesterdaybonus(float yesterdaybonus) {
        this.yesterdaybonus = yesterdaybonus;
    }

    /**
     * yesterdayreadbonus has only a setter, so the value set here cannot be read back through this
     * class.
     */
    public void setYesterdayreadbonus(float yesterdayreadbonus) {
        this.yesterdayreadbonus = yesterdayreadbonus;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public boolean isHasAuthority() {
        return hasAuthority;
    }

    public int getIntegral() {
        return integral;
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }
}
