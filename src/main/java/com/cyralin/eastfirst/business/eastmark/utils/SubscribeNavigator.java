/*
 * Starts the account page with the account's id, name and subscribe state as extras;
 * EastMarkPresenter reads the id back under east_id.
 */
package com.cyralin.eastfirst.business.eastmark.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCentreActivity;

/**
 * Opens a DongFangHao account's page (EastMarkCentreActivity) with the extras it reads: east_id,
 * east_name and east_subscri_state.
 */
public class SubscribeNavigator {

    public static void navigate(Activity activity, DongFangHaoSubscribeSecondLevelInfo info) {
        // isdy 1 means subscribed; any other value opens the page as not subscribed.
        navigate(activity, info.getId(), info.getName(), info.getIsdy() == 1);
    }

    public static void navigate(Activity activity, String id, String name, boolean subscribed) {
        Intent intent = new Intent(activity, EastMarkCentreActivity.class);
        intent.putExtra("east_id", id);
        intent.putExtra("east_name", name);
        // The state goes in as a boolean extra, so the page must read it back as a boolean.
        intent.putExtra("east_subscri_state", subscribed);
        activity.startActivity(intent);
    }
}
