/*
 * Keeps a persistent counter, a user id and an on/off flag in the private preferences file
 * "mbi_number", using ShareConfig. getInstance creates one shared instance. Every accessor reads
 * and writes through that static instance, not through this, and returns a default or does nothing
 * while it has not been created.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;

public class MbiNumberSharePreUtils extends ShareConfig {
	private static MbiNumberSharePreUtils mbiNumberSharePreUtils = null;
	private final static String KEY = "number";
	private final static String KEY_USERID = "userid";
	private final static String KEY_ISSWICTH = "swicth";
	
	public MbiNumberSharePreUtils(Context context) {
		super(context, "mbi_number", Context.MODE_PRIVATE);
	}
	
	private synchronized void addNumber(Long number) {
		if (mbiNumberSharePreUtils != null) {
			// Saves the next value before getNumber returns, so successive calls yield 0, 1, 2 and
			// the sequence carries on after the app restarts.
			mbiNumberSharePreUtils.commitLong(KEY, number + 1);
		}
	}
	
	public static MbiNumberSharePreUtils getInstance(Context context) {
		if (mbiNumberSharePreUtils == null) {
			mbiNumberSharePreUtils = new MbiNumberSharePreUtils(context);
		}
		return mbiNumberSharePreUtils;
	}
	
	/**
	 * The flag is false until setNewMbiSwicth stores a value, and the user id is "" until
	 * setUserId does.
	 */
	public synchronized boolean getNewMbiSwicth() {
		if (mbiNumberSharePreUtils != null) {
			return mbiNumberSharePreUtils.getBoolean(KEY_ISSWICTH, false);
		}
		return false;
	}
	
	public synchronized long getNumber() {
		if (mbiNumberSharePreUtils != null) {
			long number = mbiNumberSharePreUtils.getLong(KEY, 0);
			addNumber(number);
			return number;
		}
		return 0;
	}
	
	public synchronized String getUserId() {
		if (mbiNumberSharePreUtils != null) {
			return mbiNumberSharePreUtils.getString(KEY_USERID, "");
		}
		return "";
	}
	
	public synchronized void setNewMbiSwicth(boolean isSwicth) {
		if (mbiNumberSharePreUtils != null) {
			mbiNumberSharePreUtils.commitBoolean(KEY_ISSWICTH, isSwicth);
		}
	}
	
	public synchronized void setUserId(String userId) {
		if (mbiNumberSharePreUtils != null) {
			mbiNumberSharePreUtils.commitString(KEY_USERID, userId);
		}
	}

}
