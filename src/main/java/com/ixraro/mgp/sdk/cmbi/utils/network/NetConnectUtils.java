/*
 * Runs one HTTP request on a new thread and reports the result through OnNetConnectCallback on
 * that same worker thread. The constructor fixes the method, content type, encoding choice and
 * parameters, and startConnect can then be called. For GET the parameters go into the query
 * string, and for any other method they are written to the body. Only status 200 produces
 * onCompleted, with the body decoded as UTF-8. Any other status or any exception produces
 * onException with a message, and each call reports exactly one of the two.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步发起一次 HttpURLConnection 请求：GET 把参数拼到 url 后，POST 把参数写进请求体
 * （JSON 或表单）；200 回调 onCompleted，其余回调 onException。回调在工作线程上。
 */
public class NetConnectUtils {
    private final RequestParams params;
    private final String url;
    private final String method;
    private final String contentType;
    private final boolean urlEncode;
    private final OnNetConnectCallback callback;

    public NetConnectUtils(RequestParams params, String url, String method, String contentType,
                           boolean urlEncode, OnNetConnectCallback callback) {
        this.params = params;
        this.url = url;
        this.method = method;
        this.contentType = contentType;
        this.urlEncode = urlEncode;
        this.callback = callback;
    }

    /**
     * Starts a new raw thread for each call, so callers that touch views must post back to the
     * main thread themselves.
     */
    public void startConnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }).start();
    }

    private void connect() {
        HttpURLConnection conn = null;
        String data;
        try {
            boolean get = HttpClient.METHOD_GET.equals(method);
            String target = url;
            if (get && params != null) {
                // Adds "&" if the url already has a query and "?" otherwise. For example, a url
                // ending in log?a=1 becomes log?a=1& followed by the parameter string.
                target += (url.contains("?") ? "&" : "?") + params.getParamString();
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if (!get) {
                // The body is chosen in order. With no params the body is empty. For the JSON
                // content type it is a JSONObject built from the parameter map. Otherwise it is
                // the encoded parameter string when urlEncode is set, and params.toString() when
                // it is not.
                String body = params == null ? ""
                        : HttpClient.CONTENT_TYPE_JSON.equals(contentType) ? new JSONObject(params.getParamMap()).toString()
                        : urlEncode ? params.getParamString() : params.toString();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != 200) {
                // A non-200 status returns here after the finally has disconnected, so onCompleted
                // is never reached.
                callback.onException("状态码" + code);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, bytes);
            }
            data = bytes.toString("UTF-8");
        } catch (Exception e) {
            // Every failure, including a malformed url, a JSON build error or a timeout after 15
            // seconds, ends up here as the exception's text.
            callback.onException(e.toString());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // onCompleted is called outside the try block, so an exception thrown inside the caller's
        // handler is not turned into a second onException call.
        callback.onCompleted(data);
    }

    /**
     * 把 in 余下的字节全部写进 out，两者都不关闭。
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        // Uses an 8 KB buffer and writes only the n bytes that each read returned, so the last
        // partial chunk is copied exactly.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
