/*
 * Receives the intents that return from the QQ payment flow. onCreate and onNewIntent hand each
 * intent to an IOpenApi built for the app id from metadata. The SDK then calls onOpenResponse,
 * which turns the result into onSuccess or onError on the payListener of the TencentQQPayUtils
 * singleton and closes the activity. That listener must be set before the callback arrives.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.ixraro.mgp.sdk.mbi.payment.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.payment.utils.TencentQQPayUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * qq支付回调
 */
public class TencentQQPayCallbackActivity extends Activity implements IOpenApiListener {
    private String mAppid;
    // 第三方向手Q请求授权，获取调用openapi凭证
    private IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses the openApi created here, so onCreate must run first.
        mAppid = MetaDataValueUtils.getTQAppId(this);
        openApi = OpenApiFactory.getInstance(this, mAppid);
        // 处理由手Q唤起第三方应用时传递过来的intent
        // 负责将该intent传递给IOpenApi.handleIntent，这样当SDK处理完该请求后，能通过IOpenApiListener及时通过onOpenResponse方法将处理结果回调给第三方应用。
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 当前请求如果是从其它页面再次传入本页面，使用singleTask去传intent时需要先setIntent。
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // A null response returns early, so finish is not called and the activity stays open.
        if (baseResponse == null) {
            return;
        }
        if (baseResponse instanceof PayResponse){
            PayResponse payResponse = (PayResponse) baseResponse;
            boolean isSuccess = payResponse.isSuccess();
            long retCode = payResponse.retCode;
            String retMsg = payResponse.retMsg;
            String logInfo = " isSucess:" + isSuccess + " retCode:" + retCode + " retMsg:" + retMsg;
            PlatformLog.dd("QQ支付结果回调:" + logInfo);

            // Only a PayResponse that reports success counts as success. A failed payment and a
            // response of any other type both go to onError.
            if (isSuccess) {
                TencentQQPayUtils.getInstance().payListener.onSuccess();
            } else {
                TencentQQPayUtils.getInstance().payListener.onError();
            }
        }else{
            TencentQQPayUtils.getInstance().payListener.onError();
        }
        // The activity closes after every non-null response.
        finish();
    }

    /**
     * The body is empty and does not call super, so this persistable variant adds nothing to
     * either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outBundle, PersistableBundle outPersistentState) {

    }
}
