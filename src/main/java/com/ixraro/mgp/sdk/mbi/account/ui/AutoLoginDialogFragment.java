/*
 * Shows a short auto-login screen for a remembered account. It shows the account with a spinning
 * image for about three seconds, then reports a successful login to fragmentHandleAble with the
 * uid, token and account from the arguments. A Handler runnable drives the delay. onPause removes
 * it and onResume posts it again, so coming back to the screen restarts the full wait. Tapping
 * switch opens the "SWITCH_ACCOUNT" dialog instead, and dismiss removes the pending runnable and
 * stops the looping animation, so both paths cannot complete.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

public class AutoLoginDialogFragment extends BaseDialogFragment implements
        View.OnClickListener {

    private String mToken;

    private String mUid;

    private String mAcc;

    private String mType;

    private TextView mAccountTv;

    private TextView mSwtichTv;

    private ImageView mLoadingImg;

    private ObjectAnimator mAnim;

    private Handler handler = new Handler();

    private Bundle mBundle;
    
    private String hiddentType;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(
                "mgp_sdk_2_0_dialog_auto_login"), container, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAccountTv = (TextView) view.findViewById(ResourcesUtil.getId(
                "mgp_sdk_2_0_auto_login_account_TextView"));
        mSwtichTv = (TextView) view.findViewById(ResourcesUtil.getId(
                "mgp_sdk_2_0_auto_login_switch_TextView"));
        mLoadingImg = (ImageView) view.findViewById(ResourcesUtil.getId(
                "mgp_sdk_2_0_auto_login_loading_ImageView"));
        // Spins the image one full turn around its vertical axis, from 360 to 0 degrees.
        mAnim = ObjectAnimator.ofFloat(mLoadingImg, "rotationY", new float[]{360.0F, 0.0F});
        mSwtichTv.setOnClickListener(this);
        try {
            mBundle = getArguments();
            if (mBundle != null) {
                mUid = mBundle.getString("uid");
                mToken = mBundle.getString("token");
                mAcc = mBundle.getString("account");
                // Accounts longer than six characters are shown without their first six, which is
                // the length of each "TYPE:X" prefix that setLoginType checks. For example,
                // "TYPE:Eabc" is shown as "abc".
                if (mAcc.length() > 6) {
                    mAccountTv.setText(mAcc.substring(6, mAcc.length()));
                } else {
                    mAccountTv.setText(mAcc);
                }
                startAnim();
                
                hiddentType = "HomeClick";
                // On first display this post and the one in onResume both queue the runnable. The
                // first run calls dismiss, whose removeCallbacks clears every pending copy.
                handler.postDelayed(runnable, 3000);
            } else {
                dismiss();
            }
        } catch (Exception e) {
            CYLog.e(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted again on each resume, so a pause and resume restarts the three-second countdown
        // from zero.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the runnable here keeps a dismiss from the switch button or elsewhere from
        // later reporting a login.
        handler.removeCallbacks(runnable);
        try {
            // The animator restarts itself in onAnimationEnd while mAnim is non-null, so nulling
            // it before cancel stops the loop.
            if (mAnim.isStarted()) {
                ObjectAnimator anim = mAnim;
                mAnim = null;
                anim.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            String msg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
            // The account string goes both to the result and, through setLoginType, to its short
            // type code.
            fragmentHandleAble.handleLoginResult(true, msg, mUid, mToken, mAcc, setLoginType(mAcc));
            dismiss();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog finishes the host activity through fragmentHandleAble instead of
        // completing the login.
        fragmentHandleAble.finishActivity();
    }

    @Override
    public void onClick(View v) {
        
        if (v.getId() == ResourcesUtil.getId(
                "mgp_sdk_2_0_auto_login_switch_TextView")) {
        	hiddentType = "SwitchClick";
            Bundle bundle = new Bundle();
            //区分切换按钮是在首页手动登陆界面点击切换还是在自动登陆点击切换
            bundle.putString("account_switch_type","account_switch_auto");
            fragmentHandleAble.switchDialog("SWITCH_ACCOUNT",bundle);
            // The switch dialog is requested first and the dismiss follows, and that dismiss also
            // cancels the pending auto-login.
            dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnim() {
        mAnim.setDuration(650);
        // Each restart from onAnimationEnd waits the 200 ms start delay again, so one turn takes
        // 650 ms plus a 200 ms pause, or 850 ms per cycle.
        mAnim.setStartDelay(200);
        mAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnim != null)
                    mAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        mAnim.start();
    }

    // 登录方式
    private String setLoginType(String acc) {
        // Maps the account prefix to a short type code and returns the string "null" when no
        // prefix matches. For example, "TYPE:W42" gives "wx" and "guest" gives "null".
        String type = "null";
        if (acc.startsWith("TYPE:E")) {
            type = "o";
        } else if (acc.startsWith("TYPE:A")) {
            type = "c";
        } else if (acc.startsWith("TYPE:D")) {
            type = "d";
        } else if (acc.startsWith("TYPE:Q")) {
            type = "q";
        } else if (acc.startsWith("TYPE:W")) {
            type = "wx";
         } else if (acc.startsWith("TYPE:T")) {
            type = "t";
        }
        return type;
    }
}
