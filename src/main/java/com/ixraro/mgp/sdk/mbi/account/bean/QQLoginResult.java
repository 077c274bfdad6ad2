package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * QQ登录 返回信息
 */

public class QQLoginResult {

    /**
     * Immutable result of a QQ login. There are only getters, and every value is fixed by the
     * constructor.
     */
    private String uid;
    private String token;
    private String openId;
    private String nickName;

    /**
     * Values are stored as given, and nulls are not rejected.
     */
    public QQLoginResult(String uid, String token, String openId, String nickName) {
        this.uid = uid;
        this.token = token;
        this.openId = openId;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }
}
