/*
 * Shows a customer-service chat page in a WebView and ends the session only after the user
 * confirms. onAttach keeps the host Activity as mContext, and onCreateView then runs initTitle,
 * initView, initData and initEvent in that order, because each step uses widgets or the dialog set
 * up by an earlier one. Page loads show a waiting dialog that a finished load or an error
 * dismisses, and JavaScript alerts are turned into native dialogs. Both the title back button and
 * backPressed lead to showExitDialog, whose confirm button sends a disconnect request and calls
 * back() on the host, which must implement CYMGCtsIMFragmentListener.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import com.ixraro.mgp.sdk.mbi.cts.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.cts.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.ui.listener.CYMGCtsActivityBackPressedListener;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.widget.WaitingDialog;

/** 
 * @category 对话页面 
 */
public class CYMGCtsIMFragment extends BaseFragment implements CYMGCtsActivityBackPressedListener {
	
	// 标题ID
	private static final int mTitle_ID = ResourcesUtil.getId("cymg_cts_im_title");
	/**
	 * The ID constants are static finals, so each name is resolved through ResourcesUtil once,
	 * when the class is initialised, and the result is later compared against clicked view IDs.
	 */
	private static final int mBackImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_back");
	private static final int mTitleBtn_ID = ResourcesUtil.getId("cymg_cts_title_button_title");
	private static final int mCloseImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_close");
	
	// 视图ID
	private static final int mWebView_ID = ResourcesUtil.getId("cymg_cts_im_webview");
	
	// 控件
	private ImageButton mBackImgBtn, mCloseImgBtn; // 返回按钮、关闭按钮
	private Button mTitleBtn; // 标题控件
	private View mTitle; // 标题
	private WebView mWebView;
	
	private Bundle mBundle;
	private Context mContext;
	private WaitingDialog mWaitingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host Activity serves as the Context for dialogs and strings and as the target of the
		// CYMGCtsIMFragmentListener cast in showExitDialog, so it must implement that interface.
		mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("cymg_cts_im"), container, false);
		initTitle(view);
		initView(view);
		initData();
		initEvent();
		return view;
	}
	
	/**
	 * 设置标题
	 * @param view 布局
	 */
	private void initTitle(View view) {
		mTitle = view.findViewById(mTitle_ID);
		mBackImgBtn = (ImageButton) mTitle.findViewById(mBackImgBtn_ID);
		mTitleBtn = (Button) mTitle.findViewById(mTitleBtn_ID);
		mCloseImgBtn = (ImageButton) mTitle.findViewById(mCloseImgBtn_ID);
		mTitleBtn.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_im_str_title")));
		// Only the back button stays visible in the title bar; the close button is hidden.
		mCloseImgBtn.setVisibility(View.GONE);
	}
	
	@Override
	protected void initView(View view) {
		mWebView = (WebView) view.findViewById(mWebView_ID);
		// The waiting dialog is created here because initData, which runs next, installs the page
		// callbacks that show and dismiss it.
		mWaitingDialog = new WaitingDialog(mContext);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		mBundle = getArguments();
		
		// Clearing the cache means the chat page is requested from the server rather than read
		// from a cached copy.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.loadUrl(HttpContants.CTS_IM_URL);
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 显示等待框
				mWaitingDialog.show(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_loading")), 
						new WaitingDialog.DismissListener() {
							
							// A timeout of the waiting dialog triggers no action here.
							@Override
							public void onTimeOutDismiss() {
								
							}
						}
				);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// 取消等待框
				mWaitingDialog.dismiss();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 取消等待框
				mWaitingDialog.dismiss();
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Re-posting form data is always approved by sending the resend message.
				resend.sendToTarget();
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// The alert becomes a native dialog; returning true tells the WebView this code
				// handles it, and the page waits until result.confirm() runs in the OK handler.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
								// After the alert is confirmed, the WebView also steps back one
								// page in its history when there is one.
								if (mWebView.canGoBack()) {
									mWebView.goBack();
								}
							}
						});
				// Because the dialog cannot be cancelled, OK is the only way to close it, so
				// confirm() is reached before the dialog goes away.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
	}

	@Override
	protected void initEvent() {
		View.OnClickListener onclickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == mBackImgBtn_ID) {
					// 返回
					showExitDialog();
				} 
			}
		};
		mBackImgBtn.setOnClickListener(onclickListener);
	}
	
	@Override
	public void onDestroy() {
		// The WebView is destroyed after the superclass call, so mWebView must not be used after
		// onDestroy.
		super.onDestroy();
		// 释放掉webview
		mWebView.destroy();
	}
	
	/**
	 * 显示退出对话框
	 */
	private synchronized void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("提示");
		builder.setMessage("您确定真的需要结束当前会话吗？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The disconnect request does not block: its callbacks are empty, and back() runs
				// at once whether the request succeeds or fails.
				disConnection();
				((CYMGCtsIMFragmentListener) mContext).back();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}
	
	/**
	 * 断开连接
	 */
	protected void disConnection() {
		CYMGHttpRequest.ctsDisconnectIM(mContext, new CYMGHttpRequest.OnRequestListener<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(int status_code, String result) {
				
			}
			
			@Override
			public void onFailed(int error_code, String error_message) {
				
			}
		});
	}
	
	/**
	 * A hardware back press goes through the same confirmation dialog as the title back button.
	 */
	@Override
	public void backPressed() {
		// 返回
		showExitDialog();
	}
	
	/**
	 * The host Activity implements this interface; back() is called once the user confirms ending
	 * the session.
	 */
	public interface CYMGCtsIMFragmentListener {
		
		public void back();
	}
}
