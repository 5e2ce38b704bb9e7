package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;

import retrofit2.Callback;

/**
 * Requests of the invite rewards page: the page's data (commission and gift bags), taking the
 * commission, and taking one gift bag by its invitation number.
 */
public class GetInviteFriendBonusModel {

    public void getInviteFriendBonus(Context context, String accid, Callback<InviteFriendBonusEntity> callback) {
        RetrofitFactory.createService(ApiService.class)
                .postInviteBonus(AppConstants.URL_COMMISSION, accid).enqueue(callback);
    }

    public void getBonus(Context context, String accid, Callback<GetBonusEntity> callback) {
        RetrofitFactory.createService(ApiService.class)
                .postBonusEntity(AppConstants.URL_COMMISSION_TAKE, accid).enqueue(callback);
    }

    public void getGiftBag(Context context, String accid, String invitationNum, Callback<GetGiftBagEntity> callback) {
        RetrofitFactory.createService(ApiService.class)
                .postGiftBag(AppConstants.URL_COMMISSION_TAKE_PRESENT, accid, invitationNum).enqueue(callback);
    }
}
