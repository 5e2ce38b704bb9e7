/*
 * Builds an EmojiPanelView on the application context. The test checks that the panel's pager has
 * one page, whose grid holds 28 cells. It then clicks three cells to show that an emoji cell, an
 * empty cell and the delete cell reach the click listener differently.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.business.commentary.callback.EmojiCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelViewTest {

    @Test
    public void pageHoldsTheEmojisPaddedWithEmptyCellsAndEndsWithDelete() {
        final List<String> clicks = new ArrayList<>();
        EmojiPanelView panel = new EmojiPanelView(RuntimeEnvironment.getApplication());
        panel.setOnItemClick(new EmojiCallbacks.EmojiClickListener() {
            @Override public void OnEmojiClick(EmojiInfo emoji) { clicks.add(emoji.getName()); }
            @Override public void OnBackEmojiClick(EmojiInfo emoji) { clicks.add("delete"); }
        });
        ViewPager pager = (ViewPager) panel.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        // Builds page 0 through the adapter, as the pager would, so its grid can be looked up.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        GridView grid = (GridView) page.findViewById(R.id.gridView);
        assertNotNull(grid);
        // 8 emojis, 19 empty cells, then delete: 7 columns x 4 rows.
        assertEquals(28, grid.getAdapter().getCount());

        // Positions 0–7 are the 8 emojis, 8–26 the 19 empty cells and 27 the delete cell. So 0
        // reports "[微笑]", 10 adds nothing and 27 reports delete, giving the two-entry list below.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 10, 10);
        grid.performItemClick(null, 27, 27);
        assertEquals("[[微笑], delete]", clicks.toString());
    }
}
