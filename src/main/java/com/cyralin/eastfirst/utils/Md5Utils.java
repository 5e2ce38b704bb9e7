/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, with variants that upper-case
 * it or keep only its middle sixteen characters; each variant returns null if MD5 is unavailable.
 */
package com.cyralin.eastfirst.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密
 */

public class Md5Utils {

    public static String md5(String string) {
        String res = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] resBytes = messageDigest.digest(string.getBytes());
            StringBuffer sb = new StringBuffer();
            for(byte resByte : resBytes){
                // Masking with 0xFF maps a negative byte into 0 to 255, and the padding keeps two
                // digits per byte, e.g. 10 becomes "0a", so the 16-byte digest always yields 32
                // characters.
                int b = resByte & 0xFF;
                if (b < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b));
            }
            res = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String md5Upper(String str) {
        String res = md5(str);
        if(res != null) {
            return res.toUpperCase();
        }else {
            return res;
        }
    }

    /**
     * Characters 8 to 23 of the 32-character hex string are its middle 16, which correspond to
     * digest bytes 4 to 11.
     */
    public static String md5Middle16Upper(String str) {
        String res = md5(str);
        if(res != null) {
            return res.toUpperCase().substring(8, 24);
        }else {
            return res;
        }
    }

    public static  String md5Middle16(String str){
        String res = md5(str);
        if(res != null) {
            return res.substring(8, 24);
        }else {
            return res;
        }
    }
}
