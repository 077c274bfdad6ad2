/*
 * Registers a new account by phone in two steps inside one FrameLayout. The first view takes and
 * checks a number and asks the server to send a code by SMS. The second view takes that code and
 * registers. Switching steps clears the root and inflates the other layout, so the view fields
 * only point at the current step's views, while mPhone survives the switch and refills the number
 * field on going back. A successful registration is passed to the host activity, cast to
 * FragmentHandleAble, both as a registration and as a login result, and network callbacks return
 * early once the fragment is detached.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * 手机号注册：先输入手机号获取短信验证码，再输入验证码完成注册并登录
 * The host activity must implement FragmentHandleAble.
 */
public class RegisterForPhoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared prefix of the view ids in the code step's layout; each lookup appends a suffix to it.
     */
    private static final String SET_AUTHCODE = "mgp_sdk_2_0_register_phone_set_authcode_";

    private FrameLayout mRoot;
    private EditText mPhoneET;
    private EditText mAuthCodeET;
    private TextView mGetCodeTv;
    /**
     * The last number that passed the check; it is set before the code request, so the later
     * requests and the code view all use it.
     */
    private String mPhone;

    public RegisterForPhoneFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty container whose children are swapped at each step, while the fragment's own
        // view stays the same.
        mRoot = new FrameLayout(getActivity());
        showPhoneView();
        return mRoot;
    }

    /**
     * 验证码发送成功后调用，account为手机号
     */
    void onPhoneCodeSuccess(String account) {
    }

    // 第一步：输入手机号
    private void showPhoneView() {
        // Removing the previous step's views first keeps only one layout in the root.
        mRoot.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_for_phone"), mRoot, true);
        mPhoneET = (EditText) mRoot.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_num_EditText"));
        // Refills the last accepted number when coming back from the code step; on the first
        // display mPhone is null, which leaves the field empty.
        mPhoneET.setText(mPhone);
        mRoot.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_commit_Button")).setOnClickListener(this);
    }

    // 第二步：输入短信验证码
    private void showAuthCodeView() {
        mRoot.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_phone_set_authcode"), mRoot, true);
        ((TextView) mRoot.findViewById(ResourcesUtil.getId(SET_AUTHCODE + "num_TextView"))).setText(mPhone);
        mAuthCodeET = (EditText) mRoot.findViewById(ResourcesUtil.getId(SET_AUTHCODE + "authcode_EditText"));
        mGetCodeTv = (TextView) mRoot.findViewById(ResourcesUtil.getId(SET_AUTHCODE + "get_authcode_TextView"));
        for (String name : new String[]{"get_authcode_TextView", "commit_Button", "back_ImageButton", "close_ImageButton"}) {
            mRoot.findViewById(ResourcesUtil.getId(SET_AUTHCODE + name)).setOnClickListener(this);
        }
        // A code has just been sent, so the resend label starts its 60-second countdown, ticking
        // once a second, as soon as the view appears.
        new CountDownTimerUtils(mGetCodeTv, 60000L, 1000L).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_commit_Button")) {
            // Spaces are stripped before the check, so a number typed in groups is checked as
            // plain digits.
            String phone = mPhoneET.getText().toString().replace(" ", "");
            if (SystemUtils.checkMobileNew(phone)) {
                mPhone = phone;
                // mPhone is only replaced by a number that passed the check; the switch to the
                // code view waits until the server confirms the code was sent.
                requestPhoneCode(true);
            } else {
                Toast.makeText(getActivity(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ResourcesUtil.getId(SET_AUTHCODE + "get_authcode_TextView")) {
            // A resend reuses mPhone; the label is disabled while its countdown runs, so it cannot
            // be tapped again until the countdown ends.
            requestPhoneCode(false);
        } else if (v.getId() == ResourcesUtil.getId(SET_AUTHCODE + "commit_Button")) {
            String code = mAuthCodeET.getText().toString().trim();
            // Only emptiness is checked here; whether the code is right is left to the server.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getActivity(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            } else {
                phoneRegister(code);
            }
        } else if (v.getId() == ResourcesUtil.getId(SET_AUTHCODE + "back_ImageButton")) {
            // Going back rebuilds the phone step, refilled with mPhone.
            showPhoneView();
        } else if (v.getId() == ResourcesUtil.getId(SET_AUTHCODE + "close_ImageButton")) {
            getActivity().finish();
        }
    }

    /**
     * 获取短信验证码；状态1为发送成功。第一次成功后进入验证码界面，重新获取时再次倒计时
     */
    private void requestPhoneCode(final boolean first) {
        CyNetwork.getInstance().requestAccountGetPhoneVerifycCode(SystemUtils.getDeviceId(getActivity()),
                NetWorkUtils.getLocalIpAddress(getActivity()), mPhone, new CyNetwork.OnRequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        // Any status other than 1 is dropped with no message, and a detached
                        // fragment has no activity to update.
                        if (status != 1 || getActivity() == null) {
                            return;
                        }
                        // The first successful send moves to the code step, which starts its own
                        // countdown; a resend only restarts the countdown on the current label.
                        if (first) {
                            // The hook runs before the view switch and receives the number the
                            // code was sent to.
                            onPhoneCodeSuccess(mPhone);
                            showAuthCodeView();
                        } else {
                            new CountDownTimerUtils(mGetCodeTv, 60000L, 1000L).start();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    // 手机号+验证码注册，成功后按橙游帐号("TYPE:E"+cn)登录
    private void phoneRegister(String code) {
        CyNetwork.getInstance().requestAccountPhoneRegister(mPhone, code, new CyNetwork.OnRequestListener<ChengYouLogin>() {
            @Override
            public void onSuccess(ChengYouLogin login) {
                if (getActivity() == null) {
                    return;
                }
                // The cast throws ClassCastException if the host activity does not implement
                // FragmentHandleAble.
                FragmentHandleAble handleAble = (FragmentHandleAble) getActivity();
                // The server's cn gets the six-character "TYPE:E" prefix, which LoginToast strips
                // off again when it greets the user.
                String account = "TYPE:E" + login.getCn();
                // The registration is reported first; then the same uid, token and account go
                // through the normal login result path with the success text.
                handleAble.onRegisterSuccess(login.getUid(), login.getToken(), account);
                handleAble.handleLoginResult(true, getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_register_success")),
                        login.getUid(), login.getToken(), account, "o");
            }

            @Override
            public void onFailed(String error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
