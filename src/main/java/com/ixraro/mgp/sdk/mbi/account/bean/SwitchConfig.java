/*
 * Groups one SwitchConfigState for each login channel (ixraro, cyou, daojian, qq, tourist and
 * wechat), each with a getter and setter. Every entry is null until it is set, so a caller reading
 * getQq().getAuthState() needs setQq to have run first, or it gets a NullPointerException.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 开关控制
 */

public class SwitchConfig {

    private SwitchConfigState ixraro;
    private SwitchConfigState cyou;
    private SwitchConfigState daojian;
    private SwitchConfigState qq;
    private SwitchConfigState tourist;
    private SwitchConfigState wechat;

    public SwitchConfigState getIxraro() {
        return ixraro;
    }

    public void setIxraro(SwitchConfigState ixraro) {
        this.ixraro = ixraro;
    }

    public SwitchConfigState getCyou() {
        return cyou;
    }

    public void setCyou(SwitchConfigState cyou) {
        this.cyou = cyou;
    }

    public SwitchConfigState getDaojian() {
        return daojian;
    }

    public void setDaojian(SwitchConfigState daojian) {
        this.daojian = daojian;
    }

    public SwitchConfigState getQq() {
        return qq;
    }

    public void setQq(SwitchConfigState qq) {
        this.qq = qq;
    }

    public SwitchConfigState getTourist() {
        return tourist;
    }

    public void setTourist(SwitchConfigState tourist) {
        this.tourist = tourist;
    }

    public SwitchConfigState getWechat() {
        return wechat;
    }

    public void setWechat(SwitchConfigState wechat) {
        this.wechat = wechat;
    }

    /**
     * Each channel is printed with its own SwitchConfigState.toString, or as the text null when it
     * is unset.
     */
    @Override
    public String toString() {
        return "SwitchConfig{" +
                "ixraro=" + ixraro +
                ", cyou=" + cyou +
                ", daojian=" + daojian +
                ", qq=" + qq +
                ", tourist=" + tourist +
                ", wechat=" + wechat +
                '}';
    }
}
