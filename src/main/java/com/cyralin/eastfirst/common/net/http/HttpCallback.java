package com.cyralin.eastfirst.common.net.http;

import com.cyralin.eastfirst.common.data.net.ResultCallback;

/**
 * The ResultCallback of the live-room loaders: onResult(200, body) or onResult(0, "").
 */
public interface HttpCallback<T> extends ResultCallback<T> {
}
