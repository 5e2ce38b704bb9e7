/*
 * Glide target that ignores the loaded resource, so a request only fills caches.
 */
package com.cyralin.common.image;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class NoOpResourceCallback extends SimpleTarget {
    @Override
    public void onResourceReady(Object resource, GlideAnimation transition) {

    }
}
