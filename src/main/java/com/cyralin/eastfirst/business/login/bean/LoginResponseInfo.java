package com.cyralin.eastfirst.business.login.bean;

import java.util.List;

/**
 * Response body of ApiService.postPasswordLogin, postLoginSms, postWxLogin, postTokenLogin, decoded by Gson:
 * stat 0 and the account's records (its own phone login and each login bound to it), or another stat and msg.
 */
public class LoginResponseInfo {

    private int stat = -1;
    private String msg;
    private List<Record> data;

    public int getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }

    public List<Record> getData() {
        return data;
    }

    /**
     * One login of the account (usertype 1 phone, 4 WeChat, 5 Weibo ...).
     */
    public static class Record {
        private String accid;
        private String otheraccount;
        private int usertype;
        private String loginname;
        private String binddate;
        private String nickname;
        private int sex;
        private String email;
        private String figureurl;
        private int logincnt;
        private String token;

        public String getAccid() {
            return accid;
        }

        public String getOtheraccount() {
            return otheraccount;
        }

        public int getUsertype() {
            return usertype;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getBinddate() {
            return binddate;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getEmail() {
            return email;
        }

        public String getFigureurl() {
            return figureurl;
        }

        public int getLogincnt() {
            return logincnt;
        }

        public String getToken() {
            return token;
        }
    }
}
