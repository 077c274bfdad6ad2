/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, not served by any registry; a
 * billing service that cannot be had here): only the members the payment module calls. It answers
 * unpaid: no mobile QQ is found to take a pay request, and a callback intent is answered with a
 * PayResponse that is not a success.
 */
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {

    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sigType;
    public String sig;
}
