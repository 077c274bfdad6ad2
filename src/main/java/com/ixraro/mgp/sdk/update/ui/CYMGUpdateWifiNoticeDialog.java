/*
 * Asks whether to download over a non-Wi-Fi connection. Confirm works when no DownloadAppInfo is
 * available or Update.isEnoughForDownload accepts its app size. It then records consent to
 * download without Wi-Fi, names the download dialog and closes this dialog. Cancel reopens the
 * forced notice when the info's update level is 2. Otherwise it marks the download cancelled and
 * dismisses both the download dialog and this one. The Bundle is optional.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

public class CYMGUpdateWifiNoticeDialog extends BaseDialog{

    private LinearLayout mLlUpdateCancelBtn;
    private LinearLayout mLlUpdateConfirmBtn;
    private Bundle mBundle;
    /**
     * Static, so all instances share it; it holds the Activity from the latest constructor, and
     * onCreate inflates with it.
     */
    private static Activity mActivity;
    private DownloadAppInfo mAppInfo;

    public CYMGUpdateWifiNoticeDialog(Context context){
        super(context);
        mActivity = (Activity) context;
    }

    /**
     * The bundle may omit "DownloadAppInfo"; the cancel button then treats the update as not
     * forced.
     */
    public CYMGUpdateWifiNoticeDialog(Context context,Bundle bundle){
        super(context);
        mActivity = (Activity) context;
        mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity,ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_wifi_notice"),null);
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
    }

    @Override
    protected void initData() {
        // Leaves mAppInfo null when there is no Bundle, as with the one-argument constructor.
        mAppInfo = mBundle == null ? null : (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
    }

    @Override
    protected void initEvent() {
        //是否立即更新
        mLlUpdateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short-circuits on null, so getApp_size is read only when info exists. When the
                // size check fails, nothing is recorded or requested and the dialog simply closes.
                if(mAppInfo==null || Update.getInstance().isEnoughForDownload(mAppInfo.getApp_size())){
                    //无应用信息或空间充足
                    Update.getInstance().setWillingDownloadWithoutWifi(true);
                    Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                }
                dismiss();
            }
        });

        //取消立即更新
        mLlUpdateCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, update level 2 dismisses the forced notice by name and requests it
                // again, without dismissing this dialog in that branch. Any other level, or
                // missing info, takes the else branch.
                if(mAppInfo != null && mAppInfo.getUpdate_level() == 2){ //只有强制更新才回到强制更新界面
                    Update.getInstance().dissmsDialog("CYMGUpdateForceNoticeDialogFragment");
                    Update.getInstance().changeDialogFragment("CYMGUpdateForceNoticeDialogFragment");
                }else{//非强制更新，取消下载
                    Update.getInstance().setDownloadCancled(true);
                    Update.getInstance().dissmsDialog("CYMGUpdateDownloadDialogFragment");
                    dismiss();
                }
            }
        });

    }

    @Override
    protected void initView(View rootView) {
        mLlUpdateCancelBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_cancel_btn_ll"));
        mLlUpdateConfirmBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_confirm_btn_ll"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses once the dialog stops, so the notice does not come back when the window is
        // shown again.
        dismiss();
    }
}
