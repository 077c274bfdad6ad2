package com.ixraro.mgp.sdk.mbi.account.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Entry points of the account SDK. The lifecycle methods below carry the names of the Activity
 * callbacks, so the host can forward each one.
 */
public interface CYSDKHandleAble {

	/**
	 * 初始化
	 * @param activity
	 * @param bundle
	 * @param onSdkResultListener
	 */
	void init(Activity activity, Bundle bundle, final OnSdkResultListener onSdkResultListener);

	/**
	 * 执行认证流程.
	 * 
	 * @param context
	 *            : activity.
	 * @param bundle
	 * @param authentionListener
	 */
	void doAuthention(Activity context, Bundle bundle, OnSdkAuthentionListener authentionListener);


	/**
	 * get the User Info
	 */
	Bundle getUserInfo();

	/**
	 * 设置用户信息
	 * @param bundle
	 */
	void setUserInfo(Bundle bundle);

	/**
	 * 设置游戏信息
	 * @param bundle
	 */
	void setGameInfo(Bundle bundle);

	/**
	 * 查询是否已经认证
	 */
	void isAuthention(Context context, Bundle bundle);

	/**
	 * 切换用户
	 */
	void switchUser();

	/**
	 * 进入用户中心
	 */
	void userCenter();


	void onPause();

	void onResume();

	void onStop();

	void onDestroy();

	void login();
	
	void logout();
	
	void onTokenFailure();
	
	void showFloatWindow(boolean isShowFloat, String pos);
}
