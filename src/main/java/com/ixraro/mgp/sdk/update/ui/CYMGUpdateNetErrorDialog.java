/*
 * Shows the network-error notice with a retry button and uses the back key to decide whether the
 * user may leave. A retry that isFastClick(500) does not reject rechecks connectivity. When online
 * it records the connection state on the Update singleton and names the next dialog: the download
 * dialog on Wi-Fi or after earlier consent to mobile downloads, otherwise the Wi-Fi notice. It
 * then dismisses itself. When offline it stays up and shows a toast. mIsForce, set only by the
 * two-argument constructor, decides whether back is blocked or finishes the host Activity.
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
 * 【网络异常，更新失败】的弹窗
 *
 */
public class CYMGUpdateNetErrorDialog extends BaseDialog{
    private LinearLayout mLlNetErrorRetryBtn;//立即重试Button
    private Activity mActivity;
    /**
     * Defaults to false with the one-argument constructor, so back then finishes the Activity.
     */
    private boolean mIsForce;

    public CYMGUpdateNetErrorDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public CYMGUpdateNetErrorDialog(Context context,boolean isForce) {
        super(context);
        mActivity = (Activity) context;
        mIsForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity,ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_neterror"),null);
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
        mLlNetErrorRetryBtn.setOnClickListener(new View.OnClickListener() {//防连续快速点击对话框,暂定0.5s
            @Override
            public void onClick(View view) {
                // A click that comes too soon is only logged, and nothing else happens.
                if(CYMGUpdateDownloadDialog.isFastClick(500)){
                    Log.e("CYMGUpdateNetErrorDialogFragment", "快速点击");
                } else {
                    // Returns before any Update state changes, so a missing Activity leaves the
                    // singleton's flags as they were.
                    if(mActivity == null){
                        Log.e("CYMGUpdateNetErrorDialogFragment","mActivity is null");
                        return;
                    }
                    //如果网络变成可用的情况，要更新Update单例对象的mIsNetConnected变量值
                    Update.getInstance().setNetConnected(true);
                    //网络未断开
                    if (NetWorkUtils.isNetworkConnected(mActivity)) {
                        //WIFI连接状态
                        if (NetWorkUtils.isWifiConnected(mActivity)) {
                            // For example, when the user is online over mobile data only and
                            // isWillingDownloadWithoutWifi is false, the flow skips this branch,
                            // names the Wi-Fi notice below and records Wi-Fi as off.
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
                       // Dismissed only on the online path; when offline the dialog remains for
                       // another retry.
                       dismiss();
                    } else {
                        //如果网络变成不可用的情况，要更新Update单例对象的mIsNetConnected变量值
                        Update.getInstance().setNetConnected(false);
                        // The net flag was set true before the check and is reset to false here,
                        // so it ends false after an offline retry.
                        Toast.makeText(mActivity,"当前网络异常！",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        // 重写setOnKeyListener方法，拦截返回键
        setOnKeyListener(new OnKeyListener() {
            // Runs before the dialog's own key handling. Returning true consumes back so a forced
            // update cannot be closed; returning false lets default handling continue after the
            // host Activity is finished.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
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
        // initView also registers the key listener, which reads mIsForce and mActivity only when a
        // key arrives.
        mLlNetErrorRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_neterror_retry_btn_ll"));
    }

    /**
     * 按返回键时消失更新对话框
     */
    @Override
    public void onBackPressed() {
        // With a non-forced update the key listener lets back through, and the dialog is dismissed
        // after the default handling.
        super.onBackPressed();
        dismiss();
    }
}
