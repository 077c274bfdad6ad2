package com.ixraro.mgp.sdk.platform.api;

/**
 * 接口结果回调
 */
public interface OnResultCallback {
    /**
     * 成功回调
     *
     * @param result 结果数据
     */
    void onResult(String result);
}
