/*
 * Base Activity that forwards each lifecycle, result, configuration, intent, saved-state and
 * permission callback to PlatformGame.lifecycle() with the same arguments, so a game Activity
 * extending it keeps the platform informed without extra code. Back presses go to
 * PlatformGame.game().exit() instead of the default finish. Subclasses that override these methods
 * must call super, or the platform misses that event.
 */
package com.ixraro.mgp.sdk.platform.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;

/**
 * 替代Activity
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the Activity is created before the platform receives it together
        // with the saved state bundle.
        super.onCreate(savedInstanceState);
        // 初始化平台接口
        PlatformGame.lifecycle().onCreate(this, savedInstanceState);
    }

    /**
     * 退出游戏
     */
    public void exit() {
        PlatformGame.game().exit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the Activity does not finish here; closing
        // depends on what the platform's exit does.
        this.exit();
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
        // Unlike the other callbacks, the platform is told before super, so it sees the Activity
        // before Activity.onDestroy runs.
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
