/*
 * Checks that ResourceCache reads a string and a color and returns a separate Drawable object on
 * every getDrawable call for the same id. Also checks that BoundedLinkedHashMap drops entries in
 * insertion order once it passes its size limit.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    @Test
    public void readsResourcesAndHandsOutSeparateDrawablesFromTheCache() {
        assertEquals("头条", ResourceCache.getString(R.string.app_name));
        // getColor2 returns the color as a packed ARGB int.
        assertEquals(0xFFF44B50, ResourceCache.getColor2(R.color.main_red_day));
        // Two calls with the same id must return different objects, so a caller can change one
        // drawable without affecting the other.
        assertNotSame(ResourceCache.getDrawable(R.drawable.detail_backgroud),
                ResourceCache.getDrawable(R.drawable.detail_backgroud));
    }

    @Test
    public void boundedMapDropsTheOldestEntryPastItsSize() {
        // With 50 as the second argument, the 51st put evicts key 1, the oldest entry, and keeps
        // key 51.
        Map<Integer, String> map = new BoundedLinkedHashMap<>(10, 50);
        for (int i = 1; i <= 51; i++) {
            map.put(i, "s" + i);
        }
        assertEquals(50, map.size());
        assertFalse(map.containsKey(1));
        assertTrue(map.containsKey(51));

        // A second argument of 0 still limits the map: after 101 puts it holds 100 entries.
        Map<Integer, String> unbounded = new BoundedLinkedHashMap<>(10, 0);
        for (int i = 1; i <= 101; i++) {
            unbounded.put(i, "s" + i);
        }
        assertEquals(100, unbounded.size());
    }
}
