package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 橙游登录/注册 返回信息: {uid, token, cn}, where cn is the account number shown to the user.
 */
public class ChengYouLogin {

    private String uid;
    private String token;
    private String cn;

    /**
     * DaoJianLogin and IxraRoLogin reuse this constructor and parser. Changing a key here changes
     * all three login replies.
     */
    public ChengYouLogin(String uid, String token, String cn) {
        this.uid = uid;
        this.token = token;
        this.cn = cn;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCn() {
        return cn;
    }

    /**
     * All three keys are required: a missing key or malformed text throws JSONException.
     */
    public static ChengYouLogin toJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return new ChengYouLogin(jsonObject.getString("uid"),
                                 jsonObject.getString("token"),
                                 jsonObject.getString("cn"));
    }
}
