package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;

/**
 * 刀剑登录 返回信息 (account login type 8): the same {uid, token, cn} reply as ChengYouLogin.
 */
public class DaoJianLogin extends ChengYouLogin {

    public DaoJianLogin(String uid, String token, String cn) {
        super(uid, token, cn);
    }

    /**
     * Parsed by ChengYouLogin.toJson, so the same JSONException for a missing key or malformed text.
     */
    public static DaoJianLogin toJson(String result) throws JSONException {
        ChengYouLogin login = ChengYouLogin.toJson(result);
        // Copies the three fields into a new object so callers get the DaoJianLogin type.
        return new DaoJianLogin(login.getUid(), login.getToken(), login.getCn());
    }
}
