// Stand-in for the live SDK's statistics event to the host app (the SDK is not served by any registry): one
// instance, posted on EventBus with the action, its count and statistics code.
package com.gx.dfttsdk.sdk.live.business.open.event.statics;

public class LiveStaticsQuotesEvent {

    private static final LiveStaticsQuotesEvent INSTANCE = new LiveStaticsQuotesEvent();

    public LiveStaticsEventEnum eventEnum;
    public Object data;
    public int staticsCode;
    public Object data1;

    public static LiveStaticsQuotesEvent getInstance() {
        return INSTANCE;
    }
}
