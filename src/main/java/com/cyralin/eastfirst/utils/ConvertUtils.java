/*
 * Stores a news item's pictures as a JSON array in a text column and reads them back as Image
 * objects. Reading never returns null.
 */
package com.cyralin.eastfirst.utils;

import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a news item's picture list into the text kept in a database column, and back.
 */
public class ConvertUtils {

    public static String convert(List<?> images) {
        // Null is stored as "" rather than JSON null, and "" reads back as an empty list.
        if (images == null) {
            return "";
        }
        return new Gson().toJson(images);
    }

    public static List<Image> convert(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<Image>();
        }
        try {
            // The TypeToken tells Gson the element type, so each item becomes an Image; bad JSON
            // or a JSON null gives an empty list.
            List<Image> images = new Gson().fromJson(text, new TypeToken<List<Image>>() {
            }.getType());
            return images == null ? new ArrayList<Image>() : images;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Image>();
        }
    }
}
