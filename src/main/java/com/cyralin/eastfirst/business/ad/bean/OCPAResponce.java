package com.cyralin.eastfirst.business.ad.bean;

/**
 * Reply of the conversion report (ApiService.postConversion); ret "0" means accepted.
 */
public class OCPAResponce {

    private String ret;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
