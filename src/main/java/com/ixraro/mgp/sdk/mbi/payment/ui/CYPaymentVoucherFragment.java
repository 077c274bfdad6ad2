/*
 * Fetches the vouchers that can be applied to one order and lets the user select at most one
 * before confirming. onCreateView binds views by resource name and then runs initData, which reads
 * token, appkey and order_amount from the arguments and starts the request. initEvent then wires
 * the waiting-dialog timeout, list taps and the retry button. The selected voucher lives in two
 * string fields shared by the tap handler, setVoucherState and the confirm button. Confirming
 * hands those two strings on, either to a registered listener or to the next fragment.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.bean.VouchersItem;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.adapter.PayVoucherAdapter;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.platform.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.ArrayList;
import java.util.List;

public class CYPaymentVoucherFragment extends BaseFragment implements View.OnClickListener {

    private ListView mListView;
    private LinearLayout mEmptyLL;
    private WaitingDialog mWaitingDialog;
    private NetErrorView mNetErrorView;
    private Button mRefreshBtn;
    private LinearLayout mVouchersOk;
    private View mVouchersViewOk;

    private View mTitle;
    private ImageButton mBackIBtn;
    private TextView mTitleTv;

    private PayVoucherAdapter mPayVoucherAdapter;
    /**
     * The same list object is given to the adapter and is only ever appended to or edited in
     * place, so notifyDataSetChanged after a change refreshes the rows.
     */
    private List<VouchersItem> mList;
    private String mToken;
    private String mAppkey;
    private String mOrderAmount;
    /**
     * Value of the selected voucher as a string, "" after a deselect, null until something is
     * chosen.
     */
    private String mVouchersAoument;
    /**
     * Code of the selected voucher, "" after deselecting an enabled one, or "UNLOCK" after
     * deselecting a checked but disabled one.
     */
    private String mVouchersCode;
    /**
     * Stops overlapping requests; set before the call and cleared in both onSuccess and onFailed.
     */
    private boolean mLoading;

    private OnVouchersPayAmountListener mOnVouchersPayAmountListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Must run first: every layout, id and string below is looked up by name through
        // ResourcesUtil.
        ResourcesUtil.init(mActivity);
        int layoutId = ResourcesUtil.getLayout("mgp_sdk_2_0_pay_vouchers");

        View view = LayoutInflater.from(mActivity).inflate(layoutId, container, false);

        mListView = (ListView) view.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_lv"));
        mEmptyLL = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_ll"));
        mWaitingDialog = new WaitingDialog(mActivity);
        mNetErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_net_error"));
        // The retry button is looked up inside the error view, not the root view.
        mRefreshBtn = (Button) mNetErrorView.findViewById(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));

        mTitle = view.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));

        mVouchersViewOk = view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_pay_vouchers_head"));
        mVouchersOk = (LinearLayout) mVouchersViewOk.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_ok"));

        mBackIBtn.setOnClickListener(this);
        mVouchersOk.setOnClickListener(this);
        // The retry button's listener is replaced in initEvent, so its taps never reach onClick.
        mRefreshBtn.setOnClickListener(this);

        initData();
        initEvent();
        return view;
    }

    private void initData() {

        mWaitingDialog.setCancelable(false);
        // The fragment needs an arguments bundle carrying token, appkey and order_amount; without
        // a bundle these calls throw.
        mToken = getArguments().getString("token");
        mAppkey = getArguments().getString("appkey");
        mOrderAmount = getArguments().getString("order_amount");
        mTitleTv.setText(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_title_txt"));

        // Starting empty makes the first request show the waiting dialog.
        mList = new ArrayList<VouchersItem>();
        mPayVoucherAdapter = new PayVoucherAdapter(mActivity, mList);
        mListView.setAdapter(mPayVoucherAdapter);

        requestVouchersListDatas();

    }

    private void initEvent() {

        // If the dialog times out, passed as 10, every content view is hidden and only the
        // network-error view with its retry button is shown.
        mWaitingDialog.setDismissListener(10, new WaitingDialog.MyDialogDismissListener() {
            @Override
            public void onTimeOutDismiss() {
                mListView.setVisibility(View.GONE);
                mEmptyLL.setVisibility(View.GONE);
                mVouchersViewOk.setVisibility(View.GONE);
                mNetErrorView.setVisibility(View.VISIBLE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList == null) {
                    PlatformLog.e("mList null");
                    return;
                }

                // Tapping a checked enabled item clears the selection and reports empty strings to
                // the listener at once. Tapping an unchecked one unchecks all items first, so at
                // most one stays checked. For example, with A (value 5) checked, tapping B (value
                // 10) leaves only B checked, with the amount "10" and B's code. Selecting does not
                // notify the listener; that waits for confirm.
                if (mList.get(position).isEnabled()) {//可用
                    if (mList.get(position).isCheck()) {
                        mList.get(position).setCheck(false);
                        mVouchersAoument = "";
                        mVouchersCode = "";
                        if (mOnVouchersPayAmountListener != null) {
                            mOnVouchersPayAmountListener.vouchersPayAmount(mVouchersAoument, mVouchersCode);
                        }
                    } else {
                        for (VouchersItem item : mList) {
                            item.setCheck(false);

                        }
                        mList.get(position).setCheck(true);
                        mVouchersAoument = "" + mList.get(position).getValue();
                        mVouchersCode = mList.get(position).getCode();
                    }
                } else {
                    // A disabled item can only be unchecked, for example one preselected via
                    // voucher_code. This marks the code "UNLOCK". Tapping an unchecked disabled
                    // item only shows a hint toast.
                    if (mList.get(position).isCheck()) {
                        mList.get(position).setCheck(false);
                        mVouchersCode = "UNLOCK";
                        mVouchersAoument = "";
                    } else {
                        MyToast.showTextToast(mActivity, getString(ResourcesUtil
                                .getString("mgp_payment_vouchers_change_effective")));
                    }
                }
                mPayVoucherAdapter.notifyDataSetChanged();
            }
        });

        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requestVouchersListDatas();
            }
        });

    }

    /**
     * Checks the first voucher whose code matches the "voucher_code" argument and copies its value
     * and code into the selection. It does nothing if the key is absent, the code is empty or the
     * list is empty. It does not look at isEnabled, so a disabled voucher can be preselected.
     */
    private void setVoucherState() {

        if (getArguments().containsKey("voucher_code")) {
            String vCode = getArguments().getString("voucher_code");

            if (TextUtils.isEmpty(vCode) || mList.size() == 0) {
                return;
            }

            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getCode().equals(vCode)) {
                    mList.get(i).setCheck(true);

                    mVouchersAoument = "" + mList.get(i).getValue();
                    mVouchersCode = mList.get(i).getCode();
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at click time and compared with the clicked view's id.
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {

            CYPaymentActivity.getFragmentHandleAble().popup();

        } else if (v.getId() == ResourcesUtil.getId("mgp_pay_vouchers_ok")) {

            // With a listener set, the result goes back to the caller and this fragment is popped.
            // Without one, the code and amount are forwarded to the "PAYMENT_WAY" fragment under
            // the keys "vouchersCode" and "payNewAmount".
            if (mOnVouchersPayAmountListener != null) {
                //通知收银台，更新代金券信息
                mOnVouchersPayAmountListener.vouchersPayAmount(mVouchersAoument, mVouchersCode);

                CYPaymentActivity.getFragmentHandleAble().popup();

            } else {
                // The keys used here are what the "PAYMENT_WAY" fragment receives. Either value
                // may still be null if nothing was ever selected.
                Bundle bundle = new Bundle();
                bundle.putString("vouchersCode", mVouchersCode);
                bundle.putString("payNewAmount", mVouchersAoument);
                CYPaymentActivity.getFragmentHandleAble().changeFragment("PAYMENT_WAY", bundle);
            }

        }
    }

    /**
     * Must be set before the user confirms to take the listener path. It is also called when an
     * enabled voucher is deselected.
     */
    public void setOnVouchersPayAmountListener(OnVouchersPayAmountListener onVouchersPayAmountListener) {
        mOnVouchersPayAmountListener = onVouchersPayAmountListener;
    }

    /**
     * The waiting dialog is shown only while the list is empty, so a retry after data has loaded
     * does not block the screen.
     */
    private void requestVouchersListDatas() {
        if (mLoading) {
            PlatformLog.e("requestVouchersListDatas ing");
            return;
        }
        PlatformLog.d("requestVouchersListDatas");
        mLoading = true;
        if (mList.size() == 0) {
            WaitingDialog.showWaitingDialog(mWaitingDialog);
        }
        CyPayNetwork.getInstance().requestVouchersListDatas(mAppkey, mToken, mOrderAmount,
                new CyPayNetwork.OnRequestListener<List<VouchersItem>>() {
                    @Override
                    public void onSuccess(List<VouchersItem> result) {
                        mLoading = false;
                        WaitingDialog.DismissWaitingDialog(mWaitingDialog);
                        try {
                            mListView.setVisibility(View.VISIBLE);
                            mNetErrorView.setVisibility(View.GONE);
                            mEmptyLL.setVisibility(View.GONE);
                            if (result != null) {
                                if (mList != null) {
                                    // Results are appended, so items already in the list stay and
                                    // a second success adds its items after them.
                                    mList.addAll(result);
                                    mVouchersViewOk.setVisibility(View.VISIBLE);
                                    // Runs after the append so the preselected code can be found,
                                    // and before notify so its check mark is drawn.
                                    setVoucherState();
                                    mPayVoucherAdapter.notifyDataSetChanged();
                                } else {
                                    PlatformLog.e("mList is null");
                                }
                            } else {
                                PlatformLog.e("result is null");
                            }
                            // Also reached when result is null, so an empty or missing result
                            // shows the empty layout instead of the list.
                            if (mList.isEmpty()) {//没有数据
                                mVouchersViewOk.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                                mEmptyLL.setVisibility(View.VISIBLE);
                                mNetErrorView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            PlatformLog.e(e);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        mLoading = false;
                        CYLog.e(errorMsg);
                        WaitingDialog.DismissWaitingDialog(mWaitingDialog);
                        // With nothing loaded, the error view and its retry button are shown; with
                        // data already listed, the list stays and only a toast appears.
                        if (mList.isEmpty()) {//没有数据
                            mListView.setVisibility(View.GONE);
                            mEmptyLL.setVisibility(View.GONE);
                            mVouchersViewOk.setVisibility(View.GONE);
                            mNetErrorView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any toast shown through MyToast, such as the disabled-voucher hint.
        MyToast.cancelToast();
    }

    /**
     * Receives the amount and code strings exactly as held in the fields, so either may be "" or
     * null, and the code may be "UNLOCK".
     */
    public interface OnVouchersPayAmountListener {
        void vouchersPayAmount(String vouchersAmount, String vouchersCode);
    }

}
