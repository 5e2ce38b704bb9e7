/*
 * Registers the device with the push helper once per process and assigns it server-chosen push
 * tags. fetchPushTags sends this device's Android ID to the push-config API, takes the name of the
 * first returned item and hands it to addTag. addTag builds a tag from the configured prefix, the
 * app version and that name. postTag calls the tag URL with the push client id, merges the new tag
 * with the tags the server returns and passes the list to the push helper. Both requests run
 * asynchronously through Retrofit callbacks.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hktoutiao.toutiao.R;
import com.igexin.sdk.PushManager;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.push.PushConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.push.PushHelper;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushUtil {
    private static final String TAG = "PushUtil";

    public static boolean initialized = false;

    /**
     * The synchronized check of initialized makes repeated calls register only once; the flag is
     * set after registration returns.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            registerPush(context);
            initialized = true;
        }
    }


    public static synchronized boolean isInitialized() {
        return initialized;
    }

    private static void registerPush(Context context) {
        // The application context from CommonUtils is used, not the context argument.
        initPushHelper(CommonUtils.getContext());
    }

    private static void initPushHelper(Context context) {
        PushHelper pushHelper = PushHelper.getInstance(context);
        pushHelper.init();
    }

    public static void fetchPushTags() {
        String androidId = DeviceInfo.getAndroidId();
        ApiService pushService = RetrofitFactory.createService(ApiService.class);
        Call<PushConfig> call = pushService.getPushConfig(AppConstants.qidGroupUrl, androidId);
        call.enqueue(new Callback<PushConfig>() {
            @Override
            public void onResponse(Call<PushConfig> call, Response<PushConfig> response) {
                if (response == null)
                    return;
                PushConfig fetchedConfig = response.body();
                // Only a body whose code is the string "0" counts as success; any other code, a
                // missing body or an empty item list leaves tags unchanged.
                if (fetchedConfig == null || !"0".equals(fetchedConfig.getCode())) {
                    return;
                }
                List<PushConfig.PushConfigItem> items = fetchedConfig.getItems();
                if (items == null || items.size() <= 0)
                    return;
                // 只读取第一个
                PushConfig.PushConfigItem item1 = items.get(0);
                if (item1 == null)
                    return;
                String NewQID = item1.getName();
                addTag(NewQID);

            }

            @Override
            public void onFailure(Call<PushConfig> call, Throwable t) {

            }
        });

    }

    public static void addTag(String tagSuffix) {
        if (!TextUtils.isEmpty(tagSuffix)) {
            String tagPrefix = AppConfig.tagPrefix;
            // Dots in the version become underscores, so version 1.2.3 with suffix A gives the
            // prefix followed by "1_2_3__A".
            String tagApkVersion = DeviceInfo.getVersion().replace('.', '_');
            postTag(tagPrefix + tagApkVersion + "__" + tagSuffix, 1);
        }
    }

    private static void postTag(final String newTag, final int withReturn) {
        ApiService pushService = RetrofitFactory.createService(ApiService.class);
        String url = CommonUtils.getString5(R.string.tag_url);
        if (TextUtils.equals(AppConfig.appTypeId, "TTKB")) {
        }

        // The push client id is added as a query parameter, joined with & when the URL already has
        // a query and with ? otherwise.
        if (url.contains("?")) {
            url += "&cid=" + PushManager.getInstance().getClientid(CommonUtils.getContext());
        } else {
            url += "?cid=" + PushManager.getInstance().getClientid(CommonUtils.getContext());
        }
        Log.d("push", "" + url);
        Call<ResponseBody> call = pushService.getPlain(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> mResponse) {
                if (mResponse != null && mResponse.body() != null) {
                    try {
                        ResponseBody body = mResponse.body();
                        JSONObject jsonObject = new JSONObject(body.string());
                        String result = jsonObject.optString("result", "");
                        // On result "0" the new tag goes first, then each server tag that does not
                        // contain "tag_"; setTags runs only when the response has a tags array, so
                        // without one the new tag is not applied.
                        if (result.equals("0")) {

                            JSONArray myJsonArray = jsonObject.optJSONArray("tags");
                            List<String> tags = new ArrayList<String>();
                            tags.add(newTag);
                            if (myJsonArray != null) {
                                for (int i = 0; i < myJsonArray.length(); i++) {
                                    String string = myJsonArray.getString(i);
                                    if (string != null && !string.contains("tag_"))// 过滤掉含 tag_ 的标签
                                        tags.add(string);
                                }
                                Log.d("push", jsonObject.toString() + " :" + newTag + " :" + tags.toString());
                                PushHelper.getInstance(CommonUtils.getContext()).setTags(tags);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // 失败后延迟重试一次
                if (withReturn > 0) {
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postTag(newTag, 0);
                        }
                    }, 2000);
                }
            }
        });
    }
}
