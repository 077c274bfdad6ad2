/*
 * Builds an ErrorInfo by passing the string to the inherited static toJson. It then copies the
 * request, error code, system message and client message from the returned ErrorResult, and a
 * JSONException propagates.
 */
package com.ixraro.mgp.sdk.mbi.cts.entity;

import com.ixraro.mgp.sdk.mbi.account.bean.ErrorResult;

import org.json.JSONException;

/**
 * 服务器错误信息，同 mbi.account.bean.ErrorResult
 */
public class ErrorInfo extends ErrorResult {

    private ErrorInfo(ErrorResult r) {
        super(r.getRequest(), r.getError_code(), r.getSys_message(), r.getClient_message());
    }

    public static ErrorInfo json2Entity(String error_info) throws JSONException {
        return new ErrorInfo(toJson(error_info));
    }
}
