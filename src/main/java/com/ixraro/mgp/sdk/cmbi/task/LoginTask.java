/*
 * Task that appends either a login-button click record or a login record, chosen by the flag given
 * at construction, each to its own file.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class LoginTask <BR>
 * @note 登陆操作任务.  <BR>
 */
public class LoginTask extends BaseTask {

	private final boolean button;
	private final String accountId;
	private final int serverId;
	private final String userId;

	public LoginTask(Context context, MbiConfig mbiConfig, boolean flag,
			String accountId, int serverId,String userId) {
		super(context, mbiConfig);
		this.button = flag;
		this.accountId = accountId;
		this.serverId = serverId;
		this.userId = userId;
	}

	@Override
	public void run() {
		// When the flag is set, only the config is used; the account, server and user fields are
		// ignored.
		if (button) {
			File file = new File(getMbiConfig().getLogDir(),LOG_FILE.LOG_LOGIN_BTN);
			String line = LogBuilder.buildLoginBtnLog(getMbiConfig());
			writeLog(file, line);
			MbiLog.d("write LoginBtn log:" + line);
		} else {
			File file = new File(getMbiConfig().getLogDir(),LOG_FILE.LOG_LOGIN);

			String  line= LogBuilder.buildLoginLog(getMbiConfig(),
					check(accountId), check(String.valueOf(serverId)),check(userId));
			writeLog(file, line);
			MbiLog.d("write Login log:" + line);
		}
	}
}
