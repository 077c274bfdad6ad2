/*
 * Shows the login home dialog, where a phone number is entered and, once valid, handed to the host
 * with switchDialog to open the "LOGIN_PHONE_DYNAMIC" page. The shared title and bottom bars come
 * from LoginIncludeView, which gets this fragment as their click listener, so their clicks also
 * land in onClick. Clicks not handled there go back to LoginIncludeView. Fragment arguments decide
 * whether the bottom bar is hidden, whether the back button shows, and whether cancelling the
 * dialog finishes the hosting activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.Util;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

/**
 * 登入首页
 */

public class HomePageDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set from LoginIncludeView.setOtherLoginIconState when arguments exist; when true,
     * onViewCreated hides the bottom bar and moves the phone field down.
     */
    private boolean isHiddenBottomView = false;
    /**
     * True only when arguments exist and their "homepage_view_type" is missing or not
     * "SWITCH_ACCOUNT"; onCancel reads it.
     */
    private boolean isFinishActivity = false;

    private View bottomView;
    private EditText mPhoneCodeEt; // 手机号码&短信验证码
    private Button mLoginBtn;
    private Bundle arguments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_homepage_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 标题及选择按钮布局 初始化并设置点击事件
        LoginIncludeView.getInstance().initTitleIncludeView(view, HomePageDialogFragment.this);
        // Bottom条 初始化并设置点击事件
        LoginIncludeView.getInstance().initBottomIncludeView(view, HomePageDialogFragment.this);
        // 设置标题
        LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_acc_title_btn_login"));

        mPhoneCodeEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_phonecode_account_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_Button"));
        bottomView = view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_bottom"));

        mLoginBtn.setOnClickListener(this);
        // 限制输入数字并格式化
        Util.setEditTextListener(mPhoneCodeEt, 13);
        arguments = getArguments();
        // With no arguments at all, the back button stays visible and cancelling does not finish
        // the activity, the same as the switch-account case.
        if (arguments != null) {
            // 设置bottom是否显示并返回
            isHiddenBottomView = LoginIncludeView.getInstance().setOtherLoginIconState(arguments);
            if (arguments.containsKey("homepage_view_type")) {

                // Only "SWITCH_ACCOUNT" keeps the back button; every other type hides it and makes
                // a cancel close the activity.
                if (arguments.getString("homepage_view_type").equals("SWITCH_ACCOUNT")) {
                    isFinishActivity = false;
                } else {
                    // 隐藏后退按钮
                    LoginIncludeView.getInstance().setBackBtnHidden();
                    isFinishActivity = true;
                }

            } else {
                // 隐藏后退按钮
                LoginIncludeView.getInstance().setBackBtnHidden();
                isFinishActivity = true;
            }

        }

        if (isHiddenBottomView) {
            bottomView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lLayout = (LinearLayout.LayoutParams) mPhoneCodeEt.getLayoutParams();
            // The margin is a raw pixel value, since LayoutParams margins are in pixels, and it is
            // applied only when the bottom bar is removed.
            lLayout.topMargin = 137;
            mPhoneCodeEt.setLayoutParams(lLayout);
        }

    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as the back key, closes the hosting activity only in the cases that hid
        // the back button.
        if (isFinishActivity) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_Button")) { // 登录
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "login");
            // Spaces are removed everywhere, not just at the ends, so a formatted "123 4567 8901"
            // is checked and passed on as "12345678901".
            String phoneCode = mPhoneCodeEt.getText().toString().trim().replace(" ","");
            if (checkET(phoneCode)) {
                Bundle bundle = new Bundle();
                bundle.putString("phone_code", phoneCode);
                fragmentHandleAble.switchDialog("LOGIN_PHONE_DYNAMIC", bundle);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton")) { // 直接关闭当前界面
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "back");
            dismiss();
        } else {
            // 点击处理login在线注册与社交登入
            LoginIncludeView.setIncludeViewOnClick(mActivity, v, "login", fragmentHandleAble);
        }
    }

    // 验证输入框内容是否符合规范
    private boolean checkET(String mPhoneStr) {
        // Empty input and numbers refused by SystemUtils.checkMobileNew show the same toast.
        if (TextUtils.isEmpty(mPhoneStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!SystemUtils.checkMobileNew(mPhoneStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
