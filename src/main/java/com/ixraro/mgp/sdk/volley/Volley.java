package com.ixraro.mgp.sdk.volley;

import android.content.Context;

import com.ixraro.mgp.sdk.volley.core.RequestQueue;
import com.ixraro.mgp.sdk.volley.request.Request;
import com.ixraro.mgp.sdk.volley.ui.ImageLoader;

/**
 * The SDK's one entry to the network: a single request queue shared by every module.
 */
public class Volley {

	/**
	 * Created eagerly; getInstance always returns this one object.
	 */
	private static final Volley VOLLEY = new Volley();

	/**
	 * Null until initialize, so execute, cancel and serverDate throw NullPointerException before
	 * then.
	 */
	private static RequestQueue sRequestQueue;

	private ImageLoader mImageLoader;

	public static Volley getInstance() {
		return VOLLEY;
	}

	public static RequestQueue getRequestQueue() {
		return sRequestQueue;
	}

	/**
	 * May be called before initialize; the last call wins.
	 */
	public void configNetwork(boolean log, String tag) {
		VLog.DEBUG = log;
		VLog.TAG = tag;
	}

	/**
	 * Starts the queue and its worker threads once; later calls (from each module's init) do nothing.
	 * The queue keeps no context, so passing an Activity holds nothing.
	 */
	public synchronized void initialize(Context context) {
		// Synchronized, so concurrent first calls still create a single queue.
		if (sRequestQueue == null) {
			sRequestQueue = new RequestQueue(4);
			mImageLoader = new ImageLoader(sRequestQueue);
		}
	}

	/**
	 * Queues the request and returns its label as text, which cancelAllByLabel takes back.
	 */
	public String execute(Request<?> request) {
		sRequestQueue.add(request);
		Object label = request.getLabel();
		// A request without a label gives null.
		return label == null ? null : label.toString();
	}

	public void cancelAllByLabel(final Object label) {
		sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Labels are compared by text, so different label objects with equal toString
				// match; requests without a label never match, and a null argument throws.
				return request.getLabel() != null && label.toString().equals(request.getLabel().toString());
			}
		});
	}

	public void cancelAllByTag(final Object tag) {
		sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Uses the argument's equals; a null tag throws.
				return tag.equals(request.getTag());
			}
		});
	}

	/**
	 * The server's clock, from the Date header of the latest response; the local clock until one arrives.
	 */
	public long serverDate() {
		return sRequestQueue.serverDate();
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
