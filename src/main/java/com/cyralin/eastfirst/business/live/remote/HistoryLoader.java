/*
 * Pages through a user's live history with a server-supplied cursor, reports to a
 * LiveRoomListPresenter, and forwards history deletions to the SDK. The cursor starts empty for
 * the first page and is replaced by each response's colparam. It becomes null once the server
 * returns no further cursor. After that, loadHistory answers locally with a null result and makes
 * no network call.
 */
package com.cyralin.eastfirst.business.live.remote;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.view.LiveRoomListPresenter;

import okhttp3.Response;

public class HistoryLoader {

    private LiveRoomListPresenter callback;
    /**
     * "" requests the first page; null means the end was reached.
     */
    private String cursor = "";

    public HistoryLoader(LiveRoomListPresenter callback) {
        this.callback = callback;
    }

    public void loadHistory(int status, final String userId) {
        if (cursor == null) {
            if (callback != null) {
                callback.onHistoryLoaded(null);
            }
            return;
        }
        GXLiveManager.getHistory(userId, status, cursor, 20, new StringCallback() {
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
                        LiveHistoryInfo info = new Gson().fromJson(json, LiveHistoryInfo.class);
                        // Example: colparam "abc" stores "abc" for the next call. A colparam of ""
                        // or null stores null, which ends paging. A null info throws here and is
                        // reported as onLoadFailed.
                        cursor = "".equals(info.getColparam()) ? null : info.getColparam();
                        callback.onHistoryLoaded(info);
                    } catch (Exception e) {
                        callback.onLoadFailed();
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * All arguments are forwarded to the SDK as given. The SDK's response does not reach the
     * presenter.
     */
    public void deleteHistory(final String userId, int status, int id, final String deletedIdListKey) {
        GXLiveManager.deleteHistory(userId, status, id, deletedIdListKey, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {

            }

            @Override
            public void onResponse(String s) {

            }
        });
    }

    public String getCursor() {
        return cursor;
    }
}
