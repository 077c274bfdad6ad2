/*
 * Runs the real-name check that takes a user's name and ID card number, checks them on the device,
 * and submits them through CyNetwork with the device ID, local IP and the "uid" argument. A tap on
 * the submit button flows through onClick, then validation, then sendIdCardInfo, which starts the
 * request and then shows a cancellable loading dialog tied to that request. A reply of "1"
 * finishes the host activity and calls authSuccess. The close button, cancelling the dialog, and
 * detaching each end the flow by finishing the activity, and close and cancel also report
 * authCancel.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkAuthentionListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

public class AuthentionIdCardDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText mgp_auth_name_edv;
    private EditText mgp_auth_cdcard_edv;
    private Button login_btn;

    private Bundle mBundle;
    /**
     * Filled from the "uid" and "token" arguments in onViewCreated, and uid is what sendIdCardInfo
     * sends as the account.
     */
    private String uid;
    private String token;
    private String user_name;
    private String user_idcard;

    private OnSdkAuthentionListener onSdkAuthentionListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host does not implement the listener it stays null, and the close, cancel and
        // success paths skip it.
        if (activity instanceof OnSdkAuthentionListener) {
            onSdkAuthentionListener = (OnSdkAuthentionListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_chengyou_idcard_authentication"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes this fragment to the shared title bar as its handler, and onClick's first branch
        // matches that title bar's close button id.
        LoginIncludeView.getInstance().initTitleIncludeView(view, AuthentionIdCardDialogFragment.this);
        LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_sdk_2_0_authention_title"));
        LoginIncludeView.getInstance().setBackBtnHidden();

        mgp_auth_name_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_idcard_name_EditText"));
        mgp_auth_cdcard_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_idcard_code_EditText"));
        login_btn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_idcard_login_Button"));

        login_btn.setOnClickListener(this);

        // Without arguments, uid and token stay null, and a later submit passes the null uid to
        // the request.
        mBundle = getArguments();

        if (mBundle != null) {
            uid = mBundle.getString("uid");
            token = mBundle.getString("token");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
            // The tap is reported to the plugin as ("idCardAuth", "close") before the activity is
            // told to finish and authCancel is delivered.
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("idCardAuth", "close");
            mActivity.finish();
            if (onSdkAuthentionListener != null) {
                onSdkAuthentionListener.authCancel();
            }
        } else if (view.getId() == ResourcesUtil.getId("mgp_sdk_4_0_auth_idcard_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("idCardAuth", "into");
            user_name = mgp_auth_name_edv.getText().toString().trim();
            user_idcard = mgp_auth_cdcard_edv.getText().toString().trim();
            // The name is checked before the ID number, so when both are bad only the name toast
            // appears.
            if (TextUtils.isEmpty(user_name)) {
                Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_4_0_auth_idcard_srt_4"), Toast.LENGTH_SHORT).show();
            } else if (!SystemUtils.isIdCardNum(user_idcard)) {
                Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_4_0_auth_idcard_srt_5"), Toast.LENGTH_SHORT).show();
            } else {
                sendIdCardInfo(user_name, user_idcard);
            }
        }
    }

    private void sendIdCardInfo(String name, String idCard) {
        // The device ID and local IP are read again on every submit rather than cached.
        String deviceId = SystemUtils.getDeviceId(mActivity);
        String ip = NetWorkUtils.getLocalIpAddress(mActivity);

        // The returned label identifies this request, and it is final so the loading dialog's
        // cancel callback below can capture it.
        final String label = CyNetwork.getInstance().requestIdCardAuthInto(deviceId, ip, name, idCard, uid, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String state) {
                // Only the exact string "1" counts as success, and any other state string is shown
                // verbatim as the toast.
                if (state.equals("1")) {
                    // "认证成功"
                    mActivity.finish();
                    if (onSdkAuthentionListener != null) {
                        onSdkAuthentionListener.authSuccess();
                    }
                } else { // "认证失败"
                    Toast.makeText(mActivity, state, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // The loading dialog is closed here, so neither onSuccess nor onFailed has to
                // close it.
                fragmentHandleAble.dismissLoading();
            }
        });

        // The loading dialog is shown after the request starts because its cancel action needs
        // label, so cancelling the dialog cancels that request.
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
        // Guarded because fragmentHandleAble may be unset when the fragment detaches.
        if (fragmentHandleAble != null) {
            fragmentHandleAble.finishActivity();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch counts as cancelling, and the listener hears authCancel
        // before the activity finishes.
        super.onCancel(dialog);
        if (onSdkAuthentionListener != null) {
            onSdkAuthentionListener.authCancel();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
