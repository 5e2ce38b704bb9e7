/*
 * Downloads an image on a background thread and saves it as a picture file, then shows a toast
 * saying whether the save worked. saveImage fetches the URL through the raw Retrofit service and
 * writes the body bytes to a new file in the public pictures directory. A write that fails
 * part-way leaves no file behind. Any caught exception ends in the failure toast.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.view.menu;

import android.app.Activity;
import android.os.Environment;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.hktoutiao.toutiao.R;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The detail page's menu actions; saveImage stores a picture of the news in the pictures folder
 * and says whether it was saved.
 */
public class NewsDetailMenu {
    private Activity activity;

    public NewsDetailMenu(Activity activity) {
        this.activity = activity;
    }

    public void saveImage(final String src) {
        // The Retrofit call uses execute(), which blocks until the download ends, so the work runs
        // on its own thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    Response<ResponseBody> response = RetrofitFactory.createRawService(ApiService.class)
                            .getPlain(src).execute();
                    // A non-successful response writes no file, so saved stays false and the
                    // failure message is shown.
                    if (response.isSuccessful()) {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        dir.mkdirs();
                        // The file is named after the current time in milliseconds with a ".jpg"
                        // suffix, for example "1700000000000.jpg".
                        File file = new File(dir, System.currentTimeMillis() + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            out.write(response.body().bytes());
                            out.close();
                            // saved turns true only after both write and close succeed, so the
                            // finally block cleans up when either of them throws.
                            saved = true;
                        } finally {
                            // On the failure path the stream is closed a second time, ignoring
                            // errors, so the partial file can then be deleted.
                            if (!saved) {
                                try {
                                    out.close();
                                } catch (Exception ignored) {
                                }
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after a successful save and after every caught exception, so each call
                // ends in exactly one of the two messages.
                CommonUtils.showToast(activity.getString(saved ? R.string.live_save_success : R.string.live_save_failure));
            }
        }).start();
    }
}
