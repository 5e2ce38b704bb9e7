package com.cyralin.eastfirst.common.net.http;

import com.cyralin.eastfirst.common.base.callback.DataCallback;

/**
 * A typed DataCallback.
 */
public interface DataCallback2<T> extends DataCallback<T> {
}
