package com.cyralin.eastfirst.utils.helper;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * Makes the AQuery that loads local image files.
 */
public class AQueryFactory {

    public static AQuery create(Context context) {
        return new AQuery(context);
    }
}
