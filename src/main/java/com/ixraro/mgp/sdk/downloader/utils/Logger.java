/*
 * Builds each log message by prefixing it with the class name given to the constructor, then
 * writes it to the Android log under the one shared LOG_TAG through a private dispatcher that
 * picks the level. Exceptions passed to printStackTrace skip the tag and level and go to standard
 * error.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.util.Log;

public class Logger {
	// 公共LOG TAG
	public static final String LOG_TAG = "CYMGDownloader";
	private String mClassSimpleName;
	private static final boolean mIsLoggable = true;
	private static final boolean mIsExceptionLoggable = true;

	public Logger(String classSimpleName) {
		mClassSimpleName = classSimpleName;
	}

	/***
	 * 打印日志
	 * 
	 * @param msg
	 * @param logLevel
	 */
	private void log(String msg, int logLevel) {

		// The class name and message are joined with "::". For example, the name "StorageUtil" and
		// the message "ok" give "StorageUtil::ok".
		StringBuilder builder = new StringBuilder().append(mClassSimpleName)
				.append("::").append(msg);

		if (mIsLoggable) {

			// A level outside these five cases, such as Log.ASSERT, matches no case, so nothing is
			// written.
			switch (logLevel) {
			case Log.VERBOSE:
				Log.v(LOG_TAG, builder.toString());
				break;
			case Log.INFO:
				Log.i(LOG_TAG, builder.toString());
				break;
			case Log.DEBUG:
				Log.d(LOG_TAG, builder.toString());
				break;
			case Log.WARN:
				Log.w(LOG_TAG, builder.toString());
				break;
			case Log.ERROR:
				Log.e(LOG_TAG, builder.toString());
				break;

			}
		}

	}

	public void verboseLog(String msg) {
		log(msg, Log.VERBOSE);
	}

	public void infoLog(String msg) {
		log(msg, Log.INFO);
	}

	public void debugLog(String msg) {
		log(msg, Log.DEBUG);
	}

	public void warnLog(String msg) {
		log(msg, Log.WARN);
	}

	public void errorLog(String msg) {
		log(msg, Log.ERROR);
	}

	/***
	 * 打印异常
	 * 
	 * @param exp
	 */
	public void printStackTrace(Throwable exp) {

		if (mIsExceptionLoggable) {
			// A null exp throws NullPointerException here.
			exp.printStackTrace();
		}
	}

}
