// Stand-in for the live SDK's ordered commodity (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.common.bean;

public class Commodity {

    private String id;
    private String title;
    private double price;
    private int count;
    private double totalPrice;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
