/*
 * Downloads an install package with OkHttp into the app's files directory as "<name>.apk",
 * resuming a partly written file with a Range header. The single instance holds at most one call,
 * and each download cancels the one before it. Every listener callback is posted to the main
 * thread: start, progress whenever the whole percent changes, then success or error.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.os.Handler;
import android.os.Looper;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载升级安装包：写到应用私有目录下的“文件名.apk”，已下载的部分续传。
 * Callbacks run on the main thread.
 */
public class DownloadInteractor {

    private static DownloadInteractor instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;

    public interface DownloadListener {
        void onDownloadError(String error);

        void onDownloadSuccess(File file);

        void onDownloadProgress(int progress);

        void onDownloadStart();
    }

    public static synchronized DownloadInteractor getInstance() {
        if (instance == null) {
            instance = new DownloadInteractor();
        }
        return instance;
    }

    /**
     * A file already there is resumed from its length; a server that answers 416 to that range
     * reports "maybe the file has downloaded completely".
     */
    public void download(String url, final DownloadListener listener) {
        cancel();
        final File file = new File(CommonUtils.getContext().getFilesDir(),
                DeviceUtils.getFileName(url) + ".apk");
        // For example, 3,000,000 bytes already on disk send "bytes=3000000-" and ask only for the
        // rest.
        final long existing = file.exists() ? file.length() : 0L;
        Request.Builder builder = new Request.Builder().url(url);
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        call = client.newCall(builder.build());
        // Posted before enqueueing, so start is queued on the main thread ahead of any progress or
        // result.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                error(listener, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A server answers 416 when the requested range starts at or past the end of
                    // the file, which is why the message suggests the file may be complete.
                    if (response.code() == 416) {
                        error(listener, "maybe the file has downloaded completely");
                        return;
                    }
                    if (!response.isSuccessful() || response.body() == null) {
                        error(listener, "HTTP " + response.code());
                        return;
                    }
                    // 206 means the server honoured the range, so the bytes are appended after the
                    // existing ones. A 200 sends the whole file, which then overwrites the file
                    // from zero.
                    boolean append = response.code() == 206;
                    long done = append ? existing : 0L;
                    // For example, 3,000,000 existing bytes plus 2,000,000 in the body give
                    // 5,000,000, and 500,000 more bytes read put done at 3,500,000, which is 70%.
                    long total = done + response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        int lastProgress = -1;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // done * 100 is computed in long, so large files do not overflow
                            // before the division.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only on change caps the progress posts at about one per
                            // percent rather than one per 8 KB buffer.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadProgress(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Both streams are closed even when a read or write throws, so the partial
                        // file is released and the next download resumes from its length.
                        out.close();
                        in.close();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    error(listener, String.valueOf(e.getMessage()));
                } finally {
                    // Closing the response frees the connection whichever path returned above.
                    response.close();
                }
            }
        });
    }

    /**
     * Clearing the field lets download() start a fresh call.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void error(final DownloadListener listener, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError(message);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
