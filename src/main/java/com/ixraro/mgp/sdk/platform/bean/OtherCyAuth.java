package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the real-name query /cyou/user/culture/cy/get.json: {state, message}.
 */
public class OtherCyAuth {
    private int state;
    private String message;

    /**
     * Parses the reply; text that is not a JSON object throws JSONException.
     */
    public static OtherCyAuth toJson(String input) throws JSONException {
        JSONObject json = new JSONObject(input);
        OtherCyAuth auth = new OtherCyAuth();
        auth.state = json.optInt("state");
        auth.message = json.optString("message");
        return auth;
    }
}
