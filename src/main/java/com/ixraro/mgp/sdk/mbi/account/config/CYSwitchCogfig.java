/*
 * Decides which real-name or phone-binding step a user needs before login or payment, and reports
 * one of the CONFIG_CODE values to an OnSdkConfigListener. init fetches a configuration string and
 * stores it in SharedPreferences. getShowState reads that entry, parses per-account authState and
 * bindPhone pairs (falling back to defaults), and joins the caller's pair into a two-digit code.
 * Unless the code is "00", a token request by user id and device id follows, and checkSwitchState
 * maps the returned user-state letter, the code and the login-or-payment flag to the result. The
 * stored preference entry is the only state shared between calls.
 */
package com.ixraro.mgp.sdk.mbi.account.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.bean.SwitchConfig;
import com.ixraro.mgp.sdk.mbi.account.bean.SwitchConfigState;
import com.ixraro.mgp.sdk.mbi.account.bean.TokenInfo;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkConfigListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CYSwitchCogfig {

    /**
     * init writes the raw configuration JSON under this file and key, and getConfigParam reads it
     * back. Both must use the same pair.
     */
    private final String CONFIGSP_NAME = "cy_switch_config";
    private final String CONFIGSP_KEY = "sdk_channel_params";
    private final String CONFIG_QQ_NAME = "qq";
    private final String CONFIG_WECHAT_NAME = "wechat";
    private final String CONFIG_IXRARO_NAME = "ixraro";
    private final String CONFIG_CYOU_NAME = "cyou";
    private final String CONFIG_DAOJIAN_NAME = "daojian";
    private final String CONFIG_TOURIST_NAME = "tourist";
    /**
     * These are field names inside each per-account JSON object. They are read with optInt, so a
     * missing field yields 0.
     */
    private final String CONFIG_AUTHSTATE = "authState";
    private final String CONFIG_BINDPHONE = "bindPhone";
    //00 关闭实名 11 不强制绑定 + 登录认证 12 不强制绑定 + 充值认证 21 强制绑定+登录认证 22 强制绑定+充值认证 10 不强制绑定
    //20 强制绑定 01登录认证 02 充值认证
    private final String CONFIG_SWITCH_OFF = "00";
    /**
     * Codes are compared as strings built by concatenating bindPhone then authState. For example,
     * bindPhone 2 and authState 1 give "21". A value with more than one digit produces a longer
     * string that matches none of these.
     */
    private final String CONFIG_SWITCH_ON_NOFORCE_LOGINAUTHBIND = "11";
    private final String CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND = "12";
    private final String CONFIG_SWITCH_ON_FORCE_LOGINAUTHBIND = "21";
    private final String CONFIG_SWITCH_ON_FORCE_PAYAUTHBIND = "22";
    private final String CONFIG_SWITCH_ON_NOFORCEBIND = "10";
    private final String CONFIG_SWITCH_ON_FORCEBIND = "20";
    private final String CONFIG_SWITCH_ON_LOGINAUTH = "01";
    private final String CONFIG_SWITCH_ON_PAYAUTH = "02";
    /**
     * The eager singleton returned by getInstance. The instance holds only constants, so an
     * instance made with the public constructor behaves the same and shares the same stored
     * preference entry.
     */
    private static final CYSwitchCogfig CYSWITCH_COGFIG = new CYSwitchCogfig();
    /**
     * Results passed to onConfigResult. CONFIG_CODE_1 and CONFIG_CODE_2 are also reused as the
     * numeric authState and bindPhone defaults.
     */
    public static final int CONFIG_CODE_0 = 0;
    public static final int CONFIG_CODE_1 = 1;
    public static final int CONFIG_CODE_2 = 2;
    public static final int CONFIG_CODE_3 = 3;
    public static final int CONFIG_CODE_4 = 4;

    public CYSwitchCogfig() {

    }

    public static CYSwitchCogfig getInstance() {
        return CYSWITCH_COGFIG;
    }

    /**
     * @param activity 请求网络的ACTIVITY
     * @describe 初始化开关 -- 用户调用
     */
    public void init(final Activity activity) {
        // Only onSuccess writes the stored entry. A failure leaves any previously stored string in
        // place, and getShowState keeps using that string or the defaults. An empty response is
        // saved as "", which getConfigParam treats as absent.
        CyNetwork.getInstance().requestCYSwitchConfig(new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String res) {
                CYLog.d("config init end");
                SharedPreferencesUtils.save(activity, CONFIGSP_NAME, CONFIGSP_KEY, TextUtils.isEmpty(res) ? "" : res);
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * @param context 上下文
     * @return 开关JAVA对象
     * @describe 获取开关json字符串并转换为JAVA对象
     */
    private SwitchConfig getConfigParam(final Context context) {
        // The stored value is cast to String and defaults to "" when nothing has been saved yet.
        String res = (String) SharedPreferencesUtils.get(context, CONFIGSP_NAME, CONFIGSP_KEY, "");
        SwitchConfig sc = null;
        // Besides an empty value, the literal text "null" is also treated as no configuration.
        if (!TextUtils.isEmpty(res) && !res.equals("null")) {
            sc = configToJson(res);
        }
        // sc is null when JSON parsing failed, so a malformed string replaces the whole
        // configuration with defaults rather than keeping part of it.
        if (sc == null) {
            CYLog.d("config use default");
            sc = configDefault();
        }
        return sc;
    }

    /**
     * @param configParams 开关json字符串
     * @return switch java对象
     * @describe 格式化json串
     */
    private SwitchConfig configToJson(final String configParams) {
        SwitchConfig sc = new SwitchConfig();
        try {
            // Only a top-level parse error aborts. Account keys that are missing or not objects
            // are handled per key below, so a partial string mixes server and default values. For
            // example, {"qq":{"authState":1,"bindPhone":2}} sets qq to 1/2 while every other
            // account defaults to 2/2.
            JSONObject obj = new JSONObject(configParams);
            sc.setIxraro(setSwitchConfigState(obj, CONFIG_IXRARO_NAME));
            sc.setCyou(setSwitchConfigState(obj, CONFIG_CYOU_NAME));
            sc.setDaojian(setSwitchConfigState(obj, CONFIG_DAOJIAN_NAME));
            sc.setQq(setSwitchConfigState(obj, CONFIG_QQ_NAME));
            sc.setTourist(setSwitchConfigState(obj, CONFIG_TOURIST_NAME));
            sc.setWechat(setSwitchConfigState(obj, CONFIG_WECHAT_NAME));
        } catch (JSONException e) {
            e.printStackTrace();
            CYLog.d("config tojson exception");
            return null;
        }
        return sc;
    }

    /**
     * @param sourceObj 所有配置
     * @param key       配置key
     * @return 配置对应的java对象
     * @describe 取某个配置对应的java对象
     */
    private SwitchConfigState setSwitchConfigState(final JSONObject sourceObj, final String key) {
        // optJSONObject returns null both when the key is absent and when its value is not a JSON
        // object.
        JSONObject temp = sourceObj.optJSONObject(key);
        SwitchConfigState s;
        if (temp != null) {
            // A present but empty object gives 0 for both fields, which produces "00" (the off
            // code). An absent key instead gets the defaults below.
            s = setDefaultState(temp.optInt(CONFIG_AUTHSTATE), temp.optInt(CONFIG_BINDPHONE));
        } else {
            CYLog.d("config use key default");
            // These per-key defaults match configDefault. "qq" and "wechat" get bindPhone 1 with
            // authState 2, which gives code "12". Every other key gets 2 and 2, which gives "22".
            if (key.equals(CONFIG_QQ_NAME) || key.equals(CONFIG_WECHAT_NAME)) {
                s = setDefaultState(CONFIG_CODE_2, CONFIG_CODE_1);
            } else {
                s = setDefaultState(CONFIG_CODE_2, CONFIG_CODE_2);
            }
        }
        return s;
    }

    /**
     * @return 默认开关配置
     * @describe 构造默认的开关配置，防止获取不到开关配置不执行任何操作 -- 默认强制绑定+充值认证，qq和weixin默认非强制绑定+充值认证
     */
    private SwitchConfig configDefault() {
        SwitchConfig sc = new SwitchConfig();
        sc.setIxraro(setDefaultState(CONFIG_CODE_2, CONFIG_CODE_2));
        sc.setCyou(setDefaultState(CONFIG_CODE_2, CONFIG_CODE_2));
        sc.setDaojian(setDefaultState(CONFIG_CODE_2, CONFIG_CODE_2));
        sc.setTourist(setDefaultState(CONFIG_CODE_2, CONFIG_CODE_2));
        sc.setQq(setDefaultState(CONFIG_CODE_2, CONFIG_CODE_1));
        sc.setWechat(setDefaultState(CONFIG_CODE_2, CONFIG_CODE_1));
        return sc;
    }

    /**
     * @param authState 实名配置项
     * @param bindPhone 绑定项
     * @return 配置FOR的对象
     * @describe 构造开关配置对象
     */
    private SwitchConfigState setDefaultState(final int authState, final int bindPhone) {
        // Despite its name, this builds the state for both parsed server values and defaults.
        SwitchConfigState scs_default = new SwitchConfigState();
        scs_default.setAuthState(authState);
        scs_default.setBindPhone(bindPhone);
        return scs_default;
    }

    /**
     * @param context         上下文（方便获取sp）
     * @param type            帐号类型
     * @param userid          用户在MBI的userid
     * @param loginOrPayState 是登录还是充值
     * @describe 是否可以继续向下执行操作 外部调用
     */
    public void getShowState(final Context context, String type, final String userid, final boolean loginOrPayState, final OnSdkConfigListener sdkConfigListener) {
        // type must be non-null, because startsWith is called on it. Prefixes are tested in order
        // and the first match wins. An unmatched type uses "12", the same code as the "qq"
        // default. For example, a type starting with "TYPE:E" reads the cyou entry. With bindPhone
        // 2 and authState 1 the code is "21".
        String realName_bindPhone;
        CYLog.d("config islogin = " + loginOrPayState);
        SwitchConfig config = getConfigParam(context);

        if (type.startsWith("TYPE:E")) {
            realName_bindPhone = "" + config.getCyou().getBindPhone() + config.getCyou().getAuthState();
        } else if (type.startsWith("TYPE:A")) {
            realName_bindPhone = "" + config.getIxraro().getBindPhone() + config.getIxraro().getAuthState();
        } else if (type.startsWith("TYPE:D")) {
            realName_bindPhone = "" + config.getDaojian().getBindPhone() + config.getDaojian().getAuthState();
        } else if (type.startsWith("TYPE:Q")) {
            realName_bindPhone = "" + config.getQq().getBindPhone() + config.getQq().getAuthState();
        } else if (type.startsWith("TYPE:W")) {
            realName_bindPhone = "" + config.getWechat().getBindPhone() + config.getWechat().getAuthState();
        } else if (type.startsWith("TYPE:T")) {
            realName_bindPhone = "" + config.getTourist().getBindPhone() + config.getTourist().getAuthState();
        } else {
            CYLog.d("config default account no found!!!(default 12)");
            realName_bindPhone = CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND;
        }

        // Only "00" returns CONFIG_CODE_0 without a network call. Any other string, including one
        // checkSwitchState does not list, goes on to the token request.
        if (realName_bindPhone.equals(CONFIG_SWITCH_OFF)) {
            sdkConfigListener.onConfigResult(CONFIG_CODE_0);
        } else {
            requestTokenInfo(context, userid, loginOrPayState, sdkConfigListener, realName_bindPhone);
        }
    }

    /**
     * @param context             上下文，用于获取deviceid
     * @param userid              方便获取对应的TOKEN
     * @param onSdkConfigListener 该接口返回实名绑定对应状态
     * @describe 特殊操作，通过userid和deviceid获取对应的token信息
     */
    private void requestTokenInfo(Context context, final String userid, final boolean isLogin, final OnSdkConfigListener onSdkConfigListener, final String switch_params) {
        // The device id is read again here from the context rather than taken from CYConfig.
        String deviceId = SystemUtils.getDeviceId(context);
        CyNetwork.getInstance().requestCYTokenInfo(userid, deviceId, new CyNetwork.OnRequestListener<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo res) {
                checkSwitchState(res, switch_params, isLogin, onSdkConfigListener);
            }

            @Override
            public void onFailed(String error) {
                // A failed token request passes null, which checkSwitchState turns into
                // CONFIG_CODE_0, the same result as the "00" code.
                checkSwitchState(null, switch_params, isLogin, onSdkConfigListener);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * @param ti                  TOKEN信息
     * @param cySwitch            开关配置
     * @param isLogin             是否是登录
     * @param onSdkConfigListener 回调设置状态
     * @describe 真正的实名绑定逻辑
     */
    private void checkSwitchState(final TokenInfo ti, final String cySwitch, boolean isLogin, final OnSdkConfigListener onSdkConfigListener) {
        // The result depends on the user-state letter from TokenInfo.getRes (null is treated as
        // ""), on isLogin and on cySwitch. If the letter is not A to D, or the code is not listed
        // in its branch, no branch calls the listener and the caller gets no result.
        CYLog.d("cySwitch=" + cySwitch);
        if (ti == null) {
            onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
            return;
        }
        String userState = ti.getRes() == null ? "" : ti.getRes();
        // State "D" gives CONFIG_CODE_0 regardless of the code or the operation.
        if (userState.equals("D")) {//未登录状态
            onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
        } else if (userState.equals("A")) {//已完成实名认证，已绑定手机
            // Login with state "A": "11" and "21" give 4, "01" gives 3, "10" and "12" give 1, "20"
            // and "22" give 2, and "02" gives 0.
            if (isLogin) {//登录
                if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_LOGINAUTHBIND)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_4);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_LOGINAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_3);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_1);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_FORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_PAYAUTHBIND)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_2);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_PAYAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
                }
            } else {//充值
                // Payment with state "A": the codes without a payment-auth digit ("11", "21",
                // "10", "20", "01") give 0, "12" and "22" give 4, and "02" gives 3.
                if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_LOGINAUTHBIND) ||
                        cySwitch.equals(CONFIG_SWITCH_ON_NOFORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_LOGINAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_PAYAUTHBIND)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_4);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_PAYAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_3);
                }
            }
        } else if (userState.equals("B")) {//已完成实名认证，未绑定手机
            // State "B" on payment always gives CONFIG_CODE_0, whatever the code.
            if (!isLogin) {//充值
                onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
            } else {//登录
                // Login with state "B": the first digit decides. Codes starting with 1 give 1,
                // codes starting with 2 give 2, and "01" and "02" give 0.
                if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_NOFORCEBIND)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_1);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_FORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCEBIND)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_2);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_LOGINAUTH) || cySwitch.equals(CONFIG_SWITCH_ON_PAYAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
                }
            }
        } else if (userState.equals("C")) {//未完成实名认证，已绑定手机
            if (isLogin) {//登录
                // Login with state "C": codes whose second digit is 1 ("11", "21", "01") give 3,
                // and the other listed codes give 0.
                if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_LOGINAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_3);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_NOFORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_PAYAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
                }
            } else {
                // Payment with state "C": codes whose second digit is 2 ("12", "22", "02") give 3,
                // and the remaining listed codes give 0.
                if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_LOGINAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_NOFORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCEBIND) || cySwitch.equals(CONFIG_SWITCH_ON_LOGINAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_0);
                } else if (cySwitch.equals(CONFIG_SWITCH_ON_NOFORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_FORCE_PAYAUTHBIND) || cySwitch.equals(CONFIG_SWITCH_ON_PAYAUTH)) {
                    onSdkConfigListener.onConfigResult(CONFIG_CODE_3);
                }
            }
        }
    }
}
