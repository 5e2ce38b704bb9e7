/*
 * Singleton that uploads one local file in two asynchronous steps. fetchUploadToken posts the file
 * extension and a type to the token endpoint. When the reply holds a token, sliceUpload hands the
 * file to the FileUploader slice uploader, and the outcome reaches the caller's UploadCallback as
 * onSuccess, onFailure or onProgress2. uploadUrl is instance state shared by every upload: a reply
 * carrying puturl replaces it, and sliceUpload reads it when the upload starts.
 */
package com.gx.dfttsdk.sdk.live.common.resource;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.listener.SliceUploaderListener;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.request.PostRequest;
import com.gx.dfttsdk.live.core_framework.util.text.StringHelper;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.net.ApiUrls;
import com.gx.dfttsdk.sdk.live.common.net.callback.JsonCallbackCtx;

import okhttp3.Response;
import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传工具类
 */
public class FileUploadManager {
    /**
     * 默认的上传地址
     */
    private String defaultUploadUrl = "http://upload.example";
    /**
     * 上传地址
     */
    private String uploadUrl = defaultUploadUrl;

    private ArrayList<Type> types = new ArrayList<>();

    private static FileUploadManager instance;
    private LinkedList<String> pathQueue = new LinkedList<>();

    private FileUploadManager() {

    }

    /**
     * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager();
                }
            }
        }
        return instance;
    }


    /**
     * 文件上传
     *
     * @param activity 上传的调用上下文
     * @param filePath 待上传文件的地址
     * @param callback 上传结果
     */
    public void upload(final Activity activity, String filePath, UploadCallback callback) {
        // The type defaults to "1" here, and the token request and the final onSuccess both carry
        // that value.
        fetchUploadToken(activity, filePath, "1", callback);
    }


    /**
     * 获取文件上传的Token
     *
     * @param activity 上传的调用上下文
     * @param filePath 待上传文件的地址
     */
    public void fetchUploadToken(final Activity activity, final String filePath, final String type, final UploadCallback callback) {
        //按"."分割文件路径,取最后一段作为扩展名
        String[] arry = StringHelper.split(filePath, ".");
        // A path needs at least one '.' for an extension: "/sdcard/a.jpg" splits into "/sdcard/a"
        // and "jpg" and sends ext "jpg". A path without a dot, or a null split result, fails at
        // once with "illegal filePath!!!" and no request is made.
        if (arry != null && arry.length > 1) {
            String ex = arry[arry.length - 1];
            ((PostRequest) OkHttpUtils.post(ApiUrls.UPLOAD_TOKEN).tag(activity).params("ext", ex, new boolean[0])
                    .params("type", StringHelper.isEmpty(type) ? "1" : type, new boolean[0]))
                    .execute(new JsonCallbackCtx<String>() {
                        // The reply body is handled in onResponse below; this hook does nothing.
                        @Override
                        public void onSuccess(String jsonObject, Call call, Response response) {

                        }

                        @Override
                        public void onError(String code, String msg, Call call, @Nullable Response response, @Nullable Exception exception) {
                            // Only the exception reaches the caller, and code and msg are dropped;
                            // String.valueOf turns a missing exception into the text "null".
                            callback.onFailure(String.valueOf(exception));

                        }

                        @Override
                        public void onResponse(Response response, String object) {
                            JSONObject result;
                            try {
                                // Parses the raw body. A body that is not JSON, or that has no
                                // token key, is passed back unchanged through onFailure, and no
                                // upload starts.
                                result = new JSONObject(object);
                                if (result.has("token")) {
                                    String uploaderToken = result.getString("token");
                                    if (result.has("puturl")) {
                                        String host = result.getString("puturl");
                                        // An empty puturl falls back to defaultUploadUrl; a reply
                                        // without the key leaves uploadUrl as the last upload set
                                        // it.
                                        uploadUrl = StringHelper.isEmpty(host) ? defaultUploadUrl : host;
                                    }
                                    // The slice upload is started only from here, once a token
                                    // exists.
                                    sliceUpload(activity, uploaderToken, filePath, type, callback);

                                } else {
                                    callback.onFailure(object);

                                }
                            } catch (JSONException e) {
                                callback.onFailure(object);

                            }

                        }

                    }.setShowToast(false));
        } else {
            callback.onFailure("illegal filePath!!!");

        }

    }

    /**
     * 分片上传
     *
     * @param uploaderToken 上传token
     * @param filePath      上传文件path
     * @param callback      上传回调
     */
    private void sliceUpload(final Activity activity, String uploaderToken, final String filePath, final String type, final UploadCallback callback) {
        // Logs the path and host, with the token masked.
        Logger.verbose("uploaderToken>>***" + "\nfilePath>>" + filePath + "\nUPLOAD_URL>>" + uploadUrl);
        //设置自定义上传域名
        FileUploader.setUploadUrl(uploadUrl);
        FileUploader.sliceUpload(activity,
                uploaderToken,
                new File(filePath),
                null, new SliceUploaderListener() {
                    @Override
                    public void onSliceUploadSucceed(JSONObject jsonObject) {
                        Logger.info(jsonObject);
                        if (jsonObject != null) {
                            try {
                                // A success reply must hold both fname and url, which reach the
                                // caller as localFileUrl and netFileUrl together with the type. A
                                // missing key turns into onFailure carrying the reply text.
                                callback.onSuccess(jsonObject.getString("fname"), jsonObject.getString("url"), type);
                            } catch (JSONException e) {
                                callback.onFailure(jsonObject.toString());
                            }
                        } else {
                            callback.onFailure("jsonObject = null");
                        }
                    }

                    @Override
                    public void onSliceUploadFailured(HashSet<String> operationMessage) {
                        Logger.info("operationMessage>>" + operationMessage);
                        // The set of failure messages is reported as its toString text, or as a
                        // fixed message when the set is null.
                        callback.onFailure(operationMessage == null ? "operationMessage = null!!!" : operationMessage.toString());
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Progress is a float fraction: 512 of 2048 bytes gives 0.25. Because this
                        // is float division, a totalSize of 0 yields NaN or Infinity instead of
                        // throwing.
                        callback.onProgress2(bytesWritten * 1.0f / totalSize * 1.0f, bytesWritten, totalSize);
                    }
                }

        );

    }

    /**
     * Result hooks for one upload, which every call path invokes without a null check, so callers
     * must pass one; onFailure and onSuccess must be implemented, while onProgress2 is optional
     * and empty by default.
     */
    public static abstract class UploadCallback {
        public abstract void onFailure(String msg);

        public abstract void onSuccess(String localFileUrl, String netFileUrl, String type);

        public void onProgress2(float progress, long bytesWritten, long totalSize) {
        }
    }
}
