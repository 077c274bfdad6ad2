/*
 * Shows a real-name verification dialog that collects a name, an ID card number, a phone number
 * and an SMS code, and submits them with the "uid" argument through CyNetwork.requestAuthInto.
 * onViewCreated reads the arguments, wires the title bar and three form controls, and caches the
 * device id and local IP for every request. Clicks are reported to pageBtn under page "auth" and
 * routed to the code requests or the final submit, each showing a loading dialog whose cancel
 * aborts the request by its label. The host activity, when it implements OnSdkAuthentionListener,
 * gets authSuccess when the server replies "1" and authCancel when the user closes or cancels the
 * dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkAuthentionListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

/**
 * 实名认证，绑定手机号
 */

public class AuthentionDialogFragemt extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Name and ID card inputs are read only on submit; the two code buttons use just the phone
     * field.
     */
    private EditText mIdCardName;
    private EditText mIdCardCode;
    private EditText mPhoneNum;
    private EditText mPhoneVerCode;
    /**
     * Receives the countdown after a successful SMS code request.
     */
    private TextView mGetVer;
    private LinearLayout mGetVoiceVer;
    private Button mIntoGame;

    private String ip;
    private String device_id;
    /**
     * Account id from the arguments, sent only with the final submit; null when no arguments were
     * given.
     */
    private String uid;
    private String token;

    /**
     * Stays null unless the host activity implements the interface.
     */
    private OnSdkAuthentionListener onSdkAuthentionListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSdkAuthentionListener) {
            onSdkAuthentionListener = (OnSdkAuthentionListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the phone-binding dialog, cancelable is not turned off here, so a back press can
        // cancel the dialog and reach onCancel.
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_chengyou_authentication"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arg = getArguments();

        if (arg != null) {
            uid = arg.getString("uid");
            token = arg.getString("token");
        }
        // Only the back button is hidden; the close button stays and gives the user the cancel
        // path handled in onClick.
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_sdk_2_0_authention_title"));
        LoginIncludeView.getInstance().setBackBtnHidden();

        mIdCardName = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_name_EditText"));
        mIdCardCode = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_code_EditText"));
        mPhoneNum = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_EditText"));
        mPhoneVerCode = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_message_EditText"));
        mGetVer = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_getver_code_Textview"));
        mGetVoiceVer = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_voice_Layout"));
        mIntoGame = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_auth_login_Button"));

        mGetVer.setOnClickListener(this);
        mGetVoiceVer.setOnClickListener(this);
        mIntoGame.setOnClickListener(this);

        //获取设备ID  IP地址信息
        device_id = SystemUtils.getDeviceId(mActivity);
        // Read once and reused by every request below, so later network changes are not picked up.
        ip = NetWorkUtils.getLocalIpAddress(mActivity);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back press or outside touch reports authCancel first, then finishes the
        // activity if it is still attached.
        onSdkAuthentionListener.authCancel();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Close finishes the activity and then reports authCancel, the same outcome as onCancel
        // with the two steps in the other order.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("auth", "close");
            mActivity.finish();
            onSdkAuthentionListener.authCancel();

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_auth_getver_code_Textview")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("auth", "get_verification");
            getVerCode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_auth_voice_Layout")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("auth", "get_voice_verification");
            getVociceVerCode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_auth_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("auth", "into");
            intoGame();
        }

    }

    private void getVerCode() {
        // Spaces are removed throughout, so "138 0000 0000" is validated and sent as
        // "13800000000".
        String phone = mPhoneNum.getText().toString().replace(" ", "");

        if (!checkET(phone))
            return;

        // Uses the same verify request as the phone-binding dialog; the label is captured so the
        // loading dialog's cancel can abort it.
        final String label = CyNetwork.getInstance().requestBindPhoneGetVerify(device_id, ip, phone, new CyNetwork.OnRequestListener<Integer>() {
            @Override
            public void onSuccess(Integer isSuccess) {
                // Only a result of 1 starts the countdown; other values leave the text unchanged
                // and show nothing.
                if (isSuccess == 1) {
                    // 10 * 1000 = 10000 ms in total, ticking every 1000 ms, so ten updates of
                    // mGetVer.
                    CountDownTimerUtils timerUtils = new CountDownTimerUtils(mGetVer, 10 * 1000, 1000);
                    timerUtils.start();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mActivity != null) {
                    Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                fragmentHandleAble.dismissLoading();
            }
        });

        // Shown after the request starts; onFinish above dismisses it.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    private void getVociceVerCode() {
        String phone = mPhoneNum.getText().toString().replace(" ", "");
        if (!checkET(phone)) {
            return;
        }

        // Voice-code request after the same phone check; the argument 2 is passed as is and no
        // countdown starts.
        final String label = CyNetwork.getInstance().requestVoiceVer(phone, device_id, ip, 2, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // A reply of "1" shows the fixed success string; any other reply text is shown as
                // the message.
                if (msg.equals("1")) {
                    Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_4_0_phone_bind_srt_6"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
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
     * Checks run in a fixed order, name, ID card, phone, then code, and the first failure shows
     * its own message and stops, so the user sees one problem at a time.
     */
    private void intoGame() {
        String phone = mPhoneNum.getText().toString().replace(" ", "");
        String verCode = mPhoneVerCode.getText().toString().trim();

        String name = mIdCardName.getText().toString().trim();
        // Only trimmed; SystemUtils.isIdCardNum alone decides the format, and an empty value
        // reaches it with no separate empty check.
        String idCardNum = mIdCardCode.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_4_0_auth_idcard_srt_4"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!SystemUtils.isIdCardNum(idCardNum)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_4_0_auth_idcard_srt_5"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!checkET(phone)) {
            return;
        }
        if (TextUtils.isEmpty(verCode)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            return;
        }

        // All four inputs go with uid to requestAuthInto; the label lets the loading dialog's
        // cancel abort this request.
        final String label = CyNetwork.getInstance().requestAuthInto(device_id, ip, name, idCardNum, phone, verCode, uid, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // Only "1" counts as success: the activity finishes and authSuccess follows; any
                // other reply keeps the dialog open and shows the reply text.
                if (msg.equals("1")) {
                    mActivity.finish();
                    onSdkAuthentionListener.authSuccess();
                } else {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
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
     * Empty and malformed numbers both show the same phone-number message and return false;
     * returns true only when checkMobileNew accepts the number.
     */
    private boolean checkET(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!SystemUtils.checkMobileNew(phone)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
