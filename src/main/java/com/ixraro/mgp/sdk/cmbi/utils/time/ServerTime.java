/*
 * Keeps the difference between the local clock and the server clock, persisted in shared
 * preferences. syncServerTime stores a new difference, and getServerTime applies it to the local
 * time.
 */
package com.ixraro.mgp.sdk.cmbi.utils.time;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;

public class ServerTime extends ShareConfig{
	private static ServerTime instance;
	/**
	 * -1 means not loaded yet; the first getServerTime call loads the stored offset, which
	 * defaults to 0.
	 */
	private static long offsetMillis = -1;
	private final static String DATE_KEY = "date";
	private final static int TOLERANCE_MS = 10 * 1000;
	
	
	private ServerTime(Context context) {
		super(context, "server_date", 0);
	}
	
	public static ServerTime getInstance(Context context) {
		if (instance == null) {
			instance = new ServerTime(context);
		}
		return instance;
	}
	
	public long getServerTime() {
		if (offsetMillis == -1) {
			offsetMillis = instance.getLong(DATE_KEY, 0);
		}
		
		long ctime = System.currentTimeMillis();
		long stime = ctime - offsetMillis;
		/**
		 * 时间差异大于1天，说明有异常，直接用本地时间
		 */
		if (Math.abs(offsetMillis) <= 24 * 60 * 60 * 1000) {
			return stime;
		}else {
			return ctime;
		}
	}

	public synchronized void syncServerTime(long serverTime){
		long diff = getServerTime() - serverTime;
		// The offset is replaced only when the current estimate is more than 10 s off. For
		// example, an estimate 5 s off leaves the offset unchanged, while one 15 s off stores a
		// new offset.
		if (diff < -TOLERANCE_MS || diff > TOLERANCE_MS) {
			offsetMillis = System.currentTimeMillis() - serverTime;
			instance.commitLong(DATE_KEY, offsetMillis);
			MbiLog.d("update server date difference = " + offsetMillis);
		}
	}

}
