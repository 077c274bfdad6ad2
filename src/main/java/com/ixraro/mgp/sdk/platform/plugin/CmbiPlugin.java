/*
 * Forwards SDK and game events to the MbiCenter logging client. The constructor initialises
 * MbiCenter from PlatformConfig, so it must run before any logging method, since each of them goes
 * through MbiCenter.getInstance(). Login, register, pay and crash events are always forwarded,
 * while page-button and interface events go out only when a switch read through
 * MbiNumberSharePreUtils is on. Resume, stop and destroy are passed on as lifecycle hooks; the
 * remaining plugin callbacks are empty.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.Cmbi;

public class CmbiPlugin extends AbstractPlugin implements Cmbi {

    /**
     * Kept to read the switch in pageBtn and sdkInterface.
     */
    private Context mContext;

    public CmbiPlugin(Context context, PlatformConfig platFormConfig) {
        // The init arguments come from PlatformConfig: the log flag, the app key and channel id
        // from its param, the app and SDK version names, and the device id.
        mContext = context;
        //初始化Mbi
        MbiCenter.init(context,
            platFormConfig.isLog(),
            platFormConfig.getParam().getAppKey(),
            platFormConfig.getParam().getCmbiChannelId(),
            platFormConfig.getAppVersionName(),
            platFormConfig.getSdkConfig().getVersionName(),
            platFormConfig.getDeviceId());
    }

    //开启日志系统(SDK初始化成功)
    @Override
    public void startLog() {
        MbiCenter.getInstance().start();
    }

    //点击登录按钮
    @Override
    public void loginBtnLog() {
        MbiCenter.getInstance().loginBtn();
    }

    //调取登录接口
    @Override
    public void loginLog(String userId, int ux, String errCode) {
        MbiCenter.getInstance().login(userId, ux, errCode);
    }

    //点击充值按钮
    @Override
    public void payBtnLog(int fee, String chrOrderNo, int orderProductId, String currency) {
        MbiCenter.getInstance().payBtn(fee, chrOrderNo, orderProductId, currency);
    }

    //点击注册按钮
    @Override
    public void registerBtnLog() {
        MbiCenter.getInstance().registerBtn();
    }

    //进入注册接口
    @Override
    public void registerLog(String userId) {
        MbiCenter.getInstance().register(userId);
    }

    //错误日志
    @Override
    public void crashError(String errCode, String errMsg) {
        MbiCenter.getInstance().CrashError(errCode, errMsg);
    }

    //各个界面按钮点击
    @Override
    public void pageBtn(String pvCode, String btnName) {
        // The switch is queried on every call rather than held here, so a change applies from the
        // next event without re-creating the plugin.
        if (MbiNumberSharePreUtils.getInstance(mContext).getNewMbiSwicth()) {
            MbiCenter.getInstance().pageBtn(pvCode, btnName);
        }
    }

    //其他添加的接口
    @Override
    public void sdkInterface(String itfName, String callback) {
        // Same switch as pageBtn; when it is off, the event is dropped without any record.
        if (MbiNumberSharePreUtils.getInstance(mContext).getNewMbiSwicth()) {
            MbiCenter.getInstance().sdkInterface(itfName, callback);
        }
    }

    @Override
    public void onResume() {
        // Only resume, stop and destroy are forwarded; the other lifecycle hooks later in the
        // class do nothing.
        MbiCenter.getInstance().onResume();
    }

    @Override
    public void onStop() {
        MbiCenter.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        MbiCenter.getInstance().onDestroy();
    }

    //增加游戏自定义日志打印的接口
    @Override
    public void gameEvent(String content) {
        // The base class handles the event first; the content is then sent with the game uid from
        // getGameInfo().
        super.gameEvent(content);
        MbiCenter.getInstance().gameEvent(getGameInfo().getGameUid(), content);
    }

    /**
     * All setup happens in the constructor, so the create hooks here are left empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onAppCreate() {

    }

    //调用登录接口
    @Override
    public void login() {

    }

    //调用切换账号接口
    @Override
    public void switchUser() {

    }

    //调用注销账号
    @Override
    public void logout() {

    }

    //调用Token验证接口
    @Override
    public void tokenVerify(boolean isTokenVerifyResult) {

    }

    //游戏创建创建角色
    @Override
    public void roleCreate() {

    }

    //游戏升级
    @Override
    public void roleUpgrade() {

    }

    //调用补单接口
    @Override
    public void replaceOrder() {

    }

    //调用支付接口
    @Override
    public void pay(String param, Goods goods) {

    }

    //调用用户中心
    @Override
    public void userCenter() {

    }

    //调用客服中心
    @Override
    public void serviceCenter() {

    }

    //选区进入游戏
    @Override
    public void enterServer() {

    }

    //游戏开始调用
    @Override
    public void gameStarted() {

    }

    /**
     * Start, pause, restart, configuration, state saving, activity results and new intents record
     * nothing in Mbi.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    //游戏退出调用
    @Override
    public void exit() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Frame-rate reports are ignored by this plugin.
     */
    @Override
    public void fps(int fps) {

    }
}
