/*
 * Builds gateway request URLs by putting a host, chosen from the app's channel and build mode, in
 * front of a fixed path. getIP compares AppInfoUtils.getChannelId with two channel names read
 * through ResourcesUtil and then switches on AppInfoUtils.getDebugMode. getURL joins that host to
 * one of the path constants. The live chat and disconnect URLs are complete addresses, not paths.
 */
package com.ixraro.mgp.sdk.mbi.cts.config;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.cts.util.AppInfoUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

/**
 * 客服系统http常量类
 */
public class HttpContants {

    /**
     * 工单列表接口
     */
    public static String CTS_WORK_ORDER_LIST = "/gateway/cyou/customers/getIssueList.json";

    /**
     * 用户充值记录
     */
    public static String CTS_PAYORDER_LIST = "/gateway/cyou/order/query.json";

    /**
     * 工单提交接口
     */
    public static String CTS_WORK_ORDER_IMPORT = "/gateway/cyou/customers/submitParams.json";

    /**
     * 工单图片提交接口
     */
    public static String CTS_WORK_ORDER_PIC_IMPORT = "/gateway/cyou/customers/submitPictures.json";

    /**
     * 工单评价接口
     */
    public static String CTS_WORK_ORDER_EVALUATE = "/gateway/cyou/customers/evaluateIssue.json";

    /**
     * 工单会话记录接口
     */
    public static String CTS_SESSION_LIST = "/gateway/cyou/customers/getIssueContent.json";

    /**
     * 人工服务url
     */
    public static String CTS_IM_URL = "http://im.example/live800/chatClient/chatbox.jsp?companyID=8937&configID=11&skillId=2&enterurl=skd";
    
    /**
     * 断开连接url
     */
    public static String CTS_IM_DISCONNECT_URL = "http://im.example/live800/ChaterServer?cmd=202&visitorIDInSession=8937chater";

    /**
     * 得到gateway ip地址
     */
    public static String getIP(Context context) {
        // Stays empty when the mode matches none of the three codes, so getURL then returns the
        // bare path.
        String ip = "";
        // The channel checks run in order, and any channel matching neither resource name falls
        // through to the last branch.
        if (AppInfoUtils.getChannelId().equals(
                ResourcesUtil.getString("cymg_channel_efun"))) {
            switch (AppInfoUtils.getDebugMode()) {
            case Contants.MODE_RELEASE:
                ip = "http://gatewaytw.example";
                break;
            case Contants.MODE_DEBUG:
                ip = "http://203.0.113.10";
                break;
            case Contants.MODE_PRODUCE:
                ip = "http://gatewaytw.example";
                break;
            default:
                break;
            }
            // googleplay 渠道切换ip地址
        } else if (AppInfoUtils.getChannelId().equals(
                ResourcesUtil.getString("cymg_channel_googleplay"))) {
            switch (AppInfoUtils.getDebugMode()) {
            case Contants.MODE_RELEASE:
                ip = "http://gatewayhk.example";
                break;
            case Contants.MODE_DEBUG:
                ip = "http://203.0.113.10";
                break;
            case Contants.MODE_PRODUCE:
                ip = "http://gatewayhk.example";
                break;
            default:
                break;
            }
        } else {
            switch (AppInfoUtils.getDebugMode()) {
            case Contants.MODE_RELEASE:
                ip = "http://gateway.example";
                break;
            case Contants.MODE_DEBUG:
                ip = "http://tgateway.example";
                break;
            case Contants.MODE_PRODUCE:
                ip = "http://gateway.example";
                break;
            default:
            		break;
            }
        }
        return ip;
    }
    
    /**
     * get url
     * @param constantURL 常量地址
     */
    public static String getURL(Context context, String constantURL) {
        return getIP(context) + constantURL;
    }
}
