/*
 * Holds the apprentice-list head as an immutable value: all six fields are final and set once by
 * the constructor, and only history, today and num have getters.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * The head of the apprentice list: the master (null when none) and the earnings from apprentices.
 */
public class MyTuerHeaderInfo {

    /**
     * May be null; this class never dereferences it, so a null passes through unchecked.
     */
    private final MasterInfo master;
    private final String history;
    private final String today;
    private final String yestoday;
    private final String num;
    private final String url;

    public MyTuerHeaderInfo(MasterInfo master, String history, String today, String yestoday,
                            String num, String url) {
        this.master = master;
        this.history = history;
        this.today = today;
        this.yestoday = yestoday;
        this.num = num;
        this.url = url;
    }

    public String getHistory() {
        return history;
    }

    public String getToday() {
        return today;
    }

    public String getNum() {
        return num;
    }
}
