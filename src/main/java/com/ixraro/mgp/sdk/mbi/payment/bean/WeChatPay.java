/*
 * Holds the values for a WeChat payment on a prepaid order: app id, nonce, package value, merchant
 * id, prepay id, timestamp and signature. All fields are final and set only by the constructor, so
 * an instance can't change after it is built.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

/**
 * 微信下单信息
 */

public class WeChatPay {

    //微信开放平台申请应用的APPID
    private final String app_id;

    //随机字符串
    private final String nonceStr;

    //扩展字段 package：packageValue 固定值
    private final String packageValue;

    //微信支付申请的商户号
    private final String partner_id;

    //预支付交易会话ID
    private final String prepayId;

    //时间戳，为了验证签名的有效性
    private final String timeStamp;

    //签名
    private final String sign;

    /**
     * The order of the seven String arguments differs from their usual grouping. A swapped pair
     * still compiles, so callers must match positions exactly.
     */
    public WeChatPay(String app_id, String nonceStr, String packageValue, String partner_id, String prepayId, String timeStamp, String sign) {
        this.app_id = app_id;
        this.nonceStr = nonceStr;
        this.packageValue = packageValue;
        this.partner_id = partner_id;
        this.prepayId = prepayId;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
