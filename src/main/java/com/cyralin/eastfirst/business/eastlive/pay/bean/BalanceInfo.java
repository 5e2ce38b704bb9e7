package com.cyralin.eastfirst.business.eastlive.pay.bean;

/**
 * 东方豆余额：status "ok" / "err"
 */
public class BalanceInfo {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
