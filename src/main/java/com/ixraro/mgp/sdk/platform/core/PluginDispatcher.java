/*
 * Holds the SDK's plugins in one process-wide instance and passes each host call on to them in
 * order. The constructor loads a reinforce plugin and a channel by class name, each in its own try
 * so either may be absent, and adds the loaded ones to a broadcast list. Lifecycle, login, pay and
 * the other game calls walk that list in insertion order, and initCmbiPlugin and addPlugin append
 * more to it. Named plugins live in a separate map that only currencyReqMet and pluginAvailable
 * search, matching by key suffix. A third list receives the package-private init, login, pay and
 * exit result callbacks. The activity given to onCreate is kept for the permission dialogs and as
 * the fallback in killGame.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.plugin.CmbiPlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginDispatcher {

    /**
     * Loaded by reflection in the constructor. It stays null if that class cannot be loaded or
     * instantiated, and attachBaseContext then does nothing.
     */
    private AbstractReinforcePlugin mReinforcePlugin;
    /**
     * Loaded by reflection in the constructor and null if loading fails. In that case killGame
     * falls back to the stored activity.
     */
    private AbstractChannel mChannel;
    /**
     * The last plugin matched by currencyReqMet. It stays null until some key matches and is
     * replaced on each later match.
     */
    private AbstractCurrencyPlugin mCurrencyPlugin;

    /**
     * The broadcast list, in insertion order: reinforce plugin, channel, then whatever
     * initCmbiPlugin and addPlugin(AbstractBase) append. Nothing here ever removes an entry.
     */
    private List<AbstractBase> mAbstractBases = new ArrayList<>();

    /**
     * Receives the result callbacks such as initSuccess and payFailed. It is filled by
     * addCurrentPlugin, and the lifecycle broadcasts do not reach it.
     */
    private List<AbstractCurrencyPlugin> mAbstractCurrencyPlugins = new ArrayList<>();

    private CmbiPlugin mCmbiPlugin;

    /**
     * volatile so that the double-checked locking in getSingleton publishes a fully constructed
     * instance to other threads.
     */
    private volatile static PluginDispatcher mPluginDispatcher = null;

    /**
     * Null until onCreate sets it. It is read by getActivity, by both permission flows and by
     * killGame.
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only the first call's context is used, to build the instance; later calls return that
     * instance and ignore their argument. The outer null check skips the lock once the instance
     * exists. The inner check stops two racing first calls from both constructing one.
     */
    public static PluginDispatcher getSingleton(Context context) {
        if (mPluginDispatcher == null) {
            synchronized (PluginDispatcher.class) {
                if (mPluginDispatcher == null) {
                    mPluginDispatcher = new PluginDispatcher(context);
                }
            }
        }
        return mPluginDispatcher;
    }

    /**
     * Plugins registered under a name. They are not in the broadcast list, and a lookup matches a
     * key when the key ends with the requested name.
     */
    private Map<String, AbstractBase> mapAbstractBasesPlagin = new HashMap<>();

    public void addPlugin(AbstractBase abstractBase) {
        // Appends to the broadcast list. A plugin added twice receives every broadcast twice.
        mAbstractBases.add(abstractBase);
    }

    public void addPlugin(String pluginName, AbstractBase abstractBase) {
        // put replaces any plugin already stored under the same name.
        mapAbstractBasesPlagin.put(pluginName, abstractBase);
    }

    public AbstractChannel getChannel() {
        return mChannel;
    }

    public AbstractReinforcePlugin getReinforcePlugin() {
        return mReinforcePlugin;
    }

    public AbstractCurrencyPlugin getmCurrencyPlugin() {
        return mCurrencyPlugin;
    }

    public CmbiPlugin getCmbiPlugin() {
        return mCmbiPlugin;
    }

    private PluginDispatcher(Context context) {
        // 初始化加固插件
        try {
            // When this class is missing, the failure is logged, nothing is added to the broadcast
            // list, and the channel below is still tried.
            String className = "com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin";
            Class cls = Class.forName(className);
            mReinforcePlugin = (AbstractReinforcePlugin) cls.newInstance();
            // The reinforce plugin gets the singleton's context here and can get another one later
            // through attachBaseContext.
            mReinforcePlugin.attachBaseContext(context);
            mAbstractBases.add(mReinforcePlugin);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.ee("Not Init Reinforce Plugin");
        }

        // 初始化Platform
        try {
            // The channel is added after the reinforce plugin, so when both load it comes second
            // in every broadcast.
            String className = "com.ixraro.mgp.sdk.platform.channel.ChannelImpl";
            Class cls = Class.forName(className);
            mChannel = (AbstractChannel) cls.newInstance();
            mAbstractBases.add(mChannel);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("Platform实例化失败");
        }
    }

    public void attachBaseContext(Context base) {
        // Forwards only to the reinforce plugin, not to the rest of the broadcast list.
        if (mReinforcePlugin != null) {
            mReinforcePlugin.attachBaseContext(base);
        }
    }

    public void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo) {
        // When SystemUtils.targetSdkIsOverMarshmallow reports false, the CmbiPlugin is created
        // here with fireCreate false. It is appended before the loop below, so the loop itself
        // delivers its onAppCreate. Otherwise no CmbiPlugin is created here, and only a later
        // initCmbiPlugin call adds one.
        if (!SystemUtils.targetSdkIsOverMarshmallow(application)) {
            this.initCmbiPlugin(application, config, gameInfo, false);
        }
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onAppCreate(application, config, gameInfo);
            PlatformLog.d("onAppCreate:" + abstractBase.name());
        }
    }

    public void initCmbiPlugin(Application application, PlatformConfig config, GameInfo gameInfo, boolean fireCreate) {
        try {
            // If reading the device id fails, the error is logged and the plugin is still created
            // with whatever device id config already holds.
            config.setDeviceId(SystemUtils.getLocalDeviceId(application, config.getParam().getAppKey(), true));
        } catch (Exception e) {
            PlatformLog.ee("initCmbiPlugin:deviceId error!!!");
        }
        mCmbiPlugin = new CmbiPlugin(application, config);
        mCmbiPlugin.startLog();
        mAbstractBases.add(mCmbiPlugin);
        // With fireCreate true the new plugin gets onAppCreate and onResume directly, for callers
        // that add it after those broadcasts have already run. With false it only sees later
        // broadcasts.
        if (fireCreate) {
            mCmbiPlugin.onAppCreate(application, config, gameInfo);
            PlatformLog.d("onAppCreate:" + mCmbiPlugin.name());
            mCmbiPlugin.onResume();
            PlatformLog.d("onResume:" + mCmbiPlugin.name());
        }
    }

    public void onTerminate() {
        // Like every broadcast below, this walks the list in insertion order. An exception from
        // one plugin ends the loop, so the plugins after it are skipped.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onTerminate();
            PlatformLog.dd("onTerminate:" + abstractBase.name());
        }
    }


    public void onStart() {
        // Because of the list order, the reinforce plugin, when loaded, sees onStart before the
        // channel does.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onStart();
            PlatformLog.d("onStart:" + abstractBase.name());
        }
    }

    public void onCreate(Activity savedInstanceState, Bundle persistentState) {
        // The parameter named savedInstanceState is the Activity. It is stored before the loop so
        // that plugins handling onCreate can already reach it through getActivity.
        this.activity = savedInstanceState;
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onCreate(savedInstanceState, persistentState);
            PlatformLog.d("onCreate:" + abstractBase.name());
        }
    }

    public void onRestart() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onRestart();
            PlatformLog.d("onRestart:" + abstractBase.name());
        }
    }

    public void onResume() {
        // A CmbiPlugin added with fireCreate true has already had one onResume from
        // initCmbiPlugin, and it also gets this one on every resume.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onResume();
            PlatformLog.d("onResume:" + abstractBase.name());
        }
    }

    public void onPause() {
        // Pause, stop and destroy walk the list front to back, the same as start, not in reverse.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onPause();
            PlatformLog.d("onPause:" + abstractBase.name());
        }
    }


    public void onStop() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onStop();
            PlatformLog.d("onStop:" + abstractBase.name());
        }
    }

    public void onDestroy() {
        // Plugins stay in the list afterwards. Since the dispatcher lives for the whole process, a
        // later activity reuses the same plugin instances.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onDestroy();
            PlatformLog.d("onDestroy:" + abstractBase.name());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every plugin receives every result and nothing filters by requestCode here, so each
        // plugin has to ignore codes it did not start.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onActivityResult(requestCode, resultCode, data);
            PlatformLog.d("onActivityResult:" + abstractBase.name());
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onConfigurationChanged(newConfig);
            PlatformLog.d("onConfigurationChanged:" + abstractBase.name());
        }
    }

    public void onNewIntent(Intent intent) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onNewIntent(intent);
            PlatformLog.d("onNewIntent:" + abstractBase.name());
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // All plugins write into the same Bundle. If two plugins use the same key, only the value
        // put last is kept.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onSaveInstanceState(outState);
            PlatformLog.d("onSaveInstanceState:" + abstractBase.name());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onRestoreInstanceState(savedInstanceState);
            PlatformLog.d("onRestoreInstanceState:" + abstractBase.name());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // Delivered to every plugin whatever the requestCode, including results for requests
            // that other plugins made.
            abstractBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PlatformLog.d("onRequestPermissionsResult:" + abstractBase.name());
        }

    }

    //登录
    public void login() {
        // No single login handler is chosen. Every plugin in the list receives the call, the
        // reinforce and Cmbi plugins included.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.login();
            PlatformLog.d("login:" + abstractBase.name());
        }
    }

    /**
     * 调用名称以 plugName 结尾的插件
     *
     * @param plugName 插件名称
     * @param transId  进入插件对应的标志
     */
    public void currencyReqMet(String plugName, String transId, String... params) {
        PlatformLog.d("disPatcher currencyReqMet 执行");
        // HashMap key order is unspecified, so when several keys end with plugName, which one is
        // taken is not guaranteed. The loop stops at the first match. Example: key
        // "com.a.PayPlugin" matches plugName "PayPlugin", and an empty plugName matches any key.
        // With no match nothing is called and mCurrencyPlugin keeps its earlier value.
        for (Object o : mapAbstractBasesPlagin.keySet()) {
            String key = (String) o;
            if (key.endsWith(plugName)) {
                PlatformLog.d("disPatcher pluginid 匹配成功" + plugName);
                // The matched plugin is cast to AbstractCurrencyPlugin, so a plugin registered by
                // name must be of that type for this call to work. It is then kept for
                // getmCurrencyPlugin.
                mCurrencyPlugin = (AbstractCurrencyPlugin) mapAbstractBasesPlagin.get(key);
                mCurrencyPlugin.currencyReqMet(transId, params);
                PlatformLog.d("请求插件" + plugName + "存在成功匹配");
                break;
            }
        }
    }

    /**
     * 账号绑定界面
     */
    public void showBindingView() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.showBindingView();
            PlatformLog.d("authention:" + abstractBase.name());
        }
    }

    /**
     * 是否实名认证
     */
    public void isAuthention() {
        // Returns nothing, so any answer has to reach the game through the plugins' own callbacks.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.isAuthention();
            PlatformLog.d("isAuthention:" + abstractBase.name());
        }
    }

    /**
     * 第三方校验 (联运)
     *
     * @param result 结果
     */
    public void otherVerify(boolean result, String ext1, String ext2) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // result, ext1 and ext2 reach each plugin unchanged.
            abstractBase.otherVerify(result, ext1, ext2);
            PlatformLog.d("isAuthention:" + abstractBase.name());
        }
    }

    /**
     * 登录验证结果平台返回后回调此接口
     *
     * @param result boolean  true 有效
     *               false  无效
     */
    public void tokenVerify(boolean result) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.tokenVerify(result);
            PlatformLog.d("tokenVerify:" + abstractBase.name());
        }
    }

    public void enterServer() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.enterServer();
            PlatformLog.d("enterServer:" + abstractBase.name());
        }
    }

    //游戏启动调用
    public void gameStarted() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.gameStarted();
            PlatformLog.d("gameStarted:" + abstractBase.name());
        }
    }

    //支付
    public void pay(String orderId, Goods goods) {
        // Each plugin gets the same orderId and the same Goods instance in list order, so a change
        // one plugin makes to goods is visible to the plugins after it.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.pay(orderId, goods);
            PlatformLog.d("pay:" + abstractBase.name());
        }
    }

    //注销
    public void logout() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.logout();
            PlatformLog.d("logout:" + abstractBase.name());
        }
    }

    //退出
    public void exit() {
        for (AbstractBase abstractBase : mAbstractBases) {
            // Unlike killGame, exit only notifies the plugins and finishes no activity here.
            abstractBase.exit();
            PlatformLog.d("exit:" + abstractBase.name());
        }
    }

    //用户切换
    public void switchUser() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.switchUser();
            PlatformLog.d("switchUser:" + abstractBase.name());
        }
    }

    //用户中心
    public void userCenter() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.userCenter();
            PlatformLog.d("userCenter:" + abstractBase.name());
        }
    }

    //客服系统
    public void serviceCenter() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.serviceCenter();
            PlatformLog.d("serviceCenter:" + abstractBase.name());
        }
    }

    //角色升级
    public void roleUpgrade() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.roleUpgrade();
            PlatformLog.d("roleUpgrade:" + abstractBase.name());
        }
    }

    //角色创建
    public void roleCreate() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.roleCreate();
            PlatformLog.d("roleCreate:" + abstractBase.name());
        }
    }

    //订单补漏
    public void replaceOrder() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.replaceOrder();
            PlatformLog.d("replaceOrder:" + abstractBase.name());
        }
    }


    //性能检测
    public void fps(int fps) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // The value is forwarded as given, with no sampling or range check.
            abstractBase.fps(fps);
            PlatformLog.d("fps:" + abstractBase.name());
        }
    }

    //游戏事件日志
    public void gameEventLog(String event) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // Each plugin receives this through its gameEvent method.
            abstractBase.gameEvent(event);
            PlatformLog.d("gameEventLog:" + abstractBase.name());
        }
    }

    //杀掉游戏
    public void killGame() {
        for (AbstractBase abstractBase : mAbstractBases) {
            // The plugins are notified before the activity is finished, so they can still use it
            // while handling killGame.
            abstractBase.killGame();
            PlatformLog.d("killGame:" + abstractBase.name());
        }
        // Runs after every plugin has handled killGame. It uses the channel's activity, or the
        // activity from onCreate when the channel was not loaded.
        (mChannel != null ? mChannel.getActivity() : activity).finish();
    }


    /**
     * 渠道扩展
     *
     * @param channelExName
     * @param channelExParam
     */
    public void channelExtend(String channelExName, String channelExParam) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // Both strings are passed through untouched; the dispatcher does not interpret
            // channelExName.
            abstractBase.channelExtend(channelExName, channelExParam);
            PlatformLog.d("channelExtend:" + abstractBase.name());
        }
    }

    /**
     * 判断插件的可用性
     *
     * @param transId 插件的id
     * @return 是否可用
     */
    public boolean pluginAvailable(String transId) {

        PlatformLog.d("disPatcher pluginAvailable 执行");
        boolean isAvailable = false;
        // Uses the same suffix rule as currencyReqMet, so true here means currencyReqMet with the
        // same name will find a plugin. The plugin's type is not checked.
        for (Object o : mapAbstractBasesPlagin.keySet()) {
            String key = (String) o;
            if (key.endsWith(transId)) {
                PlatformLog.d("disPatcher pluginName 插件存在" + transId);
                isAvailable = true;
                break;
            }
        }
        return isAvailable;

    }

    /**
     * 登录验证结果平台返回后回调此接口
     *
     * @param result boolean  true 有效
     *               false  无效
     */
    public void baasTokenVerify(boolean result) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // Plugins receive this result through baasTokenVerify, separately from tokenVerify.
            abstractBase.baasTokenVerify(result);
            PlatformLog.d("gameEventLog:" + abstractBase.name());
        }
    }


    /**
     * 重新申请权限，结果通过 channelHandle 回调
     */
    public void permissionReRequest(final ChannelHandle channelHandle, final String viewTitle, final
    String viewMessage, final String viewCancel, final String viewSetting, final boolean constantRequest, final String...
                                            permissions) {
        // Uses the activity stored by onCreate. The callbacks map each outcome onto channelHandle:
        // a full grant reports every requested permission, a partial grant reports the failed
        // ones, a permanent denial opens the settings dialog, and any other denial reports
        // permissionFailed with false.
        CYPermissions.with(activity)
                .permission(permissions)
                .constantRequest(constantRequest)
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult(List<String> failPermissions, boolean isAllCallback) {
                        // The reported string is ArrayList.toString of the permissions, for
                        // example "[android.permission.CAMERA, android.permission.RECORD_AUDIO]".
                        if (isAllCallback) {
                            //全部授权，返回申请的权限集合
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (String permission : permissions) {
                                arrayList.add(permission);
                            }
                            channelHandle.permissionSuccess(isAllCallback, arrayList.toString());
                        } else {
                            channelHandle.permissionSuccess(isAllCallback, failPermissions.toString());
                        }
                    }


                    @Override
                    public void onPermissionFail(List<String> failPermissions, boolean failAlwayhas) {
                        // When failAlwayhas is true, both the failed list and the full request go
                        // to permissionSettings, which checks them again after the settings dialog
                        // returns.
                        if (failAlwayhas) {
                            try {
                                //显示前往设置的权限框
                                permissionSettings(channelHandle, viewTitle, viewMessage
                                        , viewCancel, viewSetting, failPermissions, permissions);
                            } catch (Exception e) {

                            }
                        } else {
                            channelHandle.permissionFailed(false, failPermissions.toString());
                        }


                    }
                });
    }

    private void permissionSettings(final ChannelHandle channelHandle, final String viewTitle, final String viewMessage,
                                    final String viewCancel, final String viewSetting, final List<String>
                                            failPermissions, final String... permissions) {
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, viewTitle,
                viewMessage, viewSetting, viewCancel, new OnSettingsCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // A true result checks every requested permission again. A false result
                        // reports permissionCancel with the failed list as it came in.
                        if (result) {
                            if (CYPermissions.getInstance().isHasPermission(activity, permissions)) {
                                //完全授权
                                PlatformLog.dd("设置全部授权成功！！");
                                List<String> arrayList = new ArrayList<String>();
                                for (String permission : permissions) {
                                    arrayList.add(permission);
                                }
                                channelHandle.permissionSuccess(true, arrayList.toString());
                            } else {
                                PlatformLog.dd("还没有获取到权限或者部分权限未授予！！");
                                //从失败集合中去掉已授权的权限
                                if (failPermissions != null && failPermissions.size() > 0) {
                                    // Walks from the last index down so that removing an entry
                                    // does not shift the ones not yet checked; this edits the
                                    // received list in place. Example: with [CAMERA, RECORD_AUDIO]
                                    // and only RECORD_AUDIO now granted, i=1 removes it, i=0 keeps
                                    // CAMERA, and permissionFailed reports [CAMERA].
                                    for (int i = failPermissions.size() - 1; i >= 0; i--) {
                                        boolean hashPermission = CYPermissions.getInstance().isHasPermission(activity,
                                                failPermissions.get(i).trim());
                                        if (hashPermission) {
                                            failPermissions.remove(failPermissions.get(i).trim());
                                        }
                                    }
                                }
                                channelHandle.permissionFailed(true, failPermissions.toString());
                            }
                        } else {
                            //执行了取消
                            PlatformLog.dd("取消");
                            channelHandle.permissionCancel(failPermissions.toString());
                        }
                    }
                });
    }

    public void addCurrentPlugin(AbstractCurrencyPlugin mCurrencyPlugin) {
        // Adds to the callback list only. To also get the lifecycle broadcasts, a plugin must be
        // added with addPlugin as well.
        mAbstractCurrencyPlugins.add(mCurrencyPlugin);
    }

    /**
     * 插件回调
     */
    void initSuccess() {
        // These callbacks are package-private, so only code in this package can send them on. Each
        // goes to the callback list in insertion order, not to the broadcast list.
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.initSuccess();
            PlatformLog.d("initSuccess:" + abstractBase.name());

        }
    }

    void initFailed() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.initFailed();
            PlatformLog.d("initFailed:" + abstractBase.name());
        }

    }

    void loginSuccess(Bundle data) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // The same Bundle instance goes to every callback plugin.
            abstractBase.loginSuccess(data);
            PlatformLog.d("loginSuccess:" + abstractBase.name());

        }
    }

    void loginFailed() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.loginFailed();
            PlatformLog.d("loginFailed:" + abstractBase.name());

        }
    }

    void loginCancel() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.loginCancel();
            PlatformLog.d("loginCancel:" + abstractBase.name());
        }

    }

    void switchUserSuccess(Bundle data) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.switchUserSuccess(data);
            PlatformLog.d("switchUserSuccess:" + abstractBase.name());

        }
    }

    void switchUserFailed() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.switchUserFailed();
            PlatformLog.d("switchUserFailed:" + abstractBase.name());

        }
    }

    void paySuccess(String errorInfo, Goods goods) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.paySuccess(errorInfo, goods);
            PlatformLog.d("paySuccess:" + abstractBase.name());

        }
    }

    void payFailed(String message, Goods goods) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payFailed(message, goods);
            PlatformLog.d("payFailed:" + abstractBase.name());

        }
    }

    void payCancel(String message, Goods goods) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payCancel(message, goods);
            PlatformLog.d("payCancel:" + abstractBase.name());

        }
    }

    void payVerifySuccess(String errorInfo, double money) {
        // money is forwarded as the double received, with no rounding.
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payVerifySuccess(errorInfo, money);
            PlatformLog.d("payVerifySuccess:" + abstractBase.name());
        }
    }

    void payVerifyFailed(String errorInfo, double money) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payVerifyFailed(errorInfo, money);
            PlatformLog.d("payVerifyFailed:" + abstractBase.name());

        }
    }

    void exitGame() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // Only notifies the callback plugins and finishes no activity, unlike killGame.
            abstractBase.exitGame();
            PlatformLog.d("exitGame:" + abstractBase.name());

        }
    }

    void exitShowGameDialog() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // Only notifies the callback plugins; the dispatcher shows no dialog itself.
            abstractBase.exitShowGameDialog();
            PlatformLog.d("exitShowGameDialog:" + abstractBase.name());

        }
    }
}
