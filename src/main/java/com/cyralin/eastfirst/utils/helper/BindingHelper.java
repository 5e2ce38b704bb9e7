package com.cyralin.eastfirst.utils.helper;

import com.cyralin.eastfirst.business.bindingapk.BindingApkManager;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * Whether this install is bound to another app, that is, was installed by one.
 */
public class BindingHelper {

    public static boolean isBindingEnabled() {
        return !"null".equals(BindingApkManager.getBindSource(CommonUtils.getContext()));
    }
}
