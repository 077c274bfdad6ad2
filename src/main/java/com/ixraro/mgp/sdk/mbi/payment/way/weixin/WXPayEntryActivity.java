/*
 * Receives the WeChat SDK's response intents. onCreate builds an IWXAPI with the app id stored in
 * shared preferences and hands it the launching intent, and onNewIntent does the same for later
 * intents. Pay responses are forwarded to WeChatPayImpl.onPayResp, and every response, of any
 * type, finishes the activity.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.WeChatPayImpl;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面。微信按 <包名>.wxapi.WXPayEntryActivity 启动它，
 * 清单中以该名字的 activity-alias 指向本类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //微信 appid 由 PaymentImpl.init 保存
        api = WXAPIFactory.createWXAPI(this, (String) SharedPreferencesUtils.get(this, "weixin_app_id", ""));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayImpl.onPayResp(resp);
        }
        finish();
    }
}
