/*
 * Binds the list of payment ways. Each row shows two images loaded from URLs through the shared
 * Volley ImageLoader. upDataAndNotify replaces the adapter's own copy of the items and triggers a
 * redraw. getView recycles rows through a ViewHolder and requests both images again on every bind.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.ui.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表适配器
 */
public class PaymentAdapter extends BaseAdapter {

    private List<PaymentWayItem> mList = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public PaymentAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An owned list, filled only by upDataAndNotify; it starts empty, so getCount is zero
        // until the first update.
        mList = new ArrayList<PaymentWayItem>();
    }

    public void upDataAndNotify(List<PaymentWayItem> list) {
        // Clearing before addAll makes each update a full replacement, not an append.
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentWayItem item = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(ResourcesUtil
                    .getLayout("mgp_sdk_2_0_pay_cashier_payway_item"), null);
            holder = new ViewHolder();
            holder.pay_way_iv1 = (ImageView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_cashier_payway_iv1"));
            holder.pay_way_iv2 = (ImageView) convertView
                    .findViewById(ResourcesUtil
                            .getId("mgp_pay_cashier_payway_iv2"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The loader comes from the Volley singleton and is fetched on every bind.
        ImageLoader imageLoader = Volley.getInstance().getImageLoader();
        // The first image comes from the activity URL and the second from the payment URL. The
        // zero arguments to getImageListener pass no default or error image resource.
        imageLoader.get(item.getActivity_url(), ImageLoader.getImageListener(holder.pay_way_iv1, 0, 0));
        imageLoader.get(item.getPayment_url(), ImageLoader.getImageListener(holder.pay_way_iv2, 0, 0));
        return convertView;
    }

    static class ViewHolder {
        ImageView pay_way_iv1, pay_way_iv2;
    }

}
