// Stand-in for the live SDK's text helper (the SDK is not served by any registry).
package com.gx.dfttsdk.live.core_framework.util.text;

import java.util.regex.Pattern;

public class StringHelper {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /** Splits on the literal separator; null for a null text. */
    public static String[] split(String s, String separator) {
        return s == null ? null : s.split(Pattern.quote(separator));
    }
}
