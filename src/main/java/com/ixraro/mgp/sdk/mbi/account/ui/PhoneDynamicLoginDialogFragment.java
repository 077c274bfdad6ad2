/*
 * Shows a dialog where the user enters a phone number and then asks for an SMS or voice
 * verification code, logs in with the received code, or asks the server which login page fits that
 * number. Each click is first reported through the plugin dispatcher's pageBtn under the page name
 * "phone_dynamic_login" and then routed to one request method. Each request method strips spaces
 * from the phone field, validates it with checkET and starts a CyNetwork request. It then shows a
 * loading dialog whose cancel aborts that request by its returned label, and the request's
 * onFinish hides the dialog again. Results go back to the host through fragmentHandleAble, which
 * either completes the login or switches to another dialog.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.Util;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * Description: 手机动态 密码登录dailog
 */
public class PhoneDynamicLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Phone number input. Every request method reads it afresh with spaces removed, so "138 0013
     * 8000" is sent as "13800138000".
     */
    private EditText mPhoneCodeEt;
    /**
     * Verification code input, read only when the login button is clicked.
     */
    private EditText mMessageEt;
    private Button mLoginBtn;
    private TextView mOtherLoginTv;
    /**
     * Clickable get-code text; it is also the view the resend countdown runs on after a code is
     * sent.
     */
    private TextView mGetPhoneCode;
    private LinearLayout mGetVoiceCode;

    /**
     * Device id and local IP are filled in onViewCreated and sent with the code, login and
     * login-mode requests; they stay null until then.
     */
    private String device_id;
    private String ip;
    /**
     * Arguments captured at view creation; only the "phone_code" key is read.
     */
    private Bundle arguments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_phone_dynamic_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands this fragment to the shared title helper. The back and close buttons handled in
        // onClick get no listener anywhere else in this class.
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        mPhoneCodeEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_code_EditText"));
        mMessageEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_message_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_login_Button"));
        mOtherLoginTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_other_login_TextView"));
        mGetPhoneCode = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_getver_code_Textview"));
        mGetVoiceCode = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_voice_Layout"));

        mGetPhoneCode.setOnClickListener(this);
        mOtherLoginTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mGetVoiceCode.setOnClickListener(this); //语音验证码

        // The device id and IP must be read before the prefill below, because getPhoneLoginCode
        // sends them straight away.
        device_id = SystemUtils.getDeviceId(mActivity);
        ip = NetWorkUtils.getLocalIpAddress(mActivity);
        Util.setEditTextListener(mPhoneCodeEt, 13); //限制手机号大小
        arguments = getArguments();
        // When the opener passes "phone_code", the number is prefilled and a code is requested at
        // once, without a click. If that number fails checkET, only a toast appears.
        if (arguments != null) {
            if (arguments.containsKey("phone_code")) {
                String phone_code = arguments.getString("phone_code");
                mPhoneCodeEt.setText(phone_code);
                getPhoneLoginCode();
            }

        }
    }

    /**
     * 单机事件处理自动手机动态登录
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {

        // Back only dismisses this dialog, while close finishes the whole host activity.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("phone_dynamic_login", "back");
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("phone_dynamic_login", "close");
            mActivity.finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_getver_code_Textview")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("phone_dynamic_login", "again_send_verification");
            getPhoneLoginCode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("phone_dynamic_login", "login");
            // Passes the current code text. Inside getLoginForPhoneVerifycode the phone number is
            // checked first and the code's emptiness second.
            getLoginForPhoneVerifycode(mMessageEt.getText().toString());
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_other_login_TextView")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("phone_dynamic_login", "other_login");
            // "Other login" does not switch dialogs directly; it first asks the server about the
            // entered number, see getPhoneLoginMode.
            getPhoneLoginMode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_voice_Layout")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("phone_dynamic_login", "get_voice_verification");
            getVociceVerCode();
        }
    }


    /**
     * 请求接口获取手机验证码
     */

    private void getPhoneLoginCode() {
        // An invalid number ends here with a toast from checkET, so no request is sent and no
        // loading dialog appears.
        String phone_num = mPhoneCodeEt.getText().toString().replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }
        // The request is started before the loading dialog is shown, because the label it returns
        // is what the cancel listener needs to abort this particular call.
        String label = CyNetwork.getInstance().requestAccountGetPhoneVerifycCode(device_id, ip, phone_num, new CyNetwork.OnRequestListener<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                // Only a response of 1 starts the resend countdown on mGetPhoneCode, with 10000
                // and 1000 as its two durations. Any other value ends quietly, apart from onFinish
                // closing the loading dialog.
                if (response == 1) {
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mGetPhoneCode, 10000L, 1000L);
                    mCountDownTimerUtils.start();
                }
            }

            @Override
            public void onFailed(String error_msg) {
                // The fragment may be detached by the time the callback arrives, so the toast is
                // skipped when mActivity is null.
                if (mActivity != null) {
                    Toast.makeText(mActivity, error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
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


    /**
     * 语音验证码
     */

    private void getVociceVerCode() {

        String phone_num = mPhoneCodeEt.getText().toString().replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }

        // Voice codes use the same number check and the same loading and cancel pattern as SMS
        // codes, with 1 passed as the fourth argument.
        String label = CyNetwork.getInstance().requestVoiceVer(phone_num, device_id, ip, 1, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                // A response of "1" shows the fixed success string; any other response text is
                // shown to the user as it is.
                if (response.equals("1")) {
                    Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_4_0_phone_bind_srt_6"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error_msg) {
                Toast.makeText(mActivity, error_msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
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


    /**
     * 判断手机号是否可用
     *
     * @param strTel 手机号
     * @return true 手机号可用，false 不可用
     */
    private boolean checkET(String strTel) {
        // Empty and malformed numbers get the same toast. The format rule itself is decided by
        // SystemUtils.checkMobileNew.
        if (TextUtils.isEmpty(strTel)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!SystemUtils.checkMobileNew(strTel)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 请求接口 使用手机验证码登录
     */
    private void getLoginForPhoneVerifycode(String verifyCode) {
        String phone_num = mPhoneCodeEt.getText().toString().replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }


        // The code is only checked for emptiness; its length and format are left to the server.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            return;
        }

        String label = CyNetwork.getInstance().requestAccountPhoneVerifycCodeLogin(device_id, ip, phone_num, verifyCode, new CyNetwork.OnRequestListener<ChengYouLogin>() {
            @Override
            public void onSuccess(ChengYouLogin response) {

                String pkgs_uid = response.getUid();
                String pkgs_token = response.getToken();
                String cn = response.getCn();
                String toast_str = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // On success the host receives the uid, the token, "TYPE:E" followed by the cn
                // value, and "o" as the last argument.
                fragmentHandleAble.handleLoginResult(true, toast_str, pkgs_uid, pkgs_token, "TYPE:E" + cn, "o");

            }

            @Override
            public void onFailed(String error_msg) {

                // Failure passes the same "o" with the error text and null for every other field,
                // so the host can report the message.
                fragmentHandleAble.handleLoginResult(false, error_msg, null, null, null, "o");

            }

            @Override
            public void onFinish() {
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

    /**
     * 请求接口 手机登录模式
     */
    private void getPhoneLoginMode() {

        // Declared final so the success callback can build the account string from it.
        final String phone_num = mPhoneCodeEt.getText().toString().replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }
        String label = CyNetwork.getInstance().requestAccountPhoneLoginMode(device_id, ip, phone_num, new CyNetwork.OnRequestListener<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                // Preferences that are not stored default to accTypeShow false and hiddenEYAccount
                // true.
                boolean accTypeShow = (boolean) SharedPreferencesUtils.get(mActivity, "accTypeShow", false);
                boolean hiddenEYAccount = (boolean) SharedPreferencesUtils.get(mActivity, "hiddenEYAccount", true);
                //手机号已绑定且两项开关未同时打开时跳转到该账号的登录页面，否则跳转到其他登录方式
                if (response == 2 && accTypeShow && hiddenEYAccount) {
                    fragmentHandleAble.switchDialog("LOGIN_OTHER", null);
                } else if (response == 2) {
                    // Example: response 2 with no stored preferences gives accTypeShow false, so
                    // the first branch is skipped and this branch opens LOGIN_CHENGYOU with
                    // account "TYPE:E13800138000" for the number 13800138000.
                    Bundle bundle = new Bundle();
                    bundle.putString("account", "TYPE:E" + phone_num);
                    fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", bundle);
                } else {
                    // Any response other than 2 goes to the other-login dialog without arguments.
                    fragmentHandleAble.switchDialog("LOGIN_OTHER", null);
                }
            }

            @Override
            public void onFailed(String error_msg) {
                if (mActivity != null) {
                    Toast.makeText(mActivity, error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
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
