/*
 * Wires the shared title bar and bottom third-party login buttons of the login screens to a
 * caller's click listener, hides parts of them on request, and turns clicks into login flows. A
 * single static instance keeps the bound views, so its fields always point at the views of the
 * root most recently passed to the init methods. The static click handler and login helpers each
 * record a statistics event through the plugin dispatcher and then either switch dialogs through
 * the FragmentHandleAble or run a network or third-party login. Results go back through
 * handleLoginResult.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.ui.LoadingDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.TencentQQLogin;
import com.ixraro.mgp.sdk.mbi.account.utils.WeiXinLogin;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

/**
 * 共用部分组件
 * 
 */
public class LoginIncludeView {

	private ImageButton mCloseBtn;

	private ImageButton mBackBtn;

	private ImageView mLogoImg;

	private LinearLayout mBackLogoLayout;

	private TextView mBackTextView;

	private Button mTourisBtn;

	private Button mChengYouBtn;

	private Button mIxraRoBtn;

	private Button mDaoJianBtn;

	private Button mQQBtn;

	private Button mWeiXinBtn;

	private int mBackTitle;

	/**
	 * Created eagerly when the class loads; every caller shares it, and with it the view fields
	 * above.
	 */
	private static LoginIncludeView loginIncludeView = new LoginIncludeView();

	public static LoginIncludeView getInstance() {
		return loginIncludeView;
	}

	/**
	 * Binding the title views here is what lets the setBack/setClose helpers act; before this call
	 * they see null buttons and do nothing.
	 */
	public void initTitleIncludeView(View rootView, View.OnClickListener loginView) {
		mCloseBtn = (ImageButton) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton"));
		mBackBtn = (ImageButton) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton"));
		mBackLogoLayout = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_Layout"));
		mLogoImg = (ImageView) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_logo_ImageView"));
		mBackTextView = (TextView) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_TextView"));
		mCloseBtn.setOnClickListener(loginView);
		mBackBtn.setOnClickListener(loginView);
	}

	/**
	 * A string resource id; 0 means none, and setBackBtnHidden then keeps the text view's current
	 * text.
	 */
	public void setBackTitle(int title) {
		mBackTitle = title;
	}

	/**
	 * Swaps the back arrow for the back text layout and hides the logo. Call setBackTitle first,
	 * because the title is read only at this point.
	 */
	public void setBackBtnHidden() {
		if (mBackBtn != null) {
			mBackBtn.setVisibility(View.GONE);
			mBackLogoLayout.setVisibility(View.VISIBLE);
			mLogoImg.setVisibility(View.GONE);
			if (mBackTitle != 0) {
				mBackTextView.setText(mBackTitle);
			}
		}
	}

	public void setCloseBtnHidden() {
		if (mCloseBtn != null) {
			mCloseBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before setOtherLoginIconState, which uses these buttons without a null check.
	 */
	public void initBottomIncludeView(View rootView, View.OnClickListener loginView) {
		mTourisBtn = (Button) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_touris_Button"));
		mChengYouBtn = (Button) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_chengyou_Button"));
		mDaoJianBtn = (Button) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_daojian_Button"));
		mIxraRoBtn = (Button) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_ixraro_Button"));
		mQQBtn = (Button) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_qq_ImageButton"));
		mWeiXinBtn = (Button) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_weixin_ImageButton"));
		mTourisBtn.setOnClickListener(loginView);
		mChengYouBtn.setOnClickListener(loginView);
		mDaoJianBtn.setOnClickListener(loginView);
		mIxraRoBtn.setOnClickListener(loginView);
		mQQBtn.setOnClickListener(loginView);
		mWeiXinBtn.setOnClickListener(loginView);
	}
	/**
	 * 设置隐藏底部登录的哪些图标
	 * @param iconToHiddenState
	 * @return 全部图标都被隐藏时返回true
	 */
	public boolean setOtherLoginIconState(Bundle iconToHiddenState) {
		int hiddenCount = 0;
		// Bundle.getBoolean gives false for a missing key, so only flags explicitly set to true
		// hide a button; a null bundle hides nothing.
		if (iconToHiddenState != null) {
			boolean tourisState = iconToHiddenState.getBoolean("hidden_ty_account");
			if (tourisState) {
				mTourisBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			boolean chengyouState = iconToHiddenState.getBoolean("hidden_ey_account");
			if (chengyouState) {
				mChengYouBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			boolean daojianState = iconToHiddenState.getBoolean("hidden_dj_account");
			if (daojianState) {
				mDaoJianBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			boolean ixraroState = iconToHiddenState.getBoolean("hidden_cy_account");
			if (ixraroState) {
				mIxraRoBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			boolean qqState = iconToHiddenState.getBoolean("hidden_qq_account");
			if (qqState) {
				mQQBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			boolean weixinState = iconToHiddenState.getBoolean("hidden_wx_account");
			if (weixinState) {
				mWeiXinBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
		}
		// Six buttons can be hidden, so only all six give true; for example, hiding five leaves
		// hiddenCount at 5 and returns false.
		if (hiddenCount > 5) {
			return true;
		} else {
			return false;
		}
	}

	// 需要被点击的共同组件在此监听点击事件
	public static void setIncludeViewOnClick(Activity activity, View v, String curpage,
			FragmentHandleAble fragmentHandleAble) {

		// Compares resource ids looked up by name; clicks on any other view, including the back
		// button, fall through and do nothing.
		if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
			// The close event is recorded before finish so it is still reported for the page being
			// closed.
			PluginDispatcher.getSingleton(activity).getCmbiPlugin()
					.pageBtn(curpage, "close");
			activity.finish();
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_login_touris_Button")) {
			TouristsLogin(activity,curpage, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_login_chengyou_Button")) {
			ChengyouLogin(activity,curpage, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_login_ixraro_Button")) {
			IxraroLogin(activity,curpage, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_login_daojian_Button")) {
			DjLogin(activity,curpage, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_login_qq_ImageButton")) {
			QQLogin(activity,curpage, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_login_weixin_ImageButton")) {
			WeChatLogin(activity,curpage, fragmentHandleAble);
		}
	}
	/**
	 * Cmbi统计 调转到成游登录
	 */
	public static void ChengyouLogin(Activity activity,String curpage, FragmentHandleAble fragmentHandleAble) {
		PluginDispatcher.getSingleton(activity).getCmbiPlugin()
				.pageBtn(curpage, "cymobile_login");
		// The dialog tag selects which login dialog the handler shows; no arguments are passed.
		fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", null);// 调转到成游登录
	}

	/**
	 * Cmbi统计
	 * 调转到畅游登录
	 */
	public static void IxraroLogin(Activity activity,String curpage, FragmentHandleAble fragmentHandleAble) {
		PluginDispatcher.getSingleton(activity).getCmbiPlugin()
				.pageBtn(curpage, "cypass");
		fragmentHandleAble.switchDialog("LOGIN_IXRARO", null);
	}

	/**
	 * Cmbi统计
	 * 调转到刀剑登录
	 */
	public static void DjLogin(Activity activity,String curpage, FragmentHandleAble fragmentHandleAble) {
		PluginDispatcher.getSingleton(activity).getCmbiPlugin()
				.pageBtn(curpage, "dj");
		fragmentHandleAble.switchDialog("LOGIN_DAOJIAN", null);
	}

	/**
	 * QQ登陆
	 */
	public static void QQLogin(Activity activity, String curpage,
			FragmentHandleAble fragmentHandleAble) {
		PluginDispatcher.getSingleton(activity).getCmbiPlugin()
				.pageBtn(curpage, "QQ");

		// Without an activity no QQ login can start, so a failed result tagged "q" is reported
		// with null message, uid and token.
		if (activity != null) {
			TencentQQLogin.getInstance().gotoTQLogin(activity, "switch", fragmentHandleAble);
		} else {
			fragmentHandleAble.handleLoginResult(false, null, null, null, null, "q");
		}
	}

	/**
	 * Cmbi统计
	 * 微信登陆
	 */
	public static void WeChatLogin(Activity activity,String curpage, FragmentHandleAble fragmentHandleAble) {
		PluginDispatcher.getSingleton(activity).getCmbiPlugin()
				.pageBtn(curpage, "WeChat");
		if (activity != null) {
			WeiXinLogin w = WeiXinLogin.getInstance();
			// If WeChat is missing, only a toast is shown and no login result is reported; a null
			// activity instead reports failure tagged "wx".
			if (w.isWeChatAppInstalled(activity)) {
				w.gotoWXLogin(activity, "switch", fragmentHandleAble);
			} else {
				Toast.makeText(activity, ResourcesUtil.getString("mgp_sdk_3_0_login_wexin_uninstalled"), Toast.LENGTH_SHORT).show();
			}
		} else {
			fragmentHandleAble.handleLoginResult(false, null, null, null, null, "wx");
		}
	}

	/**
	 * 游客登陆
	 */
	public static void TouristsLogin(final Activity mActivity,String curpage, final FragmentHandleAble fragmentHandleAble) {
		PluginDispatcher.getSingleton(mActivity).getCmbiPlugin()
				.pageBtn(curpage, "visitors_login");
		// The request is started first because its returned label is what the loading dialog's
		// cancel listener needs to cancel it.
		String label = CyNetwork.getInstance().requestAccountTouristRegister(
				new CyNetwork.OnRequestListener<ChengYouLogin>() {
					@Override
					public void onSuccess(ChengYouLogin t) {
						String uid = t.getUid();
						String token = t.getToken();
						String name = t.getCn();
						String toastText = mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));

						// The display name and type both carry the "TYPE:T" prefix that marks a
						// tourist account, e.g. name "abc" becomes "TYPE:Tabc".
						fragmentHandleAble.handleLoginResult(true, toastText, uid, token,
								"TYPE:T" + name, "TYPE:T");

					}

					@Override
					public void onFailed(String msg) {
						if (mActivity != null) {
							Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						// Runs after either outcome, so the loading dialog opened below is
						// dismissed whether the registration succeeded or failed.
						fragmentHandleAble.dismissLoading();
					}
				});
		fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
			@Override
			public void onCancel() {
				CyNetwork.getInstance().cannelRequest(label);
			}
		});
	}

}
