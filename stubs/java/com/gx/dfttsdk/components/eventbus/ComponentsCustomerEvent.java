// Stand-in for the live SDK's shared component event (the SDK is not served by any registry): one instance.
package com.gx.dfttsdk.components.eventbus;

public class ComponentsCustomerEvent {

    private static final ComponentsCustomerEvent INSTANCE = new ComponentsCustomerEvent();

    public static ComponentsCustomerEvent getInstance() {
        return INSTANCE;
    }
}
