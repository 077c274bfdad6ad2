package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the real-name query /cyou/user/culture/cy/get.json: {state, message}. No caller
 * reads the fields, so nothing is kept: the class only marks a reply that parsed.
 */
public class OtherCyAuth {

    /**
     * Checks the reply; text that is not a JSON object throws JSONException.
     */
    public static OtherCyAuth toJson(String input) throws JSONException {
        // Parsed only so that bad text throws. The object is discarded, and every result is the
        // same empty marker.
        new JSONObject(input);
        return new OtherCyAuth();
    }
}
