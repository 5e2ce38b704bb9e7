/*
 * Stand-in for the WeChat OpenSDK's digest helper (not served by the registries used here):
 * the MD5 of some bytes as lower-case hex.
 */
package com.tencent.mm.opensdk.utils;

import java.security.MessageDigest;

public class MD5 {

    public static String getMessageDigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
