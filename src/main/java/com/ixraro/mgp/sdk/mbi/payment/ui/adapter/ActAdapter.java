/*
 * Backs the activity dialog list: each row shows a title and a description from one
 * PaymentWayItem. The adapter owns its list, and upDataAndNotify replaces the whole contents
 * before asking the view to redraw.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动dialog适配器，显示各种活动
 */
public class ActAdapter extends BaseAdapter {

    private List<PaymentWayItem> mList = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public ActAdapter(Context context) {
        // The adapter keeps its own list, so later changes to the list passed to upDataAndNotify
        // do not reach it.
        mList = new ArrayList<PaymentWayItem>();
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void upDataAndNotify(List<PaymentWayItem> list) {
        // The contents are cleared and then refilled, so there are no duplicates from earlier
        // data. A null argument makes addAll throw.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentWayItem item = mList.get(position);
        ViewHolder holder;
        // Rows are inflated once and then recycled. The ViewHolder kept in the tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourcesUtil
                    .getLayout("mgp_sdk_2_0_pay_cashier_act_dialog_item"), null);
            holder = new ViewHolder();
            holder.textView1 = (TextView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_sdk_2_0_pay_cashier_act_dialog_item_textView1"));
            holder.textView2 = (TextView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_sdk_2_0_pay_cashier_act_dialog_item_textView2"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never shows stale data.
        holder.textView1.setText(item.getActivity_describe_title());
        holder.textView2.setText(item.getActivity_describe());
        return convertView;
    }

    static class ViewHolder {
        TextView textView1, textView2;
    }

}
