/*
 * Shows a loading dialog whose ImageView background is an animation that starts when the view is
 * created. The caption text is set on each resume. Cancelling stops the animation and notifies an
 * optional listener.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

public class LoadingDialogFragment extends BaseDialogFragment { //实现LoadingDialog
    private AnimationDrawable mAnim;
    private ImageView mLoadingImg;
    private TextView mLoadingTv;
    private OnCancelListener onCancelListener;
    private String mTitle;

    /**
     * The listener is called when the dialog is cancelled.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_loading_dialog"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mLoadingImg = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_loading_dialog_ImageView"));
        mLoadingTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_loading_dialog_TextView"));
        // The drawable resource must be an animation list for the cast to AnimationDrawable to
        // succeed. The animation starts right away.
        mLoadingImg.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_2_0_dialog_loading_anim"));
        mAnim = (AnimationDrawable) mLoadingImg.getBackground();
        mAnim.start();
    }

    /**
     * Only stores the title. The text is applied in onResume, so it must be set before the dialog
     * resumes.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onResume() {
        super.onResume();
        String defaultTitle = getString(ResourcesUtil.getString("mgp_loading"));
        // A null or empty title falls back to the mgp_loading string.
        mLoadingTv.setText(!TextUtils.isEmpty(mTitle) ? mTitle : defaultTitle);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel runs when the dialog is cancelled by back press or an outside touch, not on
        // dismiss(). A plain dismiss neither stops the animation nor calls the listener.
        super.onCancel(dialog);
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.stop();
        }
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

}
