/*
 * Shows the storage-space warning with a retry and a cancel button. Both buttons first call
 * Update.dissmsDialog with the download dialog's name, and cancel then just closes this dialog.
 * Retry sets the net flag and rechecks connectivity. When online it names the download dialog on
 * Wi-Fi or after earlier consent to mobile downloads, otherwise the Wi-Fi notice, and dismisses.
 * When offline it resets the flag, shows a toast and stays open. mIsForce, from the two-argument
 * constructor, decides whether back is swallowed or finishes the host Activity.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 【存储空间不足】的弹窗
 *
 */
public class CYMGUpdateSpaceNotEnoughDialog extends BaseDialog{
    /**
     * Log tag for the missing-Activity check in the retry handler.
     */
    private final String TAG = "CYMGUpdateSpaceNotEnoughDialog";
    private Activity mActivity;
    /**
     * Bound in initView to the space-not-enough retry view.
     */
    private LinearLayout mLlNetErrorRetryBtn;//重试Button
    private LinearLayout mCancel_btn;
    /**
     * False with the one-argument constructor, so back then finishes the host Activity.
     */
    private boolean mIsForce;

    public CYMGUpdateSpaceNotEnoughDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public CYMGUpdateSpaceNotEnoughDialog(Context context, boolean isForce) {
        super(context);
        mActivity = (Activity) context;
        mIsForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_space_not_enough"), null);
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mLlNetErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns before touching the Update singleton, so its flags stay unchanged when
                // there is no Activity.
                if(mActivity == null){
                    Log.e(TAG, "mActivity is null");
                    return;
                }
                //如果网络变成可用的情况，要更新Update单例对象的mIsNetConnected变量值
                Update.getInstance().setNetConnected(true);
                // The download dialog is dismissed by name before connectivity is checked, so on
                // the online paths it is requested again just below through changeDialogFragment.
                Update.getInstance().dissmsDialog("CYMGUpdateDownloadDialogFragment");
                //网络未断开
                if (NetWorkUtils.isNetworkConnected(mActivity)) {
                    //WIFI连接状态
                    if (NetWorkUtils.isWifiConnected(mActivity)) {
                        // For example, on Wi-Fi the download dialog is named and Wi-Fi is recorded
                        // as on. On mobile data without earlier consent the Wi-Fi notice is named
                        // and Wi-Fi is recorded as off.
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                        Update.getInstance().setWifiConnected(true);//更新Wifi连接
                    } else {//用户选择不使用无线网络下提示框
                        if(Update.getInstance().isWillingDownloadWithoutWifi()){//曾经用户选择非wifi条件下也下载
                            Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                        }else{//变为用户还未选择是否在非wifi情况下下载的情况
                            Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                            Update.getInstance().setWifiConnected(false);//更新Wifi连接
                        }
                    }
                    // Reached only when online; offline, the warning stays for another retry.
                    dismiss();
                } else {
                    //如果网络变成不可用的情况，要更新Update单例对象的mIsNetConnected变量值
                    Update.getInstance().setNetConnected(false);
                    // The net flag set true at the start of the click is reset to false here, so
                    // after an offline retry it ends false.
                    Toast.makeText(mActivity,"当前网络异常！",Toast.LENGTH_LONG).show();
                }
            }
        });

        mCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the download dialog and this one but does not call
                // setDownloadCancled.
                Update.getInstance().dissmsDialog("CYMGUpdateDownloadDialogFragment");
                dismiss();
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        // 重写setOnKeyListener方法，拦截返回键
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Returning true consumes back for a forced update, so the warning cannot be closed.
            // Otherwise the host Activity is finished and default handling continues.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(mIsForce){//强更，不能退出
                        return true;
                    } else {
                        mActivity.finish();//可以退出
                        return false;
                    }
                }
                return false;
            }
        });
        mLlNetErrorRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_spacenotenough_retry_btn_ll"));
        mCancel_btn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_no_force_cancel_btn_ll"));
    }
}
