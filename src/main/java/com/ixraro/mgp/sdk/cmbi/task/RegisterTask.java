/*
 * Task that appends either a register-button click record or a registration record with the user
 * id, chosen by the flag given at construction, each to its own file.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class RegisterTask <BR>
 * @note 注册操作任务.  <BR>
 */
public class RegisterTask extends BaseTask {
	private final boolean button;
	private final String userId;
	public RegisterTask(Context context, MbiConfig mbiConfig, boolean flag,String userid) {
		super(context, mbiConfig);
		this.button = flag;
		this.userId = userid;
	}

	@Override
	public void run() {
		// The button branch uses only the config. The user id is read only in the else branch,
		// where null or empty becomes "0".
		if (button) {
			File file = new File(getMbiConfig().getLogDir(), LOG_FILE.LOG_REGISTER_BTN);
			String line = LogBuilder.buildRegisterBtnLog(getMbiConfig());
			writeLog(file, line);
			MbiLog.d("write RegisterBtn log:" + line);
		} else {
			File file = new File(getMbiConfig().getLogDir(),LOG_FILE.LOG_REGISTER);

			String  line= LogBuilder.buildRegisterLog(getMbiConfig(),
					check(userId));
			writeLog(file, line);
			MbiLog.d("write Register log:" + line);
		}
	}
}
