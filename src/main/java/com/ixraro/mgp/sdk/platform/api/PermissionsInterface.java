/*
 * Single-method callback whose onSuccessResult takes no arguments and returns nothing.
 */
package com.ixraro.mgp.sdk.platform.api;

public interface PermissionsInterface {

    /**
     * 获取配置文件权限
     */
    void onSuccessResult();

}
