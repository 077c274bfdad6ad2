/*
 * Builds and sends the SDK's account-related network requests through one shared instance. These
 * cover password, phone-code, guest, QQ and WeChat logins, registration, real-name and ID-card
 * checks, activation codes, phone binding, vouchers and two online-config lookups. Most public
 * methods follow one path: checkCyConfig refreshes the shared device id and debug mode, a
 * JSONObject body is filled, and Contants.URL.getURL picks the endpoint for that mode. A
 * BeanRequest then routes parsing, errors and finish to an OnRequestListener, CYSecurity computes
 * headers over the body text, and Volley executes it. init must run first. In most methods a 400
 * reply is reduced to the server's client_message, and other failures pass the raw text through.
 */
package com.ixraro.mgp.sdk.mbi.account.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.bean.IxraRoLogin;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAccount;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAuth;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAuthSave;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.bean.DaoJianLogin;
import com.ixraro.mgp.sdk.mbi.account.bean.ErrorResult;
import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucherData;
import com.ixraro.mgp.sdk.mbi.account.bean.QQLoginResult;
import com.ixraro.mgp.sdk.mbi.account.bean.TokenInfo;
import com.ixraro.mgp.sdk.mbi.account.bean.WXLoginResult;
import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.ui.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.WeiXinLogin;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.request.ImageRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一封装所有cy sdk的网络请求
 * 
 */
public class CyNetwork {

	/**
	 * Created when the class loads, so getInstance never returns null. Class initialisation in the
	 * JVM is already synchronized, so the singleton needs no extra locking.
	 */
	private static final CyNetwork CY_NETWORK = new CyNetwork();

	/**
	 * Device id put into the bodies of requests that do not take one as a parameter. init fills it
	 * from SystemUtils. checkCyConfig then overwrites it with the config's device id at the start
	 * of each request, as long as a config is set.
	 */
	private String devicedId = "";

	/**
	 * Passed to Contants.URL.getURL with every endpoint constant, so it decides which URL each
	 * request goes to. It stays 0 until checkCyConfig copies the value from the config.
	 */
	private int debugMode = 0;

	/**
	 * Set by init. While it is null, checkCyConfig leaves devicedId and debugMode as they were,
	 * and requests still go out with those values.
	 */
	private static CYConfig cyConfig;

	/**
	 * Private so that the instance in CY_NETWORK is the only one.
	 */
	private CyNetwork() {
	}

	public static CyNetwork getInstance() {
		return CY_NETWORK;
	}

	/**
	 * Must be called with a non-null config before any request, because it dereferences cyConfig
	 * for the log flag and the security values; a null config throws NullPointerException. Volley
	 * is initialised with the context before it is configured.
	 */
	public void init(Context context, CYConfig cyConfig) {
		this.cyConfig = cyConfig;
		// The id taken from the context here is replaced by cyConfig.getDeviceId() at the next
		// checkCyConfig call, so the config's id is the one requests actually send.
		this.devicedId = SystemUtils.getDeviceId(context);
		Volley.getInstance().initialize(context);
		Volley.getInstance().configNetwork(cyConfig.isShowLog(), "CYSDK4.0");
		// CYSecurity receives the same config's key, secret, ids and device id. Its getHeader is
		// what every request's header callback below calls.
		CYSecurity.getInstance().init(context, cyConfig.getAppKey(), cyConfig.getAppSecret(), cyConfig.getCmbiId(), cyConfig.getChannelId(), cyConfig.isShowLog(), cyConfig.getDeviceId());
	}

	/**
	 * Cancels all queued requests carrying this label. Many request methods return the same fixed
	 * string they gave the request as its label. For example, passing "CHENGYOU_LOGIN" cancels a
	 * pending requestAccountChengYouLogin.
	 */
	public void cannelRequest(Object tag) {
		Volley.getInstance().cancelAllByLabel(tag);
	}

	/**
	 * Called at the start of each request rather than once in init. This means a config replaced
	 * through a later init takes effect on the very next call.
	 */
	private void checkCyConfig() {
		if (cyConfig != null) {
			devicedId = cyConfig.getDeviceId();
			debugMode = cyConfig.getDebugMode();
		}
	}

	// 三合一网络请求

	/**
	 * 第一次登陆接口
	 */
	public String requestAccountPhoneRegister(String account, String captcha, final OnRequestListener<ChengYouLogin> requestListener) {
		// Sends the shared device id and the account, plus the captcha when one is given. The
		// reply is parsed into ChengYouLogin and handed to requestListener.
		JSONObject headObj = new JSONObject();
		try {
			// Runs inside the try so the device id is fresh before it is put. A JSONException from
			// any put is only logged, and the request is still sent with whatever fields were
			// added before it.
			checkCyConfig();
			headObj.put("device_id", devicedId);
			headObj.put("account", account);
			// TextUtils.isEmpty is true for both null and "". A missing captcha therefore leaves
			// the key out of the body entirely.
			if (!TextUtils.isEmpty(captcha)) {
				headObj.put("captcha", captcha);
			}
		} catch (JSONException e) {
			CYLog.e(e);
		}

		// Serialised once here, and the header callback below signs exactly this text. Any field
		// added to headObj after this line would be in the body but not in the text the header was
		// computed over.
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_PHONE_REGISTER);

		// Wires the reply to requestListener: parsed result to onSuccess, errors to onFailed, and
		// the library's finish callback to onFinish.
		BeanRequest<ChengYouLogin> beanRequest = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_PHONE_REGISTER", new OnNetworkCallBack<ChengYouLogin>() {

			@Override
			public ChengYouLogin onResultParser(final Object requestId, final String result) throws ParseError {
				try {
					return ChengYouLogin.toJson(result);
				} catch (JSONException e) {
					// JSON the bean cannot read is rethrown as ParseError, the only checked type
					// this parser declares.
					throw new ParseError();
				}
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				// A 400 reply carries a JSON error body. Its client_message goes to onFailed. If
				// that body is not valid JSON, the raw message is passed instead, and any other
				// error code also forwards the raw message.
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final ChengYouLogin resultData) {
				requestListener.onSuccess(resultData);
			}

		});
		beanRequest.setRequestBody(headObj);
		// Headers are produced through a callback that asks CYSecurity to compute them over the
		// captured content string.
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		// 执行请求
		Volley.getInstance().execute(beanRequest);

		// Returns the same label given to the BeanRequest above, not the value of execute. It can
		// be handed to cannelRequest.
		return "CHENGYOU_PHONE_REGISTER";
	}
	
	/**
	 * 游客登录
	 * @param requestListener
	 */
	public String requestAccountTouristRegister(final OnRequestListener<ChengYouLogin> requestListener) {
		// Guest login needs nothing from the caller. The body holds only the device id that
		// checkCyConfig has just refreshed.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", devicedId);
		} catch (JSONException e) {
			CYLog.e(e);
		}

		final String content = headObj.toString();
		// Endpoint chosen by the debugMode read in the try above, so checkCyConfig must run before
		// this line.
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_TOURIST_REGISTER);

		// Same result and error mapping as the phone registration above, parsed into
		// ChengYouLogin.
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_TOURIST_REGISTER", new OnNetworkCallBack<ChengYouLogin>() {

			@Override
			public ChengYouLogin onResultParser(final Object request, final String response) throws ParseError {
				try {
					return ChengYouLogin.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouLogin resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String errorMsg) {
				// 400 replies are reduced to their client_message, falling back to the raw text
				// when the body does not parse. Other codes pass the raw text.
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(request);
		// Fixed label matching the constructor's third argument, for use with cannelRequest.
		return "CHENGYOU_TOURIST_REGISTER";
	}
	
	/**
	 * 实名制认证获取
	 * @param ut
	 * @param deviceId
	 * @param ip
	 * @param requestListener
	 */
	public String requestUserAuthentication(final String ut, final String deviceId, final String ip, final OnRequestListener<ChengYouAuth> requestListener) {
		// Unlike the guest and phone flows, the user id, device id and ip all come from the
		// caller. Here checkCyConfig matters only for debugMode and the URL it selects.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("user_id", ut);
			headObj.put("device_id", deviceId);
			headObj.put("ip", ip);
		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_AUTHENTION_CULTURE_GET);

		// The request label "CHENGYOU_AUTHENTION_GET" differs from the URL constant's name, so
		// cancelling must use this label.
		BeanRequest<ChengYouAuth> request = new BeanRequest<ChengYouAuth>(1, url, "CHENGYOU_AUTHENTION_GET", new OnNetworkCallBack<ChengYouAuth>() {
			@Override
			public ChengYouAuth onResultParser(final Object request, final String response) throws Exception {
				try {
					return ChengYouAuth.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouAuth resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		// Headers are attached before the body here, the reverse of the registration methods. The
		// order does not affect the header, because the callback uses the content string fixed
		// above.
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		request.setRequestBody(headObj);

		// Returns whatever Volley.execute returns instead of a fixed label string.
		return Volley.getInstance().execute(request);
	}
	
	/**
	 * 查看实名认证状态
	 */
	public String requestUserAuthenticationStatus(final String ut, final String deviceId, final String userIp, final OnRequestListener<Integer> requestListener) {

		// Asks for the real-name status of a user and delivers just the numeric code from the
		// reply.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("user_id", ut);
			headObj.put("device_id", deviceId);
			// This endpoint takes the ip under the key userip, while requestUserAuthentication
			// sends it as ip.
			headObj.put("userip", userIp);
		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_LOGIN_REALNAME);
		BeanRequest<Integer> request = new BeanRequest<Integer>(1, url, "CHENGYOU_AUTH_STATUS", new OnNetworkCallBack<Integer>() {

			@Override
			public Integer onResultParser(final Object request, final String response) throws Exception {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only the code field is kept. optInt yields 0 when it is missing or not
					// numeric, so a reply of {} is reported as onSuccess(0).
					return jsonObject.optInt("code");
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final Integer resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		request.setRequestBody(headObj);
		return Volley.getInstance().execute(request);
	}
	
	/**
	 * 实名认证信息保存
	 * @param ut
	 * @param deviceId
	 * @param ip
	 * @param name
	 * @param idcard
	 * @param token
	 */
	public String SendUserAuthInfo(final String ut, final String deviceId, final String ip, final String name, final String idcard, final String token, final boolean isName, final OnRequestListener<ChengYouAuthSave> requestListener) {
		// Saves real-name data. The same two string parameters are reused for either identity
		// details or a phone plus code, depending on isName.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("user_id", ut);
			headObj.put("device_id", deviceId);
			headObj.put("ip", ip);
			// The token is sent in both branches.
			headObj.put("token", token);
			// isName decides the keys. For example, name "A" and idcard "B" with isName true send
			// name "A" and idcard "B". With isName false they send phone "A" and code "B".
			if (isName) {
				headObj.put("name", name);
				headObj.put("idcard", idcard);
			} else {
				headObj.put("phone", name);
				headObj.put("code", idcard);
			}

		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String content = headObj.toString();
		// The save request and requestAccountGetAuthPhoneCode both parse their replies into
		// ChengYouAuthSave.
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_AUTHENTION_CULTURE_SAVE);

		BeanRequest<ChengYouAuthSave> request = new BeanRequest<ChengYouAuthSave>(1, url, "CHENGYOU_AUTHENTION_SAVE", new OnNetworkCallBack<ChengYouAuthSave>() {
			@Override
			public ChengYouAuthSave onResultParser(final Object request, final String response) throws Exception {
				try {
					return ChengYouAuthSave.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouAuthSave chengYouAuthSave) {
				requestListener.onSuccess(chengYouAuthSave);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		request.setRequestBody(headObj);

		// The caller receives execute's return value, not a label.
		return Volley.getInstance().execute(request);
	}
	
	/**
	 * 三合一自定用户注册
	 * @param account
	 * @param password
	 * @param mobile
	 * @param captcha
	 * @param deviceId
	 * @param requestListener
	 */
	public String userDefinedRegister(final String account, final String password, final String mobile, final String captcha, final String deviceId, final OnRequestListener<ChengYouLogin> requestListener) {

		// Registers a user-chosen account together with a phone number and its code. The reply is
		// read as a ChengYouLogin, so a successful registration comes back in the same form as a
		// login.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("account", account);
			// The password is replaced by CYSecurity's two-argument encrypt before it enters the
			// body. If encrypt throws, the generic catch below stops filling, so phone, code and
			// device_id are absent from the request that is still sent.
			headObj.put("password", CYSecurity.getInstance().encrypt(null, password));
			headObj.put("phone", mobile);
			headObj.put("code", captcha);
			// The device id comes from the caller here, not from devicedId.
			headObj.put("device_id", deviceId);
		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		// Endpoint chosen with the debugMode refreshed inside the try above.
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_CULTURE_USERDEFINDREGISTE);

		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_CULTURE_USERDEFINDREGISTE", new OnNetworkCallBack<ChengYouLogin>() {

			@Override
			public ChengYouLogin onResultParser(final Object request, final String response) throws Exception {
				try {
					return ChengYouLogin.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouLogin resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}

		});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		request.setRequestBody(headObj);

		// The caller gets execute's return value for this request.
		return Volley.getInstance().execute(request);
	}

	// 文化部

	/**
	 * 自动注册
	 * 
	 * @param requestListener
	 */
	public String requestAutoAccountRegister(final OnRequestListener<ChengYouAccount> requestListener) {

		// Asks the server to create an account for this device. The body holds only devicedId, and
		// the reply is parsed into ChengYouAccount.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", devicedId);
		} catch (JSONException e) {
			// A put failure is only printed, and the request goes out anyway.
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_AUTO_GET_ACCOUNT);

		BeanRequest<ChengYouAccount> request = new BeanRequest<ChengYouAccount>(1, url, "CHENGYOU_AUTO_GET_ACCOUNT", new OnNetworkCallBack<ChengYouAccount>() {

			@Override
			public ChengYouAccount onResultParser(final Object request, final String response) throws ParseError {
				try {
					return ChengYouAccount.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouAccount resultData) {

				// The parsed account is forwarded unchanged.
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});

		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(request);

		// Fixed label identical to the constructor's, for cannelRequest.
		return "CHENGYOU_AUTO_GET_ACCOUNT";
	}

	/**
	 * 客户注册
	 * 
	 * @param requestListener
	 */
	public String requestAccountUserRegister(String account, String password, String imagecode, final OnRequestListener<ChengYouLogin> requestListener) {
		// Registers an account with a password and an image code, using the shared device id
		// rather than a parameter.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", devicedId);
			// Encrypted with the same two-argument call as userDefinedRegister. device_id is
			// already in the body, but if encrypt throws, the catch leaves account and imagecode
			// out.
			headObj.put("password", CYSecurity.getInstance().encrypt(null, password));
			headObj.put("account", account);
			headObj.put("imagecode", imagecode);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_USER_REGISTER);
		// The reply has the same ChengYouLogin shape as the logins, so a caller can treat a
		// registration like a login result.
		BeanRequest<ChengYouLogin> beanRequest = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_USER_REGISTER", new OnNetworkCallBack<ChengYouLogin>() {

			@Override
			public ChengYouLogin onResultParser(final Object requestId, final String result) throws ParseError {
				try {
					return ChengYouLogin.toJson(result);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final ChengYouLogin response) {
				requestListener.onSuccess(response);

			}

		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(beanRequest);
		return "CHENGYOU_USER_REGISTER";
	}

	/**
	 * 获取身份验证码
	 * 
	 * @param requestListener
	 */
	public String requestAccountGetAuthPhoneCode(final String deviceId, final String ip, final String phone, final OnRequestListener<ChengYouAuthSave> requestListener) {
		// Requests a verification code for the given phone. Device id and ip come from the caller.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("ip", ip);
			headObj.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_AUTHENTION_CULTURE_SEND);

		// The label is "CHENGYOU_AUTHENTION_SEND", matching the returned string below.
		BeanRequest<ChengYouAuthSave> request = new BeanRequest<ChengYouAuthSave>(1, url, "CHENGYOU_AUTHENTION_SEND", new OnNetworkCallBack<ChengYouAuthSave>() {
			@Override
			public ChengYouAuthSave onResultParser(final Object request, final String response) throws Exception {
				try {
					return ChengYouAuthSave.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouAuthSave resultData) {

				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(request);
		// Returned so the caller can cancel the send with cannelRequest.
		return "CHENGYOU_AUTHENTION_SEND";
	}

	/**
	 * 根据账号查询三合一的验证码
	 * 
	 * @param chengyounnumber
	 */
	public String requestAccountGetAuthCode(final String chengyounnumber, final OnRequestListener<String> requestListener) {

		// Looks up a code by account number alone.
		JSONObject headObj = new JSONObject();
		try {

			checkCyConfig();
			headObj.put("account", chengyounnumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_AUTH_CODE);

		// This callback, unlike the others, defines no onResultParser.
		BeanRequest<String> request = new BeanRequest<String>(1, url, "CHENGYOU_AUTH_CODE", new OnNetworkCallBack<String>() {
			@Override
			public void onHandleResult(final Object request, final String resultData) {

				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(request);
		// Same label string as the request constructor.
		return "CHENGYOU_AUTH_CODE";
	}

	/**
	 * 三合一登录
	 * 
	 * @param chengyounnumber
	 * @param imagecode
	 * @param requestListener
	 */
	public String requestAccountChengYouLogin(final String chengyounnumber, String cypassword, final String imagecode, final String userip, final OnRequestListener<ChengYouLogin> requestListener) {
		// Password login against the account system. The result is the ChengYouLogin bean shared
		// with registration and phone-code login.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			// Encryption happens before any field is put and uses the single-argument encrypt,
			// unlike the registration methods. If it throws, the generic catch leaves the body
			// empty, and the request is still sent.
			cypassword = CYSecurity.getInstance().encrypt(cypassword);
			headObj.put("device_id", devicedId);
			headObj.put("account", chengyounnumber);
			headObj.put("password", cypassword);
			// Sent only when non-empty. An empty or null image code leaves the key out, the same
			// rule as the captcha in requestAccountPhoneRegister.
			if (!TextUtils.isEmpty(imagecode)) {
				headObj.put("imagecode", imagecode);
			}
			// The client ip goes under the key ip for this endpoint.
			headObj.put("ip", userip);
		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_LOGIN);
		// The reply is parsed by ChengYouLogin.toJson, and 400 errors are reduced to
		// client_message as elsewhere.
		BeanRequest<ChengYouLogin> request = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_LOGIN", new OnNetworkCallBack<ChengYouLogin>() {

			@Override
			public ChengYouLogin onResultParser(final Object request, final String response) throws ParseError {
				try {
					return ChengYouLogin.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final ChengYouLogin resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(request);
		return "CHENGYOU_LOGIN";
	}

	/**
	 * 根据账号查询是否需要三合一的验证码
	 * 
	 * @param chengyounnumber
	 * @param requestListener
	 */
	public String requestQueryNeedLoginSecurityCode(final String chengyounnumber, final OnRequestListener<Boolean> requestListener) {
		// Turns a probe into a yes/no through onSuccess. A successful reply means false, and a 400
		// reply with error_code 21016 means true. Only other failures reach onFailed.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("account", chengyounnumber);
		} catch (JSONException e) {
			CYLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.QUERY_NEED_SECURITY_CODE);

		BeanRequest<String> request = new BeanRequest<String>(1, url, "QUERY_NEED_SECURITY_CODE", new OnNetworkCallBack<String>() {
			@Override
			public String onResultParser(final Object request, final String response) throws ParseError {
				// The reply body is passed through unchanged, because only whether the request
				// succeeded is used.
				return response;
			}

			@Override
			public void onHandleResult(final Object request, final String resultData) {

				// Any successful reply reports false, whatever its content.
				requestListener.onSuccess(false);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						// For example, a 400 carrying error_code 21016 calls onSuccess(true), and
						// a 400 with any other code fails with its client_message. A non-400
						// error, or a 400 body that does not parse, fails with the raw text.
						if (21016 == errorResult.getError_code()) {// 需要验证码
							requestListener.onSuccess(true);
						} else {
							requestListener.onFailed(errorResult.getClient_message());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		request.setRequestBody(headObj);
		Volley.getInstance().execute(request);
		return "QUERY_NEED_SECURITY_CODE";
	}

	/**
	 * 获取验证码
	 * 
	 * @param chengyounnumber
	 */
	public String requestSecurityCode(final String chengyounnumber, final OnRequestListener<Bitmap> requestListener) {
		// Fetches an image rather than JSON, so it uses ImageRequest. Success arrives as a Bitmap
		// through a Response.Listener, and failure through an OnErrorListener wrapping a callback.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("account", chengyounnumber);
		} catch (JSONException e) {
			CYLog.e(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();

		String url = Contants.URL.getURL(debugMode, Contants.URL.SECURITY_CODE_IMAGE);
		// The success listener both delivers the bitmap and calls onFinish, since it does not pass
		// through an onHandleFinish.
		ImageRequest request = new ImageRequest(1, url, "SECURITY_CODE_IMAGE", new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(final Bitmap response) {
				requestListener.onSuccess(response);
				requestListener.onFinish();

			}
		}, 120, 40, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new OnErrorListener("SECURITY_CODE_IMAGE", new OnNetworkCallBack<Object>() {

			@Override
			public Object onResultParser(final Object request, final String response) throws ParseError {
				// Not used for results. The bitmap reaches requestListener through the
				// Response.Listener above.
				return null;
			}

			@Override
			public void onHandleResult(final Object request, final Object resultData) {

			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				requestListener.onFailed(error);
				requestListener.onFinish();

			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		}));
		request.setRequestBody(content);
		// Uses setRequestHeaders where the JSON requests use setAsyncHeaders. The header is still
		// computed over the captured content.
		request.setRequestHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		request.setRequestBody(headObj);
		Volley.getInstance().execute(request);
		return "SECURITY_CODE_IMAGE";
	}

	/**
	 * Callback contract used by most request methods. onSuccess gets the parsed value. onFailed
	 * gets a message, which is the server's client_message for 400 replies that parse and the raw
	 * error text otherwise. onFinish is forwarded from the request's finish callback, separately
	 * from success and failure.
	 */
	public interface OnRequestListener<T> {
		void onSuccess(T resultData);

		void onFailed(String error);

		void onFinish();
	}

	/**
	 * 账号登录(type 1)
	 */
	public String requestAccountIxraRoLogin(final String chengyounnumber, String cypassword, final String userip, final OnRequestListener<IxraRoLogin> requestListener) {

		// Same body as requestAccountChengYouLogin without an image code but with a type field.
		// The password is encrypted before anything is put, so an encryption failure leaves the
		// body empty.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			cypassword = CYSecurity.getInstance().encrypt(cypassword);
			headObj.put("device_id", devicedId);
			headObj.put("account", chengyounnumber);
			headObj.put("password", cypassword);
			// Type 1 selects IxraRo account login. The DaoJian login sends type 8 to the same
			// URL, so this number is the only thing that tells the server which account system to
			// use.
			headObj.put("type", 1);
			headObj.put("ip", userip);
		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		// Shared endpoint, also used by the DaoJian login. Only the type in the body tells the two
		// apart.
		String url = Contants.URL.getURL(debugMode, Contants.URL.IXRARO_OR_DAOJIAN_LOGIN);
		BeanRequest<IxraRoLogin> request = new BeanRequest<IxraRoLogin>(1, url, "IXRARO_LOGIN", new OnNetworkCallBack<IxraRoLogin>() {
			@Override
			public IxraRoLogin onResultParser(final Object request, final String response) throws ParseError {
				try {
					// The reply is parsed into IxraRoLogin; JSON errors become ParseError.
					return IxraRoLogin.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final IxraRoLogin resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);

			}
		});

		Volley.getInstance().execute(request);
		// Label "IXRARO_LOGIN", matching the constructor, for cannelRequest.
		return "IXRARO_LOGIN";
	}

	// 稻剑
	/**
	 * 稻剑登录
	 */
	public String requestAccountDaoJianLogin(final String chengyounnumber, String cypassword, final String userip, final OnRequestListener<DaoJianLogin> requestListener) {

		// Same flow as the IxraRo login, apart from the type value, the label "DAOJIAN_LOGIN" and
		// the DaoJianLogin result bean.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			cypassword = CYSecurity.getInstance().encrypt(cypassword);
			headObj.put("device_id", devicedId);
			headObj.put("account", chengyounnumber);
			headObj.put("password", cypassword);
			// Type 8 tells the shared login endpoint to treat the account as a DaoJian account.
			// The IxraRo login uses type 1.
			headObj.put("type", 8);
			headObj.put("ip", userip);
		} catch (JSONException e2) {
			CYLog.e(e2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.IXRARO_OR_DAOJIAN_LOGIN);
		BeanRequest<DaoJianLogin> request = new BeanRequest<DaoJianLogin>(1, url, "DAOJIAN_LOGIN", new OnNetworkCallBack<DaoJianLogin>() {

			@Override
			public DaoJianLogin onResultParser(final Object request, final String response) throws Exception {
				try {
					// DaoJianLogin.toJson reads the reply. A JSONException becomes ParseError.
					return DaoJianLogin.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final DaoJianLogin resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object mRequest) {
				return CYSecurity.getInstance().getHeader(content);

			}
		});

		Volley.getInstance().execute(request);
		// Fixed label matching the constructor.
		return "DAOJIAN_LOGIN";
	}
	
    /**
     * 根据id查询是否需要激活码
     */
    public String requestUserNeedActivateCode(final String userid,
					      final OnRequestListener<Boolean> requestListener){

	// Checks by user id whether an activation code is required and reports it as a Boolean.
	JSONObject headObj = new JSONObject();
	try{
	    checkCyConfig();
	    headObj.put("user_id", userid);
	} catch (JSONException e) {
		CYLog.e(e);
	} catch (Exception e) {
		e.printStackTrace();
	}
	final String content = headObj.toString();
	String url = Contants.URL.getURL(debugMode, Contants.URL.ACTIVATE_CODE_VERIFY);

	BeanRequest<Boolean> request = new BeanRequest<Boolean>(1, url,
			       "NEED_ACTIVATE_CODE", new OnNetworkCallBack<Boolean>() {
		@Override
		public Boolean onResultParser(final Object request, final String response) throws ParseError {
		    try {
			JSONObject jsonObject = new JSONObject(response);
			// getInt throws when activate_status is absent, which becomes a ParseError. A value of
			// -1 yields true, and any other number, such as 0 or 1, yields false.
			return jsonObject.getInt("activate_status")==-1 ? true : false;
		    } catch (JSONException e) {
			throw new ParseError();
		    }
		}

		@Override
		public void onHandleResult(final Object request, final Boolean resultData) {

		    requestListener.onSuccess(resultData);
		}

		@Override
		public void onHandleError(final Object request, final int errorCode, final String error) {
		    if (errorCode == 400) {
			try {
			    ErrorResult errorResult = ErrorResult.toJson(error);
			    requestListener.onFailed(errorResult.getClient_message());
			} catch (JSONException e) {
			    e.printStackTrace();
			    requestListener.onFailed(error);
			}
		    } else {
			requestListener.onFailed(error);
		    }
		}

		@Override
		public void onHandleFinish(final Object request) {
		    requestListener.onFinish();
		}
	    });
	request.setAsyncHeaders(new RequestHeaders() {

		@Override
		public Map<String, String> getHeaders(Object request) {
		    return CYSecurity.getInstance().getHeader(content);
		}
	    });
	request.setRequestBody(headObj);

	// The caller gets execute's return value.
	return Volley.getInstance().execute(request);
    }

    public String requestUserActivateCodeVerify(final String user_id,final String code,
						final OnRequestListener<Boolean> requestListener){
	    // Submits an activation code for a user and reports whether the server's status equals 1.
	    JSONObject headObj = new JSONObject();

	    try {
		checkCyConfig();
		headObj.put("code", code);
		// Fixed platform value sent with every code check from this client.
		headObj.put("sys_type", "android");
		headObj.put("user_id", user_id);
	    } catch (JSONException e) {
		CYLog.e(e);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    final String content = headObj.toString();
	    String url = "";		
	    url = Contants.URL.getURL(debugMode, Contants.URL.ACTIVATE_CODE_USE);

	    BeanRequest<Boolean> request = new BeanRequest<Boolean>(1, url,
			       "ACTIVATE_CODE_VERIFY", new OnNetworkCallBack<Boolean>() {
		@Override
		public Boolean onResultParser(final Object request, final String response) throws ParseError {
		    try {
			JSONObject jsonObject = new JSONObject(response);
			// status 1 yields true and any other number, for example 0, yields false. A missing
			// status makes getInt throw, which becomes a ParseError.
			return jsonObject.getInt("status")==1 ? true: false;
		    } catch (JSONException e) {
			throw new ParseError();
		    }
		}

		@Override
		public void onHandleResult(final Object request, final Boolean resultData) {

		    requestListener.onSuccess(resultData);
		}

		@Override
		public void onHandleError(final Object request, final int errorCode, final String error) {
		    if (errorCode == 400) {
			try {
			    ErrorResult errorResult = ErrorResult.toJson(error);
			    requestListener.onFailed(errorResult.getClient_message());
			} catch (JSONException e) {
			    e.printStackTrace();
			    requestListener.onFailed(error);
			}
		    } else {
			requestListener.onFailed(error);
		    }
		}

		@Override
		public void onHandleFinish(final Object request) {
		    requestListener.onFinish();
		}
	    });
	    request.setAsyncHeaders(new RequestHeaders() {

		@Override
		public Map<String, String> getHeaders(Object request) {
		    return CYSecurity.getInstance().getHeader(content);
		}
	    });
	    request.setRequestBody(headObj);

	    return Volley.getInstance().execute(request);
	}

	
	/** 获取浮标在线配置 */
	public String requestFloatWindowConfig(final OnRequestListener<FloatWindow> requestListener) {
		// Parameters travel in the query string rather than a JSON body. The url(true) form is
		// appended to the endpoint, while the url(false) form is kept as sign for the header
		// callback.
		UrlParam urlParam = new UrlParam();
		urlParam.put("keys", "KEY_ONLINECONFIG_BYTYPE");
		checkCyConfig();
		String useSign = urlParam.url(true);
		String sign = urlParam.url(false);
		String url = Contants.URL.getURL(debugMode, Contants.URL.FLOAT_ONLINE_CONFIG + "?" + useSign);

		// Uses the constructor without the leading 1 and never sets a body, unlike the JSON
		// requests.
		BeanRequest<FloatWindow> request = new BeanRequest<FloatWindow>(url, "ACTIVATE_CODE_VERIFY", new OnNetworkCallBack<FloatWindow>() {
			@Override
			public FloatWindow onResultParser(Object requestId, String result) throws ParseError {
				try {
					// Expects a JSON array and reads only the first element's value. That value is
					// a string of key=value pairs joined by &. For example,
					// "centre=YES&kefu=NO&tieba=x" sets centre true, kefu false and the post-bar
					// url to "x".
					JSONArray jsonArray = new JSONArray(result);
					// An empty array still yields a FloatWindow, built with false and with no
					// individual flag set.
					FloatWindow floatWindow = new FloatWindow(jsonArray.length() > 0);
					if (jsonArray.length() > 0) {
						String[] temp = jsonArray.getJSONObject(0).getString("value").split("&");
						for (String string : temp) {
							// split("=") on an entry with no '=' yields one element, so str[1]
							// throws. The catch below then turns the whole config into a
							// ParseError.
							String[] str = string.split("=");
							if ("centre".equals(str[0])) {
								// "YES".endsWith(value) is true for "YES" and also for its
								// suffixes "ES", "S" and the empty string. "NO" or "yes" give
								// false. Keys not listed below are ignored.
								floatWindow.setCenter("YES".endsWith(str[1]));
							} else if ("BBS".equals(str[0])) {
								floatWindow.setBBS("YES".endsWith(str[1]));
							} else if ("kefu".equals(str[0])) {
								floatWindow.setKefu("YES".endsWith(str[1]));
							} else if ("gift".equals(str[0])) {
								floatWindow.setGift("YES".endsWith(str[1]));
							} else if ("capture".equals(str[0])) {
								floatWindow.setCapture("YES".endsWith(str[1]));
							} else if ("gameshare".equals(str[0])) {
								floatWindow.setGameshare("YES".endsWith(str[1]));
							} else if ("tieba".equals(str[0])) {
								// tieba is the one key stored as raw text rather than as a flag.
								floatWindow.setPostbarurl(str[1]);
							} else if ("voucher".equals(str[0])) {
								floatWindow.setVoucher("YES".endsWith(str[1]));
							} else if ("touristslogin".equals(str[0])) {
								floatWindow.setTouristslogin("YES".endsWith(str[1]));
							} else if ("cyoulogin".equals(str[0])) {
								floatWindow.setCyoulogin("YES".endsWith(str[1]));
							} else if ("djlogin".equals(str[0])) {
								floatWindow.setDjlogin("YES".endsWith(str[1]));
							} else if ("changyoulogin".equals(str[0])) {
								floatWindow.setChangyoulogin("YES".endsWith(str[1]));
							} else if ("qqlogin".equals(str[0])) {
								floatWindow.setQqlogin("YES".endsWith(str[1]));
							} else if ("wechatlogin".equals(str[0])) {
								floatWindow.setWechatlogin("YES".endsWith(str[1]));
							}
						}
					}
					return floatWindow;
				} catch (Exception e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(Object requestId, FloatWindow floatWindow) {
				requestListener.onSuccess(floatWindow);
			}

			@Override
			public void onHandleError(Object requestId, int errorCode, String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(Object requestId) {
				requestListener.onFinish();
			}

		});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object request) {
				// The header is computed over sign, the url(false) form, because this request has
				// no body.
				return CYSecurity.getInstance().getHeader(sign);
			}
		});
		return Volley.getInstance().execute(request);
	}

	/**
	 * 获取我的礼券列表
	 * // 带有效期的分页
	 */
	public String requestMyVouchersListDatas(int type, String token, int pageNum, int pageSize, final OnRequestListener<List<MyVoucherData>> requestListener) {
		// type 0 selects the valid-voucher endpoint and 1 the invalid one, both through
		// getVouchersURL. Any other type leaves url as "".
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("token", token);
			// The page number and size are passed through unchanged, with no range check here.
			headObj.put("pageNum", pageNum);
			headObj.put("pageSize", pageSize);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String url = "";
		if (type == 0) {
			url = Contants.URL.getVouchersURL(debugMode, Contants.URL.CHENGYOU_VOUCHER_VALID);
		} else if (type == 1) {
			url = Contants.URL.getVouchersURL(debugMode, Contants.URL.CHENGYOU_VOUCHER_INVALID);
		}
		final BeanRequest<List<MyVoucherData>> beanRequest = new BeanRequest<List<MyVoucherData>>(1, url, "MY_VOUCHERS_LIST", new OnNetworkCallBack<List<MyVoucherData>>() {
			@Override
			public List<MyVoucherData> onResultParser(final Object request, final String response) throws Exception {
				// Wraps the page in a one-element list. Its single MyVoucherData holds firstPage,
				// lastPage, pages, total and the vouchers on this page.
				List<MyVoucherData> listResult = new ArrayList<MyVoucherData>();
				MyVoucherData myVoucherData = new MyVoucherData();
				JSONObject rootObj = new JSONObject(response);
				rootObj.optInt("status");
				rootObj.optString("message");
				// data, firstPage, lastPage and list are read with get* calls, which throw
				// JSONException when missing. This parser does not convert that into ParseError.
				JSONObject dataObj = rootObj.getJSONObject("data");
				myVoucherData.setFirstPage(dataObj.getBoolean("firstPage"));
				myVoucherData.setLastPage(dataObj.getBoolean("lastPage"));
				// pages and total use optInt, so a reply without them reports 0.
				myVoucherData.setPages(dataObj.optInt("pages"));
				myVoucherData.setTotal(dataObj.optInt("total"));

				JSONArray jsonArray = dataObj.getJSONArray("list");
				List<MyVoucher> myVouchersList = new ArrayList<MyVoucher>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemObj = jsonArray.getJSONObject(i);
					MyVoucher myVoucher = new MyVoucher(); 
					// Item fields use opt* calls, so missing ones take defaults: false for
					// booleans, "" for strings, 0 for ints and NaN for optDouble.
					myVoucher.setAboutTo(itemObj.optBoolean("aboutTo"));
					myVoucher.setAboutToTag(itemObj.optString("aboutToTag"));
					myVoucher.setBatchName(itemObj.optString("batchName"));
					myVoucher.setBatchType(itemObj.optInt("batchType"));
					myVoucher.setCode(itemObj.optString("code"));
					myVoucher.setConfine(itemObj.optDouble("confine"));
					myVoucher.setDescription(itemObj.optString("description"));
					myVoucher.setDisabledType(itemObj.optInt("disabledType"));
					myVoucher.setEndTime(itemObj.optString("endTime"));
					myVoucher.setStartTime(itemObj.optString("startTime"));
					myVoucher.setValue(itemObj.optDouble("value"));
					myVoucher.setValueTag(itemObj.optString("valueTag"));
					myVoucher.setExplain(itemObj.optString("explain"));
					myVouchersList.add(myVoucher); 
				} 
				myVoucherData.setList(myVouchersList);                       
				listResult.add(myVoucherData);
				return listResult;
			}

			@Override
			public void onHandleResult(final Object request, final List<MyVoucherData> resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				// The header is computed from the request's own stored body bytes, decoded with
				// the platform default charset, rather than from a string captured in advance.
				return CYSecurity.getInstance().getHeader(new String(beanRequest.getBody()));
			}
		});
		return Volley.getInstance().execute(beanRequest);
	} 
	
	/** 微信登录 */
	public void requestWXLoginUserMessage(final SendAuth.Resp resp, final Context context,final String appid) {
		// Fire-and-forget. The outcome goes to WeiXinLogin rather than to a listener, and nothing
		// is returned for cancelling.
		try {
			checkCyConfig();
			String url = Contants.URL.getURL(debugMode, Contants.URL.WEIXIN_ORANGE_LOGIN);
			final JSONObject jsonObj = new JSONObject();
			// Device id and ip are read fresh from the context, not from devicedId.
			jsonObj.put("device_id", SystemUtils.getDeviceId(context));
			jsonObj.put("userip", NetWorkUtils.getLocalIpAddress(context));
			// resp.code is the authorization code from WeChat's SendAuth response. It is sent
			// together with the app id.
			jsonObj.put("code", resp.code);
			jsonObj.put("appid", appid);
			BeanRequest<WXLoginResult> request = new BeanRequest<WXLoginResult>(1, url, "weixin_login", new OnNetworkCallBack<WXLoginResult>() {
				@Override
				public WXLoginResult onResultParser(final Object request, final String result) throws Exception {
					JSONObject json = new JSONObject(result);
					// sex "1" becomes 男, and any other value, such as "0" or "2", becomes 女.
					// getString throws if any of these fields is missing, which fails the whole
					// parse.
					String sex = json.getString("sex").equals("1") ? "男" : "女";
					WXLoginResult wxLoginResult = new WXLoginResult(json.getString("uid"), json.getString("token"), json.getString("openid"), json.getString("nickname"), sex);
					return wxLoginResult;
				}

				@Override
				public void onHandleResult(final Object request, final WXLoginResult result) {
					// Only the uid, token and nickname are handed on. The openid and sex parsed
					// above are not passed to loginSuccess.
					WeiXinLogin.getInstance().loginSuccess(result.getUid(), result.getToken(), result.getNickName());
					
				}

				@Override
				public void onHandleError(final Object request, final int errorCode, final String errorMsg) {
					PlatformLog.dd("微信登录失败,错误码:" + errorCode + ",错误信息:" + errorMsg);
					// A 400 also shows its client_message as a toast. Every failure then reports
					// loginFail with the localized failure text.
					if (errorCode == 400) {
						try {
							ErrorResult errorResult = ErrorResult.toJson(errorMsg);
							Toast.makeText(context, errorResult.getClient_message(), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					WeiXinLogin.getInstance().loginFail(context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")));
				}
				
				@Override
				public void onHandleFinish(final Object request) {
				}
			});
			request.setRequestBody(jsonObj);
			request.setAsyncHeaders(new RequestHeaders() {
				@Override
				public Map<String, String> getHeaders(final Object request) {
					// Computed over jsonObj.toString() when headers are requested. The object is
					// not changed after this method fills it.
					return CYSecurity.getInstance().getHeader(jsonObj.toString());
				}
			});
			Volley.getInstance().execute(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** QQ登录 */
	public void requestQQLoginUserMessage(final Context context, String accesstoken, String openid, final String dialogType, final FragmentHandleAble fragmentHandleAble) {
		// Exchanges the QQ access token and openid for an account session. The outcome goes to
		// fragmentHandleAble, not to a listener.
		try {
			checkCyConfig();
			String url = Contants.URL.getURL(debugMode, Contants.URL.QQ_ORANGE_LOGIN);
			final JSONObject jsonObj = new JSONObject();
			jsonObj.put("device_id", SystemUtils.getDeviceId(context));
			jsonObj.put("userip", NetWorkUtils.getLocalIpAddress(context));
			jsonObj.put("access_token", accesstoken);
			jsonObj.put("openid", openid);
			// The QQ app id is read from the application's meta-data through MetaDataValueUtils.
			jsonObj.put("appid", MetaDataValueUtils.getTQAppId(context));

			BeanRequest<QQLoginResult> request = new BeanRequest<QQLoginResult>(1, url, "tencent_qq_login", new OnNetworkCallBack<QQLoginResult>() {
				@Override
				public QQLoginResult onResultParser(final Object request, final String result) throws Exception {
					JSONObject json = new JSONObject(result);
					// getString throws if uid, token, openid or nickname is missing, and the parse
					// then fails.
					QQLoginResult qqLoginResult = new QQLoginResult(json.getString("uid"), json.getString("token"), json.getString("openid"), json.getString("nickname"));
					return qqLoginResult;
				}

				@Override
				public void onHandleResult(final Object request, final QQLoginResult result) {
					// dialogType chooses the handler: "login" calls handleLoginResult and "switch"
					// calls handleSwitchUser. Any other value drops the result. The nickname gets
					// the prefix "TYPE:Q", and "q" is passed as the login type.
					if ("login".equals(dialogType)) {
						fragmentHandleAble.handleLoginResult(true, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")), result.getUid(), result.getToken(), "TYPE:Q" + result.getNickName(), "q");
					} else if ("switch".equals(dialogType)) {
						fragmentHandleAble.handleSwitchUser(true, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")), result.getUid(), result.getToken(), "TYPE:Q" + result.getNickName(), "q");
					}
				}

				@Override
				public void onHandleError(final Object request, final int errorCode, final String errorMsg) {
					PlatformLog.dd("QQ登录失败,错误码:" + errorCode + ",错误信息:" + errorMsg);
					// A 400 shows its client_message as a toast before the failure is routed.
					if (errorCode == 400) {
						try {
							ErrorResult errorResult = ErrorResult.toJson(errorMsg);
							Toast.makeText(context, errorResult.getClient_message(), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The failure is routed with the same dialogType rule. uid, token and name are
					// passed as null.
					if ("login".equals(dialogType)) {
						fragmentHandleAble.handleLoginResult(false, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")), null, null, null, "q");
					} else if ("switch".equals(dialogType)) {
						fragmentHandleAble.handleSwitchUser(false, context.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")), null, null, null, "q");
					}
				}
				
				@Override
				public void onHandleFinish(final Object request) {
					
				}
				
			});
			request.setRequestBody(jsonObj);
			request.setAsyncHeaders(new RequestHeaders() {
				@Override
				public Map<String, String> getHeaders(final Object request) {
					return CYSecurity.getInstance().getHeader(jsonObj.toString());
				}
			});
			Volley.getInstance().execute(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/******************************************* 以下为绑定手机号使用的网络请求 ******************************************/
	
	/**
	 * 用户绑定手机获取验证码
	 */
	public String requestAccountGetPhoneVerifycCode(final String deviceId, final String useIp, final String userphone, final OnRequestListener<Integer> requestListener) {
		// Requests a verification code for a phone number. The Integer delivered is the reply's
		// status.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("userip", useIp);
			headObj.put("telephone", userphone);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_LOGIN_SEND_PHONEVERIFYCODE);
		BeanRequest<Integer> beanRequest = new BeanRequest<Integer>(1, url, "CHENGYOU_PHONE_VERIFYC", new OnNetworkCallBack<Integer>() {

			@Override
			public Integer onResultParser(final Object requestId, final String result) throws Exception {
				Integer state = 0;
				try {
					JSONObject json = new JSONObject(result);
					// optInt leaves the status at 0 when it is absent. The message read on the
					// next line is not kept.
					state = json.optInt("status");
					json.optString("message");
				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final Integer response) {
				requestListener.onSuccess(response);

			}

		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		Volley.getInstance().execute(beanRequest);
		return "CHENGYOU_PHONE_VERIFYC";
	}

	/**
	 * 手机验证码登录
	 */
	public String requestAccountPhoneVerifycCodeLogin(final String deviceId, final String useIp, final String userphone, final String verifycode, final OnRequestListener<ChengYouLogin> requestListener) {
		// Logs in with a phone number and the code it received, returning the same ChengYouLogin
		// bean as the password logins.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("userip", useIp);
			headObj.put("telephone", userphone);
			// The code is sent under verifycode, and the phone under telephone.
			headObj.put("verifycode", verifycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "";
		final String content = headObj.toString();
		url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_LOGIN_PHONEVERIFYCODE);

		BeanRequest<ChengYouLogin> beanRequest = new BeanRequest<ChengYouLogin>(1, url, "CHENGYOU_LOGIN_PHONEVERIFYCODE", new OnNetworkCallBack<ChengYouLogin>() {
			@Override
			public ChengYouLogin onResultParser(final Object requestId, final String result) throws ParseError {
				try {
					return ChengYouLogin.toJson(result);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final ChengYouLogin response) {

				requestListener.onSuccess(response);

			}

		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(beanRequest);
		return "CHENGYOU_LOGIN_PHONEVERIFYCODE";
	}

	/**
	 * 用户绑定手机获取其他登录方式
	 */
	public String requestAccountPhoneLoginMode(final String deviceId, final String useIp, final String userphone, final OnRequestListener<Integer> requestListener) {

		// Asks which other login modes the phone supports. The reply's code field is delivered as
		// an Integer, or 0 when it is absent.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("userip", useIp);
			headObj.put("telephone", userphone);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_LOGIN_PHONE_OTHERMODE);

		BeanRequest<Integer> beanRequest = new BeanRequest<Integer>(1, url, "CHENGYOU_LOGIN_PHONE_OTHERMODE", new OnNetworkCallBack<Integer>() {

			@Override
			public Integer onResultParser(final Object requestId, final String result) throws ParseError {
				Integer state = 0;
				try {
					JSONObject json = new JSONObject(result);
					state = json.optInt("code");
				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final Integer response) {
				requestListener.onSuccess(response);

			}

		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(beanRequest);
		return "CHENGYOU_LOGIN_PHONE_OTHERMODE";
	}
	
	/**
	 * 切换登录配置
	 */
	public String requestCYSwitchConfig(final OnRequestListener<String> requestListener) {
		// Same query-string scheme as requestFloatWindowConfig, with the key sdk_channel_params.
		// The first entry's value is returned unparsed, or "" for an empty array.
		UrlParam urlParam = new UrlParam();
		urlParam.put("keys", "sdk_channel_params");
		checkCyConfig();
		String useSign = urlParam.url(true);
		String sign = urlParam.url(false);
		String url = Contants.URL.getURL(debugMode, Contants.URL.FLOAT_ONLINE_CONFIG + "?"  + useSign);
		BeanRequest<String> request = new BeanRequest<String>(url, "CONFIG_SWITCH", new OnNetworkCallBack<String>() {

			@Override
			public String onResultParser(final Object request, final String response) throws ParseError {
				String result ="";
				try {
					JSONArray jsonArray = new JSONArray(response);
					result = (jsonArray.length() > 0) ? jsonArray.getJSONObject(0).getString("value") : "";
				} catch (JSONException e) {
					throw new ParseError();
				}
				return result;
			}

			@Override
			public void onHandleResult(final Object request, final String resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}
		});
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object request) {
				// Signed over the url(false) form, since this request has no body.
				return CYSecurity.getInstance().getHeader(sign);
			}
		});
		return Volley.getInstance().execute(request);
	}


	/**
	 * Token信息
	 * @param token
	 * @param deviceId
	 * @param requestListener
	 */
	public String requestCYTokenInfo(final String token, final String deviceId, final OnRequestListener<TokenInfo> requestListener) {
		// Sends a token and device id and parses the reply into TokenInfo.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.TOKEN_INFO);

		BeanRequest<TokenInfo> request = new BeanRequest<TokenInfo>(1, url, "CONFIG_TOKEN_INFO", new OnNetworkCallBack<TokenInfo>() {

			@Override
			public TokenInfo onResultParser(final Object request, final String response) throws ParseError {
				try {
					// JSON that TokenInfo cannot read becomes ParseError.
					return TokenInfo.toJson(response);
				} catch (JSONException e) {
					throw new ParseError();
				}
			}

			@Override
			public void onHandleResult(final Object request, final TokenInfo resultData) {
				requestListener.onSuccess(resultData);
			}

			@Override
			public void onHandleError(final Object request, final int errorCode, final String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}

			}

			@Override
			public void onHandleFinish(final Object request) {
				requestListener.onFinish();
			}

		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {

			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		return Volley.getInstance().execute(request);
	}
	
	/**
	 * 获取语音验证码
	 * @param telephone
	 * @param deviceId
	 * @param userIp
	 * @param type
	 * @param requestListener
	 */
	public String requestVoiceVer(final String telephone, final String deviceId, final String userIp, final int type, final OnRequestListener<String> requestListener) {

		// Requests a voice verification code. type is forwarded unchanged in the body.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("userip", userIp);
			headObj.put("telephone", telephone);
			headObj.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.VOICE_VER);

		BeanRequest<String> beanRequest = new BeanRequest<String>(1, url, "VOICE_VER", new OnNetworkCallBack<String>() {

			@Override
			public String onResultParser(final Object requestId, final String result) throws ParseError {
				String state = "";
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					// Both outcomes reach onSuccess. status 1 gives the string "1", and any other
					// status gives the reply's message. For example, {"status":0,"message":"m"}
					// gives "m".
					if (status == 1) {
						state = status + "";
					} else {
						state = json.optString("message");
					}

				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final String response) {
				requestListener.onSuccess(response);

			}

		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		return Volley.getInstance().execute(beanRequest);

	}
	
	/**
	 * 获取绑定手机验证码
	 * @param deviceId
	 * @param ip
	 * @param userphone
	 * @param requestListener
	 */
	public String requestBindPhoneGetVerify(final String deviceId, final String ip, final String userphone, final OnRequestListener<Integer> requestListener) {

		// Requests a code for binding a phone. This endpoint takes the ip under ip, not userip.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("ip", ip);
			headObj.put("telephone", userphone);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.BINDPHONE_GET_VER);

		BeanRequest<Integer> beanRequest = new BeanRequest<Integer>(1, url, "BINDPHONE_GET_VER", new OnNetworkCallBack<Integer>() {
			@Override
			public Integer onResultParser(final Object requestId, final String result) throws Exception {
				Integer state = 0;
				try {
					JSONObject json = new JSONObject(result);
					// The status is delivered as an Integer, 0 when absent.
					state = json.optInt("status");
				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final Integer response) {
				requestListener.onSuccess(response);

			}

		});
		beanRequest.setRequestBody(headObj);
		beanRequest.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(beanRequest);
		return "BINDPHONE_GET_VER";
	}
	
	/**
	 * 绑定手机登录
	 * @param deviceId
	 * @param ip
	 * @param userphone
	 * @param account
	 * @param verifyCode
	 * @param requestListener
	 */
	public String requestBindPhoneInto(final String deviceId, final String ip, final String userphone, final String verifyCode, final String account,final OnRequestListener<String> requestListener) {

		// Binds a phone to an account. The account parameter is sent as user_id, next to the phone
		// and its code.
		JSONObject headObj = new JSONObject();
		try {
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("user_id", account);
			headObj.put("telephone", userphone);
			headObj.put("verifycode", verifyCode);
			headObj.put("ip", ip);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.BINDPHONE_INTO);

		BeanRequest<String> request = new BeanRequest<String>(1, url, "BINDPHONE_INTO_GAME", new OnNetworkCallBack<String>() {

			@Override
			public String onResultParser(final Object requestId, final String result) throws Exception {
				String state = "";
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					// status 1 gives "1", and otherwise the server's message is returned as the
					// success value.
					if (status == 1) {
						state = status + "";
					} else {
						state = json.optString("message");
					}

				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}

			@Override
			public void onHandleError(final Object requestId, final int errorCode, final String errorMsg) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(errorMsg);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(errorMsg);
					}
				} else {
					requestListener.onFailed(errorMsg);
				}
			}

			@Override
			public void onHandleFinish(final Object requestId) {
				requestListener.onFinish();
			}

			@Override
			public void onHandleResult(final Object requestId, final String response) {

				requestListener.onSuccess(response);

			}

		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object requestId) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});

		Volley.getInstance().execute(request);
		return "BINDPHONE_INTO_GAME";
	}
	
	/**
	 * 身份证手机绑定
	 * @param deviceId
	 * @param ip
	 * @param sn 游戏标识
	 * @param cerNum
	 * @param userphone
	 * @param verifyCode
	 * @param account
	 * @param requestListener
	 */
	public String requestAuthInto(final String deviceId,final String ip,final String sn,final String cerNum,final String userphone,final String verifyCode,final String account,final OnRequestListener<String> requestListener){
		// Combines an ID number and a phone binding in one call. sn and cerNum are sent alongside
		// the phone, code, ip and user id.
		JSONObject headObj = new JSONObject();
		try{
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("user_id", account);
			headObj.put("telephone", userphone);
			headObj.put("verifycode", verifyCode);
			headObj.put("ip", ip);
			headObj.put("sn", sn);
			headObj.put("cerNum", cerNum);
		}catch(JSONException e){
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.AUTH_IDCARD_BINDPHONE);
		BeanRequest<String> request = new BeanRequest<String>(1,url,"AUTH_IDCARD_BINDPHONE",new OnNetworkCallBack<String>() {
			@Override
			public String onResultParser(Object requestId, String result) throws Exception {
				String state = "";
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					// Same status rule as the bind call: "1" on status 1, otherwise the message,
					// both through onSuccess.
					if (status == 1) {
						state = status + "";
					} else {
						state = json.optString("message");
					}
				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}
			
			@Override
			public void onHandleResult(Object requestId, String resultData) {
				requestListener.onSuccess(resultData);
			}
			
			@Override
			public void onHandleError(Object requestId, int errorCode, String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}
			
			@Override
			public void onHandleFinish(Object requestId) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			
			@Override
			public Map<String, String> getHeaders(Object requestId) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		Volley.getInstance().execute(request);
		return "AUTH_IDCARD_BINDPHONE";
	}
	
	//身份证认证
	public String requestIdCardAuthInto(final String deviceId,final String ip,final String sn,final String cerNum,final String account,final OnRequestListener<String> requestListener){
		// ID-number check without a phone. The body carries only device id, user id, ip, sn and
		// cerNum.
		JSONObject headObj = new JSONObject();
		try{
			checkCyConfig();
			headObj.put("device_id", deviceId);
			headObj.put("user_id", account);
			headObj.put("ip", ip);
			headObj.put("sn", sn);
			headObj.put("cerNum", cerNum);
		}catch(JSONException e){
			e.printStackTrace();
		}
		final String content = headObj.toString();
		String url = Contants.URL.getURL(debugMode, Contants.URL.AUTH_IDCARD);
		BeanRequest<String> request = new BeanRequest<String>(1,url,"AUTH_IDCARD",new OnNetworkCallBack<String>() {
			@Override
			public String onResultParser(Object requestId, String result) throws Exception {
				String state = "";
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					// status 1 gives "1", and any other status gives the message field, "" when
					// absent.
					if (status == 1) {
						state = status + "";
					} else {
						state = json.optString("message");
					}
				} catch (JSONException e) {
					throw new ParseError();
				}
				return state;
			}
			
			@Override
			public void onHandleResult(Object requestId, String resultData) {
				requestListener.onSuccess(resultData);
			}
			
			@Override
			public void onHandleError(Object requestId, int errorCode, String error) {
				if (errorCode == 400) {
					try {
						ErrorResult errorResult = ErrorResult.toJson(error);
						requestListener.onFailed(errorResult.getClient_message());
					} catch (JSONException e) {
						e.printStackTrace();
						requestListener.onFailed(error);
					}
				} else {
					requestListener.onFailed(error);
				}
			}
			
			@Override
			public void onHandleFinish(Object requestId) {
				requestListener.onFinish();
			}
		});
		request.setRequestBody(headObj);
		request.setAsyncHeaders(new RequestHeaders() {
			
			@Override
			public Map<String, String> getHeaders(Object requestId) {
				return CYSecurity.getInstance().getHeader(content);
			}
		});
		Volley.getInstance().execute(request);
		// Fixed label matching the constructor, usable with cannelRequest.
		return "AUTH_IDCARD";
	}
	
}
