/*
 * Shows the first login choice dialog: a quick-entry button, buttons that switch to other account
 * login dialogs, and QQ and WeChat sign-in. Arguments passed in can hide some of these choices
 * when the view is built. Each click is reported through pageBtn under the page name "login". It
 * then switches dialogs via fragmentHandleAble, starts a CyNetwork registration, or hands off to
 * the QQ or WeChat helper. Closing or cancelling the dialog finishes the host activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.TencentQQLogin;
import com.ixraro.mgp.sdk.mbi.account.utils.WeiXinLogin;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.lang.reflect.Field;

public class QuickIntoDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	private ImageButton mCloseBtn;
	private Button mQuickIntoBtn, mChengYouBtn, mIxraRoBtn, mDaoJianBtn;
	private Button mQQImgBtn, mWeiXinImgBtn;

	/**
	 * Set from getChildFragmentManager in onViewCreated and cleared through reflection in onDetach
	 * when the activity is finishing.
	 */
	private FragmentManager mChildFragmentManager;
	private Bundle arguments;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_quick_into"), container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_close_ImageButton"));
		mQuickIntoBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_kuaisu_Button"));
		mChengYouBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_chengyou_Button"));
		mIxraRoBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_ixraro_Button"));
		mDaoJianBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_quick_into_daojian_Button"));
		mQQImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_quick_into_qq_ImageButton"));
		mWeiXinImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_quick_into_weixin_ImageButton"));

		mCloseBtn.setOnClickListener(this);
		mQuickIntoBtn.setOnClickListener(this);
		mChengYouBtn.setOnClickListener(this);
		mIxraRoBtn.setOnClickListener(this);
		mDaoJianBtn.setOnClickListener(this);
		mQQImgBtn.setOnClickListener(this);
		mWeiXinImgBtn.setOnClickListener(this);
		mChildFragmentManager = getChildFragmentManager();
		//按参数隐藏对应的登录方式
        arguments = getArguments();

        // getBoolean returns false for a missing key, so a button is hidden only when its flag is
        // explicitly true. The quick-entry button and mChengYouBtn are never hidden here.
        if (arguments != null) {
            boolean hiddenCyAccount = arguments.getBoolean("hidden_cy_account");
            boolean hiddenDjAccount = arguments.getBoolean("hidden_dj_account");
            boolean hiddenQqAccount = arguments.getBoolean("hidden_qq_account");
            boolean hiddenWxAccount = arguments.getBoolean("hidden_wx_account");

            // The hidden_cy_account flag hides the button with the ixraro id.
            if (hiddenCyAccount) {
                mIxraRoBtn.setVisibility(View.GONE);
            }

            CYLog.e("刀剑账号显示状态 QuickIntoDialogFragment："+hiddenDjAccount);
            if (hiddenDjAccount){
                mDaoJianBtn.setVisibility(View.GONE);
            }

            if (hiddenQqAccount) {
                mQQImgBtn.setVisibility(View.GONE);
            }
            if (hiddenWxAccount) {
                mWeiXinImgBtn.setVisibility(View.GONE);
            }
        }

		// Applied after the visibility handling, on every view creation.
		mQuickIntoBtn.setBackgroundColor(ResourcesUtil.getColor("mgp_acc_blue"));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog behaves like the close button and ends the host activity.
		fragmentHandleAble.finishActivity();
	}

	@Override
	public void onClick(View v) {
		// The SIM phone number is read on every click, although only quick entry uses it; it may
		// come back empty.
		final String phone_num = SystemUtils.getNativePhoneNumber(mActivity);
		if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_close_ImageButton")) {
			PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "close");
			fragmentHandleAble.finishActivity();
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_kuaisu_Button")) {
			PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "visitors_login");
			// A number is used only when it is longer than 7 characters and not just "+86". For
			// "+8613800138000" the phone registration runs. An empty number falls back to tourist
			// registration.
			if (!TextUtils.isEmpty(phone_num) && phone_num.length() > 7 && !phone_num.equals("+86")) {
				//当前SIM卡支持一键登录
				CyNetwork.getInstance().requestAccountPhoneRegister(phone_num, "", new CyNetwork.OnRequestListener<ChengYouLogin>() {
					@Override
					public void onSuccess(ChengYouLogin response) {
						String pkgs_uid = response.getUid();
						String pkgs_token = response.getToken();
						String cn = response.getCn();
						String toast_str = mActivity != null ? mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")) : null;
						// Both registration paths hand the host the uid, the token, "TYPE:E" plus
						// cn, and "TYPE:E" as the last argument. The toast text is null if the
						// fragment is detached.
						fragmentHandleAble.handleLoginResult(true, toast_str, pkgs_uid, pkgs_token, "TYPE:E" + cn, "TYPE:E");
					}

					@Override
					public void onFailed(String error_msg) {
						Bundle bundle = new Bundle();
						// A failed phone registration opens LOGIN_CHENGYOU prefilled. With
						// "+8613800138000" the account becomes "TYPE:E13800138000", because the
						// first three characters are dropped whenever "+86" is present.
						bundle.putString("account", "TYPE:E" + (phone_num.contains("+86") ? phone_num.substring(3) : phone_num));
						fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", bundle);
					}

					// Neither registration shows a loading dialog or keeps a request label. So
					// onFinish has nothing to close, and these calls cannot be cancelled from this
					// dialog.
					@Override
					public void onFinish() {
					}
				});
			} else {
				CyNetwork.getInstance().requestAccountTouristRegister(new CyNetwork.OnRequestListener<ChengYouLogin>() {
					@Override
					public void onSuccess(ChengYouLogin response) {
						String pkgs_uid = response.getUid();
						String pkgs_token = response.getToken();
						String cn = response.getCn();
						String toast_str = mActivity != null ? mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")) : null;
						fragmentHandleAble.handleLoginResult(true, toast_str, pkgs_uid, pkgs_token, "TYPE:E" + cn, "TYPE:E");
					}

					@Override
					public void onFailed(String error_msg) {
						// A failed tourist registration only shows a toast, leaving this dialog
						// open for another choice.
						if (mActivity != null) {
							Toast.makeText(mActivity, error_msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
					}
				});
			}
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_chengyou_Button")) {
			PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cymobile_login");
			fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", null);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_ixraro_Button")) {
			PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cypass");
			fragmentHandleAble.switchDialog("LOGIN_IXRARO", null);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_quick_into_daojian_Button")) {
			PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "dj");
			fragmentHandleAble.switchDialog("LOGIN_DAOJIAN", null);
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_quick_into_qq_ImageButton")) {
			// QQ 登录
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "QQ");
			// Without an activity, QQ login reports failure with "q" and writes a log line instead
			// of starting.
			if (mActivity != null) {

				TencentQQLogin.getInstance().gotoTQLogin(mActivity, "login", fragmentHandleAble);

			} else {
				fragmentHandleAble.handleLoginResult(false, null, null, null, null, "q");
				PlatformLog.dd("QuickIntoDialogFragment 中 QQ登录 mActivity ==null 登录失败");
			}

		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_quick_into_weixin_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "WeChat");
			if (mActivity != null) {
				WeiXinLogin mWXLogin = WeiXinLogin.getInstance();
				//检查是否安装了微信
				boolean isIntall = mWXLogin.isWeChatAppInstalled(mActivity);
				// If WeChat is not installed, only a toast is shown and the host is told of no
				// result.
				if (!isIntall) {
					Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_3_0_login_wexin_uninstalled"), Toast.LENGTH_SHORT).show();
				} else {

					mWXLogin.gotoWXLogin(mActivity, "login", fragmentHandleAble);
				}

			} else {
				// Without an activity, WeChat login reports failure with "wx", in the same way as
				// the QQ branch.
				fragmentHandleAble.handleLoginResult(false, null, null, null, null, "wx");
				PlatformLog.dd("QuickIntoDialogFragment 中 微信登录 mActivity ==null 登录失败");
			}
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
        //Activity 正在结束时，通过反射将 mChildFragmentManager 置空
        if(mActivity!=null && mActivity.isFinishing()) {
            try {
                Field childFragmentManager = getClass().getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
	}
}
