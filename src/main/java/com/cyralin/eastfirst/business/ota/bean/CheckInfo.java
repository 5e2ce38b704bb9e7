package com.cyralin.eastfirst.business.ota.bean;

/**
 * Reply of the version check (ApiService.getCheckInfo): code 1001 forces the update, 1002 offers
 * it, anything up to 1000 means the app is up to date.
 */
public class CheckInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionName;
        private String description;
        private String downloadUrl;
        private String title;

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
