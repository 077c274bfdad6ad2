/*
 * Starts a QQ login through the Tencent SDK and turns its callback into a login or account-switch
 * result for a FragmentHandleAble. gotoTQLogin saves the context, dialog type and handler, creates
 * a Tencent instance from the configured app id and starts login with a BaseUiListener whose
 * doComplete hands the response to initOpenidAndToken. That method stores the token and openid on
 * the Tencent instance and passes them to CyNetwork to fetch the user. getLoginListener returns
 * the listener made by the latest successful start.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.FragmentHandleAble;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentQQLogin {
	/**
	 * Eager singleton; the Tencent instance, context and dialog type are static, so each call
	 * overwrites the values of the previous one.
	 */
	private static TencentQQLogin qqLogin = new TencentQQLogin();
	private static Tencent mTencent;
	private static String dialogType;
	private static Context mContext;
	private IUiListener loginListener;
	FragmentHandleAble fragmentHandleAble;

	public static TencentQQLogin getInstance() {
		return qqLogin;
	}
	
	public void gotoTQLogin(Context context,String type,FragmentHandleAble handleAble){
		this.mContext=context;
		this.dialogType=type;
		this.fragmentHandleAble=handleAble;
		// With a null context or no network, only the toast is shown (nothing at all for a null
		// context) and no listener is created, so getLoginListener keeps returning the previous
		// one or null.
		if(mContext!=null&&NetWorkUtils.isNetworkConnected(mContext)){
			mTencent = Tencent.createInstance(MetaDataValueUtils.getTQAppId(context), context);
			loginListener = new BaseUiListener(){
				@Override
				protected void doComplete(JSONObject values) {
					PlatformLog.dd("QQ登录成功的回调:"+SystemClock.elapsedRealtime());
					if(mContext!=null)
					initOpenidAndToken(values);
				}
			};
			// The context is cast to Activity, so a non-Activity context throws ClassCastException
			// here.
			mTencent.login((Activity)mContext,"all",loginListener);
		}else{
			if(mContext!=null)
				Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_2_0_error_common_net"), Toast.LENGTH_SHORT).show();
		}
	}
	
	public IUiListener getLoginListener(){
		return loginListener;
	}
	
	private void initOpenidAndToken(JSONObject jsonObject) {
		// Goes on only when the JSON text is non-empty; onComplete has already dropped empty
		// objects.
		if(!"".equals(jsonObject)&&!TextUtils.isEmpty(jsonObject.toString())){
			String token = null,expires = null,openId=null;
			 try {
				 		token = jsonObject.getString("access_token");
	                    expires = jsonObject.getString("expires_in");
	                    openId = jsonObject.getString("openid");
	                    // A missing key makes getString throw and reach the catch, while present
	                    // but empty values skip the request without reporting anything.
	                    if (!TextUtils.isEmpty(token)
	                            && !TextUtils.isEmpty(expires)
	                            && !TextUtils.isEmpty(openId)) {
	                        mTencent.setAccessToken(token, expires);
	                        mTencent.setOpenId(openId);
	                        CyNetwork.getInstance().requestQQLoginUserMessage(mContext,token,openId,dialogType,fragmentHandleAble);
	                    }
			} catch (Exception e) {
				// The failure goes to the handler method matching the dialog type; any other type
				// is only logged.
				if ("login".equals(dialogType)) {
					fragmentHandleAble.handleLoginResult(false, mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")),null,null,null,"q");
				} else if ("switch".equals(dialogType)) {
					fragmentHandleAble.handleSwitchUser(false, mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")),null,null,null,"q");
				}
				PlatformLog.dd("登录Exception="+e);
			}
		}
	}

	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onComplete(Object response) {
			// A null or empty response returns without calling doComplete, so the handler gets no
			// result.
			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
             doComplete((JSONObject)response);
		}

		@Override
		public void onError(UiError e) {
			// An error becomes a failure result only when a context and handler are set; "q" tags
			// the result as coming from QQ.
			if (mContext != null && fragmentHandleAble != null) {
				if ("login".equals(dialogType)) {
					fragmentHandleAble.handleLoginResult(false, mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")),null,null,null,"q");
				} else if ("switch".equals(dialogType)) {
					fragmentHandleAble.handleSwitchUser(false, mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")),null,null,null,"q");
				}
			}
			 
		}

		@Override
		public void onCancel() {
			// Cancelling only shows a toast and sends nothing to the handler.
			if(mContext!=null){
				Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_3_0_login_cancel"), Toast.LENGTH_SHORT).show();
			}
			 
		}
	}

}
