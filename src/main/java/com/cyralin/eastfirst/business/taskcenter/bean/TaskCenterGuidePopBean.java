/*
 * Holds the task centre's guide pop-up as read from a reply, with every value in the nested
 * DataBean. There are no setters or constructors, so the fields can only be filled by reflection,
 * as a JSON parser does it.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

/**
 * The task centre's guide pop-up: what it shows and where a tap leads.
 */
public class TaskCenterGuidePopBean {
    /**
     * Null until filled, so getData may return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each getter returns the raw string, even for counts and flags such as apprentice_nums or
     * need_login, so the caller must parse or compare it, and any value may be null.
     */
    public static class DataBean {
        private String noapprentice_pop;
        private String apprentice_nums;
        private String pop_type;
        private String img;
        private String need_login;
        private String skip_type;
        private String skip_rule;
        private String url;
        private String is_mall;

        public String getNoapprentice_pop() {
            return noapprentice_pop;
        }

        public String getApprentice_nums() {
            return apprentice_nums;
        }

        public String getPop_type() {
            return pop_type;
        }

        public String getImg() {
            return img;
        }

        public String getNeed_login() {
            return need_login;
        }

        public String getSkip_type() {
            return skip_type;
        }

        public String getSkip_rule() {
            return skip_rule;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_mall() {
            return is_mall;
        }
    }
}
