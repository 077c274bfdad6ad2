/*
 * Creates the IWXAPI once with the app id from MetaDataValueUtils and passes each launching
 * intent, the first or a new one, to handleIntent, which calls onReq or onResp on this object;
 * requests that come from WeChat are ignored.
 */
package com.quavabex.tianmingzhizi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.WeiXinLogin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录回调页面。微信按 <包名>.wxapi.WXEntryActivity 启动它：授权成功时用 code 向网关换取账号
 * (CyNetwork.requestWXLoginUserMessage)，否则交给 WeiXinLogin.loginFail
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MetaDataValueUtils.getWeixinAppId(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when the running activity is
        // reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of any other type get no handling but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CyNetwork.getInstance().requestWXLoginUserMessage((SendAuth.Resp) resp, getApplicationContext(), MetaDataValueUtils.getWeixinAppId(this));
            } else {
                WeiXinLogin.getInstance().loginFail(getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")));
            }
        }
        finish();
    }
}
