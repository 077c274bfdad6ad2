package com.ixraro.mgp.sdk.volley.error;

/**
 * The request timed out.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
