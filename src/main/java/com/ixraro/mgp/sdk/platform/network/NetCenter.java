/*
 * Sends the platform's HTTP calls through the SDK's Volley client: goods list, order creation and
 * verification, purchase history, host list, update check, client IP lookup, identity checks and a
 * Baas token login. Each request method builds its parameters, wraps them in a BeanRequest whose
 * callback parses the body and forwards success, failure and finish to the caller's
 * OnRequestListener, and attaches a header provider that asks CYSecurity for headers computed over
 * the body or query text. The single instance keeps the PlatformConfig from initialize, which
 * supplies gateway hosts, channel ids, device id and app version. Because of this, initialize must
 * run before any method that reads that config.
 */
package com.ixraro.mgp.sdk.platform.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.CyAuth;
import com.ixraro.mgp.sdk.platform.bean.CyAuthSave;
import com.ixraro.mgp.sdk.platform.bean.ErrorResult;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.bean.IP;
import com.ixraro.mgp.sdk.platform.bean.OtherCyAuth;
import com.ixraro.mgp.sdk.platform.config.Param;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.security.utils.SignUtils;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.request.ClearCacheRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: there is only one instance, and the config it holds is shared by every
 * request built through it.
 */
public class NetCenter {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final NetCenter NET_CENTER = new NetCenter();

    public static NetCenter getInstance() {
        return NET_CENTER;
    }

    private NetCenter() {
    }

    /**
     * Set only by initialize. Until then it is null, and every request method except requestIp
     * dereferences it through HOST.gateway, getParam or getDeviceId.
     */
    private PlatformConfig mConfig;

    /**
     * Order matters here: the config is stored first, then Volley's logging is configured before
     * the queue is initialized with the application context. Last comes CYSecurity, which is
     * seeded with the app key and secret, both channel ids, the log flag and the device id that
     * later header calls use.
     */
    public void initialize(Context context, PlatformConfig config) {
        this.mConfig = config;
        Param param = config.getParam();
        Volley.getInstance().configNetwork(config.isLog(), "Platform Network");
        // The application context is passed rather than the caller's context, so a short-lived
        // Activity is not kept alive by the network singleton.
        Volley.getInstance().initialize(context.getApplicationContext());
        CYSecurity.getInstance().init(context.getApplicationContext(), param.getAppKey(),
                param.getAppSecret(), param.getCmbiChannelId(), param.getChannelId(), config.isLog(), config.getDeviceId());
    }

    /**
     * Queues a cache-clearing request on the shared request queue's cache and runs the given
     * Runnable through it. The label becomes the request's tag, so cancelAllByTag with the same
     * object can cancel it before it runs.
     */
    public void clearCache(Object label, Runnable runnable) {
        ClearCacheRequest cacheRequest = new ClearCacheRequest(Volley.getRequestQueue().getCache(), runnable);
        cacheRequest.setTag(label);
        Volley.getInstance().execute(cacheRequest);
    }

    /**
     * Delegates to Volley for the server-side time it tracks; this class adds no conversion.
     */
    public long serverDate() {
        return Volley.getInstance().serverDate();
    }

    public void cancelAllByTag(Object tag) {
        Volley.getInstance().cancelAllByTag(tag);
    }

    public void cancelAllByLabel(Object label) {
        Volley.getInstance().cancelAllByLabel(label);
    }

    /**
     * GET request for the goods list, with no query parameters. The parser builds a GoodsList from
     * the JSON, and any parse exception is turned into a ParseError so the failure goes to
     * onHandleError rather than onSuccess.
     */
    public Object goodsList(final OnRequestListener<GoodsList> requestListener) {
        String URLData = "/cyou/goods/goodslist.json";

        BeanRequest<GoodsList> beanRequest = new BeanRequest<GoodsList>(
                HOST.gateway(mConfig, URLData), "PRODUCT_LIST",
                new OnNetworkCallBack<GoodsList>() {
                    @Override
                    public GoodsList onResultParser(Object label, String responseJson) throws Exception {
                        try {
                            return new GoodsList(GoodsList.toJsonBean(responseJson));
                        } catch (Exception e) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, GoodsList result) {
                        requestListener.onSuccess(result);
                    }

                    // A 400 response body is treated as an ErrorResult JSON, and only its
                    // client_message reaches the listener. If that body is not valid JSON, the raw
                    // error text is passed on instead. Every other code forwards errorMsg
                    // unchanged. The same rule is repeated in the order, history, host and update
                    // requests.
                    @Override
                    public void onHandleError(Object label, int code, String errorMsg) {
                        if (code == 400) {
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
                    public void onHandleFinish(Object label) {
                        requestListener.onFinish();
                    }
                });

        // The headers are computed over an empty string because this GET request carries no body
        // or query to sign.
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader("");
            }
        });

        // Returns whatever Volley's execute returns for the queued request; the listener callbacks
        // fire later, asynchronously.
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * POSTs a JSON order to the gateway, then accepts the returned order id only if the response's
     * orderSign matches a signature recomputed on the client.
     */
    public Object requestCreateOrder(final GameInfo playerInfo, final Goods product,
                                     final OnRequestListener<String> requestListener) {
        JSONObject params = new JSONObject();
        final String userId = playerInfo.getGameUid();
        String accountId = playerInfo.getAccountId();
        String channelId = mConfig.getParam().getCmbiChannelId();
        String deviceId = mConfig.getDeviceId();
        try {
            // When the player has no separate account id, the game uid is sent as both account_id
            // and user_id.
            params.put("account_id", accountId == null ? userId : accountId);
            params.put("user_id", userId);
            params.put("goods_id", product.getGoodsId());
            params.put("goods_register_id", product.getGoodsRegisterId());
            params.put("goods_number", product.getGoodsNumber());
            // The price is sent as a string, so a price of 6.0 goes out as "6.0" rather than a
            // JSON number.
            params.put("goods_price", String.valueOf(product.getGoodsPrice()));
            params.put("push_info", product.getPushInfo());
            params.put("game_channel", channelId);
            params.put("device_id", deviceId);
            // role_id is added only when present, so the body has no role_id key at all for
            // players without a role.
            if (playerInfo.getRoleId() != null) {
                params.put("role_id", playerInfo.getRoleId());
            }
            params.put("group_id", playerInfo.getServerId());
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        String urlData = "/cyou/order/serverCreate.json";

        // The leading 1 selects the request method for calls that send a JSON body; the GET-style
        // calls in this class use the constructor without it.
        BeanRequest<String> beanRequest = new BeanRequest<String>(1,
                HOST.gateway(mConfig, urlData), "CREATE_ORDER_FROM_SERVER",
                new OnNetworkCallBack<String>() {
                    @Override
                    public String onResultParser(Object label, String responseJson) throws Exception {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJson);
                            String orderId = jsonObject.getString("order_id");
                            String orderSign = jsonObject.getString("orderSign");
                            // The expected signature is built in two steps. First comes the MD5 of
                            // userId|orderId|channelId: for user u1, order o9 and channel c3 the
                            // input is "u1|o9|c3". Then the first 10 characters of that hash are
                            // hashed again with MD5. orderSign must equal the second hash exactly.
                            String USERSIGN = SignUtils.stringToMD5(userId + "|" + orderId + "|" +
                                    mConfig.getParam().getChannelId());
                            String SIGN = !TextUtils.isEmpty(USERSIGN)
                                    ? SignUtils.stringToMD5(USERSIGN.substring(0, 10)) : "";
                            // A mismatch throws ParseError, so onHandleError is called and
                            // onSuccess never receives an order id that failed the check.
                            if (orderSign.equals(SIGN)) {
                                return orderId;
                            } else {
                                throw new ParseError();
                            }
                        } catch (Exception e) {
                            throw new ParseError(e);
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, String result) {
                        requestListener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int code, String errorMsg) {
                        if (code == 400) {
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
                    public void onHandleFinish(Object label) {
                        requestListener.onFinish();
                    }
                });

        beanRequest.setRequestBody(params);

        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                // params.toString() is evaluated when the headers are requested, not when the
                // request is built, so any change to params after this point would change the
                // signed text.
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * POSTs an order verification. The order id, price and goods id are packed into a Base64
     * receipt, and the result is true only when the server replies with a message of "success".
     */
    public Object requestVerifyOrder(String accountId, String orderId, String goodsId,
                                     double goodsPrice, final OnRequestListener<Boolean> requestListener) {
        String idfa;
        String receipt = null;
        // The idfa variable first holds the price as text (6.0 becomes "6.0") for the receipt. It
        // is later reassigned to the device id, which is the value sent under "idfa".
        idfa = String.valueOf(goodsPrice);
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("orderId", orderId);
            paramJson.put("goodsPrice", idfa);
            paramJson.put("goodsRegisterId", goodsId);
            // The receipt is the JSON text's bytes in Base64 with NO_WRAP, so the value has no
            // line breaks. If building it fails, receipt stays null, and putting a null value
            // makes org.json leave the "receipt" key out.
            receipt = Base64.encodeToString(paramJson.toString().getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        idfa = mConfig.getDeviceId();
        JSONObject params = new JSONObject();
        try {
            params.put("account_id", accountId);
            // The same account id is sent as both account_id and user_id.
            params.put("user_id", accountId);
            params.put("goods_register_id", goodsId);
            params.put("idfa", idfa);
            params.put("receipt", receipt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlData = "/cyou/order/verify.json";

        BeanRequest<Boolean> beanRequest = new BeanRequest<Boolean>(1,
                HOST.gateway(mConfig, urlData), "VERIFY_ORDER",
                new OnNetworkCallBack<Boolean>() {
                    @Override
                    public Boolean onResultParser(Object label, String responseJson) throws Exception {
                        try {
                            JSONObject object = new JSONObject(responseJson);
                            // The result is true only for a "message" field exactly equal to
                            // "success". A missing field or any other value yields false through
                            // onSuccess, not an error; only unparseable JSON becomes a ParseError.
                            return object.has("message") && object.getString("message").equals("success");
                        } catch (Exception e) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, Boolean result) {
                        requestListener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int code, String errorMsg) {
                        if (code == 400) {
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
                    public void onHandleFinish(Object label) {
                        requestListener.onFinish();
                    }
                });
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * GET request for a page of the player's orders. The query carries user_id, page_no, page_size
     * and an empty status, and the raw response text goes to the listener.
     */
    public Object requestBuyHistory(GameInfo playerInfo, int pageNo, int pageSize,
                                    final OnRequestListener<String> requestListener) {
        String userId = playerInfo.getGameUid();
        UrlParam urlParam = new UrlParam();
        urlParam.put("user_id", userId);
        String msg = String.valueOf(pageNo);
        urlParam.put("page_no", msg);
        msg = String.valueOf(pageSize);
        urlParam.put("page_size", msg);
        msg = "";
        urlParam.put("status", msg);
        // msg ends up as the url(false) form of the query, which is the text signed in the
        // headers. The URL itself uses the url(true) form, so the signed text and the sent query
        // are produced by different calls.
        msg = urlParam.url(false);

        String urlData = "/cyou/order/query.json";
        String getUrl = HOST.gateway(mConfig, urlData) + "?" + urlParam.url(true);
        BeanRequest<String> beanRequest = new BeanRequest<String>(
                getUrl, "ORDER_LIST", new OnNetworkCallBack<String>() {

            @Override
            public void onHandleResult(Object label, String result) {
                // String.valueOf turns a null result into the string "null" instead of passing
                // null to the listener.
                requestListener.onSuccess(String.valueOf(result));
            }

            @Override
            public void onHandleError(Object label, int code, String errorMsg) {
                if (code == 400) {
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
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }
        });
        // Captured in a final local so the anonymous header provider can use the query text
        // computed above.
        final String signData = msg;
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * GET request for the server host list. It sends the app version, a timestamp and the OS name,
     * and returns the raw response text.
     */
    public Object requestHost(final OnRequestListener<String> requestListener) {
        UrlParam urlParam = new UrlParam();
        String msg = mConfig.getAppVersionName();
        urlParam.put("app_version", msg);
        // The timestamp is 14 digits (year through seconds) from the device clock in its default
        // time zone. A new value is produced on each call, so each request signs a different
        // query.
        msg = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        urlParam.put("time", msg);
        urlParam.put("os", "android");
        // As in requestBuyHistory, the url(false) form is signed while the url(true) form is
        // appended to the URL.
        msg = urlParam.url(false);
        String urlData = "/cyou/serverlist/query.json";
        String getUrl = HOST.gateway(mConfig, urlData) + "?" + urlParam.url(true);
        BeanRequest<String> request = new BeanRequest<String>(getUrl, "GEI_HOST",
                new OnNetworkCallBack<String>() {

                    @Override
                    public void onHandleResult(Object label, String result) {
                        requestListener.onSuccess(String.valueOf(result));
                    }

                    @Override
                    public void onHandleError(Object label, int code,
                                              String errorMsg) {
                        if (code == 400) {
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
                    public void onHandleFinish(Object label) {
                        requestListener.onFinish();
                    }
                });
        final String signData = msg;
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });

        return Volley.getInstance().execute(request);
    }

    /**
     * GET request for version information. The app version is sent, and the optional value under
     * the key cmbi_switch is asked for through the "keys" parameter.
     */
    public Object requestUpdate(final OnRequestListener<UpdateInfo> requestListener) {
        UrlParam urlParam = new UrlParam();
        String msg = mConfig.getAppVersionName();

        urlParam.put("app_version", msg);
        msg = "cmbi_switch";

        urlParam.put("keys", msg);
        msg = urlParam.url(false);
        String urlData = "/cyou/version/getNewVersion.json";

        String getUrl = HOST.gateway(mConfig, urlData) + "?" + urlParam.url(true);
        BeanRequest<UpdateInfo> request = new BeanRequest<UpdateInfo>(getUrl, "UPDATE",
                new OnNetworkCallBack<UpdateInfo>() {
                    @Override
                    public UpdateInfo onResultParser(Object label, String responseJson) throws Exception {
                        // getString and getInt throw when a field is missing or has the wrong
                        // type, so all six update fields are required. Any one missing turns the
                        // whole response into a ParseError, even if the others are present.
                        UpdateInfo updateInfo = new UpdateInfo();
                        try {
                            JSONObject json = new JSONObject(responseJson);
                            String download_url = json.getString("download_url");
                            int update_level = json.getInt("update_level");
                            String app_new_version = json.getString("app_new_version");
                            String update_title = json.getString("update_title");
                            String update_description = json.getString("update_description");
                            int package_size = json.getInt("package_size");

                            updateInfo.setDownload_url(download_url);
                            updateInfo.setUpdate_level(update_level);
                            updateInfo.setApp_new_version(app_new_version);
                            updateInfo.setUpdate_title(update_title);
                            updateInfo.setUpdate_description(update_description);
                            updateInfo.setPackage_size(package_size);

                            // key_values is optional, and only the entry whose key is cmbi_switch
                            // is read. Its value must be exactly "true" to set the flag; "TRUE",
                            // "1" or a missing value set false. If several entries carry that key,
                            // the last one wins. Without any such entry the setter is never
                            // called.
                            if (json.has("key_values")) {
                                JSONArray key_values = json.getJSONArray("key_values");
                                for (int i = 0; i < key_values.length(); i++) {
                                    JSONObject keyValuesJson = key_values.getJSONObject(i);
                                    // optString returns an empty string for a missing key, so the
                                    // equals call below cannot hit null.
                                    String key = keyValuesJson.optString("key");
                                    if (key.equals("cmbi_switch")) {
                                        String value = keyValuesJson.optString("value");
                                        if (value.equals("true")) {
                                            updateInfo.setCmbi_switch(true);
                                        } else {
                                            updateInfo.setCmbi_switch(false);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            throw new ParseError();
                        }
                        return updateInfo;
                    }

                    @Override
                    public void onHandleResult(Object label, UpdateInfo result) {
                        requestListener.onSuccess(result);
                    }

                    @Override
                    public void onHandleError(Object label, int code, String errorMsg) {
                        if (code == 400) {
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
                    public void onHandleFinish(Object label) {
                        requestListener.onFinish();
                    }
                });
        final String signData = msg;
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(request);
    }

    /**
     * GET request to a fixed external address for the client's IP, bypassing the configured
     * gateway and the signing headers. It needs no config and works before initialize.
     */
    public Object requestIp(final OnRequestListener<IP> requestListener) {
        String url = "http://pv.sohu.com/cityjson?ie=utf-8";
        BeanRequest<IP> beanRequest = new BeanRequest<>(url, "IP",
                new OnNetworkCallBack<IP>() {

                    @Override
                    public IP onResultParser(Object label, String responseJson) throws Exception {
                        try {
                            // The body is cut from its first "{" onward, so any text before the
                            // JSON object is dropped. With no "{", indexOf gives -1 and substring
                            // throws, which the catch turns into a ParseError.
                            String json = responseJson.substring(responseJson.indexOf("{"));
                            JSONObject jsonObject = new JSONObject(json);
                            // cip, cid and cname must all be present, or getString throws and the
                            // lookup fails as a ParseError.
                            return new IP(jsonObject.getString("cip"), jsonObject.getString("cid"), jsonObject.getString("cname"));
                        } catch (Exception e) {
                            throw new ParseError();
                        }
                    }

                    @Override
                    public void onHandleResult(Object label, IP result) {
                        requestListener.onSuccess(result);
                    }

                    // Unlike the gateway calls, no 400 handling is done here: the raw error text
                    // goes to the listener.
                    @Override
                    public void onHandleError(Object label, int code, String errorMsg) {
                        requestListener.onFailed(errorMsg);
                    }

                    @Override
                    public void onHandleFinish(Object label) {
                        requestListener.onFinish();
                    }
                });

        // 5000 ms timeout, one retry and a backoff multiplier of 1.0, so a slow lookup gives up
        // after two attempts instead of waiting on the client's default policy.
        beanRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * POSTs ip, user_id and device_id to the identity-lookup endpoint and parses an OtherCyAuth
     * from the reply.
     */
    public Object requestOtherCyAuth(String ip, String deviceId, String userId,
                                     String sign, final OnRequestListener<OtherCyAuth> requestListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("ip", ip);
            params.put("user_id", userId);
            params.put("device_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlData = "/cyou/user/culture/cy/get.json";
        String getUrl = HOST.gateway(mConfig, urlData);
        BeanRequest<OtherCyAuth> httpRequest = new BeanRequest<>(1,
                getUrl, "OtherCyAuth", new OnNetworkCallBack<OtherCyAuth>() {
            @Override
            public OtherCyAuth onResultParser(Object label, String responseJson) throws Exception {
                try {
                    return OtherCyAuth.toJson(responseJson);
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object label, OtherCyAuth result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object label, int code, String errorMsg) {
                // Errors from the identity endpoints are passed through raw, without the
                // ErrorResult unpacking used by the order calls.
                requestListener.onFailed(errorMsg);

            }

            @Override
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }
        });
        httpRequest.setRequestBody(params);
        httpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });
        return Volley.getInstance().execute(httpRequest);
    }


    /**
     * POSTs an identity record. usePwd picks the field pair: name and idcard when true, phone and
     * code when false. token, ip, user_id and device_id are sent in both cases.
     */
    public Object saveCyAuthInfo(boolean usePwd, CyAuth auth,
                                 final OnRequestListener<CyAuthSave> requestListener) {
        JSONObject params = new JSONObject();
        try {
            if (usePwd) {
                params.put("name", auth.getName());
                params.put("idcard", auth.getIdcard());
            } else {
                params.put("phone", auth.getPhone());
                params.put("code", auth.getCode());
            }
            params.put("token", auth.getToken());
            params.put("ip", auth.getIp());
            params.put("user_id", auth.getUser_id());
            params.put("device_id", auth.getDevice_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlData = "/cyou/user/culture/cy/save.json";
        String getUrl = HOST.gateway(mConfig, urlData);
        BeanRequest<CyAuthSave> httpRequest = new BeanRequest<>(1,
                getUrl, "CyAuthSave", new OnNetworkCallBack<CyAuthSave>() {

            @Override
            public CyAuthSave onResultParser(Object label, String responseJson) throws Exception {
                try {
                    return CyAuthSave.toJson(responseJson);
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object label, CyAuthSave result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object label, int code, String errorMsg) {
                requestListener.onFailed(errorMsg);

            }

            @Override
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }
        });
        httpRequest.setRequestBody(params);
        // Here the signed text is taken once when the request is built. Since params is not
        // changed afterwards, it matches the body sent.
        final String signData = params.toString();
        httpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(httpRequest);
    }

    /**
     * POSTs ip, phone and device_id to ask for a verification code. The reply is parsed with the
     * same CyAuthSave parser as saveCyAuthInfo.
     */
    public Object requestPhoneCode(String deviceId, String ip, String phone,
                                   final OnRequestListener<CyAuthSave> requestListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("ip", ip);
            params.put("phone", phone);
            params.put("device_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlData = "/cyou/user/culture/cy/send.json";
        String getUrl = HOST.gateway(mConfig, urlData);
        BeanRequest<CyAuthSave> httpRequest = new BeanRequest<>(1,
                getUrl, "CyAuthRequestCode", new OnNetworkCallBack<CyAuthSave>() {
            @Override
            public CyAuthSave onResultParser(Object label, String responseJson) throws Exception {
                try {
                    return CyAuthSave.toJson(responseJson);
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object label, CyAuthSave result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object label, int code, String errorMsg) {
                requestListener.onFailed(errorMsg);
            }

            @Override
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }
        });
        httpRequest.setRequestBody(params);
        final String signData = params.toString();
        httpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return Volley.getInstance().execute(httpRequest);
    }

    /**
     * Logs in to the Baas backend with validateInfo taken from the caller's JSON. On success it
     * stores the returned token in gameBaas and then replays the call saved in gameBaas with its
     * own callback.
     */
    public void requestBaasToken(final GameBaas gameBaas, String paramsStr) {
        PlatformLog.dd("Baas Login start");
        try {
            // paramsStr must contain a "data" object with a "validateInfo" string. Otherwise the
            // JSONException is only printed at the end, no request is made, and the callback in
            // gameBaas is never called.
            JSONObject paramsJson = new JSONObject(paramsStr);
            JSONObject data = paramsJson.getJSONObject("data");
            String validateInfo = data.getString("validateInfo");
            String url = HOST.getBaasURL(mConfig, "/v1/login/billing");
            JSONObject params = new JSONObject();
            params.put("validateInfo", validateInfo);
            String channelId = mConfig.getParam().getChannelId();
            params.put("channelId", channelId);
            // An empty head-parameter map is passed; the boolean before it is true, so the login
            // call uses the default parameters.
            HashMap<String, String> headParams = new HashMap<>();
            BaasImpl.getInstance().callFunctionBaas(1, url, gameBaas.getLabel(),
                    true, headParams, params, new OnBaasCallback() {
                        @Override
                        public void onHandleResult(Object label, String result) {
                            try {
                                PlatformLog.dd("Baas Login result");
                                JSONObject resultJson = new JSONObject(result);
                                int code = resultJson.getInt("code");
                                PlatformLog.d("Baas code = " + code);
                                String message = resultJson.optString("message");
                                // Only code 1 counts as success. The token must be set on gameBaas
                                // before the replay, since the replayed call is built from
                                // gameBaas's fields. After that, the game is told the Baas token
                                // check passed.
                                if (code == 1) {
                                    JSONObject resultData = resultJson.getJSONObject("data");
                                    String token = resultData.optString("token");
                                    gameBaas.setCyToken(token);
                                    BaasImpl.getInstance().callFunctionBaas(gameBaas.getRequestMode(),
                                            gameBaas.getUrl(), gameBaas.getLabel(), gameBaas.isDefaultParams(),
                                            gameBaas.getHeadParams(), gameBaas.getRequestParams(), gameBaas.getCallback());
                                    PlatformGame.game().baasTokenVerify(true);
                                } else {
                                    // Code 2001 also reports a failed channel token check to the
                                    // game before the usual Baas failure path. Every other non-1
                                    // code skips that step.
                                    if (code == 2001) {
                                        PlatformLog.d("Baas channel tokenVerify" + " is false");
                                        PlatformGame.game().tokenVerify(false, null, null, null);
                                    }
                                    // The server's code and message are passed unchanged to the
                                    // callback saved in gameBaas.
                                    gameBaas.getCallback().onHandleError(label, code, message);
                                    PlatformGame.game().baasTokenVerify(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON or lacks code (or data on
                                // success) is reported as BAASFAILED_60022, and the Baas token
                                // check is marked failed.
                                gameBaas.getCallback().onHandleError(label, ResultCode.BAASFAILED_60022.getCode(),
                                        ResultCode.BAASFAILED_60022.getMessage());
                                PlatformGame.game().baasTokenVerify(false);
                            }
                        }

                        @Override
                        public void onHandleError(Object label, int errorCode, String message) {
                            PlatformLog.dd("Baas Login error" + message);
                            gameBaas.getCallback().onHandleError(label, errorCode, message);
                            PlatformGame.game().baasTokenVerify(false);
                        }

                        @Override
                        public void onHandleFinish(Object label) {
                            PlatformLog.dd("Baas Login finish");
                            // The finish event goes to the callback saved in gameBaas, under
                            // gameBaas's own label rather than the label given to this callback.
                            gameBaas.getCallback().onHandleFinish(gameBaas.getLabel());
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
