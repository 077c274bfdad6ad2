/*
 * Runs the cashier screen for one order: it shows the app name, account, goods name and price, a
 * server-supplied grid of payment ways, an optional activity list and an optional voucher row.
 * onViewCreated reads the arguments, builds both dialogs, fills the header and then requests the
 * payment ways and the voucher count. A tap on a way runs doPay, which either pays at once through
 * doPayWay or first runs doVoucherCheck, with confirmation dialogs when validation fails or a
 * voucher changed. mGoodsItem's price is shared state: a voucher check rewrites it, and failures
 * restore it from mGoodsOldAmount. The activity's payIng flag stops a second payment from starting
 * while one runs.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.customView.PayCustomDialog;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.adapter.ActAdapter;
import com.ixraro.mgp.sdk.mbi.payment.ui.adapter.PaymentAdapter;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.CustomGridview;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.payment.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.AliHuabeiImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.AliPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.GameCardImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.Mo9PayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.PhoneCardPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.TenPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.TencentQQPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.UPPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.WeChatPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支付方式的Fragment
 */

public class CYPaymentWayFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView mCloseTv;//关闭图标
    private TextView mGameNameTv;//游戏名称
    private TextView mGameAccTv;//游戏账号
    private TextView mGoodsNameTv;//商品名称
    private TextView mGoodsPriceTv;//商品原金额
    private CustomGridview gv_payway;//支付方式gridview控件
    private ImageButton mActImBtn;//活动图标
    private ScrollView mScrollView;//选择支付的滑动控制
    /**
     * Feeds gv_payway; it is filled from the sorted server list in setPayWay, and doPay reads the
     * tapped entry back from it by position.
     */
    private PaymentAdapter mPaymentAdapter;
    /**
     * Holds only the ways that carry both an activity title and a description, each copied into a
     * new item with just those two fields, for the activity dialog.
     */
    private List<PaymentWayItem> mActList = null;
    private ActAdapter mActAdapter;
    private Dialog mActDialog;
    private ListView mListView;
    private GoodsItem mGoodsItem;//商品信息
    private CyPayConfig cyPayConfig;
    private String mAccountId;
    private String mUserId;
    private String mOrderId;
    /**
     * Shared by the payment-way request and every voucher check; its cancel callback cancels
     * whichever request label it was shown with.
     */
    private WaitingDialog mWaitingDialog;
    private LinearLayout mVouchersly;
    private String mToken;//用戶token，代金券校驗接口需要的參數
    private String appkey;
    private TextView mVouchersAmount;
    //保存上一次的新价格
    private String mGoodsLastTimeWXPayAmount;
    /**
     * Like the WeChat field above, this and the QQ field keep the price from the last successful
     * voucher check for ways p00005 and p00009; a non-empty value makes a later tap on that way
     * compare voucher codes before paying.
     */
    private String mGoodsLastTimeTPayAmount;
    private String mGoodsLastTimeQQPayAmount;

    //保存上一次的代金券
    private String mVouchersLastTimeWXCode;
    /**
     * Together with the WeChat field, these store the code string sent in that check, built with +
     * "" so a null code is kept as the text "null".
     */
    private String mVouchersLastTimeTCode;
    private String mVouchersLastTimeQQCode;
    //保存代金券抵用信息
    private String mVoucherCode;
    /**
     * Count of usable vouchers as text; it is set to "0" when the server returns an empty value or
     * the request fails.
     */
    private String mVoucherCount;
    /**
     * Original price as received, captured before any voucher changes mGoodsItem; it is sent for
     * validation, restored on failure and passed to the voucher fragment as order_amount.
     */
    private String mGoodsOldAmount;
    /**
     * Read from the "vouchers_switch" preference in setVoucherCount, default false; when false,
     * doPay skips voucher checks entirely.
     */
    private boolean isOpenVoucher = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found by resource name through ResourcesUtil, so each name must exist in the
        // layout or the cast view is null and the following setOnClickListener calls fail.
        View viewRoot = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_cashier"), container, false);
        mCloseTv = (TextView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_close_tv"));
        mGameNameTv = (TextView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_game_name"));
        mGameAccTv = (TextView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_game_acc"));
        mGoodsNameTv = (TextView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_goods_name"));
        mGoodsPriceTv = (TextView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_goods_money"));
        gv_payway = (CustomGridview) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_pay_way_gv"));
        mActImBtn = (ImageButton) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_act_ImageButton"));
        mScrollView = (ScrollView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_cashier_game_scrollview"));
        mVouchersly = (LinearLayout) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_ly"));
        mVouchersAmount = (TextView) viewRoot.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_content"));
        mCloseTv.setOnClickListener(this);
        mActImBtn.setOnClickListener(this);
        mVouchersly.setOnClickListener(this);
        return viewRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both dialogs must exist before setPayWay runs, because its callbacks update mActAdapter
        // and it shows mWaitingDialog right after sending the request.
        initSelectDialog();
        initWaitingDialog();
        mPaymentAdapter = new PaymentAdapter(mActivity);
        gv_payway.setAdapter(mPaymentAdapter);
        gv_payway.setOnItemClickListener(this);

        //传递过来的参数
        mAccountId = getArguments().getString("account");
        mUserId = getArguments().getString("uid");
        mOrderId = getArguments().getString("order_id");
        mGoodsItem = (GoodsItem) getArguments().getSerializable("goods_item");
        cyPayConfig = (CyPayConfig) getArguments().getSerializable("pay_config");
        mToken = getArguments().getString("token");
        appkey = getArguments().getString("appkey");
        // Price is captured here, before any voucher validation can overwrite it.
        mGoodsOldAmount = mGoodsItem.getGoods_price();
        if (cyPayConfig.isLandscape()) {
            gv_payway.setNumColumns(4);
        }

        // When a new amount was passed in, the voucher row shows it as used, and setVoucherCount
        // then skips its own count request so this text stays.
        if (getArguments().containsKey("payNewAmount")) {
            String newAmount = getArguments().getString("payNewAmount");
            String tmpVouchersCount = mActivity.getString(ResourcesUtil.getString("mgp_payment_vouchers_num_used_txt"), newAmount);
            mVouchersAmount.setText(setStringColor(tmpVouchersCount, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
        }
        if (getArguments().containsKey("vouchersCode"))
            mVoucherCode = getArguments().getString("vouchersCode");
        widgetBindData();
        setPayWay();
        setVoucherCount();
    }

    //获取支付方式
    private void setPayWay() {

        //手机IMEI和运营商返回的手机号码
        String tImei = SystemUtils.getIMEI(mActivity);
        String tPhoneNum = SystemUtils.getNativePhoneNumber(mActivity);

        // Request label is returned at once and kept final so the waiting dialog's cancel can
        // abort this exact request.
        final String requestPaywayLabel = CyPayNetwork.getInstance().requestPayWay(tImei, tPhoneNum, new CyPayNetwork.OnRequestListener<List<PaymentWayItem>>() {
            @Override
            public void onSuccess(List<PaymentWayItem> data) {
                // Ways are ordered by ascending getSort value before both adapters see them.
                Collections.sort(data, new MyComparator());
                mActList = new ArrayList<>();
                //活动列表
                for (PaymentWayItem paymentWayItem : data) {
                    String activity_describe_title = paymentWayItem.getActivity_describe_title();
                    String activity_describe = paymentWayItem.getActivity_describe();
                    if (!TextUtils.isEmpty(activity_describe_title) && !TextUtils.isEmpty(activity_describe)) {
                        PaymentWayItem item = new PaymentWayItem();
                        item.setActivity_describe_title(activity_describe_title);
                        item.setActivity_describe(activity_describe);
                        mActList.add(item);
                    }
                }
                //活动列表更新
                mActAdapter.upDataAndNotify(mActList);
                mPaymentAdapter.upDataAndNotify(data);

            }

            @Override
            public void onFailed(String errormsg) {
                Toast.makeText(mActivity, errormsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                mWaitingDialog.dismiss();
                // Whether the request succeeded or failed, the waiting dialog closes and the
                // scroll view moves 118 dp down, converted to pixels for this screen.
                mScrollView.smoothScrollTo(0, SystemUtils.dip2px(mActivity, 118));
            }
        });
        // Dialog is shown after the request starts; cancelling it calls cannelRequest with the
        // saved label.
        mWaitingDialog.show(new WaitingDialog.OnWatingListener() {
            @Override
            public void onCancel() {
                CyPayNetwork.getInstance().cannelRequest(requestPaywayLabel);
            }
        });
    }

    //获取可用代金券的张数
    private void setVoucherCount() {
        isOpenVoucher = (Boolean) SharedPreferencesUtils.get(mActivity, "vouchers_switch", false);
        // Count is fetched only when the switch is on and no new amount was passed, since in that
        // case onViewCreated already wrote the used-voucher text.
        if (isOpenVoucher && !getArguments().containsKey("payNewAmount")) {
            mVouchersly.setVisibility(View.VISIBLE);
            mVouchersAmount.setText(mActivity.getString(ResourcesUtil.getString("mgp_loading")));
            CyPayNetwork.getInstance().requestVouchersConsumeCount(appkey, mToken, new CyPayNetwork.OnRequestListener<String>() {
                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        mVoucherCount = data;
                    } else {
                        mVoucherCount = "0";
                    }
                }

                @Override
                public void onFailed(String errormsg) {
                    mVoucherCount = "0";
                    Toast.makeText(mActivity, errormsg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so mVoucherCount is already set to the server
                    // value or "0" when it is formatted and its digits colored.
                    String tmpVouchersCount = mActivity.getString(ResourcesUtil.getString("mgp_payment_vouchers_num"), mVoucherCount);
                    mVouchersAmount.setText(setStringColor(tmpVouchersCount, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
                }
            });
        }
    }

    /**
     * Updates the voucher row after a voucher choice: with both a code and an amount it shows the
     * amount as used, otherwise it falls back to the available count. mVoucherCode is replaced in
     * both cases, so an empty code clears the selection for the next validation.
     */
    public void setPayNewAmount(String amount, String code) {
        String tmpVouchersCount;
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(amount)) {
            tmpVouchersCount = mActivity.getString(ResourcesUtil.getString("mgp_payment_vouchers_num_used_txt"), amount);
        } else {
            tmpVouchersCount = mActivity.getString(ResourcesUtil.getString("mgp_payment_vouchers_num"), mVoucherCount);
        }
        mVoucherCode = code;
        mVouchersAmount.setText(setStringColor(tmpVouchersCount, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
    }

    /**
     * Orders payment ways by their sort value, smallest first; it returns 1 when lhs is larger and
     * -1 otherwise.
     */
    private class MyComparator implements Comparator<PaymentWayItem> {

        @Override
        public int compare(PaymentWayItem lhs, PaymentWayItem rhs) {
            return lhs.getSort() > rhs.getSort() ? 1 : -1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doPay(position);
    }

    /**
     * Needs a network connection and no payment in progress. The payment id picks the
     * implementation class; ids p00001, p00002, p00003 and p00010 raise the payIng flag here. For
     * p00004, p00005 and p00009, once a voucher check has succeeded for that way, a different
     * current code leads to the voucherPayFailed dialog instead of paying. Unknown ids leave
     * payWayAble null, and nothing happens.
     */
    private void doPay(int position) {
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            if (CYPaymentActivity.getFragmentHandleAble().isPayIng()) {
                return;
            }
            PaymentWayItem entity = (PaymentWayItem) mPaymentAdapter.getItem(position);
            String paywayId = entity.getPayment_id();
            PayWayAble payWayAble = null;
            if ("p00001".equals(paywayId)) {
                payWayAble = new AliPayImpl(false);
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
            } else if ("p00002".equals(paywayId)) {
                payWayAble = new AliPayImpl(true);
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
            } else if ("p00003".equals(paywayId)) {
                payWayAble = new UPPayImpl();
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
            } else if ("p00004".equals(paywayId)) {
                payWayAble = new WeChatPayImpl();
                // mVoucherCode + "" turns a null code into "null", matching how the stored code
                // was built, so null compared with null counts as unchanged. For example, last
                // code "A1" and current code "B2" differ, and the dialog is shown.
                if (isOpenVoucher && !TextUtils.isEmpty(mGoodsLastTimeWXPayAmount) && !(mVoucherCode + "").equals(mVouchersLastTimeWXCode)) {
                    voucherPayFailed(mVouchersLastTimeWXCode, mGoodsLastTimeWXPayAmount, payWayAble, paywayId);
                    return;
                }
            } else if ("p00005".equals(paywayId)) {
                payWayAble = new TenPayImpl();
                if (isOpenVoucher && !TextUtils.isEmpty(mGoodsLastTimeTPayAmount) && !(mVoucherCode + "").equals(mVouchersLastTimeTCode)) {
                    voucherPayFailed(mVouchersLastTimeTCode, mGoodsLastTimeTPayAmount, payWayAble, paywayId);
                    return;
                }
            } else if ("p00006".equals(paywayId)) {
                payWayAble = new Mo9PayImpl();
            } else if ("p00007".equals(paywayId)) {
                payWayAble = new PhoneCardPayImpl();
            } else if ("p00008".equals(paywayId)) {
                payWayAble = new GameCardImpl();
            } else if ("p00009".equals(paywayId)) {
                payWayAble = new TencentQQPayImpl();
                if (isOpenVoucher && !TextUtils.isEmpty(mGoodsLastTimeQQPayAmount) && !(mVoucherCode + "").equals(mVouchersLastTimeQQCode)) {
                    voucherPayFailed(mVouchersLastTimeQQCode, mGoodsLastTimeQQPayAmount, payWayAble, paywayId);
                    return;
                }
            } else if ("p00010".equals(paywayId)) {
                payWayAble = new AliHuabeiImpl();
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
            }
            // With vouchers switched off, payment starts immediately; otherwise the current code,
            // possibly null, is validated first and payment runs from the check's success
            // callback.
            if (payWayAble != null) {
                if (!isOpenVoucher) {
                    doPayWay(payWayAble);
                } else {
                    doVoucherCheck(payWayAble, mVoucherCode, paywayId);
                }

            }
        } else {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_net_error_toast_txt")));
        }
    }

    /**
     * Result handling is the same for every way: success is reported to the activity with the
     * returned order id, and payIng is cleared on any result.
     */
    private void doPayWay(PayWayAble payWayAble) {
        payWayAble.doPay(getActivity(), cyPayConfig, mUserId, mOrderId, mGoodsItem, new PayResultListener() {
            @Override
            public void onPayResult(boolean isSucc, String message, String orderId) {
                if (isSucc) {
                    CYPaymentActivity.getFragmentHandleAble().onPaySuccess(isSucc, orderId);
                }
                CYPaymentActivity.getFragmentHandleAble().payIng(false);
            }
        });
    }

    //支付时进行代金券校验
    private void doVoucherCheck(final PayWayAble payWayAble, final String voucherCode, final String paywayId) {
        // When cyPayConfig is null, both values go out as empty strings; otherwise the device id
        // is sent in the sdkVersionCode slot together with the channel id.
        String sdkVersionCode = "";
        String channelId = "";
        if (cyPayConfig != null) {
             sdkVersionCode = cyPayConfig.getDeviceId();
             channelId = cyPayConfig.getChannelId();
        }
        final String voucherLabel = CyPayNetwork.getInstance().requestVouchersValidate(mOrderId, voucherCode, mToken, mGoodsOldAmount, sdkVersionCode, channelId, new CyPayNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                //更新金额
                mGoodsItem.setGoods_price(Double.parseDouble(data));
                CYPaymentActivity.setVoucherCode(voucherCode);
                // Only ways p00004, p00005 and p00009 remember the checked price and code; doPay
                // uses them to detect a changed voucher on the next tap.
                if ("p00004".equals(paywayId)) {
                    mGoodsLastTimeWXPayAmount = mGoodsItem.getGoods_price();
                    mVouchersLastTimeWXCode = voucherCode + "";
                } else if ("p00005".equals(paywayId)) {
                    mGoodsLastTimeTPayAmount = mGoodsItem.getGoods_price();
                    mVouchersLastTimeTCode = voucherCode + "";
                } else if ("p00009".equals(paywayId)) {
                    mGoodsLastTimeQQPayAmount = mGoodsItem.getGoods_price();
                    mVouchersLastTimeQQCode = voucherCode + "";
                }
                doPayWay(payWayAble);
            }

            @Override
            public void onFailed(String errormsg) {
                // Dialog is built first, then the price is restored; the dialog's buttons act only
                // after a user click, by which time the original price is back in place.
                voucherCheckFailed(errormsg, payWayAble, paywayId);
                mGoodsItem.setGoods_price(Double.parseDouble(mGoodsOldAmount));
            }

            @Override
            public void onFinish() {
                mWaitingDialog.dismiss();
            }
        });
        mWaitingDialog.show(new WaitingDialog.OnWatingListener() {
            @Override
            public void onCancel() {
                CyPayNetwork.getInstance().cannelRequest(voucherLabel);
            }
        });

    }

    //代金券验证失败，是否使用原金额继续支付
    private void voucherCheckFailed(String msg, final PayWayAble payWayAble, final String paywayId) {
        // Flag is cleared so the user can pick another way while the dialog is open; "继续支付" raises
        // it again only for p00001, p00002 and p00003 before paying the original price.
        CYPaymentActivity.getFragmentHandleAble().payIng(false);
        final PayCustomDialog customDialog = new PayCustomDialog(mActivity);
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
        params.dimAmount = 0.4f;
        customDialog.getWindow().setAttributes(params);
        customDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        customDialog.setTitle("提示");
        customDialog.setMessage(msg + ",是否继续以 ￥<strong><font color='#FF0000'>" + mGoodsOldAmount + "</font></strong> 的价格购买一个应用内商品 “<strong><font color='#FF0000'>" + mGoodsItem.getGoods_name() + "</font></strong>”" + " ?");
        customDialog.setYesOnclickListener("继续支付", new PayCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                if ("p00001".equals(paywayId) || "p00002".equals(paywayId) || "p00003".equals(paywayId)) {
                    CYPaymentActivity.getFragmentHandleAble().payIng(true);
                }
                doPayWay(payWayAble);

            }
        });
        customDialog.setNoOnclickListener("重新选券", new PayCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("order_amount", mGoodsOldAmount);
                // Sends only the original amount, so the voucher screen opens without a
                // preselected code.
                CYPaymentActivity.getFragmentHandleAble().changeFragment("PAYMENT_VOUCHERS", bundle);
            }
        });
        customDialog.show();
    }

    //验证成功，再次支付失败进行代金券校验
    private void voucherPayFailed(final String voucherCode, final String amount, final PayWayAble payWayAble, final String paywayId) {
        final PayCustomDialog customDialog = new PayCustomDialog(mActivity);
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
        params.dimAmount = 0.4f;
        customDialog.getWindow().setAttributes(params);
        customDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        customDialog.setTitle("提示");
        customDialog.setMessage("订单已存在，返回游戏重新支付,是否继续以上次订单 ￥<strong><font color='#FF0000'>" + amount + "</font></strong> 的价格购买一个应用内商品 “<strong><font color='#FF0000'>" + mGoodsItem.getGoods_name() + "</font></strong>”" + " ?");
        customDialog.setYesOnclickListener("继续支付", new PayCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                // amount came from getGoods_price after an earlier parseDouble, so it parses back
                // to the same value.
                mGoodsItem.setGoods_price(Double.parseDouble(amount));
                if (!TextUtils.isEmpty(voucherCode) && !voucherCode.equals("null")) {
                    doVoucherCheck(payWayAble, voucherCode, paywayId);
                } else {
                    doPayWay(payWayAble);
                }
            }
        });
        customDialog.setNoOnclickListener("返回游戏", new PayCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                CYPaymentActivity.setVoucherCode(voucherCode);
                CYPaymentActivity.getFragmentHandleAble().onPayFailed();
                mActivity.finish();
            }
        });
        customDialog.show();

    }

    //初始化选择活动弹出框dialog
    private void initSelectDialog() {
        // Dialog is built once and reused; setPayWay later fills its list through mActAdapter, and
        // the activity button shows it.
        mActDialog = new Dialog(mActivity, ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
        mActDialog.setContentView(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_cashier_act_dialog"));
        mActDialog.setCanceledOnTouchOutside(true);
        mListView = (ListView) mActDialog.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_pay_cashier_act_ListView"));
        mActAdapter = new ActAdapter(mActivity);
        mListView.setAdapter(mActAdapter);
    }

    //初始化等待框
    private void initWaitingDialog() {
        mWaitingDialog = new WaitingDialog(mActivity);
        mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_loading")));
    }

    /**
     * Each header line is hidden when its value is empty and otherwise formatted into its string
     * resource.
     */
    private void widgetBindData() {
        //游戏名称
        if (TextUtils.isEmpty(SystemUtils.getApplicationName(getActivity()))) {
            mGameNameTv.setVisibility(View.GONE);
        } else {
            String game_name = mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_game_name_txt"), SystemUtils.getApplicationName(getActivity()));
            mGameNameTv.setText(game_name);
        }
        //游戏账号
        if (TextUtils.isEmpty(mAccountId)) {
            mGameAccTv.setVisibility(View.GONE);
        } else {
            // Account id is expected to start with the six characters of "TYPE:E", which are cut
            // off before display; a shorter non-empty id makes substring throw.
            String game_acc_text = mAccountId.substring("TYPE:E".length());
            String game_acc = mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_game_acc_txt"), game_acc_text);
            mGameAccTv.setText(game_acc);
        }
        //商品名称
        if (TextUtils.isEmpty(mGoodsItem.getGoods_name())) {
            mGoodsNameTv.setVisibility(View.GONE);
        } else {
            String tmpGoodsName = mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_goods_name_txt"), mGoodsItem.getGoods_name());
            mGoodsNameTv.setText(tmpGoodsName);
        }
        //商品付款金额
        if (TextUtils.isEmpty(mGoodsItem.getGoods_price())) {
            mGoodsPriceTv.setVisibility(View.GONE);
        } else {
            String tmpPriceText = mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_charge_price_txt"), mGoodsItem.getGoods_price());
            SpannableString goodsPrice = initSString(tmpPriceText, ResourcesUtil.getColor("mgp_sdk_2_0_c3"));
            mGoodsPriceTv.setText(goodsPrice);
        }
    }

    /**
     * Colors and enlarges the text after the first full-width colon "：" to the end, with the size
     * in dip because the second argument is true. Without a colon, indexOf gives -1, so the span
     * starts at 0 and covers the whole string.
     */
    private SpannableString initSString(String str, int color) {
        SpannableString spannableString = new SpannableString(str);//定义SpannableString类来进行局部文字颜色的更改

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(color));//定义ForegroundColorSpan类来进行颜色的设定
        spannableString.setSpan(colorSpan, str.indexOf("：") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置局部文字的颜色

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        spannableString.setSpan(sizeSpan, str.indexOf("：") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colors the first run of digits and dots. For "共5张" the loop sets startIndex 1 at '5' and
     * endIndex 2 at '张', coloring just "5"; for "12.5元" it spans 0 to 4. Character code 46 is '.',
     * so decimals stay inside the run.
     */
    private SpannableString setStringColor(String str, int color) {
        SpannableString spannableString = new SpannableString(str);//定义SpannableString类来进行局部文字颜色的更改
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(color));//定义ForegroundColorSpan类来进行颜色的设定
        int startIndex = 0;
        int endIndex = 0;
        boolean flage = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i)) && !flage) {
                startIndex = i;
                flage = true;
            } else if (flage && (str.charAt(i) != 46 && !Character.isDigit(str.charAt(i)))) {
                endIndex = i;
                break;
            }

        }
        // A string without digits leaves both indexes at 0, giving an empty span.
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置局部文字的颜色

        return spannableString;

    }

    @Override
    public void onClick(View v) {
        // Closing the screen counts as a failed payment before the activity finishes.
        if (v.getId() == ResourcesUtil.getId("mgp_pay_cashier_close_tv")) {
            CYPaymentActivity.getFragmentHandleAble().onPayFailed();
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_pay_cashier_act_ImageButton")) {
            if (mActDialog != null)
                mActDialog.show();
        } else if (v.getId() == ResourcesUtil.getId("mgp_pay_vouchers_ly")) {
            // Taps closer together than 500 ms are ignored, so the voucher fragment is not opened
            // twice; the current code and the original amount are sent so that screen can show the
            // choice against the undiscounted price.
            if (!SystemUtils.isFastClick(500)) {
                Bundle bundle = new Bundle();
                bundle.putString("voucher_code", mVoucherCode);
                bundle.putString("order_amount", mGoodsOldAmount);
                CYPaymentActivity.getFragmentHandleAble().changeFragment("PAYMENT_VOUCHERS", bundle);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before the fragment goes away, since either may still be
        // showing.
        mWaitingDialog.dismiss();
        mActDialog.dismiss();
        super.onDestroy();
    }
}
