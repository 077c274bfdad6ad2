package com.ixraro.mgp.sdk.volley.request;

import android.util.Log;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of all requests. method: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH.
 * The label names the request for the callbacks and for cancelAllByLabel.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	private final int mMethod;
	private final String mUrl;
	private final Object mLabel;
	private final Response.ErrorListener mErrorListener;
	/**
	 * Taken at construction, not at add, so queue order follows creation order.
	 */
	private final int mSequence = SEQUENCE.incrementAndGet();
	private Object mTag;
	/**
	 * Set from any thread and read by the workers and the main thread.
	 */
	private volatile boolean mCanceled;
	/**
	 * Defaults to a 2500 ms first attempt and one retry at 5000 ms. Retries change this object's
	 * state.
	 */
	private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
	private RequestHeaders mAsyncHeaders;
	private String mBody;
	private String mBodyContentType;
	/**
	 * StringBuffer, because markers are added from worker threads and the main thread.
	 */
	private final StringBuffer mMarkers = new StringBuffer();
	private final StringBuffer mLastMarkers = new StringBuffer();

	public Request(int method, String url, Object label, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mLabel = label;
		mErrorListener = listener;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public Object getLabel() {
		return mLabel;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	/** A cancelled request gets no callback. */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		mRetryPolicy = retryPolicy;
	}

	public DefaultRetryPolicy getRetryPolicy() {
		return mRetryPolicy;
	}

	/**
	 * The headers are asked for on the worker thread each time the request is sent, so they can sign
	 * the body as it is then.
	 */
	public void setAsyncHeaders(RequestHeaders headers) {
		mAsyncHeaders = headers;
	}

	public Map<String, String> getHeaders() {
		// With no async headers set, no extra headers are sent.
		return mAsyncHeaders != null ? mAsyncHeaders.getHeaders(this) : Collections.<String, String>emptyMap();
	}

	/** Sends the object as JSON. */
	public void setRequestBody(JSONObject body) {
		setRequestBody(body.toString());
	}

	/** Sends the text as JSON. */
	public void setRequestBody(String body) {
		mBody = body;
		// Each setRequestBody replaces both the body and the content type set before.
		mBodyContentType = "application/json; charset=utf-8";
	}

	/** Sends the pairs form-encoded (UTF-8). */
	public void setRequestBody(Map<String, String> params) {
		StringBuilder encoded = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (encoded.length() != 0) {
					encoded.append('&');
				}
				// Example: a=x y and b=1&2 give a=x+y&b=1%262, in the map's iteration order.
				encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		mBody = encoded.toString();
		mBodyContentType = "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** The body as sent (UTF-8), null when none was set. Sent only with POST, PUT and PATCH. */
	public byte[] getBody() {
		// Encoded anew on every call.
		return mBody == null ? null : mBody.getBytes(StandardCharsets.UTF_8);
	}

	public String getBodyContentType() {
		return mBodyContentType;
	}

	/** One "name: value" line per header. */
	public String buildHeaders(Map<String, String> headers) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			// Example: A=1 gives "A: 1\n", trailing newline included.
			builder.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		return builder.toString();
	}

	/** Notes a step in the request's log, printed when it finishes (debug only). */
	public void addMarker(String tag) {
		if (VLog.DEBUG) {
			mMarkers.append(tag).append('\n');
		}
	}

	/** Notes a text printed after all the steps when the request finishes (debug only). */
	public void addMarkerToLast(String tag) {
		if (VLog.DEBUG) {
			mLastMarkers.append(tag).append('\n');
		}
	}

	/** Called on the main thread once the request is done, delivered or not. */
	public void finish(String tag) {
		// The finishing tag is printed as the last step, before mLastMarkers.
		addMarker(tag);
		if (VLog.DEBUG) {
			Log.d(VLog.TAG, "[" + mLabel + "] " + mUrl + "\n" + mMarkers + mLastMarkers);
		}
	}

	/** Runs on a worker thread. */
	public abstract Response<T> parseNetworkResponse(NetworkResponse response);

	/** Runs on the main thread. */
	public abstract void deliverResponse(T response);

	/** Runs on the main thread. */
	public void deliverError(VolleyError error) {
		if (mErrorListener != null) {
			mErrorListener.onErrorResponse(error);
		}
	}

	/** First in, first out. */
	@Override
	public int compareTo(Request<T> other) {
		// PriorityBlockingQueue serves the smallest first, so older requests go out first.
		return mSequence - other.mSequence;
	}
}
