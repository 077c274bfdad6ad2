/*
 * Holds an assigned account number and its stored password as read from a JSON reply, with no
 * setters.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动分配的橙游帐号: {cn, password}. The password is DES hex, decoded with CYSecurity.decrypt.
 */
public class ChengYouAccount {

    private String cn;
    private String password;

    public ChengYouAccount(String cn, String password) {
        this.cn = cn;
        this.password = password;
    }

    public String getCn() {
        return cn;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Both keys are required. getString throws JSONException when "cn" or "password" is missing or
     * when the text is not valid JSON.
     */
    public static ChengYouAccount toJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        return new ChengYouAccount(jsonObject.getString("cn"), jsonObject.getString("password"));
    }
}
