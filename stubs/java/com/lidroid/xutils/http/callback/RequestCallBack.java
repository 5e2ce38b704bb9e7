/*
 * Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils, not served by any registry): the
 * outcome and progress of a request, delivered on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /**
     * total is -1 when the server gives no length.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
