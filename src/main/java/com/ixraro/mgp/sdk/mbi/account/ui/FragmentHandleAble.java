/*
 * Callbacks through which the login dialogs reach their host: showing and hiding loading,
 * reporting login or switch-account results, opening another dialog by tag, and closing the
 * activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;

/**
 * 子页面与外层交互
 */

public interface FragmentHandleAble {

    void dismissLoading();

    void showLoading(String comment, LoadingDialogFragment.OnCancelListener lisenter);

    void handleLoginResult(boolean isSuccess, String result, String uid, String token, String logic_platform, String user_type);

    void handleSwitchUser(boolean isSuccess, String result, String uid, String token, String logic_platform, String user_type);

    void onRegisterPress();

    void finishActivity();

    /**切换页面*/
    void switchDialog(String tag, Bundle args);

    void onCallPayHistory();

    // 账号注册成功
    void onRegisterSuccess(String accountName, String password, String cn);

}
