/*
 * Runs requests on daemon worker threads that take them from a priority queue ordered by
 * Request.compareTo, so in the order they were added. A worker checks cancellation, serves a fresh
 * cached GET or sends the request with perform, has the request parse the reply, and then posts
 * delivery and finish to the main thread through one Handler. mCurrentRequests holds requests from
 * add until finish so that cancelAll can reach them. It is guarded by its own lock because add and
 * cancelAll may run on any thread while finish runs on the main one.
 */
package com.ixraro.mgp.sdk.volley.core;

import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.error.NetworkError;
import com.ixraro.mgp.sdk.volley.error.NoConnectionError;
import com.ixraro.mgp.sdk.volley.error.ServerError;
import com.ixraro.mgp.sdk.volley.error.TimeoutError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.request.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Sends requests over HttpURLConnection on worker threads, retrying as each request's retry policy
 * says, and delivers the results on the main thread. Fresh GET responses are served from the cache.
 */
public class RequestQueue {

	/**
	 * Indexed by Request.getMethod, so this order must match the codes 0 GET to 7 PATCH; a code
	 * outside 0..7 throws out of perform and is delivered as a VolleyError by process.
	 */
	private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

	/** Picks the requests to cancel. */
	public interface RequestFilter {
		boolean apply(Request<?> request);
	}

	private final Cache mCache = new Cache();
	private final Set<Request<?>> mCurrentRequests = new HashSet<>();
	private final PriorityBlockingQueue<Request<?>> mQueue = new PriorityBlockingQueue<>();
	private final Handler mDelivery = new Handler(Looper.getMainLooper());
	/** Local clock minus the server's, from the latest Date header. */
	private volatile long mClockOffset;

	public RequestQueue(int threads) {
		for (int i = 0; i < threads; i++) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							process(mQueue.take());
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "Volley-" + i);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public Cache getCache() {
		return mCache;
	}

	public long serverDate() {
		return System.currentTimeMillis() - mClockOffset;
	}

	/**
	 * The request joins mCurrentRequests before it is queued, so cancelAll can reach it even
	 * before a worker takes it.
	 */
	public <T> Request<T> add(Request<T> request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		request.addMarker("add-to-queue");
		mQueue.add(request);
		return request;
	}

	public void cancelAll(RequestFilter filter) {
		synchronized (mCurrentRequests) {
			for (Request<?> request : mCurrentRequests) {
				if (filter.apply(request)) {
					request.cancel();
				}
			}
		}
	}

	private void finish(Request<?> request, String tag) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
		request.finish(tag);
	}

	private <T> void process(final Request<T> request) {
		if (request.isCanceled()) {
			// A request cancelled before dispatch is not sent, but it still gets finish on the
			// main thread, which removes it from mCurrentRequests and prints its markers.
			mDelivery.post(new Runnable() {
				@Override
				public void run() {
					finish(request, "canceled-at-dispatch");
				}
			});
			return;
		}
		Response<T> response;
		try {
			// Only GET (method 0) uses the cache, keyed by the bare URL; every other method goes
			// to the network and is never stored.
			String cacheKey = request.getMethod() == 0 ? request.getUrl() : null;
			Cache.Entry entry = cacheKey == null ? null : mCache.get(cacheKey);
			if (entry != null && !entry.isExpired()) {
				request.addMarker("cache-hit");
				response = request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders));
			} else {
				response = request.parseNetworkResponse(perform(request));
				// Only an entry that the parser produced and that is not already expired is
				// stored; a null cacheEntry keeps the response out of the cache.
				if (cacheKey != null && response.cacheEntry != null && !response.cacheEntry.isExpired()) {
					mCache.put(cacheKey, response.cacheEntry);
				}
			}
		} catch (VolleyError e) {
			response = Response.error(e);
		} catch (Exception e) {
			response = Response.error(new VolleyError(e));
		}
		final Response<T> result = response;
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				// Cancellation is checked again on the main thread because cancel may come while
				// the request was on the network; a request cancelled then gets neither callback.
				if (request.isCanceled()) {
					finish(request, "canceled-at-delivery");
					return;
				}
				if (result.isSuccess()) {
					request.deliverResponse(result.result);
				} else {
					request.deliverError(result.error);
				}
				finish(request, "done");
			}
		});
	}

	/**
	 * Sends the request until it gets a 2xx reply or the retry policy gives up. Timeouts and 401/403
	 * are retried; other 4xx and 5xx are a ServerError, no reply a NoConnectionError.
	 */
	private NetworkResponse perform(Request<?> request) throws VolleyError {
		while (true) {
			HttpURLConnection connection = null;
			NetworkResponse response = null;
			try {
				int timeout = request.getRetryPolicy().getCurrentTimeout();
				connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				connection.setUseCaches(false);
				connection.setRequestMethod(METHODS[request.getMethod()]);
				byte[] body = request.getBody();
				// A body is sent only for POST (1), PUT (2) and PATCH (7) when getBody is not
				// null; Content-Type is set before the request's own headers, so a header of that
				// name from getHeaders replaces it.
				boolean sendBody = body != null && (request.getMethod() == 1 || request.getMethod() == 2 || request.getMethod() == 7);
				if (sendBody) {
					connection.setRequestProperty("Content-Type", request.getBodyContentType());
				}
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				if (sendBody) {
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body);
					}
				}
				int status = connection.getResponseCode();
				// Case-insensitive keys let Date be found whatever case the server used; the null
				// key that HttpURLConnection uses for the status line is skipped, and only the
				// first value of each name is kept.
				Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					if (header.getKey() != null && !header.getValue().isEmpty()) {
						headers.put(header.getKey(), header.getValue().get(0));
					}
				}
				// Only a positive parsed date updates the offset: a local clock at 1,000,000 ms
				// and a server Date of 990,000 ms give an offset of 10,000, and serverDate then
				// returns local time minus 10,000.
				long date = HttpHeaderParser.parseDateAsEpoch(headers.get("Date"));
				if (date > 0) {
					mClockOffset = System.currentTimeMillis() - date;
				}
				// For 400 and above the body comes from the error stream, which may be null; read
				// then gives an empty array.
				response = new NetworkResponse(status, read(status >= 400 ? connection.getErrorStream() : connection.getInputStream()), headers);
				request.addMarker("network-http-" + status);
				if (status >= 200 && status <= 299) {
					return response;
				}
				if (status == 401 || status == 403) {
					retry(request, "auth", new AuthFailureError(response));
				} else {
					// Codes below 200 and from 300 to 399 become NetworkError; from 400 up, except
					// 401 and 403, they become ServerError.
					throw status >= 400 ? new ServerError(response) : new NetworkError(response);
				}
			} catch (SocketTimeoutException e) {
				retry(request, "socket", new TimeoutError());
			} catch (IOException e) {
				throw response == null ? new NoConnectionError(e) : new NetworkError(response);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * With the default DefaultRetryPolicy(2500, 1, 1f), a first timeout raises the count to 1 and
	 * the timeout to 5000 ms and allows a second try; a second timeout makes the count 2, above
	 * the maximum of 1, and throws the TimeoutError, so there are two attempts in all.
	 */
	private static void retry(Request<?> request, String reason, VolleyError error) throws VolleyError {
		request.getRetryPolicy().retry(error);
		request.addMarker(reason + "-retry [timeout=" + request.getRetryPolicy().getCurrentTimeout() + "]");
	}

	/**
	 * Reads the stream to its end and closes it; a null stream gives an empty array, so data built
	 * here is never null.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
		}
		return out.toByteArray();
	}
}
