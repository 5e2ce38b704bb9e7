/*
 * Loads images off the main thread with LoadTask. Each task first checks the shared memory cache;
 * otherwise it opens the URL, decodes a bitmap and stores it in that cache. When it finishes, it
 * reports success or failure to whatever the listener field holds at that moment. load fetches one
 * URL. loadAll chains fetches: each finished image, whether it succeeded or failed, starts the
 * next one in the order loadAdjacent picks, until no next URL remains or cancel is called. The
 * singleton's fields are shared by all tasks, so a new load or loadAll changes where tasks still
 * running report.
 */
package aym.view.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import aym.util.log.Logger;
import aym.view.image.ImageCache;
import aym.view.image.task.BaseTask;

/**
 * 用于图片加载，可调用 {@link #load(String, ImageLoadListener)}加载单张图片
 * <br>也可以调用loadAll 加载更多相关图片
 */
public class ImageLoader {
	
	private final String TAG=super.getClass().getSimpleName();
	private static ImageLoader instance;
 
	private String[] urls;
	private int index;
	private boolean loop = false;

	private ImageLoadListener listener;
	private ImageLoadListener userListener;
	private String url;
	/**
	 * Checked only before a follow-up task is chained, so a task already running still finishes.
	 * loadAll resets it but load does not.
	 */
	private boolean cancelled = false;
 

	/**
	 * 图片加载回调
	 * 
	 */
	public interface ImageLoadListener {
		/**
		 * 图片加载成功
		 * 
		 * @param url
		 */
		void onImageLoaded(String url);

		/**
		 * 图片加载失败
		 * 
		 * @param url
		 * @param description
		 *            加载结果
		 */
		void onImageFailed(String url, String description);
	}

	private class LoadTask extends BaseTask<Void, Void, String> {
		private String url;
		private Bitmap bitmap;

		public LoadTask(String url) {
			this.url = url;
		}
 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void[] params) {
			if (ImageCache.memoryCache != null) {//如果内存缓存可用，从内存缓存获取
				bitmap = ImageCache.memoryCache.get(url);
				if (bitmap != null) {
					// A cache hit skips the network and reports success with the cached bitmap.
					return "true";
				}
			}
		
			try {
				URL imageUrl = new URL(url);
				URLConnection connection = imageUrl.openConnection();
				connection.connect();
				InputStream inputStream = connection.getInputStream();
			 
				bitmap = BitmapFactory.decodeStream(inputStream);
				 
				inputStream.close();

				if (ImageCache.memoryCache != null) { //如果内存缓存可用，加入到内存缓存
					synchronized (ImageCache.memoryCache) {
						ImageCache.memoryCache.put(url, bitmap);
					}
				}
				// The result is the string "true" or "false"; on failure, "false" is also what the
				// listener receives as the description.
				return "true";
			} catch (Exception e) {
				// Any failure to open, read or decode falls through to the "false" result.
				Logger.d(TAG,"Image path error , image path " + url);
			}

			return "false";
		}
 
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("true".equals(result)) {
				if (listener != null) {
					listener.onImageLoaded(url);
				}
			} else {
				if (listener != null) {
					listener.onImageFailed(url, result);
				}
			}
		}
	}

	public static ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}
	
	/**
	 * 用于加载网络图片
	 * @param url
	 */
	public void load(String url, final ImageLoadListener listener) {
		// Overwrites the shared listener, so tasks from an earlier loadAll that finish now report
		// here and stop chaining.
		this.listener = listener;
		this.url = url;
		LoadTask task = new LoadTask(url);
		task.execute();
	}

	/**
	 * 加载包含index 在内从index 开始的多张图片
	 * 
	 * @param urls
	 *            图片地址
	 * @param listener
	 *            回调
	 * @param index
	 *            起始位置
	 * @param loop
	 *            是否也加载 index 之前的图片
	 */
	public void loadAll(String[] urls, ImageLoadListener listener, int index,
			boolean loop) {
		this.index = index;
		this.urls = urls;
		this.loop = loop;
		this.userListener = listener;

		cancelled = false;

		// Forwards each result to the caller's listener first, then picks the next URL, so a
		// failed image does not stop the chain.
		this.listener = new ImageLoadListener() {

			@Override
			public void onImageLoaded(String url) {
				if (userListener != null)
					userListener.onImageLoaded(url);
				loadAdjacent(url);
			}

			@Override
			public void onImageFailed(String url, String description) {
				if (userListener != null)
					userListener.onImageFailed(url, description);
				loadAdjacent(url);
			}

			private void loadAdjacent(String url) {
				if (cancelled)
					return;
				// indexOf returns the first match, so a duplicated URL is always treated as
				// sitting at its first position.
				int curIndex = Arrays.asList(
						ImageLoader.this.urls).indexOf(url);
				LoadTask task = null;
				
				// With 5 urls and index 2, loop set loads 2, 1, 0 and then 3, 4. Without loop it
				// loads 2, 3, 4. If index is 0 and loop is set, it runs upward.
				if (curIndex == ImageLoader.this.index) { // it's the index
					// we are
					// waiting for
					if (curIndex > 0 && ImageLoader.this.loop) {
						// With looping, the walk goes downward from the start index first.
						task = new LoadTask(
								ImageLoader.this.urls[--curIndex]);
					} else if (curIndex < ImageLoader.this.urls.length - 1) {
						task = new LoadTask(
								ImageLoader.this.urls[++curIndex]);
					}
				} else if (curIndex < ImageLoader.this.index && curIndex > 0
						&& ImageLoader.this.loop) {
					// Continues downward while still below the start index and above 0.
					task = new LoadTask(ImageLoader.this.urls[--curIndex]);
				} else if (curIndex == 0 && ImageLoader.this.index > 0
						&& ImageLoader.this.loop
						&& ImageLoader.this.index < ImageLoader.this.urls.length - 1) {
					// After reaching 0 in loop mode, it jumps to just past the start index and
					// then continues upward.
					task = new LoadTask(
							ImageLoader.this.urls[ImageLoader.this.index + 1]);
				} else if (curIndex < ImageLoader.this.urls.length - 1
						&& curIndex > ImageLoader.this.index) {
					// Above the start index the walk moves upward and stops after the last URL.
					task = new LoadTask(ImageLoader.this.urls[++curIndex]);
				}
				if (task != null)
					task.execute();
			}

		};

		// index must be a valid position in urls; an empty array or an out-of-range index throws
		// here.
		LoadTask task = new LoadTask(urls[index]);
		task.execute();
	}

	/**
	 * 中止加载
	 */
	public void cancel() {
		// Stops further chaining only; the current task still runs and reports.
		cancelled = true;
	}
}
