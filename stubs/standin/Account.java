/*
 * Stand-in server paths: see StandInServer. Stands in for the gateway's account calls
 * (http://{t|y}gateway.sdkvendor.example/gateway/cyou/..., the paths CyNetwork names) and the
 * account's voucher pages (http://{t|y}vouchers.sdkvendor.example/user/{valid|invalid}/page). Every
 * call must carry the gateway's sign (Gateway.signed) and is refused while Gateway.refusal is set;
 * a refusal is the 400 ErrorResult body, and is printed.
 * - Accounts: the SMS login registers a number's account (橙游, cn = the number) at its first login,
 *   the tourist login one account per device, autoCreateCn.json an account with a made password
 *   (sent DES-encrypted, as the SDK decrypts it). Accounts made outside the app (the vendor's other
 *   systems: 畅游 type 1, 刀剑 type 8; 橙游 accounts with a password) are given by seed(), or for the
 *   run by the environment variable STANDIN_ACCOUNT. Passwords arrive DES-encrypted and are
 *   checked; an unknown account, a wrong password or a wrong code is refused.
 * - SMS and voice codes are issued per number, printed, and serve once. A code is a hash of the
 *   number and of how many codes it was sent, so a run's script can know it.
 * - After three failed password logins of a name, queryvalidate.json asks for the image code
 *   (21016); code.json issues one (printed, and drawn in the PNG) and the next login must carry it.
 * - Each login issues a token; tokeninfo.json knows it, and its res says what the account lacks,
 *   as CYSwitchCogfig reads it: A real name and phone, B the phone, C the real name, D nothing.
 * - Once activation codes are given (seed "code:X"), an account that has used none needs one.
 * - Vouchers given by seed are listed on the voucher pages: valid, or used/expired.
 * - The real-name query (/gateway/cyou/user/culture/cy/get.json, the game's otherVerify) answers
 *   success for a user whose real name is filled, and refuses one with none or an unknown user.
 * - QQ and WeChat sign-ins can't be checked with Tencent here: refused.
 * Accounts are kept in target/standin-account.json across runs, as the server keeps them.
 * seed() / STANDIN_ACCOUNT: entries split by spaces: cyou|ixraro|daojian:<account>:<password>,
 * code:<activation code>, voucher:<account>:<value>:valid|used|expired, and the real-name switch
 * (Gateway's sdk_channel_params) switch:<cyou|tourist|...>:<authState>:<bindPhone>, and the float
 * ball's menu (Gateway's KEY_ONLINECONFIG_BYTYPE) float:<key>=<value>, e.g. float:BBS=YES.
 */
package standin;

import com.ixraro.mgp.sdk.security.crypto.DesCipher;

import standin.StandInServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static standin.Gateway.no;

public final class Account {

    private static final String P = "/gateway/cyou/orangelo/account/";
    private static final File FILE = new File("target/standin-account.json");
    /** uid, kind (E 橙游, A 畅游, D 刀剑, T tourist), cn, password, phone, device, name, idcard, activated, token. */
    private static final List<JSONObject> ACCOUNTS = new ArrayList<>();
    /** The code last sent to each number, and how many codes each number was sent. */
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, Integer> SENT = new HashMap<>();
    /** Failed password logins, and the image code issued, per account name. */
    private static final Map<String, Integer> FAILED = new HashMap<>();
    private static final Map<String, String> IMAGE_CODES = new HashMap<>();
    private static final Set<String> ACTIVATION_CODES = new HashSet<>();
    private static boolean activation;
    /** {account, value, valid|used|expired} */
    private static final List<String[]> VOUCHERS = new ArrayList<>();

    interface Answer {
        Reply get(JSONObject body) throws Exception;
    }

    static void register() {
        try {
            JSONArray saved = new JSONArray(FILE.exists() ? new String(Files.readAllBytes(FILE.toPath()), StandardCharsets.UTF_8) : "[]");
            for (int i = 0; i < saved.length(); i++) {
                ACCOUNTS.add(saved.getJSONObject(i));
            }
            seed(System.getenv("STANDIN_ACCOUNT"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in accounts can't load", e);
        }
        on(P + "phone/verifycode.json", b -> send(b, "SMS"));
        on(P + "phone/fillphoneverifycode.json", b -> send(b, "SMS"));
        on(P + "phone/voicecode.json", b -> send(b, "voice"));
        on(P + "phone/mlogin.json", b -> {
            String phone = b.optString("telephone");
            if (!code(phone, b.optString("verifycode"))) {
                return no("21003", "验证码错误");
            }
            JSONObject acc = find("E", "phone", phone);
            return login(acc != null ? acc : create("E", phone).put("phone", phone));
        });
        on(P + "phone/tologin.json", b -> {
            JSONObject acc = named("E", b.optString("telephone"));
            return Reply.ok(new JSONObject().put("code", acc == null ? 0 : acc.has("password") ? 2 : 1));
        });
        on(P + "queryvalidate.json", b -> FAILED.getOrDefault(b.optString("account"), 0) >= 3
                ? no("21016", "请输入图形验证码") : Reply.ok(new JSONObject().put("status", 1)));
        on("/gateway/cyou/account/image/code.json", b -> {
            String name = b.optString("account");
            String code = Integer.toString(36 * 36 * 36 + new Random((name + "#" + FAILED.get(name)).hashCode()).nextInt(35 * 36 * 36 * 36), 36);
            IMAGE_CODES.put(name, code);
            StandInServer.log("image code for " + name + ": " + code);
            return Reply.png(code, 120, 40, Color.WHITE, Color.BLUE, new Font(Font.MONOSPACED, Font.BOLD, 26), 24, 30);
        });
        on(P + "phone/newlogin.json", b -> password(b, "E"));
        on(P + "phone/cyoulogin.json", b -> password(b, b.optInt("type") == 1 ? "A" : "D"));
        on(P + "phone/guestlogin.json", b -> {
            JSONObject acc = find("T", "device", b.optString("device_id"));
            if (acc == null) {
                acc = create("T", null).put("device", b.optString("device_id"));
                acc.put("cn", "游客" + acc.getString("uid"));
            }
            return login(acc);
        });
        on(P + "autoCreateCn.json", b -> {
            JSONObject acc = create("E", null);
            acc.put("cn", "cy" + acc.getString("uid")).put("password", UUID.randomUUID().toString().substring(0, 8));
            StandInServer.log("registered " + acc.getString("cn") + " with password " + acc.getString("password"));
            return Reply.ok(new JSONObject().put("cn", acc.getString("cn"))
                    .put("password", new DesCipher().encryptToHex(acc.getString("password"))));
        });
        on(P + "phone/tokeninfo.json", b -> {
            JSONObject acc = find(null, "token", b.optString("token"));
            if (acc == null) {
                return no("21020", "登录已失效，请重新登录");
            }
            return Reply.ok(new JSONObject().put("res", acc.has("idcard") ? (acc.has("phone") ? "D" : "B") : (acc.has("phone") ? "C" : "A")));
        });
        on(P + "phone/realnamestatus.json", b -> user(b, acc -> Reply.ok(new JSONObject().put("code", acc.has("idcard") ? 1 : 0))));
        on(P + "phone/fillphone.json", b -> user(b, acc -> fill(b, acc, true)));
        on(P + "phone/fillrealnamephone.json", b -> user(b, acc -> fill(b, acc, true)));
        on(P + "phone/fillrealname.json", b -> user(b, acc -> fill(b, acc, false)));
        on("/gateway/cyou/user/activate/verify.json", b -> user(b, acc -> Reply.ok(new JSONObject()
                .put("activate_status", activation && !acc.optBoolean("activated") ? -1 : 1))));
        on("/gateway/cyou/user/activate/use.json", b -> user(b, acc -> {
            if (!ACTIVATION_CODES.remove(b.optString("code"))) {
                return no("21030", "激活码无效");
            }
            acc.put("activated", true);
            return Reply.ok(new JSONObject().put("status", 1));
        }));
        on("/gateway/cyou/user/culture/cy/get.json", b -> user(b, acc -> acc.has("idcard")
                ? Reply.ok(new JSONObject().put("state", 1).put("message", "已实名")) : no("21022", "未实名认证")));
        on(P + "phone/qq.json", b -> no("21050", "QQ授权无法在此校验"));
        on(P + "phone/weixin.json", b -> no("21050", "微信授权码无法在此校验"));
        on("/user/valid/page", b -> vouchers(b, true));
        on("/user/invalid/page", b -> vouchers(b, false));
    }

    /** Forgets every account, code and voucher (the tests' fresh server). */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        CODES.clear();
        SENT.clear();
        FAILED.clear();
        IMAGE_CODES.clear();
        ACTIVATION_CODES.clear();
        activation = false;
        VOUCHERS.clear();
        FILE.delete();
    }

    /** Gives the stand-in what was made outside the app (format at the top). */
    public static synchronized void seed(String entries) throws Exception {
        for (String entry : entries == null ? new String[0] : entries.trim().split("\\s+")) {
            String[] f = entry.split(":");
            if (f[0].equals("code")) {
                ACTIVATION_CODES.add(f[1]);
                activation = true;
            } else if (f[0].equals("switch")) {
                JSONObject config = new JSONObject(Gateway.SETTINGS.get("sdk_channel_params"));
                config.put(f[1], new JSONObject().put("authState", Integer.parseInt(f[2])).put("bindPhone", Integer.parseInt(f[3])));
                Gateway.SETTINGS.put("sdk_channel_params", config.toString());
            } else if (f[0].equals("float")) {
                Gateway.SETTINGS.put("KEY_ONLINECONFIG_BYTYPE", Gateway.SETTINGS.get("KEY_ONLINECONFIG_BYTYPE") + "&" + f[1]);
            } else if (f[0].equals("voucher")) {
                VOUCHERS.add(new String[]{f[1], f[2], f[3]});
            } else if (f.length == 3) {
                String kind = f[0].equals("ixraro") ? "A" : f[0].equals("daojian") ? "D" : "E";
                if (find(kind, "cn", f[1]) == null) {
                    create(kind, f[1]).put("password", f[2]);
                }
            }
        }
        save();
    }

    /** The code last sent to a number (null when none waits). */
    public static synchronized String code(String phone) {
        return CODES.get(phone);
    }

    /** The image code last issued for an account name. */
    public static synchronized String imageCode(String name) {
        return IMAGE_CODES.get(name);
    }

    /** A gateway path (Gateway.route): the answer to its JSON body, then the accounts saved. */
    private static void on(String path, Answer answer) {
        Gateway.route(path, req -> {
            synchronized (Account.class) {
                Reply reply = answer.get(new JSONObject(req.text()));
                save();
                return reply;
            }
        });
    }

    private static void save() throws Exception {
        FILE.getParentFile().mkdirs();
        Files.write(FILE.toPath(), new JSONArray(ACCOUNTS).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject find(String kind, String key, String value) throws Exception {
        for (JSONObject acc : ACCOUNTS) {
            if ((kind == null || kind.equals(acc.getString("kind"))) && value.equals(acc.optString(key, null))) {
                return acc;
            }
        }
        return null;
    }

    /** The account of that name, or of that bound phone. */
    private static JSONObject named(String kind, String name) throws Exception {
        JSONObject acc = find(kind, "cn", name);
        return acc != null ? acc : find(kind, "phone", name);
    }

    private static JSONObject create(String kind, String cn) throws Exception {
        JSONObject acc = new JSONObject().put("uid", String.valueOf(100001 + ACCOUNTS.size())).put("kind", kind).put("cn", cn);
        ACCOUNTS.add(acc);
        return acc;
    }

    private static Reply login(JSONObject acc) throws Exception {
        acc.put("token", UUID.randomUUID().toString().replace("-", ""));
        return Reply.ok(new JSONObject().put("uid", acc.getString("uid")).put("token", acc.getString("token")).put("cn", acc.getString("cn")));
    }

    private static Reply send(JSONObject b, String how) throws Exception {
        String phone = b.optString("telephone");
        int n = SENT.merge(phone, 1, Integer::sum);
        CODES.put(phone, String.format("%06d", new Random((phone + "#" + n).hashCode()).nextInt(1000000)));
        StandInServer.log(how + " code for " + phone + ": " + CODES.get(phone));
        return Reply.ok(new JSONObject().put("status", 1).put("message", "验证码已发送"));
    }

    /** Whether the code is the one sent to the number; it serves once. */
    private static boolean code(String phone, String code) {
        return code.equals(CODES.get(phone)) && CODES.remove(phone) != null;
    }

    private static Reply password(JSONObject b, String kind) throws Exception {
        String name = b.optString("account");
        int failed = FAILED.getOrDefault(name, 0);
        if (failed >= 3 && !b.optString("imagecode").equalsIgnoreCase(IMAGE_CODES.remove(name))) {
            return no("21016", "图形验证码错误");
        }
        JSONObject acc = named(kind, name);
        if (acc == null || !new DesCipher().decryptFromHex(b.optString("password")).equals(acc.optString("password", null))) {
            FAILED.put(name, failed + 1);
            return no("21001", "账号或密码错误");
        }
        FAILED.remove(name);
        return login(acc);
    }

    interface UserAnswer {
        Reply get(JSONObject acc) throws Exception;
    }

    private static Reply user(JSONObject b, UserAnswer answer) throws Exception {
        JSONObject acc = find(null, "uid", b.optString("user_id"));
        return acc == null ? no("21021", "用户不存在") : answer.get(acc);
    }

    /** Binds the phone (with the code sent to it) and/or fills in the real name, as the body carries them. */
    private static Reply fill(JSONObject b, JSONObject acc, boolean phone) throws Exception {
        if (phone) {
            String tel = b.optString("telephone");
            JSONObject other = find(null, "phone", tel);
            if (other != null && other != acc) {
                return no("21040", "该手机号已绑定其他账号");
            }
            if (!code(tel, b.optString("verifycode"))) {
                return no("21003", "验证码错误");
            }
            acc.put("phone", tel);
        }
        if (b.has("cerNum")) {
            acc.put("name", b.optString("sn")).put("idcard", b.optString("cerNum"));
        }
        return Reply.ok(new JSONObject().put("status", 1).put("message", "提交成功"));
    }

    private static Reply vouchers(JSONObject b, boolean valid) throws Exception {
        JSONObject acc = find(null, "token", b.optString("token"));
        if (acc == null) {
            return no("21020", "登录已失效，请重新登录");
        }
        JSONArray all = new JSONArray();
        for (String[] v : VOUCHERS) {
            if (v[0].equals(acc.getString("cn")) && valid == v[2].equals("valid")) {
                all.put(new JSONObject().put("code", "V" + VOUCHERS.indexOf(v)).put("batchName", v[1] + "元代金券")
                        .put("value", Double.parseDouble(v[1])).put("valueTag", "抵扣").put("explain", "全部商品可用")
                        .put("description", v[2].equals("valid") ? "可用" : v[2].equals("used") ? "已使用" : "已过期")
                        .put("disabledType", v[2].equals("used") ? 1 : v[2].equals("expired") ? 2 : 0).put("aboutToTag", ""));
            }
        }
        int size = Math.max(1, b.optInt("pageSize"));
        int num = b.optInt("pageNum");
        int pages = Math.max(1, (all.length() + size - 1) / size);
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(all.length(), num * size); i++) {
            list.put(all.get(i));
        }
        return Reply.ok(new JSONObject().put("status", 1).put("message", "").put("data", new JSONObject().put("firstPage", num == 1)
                .put("lastPage", num >= pages).put("pages", pages).put("total", all.length()).put("list", list)));
    }

    private Account() {
    }
}
