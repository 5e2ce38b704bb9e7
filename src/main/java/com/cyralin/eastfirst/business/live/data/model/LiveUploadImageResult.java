/*
 * Holds an int stat and the src string, each read through a getter.
 */
package com.cyralin.eastfirst.business.live.data.model;

/**
 * 头像上传结果：stat 0 成功，src 为图片地址
 */
public class LiveUploadImageResult {

    private int stat;
    private String src;

    public int getStat() {
        return stat;
    }

    public String getSrc() {
        return src;
    }
}
