/*
 * Shows a non-cancelable dialog that binds a phone number to the account given by the "uid"
 * argument, then reports back to the hosting activity through OnSdkAuthentionListener.
 * onViewCreated reads the arguments, wires the title bar and three click targets, and caches the
 * device id and local IP for later requests. Each click is first reported to the plugin's pageBtn
 * under page "bindPhone", then routed to a method that validates the phone, starts a CyNetwork
 * request and shows a loading dialog whose cancel aborts that request by its label. A successful
 * bind finishes the activity and calls authSuccess.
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

public class AuthentionBindPhoneDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText mgp_phone_edv;
    private EditText mgp_ver_edv;
    private Button into_btn;
    private TextView get_ver_tv;
    private LinearLayout get_voice_ly;

    /**
     * Account id from the "uid" argument, sent only with the final bind request; stays null when
     * no arguments were given.
     */
    private String uid;
    /**
     * When true the title's close button is hidden, and with the back button also hidden the user
     * cannot leave through the title bar.
     */
    private boolean isHidderCloseBtn;

    /**
     * Captured once in onViewCreated and reused by every request, so a network change after the
     * dialog opens is not picked up.
     */
    private String device_id, ip;

    /**
     * Set only when the host activity implements the interface; otherwise it stays null.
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
        View v = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_chengyou_bindphone"), container, false);
        // Back press and outside touches do not dismiss the dialog, so the user must act through
        // its own controls.
        setCancelable(false);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            uid = arg.getString("uid");
            isHidderCloseBtn = arg.getBoolean("isHidderCloseBtn");
        }

        // The shared title view is bound to this layout with this fragment as listener; onClick
        // handles the close button id coming from that title.
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_sdk_4_0_phone_bind_srt_5"));
        LoginIncludeView.getInstance().setBackBtnHidden();

        // A missing argument reads as false, which keeps the close button visible.
        if (isHidderCloseBtn) {
            LoginIncludeView.getInstance().setCloseBtnHidden();
        }


        mgp_phone_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_EditText"));
        mgp_ver_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_message_EditText"));
        get_ver_tv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_getver_code_Textview"));
        get_voice_ly = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_voice_Layout"));
        into_btn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_login_Button"));

        get_ver_tv.setOnClickListener(this);
        get_voice_ly.setOnClickListener(this);
        into_btn.setOnClickListener(this);

        //获取设备ID  IP地址信息
        device_id = SystemUtils.getDeviceId(mActivity);
        ip = NetWorkUtils.getLocalIpAddress(mActivity);

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with the id ResourcesUtil returns for a name, and
        // reports the button to pageBtn before acting.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_getver_code_Textview")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("bindPhone", "get_verification");
            getVerCode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_voice_Layout")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("bindPhone","get_voice_verification");
            getVociceVerCode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_bind_login_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("bindPhone","into");
            intoGame();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("bindPhone","close");
            mActivity.finish();
            onSdkAuthentionListener.authSuccess();
        }
    }

    private void getVerCode() {
        // Spaces are removed everywhere, not just at the ends, so "138 0000 0000" is checked and
        // sent as "13800000000".
        String phone = mgp_phone_edv.getText().toString().replace(" ", "");

        if (!checkET(phone))
            return;

        // The request starts before the loading dialog is shown; the returned label identifies it
        // so the loading dialog's cancel aborts exactly this request.
        final String label = CyNetwork.getInstance().requestBindPhoneGetVerify(device_id, ip, phone, new CyNetwork.OnRequestListener<Integer>() {
            @Override
            public void onSuccess(Integer isSuccess) {
                // Only a result of 1 starts the countdown on the get-code text; any other value
                // leaves it unchanged and shows no message.
                if (isSuccess == 1) {
                    // 10 * 1000 = 10000 ms in total with 1000 ms steps, so ten one-second ticks.
                    CountDownTimerUtils timerUtils = new CountDownTimerUtils(get_ver_tv, 10 * 1000, 1000);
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
                // Hides the loading dialog opened below once the request reports it is finished.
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

    private void getVociceVerCode() {
        String phone = mgp_phone_edv.getText().toString().replace(" ", "");
        if (!checkET(phone)) {
            return;
        }

        // Same flow as getVerCode but for a voice code; the reply is a string and no countdown
        // starts.
        final String label = CyNetwork.getInstance().requestVoiceVer(phone, device_id, ip, 2, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // A reply of "1" shows the fixed success string; any other reply is shown verbatim
                // as the message.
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
     * Validates the phone and the code, then sends them with uid for binding; only the reply "1"
     * completes the flow.
     */
    private void intoGame() {

        String phone = mgp_phone_edv.getText().toString().replace(" ", "");
        // The code is only trimmed at the ends, unlike the phone, which loses every space.
        String verCode = mgp_ver_edv.getText().toString().trim();
        if (!checkET(phone)) {
            return;
        }
        // The phone is checked first, so when both fields are bad only the phone message appears.
        if (TextUtils.isEmpty(verCode)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            return;
        }

        final String label = CyNetwork.getInstance().requestBindPhoneInto(device_id, ip, phone, verCode, uid, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // Finishes the activity and then calls authSuccess; any other reply keeps the
                // dialog open and shows the reply text so the user can retry.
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
     * Shows the same phone-number message for an empty and for a malformed number and returns
     * false; returns true only when SystemUtils.checkMobileNew accepts the number.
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

    /**
     * Finishes the host activity without calling the listener, unlike the close button, which
     * reports authSuccess.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
