/*
 * Shared implementation of the statistics interface. Each reporting method wraps its arguments,
 * the context and the current config in a task and hands that task to the task center. init builds
 * the config and the center and attaches one upload task. The reporting methods, onDestroy and
 * getDeviceId all need init to have run first, because the center and the config start as null.
 */
package com.ixraro.mgp.sdk.cmbi.impl;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.cmbi.interfaces.Mbiable;
import com.ixraro.mgp.sdk.cmbi.task.CreashTask;
import com.ixraro.mgp.sdk.cmbi.task.EventNewTask;
import com.ixraro.mgp.sdk.cmbi.task.EventTask;
import com.ixraro.mgp.sdk.cmbi.task.InterfaceTask;
import com.ixraro.mgp.sdk.cmbi.task.LoginTask;
import com.ixraro.mgp.sdk.cmbi.task.PageBtnTask;
import com.ixraro.mgp.sdk.cmbi.task.PayBtnTask;
import com.ixraro.mgp.sdk.cmbi.task.RegisterTask;
import com.ixraro.mgp.sdk.cmbi.task.StartTask;
import com.ixraro.mgp.sdk.cmbi.task.UploadTask;

/**
 * @class MbiImpl <BR>
 * @note SDK接口实现.  <BR>
 */
public class MbiImpl implements Mbiable {
	private Context context;
	private MbiTaskCenter mbiTaskCenter;
	private MbiConfig mbiConfig;
	private UploadTask uploadTask;

	/**
	 * Built when the class loads, so getInstance returns one object whose fields all callers
	 * share.
	 */
	private static final MbiImpl MBI;	
	static {
		MBI = new MbiImpl();
	}

	public static MbiImpl getInstance() {
		return MBI;
	}

	// 激活日志
	public void start() {
		mbiTaskCenter.execute(new StartTask(context, mbiConfig));
	}

	// 注册日志
	public void register(String userid) {
		mbiTaskCenter.execute(new RegisterTask(context, mbiConfig, false,userid));
	}

	// 注册按钮点击日志
	public void registerBtn() {
		// The user id is null because RegisterTask's button branch never reads it.
		mbiTaskCenter.execute(new RegisterTask(context, mbiConfig, true,null));
	}

	// 登陆日志
	public void login(String username, int serverid,String userid) {
		mbiTaskCenter.execute(new LoginTask(context, mbiConfig, false, username, serverid,userid));
		// Also passes the server id and user id to the upload task; the null check covers calls
		// made before init.
		if (uploadTask != null) {
			uploadTask.updateInfo(serverid, userid);
		}
	}

	// 登陆按钮====账号登陆点击
	public void loginBtn() {
		// The null account, server 0 and null user are placeholders, because LoginTask's button
		// branch does not read them.
		mbiTaskCenter.execute(new LoginTask(context, mbiConfig, true, null, 0,null));
	}

	// 充值按钮点击
	public void payBtn(int serverid, String rolename, int gradeNumber,String userid) {
		mbiTaskCenter.execute(new PayBtnTask(context, mbiConfig, serverid,rolename, gradeNumber,userid));
	}

	// 页面按钮点击
	public void pageBtn(String pagename, String butname) {
		mbiTaskCenter.execute(new PageBtnTask(context, mbiConfig, pagename,butname));
	}

	// 事件日志
	public void gameEvent(String userid, String evt) {
		// One event is queued twice, as an old-format record and as a new-format record, each
		// written to its own log file.
		mbiTaskCenter.execute(new EventTask(context, mbiConfig, userid, evt));
		mbiTaskCenter.execute(new EventNewTask(context, mbiConfig, userid, evt));
	}

	// Crash日志
	public void CrashError(String crashName, String msgStr) {
		mbiTaskCenter.execute(new CreashTask(context, mbiConfig, crashName,msgStr));
	}

	// 接口日志
	public void sdkInterface(String interfaceName, String jsonPar) {
		mbiTaskCenter.execute(new InterfaceTask(context, mbiConfig, interfaceName,jsonPar));
	}

	/**
	 * SDK初始化
	 */
	@Override
	public void init(Context context, String url, String key, String productid,String channelid, String uuid) {
		// Every call to init replaces the config and the task center, but the upload task is kept
		// from the first call, so it keeps the first config; each new task center is handed it.
		this.context = context;
		mbiConfig = new MbiConfig(context, url, key, productid, channelid,uuid);
		mbiTaskCenter = new MbiTaskCenter();

		if (uploadTask == null) {
			uploadTask = new UploadTask(context, mbiConfig);
		}
		mbiTaskCenter.setUploadTask(uploadTask);
	}

	/**
	 * 释放资源: 关闭任务中心
	 */
	@Override
	public void onDestroy() {		
		// Stops only the task center; a later init creates a fresh center and reattaches the same
		// upload task.
		mbiTaskCenter.shutdown();
	}

	@Override
	public void onResume() {
		if (uploadTask != null) {
			uploadTask.setEnable(true);
		}
	}

	@Override
	public void onStop() {
		if (uploadTask != null) {
			uploadTask.setEnable(false);
		}
	}

	@Override
	public String getDeviceId() {
		return mbiConfig.getBaseInfo().getDeviceId();
	}
}
