/*
 * A lazily created singleton over the static ImageCache. configure and reset pass straight
 * through. removeImage evicts one URL from the memory cache and recycles its bitmap, then deletes
 * the matching disk file, named by FileNameUtil inside the cache directory.
 */
package aym.view.image.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import aym.view.image.ImageCache;

/**
 * 图片加载管理，用于配置缓存，以及清除缓存
 * 
 */
public class ImageCacheManager {
	private static ImageCacheManager instance;

	public static ImageCacheManager getInstance() {
		// Created on first use, with no locking.
		if (instance == null)
			instance = new ImageCacheManager();
		return instance;
	}

	/**
	 * 配置缓存
	 * 
	 * @param enabled
	 *            是否缓存
	 * @param MemCacheSize
	 *            内存缓存大小
	 * @param cacheDir
	 *            外存储的缓存目录
	 * @param clearDiskCache
	 *            是否清除外存储的缓存数据
	 */
	public void configure(boolean enabled, int MemCacheSize,
			String cacheDir, boolean clearDiskCache) {
		ImageCache.configure(enabled, MemCacheSize, cacheDir, clearDiskCache);
	}

	/**
	 * 清除全部缓存
	 */
	public void reset() {
		ImageCache.reset();
	}

	/**
	 * 根据传入的url，从缓存中移除图片
	 * 
	 * @param url
	 */
	public void removeImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Locks the same memory cache object that ImageLoader locks when it stores a bitmap.
			synchronized (ImageCache.memoryCache) {// 先清理内存镜像	
				Bitmap bitmap=ImageCache.memoryCache.get(url);
				if (bitmap!=null) { 
					ImageCache.memoryCache.remove(url);
					// The bitmap is recycled after removal, so it must not still be drawn
					// anywhere.
					bitmap.recycle();
				}
			}

			if (!TextUtils.isEmpty(ImageCache.cacheDir)) {// 再删除本地文件
				FileNameUtil fileNameUtil = new FileNameUtil();
				// The path is built by plain concatenation, so cacheDir must already end with a
				// separator.
				File localfile = new File(ImageCache.cacheDir
						+ fileNameUtil.toFileName(url));
				if (localfile.exists()) {
					localfile.delete();
				}
			}
		}
	}
}
