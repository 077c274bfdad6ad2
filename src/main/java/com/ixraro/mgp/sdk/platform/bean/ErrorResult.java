/*
 * Holds one error reply with its request, numeric code, system message and client message, and
 * toJson builds one from a JSON object string. The no-argument constructor gives empty strings and
 * code 0, and there are no setters after construction.
 */
package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {
    private String request;
    private int error_code;
    private String sys_message;
    private String client_message;

    public ErrorResult() {
        request = "";
        error_code = 0;
        sys_message = "";
        client_message = "";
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
     * Parses the input as a JSON object despite the name, and all four keys are required: a
     * missing key, a non-numeric error_code such as "abc", or malformed text throws JSONException
     * instead of returning defaults.
     */
    public static ErrorResult toJson(String input) throws JSONException {
        JSONObject jsonObject = new JSONObject(input);
        String request = jsonObject.getString("request");
        int error_code = jsonObject.getInt("error_code");
        String sys_message = jsonObject.getString("sys_message");
        String client_message = jsonObject.getString("client_message");

        ErrorResult error = new ErrorResult(request, error_code, sys_message, client_message);
        return error;
    }

}
