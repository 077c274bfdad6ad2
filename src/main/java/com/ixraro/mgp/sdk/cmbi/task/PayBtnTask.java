/*
 * Task that appends one recharge-button click line to its own log file. The line is built from the
 * config, server id, role name, role level and user id.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class PayBtnTask <BR>
 * @note 充值操作任务.  <BR>
 */
public class PayBtnTask extends BaseTask {
	private final int serverId;
	private final String roleId;
	private final int roleLevel;
	private final String userId;
	public PayBtnTask(Context context, MbiConfig mbiConfig, int serverid,
			String rolename, int gradeNumber,String userid) {
		super(context, mbiConfig);
		this.serverId = serverid;
		this.roleId = rolename;
		this.roleLevel = gradeNumber;
		this.userId = userid;
	}

	@Override
	public void run() {
		File file = new File(getMbiConfig().getLogDir(),LOG_FILE.LOG_PAY_BTN);
		// Both ints become strings that are never empty, so check only affects the role name and
		// user id, turning null or empty into "0"; level 0 stays "0".
		String line = LogBuilder.buildPayBtnLog(getMbiConfig(),
				check(String.valueOf(serverId)), check(roleId),check(String.valueOf(roleLevel)), check(userId));
		writeLog(file, line);		
		MbiLog.d("write PayBtn log finish:" + line);
	}
}
