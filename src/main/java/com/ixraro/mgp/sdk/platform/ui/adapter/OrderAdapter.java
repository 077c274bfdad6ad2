package com.ixraro.mgp.sdk.platform.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 充值记录列表适配器: one mgp_charge_recorder_item row per order. The list is held by reference,
 * so the dialog's changes show after notifyDataSetChanged.
 */
public class OrderAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<OrderItem> mList;
	/**
	 * dayOfWeek reuses this format and mCalendar for every row, and both hold state, so it must
	 * run on one thread only.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final Calendar mCalendar = Calendar.getInstance();
	// mgp_day_of_week, Sunday first
	private final String[] mDaysOfWeek;
	// mgp_order_state_value and the colours of mgp_order_state_color at the same index
	private final int[] mStateValues;
	private final int[] mStateColors;

	public OrderAdapter(Context context, List<OrderItem> list) {
		mContext = context;
		mList = list;
		Resources res = context.getResources();
		mDaysOfWeek = res.getStringArray(ResourcesUtil.getArray("mgp_day_of_week"));
		mStateValues = res.getIntArray(ResourcesUtil.getArray("mgp_order_state_value"));
		// Colours are read through a TypedArray so that colour references in the array resolve; an
		// unresolvable entry becomes 0.
		TypedArray colors = res.obtainTypedArray(ResourcesUtil.getArray("mgp_order_state_color"));
		mStateColors = new int[colors.length()];
		for (int i = 0; i < mStateColors.length; i++) {
			mStateColors[i] = colors.getColor(i, 0);
		}
		// The TypedArray must be recycled once the colours are copied into the int array.
		colors.recycle();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts and visibility, so every view below is set on each
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("mgp_charge_recorder_item"), parent, false);
		}
		OrderItem item = mList.get(position);
		// create_date is "yyyy-MM-dd HH:mm:ss"
		String[] dateTime = item.getCreate_date().split(" ");
		TextView date = text(convertView, "mgp_charge_recorder_item_date_tv", dateTime[0] + " " + dayOfWeek(dateTime[0]));
		text(convertView, "mgp_charge_recorder_item_time_tv", dateTime.length > 1 ? dateTime[1] : "");
		text(convertView, "mgp_charge_recorder_item_id_tv2", item.getOrder_id());
		text(convertView, "mgp_charge_recorder_item_name_tv", item.getGoods_name());
		text(convertView, "mgp_charge_recorder_item_price_tv", String.valueOf(item.getGoods_price()));
		TextView state = text(convertView, "mgp_charge_recorder_state_view", item.getOrder_status_msg());
		int color = stateColor(item.getOrder_status());
		state.setTextColor(color);
		// The status text and the dot share one colour.
		convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_state_dot_view")).setBackgroundColor(color);
		// The date shows only on the first row of each day (the list comes newest first).
		boolean sameDay = position > 0 && mList.get(position - 1).getCreate_date().startsWith(dateTime[0]);
		// VISIBLE must be set explicitly, because a recycled row may still carry GONE.
		date.setVisibility(sameDay ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private static TextView text(View row, String id, String text) {
		TextView tv = (TextView) row.findViewById(ResourcesUtil.getId(id));
		tv.setText(text);
		return tv;
	}

	/**
	 * The weekday name from array mgp_day_of_week (Sunday first); "" when the date does not parse.
	 */
	private String dayOfWeek(String date) {
		try {
			mCalendar.setTime(mDateFormat.parse(date));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a Sunday-first array
			// of seven names; a shorter array lands in the catch and gives "".
			return mDaysOfWeek[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The colour of mgp_order_state_color at the index where mgp_order_state_value holds the
	 * status; the last colour for a status not listed.
	 */
	private int stateColor(int status) {
		for (int i = 0; i < mStateValues.length; i++) {
			if (mStateValues[i] == status) {
				// Assumes mgp_order_state_color has at least as many entries as
				// mgp_order_state_value.
				return mStateColors[i];
			}
		}
		// An empty colour array throws here.
		return mStateColors[mStateColors.length - 1];
	}
}
