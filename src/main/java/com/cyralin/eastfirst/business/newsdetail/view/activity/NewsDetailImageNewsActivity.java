package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.presentation.adapter.ImageGalleryAdapter;

import java.util.List;

/**
 * The detail page of a picture news (a gallery), shown from its URL. Its pictures (lbimg) are
 * shown full screen above the page in the zoomable gallery; a tap on the gallery shows the page.
 */
public class NewsDetailImageNewsActivity extends NewsDetailHardwareActivity {
    protected ViewPager galleryPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Image> images = topNewsInfo == null ? null : topNewsInfo.getLbimg();
        if (images == null || images.isEmpty()) {
            return;
        }
        galleryPager = new ViewPager(this);
        galleryPager.setBackgroundColor(Color.BLACK);
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(this, images);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryPager.setVisibility(View.GONE);
            }
        });
        galleryPager.setAdapter(adapter);
        ((ViewGroup) findViewById(android.R.id.content)).addView(galleryPager,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
