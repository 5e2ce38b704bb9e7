package com.cyralin.eastfirst.business.eastmark.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;

/**
 * Opens a DongFangHao account's page (EastMarkCentreActivity) with the extras it reads: east_id,
 * east_name and east_subscri_state.
 */
public class SubscribeNavigator {

    /** Named by class name: EastMarkCentreActivity is not in the build yet (area C). */
    private static final String CENTRE_ACTIVITY =
            "com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCentreActivity";

    public static void navigate(Activity activity, DongFangHaoSubscribeSecondLevelInfo info) {
        Intent intent = new Intent();
        intent.setClassName(activity, CENTRE_ACTIVITY);
        intent.putExtra("east_id", info.getId());
        intent.putExtra("east_name", info.getMaintype());
        intent.putExtra("east_subscri_state", info.getIsdy() == 1);
        activity.startActivity(intent);
    }
}
