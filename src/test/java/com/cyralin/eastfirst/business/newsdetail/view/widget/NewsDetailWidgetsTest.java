package com.cyralin.eastfirst.business.newsdetail.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.common.domain.model.CopyrightSlogan;
import com.cyralin.eastfirst.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailWidgetsTest {
    /**
     * Robolectric's application context, used by both tests to build views and to reach the cache.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void webContainerHoldsOnlyTheLastAttachedWebView() {
        NewsDetailWebContainer container = new NewsDetailWebContainer(context);
        WebView second = new WebView(context);
        container.attachWebView(new WebView(context));
        container.attachWebView(second);

        // The WebView goes into the child with id nativeWebcontent, not into the container itself.
        // One child after two attaches means the first WebView was taken out.
        ViewGroup content = (ViewGroup) container.findViewById(R.id.nativeWebcontent);
        assertEquals(1, content.getChildCount());
        assertSame(second, content.getChildAt(0));
    }

    @Test
    public void splitViewShowsTheCachedSloganOnlyWhenItIsOpen() {
        // No slogan has been saved yet in this test, so a newly built split view keeps the line
        // GONE.
        TextView slogan = (TextView) new NewsDetailSplitView(context).findViewById(R.id.tv_copyright_slogan);
        assertEquals(View.GONE, slogan.getVisibility());

        CacheUtils.saveObject(context, "copyright_slogan", new Gson().fromJson(
                "{\"is_open\":true,\"copyright_msg\":\"版权所有\"}", CopyrightSlogan.class));
        slogan = (TextView) new NewsDetailSplitView(context).findViewById(R.id.tv_copyright_slogan);
        assertEquals(View.VISIBLE, slogan.getVisibility());
        assertEquals("版权所有", slogan.getText().toString());

        // The same message with is_open false hides the line again, so visibility follows the flag
        // and not the presence of text.
        CacheUtils.saveObject(context, "copyright_slogan", new Gson().fromJson(
                "{\"is_open\":false,\"copyright_msg\":\"版权所有\"}", CopyrightSlogan.class));
        slogan = (TextView) new NewsDetailSplitView(context).findViewById(R.id.tv_copyright_slogan);
        assertEquals(View.GONE, slogan.getVisibility());
    }
}
