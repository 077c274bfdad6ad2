/*
 * Holds the values of one real-name save as mutable String fields, each with a plain getter and
 * setter and no validation or conversion. The snake_case fields keep that spelling in their
 * accessor names, such as getUser_id.
 */
package com.ixraro.mgp.sdk.platform.bean;

/**
 * Real-name data sent to /cyou/user/culture/cy/save.json: name + idcard, or phone + code, with the
 * user's token, ip, user id and device id.
 */
public class CyAuth {
    /**
     * Unset fields stay null; the bean checks nothing, so the caller decides which pair, name and
     * idcard or phone and code, gets filled.
     */
    private String name;
    private String idcard;
    private String phone;
    private String code;
    private String token;
    private String ip;
    private String user_id;
    private String device_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
