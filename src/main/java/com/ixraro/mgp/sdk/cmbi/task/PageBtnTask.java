/*
 * Task that appends one page-button click line, built from the config and the page and button
 * names, to the page button log file.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.File;

/**
 * @class PageBtnTask <BR>
 * @note 页面操作任务.  <BR>
 */
public class PageBtnTask extends BaseTask {
	private String pageId;
	private String buttonId;

	public PageBtnTask(Context context, MbiConfig mbiConfig, String pagename, String butname) {
		super(context, mbiConfig);
		this.pageId = pagename;
		this.buttonId = butname;
	}

	@Override
	public void run() {
		File file = new File(getMbiConfig().getLogDir(), LOG_FILE.LOG_PAGE_BTN);
		// The page and button names skip check, so empty values are not replaced with "0".
		String line = LogBuilder.buildPageBtnLog(getMbiConfig(), pageId, buttonId);

		writeLog(file, line);
		MbiLog.d("write pageBtn log:" + line);
	}
}
