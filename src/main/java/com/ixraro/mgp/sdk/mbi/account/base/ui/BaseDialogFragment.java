/*
 * A base dialog fragment that keeps a reference to its host activity from onAttach, and also keeps
 * that activity as a FragmentHandleAble when it implements that interface. In onCreate it uses the
 * stored activity to initialise ResourcesUtil and applies a no-title style looked up by name. In
 * onViewCreated it fills the activity reference from getActivity if onAttach never set it.
 */
package com.ixraro.mgp.sdk.mbi.account.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.mgp.sdk.mbi.account.ui.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

public class BaseDialogFragment extends DialogFragment {

    protected Activity mActivity;

    protected FragmentHandleAble fragmentHandleAble;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // fragmentHandleAble stays null when the host does not implement the interface, so
        // subclasses must check it before calling through it.
        if (activity instanceof FragmentHandleAble) {
            fragmentHandleAble = (FragmentHandleAble) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after onAttach has stored mActivity, and init is called before getStyle
        // resolves the style name with the same activity.
        ResourcesUtil.init(mActivity);
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, ResourcesUtil.getStyle(mActivity, "mgp_sdk_2_0_dialog_base_style"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This is a fallback for the case where onAttach(Activity) did not run, so subclasses can
        // still use mActivity from here on.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        super.onViewCreated(view, savedInstanceState);
    }

}
