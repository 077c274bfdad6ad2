/*
 * Calls the customer-service endpoints. Each public method first checks connectivity, then builds
 * form params for a GET or a JSON body for a POST and passes them to AsyncHttpUtils. Results come
 * back through an OnRequestListener. When the device is offline, no request is made and netError
 * reports status 0 on the main thread. HTTP failures go through onFailed, which extracts the
 * client message from a JSON error body. List endpoints parse a JSON array into entities, while
 * post endpoints look for issue_id or a "success" message.
 */
package com.ixraro.mgp.sdk.mbi.cts.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.cts.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.cts.entity.ErrorInfo;
import com.ixraro.mgp.sdk.mbi.cts.entity.OrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.entity.SessionInfo;
import com.ixraro.mgp.sdk.mbi.cts.entity.WorkOrderInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.util.AppInfoUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户服务网络请求集合
 */
public class CYMGHttpRequest {

	protected final static int NET_ERROR = 404;

	/**
	 * 获取支付订单列表
	 * 
	 * @param context
	 * @param userId
	 * @param pageNo
	 * @param listener
	 */
	public static void ctsGetPayOrderList(final Context context, String userId, int pageNo, final OnRequestListener<List<OrderInfo>> listener) {

		// Returns without calling onStart; the failure arrives later, from a task posted to the
		// main looper.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("page_no", String.valueOf(pageNo));
		// Page size is fixed at 10, and the status filter goes out as a single comma-joined value.
		params.put("page_size", "10");
		params.put("status", "1,4,5,6");

		AsyncHttpUtils.get(context, HttpContants.getURL(context, HttpContants.CTS_PAYORDER_LIST), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// new String(byte[]) decodes with the platform default charset; a null body
				// becomes "" so the emptiness check below handles it.
				final String content = responseBody == null ? "" : new String(responseBody);
				CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
				try {
					// A success status with an empty body is reported as a failure.
					if (!TextUtils.isEmpty(content)) {
						List<OrderInfo> list = new ArrayList<OrderInfo>();

						// The body must be a JSON array. A JSON object or malformed text throws
						// into the catch and is reported as onFailed with the raw content, while
						// "[]" gives onSuccess with an empty list.
						JSONArray contentArray = new JSONArray(content);
						int length = contentArray.length();
						for (int i = 0; i < length; i++) {
							OrderInfo result = OrderInfo.json2Entity(contentArray.getJSONObject(i).toString());
							list.add(result);
						}

						listener.onSuccess(statusCode, list);
					} else {
						listener.onFailed(statusCode, content);
					}
				} catch (Exception e) {
					// This catch also catches exceptions thrown by listener.onSuccess, so a
					// listener that throws then receives onFailed as well.
					listener.onFailed(statusCode, content);
					CYLog.e(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				final String content = responseBody == null ? "" : new String(responseBody);
				// Error bodies share onFailed so every endpoint extracts the server's client
				// message the same way.
				onFailed(statusCode, content, listener);
			}

		});
	}

	/**
	 * 获取单号列表
	 * 
	 * @param context
	 * @param gameId
	 * @param playerId
	 * @param page
	 * @param issueStatus
	 * @param uin
	 * @param cn
	 * @param listener
	 */
	public static void ctsGetWorkOrderList(final Context context, String gameId, String playerId, int page, int issueStatus, String uin, String cn,
			String gameName, final OnRequestListener<List<WorkOrderInfo>> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("game_id", gameId);
		params.put("player_id", playerId);
		// Uses its own paging keys, num_per_page and page, unlike the pay-order list, which uses
		// page_size and page_no.
		params.put("num_per_page", "10");
		params.put("page", String.valueOf(page));
		params.put("issue_status", String.valueOf(issueStatus));
		params.put("uin", uin);
		params.put("cn", cn);
		params.put("game_name", gameName);
		AsyncHttpUtils.get(context, HttpContants.getURL(context, HttpContants.CTS_WORK_ORDER_LIST), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String content = responseBody == null ? "" : new String(responseBody);
				CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
				try {
					if (!TextUtils.isEmpty(content)) {
						List<WorkOrderInfo> list = new ArrayList<WorkOrderInfo>();

						// Parsed the same way as the pay-order list: each array element is
						// converted through WorkOrderInfo.json2Entity, and one bad element fails
						// the whole call.
						JSONArray contentArray = new JSONArray(content);
						int length = contentArray.length();
						for (int i = 0; i < length; i++) {
							WorkOrderInfo result = WorkOrderInfo.json2Entity(contentArray.getJSONObject(i).toString());
							list.add(result);
						}

						listener.onSuccess(statusCode, list);
					} else {
						listener.onFailed(statusCode, content);
					}
				} catch (Exception e) {
					listener.onFailed(statusCode, content);
					CYLog.e(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				final String content = responseBody == null ? "" : new String(responseBody);
				onFailed(statusCode, content, listener);
			}

		});
	}

	/**
	 * 获取与客服聊天记录
	 * 
	 * @param context
	 * @param issueId
	 * @param playerId
	 * @param uin
	 * @param cn
	 * @param listener
	 */
	public static void ctsGetSessionList(final Context context, String issueId, String playerId, String uin, String cn,
			final OnRequestListener<List<SessionInfo>> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("issue_id", issueId);
		params.put("player_id", playerId);
		params.put("uin", uin);
		params.put("cn", cn);

		AsyncHttpUtils.get(context, HttpContants.getURL(context, HttpContants.CTS_SESSION_LIST), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String content = responseBody == null ? "" : new String(responseBody);
				CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
				try {
					if (!TextUtils.isEmpty(content)) {
						List<SessionInfo> list = new ArrayList<SessionInfo>();

						// Same array-to-entity handling as the other list calls, here into
						// SessionInfo objects.
						JSONArray contentArray = new JSONArray(content);
						int length = contentArray.length();
						for (int i = 0; i < length; i++) {
							SessionInfo result = SessionInfo.json2Entity(contentArray.getJSONObject(i).toString());
							list.add(result);
						}

						listener.onSuccess(statusCode, list);
					} else {
						listener.onFailed(statusCode, content);
					}
				} catch (Exception e) {
					listener.onFailed(statusCode, content);
					CYLog.e(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				final String content = responseBody == null ? "" : new String(responseBody);
				onFailed(statusCode, content, listener);
			}

		});

	}

	/**
	 * 提交工单
	 * 
	 * @param context
	 * @param gameId
	 * @param playerId
	 * @param serverId
	 * @param severName
	 * @param roleId
	 * @param roleName
	 * @param typeId
	 * @param description
	 * @param phoneNum
	 * @param uin
	 * @param cn
	 * @param gameName
	 * @param formId
	 * @param listener
	 */
	public static void ctsPostWordOrder(final Context context, String gameId, String playerId, String serverId, String severName, String roleId,
			String roleName, String typeId, String description, String phoneNum, String uin, String cn, String gameName, String formId,
			final OnRequestListener<String> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		// Channel id and device id are read here rather than passed in, and both go into the JSON
		// body.
		String channelId = AppInfoUtils.getChannelId();
		String equipmentCode = SystemUtils.getDeviceId(context);

		JSONObject object = new JSONObject();
		// If any put throws, the exception is only logged, and the request still posts whatever
		// keys were set before the failure.
		try {
			object.put("game_id", gameId);
			object.put("player_id", playerId);
			object.put("channel_id", channelId);

			object.put("server_id", serverId);
			object.put("server_name", severName);
			object.put("role_id", roleId);
			object.put("role_name", roleName);
			object.put("issue_type", typeId);
			object.put("issue_description", description);
			object.put("phone_num", phoneNum);
			object.put("equipment_code", equipmentCode);
			object.put("uin", uin);
			object.put("cn", cn);
			object.put("game_name", gameName);
			object.put("form_id", formId);
			// system_type is always sent as the fixed value "A".
			object.put("system_type", "A");
		} catch (JSONException e) {
			CYLog.e(e);
		}

		AsyncHttpUtils.post(context, HttpContants.getURL(context, HttpContants.CTS_WORK_ORDER_IMPORT), object, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String content = responseBody == null ? "" : new String(responseBody);
				CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
				try {
					if (!TextUtils.isEmpty(content)) {

						JSONObject contentObject = new JSONObject(content);
						// getString throws when issue_id is missing, which leads to onFailed; on
						// success the listener receives only the issue id, not the whole body.
						String result = contentObject.getString("issue_id");

						if (!TextUtils.isEmpty(result)) {
							listener.onSuccess(statusCode, result);
						} else {
							listener.onFailed(statusCode, content);
						}
					} else {
						listener.onFailed(statusCode, content);
					}
				} catch (Exception e) {
					listener.onFailed(statusCode, content);
					CYLog.e(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				final String content = responseBody == null ? "" : new String(responseBody);
				onFailed(statusCode, content, listener);
			}

		});

	}

	/**
	 * 调图上传
	 * 
	 * @param context
	 * @param issueId
	 * @param imgFile
	 * @param listener
	 */
	public static void ctsPostWordOrderPic(final Context context, String issueId, File imgFile, final OnRequestListener<String> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("issue_id", issueId);
		try {
			// If the file cannot be found, this is only logged and the upload still goes out
			// carrying only issue_id.
			params.put("pics", imgFile, "multipart/form-data");
		} catch (FileNotFoundException e) {
			CYLog.e(e);
		}

		// params2 holds only issue_id and is the value postFile signs, so the file part is never
		// part of the signature.
		RequestParams params2 = new RequestParams();
		params2.put("issue_id", issueId);
		AsyncHttpUtils.postFile(context, HttpContants.getURL(context, HttpContants.CTS_WORK_ORDER_PIC_IMPORT), params, params2,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						listener.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						final String content = responseBody == null ? "" : new String(responseBody);
						CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
						try {
							if (!TextUtils.isEmpty(content)) {
								JSONObject contentObject = new JSONObject(content);
								String result = contentObject.getString("message");
								// Success requires message to equal "success" exactly,
								// case-sensitive; the listener then gets the whole response body.
								if ("success".equals(result)) {
									listener.onSuccess(statusCode, content);
								} else {
									listener.onFailed(statusCode, content);
								}
							} else {
								listener.onFailed(statusCode, content);
							}
						} catch (Exception e) {
							listener.onFailed(statusCode, content);
							CYLog.e(e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						final String content = responseBody == null ? "" : new String(responseBody);
						onFailed(statusCode, content, listener);
					}

				});

	}

	/**
	 * 工单评价
	 * 
	 * @param context
	 * @param playerId
	 * @param issueId
	 * @param mark
	 * @param uin
	 * @param cn
	 * @param listener
	 */
	public static void ctsPostWordOrderEvaluate(final Context context, String playerId, String issueId, int mark, String uin, String cn,
			final OnRequestListener<String> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		JSONObject object = new JSONObject();
		try {
			object.put("player_id", playerId);
			object.put("issue_id", issueId);
			// The rating is sent as a string, for example mark 5 becomes "5".
			object.put("satisfaction", String.valueOf(mark));
			object.put("uin", uin);
			object.put("cn", cn);
		} catch (JSONException e) {
			CYLog.e(e);
		}

		AsyncHttpUtils.post(context, HttpContants.getURL(context, HttpContants.CTS_WORK_ORDER_EVALUATE), object, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String content = responseBody == null ? "" : new String(responseBody);
				CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
				try {
					if (!TextUtils.isEmpty(content)) {
						JSONObject contentObject = new JSONObject(content);
						String result = contentObject.getString("message");
						if ("success".equals(result)) {
							listener.onSuccess(statusCode, content);
						} else {
							listener.onFailed(statusCode, content);
						}
					} else {
						listener.onFailed(statusCode, content);
					}
				} catch (Exception e) {
					listener.onFailed(statusCode, content);
					CYLog.e(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				final String content = responseBody == null ? "" : new String(responseBody);
				onFailed(statusCode, content, listener);
			}

		});

	}

	/**
	 * 断开IM
	 * 
	 * @param context
	 * @param listener
	 */
	public static void ctsDisconnectIM(final Context context, final OnRequestListener<String> listener) {

		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context, listener);
			return;
		}

		RequestParams params = new RequestParams();

		// Uses a fixed URL constant instead of HttpContants.getURL, and empty params, so the
		// signature is computed over the empty params' string form.
		AsyncHttpUtils.get(context, HttpContants.CTS_IM_DISCONNECT_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String content = responseBody == null ? "" : new String(responseBody);
				CYLog.d("onSuccess statusCode:" + statusCode + ",content:" + content);
				// Any success body, including an empty one, is passed through unparsed.
				listener.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				final String content = responseBody == null ? "" : new String(responseBody);
				onFailed(statusCode, content, listener);
			}

		});

	}

	/**
	 * Status 0 marks the offline case; the message comes from a string resource looked up by its
	 * name.
	 */
	private static void netError(final Context context, OnRequestListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				listener.onFailed(0, context.getString(ResourcesUtil.getString("cymg_cts_common_str_net_error_hint")));
			}
		});
	}

	/**
	 * A JSON error body is reduced to its client_message. If the body is not parseable JSON, the
	 * catch passes the raw content instead, and an empty body is passed through as "".
	 */
	private static void onFailed(int statusCode, String content, OnRequestListener listener) {
		try {
			CYLog.d("onFailure statusCode:" + statusCode + ",content:" + content);
			if (!TextUtils.isEmpty(content)) {

				ErrorInfo info = ErrorInfo.json2Entity(content);

				String client_message = info.getClient_message();
				listener.onFailed(statusCode, client_message);
			} else {
				listener.onFailed(statusCode, content);
			}
		} catch (Exception e) {
			listener.onFailed(statusCode, content);
			CYLog.e(e);
		}
	}

	/**
	 * Returns the client shared with AsyncHttpUtils, so any change made through it applies to
	 * every request in both classes.
	 */
	public static AsyncHttpClient getAsyncHttpClient() {
		return AsyncHttpUtils.mAsyncHttpClient;
	}

	/**
	 * Callback contract for every request above: onStart when loopj begins the request, then
	 * onSuccess with the parsed value or onFailed with a message; status 0 means the device was
	 * offline.
	 */
	public interface OnRequestListener<T> {

		public void onStart();

		public void onSuccess(int statusCode, T object);

		public void onFailed(int statusCode, String content);
	}

}
