package com.ixraro.mgp.sdk.mbi.account.interfaces;

/**
 * 微信登录回调监听
 */
public interface WXLoginCallbackListener {

	/**
	 * 微信登录成功
	 * 
	 * @param openId
	 * @param accessToken
	 * @param unionId
	 */
	void loginSuccess(String openId, String accessToken, String unionId);

	/**
	 * 微信登录失败
	 * 
	 * @param error
	 */
	void loginFail(String error);
}
