package com.cyralin.common.download;

import g.af;
import g.x;

import h.c_2;
import h.e_2;
import h.i_2;
import h.p;
import h.y;

import java.io.IOException;

/**
 * 包装响应体，读取时回调下载进度
 */
public class ProgressResponseBody extends af {
    private final af responseBody;
    private e_2 bufferedSource;
    private ProgressListener listener;

    public ProgressResponseBody(af responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public x contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public e_2 source() {
        // Wrapped once and cached, so repeated source() calls share one byte count.
        if (bufferedSource == null) {
            bufferedSource = p.a(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private y wrapSource(y source) {
        return new i_2(source) {
            long totalRead = 0;

            @Override
            public long read(c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which must not be added to the total.
                totalRead = totalRead + (bytesRead != -1 ? bytesRead : 0);
                if (listener != null) {
                    // Called on every read; the final call reports done once the stream returns
                    // -1.
                    listener.update(totalRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
