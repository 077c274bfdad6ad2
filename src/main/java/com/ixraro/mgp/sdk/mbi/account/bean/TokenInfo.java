package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token信息: {res}. res is "A" (real name + phone), "B" (real name only), "C" (phone only) or "D"
 * (not logged in).
 */
public class TokenInfo {

    private String res;

    public TokenInfo(String res) {
        this.res = res;
    }

    public String getRes() {
        return res;
    }

    public static TokenInfo toJson(String result) throws JSONException {
        // res is required. A value outside A to D is kept as it is.
        return new TokenInfo(new JSONObject(result).getString("res"));
    }
}
