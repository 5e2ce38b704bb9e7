// Stand-in for the live SDK's gift order document (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.common.bean;

public class Order {

    private String sn;
    private Commodity commodity;

    public String getSn() {
        return sn;
    }

    public Commodity getCommodity() {
        return commodity;
    }
}
