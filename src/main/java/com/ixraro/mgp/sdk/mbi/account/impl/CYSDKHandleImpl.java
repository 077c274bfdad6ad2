/*
 * Implements the SDK calls a game makes and the callbacks from the floating window. Most actions
 * start AccountActivity with a string "command" extra; others start AuthentionActivity or
 * MyVoucherActivity, or call RampageSDK. init must run first: it stores the host activity and
 * result listener, builds the shared CYConfig, and prepares resources, networking, local storage,
 * switch config and the floating window. Login, logout, switchUser, userCenter, showFloatWindow
 * and doAuthention check the initSuccess flag; when it is false they only log or send a failure
 * callback.
 */
package com.ixraro.mgp.sdk.mbi.account.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.config.CYSwitchCogfig;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.FloatWindowManager;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowListener;
import com.ixraro.mgp.sdk.mbi.account.interfaces.CYSDKHandleAble;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkAuthentionListener;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.AccountActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.AuthentionActivity;
import com.ixraro.mgp.sdk.mbi.account.ui.MyVoucherActivity;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.CyConfigUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.cyou.rampage_android_sdk.config.RampageSDK;
import com.cyou.rampage_android_sdk.config.RampageUserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 畅游sdk的接口封装
 * 
 */
public class CYSDKHandleImpl implements CYSDKHandleAble, FloatWindowHandleAble {
	/**
	 * Host activity captured by init. Every Intent built here and every RampageSDK.start call uses
	 * it as the context, so it stays null until an init call passes the parameter check.
	 */
	private Activity activity;
	/**
	 * Listener saved by init. isAuthention and logout report to it, so they need an earlier init
	 * that got past the parameter check.
	 */
	private OnSdkResultListener onSdkResultListener;
	//防止用户未初始化成功即调用login
	private boolean initSuccess=false;
	//浮点的登陆的账号token
	private String mToken;
	/**
	 * Built by the first init that gets past the check and reused by later calls. The
	 * floating-window success callback then overwrites its hidden-account flags.
	 */
	private CYConfig cyConfig;
	
	//用户信息
	private Bundle mUserInfo;
	
	//游戏中信息
	private Bundle bundle;
	/**
	 * Lifecycle calls are forwarded to the FloatWindowManager singleton; onStop does nothing.
	 */
	@Override
	public void onPause() {
		FloatWindowManager.getInstance().onPause();
	}

	@Override
	public void onResume() {
		FloatWindowManager.getInstance().onResume();
	}
	
	@Override
	public void onDestroy() {
		FloatWindowManager.getInstance().onDestroy();
	}

	@Override
	public void onStop() {
		
	}
	
	@Override
	public void init(Activity currentActivity, Bundle bundle,
			OnSdkResultListener listener) {
		
		// All four keys (appkey, appsecret, cmbiId and channelid) must be non-empty. The bundle is
		// dereferenced here, so it must not be null.
		if(currentActivity==null || TextUtils.isEmpty(bundle.getString("appkey"))
				|| TextUtils.isEmpty(bundle.getString("appsecret"))|| TextUtils.isEmpty(bundle.getString("cmbiId"))
				|| TextUtils.isEmpty(bundle.getString("channelid"))){
			listener.onInitResult(false, "param is null,init failed");
			return;
		}
		
		try {
			// The activity and listener are replaced on every call that passes the check, while
			// cyConfig below keeps the values from the first such call.
			this.activity=currentActivity;
			this.onSdkResultListener=listener;
			
			//创建配置信息类
			if(cyConfig==null){
				// Missing boolean keys read as false and a missing debugmode reads as 0, following
				// Bundle's defaults.
				cyConfig = new CYConfig(currentActivity,
						bundle.getString("appkey"),
						bundle.getString("appsecret"),
						bundle.getString("cmbiId"),
						bundle.getString("channelid"),
						bundle.getBoolean("landscape"),
						bundle.getInt("debugmode"),//游戏运行环境
						bundle.getBoolean("showlog"),
						bundle.getBoolean("onlyPhone"), //是否只使用手机注册
						bundle.getBoolean("mphoneAuth"),
						bundle.getBoolean("isAccTypeShow")
						);
			}

			//初始化资源文件
			ResourcesUtil.init(currentActivity);
			//初始化activity
			AccountActivity.init(cyConfig,listener);

			//初始化网络请求的实例类
			CyNetwork.getInstance().init(currentActivity, cyConfig);
			//设置是否显示日志
			CYLog.setDebugLog(bundle.getBoolean("showlog"));
			//加载本地存储信息
			CYStorageMaster.getInstance().initDB(currentActivity,"cy_sdk.db",
					cyConfig.isAccTypeShow(),
					cyConfig.isHiddenCYAccount(),
					cyConfig.isHiddenDJAccount(),
					cyConfig.isHiddenQQAccount(),
					cyConfig.isHiddenWXAccount(),
					cyConfig.isHiddenTYAccount(),
					cyConfig.isHiddenEYAccount()
			);
			//初始化开关配置
			CYSwitchCogfig.getInstance().init(currentActivity);
			//初始化悬浮窗
			FloatWindowManager.getInstance().init(currentActivity, this, new FloatWindowListener() {
				@Override
				public void onSuccess(FloatWindow floatWindow) {  //初始化悬浮窗成功
					// Each login type the floating-window data marks as enabled gets a hidden flag
					// of false. For example, isQqlogin true gives setHiddenQQAccount(false).
					cyConfig.setHiddenTYAccount(!floatWindow.isTouristslogin());
					cyConfig.setHiddenEYAccount(!floatWindow.isCyoulogin());
					cyConfig.setHiddenCYAccount(!floatWindow.isChangyoulogin());
					cyConfig.setHiddenDJAccount(!floatWindow.isDjlogin());
					cyConfig.setHiddenQQAccount(!floatWindow.isQqlogin());
					cyConfig.setHiddenWXAccount(!floatWindow.isWechatlogin());
					// Argument order here is ixraro, dj, qq, wechat, tourists, cyou, unlike the
					// order of the setters above; keep it matched to the parameters of
					// accountShowParam.
					CYStorageMaster.getInstance().accountShowParam(!floatWindow.isChangyoulogin(),
							!floatWindow.isDjlogin(),
							!floatWindow.isQqlogin(),
							!floatWindow.isWechatlogin(),
							!floatWindow.isTouristslogin(),
							!floatWindow.isCyoulogin()
					);
					// The config is saved only after the server flags are applied, so the saved
					// parameters include them. A successful init is reported to the game only from
					// here.
					CyConfigUtils.saveInitParam(activity,cyConfig);
					listener.onInitResult(true,"init success");
				}


				@Override
				public void onError() {
					// A floating-window setup error reports failure to the game, but the
					// initSuccess flag set below is not changed by this callback.
					listener.onInitResult(false,"init failed");
				}
			});
			
			// This flag depends only on the setup calls returning without an exception, not on
			// which floating-window callback runs. Every method that checks it relies on it alone.
			initSuccess=true;
		} catch (Exception e) {
			// Any exception during setup clears the flag and reports failure, so the guarded
			// methods stay disabled.
			e.printStackTrace();
			initSuccess=false;
			listener.onInitResult(false,"init failed");
		}
		
	}
		
	/**
	 * AUTO_LOGIN tells AccountActivity which flow to run. When init has not succeeded, only an
	 * error is logged and the game gets no callback.
	 */
	@Override
	public void login() {
		if(initSuccess){
			Intent i = new Intent(activity, AccountActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("command", "AUTO_LOGIN");
			activity.startActivity(i);
		}else{
			Log.e("login", "SDK初始化失败，无法login");
		}
	}


	@Override
	public void doAuthention(Activity activity,Bundle bundle,
							 final OnSdkAuthentionListener onSdkAuthentionListener) {

		// Without a successful init the caller hears of it at once and no activity is started.
		if (!initSuccess){
			onSdkAuthentionListener.authFail("未初始化成功！");
			return;
		}

		// accountId, uid, token and isLoginUser are copied to AuthentionActivity under the same
		// keys. Missing strings pass as null and a missing isLoginUser as false.
		if (null != bundle){
			String accountid = bundle.getString("accountId");
			String uid = bundle.getString("uid");
			String token = bundle.getString("token");
			boolean isLoginUser = bundle.getBoolean("isLoginUser");
			Intent i = new Intent(activity, AuthentionActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("accountId", accountid);
			i.putExtra("uid", uid);
			i.putExtra("token", token);
			i.putExtra("isLoginUser", isLoginUser);
			activity.startActivity(i);
		}else {
			onSdkAuthentionListener.authFail("用户信息不能为空！");
		}

		// The outcome comes back through a static listener on AuthentionActivity, which forwards
		// success, failure and cancel unchanged to the caller's listener.
		AuthentionActivity.setAuthentionListener(new OnSdkAuthentionListener() {
			@Override
			public void authSuccess() {
				onSdkAuthentionListener.authSuccess();
			}

			@Override
			public void authFail(String errorMsg) {
				onSdkAuthentionListener.authFail(errorMsg);
			}

			@Override
			public void authCancel() {
				onSdkAuthentionListener.authCancel();
			}
		});


	}

	/**
	 * Returns the bundle that setUserInfo last stored, or null if it was never called.
	 */
	@Override
	public Bundle getUserInfo() {
		return mUserInfo;
	}

	@Override
	public void setUserInfo(Bundle bundle) {
		this.mUserInfo=bundle;
	}

	@Override
	public void isAuthention(Context context,Bundle bundle){

		// With no bundle the uid is sent as an empty string; with a bundle lacking uid it is sent
		// as null.
		String uid = "";
		if (null != bundle){
			uid = bundle.getString("uid");
		}
		String deviceId = SystemUtils.getDeviceId(context);
		String ip = NetWorkUtils.getLocalIpAddress(context);

		// The uid, device id and local IP go to the server, and the answer reaches the listener
		// saved by init.
		CyNetwork.getInstance().requestUserAuthenticationStatus(
				uid, deviceId, ip, new CyNetwork.OnRequestListener<Integer>() {
					@Override
					public void onSuccess(Integer result) {
						// A null result counts as not authenticated; only the value 1 counts as
						// authenticated.
						if (null != result){
							// For example, a result of 1 reports true, while 0 or 2 report false.
							if (result == 1){
								onSdkResultListener.authentionReuslt(true);
							}else {
								onSdkResultListener.authentionReuslt(false);
							}
						}else {
							onSdkResultListener.authentionReuslt(false);
						}
					}

					// A failure is logged and reported to the game as not authenticated.
					@Override
					public void onFailed(String message) {
						CYLog.e(message);
						onSdkResultListener.authentionReuslt(false);
					}

					@Override
					public void onFinish() {
						CYLog.d("onFinish");
					}
				});
	}
	
	@Override
	public void logout() {
		if(!initSuccess){
			Log.e("login", "SDK初始化失败，无法logout");
			return;
		}
        // Only the first entry of the stored account list is logged out. An empty or null list
        // skips storage, yet the window is still hidden and the game is still notified.
        List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
        if(accList != null && !accList.isEmpty()){
            CYMGAccBean leastRecentlyUsed = accList.get(0);
            CYStorageMaster.getInstance().logout(leastRecentlyUsed);
        }

        FloatWindowManager.getInstance().hide();
        //返回登出成功信息
        onSdkResultListener.onLogout();
	}

	@Override
	public void switchUser() {
		if(!initSuccess){
			Log.e("login", "SDK初始化失败，无法switchUser");
			return;
		}
        // SWITCH_ACCOUNT hands the flow to AccountActivity; no result callback is made from here.
        Intent i1 = new Intent(activity, AccountActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i1.putExtra("command", "SWITCH_ACCOUNT");
        activity.startActivity(i1);
	}
	
	@Override
	public void onTokenFailure() {
		// This does not check initSuccess. It marks the token of the first stored account as
		// failed and does nothing when the list is empty or null.
		List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
        if(accList != null && !accList.isEmpty()){
            CYMGAccBean leastRecentlyUsed = accList.get(0);
            CYStorageMaster.getInstance().tokenFailure(leastRecentlyUsed);
        }
	}

	@Override
	public void userCenter() {
		if(!initSuccess){
			Log.e("login", "SDK初始化失败，无法userCenter");
			return;
		}
        // Opens the web user center through AccountActivity with the same command the floating
        // window uses.
        Intent i1 = new Intent(activity, AccountActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i1.putExtra("command", "WEBVIEW_USER_CENTER");
        activity.startActivity(i1);
	}



	@Override
	public void showFloatWindow(boolean isShow,String mToken) {
		if(!initSuccess){
			Log.e("login", "SDK初始化失败，无法showFloatWindow");
			return;
		}
		
		// The token is stored only when showing; hiding keeps the earlier token for
		// onFloatOpenMyVoucher.
		if(isShow){
			this.mToken=mToken;
			FloatWindowManager.getInstance().show();
		}else{
			FloatWindowManager.getInstance().hide();
		}
	}

	@Override
	public void setGameInfo(Bundle bundle) {
		// The stored bundle supplies roleID, vipLevel, serverID, roleName and roleLevel to
		// onFloatOpenServiceCenter.
		this.bundle = bundle;
	}

	@Override
	public void onFloatOpenUserCenter() {
        // The floating-window callbacks do not check initSuccess and use the activity saved by
        // init.
        Intent i1 = new Intent(activity, AccountActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i1.putExtra("command", "WEBVIEW_USER_CENTER");
        activity.startActivity(i1);
	}

	@Override
	public void onFloatOpenBBS() {
        Intent i1 = new Intent(activity, AccountActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i1.putExtra("command", "WEBVIEW_BBS");
        activity.startActivity(i1);
	}

	@Override
	public void onFloatOpenMyVoucher() {
		// When showFloatWindow supplied no token, the token of the first stored account is used.
		// If that list is empty, the Intent carries the empty or null token as it was.
		if(TextUtils.isEmpty(mToken)) {
			List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
	        if(accList != null && !accList.isEmpty()){
	            CYMGAccBean leastRecentlyUsed = accList.get(0);
	            mToken = leastRecentlyUsed.getmToken();
	        }
		}
        Intent i1 = new Intent(activity, MyVoucherActivity.class);
        i1.putExtra("token", mToken);
        activity.startActivity(i1);
	}

	@Override
	public void onFloatOpenServiceCenter() {

		// The service center starts either with user info or without it.
		if(null!=activity){
			String uid = "";
			List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
			if(accList != null && !accList.isEmpty()){
				CYMGAccBean leastRecentlyUsed = accList.get(0);
				uid = leastRecentlyUsed.getmUID();
			}

			// User info is sent only when both game info and a non-empty uid exist. For example,
			// if setGameInfo was never called, bundle is null and the plain start runs.
			if(null!=bundle && !TextUtils.isEmpty(uid)){

				String RoleID=bundle.getString("roleID");
				String VipLevel=bundle.getString("vipLevel");
				String ServerID=bundle.getString("serverID");
				String RoleName=bundle.getString("roleName");
				HashMap<String, String> extendInfo= new HashMap<>();
				extendInfo.put("roleID",RoleID);
				extendInfo.put("vipLevel",VipLevel);
				extendInfo.put("serverID",ServerID);
				extendInfo.put("roleName",RoleName);

				// The int roleLevel is passed as the VIP level, and a missing roleLevel reads as
				// 0. The string vipLevel goes only into the extended info.
				RampageUserInfo rampageUserInfo = new RampageUserInfo
						.Builder()
						.setAccount(uid)
						.setVipLevel(bundle.getInt("roleLevel"))
						.setExtendInfo(extendInfo)
						.build();
				Log.d("CYSDK:", "RampageSDK.start(activity,userInfo)");

				RampageSDK.start(activity,rampageUserInfo);
			}else{
				Log.d("CYSDK:", "RampageSDK.start(activity)");
				RampageSDK.start(activity);
			}

		}else{
			Log.e("CYSDK:","activity is null!");
		}
	}

}
