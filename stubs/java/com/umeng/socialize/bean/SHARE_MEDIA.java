/*
 * Stand-in for the UMeng share SDK (not served by any registry): the platforms the app shares
 * to through it, each with the package of its app.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WHATSAPP("com.whatsapp"),
    LINE("jp.naver.line.android");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
