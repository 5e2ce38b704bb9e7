/*
 * Loads the "tupian" channel into PicFragment, using the server that StandInServers.start() runs.
 * It polls the visible rows until an image view holds a bitmap, then checks that the bitmap's
 * centre pixel matches the colour of the served picture. Finally it starts a pull refresh while a
 * load-more is still pending and checks that the list header collapses. The NATIVE graphics mode
 * makes Robolectric decode real pixels, which getPixel needs.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.hktoutiao.toutiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A picture channel's row shows the picture that the stand-in serves for the item's image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesFromTheStandInTest {

    @Test
    public void aPictureRowShowsTheStandInsPicture() throws Exception {
        StandInServers.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitleInfo channel = new TitleInfo();
        channel.setType("tupian");
        channel.setName("图片");
        PicFragment page = new PicFragment(activity, channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Bitmap shown = null;
        // Up to 400 passes of 25 ms each, about ten seconds. Each pass idles the main looper and
        // then scans every visible row.
        for (int i = 0; i < 400 && shown == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            // Rows with no iv_pic_stream, such as header rows, give a null image view and are
            // skipped.
            ListView list = (ListView) page.getView().findViewById(R.id.lv_news_stream);
            for (int c = 0; c < list.getChildCount(); c++) {
                ImageView iv = (ImageView) list.getChildAt(c).findViewById(R.id.iv_pic_stream);
                Drawable d = iv == null ? null : iv.getDrawable();
                if (d instanceof TransitionDrawable) {
                    // Glide fades from the placeholder to the picture.
                    d = ((TransitionDrawable) d).getDrawable(1);
                }
                // GlideBitmapDrawable and plain BitmapDrawable are each unwrapped to their bitmap,
                // and anything else leaves shown null for this row.
                if (d instanceof GlideBitmapDrawable) {
                    shown = ((GlideBitmapDrawable) d).getBitmap();
                } else if (d instanceof BitmapDrawable) {
                    shown = ((BitmapDrawable) d).getBitmap();
                }
            }
        }
        assertTrue(shown != null);
        // stubs/data/picture.png is one colour (#D05A3C), decoded by Glide in RGB 565.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - 0xD0) <= 8 && Math.abs(Color.green(pixel) - 0x5A) <= 8
                && Math.abs(Color.blue(pixel) - 0x3C) <= 8);

        // A pull while the next page is still loading: the pull's spinner goes away.
        XListView list = (XListView) page.getView().findViewById(R.id.lv_news_stream);
        // onLoadMore and autoRefresh run back to back, so the pull starts while the next page is
        // still loading.
        page.onLoadMore();
        list.autoRefresh();
        // Polls until the pull header's visible height drops to 0, for up to about ten seconds.
        for (int i = 0; i < 400 && list.getHeadVisibleHeight() != 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getHeadVisibleHeight());
    }
}

