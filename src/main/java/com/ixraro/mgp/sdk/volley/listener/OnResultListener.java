/*
 * Passes a successful response to the callback with the request label, then signals finish; with
 * no callback, nothing happens.
 */
package com.ixraro.mgp.sdk.volley.listener;

import android.util.Log;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

public class OnResultListener<RT> implements Response.Listener<RT> {

	private final Object label;

	private final OnNetworkCallBack onNetworkCallBack;

	public OnResultListener(Object label, OnNetworkCallBack onNetworkCallBack) {
		this.label = label;
		this.onNetworkCallBack = onNetworkCallBack;
	}

	@Override
	public void onResponse(RT response) {

		if (onNetworkCallBack != null) {

			// Exceptions from onHandleResult are swallowed and logged only when debug logging is
			// on, and finish still runs from the finally block.
			try {
				onNetworkCallBack.onHandleResult(label, response);

			} catch (Exception e) {

				if (VLog.DEBUG) {
					Log.e(VLog.TAG, "Response Bind Error", e);
				}

			} finally {

				onNetworkCallBack.onHandleFinish(label);
			}
		}
	}
}
