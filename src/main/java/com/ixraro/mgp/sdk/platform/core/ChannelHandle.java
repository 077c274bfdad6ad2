/*
 * Routes results from channel SDK and plugin code back to the game as JSON strings, all through
 * one OnResultCallback. Most public result methods first notify the PluginDispatcher when one is
 * set. They then build an envelope with state_code, message and data via getCommonResult or one of
 * the build*Result helpers, and pass it to callBackResult, which moves delivery onto the main
 * looper when called from another thread. Login and switch-user results detour through the Baas
 * path when GameBaas reports that Baas login is in use. init must run on the shared instance
 * before any result method, because callback, config and gameInfo are used without null checks.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;
import com.ixraro.mgp.sdk.platform.utils.DesUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * SDK主框架
 */
public class ChannelHandle {
	/**
	 * Eagerly created single instance returned by getHandle; every caller shares whatever state
	 * init last stored.
	 */
	private static final ChannelHandle CHANNEL_HANDLE = new ChannelHandle();
	private GameInfo gameInfo;
	private Cmbi cmbi;
	private OnResultCallback callback;
	private PluginDispatcher dispatcher;
	/**
	 * Bound to the main looper so that posted callbacks run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private PlatformConfig config;
    private Application       mApplication;
    private GameBaas gameBaas;
	
	public static ChannelHandle getHandle() {
		return CHANNEL_HANDLE;
	}

	
	/**
	 * Returns this so the call can be chained; calling it again replaces every collaborator. Later
	 * code tolerates a null dispatcher, gameBaas or application, but not a null callback, config
	 * or gameInfo.
	 */
	protected ChannelHandle init(Application mApplication,PlatformConfig config, GameInfo gameInfo,PluginDispatcher dispatcher, Cmbi cmbi, GameBaas gameBaas,OnResultCallback callback) {

		this.cmbi = cmbi;
		this.config = config;
		this.gameInfo = gameInfo;
		this.gameBaas = gameBaas;
		this.callback = callback;
        this.mApplication =  mApplication;
		
		this.dispatcher = dispatcher;

		return this;
	}
	
	private void callBackResult(final String resultData) {
		// 防止网络请求回调等在SDK工作线程执行的方法
		PlatformLog.d("callBackResult = "+resultData);
		// Thread id 1 is taken as the main thread. Any other thread, such as a network worker,
		// posts the same result string to the main-looper handler instead of invoking the callback
		// inline.
		if (Thread.currentThread().getId() == 1) {
			callback.onResult(resultData);
		} else {  
			PlatformLog.d("callBackResult(),this is work thread,post to main thread");
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(resultData);
				}
			});
		}
	}
    

	/**
	 * 初始化完成回调
	 */
	public void initSuccess() {
		if (dispatcher != null) {
			dispatcher.initSuccess();
		}
		JSONObject object = new JSONObject();
		String result = getCommonResult(ResultCode.INIT_SUCCESS, object);

		// The config state is updated after the dispatcher hook and before the game hears of the
		// success.
		config.initSuccess();

		callBackResult(result);
	}

	/**
	 * 初始化失败回调
	 */
	public void initFailed() {
		if (dispatcher != null) {
			dispatcher.initFailed();
		}
		JSONObject object = new JSONObject();
		String result = getCommonResult(ResultCode.INIT_FAILED, object);
		// 配置安全管理
		config.initFailed();
		callBackResult(result);
	}
	
	/**
	 * 初始化失败回调
	 *
	 * @param ret 失败错误码
	 * @param error_msg 错误描述
	 */
	public void initFailed(int ret, String error_msg) {
		if (dispatcher != null) {
			dispatcher.initFailed();
		}
		// Data carries err_code and message. A put failure is only logged, and the envelope is
		// still sent.
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("err_code",ret);
			object.put("message",error_msg);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		String result = getCommonResult(ResultCode.INIT_FAILED, object);
		// 配置安全管理
		config.initFailed();
		callBackResult(result);
	}
	void goodsDataSuccess(JSONArray data) {
		// The goods array passes through unchanged as data; goodsDataFailed sends an empty array
		// under GOODS_FAILED.
		String goodsDataResult = getCommonResult(ResultCode.GOODS_SUCCESS, data);

		callBackResult(goodsDataResult);
	}

	void goodsDataFailed() {
		String goodsDataResult = getCommonResult(ResultCode.GOODS_FAILED, new JSONArray());

		callBackResult(goodsDataResult);
	}

	/**
	 * 登录成功回调
	 */
	public void loginSuccess(Bundle bundle) {
        String result;
        if (dispatcher != null) {
            dispatcher.loginSuccess(bundle);
        }
        // Bundle contents become encrypted login data through buildLoginResult. A null bundle
        // still goes through setBaasSuccess, but with the LOGIN_FAILED code and empty data.
        if (bundle != null) {
		  //登录成功通知
			PlatformLog.d(bundle.toString());
			PlatformLog.dd("Login success");
			result =buildLoginResult(ResultCode.LOGIN_SUCCESS,bundle);
		} else {
			result = buildLoginResult(ResultCode.LOGIN_FAILED, null);
			PlatformLog.ee("Login success，but result Bundle is null");
		}
        setBaasSuccess(result);
	}

	/**
	 * 登录失败回调
	 */
	public void loginFailed() {
		if (dispatcher != null) {
			dispatcher.loginFailed();
		}
        // In Baas mode, setBaasFailed discards this login result and reports the BAASFAILED_60020
        // code instead.
        setBaasFailed(buildLoginResult(ResultCode.LOGIN_FAILED, null));
	}

	/**
	 * 取消登录回调
	 */
	public void loginCancel() {
		if (dispatcher != null) {
			dispatcher.loginCancel();
		}
        setBaasCancel(buildLoginResult(ResultCode.LOGIN_CANCEL, null));

	}

    public void authState(Bundle bundle) {
        // Reads the boolean stored under the key "resuleState". A missing key yields false, and
        // bundle must not be null.
        String result = buildAuthResult(ResultCode.AUTH_SUCCESS, bundle.getBoolean("resuleState"));
        callBackResult(result);
    }
	/**
	 * 切换用户成功回调
	 */
	public void switchUserSuccess(Bundle bundle) {
		String result;
		if (dispatcher != null) {
			dispatcher.switchUserSuccess(bundle);
		}
		if (bundle != null) {
			//切换用户成功回调
			PlatformLog.d(bundle.toString());
			result = buildLoginResult(ResultCode.SWITCH_USER_SUCCESS, bundle);
			//将已经登录的cmbi id 重置
			if (mApplication != null) {
				// Blanks the stored Cmbi user id before the new user's result is reported.
				MbiNumberSharePreUtils.getInstance(mApplication).setUserId("");
			}
            setBaasSuccess(result);
		} else {
			PlatformLog.ee("SwitchUser success，but result Bundle is null");
			// The dispatcher therefore receives switchUserSuccess and then switchUserFailed for
			// the same event.
			switchUserFailed();
		}
	}

	/**
	 * 切换用户失败回调
	 */
	public void switchUserFailed() {
		if (dispatcher != null) {
			dispatcher.switchUserFailed();
		}
        setBaasFailed(buildLoginResult(ResultCode.SWITCH_USER_FAILED, null));

	}

    /**
     * Clears cyToken first. With Baas login on, the result goes to NetCenter.requestBaasToken
     * instead of the game, so the game is not called from here.
     */
    private void setBaasSuccess(String result){
        if(gameBaas!=null) {
            // 初始化baas cyToken字段
            gameBaas.setCyToken("");
        }
        if(gameBaas!=null&&gameBaas.isUseBaasLogin()){
            NetCenter.getInstance().requestBaasToken(gameBaas,result);
        }else{
            callBackResult(result);
        }
    }

    private void setBaasFailed(String result){
        // Baas mode replaces the login result with BAASFAILED carrying the game's label and the
        // BAASFAILED_60020 code and message. setBaasCancel below does the same with
        // BAASFAILED_60021.
        if(gameBaas!=null&&gameBaas.isUseBaasLogin()){
            baasFailedResult((String)gameBaas.getLabel(), ResultCode.BAASFAILED_60020.getCode(),ResultCode.BAASFAILED_60020.getMessage());
        }else {
            callBackResult(result);
        }
    }
    private void setBaasCancel(String result){
        if(gameBaas!=null&&gameBaas.isUseBaasLogin()){
            baasFailedResult((String)gameBaas.getLabel(), ResultCode.BAASFAILED_60021.getCode(),ResultCode.BAASFAILED_60021.getMessage());
        }else {
            callBackResult(result);
        }
    }
	/**
	 * 支付成功回调<br>
	 * 发起订单验证请求
	 */
	public void paySuccess(String orderData, Goods goods) {

		//钩子插件支付成功前
		if (dispatcher != null) {
			dispatcher.paySuccess(orderData, goods);
		}
		// Unwraps goods into its register id and price for the verifying overload; goods must not
		// be null.
		paySuccess(orderData, goods.getGoodsRegisterId(), goods.getGoodsPrice());
	}

	/**
	 * 支付成功回调<br>
	 * 发起订单验证请求
	 */
	public void paySuccess(String orderData, String goodsId, double goodsPrice) {

        // No result reaches the game from this method. The order goes to
        // NetCenter.requestVerifyOrder, and the VerifyOrderImpl watcher, which holds this handle,
        // receives the verification outcome.
        String gameUid =gameInfo.getGameUid();

        //订单验证请求,并处理结果
        VerifyOrderImpl watcher =new VerifyOrderImpl(this,gameUid,orderData,goodsId,goodsPrice);
        NetCenter.getInstance().requestVerifyOrder(gameUid, orderData, goodsId, goodsPrice, watcher);
	}


	/**
	 * 支付失败回调<br>
	 * 该方法回调为充值失败（充值过程错误）<br>
	 * 一般支付失败使用{@link #payVerifyFailed(String, double)}回调<br>
	 */
	public void payFailed(String orderData, Goods goods) {
       
		if (dispatcher != null) {
			dispatcher.payFailed(orderData, goods);
		}
		payFailed(orderData, goods.getGoodsPrice());
	}

	/**
	 * 支付失败回调<br>
	 * 该方法回调为充值失败（充值过程错误）<br>
	 * 一般支付失败使用{@link #payVerifyFailed(String, double)}回调<br>
	 */
	public void payFailed(String orderData, double goodsPrice) {
		// Pay failure and cancel skip verification and report at once with the order id and price.
		String result = buildPayResult(ResultCode.PAY_FAILED, orderData, goodsPrice);
		callBackResult(result);
	}

	/**
	 * 支付取消回调<br>
	 */
	public void payCancel(String orderData, Goods goods) {
		if (dispatcher != null) {
			dispatcher.payCancel(orderData, goods);
		}
		payCancel(orderData, goods.getGoodsPrice());
	}

	/**
	 * 支付取消回调
	 */
	public void payCancel(String orderData, double goodsPrice) {
		String result = buildPayResult(ResultCode.PAY_CANCEL, orderData, goodsPrice);
		callBackResult(result);
	}

	/**
	 * 获取安全管理支付成功结果<br>
	 */
	public void payVerifySuccess(String orderData, double goodsPrice) {
		if (dispatcher != null) {
			dispatcher.payVerifySuccess(orderData, goodsPrice);
		}
		// This is the only place PAY_SUCCESS is reported. payVerifyFailed reports the same
		// PAY_FAILED code that payFailed uses.
		String result = buildPayResult(ResultCode.PAY_SUCCESS, orderData, goodsPrice);
		callBackResult(result);
	}

	/**
	 * 获取安全管理支付失败<br>
	 * 支付验证返回失败结果时回调该方法<br>
	 */
	public void payVerifyFailed(String orderData, double goodsPrice) {

		if (dispatcher != null) {
			dispatcher.payVerifyFailed(orderData, goodsPrice);
		}
		String result = buildPayResult(ResultCode.PAY_FAILED, orderData, goodsPrice);
		callBackResult(result);
	}
	/**
	 * 主机信息获取成功回调
	 * 
	 * @param host json主机信息
	 */
	void hostSuccess(JSONObject host) {

		String result = getCommonResult(ResultCode.HOST_SUCCESS, host);
		callBackResult(result);
	}

	/**
	 * 主机信息获取失败回调
	 */
	void hostFailed() {

		String result = getCommonResult(ResultCode.HOST_FAILED, new JSONObject());
		callBackResult(result);
	}

	/**
	 * 登出回调<br>
	 */
	public void logout() {
		//将已经登录的cmbi id 重置
		if (mApplication != null) {
			// Logout clears the stored user id and cyToken and does not notify the dispatcher.
			MbiNumberSharePreUtils.getInstance(mApplication).setUserId("");
		}
		if(gameBaas!=null) {
			// 初始化baas cyToken字段
			gameBaas.setCyToken("");
		}

		String result = getCommonResult(ResultCode.LOGOUT, new JSONObject());
		callBackResult(result);
	}
	
	/**
	 * 获取充值历史记录成功回调
	 */
	void payHistorySuccess(String payHistoryJson) {
		JSONArray payHistory;
		try {
			// Text that does not parse as a JSON array is reported as PAY_HISTORY_FAILED instead.
			payHistory = new JSONArray(payHistoryJson);
			String result = getCommonResult(ResultCode.PAY_HISTORY_SUCCESS, payHistory);
			callBackResult(result);
		} catch (JSONException e) {
			PlatformLog.ee(e);
			payHistoryFailed();
		}
	}

	/**
	 * 退出游戏回调<br>
	 */
	public void exitGame() {
		if (dispatcher != null) {
			dispatcher.exitGame();
		}
		String result = getCommonResult(ResultCode.EXIT_GAME, new JSONObject());
		callBackResult(result);
	}
	
	/**
	 * 展示退出游戏对话框（由渠道展示）
	 */
	public void exitShowGameDialog() {
		if (dispatcher != null) {
			dispatcher.exitShowGameDialog();
		}
		String result = getCommonResult(ResultCode.EXIT_GAME_DIALOG, new JSONObject());
		callBackResult(result);
	}

	/**
	 * 获取历史充值记录失败<br>
	 */
	void payHistoryFailed() {

		String result = getCommonResult(ResultCode.PAY_HISTORY_FAILED, new JSONArray());
		callBackResult(result);

	}
	
	/**
	 * Wraps a result in the shared envelope. For example, INIT_SUCCESS with an empty object gives
	 * {"state_code":<code>,"message":<text>,"data":{}}. The two overloads differ only in the type
	 * of data.
	 */
	private String getCommonResult(ResultCode code, JSONArray data) {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("state_code", code.getCode());
			result.put("message", code.getMessage());
			result.put("data", data);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return result.toString();
	}

	private String getCommonResult(ResultCode code, JSONObject data) {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("state_code", code.getCode());
			result.put("message", code.getMessage());
			result.put("data", data);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return result.toString();
	}

    /**
     * Here data is a bare boolean rather than an object, for example "data":true.
     */
    private String buildAuthResult(ResultCode code,boolean isSuccess){
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("state_code", code.getCode());
            result.put("message", code.getMessage());
            result.put("data", isSuccess);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return result.toString();
    }

	/**
	 * uid is read from gameInfo at build time. price is stored as text through String.valueOf, so
	 * 6 becomes "6.0" and 0.99 stays "0.99".
	 */
	private String buildPayResult(ResultCode code, String orderId, double price) {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("state_code", code.getCode());
			result.put("message", code.getMessage());
			JSONObject data = new JSONObject();
			data.put("uid", gameInfo.getGameUid());
			data.put("order_id", orderId);
			data.put("price", String.valueOf(price));
			result.put("data", data);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return result.toString();

	}
	
	/**
	 * Serializes and encrypts into validateInfo every bundle entry except channel_id and opcode,
	 * plus sdkversion, system and gamechannel. channel_id and opcode are copied alongside in plain
	 * form. A null bundle leaves data as an empty object.
	 */
	private String buildLoginResult(ResultCode code, Bundle bundle) {
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("state_code", code.getCode());
			result.put("message", code.getMessage());
			JSONObject info = new JSONObject();
			JSONObject data = new JSONObject();
			if (bundle != null) {
				Set<String> keySet = bundle.keySet();
				for (String key : keySet) {
					//去掉不加密的参数
					if("channel_id".equals(key)||"opcode".equals(key)){
						continue;
					}
					info.put(key, bundle.get(key));
				}
				info.put("sdkversion", config.getSdkConfig().getVersionName());
				info.put("system", "android");
				info.put("gamechannel", config.getParam().getCmbiChannelId());

				String validateInfo = "";
				int attperTimes =0;
				// 加密，失败重试
				while (TextUtils.isEmpty(validateInfo) && attperTimes != 3) {
					try {
						validateInfo = new DesUtil().encrypt(info.toString());
					} catch (Exception e) {
						PlatformLog.e(e);
						attperTimes++;
					}
				}
				data.put("validateInfo", validateInfo);
				//保留不加密原始参数
				data.put("channel_id",bundle.getString("channel_id"));
				data.put("opcode",bundle.getString("opcode"));
			}
			result.put("data", data);
		} catch (Exception e) {
			PlatformLog.e(e);
		}
		return result.toString();
	}
	
	/**
	 * 纯粹注册按钮点击行为CMBI日志方法
	 */
	public void registerBtnLog() {
		// Forwards straight to the Cmbi plugin, so cmbi must have been passed to init.
		cmbi.registerBtnLog();
	}
	
	/**
	 * 纯粹注册点击行为CMBI日志方法
	 */
	public void registerLog(String op_id) {
		cmbi.registerLog(op_id);
	}

	public static void launchGameActivity(Activity activity) {
		launchGameActivity(activity, null);
	}

	/**
	 * An empty className is replaced by the GameActivity meta-data entry of the application node
	 * in the manifest. If it is still empty, a toast is shown and nothing is started.
	 */
	public static void launchGameActivity(Activity activity, String className) {
		try {
			if (TextUtils.isEmpty(className)) {
				ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				className = info.metaData.getString("GameActivity");
			}

			if (TextUtils.isEmpty(className)) {
				Toast.makeText(activity, "游戏GameActivity没有配置，请检查Application节点的<meta-data>", Toast.LENGTH_LONG).show();
				return;
			}
			PlatformLog.dd("GameActivity:" + activity);
			Intent intent = new Intent();
			intent.setClassName(activity, className);
			activity.startActivity(intent);
			int in_anim = ResourcesUtil.getAnim("splash_in");
			int out_anim = ResourcesUtil.getAnim("splash_out");
			// The enter animation splash_in is applied only when both splash_in and splash_out
			// resolve to something other than -1. The exit animation passed is 0.
			if (in_anim != -1 && out_anim != -1) {
				activity.overridePendingTransition(in_anim, 0);
			}
		} catch (Exception e) {
			// Any exception, including a null meta-data bundle, ends here and is only logged.
			PlatformLog.ee("游戏Activity启动失败");
			e.printStackTrace();
		}
	}

	/**
	 * 新插件处理结果返回
	 */
	public void pluginResult(final ResultCode resultCode) {

		// Plugin results use the common envelope; the boolean overload below uses the bare-boolean
		// form of buildAuthResult.
		String result = getCommonResult(resultCode, new JSONObject());
		callBackResult(result);
	}

	/**
	 * 新插件处理结果返回
	 */
	public void pluginResult(final ResultCode resultCode, JSONObject data) {

		String result = getCommonResult(resultCode, data);
		callBackResult(result);
	}
	/**
	 * 新插件处理结果返回
	 */
	public void pluginResult(final ResultCode resultCode, boolean isSuccess) {

        String result = buildAuthResult(resultCode, isSuccess);
        callBackResult(result);
	}

    public void baasSuccessResult(String type,String result){
        try {
            // result must be JSON object text; the label is added to it before wrapping as
            // BAASSUCCESS. Unparseable text only prints a stack trace, and nothing reaches the
            // game.
            JSONObject object = new JSONObject(result);
            object.put("label",type);
            String baasResult = getCommonResult(ResultCode.BAASSUCCESS, object);
            callBackResult(baasResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     *  失败
     */
    public void baasFailedResult(String type,int errorCode,String result){
        // Error code, error text and label are packed into one object and wrapped as BAASFAILED.
        JSONObject object = new JSONObject();
        try {
            object.put("errorCode", errorCode);
            object.put("error", result);
            object.put("label",type);
            String baasResult = getCommonResult(ResultCode.BAASFAILED, object);
            callBackResult(baasResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     *  允许（全部或部分）
     * @param allowList 允许
     */
    public void permissionSuccess(boolean isAll,String allowList){
        JSONObject object = new JSONObject();
        try {
            object.put("granted", allowList);
            object.put("grantedJson", ListStringToJson(allowList));
            String result=null;
            // isAll picks PERMISSION_SUCCESS over PERMISSION_SUCCESS_PART. The raw list string and
            // its parsed array are sent together.
            if(isAll){
                result = getCommonResult(ResultCode.PERMISSION_SUCCESS, object);
            }else{
                result = getCommonResult(ResultCode.PERMISSION_SUCCESS_PART, object);
            }
            callBackResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     *  失败(禁止)
     */
    public void permissionFailed(boolean isForover,String denyList){
        JSONObject object = new JSONObject();
        try {
            object.put("denied", denyList);
            object.put("deniedJson", ListStringToJson(denyList));
            String result;
            // isForover picks PERMISSION_FAILED_ISFOREVER over PERMISSION_FAILED; a user cancel
            // goes through permissionCancel with its own code.
            if(isForover){
                result= getCommonResult(ResultCode.PERMISSION_FAILED_ISFOREVER, object);
            }else{
                result= getCommonResult(ResultCode.PERMISSION_FAILED, object);
            }
            callBackResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     *  失败(用户取消)
     */
    public void permissionCancel(String denyList){
        JSONObject object = new JSONObject();
        try {
            object.put("denied", denyList);
            object.put("deniedJson", ListStringToJson(denyList));
            String result=null;
            result= getCommonResult(ResultCode.PERMISSION_FAILED_CANCEL, object);
            callBackResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 将形如 "[a, b]" 的列表字符串转为JSONArray
    private JSONArray ListStringToJson(String list){
        // Null, empty or one-character input returns null, which leaves the *Json key out of the
        // object.
        if(TextUtils.isEmpty(list)||list.length()<2){
            return null;
        }
        // Drops the first and last characters and splits on commas, so "[a, b]" becomes "a, b" and
        // then ["a","b"] after trim. "[]" yields one empty-string element.
        String result = list.substring(1,list.length()-1);
        String[] list_ = result.split(",");
        JSONArray listJson = new JSONArray();
        for(int i=0;i<list_.length;i++){
            listJson.put(list_[i].trim());
        }
        return listJson;
    }

    public void channelExtendResult(String data){
        try {
            // data must parse as a JSON object; otherwise only a stack trace is printed and no
            // result is sent.
            JSONObject dataVlaue = new JSONObject(data);
            String result= getCommonResult(ResultCode.CHANNEL_EXTEND, dataVlaue);
            callBackResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
