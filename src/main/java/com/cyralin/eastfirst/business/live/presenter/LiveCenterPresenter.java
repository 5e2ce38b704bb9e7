/*
 * Sits between the profile-editing screen and ProfileEditor. save and uploadImage show the loading
 * indicator and hand the work to the editor, which reports back through the ProfileView callbacks
 * this class implements. Each callback hides the indicator before it passes the outcome to the
 * view, so the indicator stays up until the editor calls one of them.
 */
package com.cyralin.eastfirst.business.live.presenter;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.remote.ProfileEditor;
import com.cyralin.eastfirst.business.live.view.LiveCenterView;
import com.cyralin.eastfirst.business.live.view.ProfileView;

/**
 * 直播个人资料：上传头像、保存资料
 */
public class LiveCenterPresenter implements ProfileView {

    private final LiveCenterView view;
    private final ProfileEditor editor;

    public LiveCenterPresenter(LiveCenterView view) {
        this.view = view;
        // The editor gets this presenter as its callback target, so its results arrive at the
        // overrides below.
        this.editor = new ProfileEditor(this);
    }

    public void save(LiveUserInfo userInfo) {
        view.showLoading();
        editor.updateUserInfo(userInfo);
    }

    public void uploadImage(String base64Data, String suffix, String accid) {
        view.showLoading();
        editor.uploadImage(base64Data, suffix, accid);
    }

    @Override
    public void onImageUploaded(String src) {
        view.hideLoading();
        view.onUploadSuccess(src);
    }

    @Override
    public void onUploadFailed() {
        view.hideLoading();
        view.onUploadFailure();
    }

    @Override
    public void onUpdateFailed() {
        view.hideLoading();
        view.onSaveFailure();
    }

    @Override
    public void onProfileUpdated(LiveCenterInfo info) {
        view.hideLoading();
        view.onSaveResult(info);
    }
}
