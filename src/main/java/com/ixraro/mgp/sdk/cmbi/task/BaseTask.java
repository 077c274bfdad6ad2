/*
 * Common base for the logging tasks. Each subclass's run builds one record and appends it to a
 * named file in the config's log directory through writeLog. The base keeps the context and config
 * given at construction and a process-wide start time. It also provides a helper that turns empty
 * values into "0" and a reader that loads a whole log file as text.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @class BaseTask <BR>
 * @note 任务的基类.  <BR>
 */
public abstract class BaseTask implements Runnable {
	/**
	 * File names, relative to the config's log directory, that the subclasses use for each record
	 * type.
	 */
	public static class LOG_FILE {
		public final static String LOG_START = "start.log";
		public final static String LOG_LOGIN = "login.log";
		public final static String LOG_REGISTER = "register.log";
		public final static String LOG_PAGE_BTN = "pagebut.log";
		public final static String LOG_LOGIN_BTN = "loginbut.log";
		public final static String LOG_REGISTER_BTN = "registerbut.log";
		public final static String LOG_PAY_BTN = "rechargebut.log";
		public final static String LOG_GAME_EVENT = "gameevent.log";
		public final static String LOG_GAME_EVENT_NEW = "gameevent_new.log";
		public final static String LOG_ONLINE = "online.log";
		public final static String LOG_CRASHERROR = "crasherror.log";
		public final static String LOG_INTERFACE = "interface.log";
		public final static String LOG_ACTIVE = "active.log";
	}

	private final Context context;
	private final MbiConfig mbiConfig;
	/**
	 * Static, so every task in the process shares one value; CreashTask copies it when it is
	 * constructed.
	 */
	public static long startTime;
	private static final String NULL = "0";

	public BaseTask(Context context, MbiConfig mbiConfig) {
		this.context = context;
		this.mbiConfig = mbiConfig;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static void setStartTime(long startTime) {
		BaseTask.startTime = startTime;
	}

	protected String check(String s) {
		// Maps both null and the empty string to "0", so a checked field is never empty; any other
		// value passes through unchanged.
		return TextUtils.isEmpty(s) ? NULL : s;
	}

	public Context getContext() {
		return context;
	}

	public MbiConfig getMbiConfig() {
		return mbiConfig;
	}

	protected StringBuilder readLog(String fileString, String encodeing) {
		File file = new File(fileString);
		// Returns null rather than an empty builder when the path is missing or is a directory, so
		// callers can tell "no file" apart from "empty file".
		if (!file.isFile()) {
			return null;
		}
		InputStreamReader read = null;
		BufferedReader reader = null;
		StringBuilder stringBuilder = new StringBuilder();
		String tmpStr = null;
		try {
			read = new InputStreamReader(new FileInputStream(file), encodeing);
			reader = new BufferedReader(read);
			while ((tmpStr = reader.readLine()) != null) {
				// Puts "\r\n" only between lines, so "a\nb\n" yields "a\r\nb". Because the test is
				// on emptiness, leading empty lines add nothing, and "\nb" yields "b".
				if (!stringBuilder.toString().equals("")) {
					stringBuilder.append("\r\n");
				}
				stringBuilder.append(tmpStr);
			}
		} catch (IOException e) {
			// I/O failures, including an unknown encoding name, surface as an unchecked exception
			// instead of a null result.
			throw new RuntimeException("IOException", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					MbiLog.e(e);
				}
			}
		}
		return stringBuilder;
	}

	protected boolean writeLog(File file, String line) {
		// Creates missing parent directories first, so the FileWriter below can open the file.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		BufferedWriter writer = null;
		try {
			// 使用缓冲区
			writer = new BufferedWriter(new FileWriter(file, true));
			writer.write(line + "\r\n");
			writer.flush();
			return true;
		} catch (FileNotFoundException e) {
			MbiLog.e(e);
		} catch (IOException e) {
			MbiLog.e(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					MbiLog.e(e);
				}
			}
		}
		// Reached only after an exception has been logged; the caller gets false instead of an
		// exception.
		return false;
	}

	/**
	 * Writes the title only once per file. If the file is missing or its first line is empty, the
	 * file is truncated and written as title then content; otherwise only content is appended. For
	 * example, ("U1","A") followed by ("U2","B") leaves "U1\r\nA\r\nB\r\n".
	 */
	protected boolean writeLog(File file, String title, String content) {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		BufferedWriter writer = null;
		BufferedReader reader = null;
		try {
			String s = null;
			if (file.exists()) {
				reader = new BufferedReader(new FileReader(file));
				s = reader.readLine();
			}
			if (TextUtils.isEmpty(s)) {
				// 使用缓冲区
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(title + "\r\n");
				writer.write(content + "\r\n");
			} else {
				// 使用缓冲区
				writer = new BufferedWriter(new FileWriter(file, true));
				writer.write(content + "\r\n");
			}
			writer.flush();
			return true;
		} catch (FileNotFoundException e) {
			MbiLog.e(e);
		} catch (IOException e) {
			MbiLog.e(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					MbiLog.e(e);
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					MbiLog.e(e);
				}
			}
		}
		return false;
	}
}
