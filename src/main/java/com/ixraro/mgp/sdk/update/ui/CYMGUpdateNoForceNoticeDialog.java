/*
 * Shows the optional-update notice with the package description, its size and two buttons.
 * onCreate inflates, binds views, fills the text from the Bundle, then wires the buttons. The
 * order matters because initData and initEvent use the views found by initView. "Update now"
 * routes by live connectivity to the network-error, download or Wi-Fi notice dialog through
 * Update.changeDialogFragment. "Next time" marks the download as cancelled on the Update
 * singleton. Either button dismisses the dialog.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

/**
 * 【是否非强制更新】的弹窗
 *
 */
public class CYMGUpdateNoForceNoticeDialog extends BaseDialog{

    private TextView mTvNoForceUpdateTitle;
    private TextView mTvNoForceUpdateDesc;
    private LinearLayout mLlNoForceUpdateNexttimeBtn;
    private LinearLayout mLlNoForceUpdateImmediatelyBtn;
    private Bundle mBundle;
    private Activity mActivity;
    private DownloadAppInfo mAppInfo;

    /**
     * The only constructor; initData reads "DownloadAppInfo" and "package_size" from the Bundle
     * given here.
     */
    public CYMGUpdateNoForceNoticeDialog(Context context,Bundle bundle){
        super(context);
        mActivity = (Activity)context;
        mBundle = bundle;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(mActivity,ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_not_force_notice"),null);
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
    }

    @Override
    protected void initData() {
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // An absent "package_size" reads as 0 from Bundle.getInt.
        int no_force = mBundle.getInt("package_size");
        String size = DownloadUtil.getFormatSize(mActivity,no_force);
        Log.e("CYMGUpdateNoForceNoticeDialogFragment", "no_force:"+no_force+"===size===>>"+size);
        // Uses the same format as the forced notice: the description, then the formatted size in
        // parentheses.
        mTvNoForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + size + ")");
    }

    @Override
    protected void initEvent() {
        mLlNoForceUpdateImmediatelyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网络不可用情况更新失败弹窗
                if(!NetWorkUtils.isNetworkConnected(mActivity)){
                    // The offline check comes first, so with no connection at all the error dialog
                    // is named whatever the Wi-Fi state.
                    Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                }else{//网络可用情况
                    if(NetWorkUtils.isWifiConnected(mActivity)){//wifi可用
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                    }else{//wifi不可用
                        Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                    }
                }
                // Dismissed in every branch once the next dialog has been named.
                dismiss();
            }
        });

        //下次再更新
        mLlNoForceUpdateNexttimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the cancellation instead of naming another dialog, so no further update
                // dialog is requested from this button.
                Update.getInstance().setDownloadCancled(true);
                dismiss();
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        mTvNoForceUpdateTitle = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_not_force_title_tv"));
        mTvNoForceUpdateDesc = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_not_force_desc_tv"));
        mLlNoForceUpdateNexttimeBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_no_force_nexttime_btn_ll"));
        mLlNoForceUpdateImmediatelyBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_no_force_immediately_btn_ll"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses once the dialog stops, so the notice does not come back when the window is
        // shown again.
        dismiss();
    }
}
