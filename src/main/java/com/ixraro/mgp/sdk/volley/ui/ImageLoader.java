package com.ixraro.mgp.sdk.volley.ui;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.volley.core.RequestQueue;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.ImageRequest;

/**
 * Loads images by URL through the queue and keeps the decoded bitmaps in memory.
 */
public class ImageLoader {

	/** Called on the main thread: once at once (bitmap null unless cached), then with the loaded image or an error. */
	public interface ImageListener extends Response.ErrorListener {
		void onResponse(Bitmap bitmap, boolean isImmediate);
	}

	private final RequestQueue mRequestQueue;
	private final LruCache<String, Bitmap> mBitmaps = new LruCache<>(64);

	public ImageLoader(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/** Shows defaultImageResId while loading and errorImageResId on failure (0 = leave the view as it is). */
	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(Bitmap bitmap, boolean isImmediate) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

	public void get(final String url, final ImageListener listener) {
		Bitmap cached = mBitmaps.get(url);
		if (cached != null) {
			listener.onResponse(cached, true);
			return;
		}
		listener.onResponse(null, true);
		mRequestQueue.add(new ImageRequest(0, url, url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				mBitmaps.put(url, bitmap);
				listener.onResponse(bitmap, false);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, listener));
	}
}
