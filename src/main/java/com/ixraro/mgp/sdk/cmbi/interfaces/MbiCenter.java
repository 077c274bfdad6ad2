/*
 * Static entry point that exposes the shared implementation. Its init configures that
 * implementation, sets the debug log flag, and then clears a device id stored in the system
 * settings if one is present.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

/**
 * 
 * @class MbiCenter <BR>
 * @note 统计SDK入口, 初始化渠道等信息.  <BR>
 */
public class MbiCenter {
	private static Mbiable mbiable;
	static {
		mbiable = MbiImpl.getInstance();
	}

	public static Mbiable getInstance() {
		return mbiable;
	}

	public static void init(Context context, boolean debug, String url,
			String key, String productid, String channelid, String uuid) {
		// Runs before the debug flag is set, so any logging inside it follows the flag from the
		// previous call.
		mbiable.init(context, url, key, productid, channelid, uuid);
		// 是否设置为调试模式
		MbiLog.setDebugLog(debug);
		
		// Any failure while reading or writing the setting is printed and swallowed, so init still
		// returns normally.
		try {
			String canmaDeviceId = Settings.System.getString(context.getContentResolver(),"cymgdeviceid");
			if (!TextUtils.isEmpty(canmaDeviceId)) {
				Log.e("cmbi", "device id clean");
				Settings.System.putString(context.getContentResolver(),"cymgdeviceid", "");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
