package com.cyralin.eastfirst.business.eastlive.view;

/**
 * 直播间界面的加载状态
 */
public interface EastLiveView {

    void showLoading(boolean show);
}
