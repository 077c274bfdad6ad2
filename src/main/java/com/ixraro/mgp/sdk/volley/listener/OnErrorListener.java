/*
 * Turns a failed request into a status code and a message for the callback, then signals finish,
 * both tagged with the request label. The code is the response status, or -1 when there is no
 * response. A 400 whose body is a JSON object or array passes that body through as the message.
 * Other cases take a fixed message chosen by error class, with a default for classes that match
 * none.
 */
package com.ixraro.mgp.sdk.volley.listener;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.AuthFailureError;
import com.ixraro.mgp.sdk.volley.error.NetworkError;
import com.ixraro.mgp.sdk.volley.error.NoConnectionError;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.error.ServerError;
import com.ixraro.mgp.sdk.volley.error.TimeoutError;
import com.ixraro.mgp.sdk.volley.error.VolleyError;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnErrorListener implements Response.ErrorListener {

	private final Object label;
	private final OnNetworkCallBack onNetworkCallBack;

	public OnErrorListener(Object label,OnNetworkCallBack onNetworkCallBack) {
		this.label = label;
		this.onNetworkCallBack = onNetworkCallBack;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		if (onNetworkCallBack != null) {

			String msg = "未知错误";

			int code = -1;

			// Without a response the code stays -1, which keeps the 400 branch, and its read of
			// the response data, out of reach.
			if(error.networkResponse != null){
				code = error.networkResponse.statusCode;
			}

			if (code == 400) {

				msg = new String(error.networkResponse.data);

				if (TextUtils.isEmpty(msg)) {
					msg = "数据不存在（400）";
				} else {
					if (!isJsonDatas(msg)) {
						msg = "数据解析异常（400）";
					}
				}
			} else if (error instanceof AuthFailureError) {
				msg = "网络请求授权失败";
			} else if (error instanceof ServerError) {
				msg = "服务器错误";
			} else if (error instanceof NoConnectionError) {
				// NoConnectionError is tested before its parent NetworkError, so it keeps its own
				// message.
				msg = "网络连接失败";
			} else if (error instanceof NetworkError) {
				msg = "网络数据连接错误";
			} else if (error instanceof TimeoutError) {
				msg = "连接服务器超时";
			}else if (error instanceof ParseError) {
				msg = "数据解析异常";
			}

			onNetworkCallBack.onHandleError(label,code,msg);

			onNetworkCallBack.onHandleFinish(label);
		}
	}

	/**
	 * 判断是否为json串
	 */
	private boolean isJsonDatas(String datas) {

		try {

			// An object is tried first, then an array, and either parse succeeding counts as JSON.
			new JSONObject(datas);

			return true;

		} catch (JSONException e) {

			e.printStackTrace();

			try {

				new JSONArray(datas);

				return true;

			} catch (JSONException e2) {

				e2.printStackTrace();

				return false;
			}
		}
	}
}
