package com.ixraro.mgp.sdk.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;

/**
 * Clears the cache when its turn in the queue comes, then runs the callback on the main thread.
 */
public class ClearCacheRequest extends Request<Object> {

	private final Cache mCache;
	private final Runnable mCallback;

	public ClearCacheRequest(Cache cache, Runnable callback) {
		// A GET with no URL. It is never sent, because isCanceled always returns true.
		super(0, null, null, null);
		mCache = cache;
		mCallback = callback;
	}

	/**
	 * The queue asks this first: the cache is cleared here and the request then counts as cancelled,
	 * so nothing is sent.
	 */
	@Override
	public boolean isCanceled() {
		// Runs on the worker thread when the queue checks the request at dispatch. The callback is
		// posted ahead of other pending main-thread work.
		mCache.clear();
		if (mCallback != null) {
			new Handler(Looper.getMainLooper()).postAtFrontOfQueue(mCallback);
		}
		return true;
	}

	@Override
	public Response<Object> parseNetworkResponse(NetworkResponse response) {
		return null;
	}

	@Override
	public void deliverResponse(Object response) {
	}
}
