/*
 * Static entry points that forward game requests to PlatformGame.game(), mostly passing their
 * arguments through unchanged. The second pay overload first builds a Goods object from loose
 * fields. callFunctionBaas first parses its JSON strings and flattens the params object into a
 * String map before delegating. The only shared state is the static result callback: setCallback
 * stores it and initSDK hands it to the game, so setCallback must run first. UnityActivity makes
 * that call in its onCreate.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "SameParameterValue"})
public class GameBridge {

    // Shared by all callers and null until setCallback runs; it is read only by initSDK, so a
    // later setCallback changes only what the next initSDK passes on.
    private static OnResultCallback callback;

    public static void setCallback(OnResultCallback cb) {
        callback = cb;
    }

    public static void initSDK() {
        // Passes the callback as it stands right now; if setCallback has not yet run, null is
        // passed.
        PlatformGame.game().initSDK(callback);
    }

    public static void login() {
        PlatformGame.game().login();
    }

    public static void tokenVerify(boolean isSucc, String uid, String uname, String token) {
        PlatformGame.game().tokenVerify(isSucc, uid, uname, token);
    }

    public static void enterServer(int serverId, String serverName) {
        PlatformGame.game().enterServer(serverId, serverName);
    }

    public static void gameStarted(String roleId, String roleName, int roleLv,
                                   String serverId, int vipLv, int rmb, long regTime) {
        PlatformGame.game().gameStarted(roleId, roleName, roleLv, serverId, vipLv, rmb, regTime);
    }

    public static void getHost() {
        PlatformGame.game().getHost();
    }

    public static void goodsData() {
        PlatformGame.game().goodsData();
    }

    public static void isAuthention() {
        PlatformGame.game().isAuthention();
    }

    public static void showBindingView() {
        PlatformGame.game().showBindingView();
    }

    public static void otherVerify(String appId) {
        PlatformGame.game().otherVerify(appId);
    }

    public static void roleCreate(String name, String id, int level, long gtime) {
        PlatformGame.game().roleCreate(name, id, level, gtime);
    }

    public static void roleUpgrade(int level) {
        PlatformGame.game().roleUpgrade(level);
    }

    public static void replaceOrder() {
        PlatformGame.game().replaceOrder();
    }

    public static boolean apiAvailable(int apiId) {
        return PlatformGame.game().apiAvailable(apiId);
    }

    public static void payHistory(int page, int num) {
        PlatformGame.game().payHistory(page, num);
    }

    public static void payHistoryView() {
        PlatformGame.game().payHistoryView();
    }

    public static void payWilful(String gname, double rmb, String gid, int gnum, int ptype) {
        PlatformGame.game().payWilful(gname, rmb, gid, gnum, ptype);
    }

    public static void pay(String goodsName, String serviceCode,
                           int goodsCount, int goodsSalesPrice) {
        PlatformGame.game().pay(goodsName, serviceCode, goodsCount, goodsSalesPrice);
    }

    public static void pay(String goodsName, int salesPrice, String serviceCode,
                           String goodsInfo, double marketPrice, String imgUrl,
                           String desc, String outOrderNo, int goodsCount,
                           int type, int chatSource) {
        // Sales price is an int and market price a double; icon, description, type and outOrderNo
        // (stored as the push info) are added through the chained setters below.
        Goods goods = new Goods(goodsName, salesPrice, serviceCode, goodsInfo, marketPrice);
        goods.setGoodsIcon(imgUrl).setGoodsDescribe(desc)
                .setPushInfo(outOrderNo).setType(type);
        // goodsCount and chatSource travel beside the Goods rather than inside it.
        PlatformGame.game().pay(goods, goodsCount, chatSource);
    }

    public static void exit() {
        PlatformGame.game().exit();
    }

    public static void logout() {
        PlatformGame.game().logout();
    }

    public static void switchUser() {
        PlatformGame.game().switchUser();
    }

    public static void userCenter() {
        PlatformGame.game().userCenter();
    }

    public static void serviceCenter() {
        PlatformGame.game().serviceCenter();
    }

    public static void gameEvent(String mark) {
        PlatformGame.game().gameEvent(mark);
    }

    public static void killGame() {
        PlatformGame.game().killGame();
    }

    public static void fps(int fps) {
        PlatformGame.game().fps(fps);
    }

    public static void showToast(String string) {
        PlatformGame.game().showToast(string);
    }

    public static void currencyReqMet(String tag, String methodName, String... argsInfo) {
        // Varargs arrive here as an array; a call with no extra arguments forwards an empty array.
        PlatformGame.game().currencyReqMet(tag, methodName, argsInfo);
    }

    public static void currencyReqMetJson(String tag, String methodName, String data) {
        PlatformGame.game().currencyReqMetJson(tag, methodName, data);
    }

    public static void channelExtend(String from, String map) {
        PlatformGame.game().channelExtend(from, map);
    }

    public static boolean pluginAvailable(String pluginClassName) {
        return PlatformGame.game().pluginAvailable(pluginClassName);
    }

    /**
     * 使用 baas 服务中的云函数接口，通过 baas 服务提供的服务器接口访问第三方服务，
     * 并将结果通过回调接口返回
     *
     * @param requestType
     *         请求方式
     * @param url
     *         请求 URL
     * @param usersName
     *         用户名
     * @param usingPreSettings
     *         是否使用预设配置
     * @param paramsJson
     *         数据参数  json格式字符串 例如：
     *         String params = "{\"param1\":\"参数内容1\",\"param2\":\"参数内容2\"}";
     * @param extraJson
     *         额外数据 json格式字符串 例如：
     *         String params = "{\"param1\":\"参数内容1\",\"param2\":\"参数内容2\"}";
     * @param isUsingToken
     *         是否使用 Token
     */
    public static void callFunctionBaas(int requestType, String url,
                                        String usersName, boolean usingPreSettings, String paramsJson,
                                        String extraJson, boolean isUsingToken) {
        PlatformLog.dd("Unity callFunctionBaas() -> start");
        try {
            // Stays null when paramsJson is null or empty, so the game receives null rather than
            // an empty map; extra below follows the same rule.
            Map<String, String> params = null;
            if (!TextUtils.isEmpty(paramsJson)) {
                JSONObject json = new JSONObject(paramsJson);
                // The stack holds the objects still to be flattened, and JsonToMap pops the top
                // one on entry; for example {"a":1,"b":{"c":true}} yields {a=1, c=true}, where c
                // loses its parent key b.
                Stack<JSONObject> stack = new Stack<>();
                stack.push(json);
                params = JsonToMap(stack, new HashMap<String, String>());
            }

            JSONObject extra = null;
            if (!TextUtils.isEmpty(extraJson)) {
                extra = new JSONObject(extraJson);
            }
            // Reached only when both JSON strings parse; otherwise the game call is skipped.
            PlatformGame.game().callFunctionBaas(requestType, url,
                    usersName, usingPreSettings, params, extra, isUsingToken);

            PlatformLog.dd("Unity callFunctionBaas() -> Complete");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 将 JSON 对象（含嵌套对象）的键值平铺到 map 中
    private static Map<String, String> JsonToMap(Stack<JSONObject> stack, Map<String, String> map)
            throws IOException, JSONException {
        // callFunctionBaas always passes a non-null stack, so this branch is never taken from
        // there.
        if (stack == null) {
            return null;
        }

        String keyType;
        // Each call pops exactly one object; nested objects are pushed and popped by the recursive
        // calls below.
        JSONObject jsonObject = stack.pop();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            keyType = (String) iterator.next();
            Object keyValue = jsonObject.get(keyType);
            // Nested objects are flattened by recursion into the same map, so their keys join the
            // top level; a key repeated at different depths keeps whichever value is written last
            // in iteration order.
            if (keyValue instanceof JSONObject) {
                stack.push((JSONObject) keyValue);
                JsonToMap(stack, map);
            } else {
                // Every other value, including numbers, booleans, arrays and JSONObject.NULL, is
                // stored as its String.valueOf text, so an array becomes its JSON text and a JSON
                // null becomes the string "null".
                map.put(keyType, String.valueOf(keyValue));
            }
        }
        // Returns the same map instance it was given, now holding the entries added by this call
        // and by every nested call.
        return map;
    }

    public static void permissionReRequest(String checkedPermission, String scope,
                                           String title, String message,
                                           boolean validate, String... groupPermissions) {
        PlatformGame.game().permissionReRequest(checkedPermission, scope,
                title, message, validate, groupPermissions);
    }

}
