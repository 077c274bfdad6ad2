package com.ixraro.mgp.sdk.volley.ui;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.volley.core.RequestQueue;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images by URL through the queue and keeps the decoded bitmaps in memory.
 */
public class ImageLoader {

	/** Called on the main thread: once at once (bitmap null unless cached), then with the loaded image or an error. */
	public interface ImageListener extends Response.ErrorListener {
		void onResponse(Bitmap bitmap, boolean isImmediate);
	}

	private final RequestQueue mRequestQueue;
	/**
	 * sizeOf is not overridden, so the size counts entries: at most 64 bitmaps, whatever their
	 * pixel size.
	 */
	private final LruCache<String, Bitmap> mBitmaps = new LruCache<>(64);
	/** The listeners of each URL being downloaded, all answered by its one request (main thread only). */
	private final Map<String, List<ImageListener>> mInFlight = new HashMap<>();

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

	/**
	 * Call on the main thread only: mInFlight has no lock, and the request callbacks arrive there.
	 */
	public void get(final String url, final ImageListener listener) {
		Bitmap cached = url == null ? null : mBitmaps.get(url);
		if (cached != null) {
			listener.onResponse(cached, true);
			return;
		}
		// Sent before the URL check, so every miss first gets a call with null.
		listener.onResponse(null, true);
		if (url == null || url.isEmpty()) {
			return; // nothing to download: the view keeps its default image
		}
		List<ImageListener> waiting = mInFlight.get(url);
		// The URL is already loading, so the listener waits on that request instead of sending
		// another.
		if (waiting != null) {
			waiting.add(listener);
			return;
		}
		waiting = new ArrayList<>();
		waiting.add(listener);
		mInFlight.put(url, waiting);
		// Always a full-size GET, labelled with its URL.
		mRequestQueue.add(new ImageRequest(0, url, url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				// bitmap is never null here, because ImageRequest turns a failed decode into an
				// error.
				mBitmaps.put(url, bitmap);
				for (ImageListener each : mInFlight.remove(url)) {
					each.onResponse(bitmap, false);
				}
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Removing the entry lets the next get for this URL try again.
				for (ImageListener each : mInFlight.remove(url)) {
					each.onErrorResponse(error);
				}
			}
		}));
	}
}
