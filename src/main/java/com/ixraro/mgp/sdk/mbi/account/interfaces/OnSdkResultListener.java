/*
 * Callbacks through which the SDK reports back to the game. They cover init, login and user switch
 * (each with passport, account info, request timestamp, user info and sign message strings),
 * authentication, logout, registration, and requests to open pay history or the service center on
 * a given Activity.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

import android.app.Activity;

/**
 * SDK结果回调
 */
public interface OnSdkResultListener {

	void onInitResult(boolean success, String accountInfo);

	/**
	 * Takes the same six parameters, in the same order, as onLoginResult.
	 */
	void onSwitchUser(boolean success, String passport, String accountInfo, String requestTimestamp, String userInfo,
			String signMessage);

	void onLoginResult(boolean success, String passport, String accountInfo, String requestTimestamp, String userInfo,
			String signMessage);

	void onCallPayHistory(Activity activity);

	void onCallBackServiceCenter(Activity activity);
	
	void authentionReuslt(boolean isSuccess);
	
	void onLogout();

	/**
	 * @param account
	 *            用户名
	 * @param password
	 *            密码
	 * @param uid
	 *            用户唯一id
	 */
	void onRegisterSuccess(String account, String password, String uid);

	/**
	 * 点击游戏注册回调
	 */
	void onRegisterPress();
}
