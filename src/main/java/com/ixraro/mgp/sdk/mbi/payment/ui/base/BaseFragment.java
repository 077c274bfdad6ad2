/*
 * Stores the host Activity in mActivity during onAttach by casting the attach Context. The host
 * must be an Activity, or the cast throws.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 支付页面的 Fragment 基类，onAttach 后 mActivity 为所在的 Activity
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
}
