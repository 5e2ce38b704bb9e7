// Stand-in for the Alibaba Baichuan auth SDK's context holder (not served by any registry): the
// SDK keeps the application context it was started with; here that is the app's context.
package com.ali.auth.third.core.context;

import android.content.Context;

import com.cyralin.eastfirst.utils.CommonUtils;

public class KernelContext {

    public static Context getApplicationContext() {
        return CommonUtils.getContext().getApplicationContext();
    }
}
