/*
 * Results from ProfileEditor: the uploaded image's src or an upload failure, then the updated
 * profile or a save failure.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

/**
 * ProfileEditor 的结果回调
 */
public interface ProfileView {

    void onImageUploaded(String src);

    void onUploadFailed();

    void onUpdateFailed();

    void onProfileUpdated(LiveCenterInfo info);
}
