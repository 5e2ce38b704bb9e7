package com.cyralin.eastfirst.config;

/**
 * Which news page is shown and which was shown before it (reported with logins), and whether
 * an update dialog may be shown now (off while one is on screen).
 */
public class PageState {

    public static final String nullPage = "null";
    public static final String subscribePage = "subscribe";

    private static String currentPage = nullPage;
    private static String previousPage = nullPage;
    private static boolean enabled = true;

    public static String getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(String page) {
        currentPage = page;
    }

    public static String getPreviousPage() {
        return previousPage;
    }

    public static void setPreviousPage(String page) {
        previousPage = page;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
