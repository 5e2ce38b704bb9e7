/*
 * A singleton that parses a WebGL description in JSON into a model and fetches the package cache
 * record through ApkCacheLoader.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sh.sdk.shareinstall.core.apk.CacheRecord;
import com.sh.sdk.shareinstall.model.WebGLModel;

import org.json.JSONObject;

/**
 * 获取指纹缓存数据封装工具类
 */
public class WebGlInfoManager {

    private static WebGlInfoManager instance = null;
    private WebGlInfoManager() {}

    /**
     * Creates the instance on first use, and takes the lock only while the instance is still null.
     */
    public static WebGlInfoManager getInstance() {
        if (null == instance) {
            synchronized (WebGlInfoManager.class) {
                if (null == instance) {
                    instance = new WebGlInfoManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public WebGLModel parseWebGlInfo(String jsonStr) {
        try {
            WebGLModel model = new WebGLModel();
            JSONObject jsonObject = new JSONObject(jsonStr);

            String context = jsonObject.optString("context");
            String version = jsonObject.optString("version");
            String vendor = jsonObject.optString("vendor");
            String slVersion = jsonObject.optString("sl_version");
            String textureSize = jsonObject.optString("max_texture_size");
            String renderer = jsonObject.optString("renderer");

            model.setContext(context);
            model.setVersion(version);
            model.setVendor(vendor);
            model.setSlVersion(slVersion);
            model.setMaxTextureSize(textureSize);
            model.setRenderer(renderer);
            return model;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public CacheRecord getCacheRecord(Context context) {
        // Returns null when the package path cannot be read, following ApkCacheLoader.
        return ApkCacheLoader.loadCache(context.getApplicationContext());
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
