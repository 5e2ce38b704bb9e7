package com.cyralin.eastfirst.business.eastlive.pay.bean;

/**
 * 充值流程事件：1 完成，2 取消，3 返回
 */
public class PayEventType {

    private final int flag;

    public PayEventType(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
