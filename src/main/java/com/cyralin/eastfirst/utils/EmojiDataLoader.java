package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis of the comment input panel, in order: each name from the emoji_names array with the
 * image at the same place in emoji_icons.
 */
public class EmojiDataLoader {

    public static List<EmojiInfo> getEmojiList(Context context) {
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.emoji_names);
        TypedArray icons = res.obtainTypedArray(R.array.emoji_icons);
        List<EmojiInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length && i < icons.length(); i++) {
            list.add(new EmojiInfo(names[i], icons.getResourceId(i, 0)));
        }
        icons.recycle();
        return list;
    }
}
