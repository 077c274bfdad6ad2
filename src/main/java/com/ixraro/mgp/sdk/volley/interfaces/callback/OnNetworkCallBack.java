/*
 * Callback for one request: a string parser that defaults to the raw text, plus hooks for result,
 * error and finish.
 */
package com.ixraro.mgp.sdk.volley.interfaces.callback;

public abstract class OnNetworkCallBack<T>{

    public T onResultParser(Object object, String string) throws Exception {
        return (T) string;
    }

    public abstract void onHandleResult(Object object, T result);

    public abstract void onHandleError(Object label, int statusCode, String msg);

    public abstract void onHandleFinish(Object object);
}
