/*
 * Runs a two-tab identity check inside an AuthentionActivity. One tab takes a name and ID number,
 * the other a phone number and SMS code, and authType records which tab is active. Continue checks
 * that the active tab's two fields are non-empty, and ChengyousendAuthInfo sends them with the
 * uid, device ID, IP and token read from the host activity's fields, passing authType along. The
 * send-code link checks the phone format, asks CyNetwork for a code, and on state 1 starts a
 * 60-second countdown on the link. Success shows a toast, dismisses the dialog and finishes the
 * activity, and detaching does the same through onDetach.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAuthSave;
import com.ixraro.mgp.sdk.mbi.account.interfaces.BackHandledInterface;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

public class IxraRoAuthentionDialogFragment extends BaseDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The host activity, which also supplies the request's Uid, device_id, ip and token fields.
     */
    private AuthentionActivity mactivity;
    private TextView cd_card_tv_btn;
    private TextView phone_num_tv_btn;
    private RelativeLayout rl_cd_card;
    private RelativeLayout rl_phone_num;
    private EditText mgp_auth_name_edv;
    private EditText mgp_auth_cdcard_edv;
    private EditText mgp_auth_phone_num_edv;
    private EditText mgp_auth_verification_code_edv;
    private TextView go_on_tv_btn;
    private ImageButton close_btn;
    /**
     * true means the ID card tab and false the phone tab. It starts true to match the backgrounds
     * set in onViewCreated.
     */
    private boolean authType = true;
    private TextView mgp_sdk_authention_send_phone_num_tv ;
    private String user_name;
    private String user_idcard;
    private String user_phone_num;
    private String user_auth_code;

    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws a ClassCastException if the fragment is hosted by any other activity.
        mactivity = (AuthentionActivity) activity ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_chengyou_authentication"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cd_card_tv_btn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auth_cd_card_title"));
        phone_num_tv_btn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auth_phone_title"));
        go_on_tv_btn = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auth_go_on_tv"));
        close_btn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_authention_close_ImageButton"));
        rl_phone_num = (RelativeLayout) view.findViewById(ResourcesUtil.getId("mgp_auth_rl_phone"));
        mgp_auth_name_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_auth_name_edv"));
        mgp_auth_cdcard_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_auth_cdcard_edv"));
        mgp_auth_phone_num_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_auth_phone_num_edv"));
        mgp_auth_verification_code_edv = (EditText) view.findViewById(ResourcesUtil.getId("mgp_auth_verification_code_edv"));
        mgp_sdk_authention_send_phone_num_tv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_authention_send_phone_num_tv"));
        rl_cd_card = (RelativeLayout) view.findViewById(ResourcesUtil.getId("mgp_auth_rl_cdcard"));
        // Starts with the ID card tab looking selected. Both layout panes keep their layout
        // visibility until a tab is tapped.
        cd_card_tv_btn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_auth_tv_pressed"));
        phone_num_tv_btn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_auth_tv_normal"));
        cd_card_tv_btn.setOnClickListener(this);
        phone_num_tv_btn.setOnClickListener(this);
        go_on_tv_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        mgp_sdk_authention_send_phone_num_tv.setOnClickListener(this);
        // Falls back to getActivity() when mactivity is still null at this point.
        if(mactivity==null){
            mactivity=(AuthentionActivity)getActivity();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_authention_close_ImageButton")) {
            // Closing dismisses the dialog and then finishes the host activity through
            // fragmentHandleAble.
            dismiss();
            fragmentHandleAble.finishActivity();
        } else if (v.getId() == ResourcesUtil.getId("mgp_auth_go_on_tv")) {
            // Reads only the fields of the active tab, and each check stops at the first empty
            // field with a toast.
            if (authType) {
                user_name = mgp_auth_name_edv.getText().toString().trim();
                user_idcard = mgp_auth_cdcard_edv.getText().toString().trim();
                // Only emptiness is checked here; the ID number's format is not checked before
                // sending.
                if (user_name.length() == 0) {
                    Toast.makeText(mactivity, "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (user_idcard.length() == 0) {
                    Toast.makeText(mactivity, "请填写身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    ChengyousendAuthInfo(authType);
                }
            } else {
                user_phone_num = mgp_auth_phone_num_edv.getText().toString().trim();
                user_auth_code = mgp_auth_verification_code_edv.getText().toString().trim();
                if (user_phone_num.length() == 0) {
                    Toast.makeText(mactivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (user_auth_code.length() == 0) {
                    Toast.makeText(mactivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    ChengyousendAuthInfo(authType);
                }
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_auth_cd_card_title")) {
            // Switching tabs swaps the pressed background and pane visibility but leaves the typed
            // values in both panes.
            cd_card_tv_btn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_auth_tv_pressed"));
            phone_num_tv_btn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_auth_tv_normal"));
            rl_phone_num.setVisibility(View.GONE);
            rl_cd_card.setVisibility(View.VISIBLE);
            authType = true;
        } else if (v.getId() == ResourcesUtil.getId("mgp_auth_phone_title")) {
            phone_num_tv_btn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_auth_tv_pressed"));
            cd_card_tv_btn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_auth_tv_normal"));
            rl_phone_num.setVisibility(View.VISIBLE);
            rl_cd_card.setVisibility(View.GONE);
            authType = false;
        }else if(v.getId() == ResourcesUtil.getId("mgp_sdk_authention_send_phone_num_tv")){
            String phone = mgp_auth_phone_num_edv.getText().toString().trim();
            // An empty phone and a badly formatted phone get different toasts, and the request for
            // a code goes out only when SystemUtils.checkMobile accepts the number.
            if(phone.length()>0){
                if(SystemUtils.checkMobile(phone)){
                    getPhoneRegistCode();
                }else{
                    Toast.makeText(mactivity, ResourcesUtil.getString("mgp_sdk_authention_phone_num_error"), Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(mactivity, ResourcesUtil.getString("mgp_sdk_authention_phone_num"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the editor's default IME action run.
        return false;
    }

    /**
     * 获取手机号验证码
     */
    private void getPhoneRegistCode(){
        String deviceId = SystemUtils.getDeviceId(getActivity());
        String ip = NetWorkUtils.getLocalIpAddress(getActivity());
        // The phone is read again from the field rather than passed in, so the number already
        // checked by onClick is the one sent.
        String phone = mgp_auth_phone_num_edv.getText().toString().trim();

        CyNetwork.getInstance().requestAccountGetAuthPhoneCode(deviceId, ip, phone, new CyNetwork.OnRequestListener<ChengYouAuthSave>() {
            @Override
            public void onSuccess(ChengYouAuthSave data) {
                // Only a non-null result with state 1 starts the countdown: 60000 ms in 1000 ms
                // ticks on the send-code text view. Failures and other states leave the link
                // unchanged with no message.
                if(data!=null&&data.getState()==1){
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mgp_sdk_authention_send_phone_num_tv, 60000, 1000);
                    mCountDownTimerUtils.start();
                }
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 发送认证信息
     *
     * @param authType 认证方式
     */
    private void ChengyousendAuthInfo(final boolean authType) {
        String truename;
        String number;
        // In phone mode the phone number goes in the truename slot and the SMS code in the number
        // slot. For example, authType false sends (phone, code) where ID mode sends (name,
        // idNumber).
        if (authType) {
            truename = user_name;
            number = user_idcard;
        } else {
            truename = user_phone_num;
            number = user_auth_code;
        }
        // authType is sent as well, so the same two slots can carry either pair.
        CyNetwork.getInstance().SendUserAuthInfo(mactivity.Uid, mactivity.device_id, mactivity.ip, truename, number, mactivity.token, authType, new CyNetwork.OnRequestListener<ChengYouAuthSave>() {
            @Override
            public void onSuccess(ChengYouAuthSave data) {
                if (data != null) {
                    // State 1 is success. Any other state shows the failure text followed by the
                    // server's message, and a null result shows nothing.
                    if (data.getState() == 1) {
                        Toast.makeText(mactivity, mactivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_authention_success")), Toast.LENGTH_SHORT).show();
                        // The dialog is dismissed before the activity is finished, matching the
                        // close button's order.
                        dismiss();
                        fragmentHandleAble.finishActivity();
                    } else {
                        Toast.makeText(mactivity, mactivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_authention_failed")) + data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("message", "onFailed");
                Toast.makeText(mactivity, mactivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_authention_failed")) + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                Log.e("message", "onFinish");
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // dismissAllowingStateLoss is used because detaching can happen after the activity's state
        // is saved, where a plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss();

        fragmentHandleAble.finishActivity();

    }

}
