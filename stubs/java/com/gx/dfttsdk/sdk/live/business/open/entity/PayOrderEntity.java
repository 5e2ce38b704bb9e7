// Stand-in for the live SDK's paid-order data handed to the host app (the SDK is not served by any registry).
package com.gx.dfttsdk.sdk.live.business.open.entity;

public class PayOrderEntity extends OpenEntity {
    public String sn;
    public String commodityId;
    public String commodityTitle;
    public long commodityPrice;
    public int commodityCount;
    public long commodityTotalPrice;
}
