/*
 * Stand-in server paths: see StandInServer. Stands in for the BAAS cloud service
 * (https://{t}baas.platform.example): the billing login (LOGIN), which turns a game login's
 * validateInfo into a BAAS token, and one cloud function (FUNCTION), which accepts only tokens
 * issued here for the same X-CY-AppId and echoes the call back.
 */
package standin;

import standin.StandInServer.Reply;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Baas {

    public static final String LOGIN = "/v1/login/billing";
    public static final String FUNCTION = "/v1/function/invoke";

    /** Token issued → the app id it was issued to. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static void register() {
        StandInServer.route(LOGIN, req -> {
            JSONObject body = new JSONObject(req.text());
            String appId = req.header("X-CY-AppId");
            String validateInfo = body.optString("validateInfo");
            String channelId = body.optString("channelId");
            if (appId.isEmpty() || validateInfo.isEmpty() || channelId.isEmpty()) {
                return Reply.ok(new JSONObject().put("code", 2001).put("message", "validateInfo, channelId and X-CY-AppId are required"));
            }
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appId + "|" + channelId + "|" + validateInfo).getBytes(StandardCharsets.UTF_8));
            String token = String.format("%064x", new BigInteger(1, digest));
            TOKENS.put(token, appId);
            StandInServer.log("BAAS token for app " + appId + ": " + token);
            return Reply.ok(new JSONObject().put("code", 1).put("message", "success")
                    .put("data", new JSONObject().put("token", token)));
        });
        StandInServer.route(FUNCTION, req -> {
            String appId = req.header("X-CY-AppId");
            if (!appId.equals(TOKENS.get(req.header("X-CY-Token")))) {
                return Reply.refused("2001", "X-CY-Token was not issued to this X-CY-AppId");
            }
            return Reply.ok(new JSONObject().put("code", 1).put("data", new JSONObject()
                    .put("method", req.method).put("appId", appId).put("query", new JSONObject(req.params))
                    .put("body", req.body.length == 0 ? null : new JSONObject(req.text()))));
        });
    }

    private Baas() {
    }
}
