package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刀剑登录 返回信息 (account login type 8): the same {uid, token, cn} reply as ChengYouLogin.
 */
public class DaoJianLogin extends ChengYouLogin {

    public DaoJianLogin(String uid, String token, String cn) {
        super(uid, token, cn);
    }

    public static DaoJianLogin toJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return new DaoJianLogin(jsonObject.getString("uid"),
                                jsonObject.getString("token"),
                                jsonObject.getString("cn"));
    }
}
