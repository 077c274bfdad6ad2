/*
 * Network callback that also receives progress reports for a file transfer.
 */
package com.ixraro.mgp.sdk.volley.interfaces.callback;

public abstract class OnFileCallBack<T> extends OnNetworkCallBack<T> {

    public abstract void onProgress(String fileName, long curPosition, long maxSize, long speed);
}
