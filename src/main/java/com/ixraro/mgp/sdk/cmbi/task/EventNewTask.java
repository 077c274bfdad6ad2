/*
 * Task that appends one new-format game event line, built from the context, config, user id and
 * event code, to its own file. It is queued alongside the old-format event task.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class EventNewTask <BR>
 * @note 事件操作任务.  <BR>
 */
public class EventNewTask extends BaseTask {
	private String userId;
	private String actionCode;

	public EventNewTask(Context context, MbiConfig mbiConfig, String userid, String evt) {
		super(context, mbiConfig);
		this.userId = userid;
		this.actionCode = evt;
	}

	@Override
	public void run() {
		File file = new File(getMbiConfig().getLogDir(), LOG_FILE.LOG_GAME_EVENT_NEW);
		// An empty user id becomes "0", but the event code is passed as given.
		String line = LogBuilder.buildEventNewLog(getContext(), getMbiConfig(), check(userId), actionCode);

		writeLog(file, line);
		MbiLog.d("write Event_new log:" + line);
	}
}
