package com.cyralin.eastfirst.business.share.data.model;

/**
 * One sign-in or share platform as a grid cell shows it: its id (the cell's view id, which the
 * shared click listener tells the platforms apart by), its icon and its label.
 */
public class Platform {

    private final int id;
    private final int image;
    private final String tag;

    public Platform(int id, int image, String tag) {
        this.id = id;
        this.image = image;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }
}
