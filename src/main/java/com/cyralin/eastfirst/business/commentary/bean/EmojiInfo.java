package com.cyralin.eastfirst.business.commentary.bean;

/**
 * One emoji of the input panel: the text it stands for in a comment and its image.
 */
public class EmojiInfo {
    private String name;
    private int resId;

    public EmojiInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
