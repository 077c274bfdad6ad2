/*
 * Concrete base for plugins. It implements CurrentcyPlugin, and AbstractBase's abstract hooks,
 * with empty bodies, so a plugin subclass overrides only the events it cares about. Login, pay and
 * lifecycle requests are ignored unless overridden, and so are result notices such as
 * loginSuccess, payFailed and initFailed. AbstractBase's final onAppCreate and onCreate store the
 * Application, config and Activity before calling the hooks here, so an override can already read
 * getConfig() or getActivity().
 */
package com.ixraro.mgp.sdk.platform.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.plugin.interfaces.CurrentcyPlugin;

public class AbstractPlugin extends AbstractBase implements CurrentcyPlugin {

    @Override
    public void login() {
    }

    @Override
    public void loginSuccess(Bundle data) {
    }

    @Override
    public void loginFailed() {
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void switchUser() {
    }

    @Override
    public void switchUserSuccess(Bundle data) {
    }

    @Override
    public void switchUserFailed() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void exitShowGameDialog() {
    }

    /**
     * The pay request and its success, failure and cancel notices each carry the payment type
     * string with the Goods; the two verify notices carry an amount instead.
     */
    @Override
    public void pay(String type, Goods goods) {
    }

    @Override
    public void paySuccess(String type, Goods goods) {
    }

    @Override
    public void payFailed(String type, Goods goods) {
    }

    @Override
    public void payCancel(String type, Goods goods) {
    }

    @Override
    public void payVerifyFailed(String type, double amount) {
    }

    @Override
    public void payVerifySuccess(String type, double amount) {
    }

    @Override
    public void initSuccess() {
    }

    @Override
    public void initFailed() {
    }

    @Override
    public void baasTokenVerify(boolean isSucc) {
    }

    /**
     * Runs from AbstractBase.onAppCreate, after the application, config and game info have been
     * stored.
     */
    @Override
    protected void onAppCreate() {
    }

    /**
     * Runs from AbstractBase.onCreate, after the activity has been stored, with the bundle passed
     * straight through.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void showBindingView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void serviceCenter() {
    }

    @Override
    public void isAuthention() {
    }

    @Override
    public void tokenVerify(boolean isSucc) {
    }

    @Override
    public void userCenter() {
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void enterServer() {
    }

    @Override
    public void gameEvent(String str) {
    }

    @Override
    public void gameStarted() {
    }

    @Override
    public void killGame() {
    }

    @Override
    public void fps(int fps) {
    }

    @Override
    public void otherVerify(boolean isSucc, String uid, String name) {
    }

    @Override
    public void roleCreate() {
    }

    @Override
    public void roleUpgrade() {
    }

    @Override
    public void replaceOrder() {
    }

    @Override
    public void channelExtend(String from, String map) {
    }

    /**
     * onTerminate is not overridden here; AbstractBase's version is also empty.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

}
