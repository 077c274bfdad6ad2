/*
 * Keeps one shared HttpClient whose method, content type and URL-encode flag are set through
 * chainable setters, so a setting made by one caller stays in force for all later requests until
 * it is changed again. request() first checks connectivity through NetworkUtil and reports "无网络"
 * to the listener when it fails. Otherwise it passes the params, url and current settings to
 * NetConnectUtils and maps that callback's completion or exception onto the caller's
 * OnHttpRequestListener.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;

public class HttpClient {

    private String method = "GET";
    private String contentType = "application/json";
    private boolean urlEncode = false;

    //获取默认实例
    private static HttpClient instance = new HttpClient();

    public final static String METHOD_POST = "POST";
    public final static String METHOD_GET = "GET";

    public final static String CONTENT_TYPE_JSON = "application/json";
    public final static String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    /**
     * Every caller gets the same object, so method and content type are shared.
     */
    public static HttpClient getInstance() {
        return instance;
    }

    public HttpClient setMethod(String method) {
        this.method = method;
        return this;
    }

    public HttpClient setUseGet(boolean useGet) {
        // true selects GET and false selects POST; setMethod accepts any other string.
        this.method = useGet ? METHOD_GET : METHOD_POST;
        return this;
    }

    public HttpClient setUrlEncode(boolean urlEncode) {
        this.urlEncode = urlEncode;
        return this;
    }

    /**
     *
     * @param context 上下文
     * @param params 请求参数
     * @param url    接口
     * @param l      请求响应回调
     */
    public void request(Context context, RequestParams params, String url, OnHttpRequestListener l) {
        // Callbacks for each request go to the listener passed with that request.
        //判断网络状况
        if (!NetworkUtil.isNetworkAvailable(context)) {
            l.onError("无网络");
            return;
        }
        //发起请求
        new NetConnectUtils(params, url, getMethod(), getContentType(), isUrlEncode(), new OnNetConnectCallback() {
            @Override
            public void onCompleted(String data) {
                // The status argument is a fixed label and is not read from the response.
                l.onSuccess("状态码200", data);
            }

            @Override
            public void onException(String errorMsg) {
                if (l != null) {
                    l.onError(errorMsg);
                }
            }
        }).startConnect();
    }


    public HttpClient setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getMethod() {
        // A null method becomes an empty string, whereas getContentType falls back to JSON when
        // its value is null.
        return method == null ? "" : method;
    }

    public String getContentType() {
        return contentType == null ? CONTENT_TYPE_JSON : contentType;
    }

    public boolean isUrlEncode() {
        return urlEncode;
    }

}
