package com.ixraro.mgp.sdk.platform.api;

import android.app.Application;
import android.content.Context;

/**
 * 应用生命周期
 */
public interface AppInterfaces {

    /**
     * Base Context信息
     *
     * @param base Base Context
     */
    void attachBaseContext(Context base);

    /**
     * 在Application.onCreate()中调用
     *
     * @param application 继承自Application的类
     */
    void onAppCreate(Application application);

    /**
     * 在Application.onTerminate()中调用
     */
    void onTerminate();

}
