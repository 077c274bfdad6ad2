/*
 * Pays through the QQ wallet open-pay SDK. doPay reads the app id from metadata, and if the client
 * is missing it fails at once with a toast. Otherwise it asks the gateway for an order through
 * requestTQOrderMsg. On success it builds a PayApi from the returned JSON plus the app id, order
 * id and callback scheme, installs a listener on the TencentQQPayUtils singleton and hands the
 * request to the client. The client's answer later reaches that listener, which reports to the
 * caller, while parse errors and a rejected request report the shared failure text.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.TencentQQPayUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ钱包支付：网关下单(createOrderForQpay)，再由手Q支付；
 * 手Q的结果回到 TencentQQPayCallbackActivity(scheme "qwallet"+appid)，再交给 TencentQQPayUtils.payListener
 */
public class TencentQQPayImpl implements PayWayAble {

    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, final String orderId, GoodsItem goodsItem, final PayResultListener listener) {
        final String appId = MetaDataValueUtils.getTQAppId(activity);
        final IOpenApi openApi = OpenApiFactory.getInstance(activity, appId);
        // Checked before any network call, so no gateway order is requested when the client is not
        // installed.
        if (!openApi.isMobileQQInstalled()) {
            PayRequestListener.failed(activity, activity.getString(ResourcesUtil.getString("mgp_peyment_tencent_qq_uninstalled")), orderId, listener);
            return;
        }
        // Resolved once, because the JSON, execApi and client-error paths all report this same
        // text.
        final String payFail = activity.getString(ResourcesUtil.getString("mgp_peyment_tencent_qq_pay_fail"));
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("uid", userId);
        bundle.putSerializable("goods_item", goodsItem);
        CyPayNetwork.getInstance().requestTQOrderMsg(activity, bundle, appId, new PayRequestListener<String>(activity, orderId, listener) {
            @Override
            public void onSuccess(String data) {
                //网关返回手Q支付所需的预支付单号、商户号和签名
                PayApi api = new PayApi();
                try {
                    // If any of the five keys is missing or has the wrong type, JSONException is
                    // thrown and the payment fails with payFail instead of sending a half-filled
                    // request.
                    JSONObject object = new JSONObject(data);
                    api.tokenId = object.getString("prepay_id");
                    api.bargainorId = object.getString("mch_id");
                    api.nonce = object.getString("nonce");
                    api.timeStamp = object.getLong("timestamp");
                    api.sig = object.getString("sig");
                } catch (JSONException e) {
                    onFailed(payFail);
                    return;
                }
                api.appId = appId;
                api.serialNumber = orderId;
                api.callbackScheme = "qwallet" + appId;
                api.sigType = "HMAC-SHA1";
                // Set before execApi so it is in place when the client's reply comes back. Because
                // it is a field on a singleton, each payment replaces the listener of the one
                // before.
                TencentQQPayUtils.getInstance().payListener = new TencentQQPayUtils.PayListener() {
                    @Override
                    public void onSuccess() {
                        listener.onPayResult(true, null, orderId);
                    }

                    @Override
                    public void onError() {
                        failed(activity, payFail, orderId, listener);
                    }
                };
                // A false return means the request was not handed to the client; onFailed then
                // shows payFail as a toast and reports failure.
                if (!openApi.execApi(api)) {
                    onFailed(payFail);
                }
            }
        });
    }
}
