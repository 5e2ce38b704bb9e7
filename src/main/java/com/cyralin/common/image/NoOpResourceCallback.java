package com.cyralin.common.image;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.f.b.j_2;

public class NoOpResourceCallback extends j_2 {
    @Override
    public void onResourceReady(Object resource, c_2 transition) {

    }
}
