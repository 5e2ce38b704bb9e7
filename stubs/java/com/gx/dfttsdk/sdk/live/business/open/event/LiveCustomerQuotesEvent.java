// Stand-in for the live SDK's event to the host app (the SDK is not served by any registry): one instance,
// posted on EventBus with the kind of request and its data.
package com.gx.dfttsdk.sdk.live.business.open.event;

public class LiveCustomerQuotesEvent {

    private static final LiveCustomerQuotesEvent INSTANCE = new LiveCustomerQuotesEvent();

    public LiveQuotesEventEnum eventEnum;
    public Object data;

    public static LiveCustomerQuotesEvent getInstance() {
        return INSTANCE;
    }
}
