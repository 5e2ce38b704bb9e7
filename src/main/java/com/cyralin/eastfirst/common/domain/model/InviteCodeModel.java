package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import retrofit2.Callback;

/**
 * Asks the servers whether the signed-in user may still type a friend's invite code, and what
 * the invite and binding a phone bring.
 */
public class InviteCodeModel {

    public void canTypeCode(Callback<InviteFriendNewCheckInfo> callback) {
        RetrofitFactory.createService(ApiService.class)
                .postInviteCheck(AppConstants.URL_CAN_TYPE_MASTER_CODE,
                        LoginHelper.getInstance(CommonUtils.getContext()).getAccid(), DeviceInfo.getChannel(),
                        DeviceInfo.getQid(), DeviceInfo.getVersion(), "android", DeviceInfo.getImei())
                .enqueue(callback);
    }
}
