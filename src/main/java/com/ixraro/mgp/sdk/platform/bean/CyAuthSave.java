package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the real-name save and SMS-code calls: {state, message}.
 */
public class CyAuthSave {
    private int state;
    private String message;

    /**
     * Parses the reply; text that is not a JSON object throws JSONException.
     */
    public static CyAuthSave toJson(String input) throws JSONException {
        JSONObject json = new JSONObject(input);
        CyAuthSave save = new CyAuthSave();
        save.state = json.optInt("state");
        save.message = json.optString("message");
        return save;
    }
}
