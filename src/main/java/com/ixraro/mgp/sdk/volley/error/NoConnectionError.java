/*
 * Network error subtype that signals no connection could be made, optionally carrying the
 * underlying cause.
 */
package com.ixraro.mgp.sdk.volley.error;

/**
 * No connection could be established.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
