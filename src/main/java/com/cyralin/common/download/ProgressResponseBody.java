/*
 * Wraps a ResponseBody, passing content type and length through, while counting the bytes read
 * from its source and sending the running total to the listener.
 */
package com.cyralin.common.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 包装响应体，读取时回调下载进度
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private ProgressListener listener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once, so repeated source() calls share one buffer and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total for this source; it is never reset.
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks the end and adds nothing. For example, reads of 8192, 8192 and 100
                // bytes and then -1, with a length of 16484, report 8192, 16384, 16484 and 16484
                // with done true.
                totalRead = totalRead + (bytesRead != -1 ? bytesRead : 0);
                if (listener != null) {
                    // Runs on whatever thread reads the body. The length is -1 when the server
                    // sends none.
                    listener.update(totalRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
