/*
 * Starts a WeChat authorization request through the WeChat open SDK and relays the outcome to a
 * FragmentHandleAble as a login or account-switch result. isWeChatAppInstalled creates and
 * registers the IWXAPI, which gotoWXLogin then uses to send the request, so it has to run first.
 * loginSuccess and loginFail read the dialog type and handler saved by the last gotoWXLogin call.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.interfaces.WXLoginCallbackListener;
import com.ixraro.mgp.sdk.mbi.account.ui.FragmentHandleAble;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeiXinLogin implements WXLoginCallbackListener {
	private static  WeiXinLogin wxLogin=new WeiXinLogin();
	private Context mContext;
	private String wx_app_id;
	private String dialogType;
	private IWXAPI WXapi;
	FragmentHandleAble fragmentHandleAble;
	private WeiXinLogin(){}
	
	public static  WeiXinLogin getInstance(){
		return wxLogin;
	}
	 
	/**
	 * Saves the context, type and handler for the later callbacks; WXapi is only set by
	 * isWeChatAppInstalled.
	 */
	public void gotoWXLogin(Context context,String loginType,FragmentHandleAble handleAble){
		this.mContext=context;
		this.dialogType=loginType;
		this.fragmentHandleAble=handleAble;
		if(mContext!=null&&NetWorkUtils.isNetworkConnected(mContext)){
			 final SendAuth.Req req = new SendAuth.Req();
			  // Asks for user-info scope; state is a fixed string sent with the request.
			  req.scope = "snsapi_userinfo";
			  req.state = "chengyou_sdk_wechat_login"; 
			  WXapi.sendReq(req);
		}else{
			if(mContext!=null)
				Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_2_0_error_common_net"), Toast.LENGTH_SHORT).show();
		}
	}
	
	 //判断手机是否安装了微信客户端
	public boolean isWeChatAppInstalled(Context context){
		// An existing context is kept, so the app id and IWXAPI come from the first context given,
		// while the package scan below uses the argument.
		if(mContext==null)
			this.mContext=context;
		wx_app_id = MetaDataValueUtils.getWeixinAppId(mContext);
		WXapi = WXAPIFactory.createWXAPI(mContext, wx_app_id,true);
		WXapi.registerApp(wx_app_id);
		// When the SDK reports no install, falls back to scanning installed packages for
		// com.tencent.mm, ignoring case; returns false when nothing matches or the list is null.
		if (!WXapi.isWXAppInstalled()) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
			if (packageInfos != null) {
				for (int i = 0; i < packageInfos.size(); i++) {
					String packName = packageInfos.get(i).packageName;
					if (packName.equalsIgnoreCase("com.tencent.mm")) {
						return true;
					}
				}
			}
		}else{
			return true;
		}
		return false;
	}
	
	@Override
	public void loginSuccess(String uid,String token,String source) {
		if ("login".equals(dialogType)) {
			// The source is prefixed, e.g. "abc" becomes "TYPE:Wabc", and "wx" tags the result;
			// types other than login and switch are ignored.
			fragmentHandleAble.handleLoginResult(true, mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")),uid,token,"TYPE:W"+source,"wx");
		} else if ("switch".equals(dialogType)) {
			fragmentHandleAble.handleSwitchUser(true, mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")),uid,token,"TYPE:W"+source,"wx");
		}
	}

	@Override
	public void loginFail(String msg) {
		// The message is passed on unchanged, with null uid, token and source.
		if ("login".equals(dialogType)) {
			fragmentHandleAble.handleLoginResult(false, msg,null,null,null,"wx");
		} else if ("switch".equals(dialogType)) {
			fragmentHandleAble.handleSwitchUser(false, msg,null,null,null,"wx");
		}
	}

}
