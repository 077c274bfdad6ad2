/*
 * Binds a list of MyVoucher items into voucher rows, styled either as usable vouchers when the
 * view type is 0 or as used or expired ones for any other value. getView reuses rows through
 * ViewHolder tags, applies the colours and visibility of the adapter's mode, then fills the texts
 * both modes share from the item at that position. The list is held by reference, so callers that
 * change it must call notifyDataSetChanged for the rows to follow.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.util.List;

/**
 * <p>Class Explain: 我的抵用券主界面Adapter.
 */
public class MyVoucherAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Fixed at construction; every row of one adapter gets the same style.
	 */
	private int mViewType = 0;  // 0 为可用抵用券列表

	/**
	 * Must be non-null, as getCount and getView read it directly.
	 */
	private List<MyVoucher> mList = null;

	public MyVoucherAdapter(Activity activity, List<MyVoucher> list, int viewType) {
		mContext = activity;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		mViewType = viewType;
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes rows neither clickable nor selectable.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters declared on the item's root view
			// are not applied.
			convertView = mInflater.inflate(ResourcesUtil.getLayout("mgp_sdk_3_0_fragment_myvoucher_item"), null);
			holder = new ViewHolder();
			holder.my_vouchers_name = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvname"));
			holder.my_vouchers_time_tip = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvtime_tip"));
			holder.my_vouchers_range_tip = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvname_tip"));
			holder.my_vouchers_totag = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvamount_tip"));
			holder.my_vouchers_amount = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvamount"));
			holder.my_vouchers_abouttotag = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tvtime"));
			holder.my_vouchers_tv01 = (TextView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_tv01"));
			holder.my_vouchers_tip = (ImageView) convertView
					.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_item_usedim"));  //已使用或过期icon
			// The holder is stored as the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each call sets colours and visibility again, because a recycled row keeps whatever an
		// earlier bind left on it.
		if (mViewType == 0) { // 可用抵用券
			holder.my_vouchers_abouttotag.setVisibility(View.VISIBLE);  //距到账
			holder.my_vouchers_tip.setVisibility(View.GONE);  //过期或已经用完
			//抵用券名称,可用时间提示文本,可用区间，即抵用券使用限额
			holder.my_vouchers_name.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c10")));
			holder.my_vouchers_time_tip.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_gray")));
			holder.my_vouchers_range_tip.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c10")));
			// 减多少元tag
			holder.my_vouchers_totag.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_gray")));
			holder.my_vouchers_amount.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_red")));
			holder.my_vouchers_tv01.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_red")));
			//距到账还有多少天
			holder.my_vouchers_abouttotag.setText(mList.get(position).getAboutToTag());
		} else { // 已使用或过期的抵用券
			holder.my_vouchers_abouttotag.setVisibility(View.GONE);
			holder.my_vouchers_tip.setVisibility(View.VISIBLE);
			holder.my_vouchers_name.setTextColor(
					mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
			holder.my_vouchers_time_tip.setTextColor(
					mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
			holder.my_vouchers_range_tip.setTextColor(
					mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
			holder.my_vouchers_totag.setTextColor(
					mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
			holder.my_vouchers_amount.setTextColor(
					mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
			holder.my_vouchers_tv01.
					setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c12")));
			// disabledType 1 shows the used icon; every other value shows the expired icon.
			if (mList.get(position).getDisabledType() == 1) {
				// 已使用
				holder.my_vouchers_tip
						.setImageResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_voucher_used"));
			} else {
				holder.my_vouchers_tip
						.setImageResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_voucher_expired"));
			}
		}
		//抵用券名称,可用时间提示文本,可用区间，即抵用券使用限额
		holder.my_vouchers_name.setText(mList.get(position).getBatchName());
		holder.my_vouchers_time_tip.setText(mList.get(position).getDescription());
		holder.my_vouchers_range_tip.setText(mList.get(position).getExplain());
		// 减多少元tag
		holder.my_vouchers_totag.setText(mList.get(position).getValueTag());
		//抵用券面额
		holder.my_vouchers_amount.setText(mList.get(position).getValue() + "");
		return convertView;
	}

	/**
	 * Caches one row's views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		TextView my_vouchers_name;
		TextView my_vouchers_time_tip; // 可以使用的时间提示
		TextView my_vouchers_range_tip; // 抵用券可用区间
		TextView my_vouchers_totag; // 多少元的tag
		TextView my_vouchers_abouttotag; // 距离到账
		TextView my_vouchers_tv01;
		TextView my_vouchers_amount; // 抵用券额度
		ImageView my_vouchers_tip; // 已经使用了 or 过期
	}
}
