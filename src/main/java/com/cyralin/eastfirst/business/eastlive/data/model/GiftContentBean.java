package com.cyralin.eastfirst.business.eastlive.data.model;

import java.util.List;

/**
 * 礼物商城列表
 */
public class GiftContentBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /** 1 为弹幕 */
        private int shop_type;
        private long shop_id;
        private String shop_name;
        private String shop_img;
        private int price;
        private int is_continuity;
        private boolean selectted;

        public int getShop_type() {
            return shop_type;
        }

        public long getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_img() {
            return shop_img;
        }

        public int getPrice() {
            return price;
        }

        public int getIs_continuity() {
            return is_continuity;
        }

        public boolean isSelectted() {
            return selectted;
        }

        public void setSelectted(boolean selectted) {
            this.selectted = selectted;
        }
    }
}
