package com.ixraro.mgp.sdk.platform.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期接口
 */
public interface LifecycleInterface {

    /**
     * 初始化api
     *
     * @param activity 应用上下文
     * @param bundle   创建参数
     */
    void onCreate(Activity activity, Bundle bundle);

    /**
     * View开始可见
     */
    void onStart();

    /**
     * View开始重新可见
     */
    void onRestart();

    /**
     * View开始与用户交互
     */
    void onResume();

    /**
     * View开始后台运行,onResume()的反向操作
     */
    void onPause();

    /**
     * View切换到不可见，onStart()的反向操作
     */
    void onStop();

    /**
     * View被关闭前的执行
     */
    void onDestroy();

    /**
     * Activity执行结果回调
     *
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        Intent数据携带
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Activity配置修改
     *
     * @param newConfig Activity新的配置
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Activity重新初始化的调用
     *
     * @param intent 新创建的Intent
     */
    void onNewIntent(Intent intent);

    /**
     * 保持当前的状态(activity被系统杀死时)
     *
     * @param outState 保存当前状态时的参数
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * 复回之前的状态
     *
     * @param savedInstanceState 恢复时的参数
     */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Activity权限执行结果回调
     *
     * @param requestCode   申请码
     * @param permission    请求代码和
     * @param grantedResult 请求结果和
     */
    void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantedResult);

}
