/*
 * Binds a list of OrderInfo records to pay-order rows, each showing date, time, goods name, order
 * ID, price and status text. getView inflates a row only when no recycled view is passed in.
 * Otherwise it reuses the ViewHolder stored in the view's tag, whose getters look up each TextView
 * on first use and cache it. A row's date label is shown only when its date differs from the row
 * above, so a list sorted by date shows one date heading per day.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.cts.config.Contants;
import com.ixraro.mgp.sdk.mbi.cts.entity.OrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

import java.util.List;

/**
 * @category 支付订单列表适配器类
 */
public class CYMGCtsPayOrderListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The list is kept by reference; the owning fragment adds rows to this same list and then
	 * calls notifyDataSetChanged.
	 */
	private List<OrderInfo> mList;
	
	public CYMGCtsPayOrderListAdapter(Context context, List<OrderInfo> list) {
		mContext = context;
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
		// The position doubles as the item ID, so an ID follows the row position rather than the
		// order.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("cymg_cts_payorder_list_item"),
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OrderInfo orderInfo = mList.get(position);
		String createDate = orderInfo.getCreate_date();
		// create_date must hold a date and a time separated by a space. Part 0 goes to the date
		// label and part 1 to the time label; a value with no space would leave dateTime[1] out of
		// range.
		String[] dateTime = createDate.split(" ");
		
		// 日期
		holder.getmDateTv().setText(dateTime[0]);
		
		// 时间
		holder.getmTimeTv().setText(dateTime[1]);
		
		// 商品名称(name)
		holder.getmNameTv().setText(orderInfo.getGoods_name());
		
		// 订单号(num)
		holder.getmNumTv().setText(orderInfo.getOrder_id());
		
		// 支付金额(amount)
		holder.getmAmountTv().setText(String.valueOf(orderInfo.getGoods_price()));
		
		// 订单状态(status)
		holder.getmStateTv().setText(orderInfo.getOrder_status_msg());
		int state = orderInfo.getOrder_status();
		// Each of the four listed states sets the same colour resource; any other status value
		// sets no colour here.
		switch (state) {
		case Contants.PAYORDER_STATE_SUCCESS:
			holder.getmStateTv().setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("cymg_sdk_cts_c7")));
			break;
		case Contants.PAYORDER_STATE_FAILURE:
			holder.getmStateTv().setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("cymg_sdk_cts_c7")));
			break;
		case Contants.PAYORDER_STATE_NOT:
			holder.getmStateTv().setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("cymg_sdk_cts_c7")));
			break;
		case Contants.PAYORDER_STATE_YET:
			holder.getmStateTv().setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("cymg_sdk_cts_c7")));
			break;
		}
		
		// The first row always shows its date; later rows compare their date part with the
		// previous item's and hide the label on a match. For example, two orders on one day
		// followed by one on the next day show the label on rows 0 and 2 only.
		if (position == 0) {
			holder.getmDateTv().setVisibility(View.VISIBLE);
		} else {
			String preCreateDate = mList.get(position - 1).getCreate_date();
			String[] preDateTime = preCreateDate.split(" ");
			
			if (preDateTime[0].equals(dateTime[0])) {
				holder.getmDateTv().setVisibility(View.GONE);
			} else {
				holder.getmDateTv().setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	static class ViewHolder {
		private TextView mDateTv, mTimeTv, mNameTv, mNumTv, mAmountTv, mStateTv;
		private View mView;
		
		/**
		 * Stores only the row view; each getter looks up its TextView by resource ID the first
		 * time it is called and returns the cached view after that.
		 */
		public ViewHolder(View view) {
			mView = view;
		}
		
		public TextView getmDateTv() {
			if (mDateTv == null) {
				mDateTv = (TextView) mView.findViewById(
						ResourcesUtil.getId("cymg_cts_payorder_list_item_textview_date"));
			}
			return mDateTv;
		}
		
		public TextView getmNameTv() {
			if (mNameTv == null) {
				mNameTv = (TextView) mView.findViewById(
						ResourcesUtil.getId("cymg_cts_payorder_list_item_textview_name"));
			}
			return mNameTv;
		}
		
		public TextView getmTimeTv() {
			if (mTimeTv == null) {
				mTimeTv = (TextView) mView.findViewById(
						ResourcesUtil.getId("cymg_cts_payorder_list_item_textview_time"));
			}
			return mTimeTv;
		}
		
		public TextView getmNumTv() {
			if (mNumTv == null) {
				mNumTv = (TextView) mView.findViewById(
						ResourcesUtil.getId("cymg_cts_payorder_list_item_textview_num"));
			}
			return mNumTv;
		}
		
		public TextView getmAmountTv() {
			if (mAmountTv == null) {
				mAmountTv = (TextView) mView.findViewById(
						ResourcesUtil.getId("cymg_cts_payorder_list_item_textview_amount"));
			}
			return mAmountTv;
		}
		
		public TextView getmStateTv() {
			if (mStateTv == null) {
				mStateTv = (TextView) mView.findViewById(
						ResourcesUtil.getId("cymg_cts_payorder_list_item_textview_state"));
			}
			return mStateTv;
		}
	}
}
