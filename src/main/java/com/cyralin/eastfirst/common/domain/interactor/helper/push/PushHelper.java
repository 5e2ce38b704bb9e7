/*
 * Sets up Getui push once per process and refreshes per-call settings. A lazily created singleton
 * holds the application context. init registers the SDK services on first use, then binds the
 * device uid as alias and applies the stored notification limit. initOnce only registers. setTags
 * forwards tag names to the SDK and logs the outcome.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.view.activity.GetuiPushHelpActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 推送初始化代码帮助类， 负责推送所有初始化操作
 */
public class PushHelper {
    public static final String TAG_KEY = "push_set_tag_key";

    /**
     * Preference key read by init for the notification limit. It defaults to 2 when absent.
     */
    public static final String LIMIT_NUM_KEY = "push_limit_num";

    private static PushHelper instance;

    private Context context;

    private String alias;
    private boolean initialized = false;

    private PushHelper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation. Only the first caller's context is used, and it is converted to the
     * application context so no Activity is retained.
     */
    public static PushHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化，可以多次被调用，注册只执行一次，每次都会绑定别名和设置通知数量上限
     */
    public void init() {
        // Below Gingerbread nothing happens and initialized stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (!initialized) {
                registerPushServices();
                initialized = true;
            }
            //绑定别名
            bindAlias2(DeviceUtils.getUid(context));
            // Runs on every init call, so a changed stored limit takes effect the next time init
            // is called.
            setPushLimit(EastnewsPrefs.getInt(context, LIMIT_NUM_KEY, 2));
        }
    }

    /**
     * 设置本地推送相关的参数
     */
    public void setPushLimit(int limitNum) {
        // Values below 2 become 2 and values above 20 also fall back to 2. For example, 1→2, 10→10
        // and 25→2.
        limitNum = limitNum >= 2 ? limitNum:2;//默认设置为最小2条通知
        limitNum = limitNum <= 20 ? limitNum:2;
        GetuiRecommendIntentService.notificationLimit = limitNum;
    }

    /**
     * 初始化一次
     */
    public void initOnce() {
        // Unlike init, this binds no alias and leaves notificationLimit unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (!initialized) {
                registerPushServices();
                initialized = true;
            }
        }
    }

    /**
     * 注册推送必要的相关服务
     */
    private void registerPushServices() {
        if (context != null) {
            try {
                // registerPushActivity is looked up by name and made accessible before the call.
                // Any failure is printed and ignored, so SDK initialization below still runs.
                Method registerPushActivity = PushManager.class.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
                registerPushActivity.setAccessible(true);
                registerPushActivity.invoke(PushManager.getInstance(), context.getApplicationContext(), GetuiPushHelpActivity.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            PushManager.getInstance().initialize(context.getApplicationContext(), GetuiRecommendService.class);
            // Routes SDK callbacks to GetuiRecommendIntentService, which depends on the limit set
            // by setPushLimit.
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiRecommendIntentService.class);
        }
    }

    /**
     *
     * @param keyList 设置标签列表
     */
    public void setTags(List<String> keyList) {
        // Null or empty lists return before any SDK call.
        if (keyList == null || keyList.size() == 0) {
            return;
        }
        Tag[] tags = new Tag[keyList.size()];
        for (int i = 0; i < keyList.size(); i++) {
            Tag tag = new Tag();
            tag.setName(keyList.get(i));
            tags[i] = tag;
        }
        // The current time in milliseconds serves as the string passed with this request.
        int setTagResult = PushManager.getInstance().setTag(context, tags, System.currentTimeMillis() + "");
        String message = "设置标签失败,未知异常";
        // The result code only selects a log message. Callers get no result, and codes without a
        // case keep the generic failure text.
        switch (setTagResult) {
            case 0:
                message = "设置标签成功";
                break;
            case 20001:
                message = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                message = "设置标签失败, 频率过快, 两次间隔应大于1s";
                break;
            case 20003:
                message = "设置标签失败, 标签重复";
                break;
            case 20004:
                message = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                message = "设置标签失败, 未知异常";
                break;
            case 20006:
                message = "设置标签失败, tag 为空";
                break;
            case 20008:
                message = "还未登陆成功";
                break;
            case 20009:
                message = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                message = "已存 tag 超过限制";
                break;
            default:
                break;
        }
        Log.d("push", message);
    }


    /**
     * 绑定别名
     */
    private void bindAlias2(String userId) {
        // A null uid leaves the previous alias in place and skips binding.
        if (userId != null) {
            //保存别名并绑定
            this.alias = userId;
            PushManager.getInstance().bindAlias(context, alias);
        }
    }

}
