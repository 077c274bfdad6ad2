/*
 * Static entry point to the platform's APIs; all four accessors go through one Core instance, so
 * application, lifecycle, game and config calls reach the platform through the same object.
 */
package com.ixraro.mgp.sdk.platform;

import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.core.Core;

/**
 * 平台API入口
 */
public class PlatformGame {

    /**
     * Built once when the class is loaded and final, so it is never replaced; app() returns it
     * directly because Core is itself an AppInterfaces.
     */
    private static final Core PLATFORM_CORE = new Core();

    /**
     * 应用API
     *
     * @return 应用接口
     */
    public static AppInterfaces app() {
        return PLATFORM_CORE;
    }

    /**
     * 生命周期API
     *
     * @return 生命周期接口
     */
    public static LifecycleInterface lifecycle() {
        return PLATFORM_CORE.getLifecycleInterface();
    }

    /**
     * 游戏API
     *
     * @return 游戏接口
     */
    public static GameInterface game() {
        return PLATFORM_CORE.getGameInterface();
    }

    /**
     * 配置API
     *
     * @return 配置接口
     */
    public static ConfigInterface config() {
        return PLATFORM_CORE.getConfigInterface();
    }

}
