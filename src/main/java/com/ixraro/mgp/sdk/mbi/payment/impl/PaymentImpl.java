/*
 * Implements the SDK entry points. init turns the host's Bundle into a CyPayConfig, saves the
 * WeChat ids to shared preferences, and starts the security, network and log helpers. pay asks the
 * player to confirm the price and item in a dialog and, on confirmation, hands the order to
 * CYPaymentActivity. init must run before pay, because pay relies on the Context and config that
 * init stores. Only one confirmation dialog is tracked at a time, in customDialog.
 */
package com.ixraro.mgp.sdk.mbi.payment.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.customView.PayCustomDialog;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.PaymentAble;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;

public class PaymentImpl implements PaymentAble {

    /**
     * Set by init and used by pay to build the dialog and start the activity. It stays null until
     * init has run.
     */
    private Context          context;
    private CyPayConfig      cyPayConfig;

    private PayCustomDialog  customDialog;

    @Override
    public void init(Context context, Bundle params) {
        this.context = context;

        //初始化ResourcesUtil
        ResourcesUtil.init(context);

        // Only the first init builds the config and saves the WeChat ids. A later call keeps that
        // config, while the CYSecurity setup below still reads the new Bundle values.
        if (cyPayConfig == null) {
            cyPayConfig = new CyPayConfig(
                    context,
                    params.getString("appkey"),//畅游给到的appkey
                    params.getString("appsecret"),//畅游给到的appsecret
                    params.getString("cmbiId"),//畅游给到的游戏ID
                    params.getString("channelid"),//渠道ID
                    params.getBoolean("landscape"),//横屏竖屏配置
                    params.getInt("debugmode"),//模式配置；分为：正式环境，测试环境和预发布环境
                    params.getBoolean("showlog"),//log配置：开启，关闭
                    params.getString("weixin_app_id"),//微信开放平台应用的APPID
                    params.getString("weixin_partner_id")//微信支付申请的商户号
            );

            //保存 微信支付的appid和partnerid
            saveInitParam(context, params);
        }

        //初始化畅游支付SDK内部配置信息
        CYSecurity.getInstance().init(context,
                params.getString("appkey"),
                params.getString("appsecret"),
                params.getString("cmbiId"),
                params.getString("channelid"),
                params.getBoolean("landscape"),
                cyPayConfig.getDeviceId());
        //初始化网络
        CyPayNetwork.getInstance().init(context, cyPayConfig);

        //开启打印Log
        CYLog.setDebugLog(params.getBoolean("showlog"));

    }


    @Override
    public void pay(String token, String accountId, String userId, final String orderId, final GoodsItem goodsItem, final OnPayListener onPayListener) {
        // Copied into final locals so the anonymous listeners below can capture them.
        final String token_temp  = token;
        final String accountId_temp = accountId;
        final String userId_temp = userId;


        // 防止重复弹出购买确认框
        if (customDialog != null && customDialog.isShowing()) {
            // A second pay while the dialog is still showing is dropped, and its listener receives
            // no callback at all.
            return;
        }

        //展示购买Dialog
        customDialog = new PayCustomDialog(context);
        customDialog.setTitle("提示");
        customDialog.setMessage(
                "是否确认以 ￥<strong><font color='#FF0000'>" + goodsItem.getGoods_price() + "</font></strong> 的价格购买一个应用内商品 “<strong><font color='#FF0000'>" + goodsItem.getGoods_name() + "</font></strong>” ?");
        customDialog.setYesOnclickListener("继续购买", new PayCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                //确认购买，保存 token，accountId，userId，orderId 并打开支付页面
                CYPaymentActivity.setPayInfo(token_temp, accountId_temp, userId_temp, orderId, goodsItem, cyPayConfig, onPayListener);
                // The order details travel through the static setPayInfo call just above rather
                // than as Intent extras. They must therefore be set before startActivity.
                Intent intent = new Intent(context, CYPaymentActivity.class);
                context.startActivity(intent);
            }
        });

        customDialog.setNoOnclickListener("取消", new PayCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // The No button reports payCancel itself. The cancel listener below handles the
                // dialog being cancelled in any other way.
                customDialog.dismiss();
                //取消购买，回调给游戏方
                onPayListener.payCancel();
            }
        });

        //对话框被取消时回调给游戏方
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPayListener.payCancel();
            }
        });

        customDialog.show();
    }
    
    /**
     * 保存 微信支付Appid 和 微信支付商户号
     */
    private void saveInitParam(Context context, Bundle params){
        // Exceptions from either write are caught here, so init still goes on to set up security,
        // networking and logging.
        try {
            SharedPreferencesUtils.putAndApply(context, "weixin_app_id", params.getString("weixin_app_id"));
            SharedPreferencesUtils.putAndApply(context, "weixin_partner_id", params.getString("weixin_partner_id"));
        } catch (Exception e) {

        }
    }
}
