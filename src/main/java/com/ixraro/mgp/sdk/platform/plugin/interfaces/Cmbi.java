/*
 * Logging hooks for SDK start, login, register, payment, crashes, page buttons and SDK interface
 * calls; CmbiPlugin implements them over MbiCenter.
 */
package com.ixraro.mgp.sdk.platform.plugin.interfaces;

public interface Cmbi {
    void startLog();

    void loginBtnLog();

    void loginLog(String userId, int ux, String errCode);

    void payBtnLog(int fee, String chrOrderNo, int orderProductId, String currency);

    void registerBtnLog();

    void registerLog(String userId);

    void crashError(String errCode, String errMsg);

    void pageBtn(String pvCode, String btnName);

    void sdkInterface(String itfName, String callback);
}
