/*
 * Loads and deletes pages of live rooms through HistoryLoader. It implements the HistoryLoader
 * callback interface of the same simple name and forwards the results to LiveAnchorCallback. The
 * loading flag records whether the last load showed an indicator, so that only such loads hide it.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.remote.HistoryLoader;
import com.cyralin.eastfirst.business.live.view.LiveAnchorCallback;

/**
 * 直播房间列表：type 0 观看记录，1 主播自己的直播
 */
public class LiveRoomListPresenter implements com.cyralin.eastfirst.business.live.view.LiveRoomListPresenter {

    private final LiveAnchorCallback view;
    private final HistoryLoader loader;
    private boolean loading;

    public LiveRoomListPresenter(LiveAnchorCallback view) {
        this.view = view;
        this.loader = new HistoryLoader(this);
    }

    /**
     * 加载下一页
     *
     * @param showLoading 是否显示加载框
     */
    public void loadRooms(int type, String accid, boolean showLoading) {
        // Set on every call, so the flag reflects only the most recent load request.
        loading = showLoading;
        if (showLoading) {
            view.showLoading();
        }
        loader.loadHistory(type, accid);
    }

    public void deleteRooms(String accid, int type, int deleteAll, String key) {
        loader.deleteHistory(accid, type, deleteAll, key);
    }

    @Override
    public void onHistoryLoaded(LiveHistoryInfo info) {
        hideLoading();
        view.onRoomsLoaded(info);
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        view.onLoadFailed();
    }

    /**
     * Hides the indicator at most once per shown load. The flag is cleared first, so a second
     * callback does not call hideLoading again.
     */
    private void hideLoading() {
        if (loading) {
            loading = false;
            view.hideLoading();
        }
    }
}
