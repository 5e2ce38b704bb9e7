/*
 * Models the apprentice list reply, filled by Gson or by hand through setters: status and msg at
 * the top, then a Data block. Data holds the master list, the earnings strings, app_nums,
 * html_base64ed, two SMS templates and the page of apprentices. status is a string, so success is
 * a text comparison, not a boolean test. MyTuerHeaderInfo takes a single MasterInfo, so building
 * one from this reply means taking one element of master, or null when that list is null or empty.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * Reply of the apprentice list (ApiService.postTuerList): status "true" on success, one page of
 * apprentices, and the list's head.
 */
public class MyTuerListResponse {

    private String status;
    /**
     * Has a setter but no getter, so nothing reads it back through this class.
     */
    private String msg;
    private Data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<MasterInfo> master;
        private String history;
        private String today;
        private String yestoday;
        private String app_nums;
        private String html_base64ed;
        /**
         * The two SMS templates reuse FriendsBottomResponce.SmsBean and have getters only. They
         * are filled by Gson, which sets fields directly, and stay null in a Data built through
         * setters.
         */
        private FriendsBottomResponce.SmsBean urge_sms;
        private FriendsBottomResponce.SmsBean wakeup_sms;
        /**
         * Null when the reply has no tuerlist key, since Gson leaves absent fields at their
         * default, so check it before iterating.
         */
        private List<MyTuerInfo> tuerlist;

        public List<MasterInfo> getMaster() {
            return master;
        }

        public void setMaster(List<MasterInfo> master) {
            this.master = master;
        }

        public String getHistory() {
            return history;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public String getToday() {
            return today;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public String getYestoday() {
            return yestoday;
        }

        public void setYestoday(String yestoday) {
            this.yestoday = yestoday;
        }

        public String getApp_nums() {
            return app_nums;
        }

        public void setApp_nums(String app_nums) {
            this.app_nums = app_nums;
        }

        public String getHtml_base64ed() {
            return html_base64ed;
        }

        public void setHtml_base64ed(String html_base64ed) {
            this.html_base64ed = html_base64ed;
        }

        public FriendsBottomResponce.SmsBean getUrge_sms() {
            return urge_sms;
        }

        public FriendsBottomResponce.SmsBean getWakeup_sms() {
            return wakeup_sms;
        }

        public List<MyTuerInfo> getTuerlist() {
            return tuerlist;
        }

        public void setTuerlist(List<MyTuerInfo> tuerlist) {
            this.tuerlist = tuerlist;
        }
    }
}
