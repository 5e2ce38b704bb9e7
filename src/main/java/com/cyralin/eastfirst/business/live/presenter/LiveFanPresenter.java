/*
 * Connects the follow-list screen to FollowManager. Page loads and follow toggles go to the
 * manager, and its FollowView callbacks are forwarded to LiveFanView. The paging state lives in
 * the manager; this class only reads the current page number.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastfirst.business.live.remote.FollowManager;
import com.cyralin.eastfirst.business.live.view.FollowView;
import com.cyralin.eastfirst.business.live.view.LiveFanView;

/**
 * 关注列表：分页加载与关注/取消关注
 */
public class LiveFanPresenter implements FollowView {

    private final LiveFanView view;
    private final FollowManager manager;

    public LiveFanPresenter(LiveFanView view) {
        this.view = view;
        this.manager = new FollowManager(this);
    }

    public void loadFans(String accid) {
        // 只有第一页显示加载框
        if (manager.getPage() == 1) {
            view.showLoading();
        }
        manager.loadFollowList(accid);
    }

    /**
     * @param action 0 取消关注，1 关注
     */
    public void changeFollow(int action, String hostid, int position) {
        // The list position passes through unchanged, so the matching onFollowSuccess or
        // onFollowFailed can tell the view which row to update.
        manager.followOrCancel(action, hostid, position);
    }

    @Override
    public void onLoadFailed() {
        view.hideLoading();
        view.onLoadFailed();
    }

    @Override
    public void onListLoaded(LiveFanInfo info) {
        view.hideLoading();
        view.onFansLoaded(info);
    }

    @Override
    public void onFollowSuccess(int position) {
        view.onFollowChanged(position);
    }

    @Override
    public void onFollowFailed(int position) {
        view.onFollowFailed(position);
    }
}
