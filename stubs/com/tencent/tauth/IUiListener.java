/*
 * Stand-in for the QQ login SDK's (Tencent open_sdk, not served by any registry) result listener:
 * the three callbacks the account module implements.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
