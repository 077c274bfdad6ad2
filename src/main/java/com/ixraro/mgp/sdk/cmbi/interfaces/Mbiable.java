package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;

/**
 * @class Mbiable <BR>
 * @note 统计SDK　每个收集信息的接口.  <BR>
 */
public interface Mbiable {
	/**
	 * 激活日志。
	 */
	public void start();

	/**
	 * Writes the register log; an empty or null userid is logged as "0".
	 */
	public void register(String userid);

	/**
	 * Logs a click on the register button, with no user data.
	 */
	public void registerBtn();

	/**
	 * 登陆日志
	 * 
	 * @param username
	 *            账号
	 * @param serverid
	 *            服务器标识
	 * @param userid
	 *            用户标识
	 */
	public void login(String username, int serverid,String userid);

	/**
	 * Logs a click on the account login button; no account, server or user is recorded.
	 */
	public void loginBtn();

	/**
	 * 充值按钮点击
	 * 
	 * @param serverid
	 *            服务器标识
	 * @param rolename
	 *            角色
	 * @param gradeNumber
	 *            角色等级
	 * @param userid
	 *            用户标识
	 */
	public void payBtn(int serverid, String rolename, int gradeNumber,String userid);

	/**
	 * Writes the event twice, in the old and the new event log formats.
	 */
	public void gameEvent(String userid, String evt);

	/**
	 * Crash日志
	 * 
	 * @param crashName
	 *            崩溃类型
	 * @param msgStr
	 *            错误信息
	 */

	public void CrashError(String crashName, String msgStr);

	/**
	 * 初始化信息，渠道，版本以及uuid
	 * 
	 * @param context
	 *            应用的上下文。
	 * @param url
	 *            统计服务器的地址
	 * @param key
	 *            加密的Key
	 * @param productid
	 *            游戏的标识
	 * @param channelid
	 *            渠道的标识
	 * @param uuid
	 *            用户标识
	 */
	public void init(Context context, String url, String key, String productid,
			String channelid, String uuid);

	/**
	 * Logs a call by its interface name and a JSON parameter string.
	 */
	public void sdkInterface(String interfaceName, String jsonPar);

	/**
	 * 页面按钮点击
	 * 
	 * @param paramString1
	 *            页面标识
	 * @param paramString2
	 *            按钮标识
	 */
	public void pageBtn(String paramString1, String paramString2);

	/**
	 * 资源回收。
	 */
	public void onDestroy();

	/**
	 * Turns uploading on again after onStop; before init it does nothing.
	 */
	public void onResume();

	public void onStop();

	/**
	 * Returns the device id from the config, so init must have run first.
	 */
	public String getDeviceId();
}
