/*
 * Shows a dialog where a user enters an account name and password, checks both locally, then sends
 * them with the device's local IP through CyNetwork and reports the outcome to the host through
 * fragmentHandleAble. The login button and the keyboard's go action both run checkET and, only if
 * it passes, DaoJianLogin. checkET stores the cleaned inputs in fields that DaoJianLogin then
 * reads, so that order must hold. Back, close, forget-password and login clicks are each reported
 * to the plugin's pageBtn under the page name "dj_login" before acting. While a request runs, a
 * loading dialog is shown whose cancel aborts that request by its label.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.DaoJianLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登入 - 刀剑账号登入-输入界面
 */

public class DaoJianLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private ImageButton mBackBtn;
    private ImageButton mCloseBtn;
    private TextView mForgetBtn;
    private EditText mAccountET;
    private EditText mPasswordET;
    private Button mLoginBtn;

    /**
     * Set by checkET and read by DaoJianLogin, these hold the last validated input, not the live
     * text of the fields.
     */
    private String mAccountStr; // 登入名
    private String mPasswordStr; // 密码

    // 验证格式
    private static final int ACC_MIN = 5;// 登入名最小长度
    /**
     * Bounds are inclusive and measured after the account is lowercased and trimmed, so "  Abcd "
     * becomes "abcd" with length 4 and is rejected.
     */
    private static final int ACC_MAX = 16;// 登入名最大长度
    /**
     * Password bounds are also inclusive, but the password is not trimmed, so leading or trailing
     * spaces count toward its length and are then refused by checkPass.
     */
    private static final int PSWD_MIN = 4;// 密码最小长度
    private static final int PSWD_MAX = 16;// 密码最大长度



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_3_0_dialog_daojian_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View ids are looked up by name at run time through ResourcesUtil, and onClick compares
        // against the same names, so a renamed id must change in both places.
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_close_ImageButton"));
        mForgetBtn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_forget_ImageButton"));
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_password_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_login_Button"));

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgetBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mAccountET.setOnEditorActionListener(this);
        mPasswordET.setOnEditorActionListener(this);
    }

    // 监听EditText输入字符   对应keyboard code 如：前往 下一个等
    @Override // implements TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only next and go are handled; next always moves focus to the password field, whichever
        // field fired it.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT: // 切换到下一个输入框
                mPasswordET.requestFocus();
                break;

            case EditorInfo.IME_ACTION_GO: // 点击前往按钮
                if (checkET()) DaoJianLogin();
                break;
        }
        // Returning true for every action, including ones not handled above, consumes it so the
        // keyboard's default behaviour does not run.
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_back_ImageButton")) {

            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("dj_login", "back");

            // Back only dismisses this dialog and leaves the hosting activity open.
            dismiss();

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_close_ImageButton")) {

            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("dj_login", "close");
            // Close ends the whole hosting activity rather than just this dialog.
            mActivity.finish();

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_forget_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("dj_login", "forget_password");
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Contants.WEB.DAOJIAN_FORGET_PASSWORD);
                intent.setData(content_url);
                // resolveActivity returns null when no app can open the link, so a toast is shown
                // instead of calling startActivity.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                CYLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_login_daojian_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("dj_login", "login");
            if (checkET()) DaoJianLogin();
        }
    }

    // 验证输入框内容是否符合规范
    private boolean checkET() {

        // The account is lowercased before validation, so the value sent to the server differs
        // from what was typed whenever it has capitals.
        mAccountStr = mAccountET.getText().toString().toLowerCase().trim();
        mPasswordStr = mPasswordET.getText().toString();

        // Checks run in order and stop at the first failure, so only one toast shows; empty and
        // out-of-range accounts share the same message.
        if (TextUtils.isEmpty(mAccountStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mAccountStr.length() < ACC_MIN || mAccountStr.length() > ACC_MAX) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mPasswordStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mPasswordStr.length() < PSWD_MIN || mPasswordStr.length() > PSWD_MAX) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Runs last, so a password such as "ab cd" (length 5, in range) is refused only here, for
        // its space.
        if (!checkPass(mPasswordStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_sign"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    // 验证密码特殊字符
    private boolean checkPass(String regexStr) {

        /* 密码中不能含有‘"’“”‘’’ ， （逗号）*/
        Pattern p = Pattern.compile("^[^'“''”''‘''’'\"\\ ,，]+$");

        Matcher m = p.matcher(regexStr);

        return m.matches() ? true : false;
    }

    // 刀剑登入
    private void DaoJianLogin() {

        String ip = NetWorkUtils.getLocalIpAddress(getActivity()); // IP地址

        // The request returns a label at once; it is kept so the loading dialog's cancel listener
        // below can abort this same request.
        final String label = CyNetwork.getInstance().requestAccountDaoJianLogin(mAccountStr, mPasswordStr, ip, new CyNetwork.OnRequestListener<DaoJianLogin>() {
            @Override
            public void onSuccess(DaoJianLogin info) {
                String uid = info.getUid();
                String token = info.getToken();
                String cn = info.getCn();

                String result = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // On success the host receives uid and token, a platform string made of "TYPE:D"
                // followed by cn, and user type "d".
                fragmentHandleAble.handleLoginResult(true, result, uid, token, "TYPE:D" + cn, "d");
            }

            @Override
            public void onFailed(String errMsg) {

                Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
                // Failure both toasts the server message and reports it to the host with null uid,
                // token and platform.
                fragmentHandleAble.handleLoginResult(false, errMsg, null, null, null, "d");
            }

            @Override
            public void onFinish() {
                fragmentHandleAble.dismissLoading();
            }
        });

        // Loading is shown only after the request has started, because the cancel listener needs
        // the label it returned; onFinish hides it again.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
