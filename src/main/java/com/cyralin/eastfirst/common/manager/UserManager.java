package com.cyralin.eastfirst.common.manager;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.record.AdRecordManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;

/**
 * Keeps what the user was served: the ads of a reply that a newer reply replaces go to the ad
 * records as shown (type 2).
 */
public class UserManager {
    private static UserManager instance;
    private final Context context;

    private UserManager(Context context) {
        this.context = context;
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    public void processInformation(InformationEntity info) {
        if (info != null && info.getData() != null && !info.getData().isEmpty()) {
            AdRecordManager.getInstance(context).saveAds(info.getData(), 2);
        }
    }
}
