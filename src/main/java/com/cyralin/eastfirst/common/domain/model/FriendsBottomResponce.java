package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The wake-up and urge SMS texts the server gives with the apprentice list.
 */
public class FriendsBottomResponce implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class SmsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<String> msg;
        private String url;

        public List<String> getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }
}
