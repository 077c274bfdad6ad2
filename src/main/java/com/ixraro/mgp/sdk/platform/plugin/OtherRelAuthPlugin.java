/*
 * Answers a single plugin request by asking the gateway, at the configured address, whether one
 * user is real-name verified, then reports the answer to the game through ChannelHandle.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;

import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.OtherCyAuth;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;

/**
 * 第三方实名校验插件(联运)：游戏的 otherVerify 经 currencyReqMet("otherIsRealAuth", deviceId, userId)
 * 到此，向网关查询该用户是否已实名，结果以 AUTH_SUCCESS(1103) 返回游戏：data 为 true 已实名，false 未实名或失败
 */
public class OtherRelAuthPlugin extends AbstractCurrencyPlugin {

    @Override
    public void initCurrencyRes(Application application) {
    }

    @Override
    public void currencyReqMet(String method, String... params) {
        // Any other method name returns at once and reports nothing back.
        if (!"otherIsRealAuth".equals(method)) {
            return;
        }
        // params[0] is the device id and params[1] the user id; fewer than two params throws
        // before any request is sent.
        NetCenter.getInstance().requestOtherCyAuth(getConfig().getIp(), params[0], params[1], null, new OnRequestListener<OtherCyAuth>() {
            @Override
            public void onFailed(String msg) {
                // Both outcomes report AUTH_SUCCESS, so only the boolean data tells them apart.
                ChannelHandle.getHandle().pluginResult(ResultCode.AUTH_SUCCESS, false);
            }

            @Override
            public void onSuccess(OtherCyAuth bean) {
                // Any successful response counts as verified; the bean's fields are not read.
                ChannelHandle.getHandle().pluginResult(ResultCode.AUTH_SUCCESS, true);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
