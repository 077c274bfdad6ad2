/*
 * One message of a ticket conversation. It is built only through json2Entity, which reads type,
 * time and des from a JSON object string.
 */
package com.ixraro.mgp.sdk.mbi.cts.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单会话记录实体类
 */
public class SessionInfo {

    private String type;// PL 玩家，GM 客服
    private String time;// 时间
    private String des;// 内容

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getDes() {
        return des;
    }

    /**
     * json转换为实体类
     * @throws JSONException 缺少字段或格式错误时抛出
     */
    public static SessionInfo json2Entity(String session_info) throws JSONException {
        SessionInfo sessionInfo = new SessionInfo();
        JSONObject obj = new JSONObject(session_info);
        // getString throws JSONException when a key is missing, so a record that lacks any of the
        // three fields yields no object.
        sessionInfo.type = obj.getString("type");
        sessionInfo.time = obj.getString("time");
        sessionInfo.des = obj.getString("des");
        return sessionInfo;
    }
}
