/*
 * Forwards each activity callback of the host to one PluginDispatcher and writes a debug log line
 * before and after each forward. It keeps no state besides the dispatcher, so the dispatcher
 * decides the call order, the plugin order and the error handling. If a dispatcher call throws,
 * the exception passes straight through and no Complete line is logged for that callback, so the
 * last Start line in the log without a matching Complete names the failing callback.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class LifecycleImpl implements LifecycleInterface {
    /**
     * Set once in the constructor and used by every method, so it must be non-null or the first
     * callback throws NullPointerException.
     */
    private final PluginDispatcher dispatcher;

    public LifecycleImpl(PluginDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onCreate(Activity savedInstanceState, Bundle persistentState) {
        PlatformLog.dd("onCreate() -> Start");
        // The Activity arrives in the parameter named savedInstanceState. The dispatcher stores it
        // as its current activity, which the permission dialogs and killGame rely on, so onCreate
        // has to run before those.
        dispatcher.onCreate(savedInstanceState, persistentState);
        PlatformLog.dd("onCreate() -> Complete");
    }

    @Override
    public void onStart() {
        PlatformLog.dd("onStart() -> Start");
        dispatcher.onStart();
        PlatformLog.dd("onStart() -> Complete");
    }

    @Override
    public void onRestart() {
        PlatformLog.dd("onRestart() -> Start");
        dispatcher.onRestart();
        PlatformLog.dd("onRestart() -> Complete");
    }

    @Override
    public void onResume() {
        PlatformLog.dd("onResume() -> Start");
        dispatcher.onResume();
        PlatformLog.dd("onResume() -> Complete");
    }

    @Override
    public void onPause() {
        PlatformLog.dd("onPause() -> Start");
        dispatcher.onPause();
        PlatformLog.dd("onPause() -> Complete");
    }

    @Override
    public void onStop() {
        PlatformLog.dd("onStop() -> Start");
        dispatcher.onStop();
        PlatformLog.dd("onStop() -> Complete");
    }

    @Override
    public void onDestroy() {
        PlatformLog.dd("onDestroy() -> Start");
        dispatcher.onDestroy();
        PlatformLog.dd("onDestroy() -> Complete");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformLog.dd("onActivityResult() -> Start");
        dispatcher.onActivityResult(requestCode,resultCode,data);
        PlatformLog.dd("onActivityResult() -> Complete");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.dd("onConfigurationChanged() -> Start");
        dispatcher.onConfigurationChanged(newConfig);
        PlatformLog.dd("onConfigurationChanged() -> Complete");
    }

    @Override
    public void onNewIntent(Intent intent) {
        PlatformLog.dd("onNewIntent() -> Start");
        dispatcher.onNewIntent(intent);
        PlatformLog.dd("onNewIntent() -> Complete");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PlatformLog.dd("onSaveInstanceState() -> Start");
        // outState is passed on unchanged, and each plugin writes into this same Bundle.
        dispatcher.onSaveInstanceState(outState);
        PlatformLog.dd("onSaveInstanceState() -> Complete");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        PlatformLog.dd("onRestoreInstanceState() -> Start");
        dispatcher.onRestoreInstanceState(savedInstanceState);
        PlatformLog.dd("onRestoreInstanceState() -> Complete");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformLog.dd("onRequestPermissionsResult() -> Start");
        // requestCode and both arrays are forwarded as received, without being matched against
        // pending requests here.
        dispatcher.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PlatformLog.dd("onRequestPermissionsResult() -> Complete");
    }
}
