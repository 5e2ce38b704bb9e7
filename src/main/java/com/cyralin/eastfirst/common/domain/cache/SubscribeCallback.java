/*
 * Callback that gets a SubscribeFirstLevelInfo list on success, or a bare failure signal.
 */
package com.cyralin.eastfirst.common.domain.cache;

import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeFirstLevelInfo;

import java.util.ArrayList;

public interface SubscribeCallback {
    void onSuccess(ArrayList<SubscribeFirstLevelInfo> topList);
    void onFailure();
}
