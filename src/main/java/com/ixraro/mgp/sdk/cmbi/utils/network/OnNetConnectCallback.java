/*
 * Lower-level result callback that HttpClient.request adapts onto OnHttpRequestListener.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

public interface OnNetConnectCallback {
    void onCompleted(String data);
    void onException(String errorMsg);
}
