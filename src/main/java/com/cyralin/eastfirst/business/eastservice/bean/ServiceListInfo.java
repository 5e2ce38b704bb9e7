package com.cyralin.eastfirst.business.eastservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The service directory, decoded by Gson and cached as it came: code 0 means success; result
 * holds the groups, each with a title and its services.
 */
public class ServiceListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private List<DataBean> data;

        public String getTitle() {
            return title;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One service: its name, its icon for day and night, and the link it opens.
         */
        public static class DataBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;
            private String picUrl;
            private String blackPicUrl;
            private String linkUrl;

            public DataBean() {
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getBlackPicUrl() {
                return blackPicUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }
    }
}
