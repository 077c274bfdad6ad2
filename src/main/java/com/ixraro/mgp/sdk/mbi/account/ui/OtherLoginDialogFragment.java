/*
 * Dialog that lists alternative login methods as six buttons, hides any whose flag is set in the
 * fragment arguments, and sends each tap to the matching LoginIncludeView login call with the page
 * name "other_login". Button i is paired with HIDDEN_KEYS[i] by index, so the array order must
 * match the layout's Button0 to Button5 ids.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

/**
 * 其他登录方式：列出六种登录方式(Button0..5: 橙游, 畅游, 刀剑, 游客, QQ, 微信)，按hidden_*参数隐藏
 */
public class OtherLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String[] HIDDEN_KEYS = {"hidden_ey_account", "hidden_cy_account", "hidden_dj_account",
            "hidden_ty_account", "hidden_qq_account", "hidden_wx_account"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_other_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 标题栏的返回与关闭
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        // With no arguments every button stays visible; getBoolean defaults to false, so a key
        // missing from the arguments also leaves its button shown.
        Bundle arguments = getArguments();
        for (int i = 0; i < HIDDEN_KEYS.length; i++) {
            View button = view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button" + i));
            // The listener is set before any hiding, so a hidden button still has it but cannot be
            // tapped while it is GONE.
            button.setOnClickListener(this);
            if (arguments != null && arguments.getBoolean(HIDDEN_KEYS[i])) {
                button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton")) {
            // The back tap is reported to the cmbi plugin as a page button event before the dialog
            // is dismissed.
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("other_login", "back");
            dismiss();
        } else if (id == ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button0")) {
            // Each login branch passes mActivity and fragmentHandleAble, both inherited from
            // BaseDialogFragment, so they must be set before any tap reaches this method.
            LoginIncludeView.ChengyouLogin(mActivity, "other_login", fragmentHandleAble);
        } else if (id == ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button1")) {
            LoginIncludeView.IxraroLogin(mActivity, "other_login", fragmentHandleAble);
        } else if (id == ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button2")) {
            LoginIncludeView.DjLogin(mActivity, "other_login", fragmentHandleAble);
        } else if (id == ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button3")) {
            LoginIncludeView.TouristsLogin(mActivity, "other_login", fragmentHandleAble);
        } else if (id == ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button4")) {
            LoginIncludeView.QQLogin(mActivity, "other_login", fragmentHandleAble);
        } else if (id == ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button5")) {
            LoginIncludeView.WeChatLogin(mActivity, "other_login", fragmentHandleAble);
        } else {
            // 关闭按钮：结束整个界面
            LoginIncludeView.setIncludeViewOnClick(mActivity, v, "other_login", fragmentHandleAble);
        }
    }
}
