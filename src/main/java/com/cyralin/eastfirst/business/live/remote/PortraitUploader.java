/*
 * Uploads the portrait image at a given path for an account. Glide decodes the file into a bitmap,
 * an Rx chain compresses it to Base64 on an IO thread, and the live SDK upload receives the
 * caller's StringCallback. The upload result reaches the caller only through that callback; the Rx
 * subscriber plays no part in it. Only a bitmap that loads successfully leads to an upload.
 */
package com.cyralin.eastfirst.business.live.remote;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.eastfirst.common.http.api.AppLogSubscriber;
import com.cyralin.eastfirst.utils.PhotoUtils;

public class PortraitUploader {

    private Context context;

    public PortraitUploader(Context context) {
        this.context = context;
    }

    public void uploadPortrait(final String portraitPath, final String accountId, final StringCallback callback) {
        // Both Glide caches are bypassed, so the file is decoded again on each call even if the
        // same path was loaded before.
        Glide.with(context)
                .load(portraitPath)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        uploadBitmap(bitmap, glideAnimation);
                    }

                    public void uploadBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Glide delivers the bitmap on the main thread. observeOn(io) moves
                        // compression and upload onto an IO thread before doOnNext runs.
                        rx.Observable.just(bitmap)
                                .observeOn(rx.schedulers.Schedulers.io())
                                .doOnNext(new rx.functions.Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        compressAndUpload((Bitmap) o);
                                    }

                                    public void compressAndUpload(Bitmap bm) {
                                        // The compressor is given quality 80, and the data is
                                        // labelled ".jpeg" for the SDK.
                                        String portraitData = PhotoUtils.compressToBase64(bm, 80);
                                        GXLiveManager.uploadportrait(accountId, portraitData, ".jpeg", callback);
                                    }
                                })
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new AppLogSubscriber());
                    }
                });
    }
}
