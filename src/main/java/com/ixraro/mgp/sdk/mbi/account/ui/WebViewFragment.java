/*
 * Shows a full-screen dialog fragment hosting a WebView that loads the URL from the "url"
 * argument, but only when the first stored account has a non-empty token. A WebViewClient shows
 * and hides a waiting dialog and switches between the page and an error text, with mReceiveError
 * carrying the error state from onReceivedError to onPageFinished. The host of the first URL is
 * kept so that each page start can set mBridgeEnabled, which the JavaScript object exposed as
 * "cyuc" checks before it logs out or rewrites the stored account. The back key and the left title
 * button step back through WebView history and finish the activity once there is none.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.interfaces.CYAccountSDK;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.util.List;

/**
 * Class Explain: 启动 WebView,用于加载 WebView.
 */
public class WebViewFragment extends BaseDialogFragment implements View.OnClickListener {

	private WebView mWebView;
	private TextView tv_errorView;
	private TextView tv_web_title;
	private ImageButton ib_title_left;
	private ImageButton ib_title_right;

	/**
	 * Set in onReceivedError and cleared in onPageStarted; onPageFinished reads it to decide
	 * whether to reveal the WebView.
	 */
	private boolean mReceiveError;
	/**
	 * Host of the initial URL, compared ignoring case by isStartHost; it stays null when no URL
	 * was loaded, which keeps mBridgeEnabled false.
	 */
	private String mStartHost;
	/**
	 * volatile because it is written on the UI thread in onPageStarted but read inside the
	 * JavaScript interface methods, which WebView calls on its own bridge thread.
	 */
	private volatile boolean mBridgeEnabled;
	/**
	 * tonativepage must receive exactly this key to open the charge history.
	 */
	private static final String OPEN_CHARGE_HISTORY = "PAGEKEY_CHARGE_HISTORY";

	private WaitingDialog mWaitingDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_webview"), container, false);
		mWaitingDialog = new WaitingDialog(mActivity);
		tv_web_title = (TextView) view.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mWebView = (WebView) view.findViewById(ResourcesUtil.getId("web_view"));
		tv_errorView = (TextView) view.findViewById(ResourcesUtil.getId("tv_web_error"));
		ib_title_left = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		ib_title_right = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_title_right_ibth"));
		ib_title_left.setOnClickListener(this);
		ib_title_right.setOnClickListener(this);

		mWaitingDialog.setCanceledOnTouchOutside(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView.getSettings().setJavaScriptEnabled(true);
		String userAgentString = mWebView.getSettings().getUserAgentString();
		// The version and channel tokens are appended straight after the stock user agent with no
		// separating space before "SDKVersion".
		mWebView.getSettings().setUserAgentString(
				userAgentString + "SDKVersion/305" + " " + "SDKChannel/" + "And_ChengYou_Official");
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			/**
			 * 捕捉用户点击返回按钮事件
			 */
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_DOWN of the back key is handled and consumed; its ACTION_UP and
				// all other keys fall through to return false.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWebView.canGoBack()) {
						// Caching is turned off before going back, so the previous page is fetched
						// again rather than served from cache.
						mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
						mWebView.goBack();
					} else {
						fragmentHandleAble.finishActivity();
					}
					return true;
				}
				return false;
			}
		});
		// 设置监听器
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				CYLog.d("onPageStarted:" + url);
				mBridgeEnabled = isStartHost(url);
				// Cleared here so an error from an earlier load does not keep a later successful
				// page hidden.
				mReceiveError = false;
				mWaitingDialog.show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView; returning true tells WebView the
				// navigation was handled here.
				mWebView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				CYLog.d("onPageFinished:" + url);
				mWaitingDialog.dismiss();
				// 未收到加载错误时才显示网页正文内容，否则保持错误页显示
				if (!mReceiveError) {
					mWebView.setVisibility(View.VISIBLE);
					tv_errorView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				CYLog.d("onLoadResource:" + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				CYLog.d("onReceivedError:");
				// Reset on each page start, so only the failed load keeps the error view instead of
				// showing the WebView.
				mReceiveError = true;
				mWaitingDialog.dismiss();
				// 将错误页显示，WebView隐藏
				mWebView.setVisibility(View.GONE);
				tv_errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时按默认处理，取消加载
				super.onReceivedSslError(view, handler, error);
			}


		};
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			/* 此处得到当前页面的title */
				tv_web_title.setText(title.length() > 4 ? title.substring(0, 4) : title);
			}
		};
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(webViewClient);
		// 添加JavaScript桥接对象(JS中通过cyuc对象调用MyInterface)
		mWebView.addJavascriptInterface(new MyInterface(), "cyuc");
		List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
		// Token of the first stored account, or an empty string when the list is null or empty.
		String cysid = accList != null && !accList.isEmpty() ? accList.get(0).getmToken() : "";
		if (TextUtils.isEmpty(cysid)) {
			mWebView.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		} else {
			String mUrl = getArguments().getString("url");
			// Captured before loadUrl so the first onPageStarted can already match against it.
			mStartHost = mUrl != null ? Uri.parse(mUrl).getHost() : null;
			mWebView.loadUrl(mUrl);
		}
	}

	/**
	 * True only when both values exist and the hosts match ignoring case; a URL without a host
	 * makes getHost return null, which equalsIgnoreCase treats as unequal.
	 */
	private boolean isStartHost(String url) {
		if (mStartHost == null || url == null) {
			return false;
		}
		return mStartHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	public class MyInterface {
		@JavascriptInterface
		public void closeview() {
			CYLog.d("closeview");
			getActivity().finish();

		}

		@JavascriptInterface
		public void logout() {
			if (!mBridgeEnabled) {
				return;
			}
			CYLog.d("web logout");
			CYAccountSDK.getInstance().logout();
			getActivity().finish();
		}

		@JavascriptInterface
		public void update_cysid(String oldmcysid, String cysid) {
			if (!mBridgeEnabled) {
				return;
			}
			CYLog.i("token updated");
			List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
			if (accList != null && !accList.isEmpty()) {
				CYMGAccBean tmp = accList.get(0);
				tmp.setmToken(cysid);
				CYStorageMaster.getInstance().login(tmp);
			}
			Bundle userInfo = new Bundle();
			userInfo.putString("token", cysid);
			CYAccountSDK.getInstance().setUserInfo(userInfo);
		}

		@JavascriptInterface
		public void update_loginname(String oldmcysid, String cysid, String oldname, String name) {
			if (!mBridgeEnabled) {
				return;
			}
			CYLog.i("cysid updated");
			CYLog.i("old oldname = " + oldname + " and newname = " + name);
			String newname = "TYPE:E" + name;
			List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
			if (accList != null && !accList.isEmpty()) {
				CYMGAccBean tmp = accList.get(0);
				tmp.setmToken(cysid);
				String accname = accList.get(0).getmAcc();
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(accname)) {
					if (accname.length() > 6) {
						String accpre = accname.substring(0, 6);
						if (accpre.equals("TYPE:T")) {
							newname = "TYPE:E" + name;
						} else {
							newname = accpre + name;
						}

					} else {
						newname = "TYPE:E" + name;
					}
					tmp.setmAcc(newname);
				}
				CYStorageMaster.getInstance().login(tmp);
			}
			Bundle userInfo = new Bundle();
			userInfo.putString("token", cysid);
			userInfo.putString("account", newname);
			CYAccountSDK.getInstance().setUserInfo(userInfo);
		}

		@JavascriptInterface
		public void tonativepage(String pageKey) {

			// Any key other than the charge-history key is ignored.
			if (pageKey.equals(OPEN_CHARGE_HISTORY)) {
				fragmentHandleAble.onCallPayHistory();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
		// The waiting dialog is dismissed as well, so it does not outlive the fragment.
		mWaitingDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

	}

	@Override
	public void onClick(View v) {

		// The right button always finishes the activity; the left one behaves like the back key
		// but finishes via getActivity() instead of fragmentHandleAble.
		if (v.getId() == ResourcesUtil.getId("mgp_title_right_ibth")) {
			mActivity.finish();
		} else if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			if (mWebView.canGoBack()) {

				mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				mWebView.goBack();
			} else {
				getActivity().finish();
			}
		}
	}
}
