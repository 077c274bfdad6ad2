/*
 * Binds voucher rows for the payment screen. Each row shows the amount, the name, a tip and a
 * check state from a VouchersItem. The adapter reads the caller's list directly, so changes the
 * caller makes show up after notifyDataSetChanged. getView recycles rows through a ViewHolder and
 * sets every color, visibility and check state on each call.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.bean.VouchersItem;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;

import java.util.List;

/**
 * 代金券列表适配
 */
public class PayVoucherAdapter extends BaseAdapter {
    private List<VouchersItem> mList = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public PayVoucherAdapter(Context context, List<VouchersItem> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The reference is stored as given, with no copy. A null list makes getCount throw.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its five child views are cached in the ViewHolder
        // stored as the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourcesUtil
                    .getLayout("mgp_sdk_2_0_pay_vouchers_item"), null);
            holder = new ViewHolder();
            holder.pay_vouchers_amount = (TextView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_vouchers_item_amount"));
            holder.checkBox = (CheckBox) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_vouchers_item_cb"));
            holder.pay_vouchers_name = (TextView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_vouchers_item_name"));
            holder.pay_vouchers_tip_tv = (TextView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_vouchers_item_tip_tv"));
            holder.pay_vouchers_tip_im = (ImageView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_vouchers_item_tip_im"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The amount is shown as the value followed by the yuan sign, so a value of 5 becomes 5元.
        holder.pay_vouchers_amount.setText(mList.get(position).getValue()
                + "元");
        holder.pay_vouchers_name.setText(mList.get(position).getBatchName());
        holder.pay_vouchers_tip_tv.setText(mList.get(position).getDescription());
        // Disabled vouchers show the tip image and draw all three texts in the c12 color.
        if (!mList.get(position).isEnabled()) {
            holder.pay_vouchers_tip_im.setVisibility(View.VISIBLE);
            holder.pay_vouchers_tip_tv.setTextColor(mContext.getResources()
                    .getColor(
                            ResourcesUtil.getColor("mgp_sdk_2_0_c12")));
            holder.pay_vouchers_name.setTextColor(mContext.getResources()
                    .getColor(
                            ResourcesUtil.getColor("mgp_sdk_2_0_c12")));
            holder.pay_vouchers_amount.setTextColor(mContext.getResources()
                    .getColor(
                            ResourcesUtil.getColor("mgp_sdk_2_0_c12")));
        } else {
            // Enabled vouchers hide the tip image and draw the name and amount in black. The tip
            // is red when isAboutTo is true and gray otherwise. Setting both branches matters
            // because a recycled row may have been disabled before.
            holder.pay_vouchers_tip_im.setVisibility(View.GONE);
            holder.pay_vouchers_tip_tv
                    .setTextColor(mList.get(position).isAboutTo() ? mContext
                            .getResources().getColor(
                                    ResourcesUtil.getColor("mgp_red"))
                            : mContext.getResources().getColor(
                            ResourcesUtil.getColor("mgp_gray")));
            holder.pay_vouchers_name.setTextColor(mContext.getResources()
                    .getColor(ResourcesUtil.getColor("mgp_black")));
            holder.pay_vouchers_amount.setTextColor(mContext.getResources()
                    .getColor(ResourcesUtil.getColor("mgp_black")));
        }
        // The check state is set from the item on every call, so recycled rows keep no earlier
        // selection.
        if (mList.get(position).isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);

        }

        return convertView;
    }

    static class ViewHolder {
        TextView pay_vouchers_amount, pay_vouchers_name, pay_vouchers_tip_tv;
        CheckBox checkBox;
        ImageView pay_vouchers_tip_im;
    }

}
