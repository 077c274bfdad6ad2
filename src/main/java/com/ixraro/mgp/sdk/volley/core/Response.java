package com.ixraro.mgp.sdk.volley.core;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.error.VolleyError;

/**
 * A parsed response for delivery: either a result (with its cache entry) or an error.
 */
public class Response<T> {

	/** Callback for delivering parsed responses. */
	public interface Listener<T> {
		void onResponse(T response);
	}

	/** Callback for delivering error responses. */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/**
	 * Pass a null cacheEntry to keep the result out of the cache.
	 */
	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, null, error);
	}

	public final T result;

	/** Null when the response is not to be cached. */
	public final Cache.Entry cacheEntry;

	public final VolleyError error;

	private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	/**
	 * Decided by error alone, so a success with a null result still counts as success.
	 */
	public boolean isSuccess() {
		return error == null;
	}
}
