package com.ixraro.mgp.sdk.volley.error;

import com.ixraro.mgp.sdk.volley.core.NetworkResponse;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
    /**
     * Carries no response and no cause, so networkResponse stays null.
     */
    public NetworkError() {
    }

    /**
     * Wraps the underlying failure; networkResponse stays null.
     */
    public NetworkError(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps the response so listeners can read its status code and body.
     */
    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
