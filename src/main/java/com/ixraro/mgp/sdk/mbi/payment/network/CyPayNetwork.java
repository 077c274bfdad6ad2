/*
 * Builds and sends the payment SDK's signed HTTP requests through one shared instance, using the
 * config that init stores. Each request method gathers parameters as a query string or as a map or
 * JSONObject body, picks the endpoint from debugMode, attaches a header provider that has
 * CYSecurity sign the text being sent, and returns what Volley.execute returns. Responses pass
 * through an OnNetworkCallBack whose parser builds a typed result and whose handlers forward
 * success, failure and finish to the caller's OnRequestListener. init must run first, since
 * several methods dereference the stored config directly.
 */
package com.ixraro.mgp.sdk.mbi.payment.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.payment.Contants;
import com.ixraro.mgp.sdk.mbi.payment.Contants.URL;
import com.ixraro.mgp.sdk.mbi.payment.bean.ErrorResult;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.VouchersItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.WeChatPay;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.payment.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.weixin.Util;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.security.utils.SignUtils;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 统一网络请求  单列模式
 * <p/>
 */

public class CyPayNetwork {

    //单列对象
    private static final CyPayNetwork CY_NETWORK = new CyPayNetwork();
    /**
     * Static, so one config is shared by the singleton. It stays null until init; checkCyConfig
     * tolerates that, but wechatPay, wechatPaySign and oneCardPay read it without a null check and
     * throw NullPointerException if called before init.
     */
    private static CyPayConfig cyConfig;
    //当前是否是debug模式
    private int debugMode = 0;

    /**
     * Private so that CY_NETWORK, built when the class loads, is the only instance; callers reach
     * it through getInstance.
     */
    private CyPayNetwork() {
    }

    /**
     * Returns the eagerly built instance, so no locking is needed and every caller shares the same
     * debugMode and config.
     */
    public static CyPayNetwork getInstance() {
        return CY_NETWORK;
    }

    //初始化参数-包括签名秘钥等
    public void init(Context context, CyPayConfig cyConfig) {
        // Stored before the Volley and CYSecurity setup so that any later request method sees this
        // config; calling init again replaces it and calls both setups again.
        CyPayNetwork.cyConfig = cyConfig;
        //初始化Volley-线程池  签名秘钥等 线程池只需要开启一次
        Volley.getInstance().initialize(context);
        // Logging follows the config's isShowLog flag. CYSecurity is then initialised with the app
        // key, secret, ids, log flag and device id from the same config, which getHeader later
        // works with.
        Volley.getInstance().configNetwork(cyConfig.isShowLog(), "CYSDK2.0");
        //初始化
        CYSecurity.getInstance().init(context, cyConfig.getAppKey(), cyConfig.getAppSecret(),
                cyConfig.getCmbiId(), cyConfig.getChannelId(), cyConfig.isShowLog(), cyConfig.getDeviceId());
    }

    /**
     * 取消请求
     */
    public void cannelRequest(Object tag) {
        // Forwards the tag to Volley's cancelAllByLabel; which queued requests match is decided
        // there, not here.
        Volley.getInstance().cancelAllByLabel(tag);
    }

    //检查当前支付是否debug模式
    private void checkCyConfig() {
        // Refreshes debugMode from the stored config at the start of each request method. Before
        // init the null check leaves debugMode at its initial 0. AliHuaBeiSign does not call this,
        // so it uses whatever value the last other request left.
        if (cyConfig != null) {
            debugMode = cyConfig.getDebugMode();
        }
    }

    /**
     * 查询用户支付方式
     * onSuccess(List<PaymentWayItem> data)  异步解析
     */
    public String requestPayWay(String imei, String phoneNo, final OnRequestListener<List<PaymentWayItem>> requestListener) {
        // Sends imei and phone_no as query parameters with no request body; the listener receives
        // the parsed list of payment ways.
        checkCyConfig();
        UrlParam urlParam = new UrlParam();
        urlParam.put("imei", imei);
        urlParam.put("phone_no", phoneNo);
        // Two renderings of the same parameters: the url(false) text is kept for signing the
        // header, while the url(true) text is appended to the endpoint path after a question mark.
        final String signData = urlParam.url(false);
        String params = urlParam.url(true);
        //获取请求url
        String payWay_url = URL.getURL(debugMode, URL.PAYWAYLIST + "?" + params);
        BeanRequest<List<PaymentWayItem>> paywayRequest = new BeanRequest<>(payWay_url, "PAYWAYLIST", new OnNetworkCallBack<List<PaymentWayItem>>() {
            @Override
            public List<PaymentWayItem> onResultParser(Object tag, String data) throws ParseError {
                try {
                    // The body must be a JSON array of objects, each converted by
                    // PaymentWayItem.toJson in order. An empty array yields an empty list; a
                    // non-array body or a non-object element raises JSONException, which is turned
                    // into ParseError.
                    JSONArray array = new JSONArray(data);
                    List<PaymentWayItem> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        list.add(PaymentWayItem.toJson(obj));
                    }
                    return list;
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, List<PaymentWayItem> result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                // Status 400 carries a JSON error body: ErrorResult.toJson reads it and the caller
                // gets its client message. If that body is not valid JSON, the stack trace is
                // printed and the raw message is passed on instead; any other status passes the
                // raw message straight through. Every request method in this class repeats this
                // same branching.
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                // Forwards the end-of-request signal; only the QQ order and Huabei sign requests
                // leave this handler empty.
                requestListener.onFinish();
            }
        });

        // Headers are supplied through a callback rather than set up front, and
        // CYSecurity.getHeader signs signData, so the header is computed from the same parameters
        // that were placed in the query string.
        paywayRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                //设置header
                return CYSecurity.getInstance().getHeader(signData);
            }
        });

        // The string Volley.execute returns is handed back to the caller unchanged; the listener
        // receives results later through the callback.
        return Volley.getInstance().execute(paywayRequest);
    }

    /**
     * 银联支付
     */
    public String upPay(String price, String orderId, final OnRequestListener<String> requestListener) {
        // Same query-string pattern as requestPayWay, sending order_id and goods_price.
        checkCyConfig();
        UrlParam urlParam = new UrlParam();
        urlParam.put("order_id", orderId);
        urlParam.put("goods_price", price);
        final String signData = urlParam.url(false);
        String params = urlParam.url(true);
        String get_tn_url = URL.getURL(debugMode, URL.UPPAY_TN + "?" + params);
        BeanRequest<String> unionpayRequest = new BeanRequest<>(get_tn_url, "UPPAY_TN", new OnNetworkCallBack<String>() {
            // No onResultParser override here, so the String passed to onSuccess is whatever
            // OnNetworkCallBack's default parsing produces.
            @Override
            public void onHandleResult(Object tag, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });

        unionpayRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                //设置header
                return CYSecurity.getInstance().getHeader(signData);
            }
        });

        return Volley.getInstance().execute(unionpayRequest);
    }

    /**
     * MO9支付网络请求
     */
    public String mo9Pay(String money, String goodsName, String orderId, final OnRequestListener<String> requestListener) {
        // Must run before return_url is built, since that URL is chosen from debugMode.
        checkCyConfig();
        UrlParam urlParam = new UrlParam();
        // Locale and currency are fixed to CN and CNY, amount and item name come from the caller,
        // and invoice carries the order id.
        urlParam.put("lc", "CN");
        urlParam.put("amount", money);
        urlParam.put("currency", "CNY");
        urlParam.put("item_name", goodsName);
        urlParam.put("return_url", Contants.NOTIFY.getMo9ReturnUrl(debugMode));
        urlParam.put("invoice", orderId);
        final String signData = urlParam.url(false);
        String params = urlParam.url(true);
        String get_MO9_url = URL.getURL(debugMode, URL.MO9_PAY + "?" + params);

        final BeanRequest<String> beanRequest = new BeanRequest<>(get_MO9_url, "MO9_PAY", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String data) throws ParseError {
                try {
                    JSONObject object = new JSONObject(data);
                    // Only the response's targetUrl string reaches onSuccess; a missing targetUrl
                    // throws JSONException, reported as ParseError.
                    return object.getString("targetUrl");
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });

        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                //设置header
                return CYSecurity.getInstance().getHeader(signData);
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 手机充值卡
     */
    public String phoneCardPay(String uid, String goodsPrice, String orderID, String cardNo, String carNumber,
                               String cardType, final OnRequestListener<Boolean> requestListener) {
        checkCyConfig();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNum", orderID);
        params.put("goodsPrice", goodsPrice);
        // cardAmt is always sent as "0"; orderNum, goodsPrice, cardNum, payChannel and userId come
        // straight from the arguments.
        params.put("cardAmt", "0");
        params.put("cardNum", cardNo);
        try {
            // The card password is encrypted by CYSecurity before it goes into the body. If
            // encryption throws, the stack trace is printed, cardPwd is left out of the map and
            // the request is still sent.
            params.put("cardPwd", CYSecurity.getInstance().encrypt(carNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("payChannel", cardType);
        params.put("userId", uid);
        // This endpoint takes no query string; all data travels in the body set below.
        String url = URL.getURL(debugMode, URL.YEE_PAY);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "YEE_PAY", new OnNetworkCallBack<Boolean>() {
            @Override
            public Boolean onResultParser(Object tag, String data) throws ParseError {
                try {
                    JSONObject object = new JSONObject(data);
                    String message = object.getString("message");
                    // Maps the response to a Boolean: true only when message is exactly "success",
                    // so any other message still reaches onSuccess, with false, rather than
                    // onFailed. A missing message field becomes ParseError.
                    return "success".equals(message);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, Boolean result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });

        // The body is set before execute, and the header callback below reads it back through
        // getBody, so the signature is built from the body bytes rather than from the map.
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                // getBody's bytes are turned into a String with the platform default charset
                // before signing; this local params shadows the outer map.
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }


    /**
     * 微信支付-创建订单
     * @param total_fee 支付金额，单位元
     */
    public String wechatPay(String total_fee, String description, String merchantPreAuthNo,
                            String outPutBizTradeNo, final OnRequestListener<String> requestListener) {
        checkCyConfig();
        // WeChat app id, partner id and device id are read straight from cyConfig, so init must
        // have supplied them.
        String appId = cyConfig.getWxAppId();
        String mch_id = cyConfig.getWxPartnerId();
        String device_info = cyConfig.getDeviceId();

        // total_fee is in yuan and the request wants whole fen: SystemUtils.mul multiplies it by
        // "100" and the int cast drops any fraction, so if mul returns the exact product, "6.00"
        // gives 600 and "0.015" gives 1.
        int mulFee = (int) SystemUtils.mul(total_fee, "100");
        CYLog.i("total_fee:" + mulFee);

        // Any JSONException while filling the object is only printed; the request is still sent
        // with whatever fields were added.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appId);
            jsonObject.put("mch_id", mch_id);
            jsonObject.put("device_info", device_info);
            // body and attach both carry the description, product_id carries merchantPreAuthNo and
            // out_trade_no carries outPutBizTradeNo; total_fee below goes in as an int.
            jsonObject.put("body", description);
            jsonObject.put("attach", description);
            jsonObject.put("out_trade_no", outPutBizTradeNo);
            jsonObject.put("total_fee", mulFee);
            jsonObject.put("fee_type", "CNY");
            jsonObject.put("notify_url", Contants.NOTIFY.getWeixinPayAppUrl(debugMode));
            jsonObject.put("trade_type", "APP");
            jsonObject.put("product_id", merchantPreAuthNo);
            // pay_channel_id uses the same fixed value as wechatPaySign.
            jsonObject.put("pay_channel_id", "400101");
            jsonObject.put("goods_tag", "def");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = URL.getURL(debugMode, URL.WEIXIN_POST_ORDER);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "WEIXIN_POST_ORDER", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String data) throws ParseError {
                try {
                    JSONObject object = new JSONObject(data);
                    // The caller receives only prepay_id, which is the input wechatPaySign takes.
                    return object.getString("prepay_id");
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        // The same JSONObject is both the body and, through toString, the signed header text; the
        // header reflects its content at the time getHeaders runs.
        beanRequest.setRequestBody(jsonObject);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(jsonObject.toString());
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /***
     * 重签名--微信支付
     */
    public String wechatPaySign(final String prepay_id, final OnRequestListener<WeChatPay> requestListener) {
        checkCyConfig();
        // Nonce and timestamp are computed once and captured by the parser below, so the WeChatPay
        // object handed to onSuccess carries exactly the values sent for signing.
        final String nonce_str = getNonceStr();
        final String timestamp = getTimeStamp();
        final String app_id = cyConfig.getWxAppId();
        final String partner_id = cyConfig.getWxPartnerId();

        final JSONObject signJson = new JSONObject();
        try {
            signJson.put("appid", app_id);
            signJson.put("partnerid", partner_id);
            signJson.put("prepayid", prepay_id);
            // The package value "Sign=WXPay" is sent under the key wc_package and repeated as a
            // literal when building WeChatPay, so both must change together.
            signJson.put("wc_package", "Sign=WXPay");
            signJson.put("noncestr", nonce_str);
            signJson.put("timestamp", timestamp);
            signJson.put("pay_channel_id", "400101");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = URL.getURL(debugMode, URL.WEIXIN_SIGN);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "WEIXIN_SIGN", new OnNetworkCallBack<WeChatPay>() {
            @Override
            public WeChatPay onResultParser(Object tag, String data) throws ParseError {
                try {
                    JSONObject object = new JSONObject(data);
                    String sign_String = object.getString("sign");
                    // Only sign comes from the server; every other WeChatPay field is rebuilt from
                    // values held locally. A missing sign throws JSONException, reported as
                    // ParseError.
                    return new WeChatPay(app_id, nonce_str, "Sign=WXPay", partner_id, prepay_id, timestamp, sign_String);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, WeChatPay result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        beanRequest.setRequestBody(signJson);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(signJson.toString());
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 获取随机字符串作为随机数
     */
    private String getNonceStr() {
        // A fresh Random picks a value from 0 to 9999, and its decimal text is hashed with
        // Util.MD5, so the hashed input has 10000 possible values.
        Random random = new Random();
        return Util.MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 获取时间戳字符串
     */
    private String getTimeStamp() {
        // Whole seconds since the epoch as decimal text; integer division drops the milliseconds,
        // so 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 一卡通支付网络请求
     */
    public String oneCardPay(String uid, String transactionId, String cardId, String password, final OnRequestListener<Boolean> requestListener) {
        checkCyConfig();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("transactionId", transactionId);
        params.put("cardId", cardId);
        try {
            // As in phoneCardPay, a failed encryption drops the password field but the request is
            // still sent.
            params.put("password", CYSecurity.getInstance().encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // gameType is filled with the config's app key and channelId with its channel id, and
        // callBackUrl depends on debugMode, so init must have run. The response rule matches
        // phoneCardPay: only an exact "success" message gives true.
        params.put("gameType", cyConfig.getAppKey());
        params.put("channelId", cyConfig.getChannelId());
        params.put("callBackUrl", Contants.NOTIFY.getOneCardPayNotifyUrl(debugMode));

        String url = URL.getURL(debugMode, URL.ONE_CARD_PAY);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "ONE_CARD_PAY", new OnNetworkCallBack<Boolean>() {

            @Override
            public Boolean onResultParser(Object tag, String data) throws ParseError {
                try {
                    JSONObject object = new JSONObject(data);
                    String message = object.getString("message");
                    return "success".equals(message);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, Boolean result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 骏卡支付
     */
    public String junCradPay(int gameArea, String gameName, String cardNum, String carNumber, final OnRequestListener<Boolean> requestListener) {
        checkCyConfig();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        HashMap<String, String> params = new HashMap<>();
        params.put("bill_id", gameName);//订单号
        // bill_time is Volley's serverDate formatted as yyyyMMddHHmmss in the formatter's default
        // time zone; bill_id is filled from the gameName argument.
        params.put("bill_time", sdf.format(Volley.getInstance().serverDate()));//时间
        // card_type is the gameArea number as text.
        params.put("card_type", gameArea + "");
        String totalAmount = "0";
        // The amount depends only on gameArea: 10 gives "0" and any other value gives "50". With
        // gameArea 3, card_data becomes cardNum,carNumber,50 and pay_amt is "50"; with 10 both end
        // in 0.
        if (gameArea != 10) {//固定值
            totalAmount = "50";
        }
        params.put("card_data", cardNum + "," + carNumber + "," + totalAmount);//卡号，密码，支付金额
        params.put("pay_amt", totalAmount);//实际支付金额，固定值

        String url = URL.getURL(debugMode, URL.JUN_PAY);
        // The body holds only the five map fields above; unlike oneCardPay, no config values are
        // added.
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "JUN_PAY", new OnNetworkCallBack<Boolean>() {

            @Override
            public Boolean onResultParser(Object tag, String data) throws ParseError {
                try {
                    JSONObject object = new JSONObject(data);
                    String message = object.getString("message");
                    return "success".equals(message);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, Boolean result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });

        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 获取当前用户可用优惠券数量
     */
    public String requestVouchersConsumeCount(String appkey, String token, final OnRequestListener<String> requestListener) {
        checkCyConfig();
        JSONObject params = new JSONObject();
        try {
            params.put("appkey", appkey);
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count endpoint comes from Contants.NOTIFY rather than URL.getURL, but it still
        // depends on debugMode.
        String url = Contants.NOTIFY.getVoubcherCount(debugMode);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "VOUCHERS_COUNT", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String data) throws Exception {
                try {
                    JSONObject object = new JSONObject(data);
                    // optInt gives 0 when data is missing or not a number, so such a response
                    // reads as zero vouchers rather than an error; the count reaches onSuccess as
                    // text, 3 becoming "3".
                    int count = object.optInt("data");
                    return count + "";
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        // The JSONObject is the body, and the header is signed from getBody as in the map-based
        // requests.
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 根据用户token查询当前可用优惠券列表
     *
     * @param requestListener 异步请求返回集合回调
     */
    public String requestVouchersListDatas(String appkey, String token, String orderAmount, final OnRequestListener<List<VouchersItem>> requestListener) {
        checkCyConfig();
        JSONObject params = new JSONObject();
        try {
            // orderAmount is parsed before any field is added, and only JSONException is caught,
            // so a non-numeric or null amount throws NumberFormatException or NullPointerException
            // out of this method before anything is sent.
            double price = Double.parseDouble(orderAmount);
            params.put("appkey", appkey);
            params.put("token", token);
            // orderAmount goes in as a number, so "12.50" is sent as 12.5.
            params.put("orderAmount", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Contants.NOTIFY.getVoubcherList(debugMode);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "VOUCHERS_LIST", new OnNetworkCallBack<List<VouchersItem>>() {
            @Override
            public List<VouchersItem> onResultParser(Object tag, String data) throws Exception {
                // No try block here: the parser is declared to throw Exception, so a missing or
                // non-array data field surfaces as JSONException to the request layer instead of a
                // ParseError.
                List<VouchersItem> strList = new ArrayList<>();
                JSONObject object = new JSONObject(data);
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    VouchersItem item = new VouchersItem();
                    // Each field uses an opt getter, so a missing key gives false, an empty
                    // string, 0 or NaN instead of failing the whole list.
                    item.setAboutTo(obj.optBoolean("aboutTo"));
                    item.setBatchName(obj.optString("batchName"));
                    item.setBatchType(obj.optInt("batchType"));
                    item.setCode(obj.optString("code"));
                    item.setConfine(obj.optDouble("confine"));
                    item.setDescription(obj.optString("description"));
                    item.setEnabled(obj.optBoolean("enabled"));
                    item.setEndTime(obj.optString("endTime"));
                    item.setStartTime(obj.optString("startTime"));
                    item.setValue(obj.optDouble("value"));
                    strList.add(item);
                }
                return strList;
            }

            @Override
            public void onHandleResult(Object tag, List<VouchersItem> result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 校验优惠券
     *
     * @return requestListener 返回当前优惠券可以优惠得透支金额
     */
    public String requestVouchersValidate(final String orderId, String voucherCode, String token, String goodsPrice,
                                          String deviceId, final String channelId, final OnRequestListener<String> requestListener) {
        checkCyConfig();
        // An empty or null voucher code is replaced by "UNLOCK" before it is sent.
        if (TextUtils.isEmpty(voucherCode)) {
            voucherCode = "UNLOCK";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderId);
            params.put("vouchers_code", voucherCode);
            params.put("token", token);
            params.put("goods_price", goodsPrice);
            // channelId is not sent; it is only used below to rebuild the expected response
            // signature.
            params.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = URL.getURL(debugMode, URL.VOUCHER_VALIDATE);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "VOUCHER_VALIDATE", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String data) throws Exception {
                try {
                    JSONObject object = new JSONObject(data);
                    // optDouble gives NaN when amount is missing, and that then enters the
                    // signature text as "NaN".
                    double discountAmout = object.optDouble("amount");
                    String rsign = object.getString("sign");

                    //校验服务端返回的签名
                    String sign = orderId + "|" + discountAmout + "|" + channelId;
                    // The expected signature is the MD5 of the first 10 characters of the MD5 of
                    // orderId|amount|channelId. The amount is a double, so 5 is written as 5.0:
                    // for order A1 and channel c7 the hashed text is A1|5.0|c7. An empty first
                    // digest skips the second hash.
                    String mSygn = SignUtils.stringToMD5(sign);
                    if (!TextUtils.isEmpty(mSygn)) {
                        mSygn = SignUtils.stringToMD5(mSygn.substring(0, 10));
                    } else {
                        mSygn = "";
                    }

                    // Only a matching signature lets the amount through to onSuccess, again as
                    // double text like "5.0"; a mismatch is thrown as ParseError, as is a missing
                    // sign field.
                    if (rsign.equals(mSygn)) {
                        return discountAmout + "";
                    } else {
                        throw new ParseError();
                    }
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        requestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {//错误信息
                    requestListener.onFailed(message);
                }

            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }

        });
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 优惠券解锁
     */
    public String requestVouchersUnlock(String orderId, String voucherCode, String token, String deviceId,
                                        final OnRequestListener<String> onRequestListener) {
        checkCyConfig();
        JSONObject params = new JSONObject();
        try {
            // Sends the same voucher, token, device and order fields as the validate call, without
            // goods_price and without replacing an empty code.
            params.put("vouchers_code", voucherCode);
            params.put("token", token);
            params.put("device_id", deviceId);
            params.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = URL.getURL(debugMode, URL.VOUCHER_UNLOCK);
        final BeanRequest beanRequest = new BeanRequest<>(1, url, "VOUCHER_UNLOCK", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String data) throws Exception {
                try {
                    JSONObject object = new JSONObject(data);
                    // optString returns an empty string when message is missing, and that text
                    // goes to onSuccess unchanged, so success here only means the body parsed as
                    // JSON.
                    return object.optString("message");
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                onRequestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        onRequestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {//错误信息
                    onRequestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                onRequestListener.onFinish();
            }
        });
        beanRequest.setRequestBody(params);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String params = new String(beanRequest.getBody());
                return CYSecurity.getInstance().getHeader(params);
            }
        });
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * QQ支付创建订单
     */
    public String requestTQOrderMsg(Context context, Bundle bundle, String appId, final OnRequestListener<String> onRequestListener) {
        checkCyConfig();
        // Device id and local IP come from the context through SystemUtils and NetWorkUtils; the
        // IP is sent as spbill_create_ip.
        String deviceId = SystemUtils.getDeviceId(context);
        String ipAddress = NetWorkUtils.getLocalIpAddress(context);
        // The bundle must hold order_id and a Serializable GoodsItem under goods_item; a missing
        // item makes the getter call throw NullPointerException, and a non-numeric goods price
        // throws NumberFormatException.
        String orderId = bundle.getString("order_id");
        bundle.getString("uid");

        GoodsItem item = (GoodsItem) bundle.getSerializable("goods_item");
        String goods_name = item.getGoods_name();
        // Price goes from yuan to fen with rounding rather than truncation because doubles are
        // inexact: 0.29 * 100.0 evaluates to 28.999999999999996, which Math.round turns into 29
        // where an int cast would give 28.
        double goodsPrice = Double.parseDouble(item.getGoods_price());
        //金额转换为分
        int totalFee = (int) Math.round(goodsPrice * 100.0);
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("appid", appId);
            jsonObj.put("body", goods_name);
            jsonObj.put("attach", orderId);
            // The order id fills both attach and out_trade_no, and total_fee below is sent as a
            // string, unlike wechatPay's int.
            jsonObj.put("out_trade_no", orderId);
            jsonObj.put("fee_type", "CNY");
            jsonObj.put("total_fee", "" + totalFee);
            jsonObj.put("spbill_create_ip", ipAddress);
            jsonObj.put("device_info", deviceId);
            jsonObj.put("notify_url", Contants.NOTIFY.getTQPayAppUrl(debugMode));
            jsonObj.put("pay_channel_id", "400102");
            jsonObj.put("trade_type", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = URL.getURL(debugMode, URL.TQPAY);
        BeanRequest<String> beanRequest = new BeanRequest<>(1, url, "tencent_qq_pay_requestOrder", new OnNetworkCallBack<String>() {

            @Override
            public String onResultParser(Object tag, String data) throws Exception {
                // The raw response text is passed to onSuccess without any parsing.
                return data;
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                onRequestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                PlatformLog.dd("QQ支付请求创建订单失败:" + message);
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        onRequestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {//错误信息
                    onRequestListener.onFailed(message);
                }
            }

            // Left empty, so onFinish is not called for this request; callers get only onSuccess
            // or onFailed.
            @Override
            public void onHandleFinish(Object tag) {

            }
        });
        beanRequest.setRequestBody(jsonObj);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(jsonObj.toString());
            }
        });
        return Volley.getInstance().execute(beanRequest);
    }

    /**
     * 花呗支付签名
     */
    public String AliHuaBeiSign(String appId, GoodsItem item, String orderId, final OnRequestListener<String> onRequestListener) {
        // No checkCyConfig call here, so the endpoint uses the debugMode left by the previous
        // request method, or 0 if none has run.
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("app_id", appId);
            jsonObj.put("body", item.getGoods_describe());
            jsonObj.put("subject", item.getGoods_name());
            jsonObj.put("out_trade_no", orderId);
            // total_amount passes the goods price string through unchanged, in yuan, while the
            // WeChat and QQ requests convert to fen; product_code is fixed.
            jsonObj.put("total_amount", item.getGoods_price());
            jsonObj.put("product_code", "QUICK_MSECURITY_PAY");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = URL.getURL(debugMode, URL.ALIHUABEI);
        BeanRequest<String> beanRequest = new BeanRequest<>(1, url, "ali_huabei_sign", new OnNetworkCallBack<String>() {

            @Override
            public String onResultParser(Object tag, String data) throws Exception {
                JSONObject object = new JSONObject(data);
                // Returns the server's orderString, or an empty string if that key is missing; an
                // unparseable body throws JSONException out of the parser, since there is no try
                // block.
                return object.optString("orderString");
            }

            @Override
            public void onHandleResult(Object tag, String signStr) {
                onRequestListener.onSuccess(signStr);
            }

            @Override
            public void onHandleError(Object tag, int error, String message) {
                PlatformLog.dd("花呗签名失败:" + message);
                if (error == 400) {
                    try {
                        ErrorResult errorResult = ErrorResult.toJson(message);
                        onRequestListener.onFailed(errorResult.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {//错误信息
                    onRequestListener.onFailed(message);
                }
            }

            // Empty like the QQ order's handler, so onFinish is not called for this request.
            @Override
            public void onHandleFinish(Object tag) {

            }
        });
        // jsonObj is both the body and, through toString, the text signed for the header.
        beanRequest.setRequestBody(jsonObj);
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(jsonObj.toString());
            }
        });
        return Volley.getInstance().execute(beanRequest);

    }

    /**
     * 网络请求回调
     */
    public interface OnRequestListener<T> {
        /**
         * 成功时返回数据
         */
        void onSuccess(T object);

        /**
         * fail
         */
        void onFailed(String message);

        /**
         * finish
         */
        void onFinish();
    }

}
