package com.cyralin.eastfirst.business.commentary.view.adapter;

import android.view.View;

import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;

import java.util.List;

/**
 * The pages of the emoji panel, one view each.
 */
public class EmojiPagerAdapter extends MainPagerAdapter {

    public EmojiPagerAdapter(List<View> pages) {
        super(pages);
    }
}
