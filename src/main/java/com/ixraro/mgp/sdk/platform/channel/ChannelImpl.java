/*
 * Binds the platform's abstract channel to the account and payment SDKs and to analytics hooks.
 * initSDK configures both SDKs from the config parameters and registers one listener that reacts
 * to account events. Login and switch-user results are authenticated again through authention;
 * only then does createLoginResultBundle store uid, token and account in fields and game info.
 * pay, isAuthention, tokenVerify and serviceCenter later read those fields, and getPayUserInfo
 * refreshes the pay credentials from the account SDK or local storage. onAppCreate must run before
 * initSDK so the configured analytics ID is in place.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.MetState;
import com.ixraro.mgp.sdk.mbi.account.interfaces.CYAccountSDK;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkAuthentionListener;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.payment.CYPaymentSDK;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.Param;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.cyou.rampage_android_sdk.config.RampageSDK;
import com.cyou.rampage_android_sdk.config.RampageUserInfo;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChannelImpl extends AbstractChannel {
    /**
     * Channel uid from the last authenticated login or switch; pay, authentication checks and the
     * service center read it.
     */
    private String oid;
    private String accountId;
    private String token;
    /**
     * Pay credentials recomputed by getPayUserInfo before each pay or isAuthention; they can
     * differ from token and accountId when the account SDK reports other values.
     */
    private String payToken;
    private String payAcc;
    /**
     * authentionReuslt forwards a result only while this equals "Game"; isAuthention sets it.
     */
    private String requestType = "Game";
    private String weixin_app_id;
    private String weixin_partner_id;
    /**
     * Filled from the "talkingdata_appId" key in onAppCreate and read by initSDK.
     */
    private String talkingDataAppID="";


    @Override
    public void initSDK() throws Exception {
        // Analytics starts first, before any JSON lookup below can throw, using the ID loaded by
        // onAppCreate.
        TalkingDataAppCpa.init(getApplication(),talkingDataAppID,getConfig().getParam().getCmbiChannelId(),getConfig().getDeviceId());

        Param param = getConfig().getParam();
        JSONObject json = getConfig().getParam().getJson();
        Bundle initData = new Bundle();
        // getString throws if either weixin key is missing, so initSDK then fails before either
        // SDK is initialised.
        weixin_app_id = json.getString("weixin_app_id");
        weixin_partner_id = json.getString("weixin_partner_id");
        initData.putString("appkey", param.getAppKey());
        initData.putString("appsecret", param.getAppSecret());
        initData.putString("cmbiId", param.getCmbiChannelId());
        initData.putString("channelid", param.getChannelId());
        // debugmode carries the numeric code of the configured Mode rather than a boolean.
        initData.putInt("debugmode", getConfig().getMode().getCode());
        initData.putBoolean("landscape", getConfig().isLandscape());
        initData.putBoolean("showlog", getConfig().isLog());
        initData.putBoolean("onlyPhone", false);
        initData.putBoolean("mphoneAuth", false);
        // optBoolean yields false when "account_type_show" is absent.
        initData.putBoolean("isAccTypeShow",json.optBoolean("account_type_show"));

        // One listener receives all account events; most relay to getHandle(), and two open the
        // pay history dialog or the service center.
        CYAccountSDK.getInstance().init(getActivity(), initData, new OnSdkResultListener() {
            @Override
            public void onInitResult(boolean success, String message) {
                if (success) {
                    getHandle().initSuccess();
                } else {
                    // Failure is reported with the INIT_FAILED_4014 code and the SDK message, then
                    // logged.
                    getHandle().initFailed(ResultCode.INIT_FAILED_4014.getCode(), message);
                    PlatformLog.ee(message);
                }
            }

            @Override
            public void onLoginResult(boolean success, String message, final String uid, final String token, final String account, final String loginType) {
                // A successful SDK login is not reported yet: the account is authenticated again
                // with isLoginUser true, and loginSuccess fires only from authSuccess.
                if (success) {
                    // Sent before authentication completes; with true, ChannelPlugin also sets the
                    // unique user ID to uid.
                    ChannelPlugin.TouTiaoRegister(loginType, uid, true);
                    authention(account, token, uid, true, new OnSdkAuthentionListener() {
                        @Override
                        public void authSuccess() {
                            // Besides building the bundle, this records uid, token and account for
                            // later pay and verification calls.
                            Bundle loginBundle = createLoginResultBundle(uid, token, account, loginType);
                            getHandle().loginSuccess(loginBundle);
                            TalkingDataAppCpa.onLogin(uid);

                        }

                        @Override
                        public void authFail(String s) {
                            // The reason string from authentication is dropped; only a plain
                            // failure reaches the handle.
                            getHandle().loginFailed();
                        }

                        @Override
                        public void authCancel() {
                            getHandle().loginCancel();
                        }
                    });
                } else {
                    // The SDK message is shown to the player as a short toast before the failure
                    // is reported.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    getHandle().loginFailed();
                    ChannelPlugin.TouTiaoRegister(loginType, uid, false);
                }
            }

            @Override
            public void onLogout() {
                getHandle().logout();
                // Clears the shared login flag that tokenVerify sets, and resets the unique user
                // ID by passing null.
                MetState.getSingleton().setLogined(false);
                ChannelPlugin.TouTiaoUserUniqueID(null);
            }

            @Override
            public void authentionReuslt(boolean success) {
                // Results are forwarded only for requests tagged "Game"; receivers read the state
                // under the exact key "resuleState".
                if (requestType.equals("Game")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("resuleState", success);
                    getHandle().authState(bundle);
                    PlatformLog.e("message", "" + success);
                }
            }

            @Override
            public void onSwitchUser(boolean success, String message, final String uid, final String token, final String account, final String loginType) {
                // Same flow as login, but success is reported as switchUserSuccess and the new
                // user's ids replace the stored ones.
                if (success) {
                    ChannelPlugin.TouTiaoRegister(loginType, uid, true);
                    authention(account, token, uid, true, new OnSdkAuthentionListener() {
                        @Override
                        public void authSuccess() {
                            Bundle loginBundle = createLoginResultBundle(uid, token, account, loginType);
                            getHandle().switchUserSuccess(loginBundle);
                            TalkingDataAppCpa.onLogin(uid);
                        }

                        @Override
                        public void authFail(String s) {
                            getHandle().loginFailed();
                        }

                        @Override
                        public void authCancel() {
                            getHandle().loginCancel();
                        }
                    });
                } else {
                    getHandle().switchUserFailed();
                    ChannelPlugin.TouTiaoRegister(loginType, uid, false);

                }
            }

            @Override
            public void onRegisterPress() {
                getHandle().registerBtnLog();
            }

            @Override
            public void onRegisterSuccess(String userType, String userType2, String opcode) {
                // Only the first user type is forwarded; the second type and the opcode are not
                // used.
                getHandle().registerLog(userType);
            }

            @Override
            public void onCallPayHistory(final Activity activity) {
                // The dialog is built on the UI thread, as Android requires for views, but
                // attaches to the activity supplied by the SDK.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new PayHistoryDialog(activity, getGameInfo()).show();
                    }
                });
            }

            @Override
            public void onCallBackServiceCenter(Activity activity) {
                // serviceCenter uses getActivity() rather than the activity passed in here.
                serviceCenter();
            }
        });

        //初始化微信支付相关信息
        initData.putString("weixin_app_id", weixin_app_id);
        // The same Bundle, now also carrying the weixin keys, configures the payment SDK; the
        // account SDK was initialised before these keys were added.
        initData.putString("weixin_partner_id", weixin_partner_id);


        CYPaymentSDK.getInstance().init(getActivity(), initData);
    }

    /**
     * 将登陆结果数据统一
     */
    private Bundle createLoginResultBundle(String uid, String token, String account, String userType) {
        // pay, isAuthention, tokenVerify and serviceCenter depend on these values having been
        // stored here first.
        getGameInfo().setAccountId(account);
        getGameInfo().setChannelOid(uid);
        getGameInfo().setToken(token);
        oid = uid;
        accountId = account;
        this.token = token;

        Bundle loginBundle = new Bundle();
        loginBundle.putString("uid", uid);
        loginBundle.putString("token", token);
        // type and opcode are fixed values; isdebug is the string "true" only in Mode.DEBUG and
        // "false" for any other mode.
        loginBundle.putString("type", "o");
        loginBundle.putString("isdebug", getConfig().getMode() == Mode.DEBUG ? "true" : "false");
        loginBundle.putString("userip", getConfig().getIp());
        loginBundle.putString("deviceid", getConfig().getDeviceId());
        loginBundle.putString("channel_id", getConfig().getParam().getChannelId());
        loginBundle.putString("opcode", "10001");

        return loginBundle;
    }

    public void roleCreate() {
        super.roleCreate();
        // Reported after the base class handles role creation, using the current role ID from game
        // info.
        ChannelPlugin.TouTiaoRoleCreate(getGameInfo().getRoleId());
    }

    /**
     * 角色升级
     */
    public void roleUpgrade() {
        super.roleUpgrade();
        // The level is read after super.roleUpgrade(), so it reflects what game info holds at that
        // point.
        ChannelPlugin.TouTiaoRoleUpdate(getGameInfo().getRoleLevel());
    }

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onAppCreate() {
        // Reads the optional analytics ID from the channel JSON; an error is printed and leaves
        // the field at its initial value, which initSDK then uses.
        try {

            JSONObject jsonObject = getConfig().getParam().getJson();
            if (jsonObject.has("talkingdata_appId")){
                talkingDataAppID=jsonObject.getString("talkingdata_appId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        // Only resume, pause, stop and destroy reach the account SDK; the other lifecycle hooks do
        // nothing.
        CYAccountSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        CYAccountSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        CYAccountSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        CYAccountSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are only logged and are not passed to either SDK.
        PlatformLog.d("返回 result");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void gameStarted() {
        super.gameStarted();
        // The role snapshot goes to the account SDK only when game info exists; vip level and
        // server ID become strings, while roleLevel stays an int.
        if (getGameInfo() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("roleID", getGameInfo().getRoleId());
            bundle.putString("vipLevel", getGameInfo().getVipLevel() + "");
            bundle.putString("serverID", getGameInfo().getServerId() + "");
            bundle.putString("roleName", getGameInfo().getRoleName());
            bundle.putInt("roleLevel", getGameInfo().getRoleLevel());
            CYAccountSDK.getInstance().setGameInfo(bundle);
        }
    }

    @Override
    public void login() {
        // Only starts the SDK flow; the result arrives through onLoginResult in the listener
        // registered by initSDK.
        CYAccountSDK.getInstance().login();
    }

    @Override
    public void showBindingView() {

    }

    @Override
    public void isAuthention() {
        // Sets the tag that authentionReuslt checks, then refreshes pay credentials so the check
        // pairs the current token with the stored uid.
        requestType = "Game";
        getPayUserInfo();
        Bundle bundle = new Bundle();
        bundle.putString("uid", oid);
        bundle.putString("token", payToken);
        CYAccountSDK.getInstance().isAuthention(getActivity(), bundle);
    }

    @Override
    public void tokenVerify(boolean pass) {
        // A failed check tells the account SDK; a passed one fills the shared MetState from the
        // last login's fields and the game uid.
        if (!pass) {
            CYAccountSDK.getInstance().onTokenFailure();
        } else {
            MetState.getSingleton().setLogined(true);
            MetState.getSingleton().setCyid(oid);
            MetState.getSingleton().setCysid(token);
            MetState.getSingleton().setAccount_id(accountId);
            MetState.getSingleton().setUser_id(getGameInfo().getGameUid());
        }
        // Called in both cases with the pass flag and the token stored at login.
        CYAccountSDK.getInstance().showFloatWindow(pass, token);
    }

    /***
     * 支付
     *
     * @param orderId
     * @param goods
     */
    @Override
    public void pay(final String orderId, final Goods goods) {
        // Credentials are refreshed, then authenticated with isLoginUser false; toPay runs only
        // after authSuccess, while failure or cancel reports the order without paying.
        getPayUserInfo();
        authention(payAcc, payToken, oid, false, new OnSdkAuthentionListener() {
            @Override
            public void authSuccess() {
                toPay(orderId, goods);
            }

            @Override
            public void authFail(String s) {
                getHandle().payFailed(orderId,goods);
            }

            @Override
            public void authCancel() {
                getHandle().payCancel(orderId,goods);
            }
        });
    }

    private void getPayUserInfo() {
        // Precedence: login fields as defaults, then keys present in the SDK's user info, else the
        // first stored account. For example, user info holding only "token" gives the SDK token
        // paired with accountId.
        payToken = token;
        payAcc = accountId;
        Bundle userInfo = CYAccountSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.containsKey("token")) {
                payToken = userInfo.getString("token");
            }
            if (userInfo.containsKey("account")) {
                payAcc = userInfo.getString("account");
            }
        } else {
            // Reached only when the SDK has no user info; a null or empty list keeps the
            // login-field defaults.
            List<CYMGAccBean> list = CYStorageMaster.getInstance().getAccList();
            if (list != null && !list.isEmpty()) {
                payToken = list.get(0).getmToken();
                payAcc = list.get(0).getmAcc();
            }
        }
    }

    /***
     * 账号鉴权
     *
     * @param account
     * @param token
     * @param uid
     * @param isLoginUser
     * @param listener
     */
    private void authention(String account, String token, String uid, boolean isLoginUser, OnSdkAuthentionListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("accountId", account);
        bundle.putString("uid", uid);
        bundle.putString("token", token);
        bundle.putBoolean("isLoginUser", isLoginUser);
        // Wraps the four values in a bundle under fixed keys; the caller's listener receives the
        // outcome from the SDK.
        CYAccountSDK.getInstance().doAuthention(getActivity(), bundle, listener);
    }

    /***
     * 支付
     *
     * @param orderId
     * @param goods
     */
    private void toPay(final String orderId, final Goods goods) {
        // Goods are copied field by field into a GoodsItem, the goods number as a string (3
        // becomes "3"); payToken, payAcc and oid come from pay's earlier refresh.
        CYPaymentSDK.getInstance().pay(payToken, payAcc, oid, orderId, new GoodsItem(goods.getGoodsId(), goods.getGoodsName(), goods.getGoodsPrice(),
                goods.getGoodsDescribe(), String.valueOf(goods.getGoodsNumber()), goods.getGoodsIcon(), goods.getGoodsRegisterId(), goods.getType()), new OnPayListener() {
            @Override
            public void onPaySuccess(boolean success, String order) {
                // Success notifies the handle, then both analytics paths; TalkingData gets the
                // SDK's order string alongside the platform orderId.
                getHandle().paySuccess(orderId, goods);
                ChannelPlugin.TouTiaoPurchase(goods, true);

                TalkingDataAppCpa.onPay(payAcc,orderId,0,"CNY",order);
            }

            @Override
            public void onPayFailed() {
                getHandle().payFailed(orderId, goods);
                // Failure and cancel are both recorded as an unsuccessful purchase.
                ChannelPlugin.TouTiaoPurchase(goods, false);
            }

            @Override
            public void payCancel() {
                getHandle().payCancel(orderId, goods);
                ChannelPlugin.TouTiaoPurchase(goods, false);
            }
        });
    }

    /***
     * 切换用户
     */
    @Override
    public void switchUser() {
        // The outcome arrives later through onSwitchUser in the initSDK listener.
        CYAccountSDK.getInstance().switchUser();
    }

    /***
     * 用户中心
     */
    @Override
    public void userCenter() {
        CYAccountSDK.getInstance().userCenter();
    }

    /***
     * 客服中心
     */
    @Override
    public void serviceCenter() {
        Activity activity = getActivity();
        if (activity != null) {
            // User info is passed only when a login has set oid and game info exists; otherwise
            // the service center opens without it.
            boolean isUserInfo = getGameInfo() != null && !TextUtils.isEmpty(oid);
            if (isUserInfo) {
                String roleID = getGameInfo().getRoleId();
                String vipLevel = getGameInfo().getVipLevel() + "";
                String serverID = getGameInfo().getServerId() + "";
                String roleName = getGameInfo().getRoleName();
                // vipLevel and serverID were turned into strings so the extension map holds only
                // strings.
                HashMap<String, String> extendMap = new HashMap<String, String>();
                extendMap.put("roleID", roleID);
                extendMap.put("vipLevel", vipLevel);
                extendMap.put("serverID", serverID);
                extendMap.put("roleName", roleName);
                RampageUserInfo userInfo = new RampageUserInfo.Builder()
                        .setAccount(oid)
                        .setVipLevel(getGameInfo().getRoleLevel())
                        .setExtendInfo(extendMap)
                        .build();
                Log.d("CYSDK:", "RampageSDK.start(activity,userInfo)");
                RampageSDK.start(activity, userInfo);
            } else {
                Log.d("CYSDK:", "RampageSDK.start(activity)");
                RampageSDK.start(activity);
            }
        } else {
            // Without an activity nothing opens; only an error is logged.
            Log.e("CYSDK:", "activity is null!");
        }
    }


    /***
     * 注销
     */
    @Override
    public void logout() {
        CYAccountSDK.getInstance().logout();
        // The unique user ID is cleared here as well as in onLogout.
        ChannelPlugin.TouTiaoUserUniqueID(null);
    }

    /***
     * 退出
     */
    @Override
    public void exit() {
    }
}
