package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 畅游帐号登录 返回信息 (account login type 1): the same {uid, token, cn} reply as ChengYouLogin.
 */
public class IxraRoLogin extends ChengYouLogin {

    public IxraRoLogin(String uid, String token, String cn) {
        super(uid, token, cn);
    }

    public static IxraRoLogin toJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return new IxraRoLogin(jsonObject.getString("uid"),
                               jsonObject.getString("token"),
                               jsonObject.getString("cn"));
    }
}
