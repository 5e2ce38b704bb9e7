package com.cyralin.common.util.format;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reading numbers and times out of the text the servers send, and checking and cleaning text
 * the user types (phone numbers, nicknames).
 */
public class NumberUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The whole number the text holds, or 0 when it holds none. */
    public static int toInt(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * A time in milliseconds from a timestamp in seconds or milliseconds, or from a
     * "yyyy-MM-dd HH:mm:ss" date; 0 when the text is none of these.
     */
    public static long parseTimestamp(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        String value = text.trim();
        try {
            long number = Long.parseLong(value);
            return number < 100000000000L ? number * 1000 : number;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    /** The text, or "" for null. */
    public static String format(String text) {
        return text == null ? "" : text;
    }

    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * The url with its spaces and non-ASCII characters percent-encoded; its parts ("/", ".", "?")
     * stay as they are.
     */
    public static String encodeUrl(String url) {
        if (url == null) {
            return "";
        }
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > ' ' && c < 0x7f) {
                encoded.append(c);
            } else {
                try {
                    encoded.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                } catch (Exception e) {
                    encoded.append(c);
                }
            }
        }
        return encoded.toString();
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** The length of a nickname, where a Chinese character counts as two. */
    public static int countCharacters(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += isChinese(text.charAt(i)) ? 2 : 1;
        }
        return count;
    }

    /** A nickname keeps only Chinese characters, letters, digits and "_". */
    public static String sanitizeNickname(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c) || Character.isLetterOrDigit(c) && c < 128 || c == '_') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }
}
