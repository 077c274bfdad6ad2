/*
 * Names used for BaaS request headers and fields. BaasImpl puts the first two into the headers
 * when default params are requested.
 */
package com.ixraro.mgp.sdk.baas.config;

public class Param {
    /**
     * APPID
     */
    public static final String CYAPPID = "X-CY-AppId";

    /**
     * Token
     */
    public static final String CYTOKEN = "X-CY-Token";

    /**
     * 渠道ID
     */
    public static final String CHANNELID = "channelId";
}
