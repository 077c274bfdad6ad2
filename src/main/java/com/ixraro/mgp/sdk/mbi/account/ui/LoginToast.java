/*
 * Shows a short custom toast at the top of the screen, centered horizontally, greeting the user
 * who just logged in; its layout, view id and format string are all looked up by name through
 * ResourcesUtil.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 登录成功提示：自定义Toast，显示去掉"TYPE:x"前缀后的帐号
 */
public class LoginToast {

    public static void showLoginToast(Activity activity, String account) {
        View view = activity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_login_toast"), null);
        TextView accountTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_login_toast_account_TextView"));
        // Only accounts longer than six characters lose the "TYPE:x" prefix, as on the auto-login
        // screen.
        String name = account != null && account.length() > 6 ? account.substring(6) : account;
        // The format string receives the trimmed name; an account built on phone registration as
        // "TYPE:E" followed by the server's number is exactly six characters longer than that
        // number, so only the number is shown.
        accountTv.setText(activity.getString(ResourcesUtil.getString("mgp_sdk_2_0_dialog_login_toast_str_1"), name));
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
