/*
 * Stand-in server paths: see StandInServer. Stands in for the SDK gateway calls made at start and
 * init: the update check (VERSION, http://{t|y}gateway.platform.example), the game's server list
 * (SERVERLIST), the account module's
 * online config (CONFIG, http://{t|y}gateway.sdkvendor.example: float-window and real-name switch
 * settings) and the third-party IP look-up (http://pv.sohu.com/cityjson). Gateway calls must carry
 * the sign the SDK computes (middle 16 hex digits of MD5(appKey + appSecret + content), content
 * being the unencoded query of a GET or the body of a POST unless the path says otherwise, key and secret from
 * src/main/assets/CYPlatform.json); a bad sign is refused, and so is every gateway call while a
 * test has set refusal. Every gateway path, these and the other areas', is added through route(),
 * which checks both; a refusal is the 400 ErrorResult body, and is printed.
 */
package standin;

import standin.StandInServer.Handler;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Gateway {

    public static final String VERSION = "/gateway/cyou/version/getNewVersion.json";
    public static final String SERVERLIST = "/gateway/cyou/serverlist/query.json";
    public static final String CONFIG = "/gateway/cyou/sys/maintainmap/getValuesByKeys.json";
    /** The version the update check offers, and its package (Files). */
    public static final String NEW_VERSION = "2.0.1";
    public static final String DOWNLOAD_URL = "http://gateway.platform.example" + Files.APK;

    /** The update level offered: 0 none, 1 optional, 2 forced. */
    public static volatile int updateLevel = 0;
    /** When set, every gateway call is refused with this message. */
    public static volatile String refusal;
    /** The game's servers SERVERLIST lists: id → name. */
    public static final Map<Integer, String> SERVERS = new LinkedHashMap<>();
    /** The online config, key → value, as CONFIG serves it. */
    public static final Map<String, String> SETTINGS = new LinkedHashMap<>();

    static {
        SERVERS.put(1, "一区 天命");
        SERVERS.put(2, "二区 星辰");
        SETTINGS.put("KEY_ONLINECONFIG_BYTYPE", "centre=YES&BBS=NO&kefu=YES&gift=NO&capture=NO&gameshare=NO&voucher=YES"
                + "&touristslogin=YES&cyoulogin=YES&djlogin=YES&changyoulogin=YES&qqlogin=YES&wechatlogin=YES");
        JSONObject channels = new JSONObject();
        try {
            for (String type : new String[]{"ixraro", "cyou", "daojian", "tourist", "qq", "wechat"}) {
                channels.put(type, new JSONObject().put("authState", 2).put("bindPhone", type.equals("qq") || type.equals("wechat") ? 1 : 2));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SETTINGS.put("sdk_channel_params", channels.toString());
    }

    private static JSONObject platform;

    static void register() {
        route(VERSION, req -> {
            JSONArray keyValues = new JSONArray();
            for (String key : req.param("keys").split(",")) {
                if (key.equals("cmbi_switch")) {
                    keyValues.put(new JSONObject().put("key", key).put("value", "true"));
                }
            }
            int level = updateLevel;
            return Reply.ok(new JSONObject().put("download_url", level == 0 ? "" : DOWNLOAD_URL).put("update_level", level)
                    .put("app_new_version", level == 0 ? req.param("app_version") : NEW_VERSION)
                    .put("update_title", level == 0 ? "" : "新版本 " + NEW_VERSION)
                    .put("update_description", level == 0 ? "" : "修复若干问题")
                    .put("package_size", level == 0 ? 0 : Files.APK_SIZE / 1024).put("key_values", keyValues));
        });
        route(SERVERLIST, req -> {
            JSONArray servers = new JSONArray();
            for (Map.Entry<Integer, String> e : SERVERS.entrySet()) {
                servers.put(new JSONObject().put("server_id", e.getKey()).put("server_name", e.getValue()));
            }
            return Reply.ok(new JSONObject().put("status", 1).put("app_version", req.param("app_version"))
                    .put("time", req.param("time")).put("servers", servers));
        });
        route(CONFIG, req -> {
            JSONArray values = new JSONArray();
            for (String key : req.param("keys").split(",")) {
                if (SETTINGS.containsKey(key)) {
                    values.put(new JSONObject().put("key", key).put("value", SETTINGS.get(key)));
                }
            }
            return Reply.ok(values);
        });
        StandInServer.route("/cityjson", req -> {
            InetAddress address = InetAddress.getByName(req.remote);
            boolean local = address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress();
            JSONObject city = new JSONObject().put("cip", req.remote).put("cid", local ? "00" : "CN")
                    .put("cname", local ? "局域网" : "中国");
            return new Reply(200, "application/javascript;charset=UTF-8",
                    ("var returnCitySN = " + city + ";").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** What a request's sign covers. */
    interface Content {
        String of(Req req) throws Exception;
    }

    /** A gateway path: refused while refusal is set or without the right sign, else the handler's answer. */
    static void route(String path, Handler handler) {
        route(path, Gateway::content, handler);
    }

    /** A gateway path whose sign covers the given content (not the usual query or body). */
    static void route(String path, Content content, Handler handler) {
        StandInServer.route(path, req -> {
            String refused = refusal;
            if (refused != null) {
                return no("503", refused);
            }
            return signed(req, content.of(req)) ? handler.handle(req) : no("401", "sign error");
        });
    }

    /** A refusal (the 400 ErrorResult body), printed. */
    static Reply no(String code, String message) {
        StandInServer.log("refused " + code + ": " + message);
        return Reply.refused(code, message);
    }

    /** Whether the request's sign header is the one the SDK computes for it. */
    public static boolean signed(Req req) throws Exception {
        return signed(req, content(req));
    }

    /** Whether the request's sign header is the one the SDK computes for that content. */
    public static boolean signed(Req req, String content) throws Exception {
        JSONObject keys = platform();
        return md5(keys.getString("appKey") + keys.getString("appSecret") + content).substring(8, 24).equals(req.header("sign"));
    }

    /** What the SDK signs: the unencoded query of a GET, the body of a POST. */
    private static String content(Req req) {
        if (!"GET".equals(req.method)) {
            return req.text();
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return content.toString();
    }

    /** src/main/assets/CYPlatform.json, the app's platform settings (appKey, appSecret, channelId). */
    static synchronized JSONObject platform() throws Exception {
        if (platform == null) {
            platform = new JSONObject(new String(java.nio.file.Files.readAllBytes(Paths.get("src/main/assets/CYPlatform.json")), StandardCharsets.UTF_8));
        }
        return platform;
    }

    /** The MD5 of the text's UTF-8 bytes, as 32 hex digits. */
    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    private Gateway() {
    }
}
