package com.cyralin.eastfirst.utils;

/**
 * Third-party nicknames as the account servers keep them: characters outside the basic plane
 * (emoji and the like, stored as surrogate pairs) are dropped.
 */
public class NicknameUtils {

    public static String filter(String nickname) {
        if (nickname == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(nickname.length());
        for (int i = 0; i < nickname.length(); i++) {
            char c = nickname.charAt(i);
            if (!Character.isSurrogate(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
