/*
 * Holds the values returned by a WeChat login: uid, token, openId, nickName and sex. They are set
 * once in the constructor and only read afterwards, because the class has no setters. Nothing
 * checks for null, so each field is stored exactly as passed.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 微信登录 返回信息
 */

public class WXLoginResult {

    private String uid;
    private String token;
    private String openId;
    private String nickName;
    /**
     * sex is kept as a string, not parsed into a number or enum.
     */
    private String sex;

    public WXLoginResult(String uid, String token, String openId, String nickName, String sex) {
        this.uid = uid;
        this.token = token;
        this.openId = openId;
        this.nickName = nickName;
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public String toString() {
        return "WXLoginResult{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", openId='" + openId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
