package com.ixraro.mgp.sdk.volley.retry;

import com.ixraro.mgp.sdk.volley.error.VolleyError;

/**
 * Timeout and retry count of a request: each retry grows the timeout by backoffMultiplier times itself.
 */
public class DefaultRetryPolicy {

	private int mCurrentTimeoutMs;

	private int mCurrentRetryCount;

	private final int mMaxNumRetries;

	private final float mBackoffMultiplier;

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		mCurrentTimeoutMs = initialTimeoutMs;
		mMaxNumRetries = maxNumRetries;
		mBackoffMultiplier = backoffMultiplier;
	}

	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	/**
	 * Prepares the next attempt, or throws the error when no attempt remains.
	 */
	public void retry(VolleyError error) throws VolleyError {
		// Example with 2500, 1 and 1f: the first retry makes the count 1 and the timeout 5000, and
		// a second attempt runs. The next retry makes the count 2, which is over 1, so it throws.
		mCurrentRetryCount++;
		// The timeout grows before the limit check, even on the call that throws.
		mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
		if (mCurrentRetryCount > mMaxNumRetries) {
			throw error;
		}
	}
}
