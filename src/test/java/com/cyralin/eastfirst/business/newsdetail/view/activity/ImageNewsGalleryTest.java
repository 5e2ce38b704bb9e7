/*
 * Opens a two-picture set from a bare activity through NewsNavigator.openImageNews. It builds
 * NewsDetailImageNewsActivity from the intent that call started, so the gallery gets the same
 * extras the feed would pass. The ReportScheduler singleton is reset before each test and, after
 * it, cancelled and reset again. The test then checks the pager's page count, the long-press
 * dialog, and that a tap hides the gallery.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyralin.eastfirst.StandInServers;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.topnews.loader.ReportScheduler;
import com.cyralin.eastfirst.common.database.Singletons;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.hktoutiao.toutiao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A picture set opened as the feed opens it shows its pictures in the full-screen gallery; a long
 * press offers to save the picture, a tap shows the article page under it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageNewsGalleryTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset(ReportScheduler.class);
    }

    @After
    public void tearDown() throws Exception {
        // Cancelled before the reset, so the call reaches the instance the screen used.
        ReportScheduler.getInstance().cancel();
        Singletons.reset(ReportScheduler.class);
    }

    @Test
    public void pictureSetShowsItsPicturesInTheGallery() throws Exception {
        StandInServers.start();
        TopNewsInfo news = new TopNewsInfo();
        news.setRowkey("to0008");
        news.setType("toutiao");
        news.setUrl("https://mini.news.example/mobile/to0008.html");
        news.setLbimg(Arrays.asList(new Image(640, 360, "https://images.example/news/to0008.png"),
                new Image(640, 360, "https://images.example/news/to0009.png")));
        news.setIstuji("1");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the intent this call starts is used; the screen is then built from it by hand.
        NewsNavigator.openImageNews(feed, news, "1", "toutiao", "toutiao");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        NewsDetailImageNewsActivity detail = Robolectric.buildActivity(NewsDetailImageNewsActivity.class, intent)
                .setup().get();
        // Idling lets work posted during setup run before the pager is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // One page for each of the two lbimg pictures.
        assertEquals(2, detail.galleryPager.getAdapter().getCount());
        // Finds the img view in the first of the pager's laid-out pages.
        View photo = detail.galleryPager.findViewById(R.id.img);
        assertNotNull(photo);

        // A long press opens a dialog holding the save entry; it is closed with its cancel button
        // before the tap.
        photo.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_pictrue_save));
        dialog.findViewById(R.id.tv_cancle).performClick();

        photo.performClick();
        // A tap hides the whole gallery pager, which leaves the article page showing.
        assertEquals(View.GONE, detail.galleryPager.getVisibility());
    }
}
