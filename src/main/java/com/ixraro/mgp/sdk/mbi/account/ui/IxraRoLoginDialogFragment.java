/*
 * Shows the account login form, checks that both fields are filled, and sends the login request.
 * The result goes to fragmentHandleAble, and a loading dialog can cancel the request by its label.
 * Each button also reports a page-button event under "cy_login" to the statistics plugin before
 * acting. Keyboard actions and the login button both run the same checkET-then-IxraRoLogin
 * sequence.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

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
import com.ixraro.mgp.sdk.mbi.account.bean.IxraRoLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * 登入 - 畅游账号登入-输入界面
 */

public class IxraRoLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText mAccountET;
    private EditText mPasswordET;

    /**
     * These two fields are filled by checkET and read by IxraRoLogin, so checkET must run first to
     * load the current text.
     */
    private String mAccountStr; // 登入名
    private String mPasswordStr; // 密码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_ixraro_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton backBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_back_ImageButton"));
        ImageButton closeBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_close_ImageButton"));
        TextView forgetBtn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_forget_ImageButton"));
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_password_EditText"));
        Button loginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_login_Button"));

        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // Both editors route through onEditorAction, so the keyboard's next and go keys work the
        // same as the buttons.
        mAccountET.setOnEditorActionListener(this);
        mPasswordET.setOnEditorActionListener(this);
    }

    // 监听EditText输入字符   对应keyboard code 如：前往 下一个等
    @Override // implements TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT: // 切换到下一个输入框
                mPasswordET.requestFocus();
                break;
            case EditorInfo.IME_ACTION_GO: // 点击前往按钮
                if (checkET()) IxraRoLogin();
                break;
        }
        // Returning true consumes every editor action, including ones the switch does not handle,
        // so the default handling runs for none of them.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_back_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cy_login", "back");
            // Back closes only this dialog, while close below finishes the whole host activity.
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_close_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cy_login", "close");
            mActivity.finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_forget_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cy_login", "forget_password");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Contants.WEB.CNANGYOU_FORGET_PASSWORD));
                // Checks that something can open the link before starting it, and shows a toast
                // when no browser is installed. Any other error is only logged.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                CYLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_ixraro_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cy_login", "login");
            if (checkET()) IxraRoLogin();
        }
    }

    // 验证输入框内容是否为空
    private boolean checkET() {
        // The account is trimmed but the password is not, so spaces in a password are kept, while
        // an account of only spaces is rejected as empty.
        mAccountStr = mAccountET.getText().toString().trim();
        mPasswordStr = mPasswordET.getText().toString();
        if (TextUtils.isEmpty(mAccountStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mPasswordStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 畅游登入
    private void IxraRoLogin() {
        String ip = NetWorkUtils.getLocalIpAddress(getActivity()); // IP地址
        // The request returns a label. It is held final so the cancel listener below can pass it
        // to cannelRequest.
        final String label = CyNetwork.getInstance().requestAccountIxraRoLogin(mAccountStr, mPasswordStr, ip, new CyNetwork.OnRequestListener<IxraRoLogin>() {
            @Override
            public void onSuccess(IxraRoLogin info) {
                String result = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // The account string is the six-character "TYPE:A" prefix plus cn, which matches
                // the stored account format of CYMGAccBean.
                fragmentHandleAble.handleLoginResult(true, result, info.getUid(), info.getToken(), "TYPE:A" + info.getCn(), "c");
            }

            @Override
            public void onFailed(String errMsg) {
                // handleLoginResult shows the message as a toast.
                fragmentHandleAble.handleLoginResult(false, errMsg, null, null, null, "c");
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog that was opened below.
                fragmentHandleAble.dismissLoading();
            }
        });
        // The loading dialog is shown after the request starts. Cancelling it cancels that request
        // by its label.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }
}
