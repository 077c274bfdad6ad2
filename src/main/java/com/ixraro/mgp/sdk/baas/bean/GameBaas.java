/*
 * Holds the SDK's BaaS settings and the Activity it works in. BaasImpl keeps the instance passed
 * to init and, in the shown code, reads only the Activity, app id and token from it. The request
 * fields here (mode, url, label, headers, body, callback) are not read by BaasImpl, which takes
 * those values as call parameters instead. Plain getters and setters, with no checks, so any field
 * may be null until it is set.
 */
package com.ixraro.mgp.sdk.baas.bean;

import android.app.Activity;

import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;

import java.util.Map;

import org.json.JSONObject;

public class GameBaas {
    private String appid;
    private String cyToken;
    private String channelId;
    /**
     * Defaults to false until setUseBaasLogin is called.
     */
    private boolean isUseBaasLogin = false;

    private int requestMode;
    private java.lang.String url;
    private java.lang.Object label;
    private boolean isDefaultParams;
    private Map<String, String> headParams;
    private JSONObject requestParams;
    private OnBaasCallback callback;
    /**
     * BaasImpl uses this Activity to post work to the UI thread and to build its progress dialog.
     * If it is null, calls made from a worker thread fail at once with an error.
     */
    private Activity activity;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * A null token is sent as an empty header value by BaasImpl, not left out.
     */
    public String getCyToken() {
        return cyToken;
    }

    public void setCyToken(String cyToken) {
        this.cyToken = cyToken;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public boolean isUseBaasLogin() {
        return isUseBaasLogin;
    }

    public void setUseBaasLogin(boolean useBaasLogin) {
        isUseBaasLogin = useBaasLogin;
    }



    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getLabel() {
        return label;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    public boolean isDefaultParams() {
        return isDefaultParams;
    }

    public void setDefaultParams(boolean defaultParams) {
        isDefaultParams = defaultParams;
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public void setHeadParams(Map<String, String> headParams) {
        this.headParams = headParams;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    public OnBaasCallback getCallback() {
        return callback;
    }

    public void setCallback(OnBaasCallback callback) {
        this.callback = callback;
    }


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Prints every field as it stands, token included. Callback and activity print through their
     * own toString.
     */
    @Override
    public String toString() {
        return "GameBaas{" +
                "appid='" + appid + '\'' +
                ", cyToken='" + cyToken + '\'' +
                ", channelId='" + channelId + '\'' +
                ", isUseBaasLogin=" + isUseBaasLogin +
                ", requestMode=" + requestMode +
                ", url='" + url + '\'' +
                ", label=" + label +
                ", isDefaultParams=" + isDefaultParams +
                ", headParams=" + headParams +
                ", requestParams=" + requestParams +
                ", callback=" + callback +
                ", activity=" + activity +
                '}';
    }
}
