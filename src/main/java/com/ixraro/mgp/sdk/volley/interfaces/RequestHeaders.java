package com.ixraro.mgp.sdk.volley.interfaces;

import java.util.Map;

/**
 * Implementations build the header map for the given request object.
 */
public interface RequestHeaders {
    /**
     * Returns a Map of header parameters.
     *
     * @param object The Object Requests
     * @return Map of headers
     */
    Map<String, String> getHeaders(Object object);
}
