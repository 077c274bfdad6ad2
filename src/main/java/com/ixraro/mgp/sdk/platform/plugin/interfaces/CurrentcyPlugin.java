/*
 * Callbacks for SDK results: init, login and account-switch outcomes, payment and payment-verify
 * results carrying the order parameter with goods or an amount, and game exit.
 */
package com.ixraro.mgp.sdk.platform.plugin.interfaces;

import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.bean.Goods;

public interface CurrentcyPlugin {

    void initSuccess();

    void initFailed();

    void loginSuccess(Bundle p);

    void loginFailed();

    void loginCancel();

    void paySuccess(String param, Goods goods);

    void payFailed(String param, Goods goods);

    void payCancel(String param, Goods goods);

    void payVerifyFailed(String param, double m);

    void payVerifySuccess(String param, double m);

    void switchUserSuccess(Bundle p);

    void switchUserFailed();

    void exitGame();

    void exitShowGameDialog();
}
