/*
 * Runs the account-and-password login dialog: it checks the input locally, asks the server whether
 * a security code is needed, and then either fetches a code image or sends the credentials. A
 * click on the login button or the keyboard's Go action runs checkET, which caches the trimmed
 * account and the password in fields. chengYouLogin, login and loginSecurityCode then read those
 * cached fields rather than the live text boxes. The visibility of the security-code container
 * doubles as state recording whether a code image has been loaded. Each request opens a loading
 * dialog whose cancel action cancels that request by its tag, and the request's onFinish closes
 * the dialog.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

public class ChengYouLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    // 账号字符串最小长度
    private static final int ACC_MIN = 6;
    // 密码字符串最小长度
    private static final int PSWD_MIN = 8;

    private ImageButton mBackBtn;
    private ImageButton mCloseBtn;
    private TextView mForgetBtn;
    private EditText mAccountET;
    private EditText mPasswordET;
    private Button mLoginBtn;

    /**
     * Filled only by checkET; the network calls send these values, so text edited after a
     * successful check is not sent until the next check.
     */
    private String mAccountStr;
    private String mPasswordStr;

    private Bundle mBundle;


    /**
     * GONE means no code image has been loaded yet; loginSecurityCode sets it VISIBLE once an
     * image arrives, and both chengYouLogin and login's failure path branch on it.
     */
    private LinearLayout mSecurityContainer;
    private EditText mSecurityCodeET;
    private ImageView mSecurityCodeIV;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_chengyou_login"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_close_ImageButton"));
        mForgetBtn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_forget_ImageButton"));
        mAccountET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_account_EditText"));
        mPasswordET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_password_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_login_Button"));

        mSecurityContainer = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_container"));
        mSecurityCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_EditText"));
        mSecurityCodeIV = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_image"));

        // 点击验证码图片重新获取
        mSecurityCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new request uses the account cached by the last checkET, not what the
                // account box shows now.
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_login", "again_get_verification");
                loginSecurityCode();
            }
        });

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgetBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        mAccountET.setOnEditorActionListener(this);
        mPasswordET.setOnEditorActionListener(this);

        // Only the "account" argument is read; when present and non-empty, its first six
        // characters are dropped before it is shown, e.g. "ABCDEFuser01" fills the box with
        // "user01".
        mBundle = getArguments();
        if (null != mBundle) {
            String account = mBundle.getString("account");
            if (!TextUtils.isEmpty(account)) {
                mAccountET.setText(account.substring(6, account.length()));
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // NEXT moves focus to the password box; GO runs the same check and login path as the login
        // button.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                mPasswordET.requestFocus();
                break;
            case EditorInfo.IME_ACTION_GO:
                if (checkET()) {
                    chengYouLogin();
                }
                break;
        }
        // Returning true consumes every editor action, including those not handled above.
        return true;
    }


    @Override
    public void onClick(View v) {
        // IDs are looked up by resource name at run time, so each branch compares against
        // ResourcesUtil.getId rather than a constant; every branch logs a pageBtn event before
        // acting.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_back_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_login", "back");
            // Back closes only this dialog, while close finishes the whole hosting activity.
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_close_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_login", "close");
            mActivity.finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_forget_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_login", "forget_password");
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(Contants.WEB.CNENGYOU_FORGET_PASSWORD);
                intent.setData(uri);
                // resolveActivity checks that some app can open the link; without one a toast is
                // shown instead of calling startActivity.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                CYLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_login_chengyou_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_login", "login");
            if (checkET()) {
                chengYouLogin();
            }
        }
    }

    private boolean checkET() {
        // The account is lowercased and trimmed, but the password is kept exactly as typed. For
        // example, "  Abc12 " becomes "abc12", which is 5 characters and fails ACC_MIN.
        mAccountStr = mAccountET.getText().toString().toLowerCase().trim();
        mPasswordStr = mPasswordET.getText().toString();

        // Checks run in a fixed order: account length, then password length, then spaces. Only the
        // first failure shows a toast.
        if (TextUtils.isEmpty(mAccountStr) || mAccountStr.length() < ACC_MIN) {

            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_account"), Toast.LENGTH_SHORT).show();
            return false;

        } else if (TextUtils.isEmpty(mPasswordStr) || mPasswordStr.length() < PSWD_MIN) {

            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_Password"), Toast.LENGTH_SHORT).show();
            return false;

        } else if (mPasswordStr.contains(" ")) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_login_space"), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks whether this account needs a security code before any credentials are sent.
     */
    private void chengYouLogin() {
        final String requestTag = CyNetwork.getInstance().requestQueryNeedLoginSecurityCode(mAccountStr, new CyNetwork.OnRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                boolean needSecurityCode = result;
                // If a code is needed and no image has been loaded yet, only an image is fetched,
                // and the user must submit again after typing the code. If an image is already
                // showing, the typed code is sent with the login.
                if (needSecurityCode) {
                    // 需要验证码且尚未显示时，先获取验证码
                    if (mSecurityContainer.getVisibility() == View.GONE) {
                        loginSecurityCode();
                    } else {
                        login();
                    }
                } else {
                    // When no code is needed, login still sends whatever text is in the
                    // security-code box, which may be empty.
                    login();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                fragmentHandleAble.dismissLoading();
            }
        });
        // showLoading is called after the request starts, because its cancel listener needs the
        // tag returned by that request.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(requestTag);
            }
        });
    }

    private void login() {
        String ip = NetWorkUtils.getLocalIpAddress(getActivity());

        // The request sends the cached account and password, the current security-code text and
        // the device's local IP address.
        final String requestTag = CyNetwork.getInstance().requestAccountChengYouLogin(mAccountStr, mPasswordStr, mSecurityCodeET.getText().toString(), ip, new CyNetwork.OnRequestListener<ChengYouLogin>() {
            @Override
            public void onSuccess(ChengYouLogin result) {
                String uid = result.getUid();
                String token = result.getToken();
                String mobile = result.getCn();

                String tips = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // On success, the uid, token and the result's cn value (prefixed with "TYPE:E") go
                // to the host through handleLoginResult.
                fragmentHandleAble.handleLoginResult(true, tips, uid, token, "TYPE:E" + mobile, "o");
            }

            @Override
            public void onFailed(String msg) {
                // 登录失败时刷新验证码
                if (mSecurityContainer.getVisibility() == View.VISIBLE) {
                    loginSecurityCode();
                }
                // Failure is reported to the host with null uid, token and account fields and the
                // server message as the tip.
                fragmentHandleAble.handleLoginResult(false, msg, null, null, null, "o");
            }

            @Override
            public void onFinish() {
                fragmentHandleAble.dismissLoading();
            }
        });
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(requestTag);
            }
        });
    }

    /**
     * Fetches a security-code image for the cached account; it is called from chengYouLogin, from
     * a failed login while the code is showing, and from a tap on the image.
     */
    private void loginSecurityCode() {
        final String requestTag = CyNetwork.getInstance().requestSecurityCode(mAccountStr, new CyNetwork.OnRequestListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                mSecurityCodeIV.setImageBitmap(result);
                // The container is revealed only after an image has loaded, so on failure it keeps
                // its previous visibility and only a toast is shown.
                mSecurityContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                fragmentHandleAble.dismissLoading();
            }
        });
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(requestTag);
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
