package com.cyralin.eastfirst.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Text encodings the requests and replies use: URL encoding in UTF-8 for keywords sent and words
 * received, and UTF-8 text for messages shown.
 */
public class CharsetUtil {
    private static final String UTF_8 = "UTF-8";

    /**
     * URL-encodes text in UTF-8; null stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Decodes URL-encoded UTF-8 text; text that is not validly encoded is returned as it is.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The text as GBK gives it back (a channel's name_gbk); null stays null.
     */
    public static String toGbk(String text) {
        if (text == null) {
            return null;
        }
        Charset gbk = Charset.forName("GBK");
        return new String(text.getBytes(gbk), gbk);
    }

    /**
     * URL-encodes a channel name in UTF-8 for the channel upload.
     */
    public static String encodeNameUtf8(String name) {
        return encode(name);
    }

    /**
     * URL-encodes a channel's name_gbk in GBK for the channel upload; null stays null.
     */
    public static String encodeNameGbk(String name) {
        if (name == null) {
            return null;
        }
        try {
            return URLEncoder.encode(name, "GBK");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /**
     * The text as UTF-8 gives it back, for messages shown to the user.
     */
    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        Charset utf8 = Charset.forName(UTF_8);
        return new String(text.getBytes(utf8), utf8);
    }
}
