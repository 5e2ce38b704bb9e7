/*
 * Wraps Glide and Fresco behind static helpers that each build one image request and send it to a
 * target, usually an ImageView. Most Glide helpers first call getCacheStrategy, so a URL ending in
 * .gif caches only source data while others cache source and transformed results. The helpers then
 * differ only in scaling (centerCrop or fitCenter), placeholder and error images, listeners, and
 * whether decoding is forced to a bitmap. Every Glide request except loadWithListenerOnContext
 * uses the application context, so it follows the app lifecycle rather than an activity's. The
 * post helpers hop to the main thread through a shared Handler before delegating, and loadBlurred
 * blurs off the main thread with RxJava.
 */
package com.cyralin.common.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyralin.common.util.BlurUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片下载加载类
 * 图片下载加载类，根据不同需求封装Glide图片库，Fresco图片库
 */
public class ImageLoader {
	/**
	 * Compared case-sensitively by getCacheStrategy, so ".GIF" does not match.
	 */
	public static final String GIF_SUFFIX = ".gif";
	
	/**
	 * 获取缓存策略
	 * @param url
	 * @return
     */
	public static DiskCacheStrategy getCacheStrategy(String url){
		// Default for null and non-GIF URLs: ALL keeps both the downloaded data and the
		// transformed result on disk.
		DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
		if(url!=null){
			// Example: "a/b.gif" gives SOURCE, storing only the original bytes, while "a/b.GIF" or
			// "a/b.gif?x=1" stays ALL because endsWith is exact.
			if(url.endsWith(GIF_SUFFIX)){
				diskCacheStrategy = DiskCacheStrategy.SOURCE;
			}
		}

		return diskCacheStrategy;
	}
	
	/**
	 * 加载图片
	 * @param context
     * @param iv
     * @param url
     */
	public static void displayImage(Context context, ImageView iv, String url) {
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    // No asBitmap here, so Glide picks the decoder from the data and a GIF may play as an
	    // animation.
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	    
	}

	/**
	 * 加载静态GIF，只加载第一帧
	 * @param context
	 * @param iv
	 * @param url
     */
	public static void loadStaticImage(Context context, ImageView iv, String url){
		// asBitmap decodes a static bitmap, so a GIF shows only its first frame. dontAnimate drops
		// the fade-in, and SOURCE is fixed here rather than taken from getCacheStrategy.
		Glide.with(context.getApplicationContext())
				.load(url)
				.asBitmap().dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)//网络获取的图片，开启磁盘缓存
				.into(iv);
	}
	
	/**
	 * 加载资源图片
	 * @param context
     * @param iv
     * @param resId
     */
	public static void loadResource(Context context, ImageView iv, int resId) {
	    //Glide
	    Glide.with(context.getApplicationContext())
	    	.load(resId)
	    	.diskCacheStrategy(DiskCacheStrategy.ALL)//本地图片，开启磁盘缓存
	    	.into(iv);
	}
	
	/**
	 * 加载本地图片
	 * @param context
     * @param iv
     * @param resId
     */
	public static void loadBitmap(Context context, ImageView iv, int resId) {
	    // Same resource load as loadResource but forced to a static bitmap, so an animated
	    // resource shows one frame.
	    Glide.with(context.getApplicationContext())
	    	.load(resId)
	    	.asBitmap()
	    	.diskCacheStrategy(DiskCacheStrategy.ALL)//本地图片，开启磁盘缓存
	    	.into(iv);
	}

	/**
	 * 加载本地图片
	 * @param context
     * @param iv
     * @param resId
     */
	public static void loadBitmapSource(Context context, ImageView iv, int resId) {
	    // Like loadBitmap, but only the source data is cached on disk, not the transformed bitmap.
	    Glide.with(context.getApplicationContext())
	    	.load(resId)
	    	.asBitmap()
	    	.diskCacheStrategy(DiskCacheStrategy.SOURCE)//只缓存原始数据
	    	.into(iv);
	}

	/**
	 * 加载图片，并转化成目标图片
	 * @param context
	 * @param iv
	 * @param resId
	 * @param bitmapTransform
     */
	public static void loadWithTransform(Context context, ImageView iv, int resId, BitmapTransformation bitmapTransform) {
	    // The caller's transformation runs on each decoded bitmap. With ALL, the transformed
	    // result is also disk-cached under a key that includes the transformation's id.
	    Glide.with(context.getApplicationContext())
	    	.load(resId)
	    	.diskCacheStrategy(DiskCacheStrategy.ALL)//本地图片，开启磁盘缓存
	    	.transform(bitmapTransform)
	    	.into(iv);
	}

	/**
	 * 加载图片，并在加载出错时显示默认的图标
	 * @param context
     * @param iv
     * @param url
     */
	public static void loadWithPlaceholder(Context context, ImageView iv, String url, int placeHolderRes) {
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    // One resource shows while loading and again on failure. No transformation is requested,
	    // so Glide derives crop or fit from the ImageView's scale type.
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.placeholder(placeHolderRes)
			.error(placeHolderRes)
			.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载图片，并在加载出错时显示默认的图标
	 * @param context
     * @param iv
     * @param url
     * @param placeHolderRes
     */
	public static void loadIfChanged(Context context, ImageView iv, String url, int placeHolderRes) {
		// Skips the request when the view's tag already equals url, and a null url throws
		// NullPointerException. Nothing here sets the tag, so callers must store url in it for the
		// check to match. dontAnimate avoids a fade on rebinding.
		if(!url.equals(iv.getTag())){
			DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
			
		    Glide.with(context.getApplicationContext())
		    	.load(url)
		    	.dontAnimate()
		    	.placeholder(placeHolderRes)
		    	.error(placeHolderRes)
		    	.diskCacheStrategy(diskCacheStrategy)
		    	.into(iv);
		}
	}
	
	/**
	 * 加载图片，只存储经过转换后的一份图片
	 * @param context
     * @param iv
     * @param path
     */
	public static void loadThumbnail(Context context, ImageView iv, String path) {
		// centerCrop fills the view and crops the overflow, and with ALL the cropped result is
		// cached for later loads at the same size. loadWithCache builds the same request.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(path);
		
	    Glide.with(context.getApplicationContext())
	    	.load(path)
	    	.centerCrop()
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载图片
	 * @param context
     * @param iv
     * @param url
     */
	public static void loadWithCache(Context context, ImageView iv, String url) {
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.centerCrop()
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}

	/**
	 * 加载图片，并在加载出错时显示默认的图标
	 * @param context
     * @param iv
     * @param url
     * @param placeHolderRes
     */
	public static void loadImage(Context context, ImageView iv, String url, int placeHolderRes) {
		// loadWithPlaceholder plus centerCrop; loadWithFallback builds the same request.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.centerCrop()
	    	.placeholder(placeHolderRes)
	    	.error(placeHolderRes)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载图片，并在加载出错时显示默认的图片
	 * @param context
     * @param iv
     * @param url
     * @param placeHolderRes
     */
	public static void loadWithFallback(Context context, ImageView iv, String url, int placeHolderRes) {
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.centerCrop()
	    	.placeholder(placeHolderRes)
			.error(placeHolderRes)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载图片，并在加载出错时显示默认的图片
	 * @param context
     * @param iv
     * @param url
     * @param drawable
     */
	public static void loadWithDrawable(Context context, ImageView iv, String url, Drawable drawable) {
		// Drawable variant of loadImage: the same Drawable instance serves as both placeholder and
		// error image.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.centerCrop()
	    	.placeholder(drawable)
	    	.error(drawable)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载GIF
	 * @param context
     * @param iv
     * @param url
     */
	public static void loadGif(Context context, ImageView iv, String url) {
		// fitCenter scales the whole image inside the view without cropping; loadAnimated builds
		// the same request.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.fitCenter()
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载GIF动画
	 * @param context
     * @param iv
     * @param url
     */
	public static void loadAnimated(Context context, ImageView iv, String url) {
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.fitCenter()
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * 加载GIF图片，并在出错时显示默认的图标
	 * @param context
     * @param iv
     * @param url
     * @param placeHolderRes
     */
	public static void loadGifPlaceholder(Context context, ImageView iv, String url, int placeHolderRes) {
		// fitCenter with one resource as both placeholder and error image; loadAnimatedPlaceholder
		// builds the same request.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.fitCenter()
	    	.placeholder(placeHolderRes)
	    	.error(placeHolderRes)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}

	/**
	 * 加载图片，并数据加载结果回调
	 * @param context
     * @param iv
     * @param url
     * @param listener
     */
	public static void loadWithListener(Context context, final ImageView iv, String url, RequestListener listener){
		// The listener sees success or failure before the view is updated. In Glide 3, returning
		// true from a callback stops Glide's default handling of that result.
		final DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		Glide.with(context.getApplicationContext())
				.load(url)
				.fitCenter()
				.diskCacheStrategy(diskCacheStrategy)
				.listener(listener)
				.into(iv);
	}

	/**
	 * 加载图片，并数据加载结果回调
	 * @param context
	 * @param iv
	 * @param url
	 * @param listener
     */
	public static void loadWithListenerOnContext(Context context, final ImageView iv, String url, RequestListener listener){
		// Ties the request to the given context, so when it is an Activity the load is paused and
		// cleared with that activity's lifecycle.
		final DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		Glide.with(context)
				.load(url)
				.fitCenter()
				.diskCacheStrategy(diskCacheStrategy)
				.listener(listener)
				.into(iv);
	}

	/**
	 * 加载图片，并从cache中拿数据，cache中没有，则触发加载
	 * @param context
	 * @param iv
	 * @param url
	 * @param listener
     */
	public static void loadWithListenerCached(Context context, final ImageView iv, String url, RequestListener listener){
		// loadWithListener with centerCrop instead of fitCenter; with ALL the cropped result is
		// disk-cached for repeat loads at the same size.
		final DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		Glide.with(context.getApplicationContext())
				.load(url)
				.centerCrop()
				.diskCacheStrategy(diskCacheStrategy)
				.listener(listener)
				.into(iv);
	}

	/**
	 * 加载GIF图片，并在出错时显示默认的图标
	 * @param context
	 * @param iv
	 * @param url
	 * @param placeHolderRes
     */
	public static void loadAnimatedPlaceholder(Context context, ImageView iv, String url, int placeHolderRes) {
		// postLoadWithPlaceholder runs this on the main thread.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.fitCenter()
	    	.placeholder(placeHolderRes)
	    	.error(placeHolderRes)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}

	/**
	 * 加载图片，并在出错时显示默认的图片
	 * @param context
	 * @param iv
	 * @param url
	 * @param drawable
     */
	public static void loadWithDrawableFallback(Context context, ImageView iv, String url, Drawable drawable) {
		// fitCenter with one Drawable as both placeholder and error image; postLoadWithDrawable
		// delegates here.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);
		
	    Glide.with(context.getApplicationContext())
	    	.load(url)
	    	.fitCenter()
	    	.placeholder(drawable)
	    	.error(drawable)
	    	.diskCacheStrategy(diskCacheStrategy)
	    	.into(iv);
	}
	
	/**
	 * Bound to the main looper at class load. The post helpers queue work on it so Glide's into,
	 * which must run on the main thread, can be reached from any thread.
	 */
	static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
	
	/**
	 * 在主线程加载GIF图片
	 * @param context
     * @param iv
     * @param url
     * @param placeHolder
     */
	public static void postLoadWithPlaceholder(final Context context, final ImageView iv, final String url, final int placeHolder) {
		// The runnable holds context, iv and url until the main thread runs it, after the caller
		// has already returned.
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				loadAnimatedPlaceholder(context.getApplicationContext(), iv, url, placeHolder);
			}
		};

		// post only queues, so the load starts on a later main-loop pass even when called from the
		// main thread.
		MAIN_HANDLER.post(runnable);
	}
	
	/**
	 * 在主线程加载图片
	 * @param context
     * @param iv
     * @param url
     * @param drawable
     * */
	public static void postLoadWithDrawable(final Context context, final ImageView iv, final String url, final Drawable drawable) {
		// Queues loadWithDrawableFallback on the main thread.
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				loadWithDrawableFallback(context.getApplicationContext(), iv, url, drawable);
			}
		};

		MAIN_HANDLER.post(runnable);
	}
	
	/**
	 * 在主线程加载图片
	 * @param context
     * @param iv
     * @param url
     * @param placeHolderRes
     */
	public static void postLoadPlaceholder(final Context context, final ImageView iv, final String url, final int placeHolderRes) {
		// Queues loadWithFallback on the main thread.
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				loadWithFallback(context.getApplicationContext(), iv, url, placeHolderRes);
			}
		};

		MAIN_HANDLER.post(runnable);
	}
	
	/**
	 * 在主线程加载图片
	 * @param context
     * @param iv
     * @param url
     * @param drawable
     */
	public static void postLoadDrawable(final Context context, final ImageView iv, final String url, final Drawable drawable) {
		// Queues loadWithDrawable on the main thread.
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				loadWithDrawable(context.getApplicationContext(), iv, url, drawable);
			}
		};

		MAIN_HANDLER.post(runnable);
	}

	/**
	 * 加载模糊图片
	 * @param context
     * @param iv
     * @param url
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadBlurred(Context context, final ImageView iv, String url) {
             // TargetApi only silences lint for API 17 calls and adds no runtime check. The bitmap
             // goes to a SimpleTarget instead of the view, so no placeholder or Glide-managed
             // display is used.
             Glide.with(context.getApplicationContext())
                 .load(url)
                 .asBitmap()
                 .into(new SimpleTarget() {
                     @Override
                     public void onResourceReady(Object resource, GlideAnimation transition) {
                         // The raw target type delivers an Object, hence the cast to Bitmap.
                         blurAndShow((Bitmap) resource, transition);
                     }

                     public void blurAndShow(final Bitmap bitmap, final GlideAnimation<? super Bitmap> transition) {
                         // A null bitmap leaves the view unchanged.
                         if (bitmap == null) {
                             return;
                         }

                         // 在后台线程模糊处理，回到主线程显示
                         Observable.just(bitmap)
                         .map(new Func1() {
                             @Override
                             public Object call(Object value) {
                                 return blur((Bitmap) value);
                             }

                             public Bitmap blur(Bitmap bitmap1) {
                                 // prepare runs first, then a radius-50 blur; subscribeOn(io)
                                 // keeps this work off the main thread.
                                 return BlurUtils.blur(BlurUtils.prepare(bitmap1), 50, true);
                             }
                         })
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Action1() {
                             @Override
                             public void call(Object value) {
                                 // observeOn moves delivery back to the main thread, which
                                 // setImageBitmap requires.
                                 showBitmap((Bitmap) value);
                             }

                             public void showBitmap(Bitmap bitmap) {
                                 // Forces CENTER_CROP on every call, replacing any scale type set
                                 // on the view.
                                 if (iv != null) {
                                     iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                     iv.setImageBitmap(bitmap);
                                 }
                             }
                         });
                     }
             });
    }

    /**
     * 加载模糊图片
     * @param context
     * @param iv
     * @param url
     * @param blurValue
     */
	public static void loadWithBlur(Context context, ImageView iv, String url, int blurValue){
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		// Sampling is 1, so the blur runs at full size. The id includes the radius, so each
		// blurValue has its own cached result under ALL.
		Glide.with(context.getApplicationContext())
				.load(url)
				.bitmapTransform(new Transformation[]{new BlurTransformation(context, blurValue)})
				.diskCacheStrategy(diskCacheStrategy)
				.into(iv);

	}

	/**
	 * 获取图片，并供回调处理
	 * @param context
	 * @param url
	 * @param callback
	 */
	public static void loadBitmapCallback(Context context, String url, SimpleTarget<Bitmap> callback){
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		// The callback receives the decoded bitmap and decides what to do with it; nothing is
		// displayed automatically.
		Glide.with(context.getApplicationContext())
				.load(url)
				.asBitmap()
				.diskCacheStrategy(diskCacheStrategy)
				.into(callback);
	}

	/**
	 * 加载图片，添加监听器
	 * @param context
	 * @param url
	 * @param listener
     */
	public static void loadCacheListener(Context context, ImageView iv, String url, RequestListener listener){
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		Glide.with(context.getApplicationContext())
				.load(url)
				.centerCrop()//缓存的是最终图片
				.diskCacheStrategy(diskCacheStrategy)//还是应该判断下，是否需要网络加载存储
				.listener(listener)
				.into(iv);
	}

	/**
	 * 加载图片，不使用缓存
	 * @param context
	 * @param iv
	 * @param url
	 * @param listener
	 */
	public static void loadNoCache(Context context, ImageView iv, String url, RequestListener listener){
		// skipMemoryCache together with NONE makes every call fetch and decode again and store
		// nothing, so the listener always sees a fresh load.
		Glide.with(context.getApplicationContext())
				.load(url)
				.centerCrop()//缓存的是最终图片
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)//还是应该判断下，是否需要网络加载存储
				.listener(listener)
				.into(iv);
	}

	/**
	 * 预加载，满足的条件都存储
	 * @param url
	 * @param listener
     */
	public static void preload(final Context context, String url, RequestListener listener){
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		// The empty target discards the resource, so the call only fills caches and fires the
		// listener.
		Glide.with(context.getApplicationContext())
				.load(url)
				.centerCrop()//缓存的是最终图片
				.diskCacheStrategy(diskCacheStrategy)//还是应该判断下，是否需要网络加载存储
				.listener(listener)
				.into(new SimpleTarget() {
					@Override
					public void onResourceReady(Object resource, GlideAnimation transition) {
					}
				});
	}

	/**
	 * 通过Glide，加载gif
	 * @param context
	 * @param iv
	 * @param url
     */
	public static void loadGifOnly(Context context, ImageView iv, String url){
		// dontAnimate only removes the transition; without asBitmap a GIF still decodes as an
		// animation.
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		Glide.with(context.getApplicationContext())
				.load(url)
				.dontAnimate()//加载gif
				.diskCacheStrategy(diskCacheStrategy)
				.into(iv);
	}

	/**
	 * 使用Fresco加载图片
	 * @param draweeView
	 * @param uri 网络图片地址url
     */
	public static void loadFresco(final SimpleDraweeView draweeView, String uri, ControllerListener listener){
		// A null listener is replaced by Fresco's shared no-op listener, so the builder never
		// receives null here.
		ControllerListener controllerListener = listener==null?BaseControllerListener.getNoOpListener() : listener;

		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(uri))
				.setControllerListener(controllerListener)
				.build();

		// Setting a new controller replaces whatever the view was showing or loading.
		draweeView.setController(draweeController);
	}

	/**
	 * 加载本地图片
	 * @param draweeView
	 * @param uri
	 * @param listener
     */
	public static void loadFrescoAsset(SimpleDraweeView draweeView, String uri, ControllerListener listener){
		// Builds an asset-scheme URI whose path is uri, so uri names a file inside the app's
		// assets.
		Uri imageUri = new Uri.Builder()
				.scheme(UriUtil.LOCAL_ASSET_SCHEME)
				.path(uri)
				.build();

		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri);
		// Progressive rendering draws progressive JPEGs in passes, and local thumbnail previews
		// allow an embedded thumbnail to show first.
		imageRequestBuilder.setProgressiveRenderingEnabled(true);
		imageRequestBuilder.setLocalThumbnailPreviewsEnabled(true);
		ImageRequest request = imageRequestBuilder.build();

		// Unlike loadFresco, the listener is passed as given, with no no-op substitute for null.
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setUri(imageUri)
				.setControllerListener(listener)
				.setImageRequest(request)
				.build();

		draweeView.setController(draweeController);
	}

	/**
	 * 预加载图片，不进行回调
	 * @param url
     */
	public static void preloadImage(Context context, String url){
		DiskCacheStrategy diskCacheStrategy = getCacheStrategy(url);

		// Like preload, but without centerCrop or a listener; NoOpResourceCallback discards the
		// result, so only the caches are filled.
		Glide.with(context.getApplicationContext())
				.load(url)
				.diskCacheStrategy(diskCacheStrategy)//还是应该判断下，是否需要网络加载存储
				.into(new NoOpResourceCallback());
	}
}
