package com.ixraro.mgp.sdk.security.header.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.security.header.api.HeaderAble;
import com.ixraro.mgp.sdk.security.utils.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeaderProvider implements HeaderAble {
    private static String appKey = null;
    private static String appSecret = null;
    private static String cmbiChannelId = null;
    private static String channelId = null;
    private final boolean debug;
    private String deviceId = "";

    public HeaderProvider(String key, String secret, String mid, String cid, boolean debug) {
        appKey = key;
        appSecret = secret;
        cmbiChannelId = mid;
        channelId = cid;
        this.debug = debug;
    }

    public HeaderProvider(String key, String secret, String mid, String cid, boolean debug, String deviceId) {
        appKey = key;
        appSecret = secret;
        cmbiChannelId = mid;
        channelId = cid;
        this.debug = debug;
        this.deviceId = deviceId;
    }

    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        while (true) {
            int len = inputStream.read(data, 0, data.length);
            if (len == -1) {
                return new String(bout.toByteArray(), "utf-8");
            }
            bout.write(data, 0, len);
        }
    }

    private static void loadConfigFromAssets(Context context) {
        if (TextUtils.isEmpty(appKey) && context != null) {
            try {
                InputStream is = context.getAssets().open("CYPlatform.json");
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] data = new byte[4096];
                while (true) {
                    int len = is.read(data, 0, data.length);
                    if (len == -1) {
                        break;
                    }
                    bout.write(data, 0, len);
                }
                JSONObject jo = new JSONObject(new String(bout.toByteArray(), "utf-8"));
                appKey = jo.optString("appKey");
                appSecret = jo.optString("appSecret");
                cmbiChannelId = jo.optString("cmbiChannelId");
                channelId = jo.optString("channelId");
            } catch (IOException | JSONException ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public final Map getHeaders(Context context, String content,String userId,String accessNumber) {
        String sign;
        synchronized (this) {
            HashMap hm = new HashMap();
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            try {
                if (TextUtils.isEmpty(appKey) && context != null) {
                    try {
                        String json = readStream(context.getAssets().open("CYPlatform.json"));
                        JSONObject jo = new JSONObject(json);
                        appKey = jo.optString("appKey");
                        appSecret = jo.optString("appSecret");
                        cmbiChannelId = jo.optString("cmbiChannelId");
                        channelId = jo.optString("channelId");
                    } catch (IOException | JSONException ee) {
                        ee.printStackTrace();
                    }
                }
                sign = SignUtils.createGatewaySign(appKey, appSecret, content);
            }catch (Exception e ){
                return hm;
            }
            hm.put("debug", String.valueOf(this.debug));
            hm.put("tag", "123456");
            hm.put("sign", sign);
            hm.put("app_key", appKey);
            hm.put("media_channel_id", cmbiChannelId);
            hm.put("channel_id", channelId);
            hm.put("clientVersion", "1.0");
            hm.put("device_id", deviceId.replace("\u0002", " "));
            hm.put("user_id",userId);
            hm.put("access_sn",accessNumber);
            return hm;
        }
    }
}
