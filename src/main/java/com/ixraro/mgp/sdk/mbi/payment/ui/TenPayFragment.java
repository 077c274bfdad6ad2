/*
 * Shows a Tenpay payment page in a WebView and reports success to the subclass. onCreateView
 * inflates the layout, finds the views and wires the back and retry buttons. onViewCreated then
 * reads the order data from the arguments, builds the payment URL and starts loading it behind a
 * waiting dialog. The WebViewClient hides that dialog when a page finishes or fails, and swaps the
 * WebView for the error view on failure. It calls onPayResult(true) once navigation reaches the
 * callback URL.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.Contants;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.SystemUtils;

import java.net.URLEncoder;

/**
 * 财付通支付的Fragment界面，webview载入财付通
 */

public abstract class TenPayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Arguments bundle; onViewCreated expects it to hold order_id, debug_mode, uid and goods_item.
     */
    private Bundle mBundle;
    private String mOrderID;
    private WebView mWebView;
    private String mURL;
    /**
     * Passed to the Contants URL helpers so that the base, notify and callback URLs all come from
     * the same mode.
     */
    private int debugMode = 0;
    private String mUID;
    private GoodsItem mGoodsItem;

    private View mTitle;
    private ImageButton mBackIBtn;
    private NetErrorView mErrorView;
    private TextView mTitleTv;
    private Button mRetryBtn;
    private WaitingDialog mWaitingDialog;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        View layoutView = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_tenpay"), container, false);
        // All ids and layouts are looked up by name through ResourcesUtil, so the named resources
        // must exist in the host package.
        mWebView = (WebView) layoutView.findViewById(ResourcesUtil.getId("mgp_tenpay_wv"));
        mErrorView = (NetErrorView) layoutView.findViewById(ResourcesUtil.getId("mgp_tenpay_error_ll"));
        mTitle = layoutView.findViewById(ResourcesUtil.getId("payment_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way"));
        // The retry button belongs to the error view; onClick tells it apart from the back button
        // by its id.
        mRetryBtn = mErrorView.getRefreshBtn();
        mWaitingDialog = new WaitingDialog(getContext());

        mBackIBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBundle = this.getArguments();
        // getArguments must not be null and goods_item must be present, or the lines below throw.
        mOrderID = mBundle.getString("order_id");
        debugMode = mBundle.getInt("debug_mode");
        mUID = mBundle.getString("uid");
        mGoodsItem = (GoodsItem) mBundle.getSerializable("goods_item");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //解决https 与 http的混合显示
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String gn = null;
        try {
            // The goods name is URL-encoded because it is placed in the desc query parameter. If
            // encoding throws, the exception is logged and gn stays null.
            gn = URLEncoder.encode(mGoodsItem.getGoods_name(), "UTF-8");
        } catch (Exception e) {
            CYLog.e(e);
        }
        // The query carries the order id, the fee, the encoded description and the notify and
        // callback URLs. The fee is the SystemUtils.mul result for the price and "100", cast to
        // int, so any fraction is dropped: 600.0 becomes 600.
        mURL = Contants.URL.getURL(debugMode, Contants.URL.TENPAY)
                + "?" + "sp_billno=" + mOrderID
                + "&total_fee=" + String.valueOf((int) SystemUtils.mul(mGoodsItem.getGoods_price(), "100"))
                + "&desc=" + gn
                + "&notify_url=" + Contants.NOTIFY.getTenpayNotifyUrl(debugMode)
                + "&callback_url=" + Contants.NOTIFY.getTenpayCallBackUrl(debugMode);
        CYLog.d("tenpay url = " + mURL);
        mWebView.loadUrl(mURL);
        // The dialog stays up until onPageFinished or onReceivedError dismisses it.
        mWaitingDialog.show();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWaitingDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //如果出错了 显示错误页面
                if (!mErrorView.isShown()) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
                mWaitingDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation whose URL starts with the callback URL ends the flow with a success
                // result. Returning true keeps the WebView from loading that URL.
                if (url.startsWith(Contants.NOTIFY.getTenpayCallBackUrl(debugMode))) {
                    onPayResult(true);
                    return true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Every other URL is loaded in this same WebView. Returning true means the
                    // WebView does not also handle it by default.
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Implemented by subclasses. In this class it is called only with true, from
     * shouldOverrideUrlLoading.
     */
    public abstract void onPayResult(boolean result);

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            // Back leaves this screen through the fragment handler of the hosting payment
            // activity.
            CYPaymentActivity.getFragmentHandleAble().popup();
        } else if (v.getId() == ResourcesUtil.getId("mgp_net_error_refresh_btn_id")) {
            // Retry restores the WebView and reloads the last page, reversing the swap made in
            // onReceivedError.
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
        }
    }

}
