package com.ixraro.mgp.sdk.volley.core;

import java.util.Map;

/**
 * Data and headers returned from a network request.
 */
public class NetworkResponse {

	/** The HTTP status code. */
	public final int statusCode;

	/** Raw body of the response, empty when there is none. */
	public final byte[] data;

	/** Response headers, looked up case-insensitively, first value of each name. */
	public final Map<String, String> headers;

	/**
	 * Nothing is copied: data and headers are the very objects passed in, such as a cache entry's.
	 */
	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
