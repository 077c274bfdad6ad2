/*
 * Numbers a few platform features with fixed integer codes read through getCode; the values run 0
 * to 3 and then 5, with no constant for 4.
 */
package com.ixraro.mgp.sdk.platform.api.code;

public enum ApiCode {

    /**
     * 注销
     */
    LOGOUT(0),
    /**
     * 退出
     */
    EXIT(1),
    /**
     * 用户中心
     */
    USER_CENTER(2),
    /**
     * 切换用户
     */
    SWITCH_USER(3),
    /**
     * 客服中心
     */
    SERVICE_CENTER(5);

    private final int code;

    ApiCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
