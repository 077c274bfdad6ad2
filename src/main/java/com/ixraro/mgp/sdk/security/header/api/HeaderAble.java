/*
 * Builds request headers from a context, body, user id and access number.
 */
package com.ixraro.mgp.sdk.security.header.api;

import android.content.Context;

import java.util.Map;

public interface HeaderAble {
    public Map getHeaders(Context context, String content,String userId,String accessNumber);
}
