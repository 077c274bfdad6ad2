/*
 * A progress dialog that dismisses itself after a timeout. Each show() starts a Timer that ticks
 * every second and decrements a static counter. When the counter reaches zero, work is posted to
 * the main thread to notify the listener and dismiss. dismiss() stops the timer and restores the
 * counter. Pressing back also leaves the screen: it pops the fragment back stack or finishes the
 * activity.
 */
package com.ixraro.mgp.sdk.mbi.cts.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingDialog extends ProgressDialog {

    /**
     * Must be an Activity, because onBackPressed casts it.
     */
    private Context mContext;

    private Timer mTimer;

    private DismissListener mListener;

    /**
     * Static, so one count is shared by every instance; it is reset only in dismiss().
     */
    private static int TIME_OUT = 12;

    public WaitingDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WaitingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    private void init() {
        // Outside touches do not close the dialog; only back or the timeout does.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        dismiss();
        Activity activity = (Activity) mContext;
        // A FragmentActivity pops its back stack and finishes only when the stack is empty; any
        // other activity always finishes.
        if (activity instanceof FragmentActivity) {
            FragmentActivity mActivity = ((FragmentActivity) activity);
            FragmentManager fm = mActivity.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                mActivity.finish();
            } else {
                fm.popBackStack();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Null-safe helpers, so callers can pass a dialog that was never created.
     */
    public static void showWaitingDialog(WaitingDialog waitingDialog) {
        if (null != waitingDialog) {
            waitingDialog.show();
        }
    }

    public static void DismissWaitingDialog(WaitingDialog waitingDialog) {
        if (null != waitingDialog && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Destroying only dismisses; no other cleanup happens here.
     */
    public static void DestroyWaitingDialog(WaitingDialog waitingDialog) {
        DismissWaitingDialog(waitingDialog);
    }

    public void show(String msg, DismissListener listener) {
        setMessage(msg);
        // The listener stays stored after this call, so later plain show() calls time out into it
        // too.
        mListener = listener;
        show();
    }

    @Override
    public void show() {
        try {
            super.show();
            // Stops any earlier timer so only one countdown runs.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Post-decrement: the first tick, at 0 s, reads 12, so the value 0 is read on
                    // the 13th tick, about 12 s after show.
                    if (TIME_OUT-- == 0) {
                        // Timer runs on a background thread, so the dialog work is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onTimeOutDismiss();
                                }
                                dismiss();
                            }
                        });
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
            CYLog.e(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Restores the full timeout for the next show.
            TIME_OUT = 12;
        } catch (Exception e) {
            CYLog.e(e);
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
            if (mTimer != null) {
                // Stops the countdown so no timeout callback fires after cancel.
                mTimer.cancel();
            }
        } catch (Exception e) {
            CYLog.e(e);
        }
    }

    /**
     * Called on the main thread just before a timeout dismissal.
     */
    public interface DismissListener {
        public void onTimeOutDismiss();
    }
}
