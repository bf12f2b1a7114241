package com.elmenex.qz.qz.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images as Drawables off the main thread and keeps the recent ones in memory.
 */
public class DownImage {
	private final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(32);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Returns the cached image at once; otherwise null, and the callback gets the image (null if it
	 * could not be loaded) later on the main thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		Drawable cached = cache.get(imageUrl);
		if (cached != null) {
			return cached;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = download(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (drawable != null) {
							cache.put(imageUrl, drawable);
						}
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Drawable download(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(in, imageUrl);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
