/*
 * Holds app credentials and channel identifiers parsed from a JSON object, and keeps that object
 * for later lookups. Each key is copied only when it is present. A missing key logs an error and
 * leaves its field null, and a null object leaves all four fields null.
 */
package com.ixraro.mgp.sdk.platform.config;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Param {
    private final JSONObject jsonParam;
    private String appKey;
    private String appSecret;
    private String channelId;
    private String cmbiChannelId; //cyMetaInfo的 cmbiChannelId

    /**
     * Each key is tested with has() first, so an absent key is logged rather than thrown.
     */
    public Param(JSONObject jsonParam) throws JSONException {
        this.jsonParam = jsonParam;
        if (jsonParam != null) {
            if (jsonParam.has("appKey")) {
                appKey = jsonParam.getString("appKey");
            } else {
                PlatformLog.e("CYPlatform.json 中appKey 未找到 ");
            }
            if (jsonParam.has("appSecret")) {
                appSecret = jsonParam.getString("appSecret");
            } else {
                PlatformLog.e("CYPlatform.json appSecret 未找到 ");
            }
            if (jsonParam.has("channelId")) {
                channelId = jsonParam.getString("channelId");
            } else {
                PlatformLog.e("CYPlatform.json channelId 未找到 ");
            }
            if (jsonParam.has("cmbiChannelId")) {
                cmbiChannelId = jsonParam.getString("cmbiChannelId");
            } else {
                PlatformLog.e("CYPlatform.json cmbiChannelId 未找到 ");
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCmbiChannelId() {
        return cmbiChannelId;
    }

    /**
     * PlatformConfig calls this to replace the value with a non-empty cmbiChannelId taken from the
     * APK's metainfo file.
     */
    public void setCmbiChannelId(String cmbiChannelId) {
        this.cmbiChannelId = cmbiChannelId;
    }

    /**
     * Returns the same object given to the constructor, so keys beyond the four parsed ones can
     * still be read.
     */
    public JSONObject getJson() {
        return jsonParam;
    }

    @Override
    public String toString() {
        return "Param{" +
                "jsonParam=" + jsonParam +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                ", channelId='" + channelId + '\'' +
                ", cmbiChannelId='" + cmbiChannelId + '\'' +
                '}';
    }
}
