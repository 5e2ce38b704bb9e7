package com.cyralin.eastfirst.business.search.data;

import java.util.List;

/**
 * The hot search keywords, decoded by Gson.
 */
public class HotkeyWordsInfo {
    private List<String> ret;

    public List<String> getRet() {
        return ret;
    }
}
