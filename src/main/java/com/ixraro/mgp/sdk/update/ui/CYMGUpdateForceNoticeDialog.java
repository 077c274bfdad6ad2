/*
 * Shows the forced-update notice: the new package's description with its formatted size, and a
 * single update button. onCreate inflates the layout, binds the views, fills the text from the
 * optional Bundle and then wires the button, in that order, because initData and initEvent use the
 * views that initView finds. A click checks connectivity and passes a dialog name to
 * Update.changeDialogFragment. Offline it names the network-error dialog, on Wi-Fi the download
 * dialog, and on any other connection the Wi-Fi notice. The notice then dismisses itself, and it
 * offers no way to decline.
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
 * 【是否强制更新】的弹窗
 *
 */
public class CYMGUpdateForceNoticeDialog extends BaseDialog{

    private TextView mTvForceUpdateTitle;
    private TextView mTvForceUpdateDesc;
    private LinearLayout mLlForceUpdateBtn;
    private Bundle mBundle;
    /**
     * Static, so it is shared by every instance and holds the Activity from the most recent
     * constructor.
     */
    private static Activity mActivity;
    private DownloadAppInfo mAppInfo;

    public CYMGUpdateForceNoticeDialog(Context context){
        super(context);
        mActivity = (Activity) context;
    }


    public CYMGUpdateForceNoticeDialog(Context context,Bundle bundle){
        super(context);
        mBundle = bundle;
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with the static mActivity, so the Activity from the most recently built
        // instance supplies the resources for this view.
        View rootView = View.inflate(mActivity,ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_force_notice"),null);
        initView(rootView);
        setContentView(rootView);
        initData();
        initEvent();
    }

    @Override
    protected void initData() {
        // Without a bundle the description keeps the layout's text.
        if (mBundle == null) {
            return;
        }
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // Bundle.getInt yields 0 when "package_size" is absent, so the text then shows the
        // formatted value of zero.
        int up_force = mBundle.getInt("package_size");
        String size = DownloadUtil.getFormatSize(mActivity,up_force);
        Log.e("CYMGUpdateForceNoticeDialogFragment", "up_force:"+up_force+"===size===>>"+size);
        // The size is appended in parentheses with no space before it, so a description "Bug
        // fixes" becomes "Bug fixes(" followed by the size and ")".
        mTvForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + size +")");
    }

    @Override
    protected void initEvent() {
        mLlForceUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is read live from NetWorkUtils here, not from the flags kept on the
                // Update singleton.
                if(!NetWorkUtils.isNetworkConnected(mActivity)){//网络不可用情况更新失败弹窗
                    Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                }else{//网络可用情况
                    if(NetWorkUtils.isWifiConnected(mActivity)){//wifi可用
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                    }else{//wifi不可用
                        Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                    }
                }
                // Runs after the next dialog name is handed over in every branch, so this notice
                // does not stay up behind its successor.
                dismiss();
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        mTvForceUpdateTitle = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_force_title_txt_tv"));
        mTvForceUpdateDesc = (TextView) rootView.findViewById(ResourcesUtil.getId("update_update_force_desc_txt_tv"));
        mLlForceUpdateBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_force_immediately_btn_ll"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses as soon as the dialog stops, so the notice does not come back when the window
        // is shown again.
        dismiss();
    }
}
