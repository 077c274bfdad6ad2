/*
 * Request callback: failure message, success with a typed result, and finish.
 */
package com.ixraro.mgp.sdk.platform.network.listener;

public interface OnRequestListener<T> {

    void onFailed(String msg);

    void onSuccess(T bean);

    void onFinish();
}
