package com.ixraro.mgp.sdk.volley.error;

import com.ixraro.mgp.sdk.volley.core.NetworkResponse;

/**
 * Indicates that the server's response could not be parsed.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {

	/**
	 * Keeps the response whose body could not be parsed.
	 */
	public ParseError(NetworkResponse response) {
		super(response);
	}

	public ParseError() {
		super();
	}

	/**
	 * Keeps the parsing exception as the cause.
	 */
	public ParseError(Throwable cause) {
		super(cause);
	}

}
