package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the real-name save and SMS-code calls: {state, message}; state 1 means success.
 */
public class ChengYouAuthSave {

    private int state;
    private String message;

    public ChengYouAuthSave(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * "state" is required; "message" may be left out and then reads as "".
     */
    public static ChengYouAuthSave toJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        // getInt also accepts a numeric string such as "1". A non-numeric state throws
        // JSONException.
        return new ChengYouAuthSave(jsonObject.getInt("state"), jsonObject.optString("message"));
    }
}
