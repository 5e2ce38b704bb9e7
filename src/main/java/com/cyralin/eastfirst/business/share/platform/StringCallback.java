/*
 * Delivers a single string result to its caller.
 */
package com.cyralin.eastfirst.business.share.platform;

/**
 * 类描述： 字符串回调
 */
public interface StringCallback {
    void onResult(String result);
}
