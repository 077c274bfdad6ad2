/*
 * Task that appends one line describing an SDK interface call to the interface log file. The line
 * is built from the config, the interface name and its JSON parameter string.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class InterfaceTask <BR>
 * @note Interface任务.  <BR>
 */

public class InterfaceTask extends BaseTask {
	private String interfaceName;
	private String interfaceContent;

	public InterfaceTask(Context context, MbiConfig mbiConfig,
			String interfaceName, String jsonPar) {
		super(context, mbiConfig);
		this.interfaceName = interfaceName;
		this.interfaceContent = jsonPar;
	}

	@Override
	public void run() {
		File file = new File(getMbiConfig().getLogDir(),
				LOG_FILE.LOG_INTERFACE);
		// Neither value goes through check, so null or empty values reach the builder unchanged.
		String line = LogBuilder.buildInterfaceLog(getMbiConfig(),
				interfaceName, interfaceContent);
		writeLog(file, line);
		MbiLog.d("write interfaceLog log:" + line);
	}
}
