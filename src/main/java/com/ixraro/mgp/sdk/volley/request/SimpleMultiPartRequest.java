/*
 * Turns the reply to a multipart POST into an object: it logs the headers and body as markers,
 * decodes the body with the charset taken from the headers, and passes the text and request label
 * to the callback's parser. The parsed object is returned as a success along with the cache
 * headers, and any failure is returned as a ParseError.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.cache.Cache;
import com.ixraro.mgp.sdk.volley.core.HttpHeaderParser;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnFileCallBack;

import java.io.UnsupportedEncodingException;

/**
 * 实现体，解析HttpRequest的返回数据
 */
public class SimpleMultiPartRequest extends MultiPartRequest<Object> {
    /**
     * 解析Request Response的接口
     */
    private OnFileCallBack onFileCallBack;


    /**
     * 简单文件上传请求
     *
     * @param url          post目标地址
     * @param obj          request对象封装
     * @param onFileCallBack 回调回复参数解析类
     */
    public SimpleMultiPartRequest(String url, Object obj, OnFileCallBack onFileCallBack) {
        // 1 = POST
        super(1, url, obj, onFileCallBack);
        // Kept here because parseNetworkResponse calls this parser for every response; a null
        // callback makes that call throw, which is returned as a ParseError.
        this.onFileCallBack = onFileCallBack;
    }


    @Override
    public com.ixraro.mgp.sdk.volley.core.Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            addMarkerToLast("Response Headers:\n" + buildHeaders(response.headers));
            // This uses the platform default charset, so the logged text can differ from
            // strResult.
            addMarkerToLast("Response Data:\n" + new String(response.data) + "\n");

            // UTF-8 is passed as the default charset; an unknown charset name throws
            // UnsupportedEncodingException, which is handled by the last catch.
            String strResult = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

            Object o;
            try {
                o = onFileCallBack.onResultParser(getLabel(), strResult);
            } catch (Exception e) {
                ParseError error = new ParseError(response);
                return com.ixraro.mgp.sdk.volley.core.Response.error(error);
            }
            return com.ixraro.mgp.sdk.volley.core.Response.success(o, cacheEntry);
        } catch (ParseError error) {
            return com.ixraro.mgp.sdk.volley.core.Response.error(error);
        } catch (UnsupportedEncodingException e) {
            addMarker("network-parse:UnsupportedEncodingException");
            return com.ixraro.mgp.sdk.volley.core.Response.error(new ParseError(e));
        }
    }

}
