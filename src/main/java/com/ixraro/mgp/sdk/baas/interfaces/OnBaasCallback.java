package com.ixraro.mgp.sdk.baas.interfaces;

/**
 * Each request reports onHandleResult or onHandleError, then onHandleFinish, through the request
 * library's callback. The same label is passed back each time.
 */
public interface OnBaasCallback {
    void onHandleResult(Object label, String result);
    void onHandleError(Object label, int errorCode, String errorMessage);
    void onHandleFinish(Object label);
}
