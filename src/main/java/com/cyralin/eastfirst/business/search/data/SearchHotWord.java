package com.cyralin.eastfirst.business.search.data;

/**
 * One typing suggestion: the text shown and the word searched for, both encoded as the server
 * sends them until the presenter decodes them.
 */
public class SearchHotWord {
    private String display_word;
    private String word;

    public String getDisplay_word() {
        return display_word;
    }

    public void setDisplay_word(String display_word) {
        this.display_word = display_word;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
