/*
 * Pays through the WeChat open SDK in two gateway steps. doPay checks that the client is installed
 * and registers the app id. wechatPay then returns a prepay id, and wechatPaySign returns the
 * signed fields, which are copied into a PayReq. Before sendReq, the listener and order id go into
 * static fields, because the outcome arrives later in onPayResp from the callback activity,
 * outside this call chain. onPayResp reports once and clears the listener, so a later response
 * with no pending payment is ignored.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.WeChatPay;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：网关下单(prepay_id)，网关签名，再由微信客户端支付；
 * 结果由微信回调 WXPayEntryActivity，再交给 onPayResp
 */
public class WeChatPayImpl implements PayWayAble {

    //等待微信回调的支付
    private static PayResultListener sListener;
    /**
     * Read only together with sListener and never cleared; each new payment overwrites both
     * fields.
     */
    private static String sOrderId;

    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, final String orderId, GoodsItem goodsItem, final PayResultListener listener) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, cyPayConfig.getWxAppId());
        final String notUse = activity.getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_wechat_not_use"));
        if (!api.isWXAppInstalled()) {
            PayRequestListener.failed(activity, notUse, orderId, listener);
            return;
        }
        // Registration happens only after the install check and before any gateway request.
        api.registerApp(cyPayConfig.getWxAppId());
        CyPayNetwork.getInstance().wechatPay(goodsItem.getGoods_price(), goodsItem.getGoods_name(), goodsItem.getGoods_id(), orderId, new PayRequestListener<String>(activity, orderId, listener) {
            @Override
            public void onSuccess(String prepayId) {
                CyPayNetwork.getInstance().wechatPaySign(prepayId, new PayRequestListener<WeChatPay>(activity, orderId, listener) {
                    @Override
                    public void onSuccess(WeChatPay pay) {
                        PayReq req = new PayReq();
                        req.appId = pay.getApp_id();
                        req.partnerId = pay.getPartner_id();
                        req.prepayId = pay.getPrepayId();
                        req.packageValue = pay.getPackageValue();
                        req.nonceStr = pay.getNonceStr();
                        req.timeStamp = pay.getTimeStamp();
                        req.sign = pay.getSign();
                        // Stored before sendReq so that onPayResp can find them. If the send
                        // fails, the listener is cleared so a stray reply is not reported, and
                        // onFailed reports notUse instead.
                        sListener = listener;
                        sOrderId = orderId;
                        if (!api.sendReq(req)) {
                            sListener = null;
                            onFailed(notUse);
                        }
                    }
                });
            }
        });
    }

    /**
     * 微信支付结果(WXPayEntryActivity)，errCode 0 为成功
     */
    public static void onPayResp(BaseResp resp) {
        if (sListener != null) {
            // Only ERR_OK counts as success; any other code, such as a user cancel, reports
            // failure with the SDK's errStr as the message.
            sListener.onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr, sOrderId);
            sListener = null;
        }
    }
}
