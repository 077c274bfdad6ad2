/*
 * Sends GET and POST requests through one shared static loopj AsyncHttpClient. Before each signed
 * request, signParams builds a gateway signature from the request's string form and sets it on the
 * shared client, together with app, channel, debug and version headers. Because these headers live
 * on the client rather than on one request, they also go out with later requests. Each call
 * cancels the requests the client tracks for the given Context before sending.
 */
package com.ixraro.mgp.sdk.mbi.cts.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.entity.StringEntity;
import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.util.AppInfoUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.SignUtils;

import org.json.JSONObject;

/**
 * 网络工具类
 * 
 */
public class AsyncHttpUtils {
	/**
	 * Shared by every method here and returned by CYMGHttpRequest.getAsyncHttpClient, so timeout
	 * and header changes affect all callers.
	 */
	public static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	/**
	 * Unsigned GET that adds no headers itself, so it sends whatever headers an earlier signParams
	 * call left on the shared client.
	 */
	public static void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {

		mAsyncHttpClient.setTimeout(10 * 1000);
		mAsyncHttpClient.cancelRequests(context, true);
		mAsyncHttpClient.get(url, responseHandler);
	}

	public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		CYLog.d("url:" + url);
		CYLog.d("params:" + params.toString());
		// The signature covers the params' string form, the same text that is logged above.
		signParams(context, params.toString());
		mAsyncHttpClient.cancelRequests(context, true);
		mAsyncHttpClient.get(url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		CYLog.d("url:" + url);
		CYLog.d("params:" + params.toString());
		signParams(context, params.toString());
		mAsyncHttpClient.cancelRequests(context, true);
		mAsyncHttpClient.post(url, params, responseHandler);
	}

	/**
	 * The signature is computed from headParams while the body sent is params; in
	 * ctsPostWordOrderPic, headParams holds only issue_id and params also carries the file.
	 */
	public static void postFile(Context context, String url, RequestParams params, RequestParams headParams, AsyncHttpResponseHandler responseHandler) {
		CYLog.d("url:" + url);
		CYLog.d("params:" + params.toString());
		CYLog.d("params:" + headParams.toString());
		signParams(context, headParams.toString());
		mAsyncHttpClient.cancelRequests(context, true);
		mAsyncHttpClient.post(url, params, responseHandler);
	}

	public static void post(Context context, String url, JSONObject jsonParams, AsyncHttpResponseHandler responseHandler) {
		CYLog.d("url:" + url);
		CYLog.d("params:" + jsonParams.toString());
		// Signing and the body both use jsonParams.toString(), so the signed text matches the
		// bytes posted.
		signParams(context, jsonParams.toString());
		mAsyncHttpClient.cancelRequests(context, true);
		StringEntity stringEntity = new StringEntity(jsonParams.toString(), "UTF-8");
		mAsyncHttpClient.post(context, url, stringEntity, "application/json;charset=UTF-8", responseHandler);
	}

	/**
	 * 网关签名处理
	 * 
	 * @param context
	 * @param postString
	 */
	private static void signParams(Context context, String postString) {
		// Stays null if signing throws, and the sign header is then added with that null value.
		String signString = null;
		try {
			signString = SignUtils.createGatewaySign(context, postString);
		} catch (Exception e) {
			CYLog.e(e);
		}

		mAsyncHttpClient.setTimeout(10 * 1000);
		mAsyncHttpClient.addHeader("sign", signString);
		String appKey = AppInfoUtils.getAppKey();
		String channelId = AppInfoUtils.getChannelId();
		Integer iTag = 123456;
		String cmbiChannelId = AppInfoUtils.getCMBIChannelId();
		// Integer.valueOf throws NumberFormatException on a non-numeric debug mode, which escapes
		// signParams and stops the request from being sent.
		Integer debug = Integer.valueOf(AppInfoUtils.getDebugMode());
		// Only a debug mode of 1 gives "true"; any other number gives "false".
		mAsyncHttpClient.addHeader("debug", debug == 1 ? "true" : "false");
		mAsyncHttpClient.addHeader("app_key", appKey);
		mAsyncHttpClient.addHeader("channel_id", channelId);
		mAsyncHttpClient.addHeader("tag", String.valueOf(iTag));
		mAsyncHttpClient.addHeader("clientVersion", "1.0"); // 固定为1.0
		mAsyncHttpClient.addHeader("media_channel_id", cmbiChannelId); // 媒体渠道号
	}
}
