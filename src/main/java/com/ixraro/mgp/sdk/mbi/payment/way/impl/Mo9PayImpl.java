/*
 * Pays through a web page. doPay asks CyPayNetwork.mo9Pay for a target URL, using the goods price,
 * goods name and order id. It then opens Page in the payment activity with that URL, the order id
 * and a return URL chosen by the debug mode. Page loads the URL in a WebView and reports success
 * once the page navigates to any URL that begins with the return URL. A load error swaps the
 * WebView for a NetErrorView whose refresh button reloads the page, and the title's left button
 * pops the page. Request failures go through PayRequestListener, which shows a toast and reports
 * failure.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.Contants;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

/**
 * MO9 支付：从网关取 MO9 的支付地址，在支付页面中用网页打开；
 * 网页跳到 return_url(Contants.NOTIFY.getMo9ReturnUrl) 时视为支付完成
 */
public class Mo9PayImpl implements PayWayAble {

    @Override
    public void doPay(Activity activity, final CyPayConfig cyPayConfig, String userId, final String orderId, GoodsItem goodsItem, final PayResultListener listener) {
        // PayRequestListener keeps the activity, order id and listener for its onFailed path, so
        // only onSuccess has to be written here.
        CyPayNetwork.getInstance().mo9Pay(goodsItem.getGoods_price(), goodsItem.getGoods_name(), orderId, new PayRequestListener<String>(activity, orderId, listener) {
            @Override
            public void onSuccess(String targetUrl) {
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("url", targetUrl);
                // The return URL is read per debug mode and becomes the prefix that Page's
                // WebViewClient watches for.
                bundle.putString("return_url", Contants.NOTIFY.getMo9ReturnUrl(cyPayConfig.getDebugMode()));
                PayPages.open(new Page(), bundle, listener);
            }
        });
    }

    /** MO9 支付网页 */
    public static class Page extends BaseFragment implements View.OnClickListener {
        private WebView mWebView;
        private NetErrorView mErrorView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Every view is looked up by resource name through ResourcesUtil, so the layout must
            // declare exactly these ids.
            View root = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_mo9_wrap"), container, false);
            View title = root.findViewById(ResourcesUtil.getId("mgp_payment_mo9_title"));
            ((TextView) title.findViewById(ResourcesUtil.getId("mgp_title_tv"))).setText(ResourcesUtil.getString("mgp_title_tv_payment_way"));
            title.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn")).setOnClickListener(this);
            mErrorView = (NetErrorView) root.findViewById(ResourcesUtil.getId("mgp_payment_mo9_NetErrorView"));
            mErrorView.getRefreshBtn().setOnClickListener(this);
            mWebView = (WebView) root.findViewById(ResourcesUtil.getId("mgp_payment_mo9_WebView"));
            // JavaScript is switched on before the first load, so scripts on the target page run
            // from the start.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // This is a prefix match: with return URL R, a navigation to "R?x=1" also
                    // counts as success. Returning true keeps the WebView from loading that URL,
                    // and nothing in the query is inspected.
                    if (url.startsWith(getArguments().getString("return_url"))) {
                        PayPages.result(Page.this, true);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The error view is shown and the WebView hidden; the refresh branch of
                    // onClick reverses both before reloading.
                    mErrorView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            });
            // The client is set before loadUrl, so error and return-URL handling already apply to
            // the first load.
            mWebView.loadUrl(getArguments().getString("url"));
            return root;
        }

        @Override
        public void onClick(View v) {
            // Only the refresh button is matched; any other click, such as the title's left
            // button, pops the page.
            if (v == mErrorView.getRefreshBtn()) {
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            } else {
                CYPaymentActivity.getFragmentHandleAble().popup();
            }
        }
    }
}
