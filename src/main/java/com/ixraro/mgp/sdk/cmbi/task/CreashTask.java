/*
 * Task that appends one crash record to the crash log file, built from the config, the crash type,
 * the error text and a start time.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class CreashTask <BR>
 * @note Creash任务.  <BR>
 */
public class CreashTask extends BaseTask {

	private long gstime;
	private String crashtype;
	private String errortype;

	public CreashTask(Context context, MbiConfig mbiConfig, String crashtype,
			String errortype) {
		super(context, mbiConfig);
		this.crashtype = crashtype;
		this.errortype = errortype;
		// Copied when the task is created, so the record carries the shared start time as it was
		// at report time, even if it changes before run.
		this.gstime = BaseTask.getStartTime();
	}

	@Override
	public void run() {
		File file = new File(getMbiConfig().getLogDir(), LOG_FILE.LOG_CRASHERROR);
		String line = LogBuilder.buildCrashLog(getMbiConfig(), this.crashtype,
				this.errortype, this.gstime);
		writeLog(file, line);
		MbiLog.d("write CrashErrorLog log:" + line);
	}
}
