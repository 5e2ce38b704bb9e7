package com.cyralin.eastfirst.business.eastlive.view;

/**
 * 直播间：礼物已送出、打开充值
 */
public interface LiveRoomView {

    void onGiftSent();

    void openRecharge();
}
