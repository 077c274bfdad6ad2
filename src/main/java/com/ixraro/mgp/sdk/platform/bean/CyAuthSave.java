package com.ixraro.mgp.sdk.platform.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the real-name save and SMS-code calls: {state, message}. No caller reads the fields, so
 * nothing is kept: the class only marks a reply that parsed.
 */
public class CyAuthSave {

    /**
     * Checks the reply; text that is not a JSON object throws JSONException.
     */
    public static CyAuthSave toJson(String input) throws JSONException {
        // Parsed only so that bad text throws. The object is discarded, and every result is the
        // same empty marker.
        new JSONObject(input);
        return new CyAuthSave();
    }
}
