/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). It keeps the state a
 * device-side SDK keeps: the client id it was given (one per install, kept in the app's
 * preferences), the alias and tags bound to it, and the feedback sent for each message. It reaches
 * no push server: the client id is handed to the app's registered intent service when initialize
 * runs, as the SDK does once it has registered.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_sdk";
    private static final int MAX_TAGS = 200;

    private static PushManager instance;

    private Class<? extends GTIntentService> intentService;
    private String alias;
    private final List<String> tags = new ArrayList<String>();
    private final List<String> feedback = new ArrayList<String>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        String cid = clientId(context, true);
        if (intentService != null) {
            Intent intent = new Intent(context, intentService);
            intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, cid);
            context.startService(intent);
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (clientId(context, false) != null) {
            Intent intent = new Intent(context, service);
            intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(context, false));
            context.startService(intent);
        }
    }

    /**
     * Null until initialize has run on this install.
     */
    public String getClientid(Context context) {
        return clientId(context, false);
    }

    public boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.length() == 0 || clientId(context, false) == null) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /**
     * 0 on success, 20001 when more than 200 tags are given.
     */
    public int setTag(Context context, Tag[] tagArray, String sn) {
        if (tagArray.length > MAX_TAGS) {
            return 20001;
        }
        tags.clear();
        for (Tag tag : tagArray) {
            tags.add(tag.getName());
        }
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        feedback.add(Arrays.asList(taskId, messageId, String.valueOf(actionId)).toString());
        return true;
    }

    private static String clientId(Context context, boolean create) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null && create) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }
}
