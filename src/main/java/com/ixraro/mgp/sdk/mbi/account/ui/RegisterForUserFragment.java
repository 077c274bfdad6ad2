/*
 * Runs an account registration form in which the user enters an account name and password and
 * proves the request with either a phone SMS code or an image code, chosen once by the constructor
 * flag. After the views are bound, taps and keyboard actions go through checkET, then
 * chengYouUserRegister sends the matching request, and every outcome is handed to the abstract
 * onLoginResult for the subclass to act on. regSecurityCode fetches a new image code on demand and
 * after each failed registration. Flags shared by the listeners track whether the scroll view
 * still needs scrolling down and which analytics label to send.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAuthSave;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

public abstract class RegisterForUserFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener{
    /**
     * Minimum password length, checked on the untrimmed text, so "1234567 " passes the length
     * check but then fails the space check.
     */
    private final static int PSWD_MIN = 8;
    /**
     * Minimum account length, checked after lowercasing and trimming, so "  Ab12  " becomes "ab12"
     * (4 chars) and is rejected.
     */
    private final static int ACC_MIN = 6;

    //图形验证码输入
    private EditText mSecurityCodeET;
    //账号
    private EditText et_account;
    //密码
    private EditText et_Password;
    //服务条款
    private TextView tv_treaty;
    //点击注册
    private Button btn_commit;
    //图形验证码
    private ImageView mSecurityCodeIV;
    private LinearLayout mgp_sdk_2_0_security_code_container;
    //输入手机验证码
    private LinearLayout mgp_sdk_2_0_security_phone_auth_ll;
    private EditText mgp_sdk_2_0_register_for_user_phone_authcode_edit;
    //手机号编辑
    private EditText mgp_sdk_2_0_security_phone_num_edit;
    //获取手机验证码
    private TextView mgp_sdk_2_0_security_get_phonenum_tv;

    /**
     * Host activity, used for the device id lookup and as the context for the analytics
     * dispatcher; set in onAttach and, if still null, from getActivity in onViewCreated.
     */
    private Activity mActivity;
    /**
     * True while the scroll view has not reached its bottom; the phone-number touch handler and
     * the get-code button read it to decide whether to scroll down before the keyboard appears.
     */
    private boolean isScrollDown = true;
    /**
     * Verification mode fixed at construction: true means phone number plus SMS code, false means
     * image code.
     */
    private boolean type;
    /**
     * Picks the analytics label for the get-SMS-code tap: "send_verification" until a code request
     * succeeds, then "again_send_verification".
     */
    private boolean isFirstSendCode = true;
    /**
     * Same role for image-code taps; cleared only once an image has actually been placed in the
     * ImageView.
     */
    private boolean isFirstImageCode = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is only attached to an Activity context; any other Context
        // type would throw ClassCastException here.
        mActivity = (Activity) context;
    }

    public EditText getmAccountET() {
        return et_account;
    }

    public EditText getmPasswordET() {
        return et_Password;
    }

    private ScrollView scrollView;

    public RegisterForUserFragment(boolean type){
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ResourcesUtil resolves the layout id by name at runtime, so the layout name must match
        // the packaged resource exactly.
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_for_user"),container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_account = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_account_EditText"));
        et_Password = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_password_EditText"));
        tv_treaty = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_treaty_TextView"));
        btn_commit = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_commit_Button"));
        mSecurityCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_EditText"));
        mSecurityCodeIV = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_image"));
        mgp_sdk_2_0_security_phone_auth_ll = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_phone_auth_ll"));
        mgp_sdk_2_0_security_phone_num_edit = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_phone_num_edit"));
        mgp_sdk_2_0_security_get_phonenum_tv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_get_phonenum_textview"));
        mgp_sdk_2_0_register_for_user_phone_authcode_edit = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_phone_authcode_edit"));
        mgp_sdk_2_0_security_code_container = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_security_code_container"));
        scrollView = (ScrollView)view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_ScrollView"));

        // onAttach normally sets this already; the fallback covers a null value before the
        // analytics calls below use it.
        if (mActivity == null)
            mActivity = getActivity();

        //判断是的手机验证还是原来图形验证
        if (type){
            mgp_sdk_2_0_security_code_container.setVisibility(View.GONE);
            mgp_sdk_2_0_security_phone_auth_ll.setVisibility(View.VISIBLE);
        }
        else{
            mgp_sdk_2_0_security_phone_auth_ll.setVisibility(View.GONE);
            mgp_sdk_2_0_security_code_container.setVisibility(View.VISIBLE);
        }

        // 点击验证图片刷新
        mSecurityCodeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the request, so it is logged even when
                // regSecurityCode stops because validation fails.
                if (isFirstImageCode)
                    PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register",
                            "get_verification");
                else
                    PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register",
                            "again_get_verification");
                regSecurityCode();
            }
        });
        // 账号
        et_account.setOnEditorActionListener(this);
        // 密码
        et_Password.setOnEditorActionListener(this);
        tv_treaty.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        //设置获取手机验证的监听
        mgp_sdk_2_0_security_get_phonenum_tv.setOnClickListener(this);
        //设置scrollView的一个touch事件
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当滑动到底部的时候，放下
                if ((scrollView.getChildAt(0).getHeight() - scrollView.getHeight()) == scrollView.getScrollY())
                    isScrollDown = false;
                else
                    isScrollDown = true;
                // Returning false leaves the event unconsumed, so normal scrolling still happens.
                return false;
            }
        });
        //设置输入手机号的时候的edittext的一个touch事件
        mgp_sdk_2_0_security_phone_num_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当push事件的时候
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //判断是否需要滑动
                    if (isScrollDown) {
                        // ScrollView clamps the target to its scroll range, so passing the
                        // viewport height scrolls as far down as the content allows.
                        scrollView.scrollTo(0, scrollView.getHeight());
                        isScrollDown = false;
                    }
                    //获取焦点
                    mgp_sdk_2_0_security_phone_num_edit.setFocusable(true);
                    mgp_sdk_2_0_security_phone_num_edit.setFocusableInTouchMode(true);
                    //请求获得焦点
                    mgp_sdk_2_0_security_phone_num_edit.requestFocus();
                    //调用系统输入法
                    mgp_sdk_2_0_security_phone_num_edit.requestFocusFromTouch();
                    // Focus is forced before showSoftInput because the input method only opens for
                    // a view that holds focus.
                    InputMethodManager imm = (InputMethodManager) mgp_sdk_2_0_security_phone_num_edit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mgp_sdk_2_0_security_phone_num_edit, 0);
                }
                // Not consuming the touch lets the EditText still place the cursor as usual.
                return false;
            }
        });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either IME action is handled regardless of which field raised it, so pressing Go in the
        // password field submits the form the same way as the commit button.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO: // 完成
                if (checkET()) {
                    chengYouUserRegister();
                }
                break;
            case EditorInfo.IME_ACTION_NEXT: // 输入账号，点击下一步
                et_Password.requestFocus();
                break;
            default:
                break;
        }
        // Every action, including unhandled ones, is reported as consumed, so the system default
        // behaviour for other action ids never runs.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its view id by name per click and compares it with the clicked
        // view, since ids are not compile-time constants here.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_treaty_TextView")) {
            try {
                Intent action = new Intent();
                action.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Contants.WEB.CNENGYOU_PROTOCOL);
                action.setData(content_url);
                // Launching the protocol page can throw if no app handles the VIEW intent; the
                // exception is logged and the click has no other effect.
                startActivity(action);
            } catch (Exception e) {
                CYLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_for_user_commit_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register",
                    "enter");
            if (checkET()) {
                chengYouUserRegister();
            }
        }else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_security_get_phonenum_textview")){
            if (isFirstSendCode)
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register",
                        "send_verification");
            else
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register",
                        "again_send_verification");
            //获取手机验证码
            String phoneNum = mgp_sdk_2_0_security_phone_num_edit.getText().toString().trim();
            // Empty input and a number rejected by SystemUtils.checkMobile show different toasts;
            // only a number that passes the check starts the code request.
            if (phoneNum.length() > 0){
                //检测手机号是否合法
                if (SystemUtils.checkMobile(phoneNum)){
                    //接触到输入法
                    if (isScrollDown){
                        scrollView.scrollTo(0, scrollView.getHeight());
                        isScrollDown = false;
                    }
                    //手机号正确，可以获取验证码了
                    getPhoneRegistCode();
                }else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_authention_phone_num_error"), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_authention_phone_num"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneRegistCode() {
        // Device id, local IP and the trimmed phone number are sent together; the phone number is
        // read again here rather than passed in from onClick.
        String id = SystemUtils.getDeviceId(getActivity());
        String ip = NetWorkUtils.getLocalIpAddress(getActivity());
        String phoneNum = mgp_sdk_2_0_security_phone_num_edit.getText().toString().trim();
        CyNetwork.getInstance().requestAccountGetAuthPhoneCode(id, ip, phoneNum, new CyNetwork.OnRequestListener<ChengYouAuthSave>() {
            @Override
            public void onSuccess(@Nullable ChengYouAuthSave authSave) {
                //设置1分钟之后可以重新获取
                if (authSave == null || authSave.getState() != 1)
                    return;
                //开启倒计时
                new CountDownTimerUtils(mgp_sdk_2_0_security_get_phonenum_tv, 60000L, 1000L).start();
                isFirstSendCode = false;
            }

            @Override
            public void onFailed(String info) {
                // The reply can arrive after the fragment is detached, when getContext returns
                // null, so the toast is skipped then.
                if (getContext() != null)
                    Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: account empty,
     * account too short, password empty, password too short, password contains a space. Returns
     * true only when all pass.
     */
    private boolean checkET() {
        String account = et_account.getText().toString().toLowerCase().trim();
        String password = et_Password.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_account_1"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (account.length() < ACC_MIN) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_account_2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_Password_1"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(password.length()<PSWD_MIN){
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_Password_2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(password.contains(" ")){
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_space"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Both branches send the same lowercased, trimmed account and the raw password that checkET
     * validated; the phone branch adds phone number, SMS code and device id, while the image
     * branch adds the typed image code.
     */
    private void chengYouUserRegister() {
        //手机验证码注册和图形验证码注册
        if (type){
            String account = et_account.getText().toString().toLowerCase().trim();
            String password = et_Password.getText().toString();
            String id = SystemUtils.getDeviceId(getActivity());
            String phoneNum = mgp_sdk_2_0_security_phone_num_edit.getText().toString().trim();
            String authCode = mgp_sdk_2_0_register_for_user_phone_authcode_edit.getText().toString().trim();
            CyNetwork.getInstance().userDefinedRegister(account, password,phoneNum, authCode, id,
                    new CyNetwork.OnRequestListener<ChengYouLogin>() {
                        @Override
                        public void onSuccess(@Nullable ChengYouLogin save) {
                            // A missing reply is reported as a failed attempt.
                            if (save == null) {
                                // Null message and user fields tell the subclass there is nothing
                                // to show or store.
                                onLoginResult(false, null, null, null, null);
                                return;
                            }
                            String userId = save.getUid();
                            String token = save.getToken();
                            String userName = save.getCn();
                            // ResourcesUtil.getString supplies a resource id here, which
                            // Fragment.getString turns into the success text.
                            String msg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_register_success"));
                            onLoginResult(true, msg, userId, token, userName);
                        }

                        @Override
                        public void onFailed(String info) {
                            //错误的情况下，需要重新获取一个验证码
                            regSecurityCode();
                            onLoginResult(false, info, null, null, null);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }else {
            // Image-code mode; the code text is sent untrimmed, unlike the phone-mode SMS code.
            String account = et_account.getText().toString().toLowerCase().trim();
            String password = et_Password.getText().toString();
            CyNetwork.getInstance().requestAccountUserRegister(account, password,mSecurityCodeET.getText().toString(), new CyNetwork.OnRequestListener<ChengYouLogin>() {
                @Override
                public void onSuccess(@Nullable ChengYouLogin save) {
                    if (save == null) {
                        onLoginResult(false, null, null, null, null);
                        return;
                    }
                    String userId = save.getUid();
                    String token = save.getToken();
                    String userName = save.getCn();
                    String msg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_register_success"));
                    onLoginResult(true, msg, userId, token, userName);
                }

                @Override
                public void onFailed(String info) {
                    //注册失败时同样需要刷新验证码
                    regSecurityCode();
                    onLoginResult(false, info, null, null, null);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void regSecurityCode() {
        // The image code is tied to the account name, so the form must pass checkET first; a tap
        // with an empty or short account only shows that toast.
        if (checkET()){
            CyNetwork.getInstance().requestSecurityCode(et_account.getText().toString().toLowerCase().trim(),new CyNetwork.OnRequestListener<Bitmap>(){
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    // A null bitmap still clears the image and marks the first fetch as done,
                    // because only the ImageView reference is checked.
                    if (mSecurityCodeIV != null){
                        mSecurityCodeIV.setImageBitmap(bitmap);
                        isFirstImageCode = false;
                    }
                }

                @Override
                public void onFailed(String s) {
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclass hook receiving every registration outcome: on success the message and the uid,
     * token and cn from the reply; on failure the server info text, or null when no reply body
     * came back.
     */
    abstract void onLoginResult(boolean result, String msg, String userId, String token, String userName);
}
