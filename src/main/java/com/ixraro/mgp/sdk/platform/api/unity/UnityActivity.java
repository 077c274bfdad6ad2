/*
 * Unity host activity that wires the SDK into the Android lifecycle. In onCreate it installs a
 * result callback on GameBridge that passes every SDK result string to a Unity object through
 * UnitySendMessage. It then hands itself to PlatformGame.lifecycle(). Each later lifecycle,
 * activity-result, permission and configuration event is forwarded to that same lifecycle object
 * after the superclass has run, except onDestroy, which notifies the SDK first.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity {

    /**
     * Results are delivered by calling this method on the Unity object named by CALLBACK_OBJ_NAME,
     * so the Unity side needs an object with that name and a method with this one.
     */
    public static final String CB_COMMON_RESULT = "onCommonResult";
    public static final String CALLBACK_OBJ_NAME = "cysdk_cb_obj";

    public void sendCallback(String result) {
        sendCallback(CB_COMMON_RESULT, result);
    }

    public void sendCallback(String method, String result) {
        // A null result becomes an empty string before it crosses to Unity.
        if (result == null) {
            result = "";
        }
        UnityPlayer.UnitySendMessage(CALLBACK_OBJ_NAME, method, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before lifecycle().onCreate, so the callback is already in place when a later
        // GameBridge.initSDK reads it.
        GameBridge.setCallback(new OnResultCallback() {
            @Override
            public void onResult(String result) {
                UnityActivity.this.sendCallback(result);
            }
        });
        PlatformGame.lifecycle().onCreate(this, savedInstanceState);
    }

    public void exit() {
        // Same call as GameBridge.exit; the back key also routes here.
        PlatformGame.game().exit();
    }

    @Override
    public void onBackPressed() {
        // The back key never reaches Activity's default handling, so the activity does not finish
        // on its own; closing is left to the SDK exit flow.
        exit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformGame.lifecycle().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformGame.lifecycle().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformGame.lifecycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformGame.lifecycle().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformGame.lifecycle().onStop();
    }

    @Override
    protected void onDestroy() {
        // The SDK is notified before super.onDestroy, while the activity is still alive, which is
        // the reverse of the order used by the other callbacks.
        PlatformGame.lifecycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformGame.lifecycle().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformGame.lifecycle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformGame.lifecycle().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformGame.lifecycle().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PlatformGame.lifecycle().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformGame.lifecycle().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
