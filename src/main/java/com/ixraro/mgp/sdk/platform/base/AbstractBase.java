package com.ixraro.mgp.sdk.platform.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * 程序生命周期模板类
 */
public abstract class AbstractBase implements TemplateInterface {

    /**
     * Application 上下文
     */
    private Application application;

    /**
     * Activity 上下文
     */
    private Activity activity;

    /**
     * 平台配置
     */
    private PlatformConfig config;

    /**
     * 游戏信息
     */
    private GameInfo gameInfo;

    /**
     * 初始化配置信息
     *
     * @param application 当前 Application 实例
     * @param config      配置信息
     * @param gameInfo    游戏信息
     */
    @Override
    public final void onAppCreate(Application application, PlatformConfig config,
                                  GameInfo gameInfo) {
        // Fields are assigned before the subclass hook so onAppCreate() can already read them
        // through the getters.
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;

        onAppCreate();
    }

    /**
     * 程序入口
     *
     * @param activity 当前 Activity 实例
     * @param bundle   bundle
     */
    @Override
    public final void onCreate(Activity activity, Bundle bundle) {
        // Assigned before onCreate(bundle) so getActivity() is usable inside the hook.
        this.activity = activity;
        onCreate(bundle);
    }

    /**
     * Fully qualified class name, so each subclass gets a distinct name.
     */
    public String name() {
        return this.getClass().getName();
    }

    /**
     * 相关接口初始化操作
     */
    protected abstract void onAppCreate();

    protected abstract void onCreate(Bundle bundle);

    /**
     * 终止程序
     */
    @Override
    public void onTerminate() {
    }

    /**
     * 获取当前 Activity 实例
     *
     * @return 当前 Activity 实例
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 获取当前 Application 实例
     *
     * @return 当前 Application 实例
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 获取当前接入信息
     *
     * @return 当前接入信息
     */
    public PlatformConfig getConfig() {
        return config;
    }

    /**
     * 获取游戏信息
     *
     * @return 游戏信息
     */
    public GameInfo getGameInfo() {
        return gameInfo;
    }

}
