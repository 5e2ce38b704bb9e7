/*
 * Profile-editing screen callbacks: a loading indicator, the uploaded picture URL or a failure,
 * and the save result or a failure.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

/**
 * 直播个人资料编辑界面
 */
public interface LiveCenterView {

    void showLoading();

    void hideLoading();

    void onUploadSuccess(String picUrl);

    void onUploadFailure();

    void onSaveResult(LiveCenterInfo info);

    void onSaveFailure();
}
