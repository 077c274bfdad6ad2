package com.ixraro.mgp.sdk.baas.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 等待提示框，BaaS 请求期间显示
 */
public class CommonProgressDialog extends ProgressDialog {

    /**
     * Takes an Activity rather than any Context, because a dialog must attach to an activity
     * window.
     */
    public CommonProgressDialog(Activity activity) {
        super(activity);
        // Touches outside the dialog do not dismiss it; the request's finish does.
        setCanceledOnTouchOutside(false);
    }
}
