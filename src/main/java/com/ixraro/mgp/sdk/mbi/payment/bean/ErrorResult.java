/*
 * Holds one error reply from the payment service: the request that failed, a numeric error code, a
 * system message and a message meant for the client. An instance is built empty or from all four
 * values, or parsed from a JSON string by toJson.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误返回值
 */
public class ErrorResult {

    private String request = "";//错误接口
    private int    error_code = 0;
    private String sys_message = "";
    private String client_message = "";


    /**
     * Keeps the defaults of empty strings and code 0, so an instance built this way never returns
     * null from its getters.
     */
    public ErrorResult() {
    }


    public ErrorResult(String request, int error_code, String sys_message, String client_message) {
        this.request = request;
        this.error_code = error_code;
        this.sys_message = sys_message;
        this.client_message = client_message;
    }


    public String getRequest() {
        return request;
    }


    public int getError_code() {
        return error_code;
    }


    public String getSys_message() {
        return sys_message;
    }


    public String getClient_message() {
        return client_message;
    }


    @Override
    public String toString() {
        return "ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }


    /**
     * Parses content as a JSON object and reads all four keys. A missing key, an error_code that
     * can't be read as an int, or text that isn't a JSON object throws JSONException instead of
     * falling back to the defaults.
     */
    public static ErrorResult toJson(String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        ErrorResult item = new ErrorResult(
                jsonObject.getString("request"),
                jsonObject.getInt("error_code"),
                jsonObject.getString("sys_message"),
                jsonObject.getString("client_message")
        );

        return item;
    }
}
