/*
 * Holds the switch set for the floating window. A show flag is fixed when the object is built, and
 * many independent boolean feature and login toggles plus one postbarurl string can each be read
 * and set on their own. toString prints every value in the order the fields are declared.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 浮标开关
 */

public class FloatWindow {

    /**
     * This flag is final and has no setter, so it is the only value a caller must decide when
     * building the object and it cannot change later.
     */
    private final boolean show;
    /**
     * These toggles start false, so an object built with only the constructor reports every
     * feature as off until the matching setter is called.
     */
    private boolean center;
    private boolean kefu;
    private boolean BBS;
    private boolean capture;
    private boolean gift;
    private boolean gameshare;
    /**
     * This stays null until setPostbarurl runs, and toString then prints the text null between
     * quotes.
     */
    private String postbarurl;

    /**
     * This flag and the login flags below follow the same pattern: false by default and set one at
     * a time. Per their comments, each login flag covers both login and binding for one channel.
     */
    private boolean voucher;
    private boolean touristslogin;      // 游客登录与绑定
    private boolean cyoulogin;          // cyou登录与绑定
    private boolean changyoulogin;      // 畅游登录与绑定
    private boolean djlogin;            // 倒剑登录与绑定
    private boolean qqlogin;            // qq登录与绑定
    private boolean wechatlogin;        // 微信登录与绑定

    public FloatWindow(boolean show) {
        this.show = show;
    }

    /**
     * This is independent of every other flag; nothing here stops a toggle being true while show
     * is false.
     */
    public boolean isShow() {
        return show;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setKefu(boolean kefu) {
        this.kefu = kefu;
    }

    public void setBBS(boolean BBS) {
        this.BBS = BBS;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public void setGameshare(boolean gameshare) {
        this.gameshare = gameshare;
    }

    public boolean isCenter() {
        return center;
    }

    public boolean isKefu() {
        return kefu;
    }

    public boolean isBBS() {
        return BBS;
    }

    public boolean isCapture() {
        return capture;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isGameshare() {
        return gameshare;
    }

    public void setPostbarurl(String postbarurl) {
        this.postbarurl = postbarurl;
    }

    public String getPostbarurl() {
        return postbarurl;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
    }

    public boolean isTouristslogin() {
        return touristslogin;
    }

    public void setTouristslogin(boolean touristslogin) {
        this.touristslogin = touristslogin;
    }

    public boolean isCyoulogin() {
        return cyoulogin;
    }

    public void setCyoulogin(boolean cyoulogin) {
        this.cyoulogin = cyoulogin;
    }

    public boolean isChangyoulogin() {
        return changyoulogin;
    }

    public void setChangyoulogin(boolean changyoulogin) {
        this.changyoulogin = changyoulogin;
    }

    public boolean isDjlogin() {
        return djlogin;
    }

    public void setDjlogin(boolean djlogin) {
        this.djlogin = djlogin;
    }

    public boolean isQqlogin() {
        return qqlogin;
    }

    public void setQqlogin(boolean qqlogin) {
        this.qqlogin = qqlogin;
    }

    public boolean isWechatlogin() {
        return wechatlogin;
    }

    public void setWechatlogin(boolean wechatlogin) {
        this.wechatlogin = wechatlogin;
    }

    /**
     * Of all the values, only postbarurl is printed between quotes, because it is the one string
     * field.
     */
    @Override
    public String toString() {
        return "FloatWindow{" +
                "show=" + show +
                ", center=" + center +
                ", kefu=" + kefu +
                ", BBS=" + BBS +
                ", capture=" + capture +
                ", gift=" + gift +
                ", gameshare=" + gameshare +
                ", postbarurl='" + postbarurl + '\'' +
                ", voucher=" + voucher +
                ", touristslogin=" + touristslogin +
                ", cyoulogin=" + cyoulogin +
                ", changyoulogin=" + changyoulogin +
                ", djlogin=" + djlogin +
                ", qqlogin=" + qqlogin +
                ", wechatlogin=" + wechatlogin +
                '}';
    }
}
