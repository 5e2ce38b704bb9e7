package com.cyralin.common.download;

/**
 * 下载进度回调
 */
public interface ProgressListener {

    /**
     * Called on every read of the body; done is true once the stream has ended.
     */
    void update(long bytesRead, long contentLength, boolean done);
}
