/*
 * Task that records a game event in header form. A user line built from the config and user id
 * heads the file, and each event adds an action line below it.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class EventTask <BR>
 * @note 事件操作任务.  <BR>
 */
public class EventTask extends BaseTask {
	private String userId;
	private String actionCode;

	public EventTask(Context context, MbiConfig mbiConfig, String userid, String evt) {
		super(context, mbiConfig);
		this.userId = userid;
		this.actionCode = evt;
	}

	@Override
	public void run() {
		File file = new File(getMbiConfig().getLogDir(), LOG_FILE.LOG_GAME_EVENT);
		String user = LogBuilder.buildEventUser(getMbiConfig(), check(userId));
		String action = LogBuilder.buildEventAction(getContext(), getMbiConfig(), actionCode);

		// The user line is written only when the file is new or its first line is empty. Later
		// events with another user id therefore still sit under the first user line.
		writeLog(file, user, action);
		MbiLog.d("write Event log:" + action);
	}
}
