package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证信息: {name, idcard}, the fields the save call sends; either may be absent ("").
 */
public class ChengYouAuth {

    private String name;
    private String idcard;

    public ChengYouAuth(String name, String idcard) {
        this.name = name;
        this.idcard = idcard;
    }

    public static ChengYouAuth toJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        // optString gives "" for a missing key, so neither field is ever null.
        return new ChengYouAuth(jsonObject.optString("name"), jsonObject.optString("idcard"));
    }
}
