/*
 * Reports a platform share's outcome: an error with its cause, completion with data, or
 * cancellation.
 */
package com.cyralin.eastfirst.business.share.platform;

import java.util.HashMap;

/**
 * 类描述： 分享回调
 */
public interface ShareCallback {
    void onError(String platform, int action, Throwable t);

    void onComplete(String platform, int action, HashMap<String, Object> data);

    void onCancel(String platform, int action);
}
