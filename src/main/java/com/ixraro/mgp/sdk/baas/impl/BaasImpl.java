/*
 * Sends BaaS HTTP requests through the SDK's Volley wrapper, always from the main thread, and
 * shows a progress dialog while they run. init must run first so mGameBaas holds the Activity, app
 * id and token. callFunctionBaas runs the request at once on the main thread, or posts it to the
 * Activity's UI thread. functionBaas then builds a BeanRequest, adds the default headers, and
 * executes it. The network callback is forwarded to the caller's OnBaasCallback, and the dialog is
 * hidden before finish is passed on.
 */
package com.ixraro.mgp.sdk.baas.impl;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.config.Param;
import com.ixraro.mgp.sdk.baas.interfaces.Baasable;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.baas.ui.widget.CommonProgressDialog;
import com.ixraro.mgp.sdk.baas.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.util.Map;

import org.json.JSONObject;

public class BaasImpl implements Baasable {
    private final String TAG = "BAAS";

    public static BaasImpl getInstance() {
        return BAAS;
    }

    /**
     * Created when the class loads, and getInstance returns it each time. The public constructor
     * can still make other instances, each with its own config.
     */
    private static final BaasImpl BAAS = new BaasImpl();

    public BaasImpl() {
    }

    public GameBaas mGameBaas;
    private CommonProgressDialog commonProgressDialog;
    /**
     * Holds the Activity the current dialog was built for. It is compared by reference so that a
     * new dialog is made when mGameBaas points to a different Activity.
     */
    private Object dialogOwner;

    @Override
    public void init(Application application, GameBaas gameBaas) {
        mGameBaas = gameBaas;
        ResourcesUtil.init(application);
    }


    @Override
    public void callFunctionBaas(final int requestMode, final String url, final Object label, final boolean isDefaultParams, final Map<String, String> headParams,final JSONObject requestParams, final OnBaasCallback callback) {
        Log.d(TAG, "callFunctionBaas() -> start");

        if (Looper.myLooper() == Looper.getMainLooper()) {
            functionBaas(requestMode, url, label, isDefaultParams,headParams, requestParams, callback);
        } else {
            Log.d(TAG, "callFunctionBaas(),this is work thread,post to main thread");
            // With no Activity there is no way to reach the UI thread. The callback then gets
            // error 6002400 on the calling worker thread, and onHandleFinish is not called.
            if(mGameBaas==null||mGameBaas.getActivity()==null){
                callback.onHandleError(label, 6002400, "this is work thread");
            }else {
                mGameBaas.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        functionBaas(requestMode, url, label, isDefaultParams, headParams,requestParams, callback);
                    }
                });
            }
        }

        Log.d(TAG, "callFunctionBaas() -> Complete");
    }


    private void functionBaas(int requestMode, String url, Object label, boolean isDefaultParams, final Map<String, String> headParams, final JSONObject requestParams, final OnBaasCallback callback) {

        // Builds a dialog only when none exists or the Activity has changed. Without an Activity,
        // the request still runs, with no dialog.
        if ((mGameBaas != null && mGameBaas.getActivity() != null) && (commonProgressDialog == null || dialogOwner != mGameBaas.getActivity())) {
            commonProgressDialog = new CommonProgressDialog(mGameBaas.getActivity());
            dialogOwner = mGameBaas.getActivity();
        }
        // Overlapping requests share one dialog, and the first request to finish dismisses it for
        // all of them.
        if (commonProgressDialog != null && !commonProgressDialog.isShowing()) {
            commonProgressDialog.show();
        }
        BeanRequest<String> beanRequest = new BeanRequest<>(requestMode, url, label, new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(Object label, String result) {
                callback.onHandleResult(label, result);
            }

            @Override
            public void onHandleError(Object label, int errorCode, String errorMessage) {
                callback.onHandleError(label, errorCode, errorMessage);
            }

            @Override
            public void onHandleFinish(Object label) {
                // The dialog is dismissed before the caller's finish runs, so the caller may show
                // its own UI from there.
                dialogDismiss();
                callback.onHandleFinish(label);
            }
        });
        // Writes straight into the caller's map, so headParams must be non-null and mutable when
        // isDefaultParams is true. The caller sees the added app id and token entries afterwards.
        if (isDefaultParams) {
            headParams.put(Param.CYAPPID, mGameBaas.getAppid());
            String cyToken = mGameBaas.getCyToken();
            headParams.put(Param.CYTOKEN, cyToken == null ? "" : cyToken);
        }
        beanRequest.setRequestBody(requestParams);
        // The headers come from the same map object, not from a copy made here.
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object o) {
                return headParams;
            }
        });
        beanRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

        Volley.getInstance().execute(beanRequest);
    }


    private void dialogDismiss() {
        if (commonProgressDialog != null)
            commonProgressDialog.dismiss();
    }
}
