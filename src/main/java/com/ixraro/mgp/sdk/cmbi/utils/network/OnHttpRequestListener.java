/*
 * Callbacks HttpClient.request reports to: a success label with body, or an error message.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

public interface OnHttpRequestListener {
    void onSuccess(String statusCode, String data);

    void onError(String errorMsg);
}
