package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 程序生命周期模板接口
 */
public interface TemplateInterface {

    /**
     * 初始化配置信息
     *
     * @param application Application 实例
     * @param config      配置信息
     * @param gameInfo    游戏信息
     */
    void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo);

    /**
     * 程序入口
     *
     * @param activity 当前 Activity 实例
     * @param bundle   bundle
     */
    void onCreate(Activity activity, Bundle bundle);

    /**
     * 终止程序
     */
    void onTerminate();

    // 切换账号接口
    void switchUser();

    // 登录接口
    void login();

    // 登出接口
    void logout();

    // 退出游戏接口
    void exit();
    
    /**
     * 其他验证
     *
     * @param isSuccess 是否验证通过
     * @param uid 用户 Uid
     * @param extra 扩展信息
     */
    void otherVerify(boolean isSuccess, String uid, String extra);

    /**
     * token 验证
     *
     * @param isSuccess 是否验证通过
     */
    void tokenVerify(boolean isSuccess);

    /**
     * Token-verify result for the baas path; both shown base classes leave it empty.
     */
    void baasTokenVerify(boolean isSuccess);

    /**
     * 支付
     */
    void pay(String payType, Goods goods);

    // 绑定界面接口
    void showBindingView();

    // 客户中心接口
    void serviceCenter();

    // 用户中心接口
    void userCenter();

    // 进入服务器接口
    void enterServer();

    // 游戏事件接口
    void gameEvent(String str);

    // 游戏帧率监控接口
    void fps(int fps);

    /**
     * 游戏开始接口
     */
    void gameStarted();

    /**
     * 创建角色
     */
    void roleCreate();
    
    /**
     * 角色升级
     */
    void roleUpgrade();

    /**
     * 此接口可供游戏替换订单使用
     */
    void replaceOrder();

    /**
     * The rest are lifecycle and result callbacks forwarded from the host activity; the base
     * classes shown implement them as no-ops.
     */
    void killGame();

    void isAuthention();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void channelExtend(String from, String map);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

}
