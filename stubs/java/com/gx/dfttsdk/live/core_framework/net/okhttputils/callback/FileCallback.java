// Stand-in for the file-download callback of the live SDK's vendored okhttp-utils (not served by
// any registry): writes the reply body to destDir/fileName, reporting progress on the main thread.
package com.gx.dfttsdk.live.core_framework.net.okhttputils.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    protected File convert(Response response) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + destDir);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long written = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                final long done = written;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // In this stub, networkSpeed is always 0 and a progress update is posted
                        // after every read, while okhttp-utils' FileCallback reports a measured
                        // download speed.
                        downloadProgress(done, total, total > 0 ? done * 1f / total : 0f, 0);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
