/*
 * Holds two int settings for one channel, authState and bindPhone; both are 0 until set, and any
 * int is stored as given.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

public class SwitchConfigState {

    private int authState;
    private int bindPhone;

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    @Override
    public String toString() {
        return "SwitchConfigState{" +
                "authState=" + authState +
                ", bindPhone=" + bindPhone +
                '}';
    }
}
