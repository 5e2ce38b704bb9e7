/*
 * Loads a user's fan list from the live SDK in pages of 20 and hands each parsed page to a
 * FanListView. The loader keeps the next page number itself and advances it on each delivered
 * response, so repeated loadFans calls move forward through the list.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.view.FanListView;

import okhttp3.Response;

public class FanListLoader {

    private FanListView callback;
    /**
     * 1-based page that the next loadFans call requests.
     */
    private int page = 1;

    public FanListLoader(FanListView callback) {
        this.callback = callback;
    }

    public void loadFans(final String userId) {
        GXLiveManager.getFansList(userId, page, 20, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onResponse(String json) {
                if (callback != null) {
                    try {
                        // Advanced before parsing, so a response that fails to parse still moves
                        // to the next page. With a null callback nothing runs, and the page stays
                        // where it was.
                        page++;
                        LiveFanInfo info = new Gson().fromJson(json, LiveFanInfo.class);
                        callback.onFansLoaded(info);
                    } catch (Exception e) {
                        callback.onLoadFailed();

                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public int getPage() {
        return page;
    }
}
