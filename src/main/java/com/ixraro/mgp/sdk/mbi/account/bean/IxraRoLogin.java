package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;

/**
 * 畅游帐号登录 返回信息 (account login type 1): the same {uid, token, cn} reply as ChengYouLogin.
 */
public class IxraRoLogin extends ChengYouLogin {

    public IxraRoLogin(String uid, String token, String cn) {
        super(uid, token, cn);
    }

    /**
     * Parsed by ChengYouLogin.toJson, so the same JSONException for a missing key or malformed text.
     */
    public static IxraRoLogin toJson(String result) throws JSONException {
        ChengYouLogin login = ChengYouLogin.toJson(result);
        // Copies the three fields into a new object so callers get the IxraRoLogin type.
        return new IxraRoLogin(login.getUid(), login.getToken(), login.getCn());
    }
}
