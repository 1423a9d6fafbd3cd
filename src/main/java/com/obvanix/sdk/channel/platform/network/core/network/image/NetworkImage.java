/*
 * Builds one process-wide Volley queue and ImageLoader on first construction, backed by an
 * in-memory LRU bitmap cache keyed by URL; later instances reuse them and ignore their Context.
 */
package com.obvanix.sdk.channel.platform.network.core.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class NetworkImage {

	private static RequestQueue imageQueue;
	private static ImageLoader imageLoader;
	private static LruCache<String, Bitmap> lruCache;

	public NetworkImage(Context context) {
		if (imageQueue == null) {
			imageQueue = Volley.newRequestQueue(context);
			// The cache budget is 20 MiB, i.e. 20,971,520 bytes, measured with sizeOf below.
			final int maxMemory = 20 * 1024 * 1024;
			lruCache = new LruCache<String, Bitmap>(maxMemory) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// A bitmap's cost is bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap
					// counts 400 x 100 = 40,000 bytes.
					return value.getRowBytes() * value.getHeight();
				}
			};
			ImageLoader.ImageCache cache = new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return lruCache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					lruCache.put(url, bitmap);
				}
			};
			imageLoader = new ImageLoader(imageQueue, cache);
		}
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

}
