package com.ixraro.mgp.sdk.volley.error;

import com.ixraro.mgp.sdk.volley.core.NetworkResponse;

/**
 * The server refused the request's credentials (HTTP 401 or 403).
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

	/**
	 * Carries the 401/403 reply, and the retry policy throws this error once retries run out.
	 */
	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
