/*
 * Holds the four parts of an error reply: request, error_code, sys_message and client_message. It
 * is built either directly or by parsing a JSON string with toJson. The default constructor gives
 * empty strings and code 0, so its getters never return null.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {

    private String request;     // 说明
    private int error_code;     // 代码
    private String sys_message; // 常规
    private String client_message;

    public ErrorResult() {
        this.request = "";
        this.error_code = 0;
        this.sys_message = "";
        this.client_message = "";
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
        // error_code is an int but is printed between quotes, like the string fields.
        return "ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }

    /**
     * Despite its name, this parses JSON text into an ErrorResult. All four keys must be present,
     * and error_code must be readable as an int, or a JSONException propagates to the caller.
     */
    public static ErrorResult toJson(String result) throws JSONException{
        JSONObject jsonObject = new JSONObject(result);
        return new ErrorResult(jsonObject.getString("request"),
                               jsonObject.getInt("error_code"),
                               jsonObject.getString("sys_message"),
                               jsonObject.getString("client_message"));
    }
}
