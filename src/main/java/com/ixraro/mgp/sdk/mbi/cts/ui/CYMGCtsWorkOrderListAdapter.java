/*
 * Supplies the rows of the work order list. getView inflates the row layout only when no recycled
 * view is given, keeps a ViewHolder in the row's tag, and fills the row from the WorkOrderInfo at
 * the same index of the list passed to the constructor. The adapter keeps that list by reference,
 * so whoever changes it must call notifyDataSetChanged afterwards. The row icon is chosen from the
 * order's numeric issue type, and the state text, its colour and the reply time from its numeric
 * process status.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.cts.entity.WorkOrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

import java.util.List;

/**
 * 工单记录列表界面 的适配器类
 */
public class CYMGCtsWorkOrderListAdapter extends BaseAdapter {

	private Context mContext;

	private List<WorkOrderInfo> mList;

	/**
	 * Caches one row's child views: each getter looks its view up by resource name on the first
	 * call and returns the stored reference on later calls, so a recycled row searches for each
	 * child at most once.
	 */
	static class ViewHolder {

		private View mView;

		private ImageView mIconImgv;// ic
		private TextView mTypeTv;// 问题类型
		private TextView mContentTv;// 类容
		private TextView mTimeTv1;// 创建时间
		private TextView mTimeTv2;// 回复时间
		private TextView mStateTv;// 状态

		public ViewHolder(View convertView) {
			this.mView = convertView;

		}

		public ImageView getmIconImgv() {
			if (mIconImgv == null) {
				mIconImgv = (ImageView) mView
						.findViewById(ResourcesUtil
								.getId("cymg_cts_workorder_list_item_imageview_icon"));
			}
			return mIconImgv;
		}

		public TextView getmTypeTv() {
			if (mTypeTv == null) {
				mTypeTv = (TextView) mView
						.findViewById(ResourcesUtil
								.getId("cymg_cts_workorder_list_item_textview_type"));
			}
			return mTypeTv;
		}

		public TextView getmContentTv() {
			if (mContentTv == null) {
				mContentTv = (TextView) mView
						.findViewById(ResourcesUtil
								.getId("cymg_cts_workorder_list_item_textview_content"));
			}
			return mContentTv;
		}

		public TextView getmTimeTv1() {
			if (mTimeTv1 == null) {
				mTimeTv1 = (TextView) mView
						.findViewById(ResourcesUtil
								.getId("cymg_cts_workorder_list_item_textview_time1"));
			}
			return mTimeTv1;
		}

		public TextView getmTimeTv2() {
			if (mTimeTv2 == null) {
				mTimeTv2 = (TextView) mView
						.findViewById(ResourcesUtil
								.getId("cymg_cts_workorder_list_item_textview_time2"));
			}
			return mTimeTv2;
		}

		public TextView getmStateTv() {
			if (mStateTv == null) {
				mStateTv = (TextView) mView
						.findViewById(ResourcesUtil
								.getId("cymg_cts_workorder_list_item_textview_state"));
			}
			return mStateTv;
		}

	}

	public CYMGCtsWorkOrderListAdapter(Context context, List<WorkOrderInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// mList must be non-null; the count follows whatever the shared list holds when the list
		// view asks.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an order's id changes when rows before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available; the new row stores its holder in
		// the tag so that later calls reuse it through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResourcesUtil
							.getLayout("cymg_cts_workorder_list_item"), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WorkOrderInfo info = mList.get(position);

		// issue_type must be a numeric string because Integer.valueOf parses it; for example "5"
		// selects the third icon, while a value not matched below, such as "1", falls to the
		// default icon.
		switch (Integer.valueOf(info.getIssue_type())) {
		// 游戏异常 ic_homepage_icon1
		case 3:
			holder.getmIconImgv().setImageResource(
					ResourcesUtil.getDrawable("cymg_cts_img_homepage_icon1"));
			break;
		// 游戏咨询 ic_homepage_icon2
		case 2:
			holder.getmIconImgv().setImageResource(
					ResourcesUtil.getDrawable("cymg_cts_img_homepage_icon2"));
			break;
		// 充值问题 ic_homepage_icon3
		case 5:
			holder.getmIconImgv().setImageResource(
					ResourcesUtil.getDrawable("cymg_cts_img_homepage_icon3"));
			break;
		// 其它 ic_homepage_icon6
		default:
			holder.getmIconImgv().setImageResource(
					ResourcesUtil.getDrawable("cymg_cts_img_homepage_icon6"));
			break;
		}

		// The status is parsed the same way; unreplied orders get their reply time cleared,
		// replied and archived orders show the feedback time, and any other value sets neither the
		// state label nor the reply time.
		switch (Integer.valueOf(info.getProcess_status())) {
		case 1:// 未回复
			holder.getmStateTv().setText(
					mContext.getString(ResourcesUtil
							.getString("cymg_cts_workorder_list_item_str_state1")));
			holder.getmStateTv()
					.setTextColor(mContext.getResources().getColor(
							ResourcesUtil.getColor("cymg_sdk_cts_c7")));
			holder.getmTimeTv2().setText("");
			break;
		case 2:// 已回复
			holder.getmStateTv().setText(
					mContext.getString(ResourcesUtil
							.getString("cymg_cts_workorder_list_item_str_state2")));
			holder.getmStateTv()
					.setTextColor(mContext.getResources().getColor(
							ResourcesUtil.getColor("cymg_sdk_cts_c8")));
			holder.getmTimeTv2().setText(info.getFeed_back_time());
			break;
		case 3:// 已归档
			holder.getmStateTv().setText(
					mContext.getString(ResourcesUtil
							.getString("cymg_cts_workorder_list_item_str_state3")));
			holder.getmStateTv()
					.setTextColor(mContext.getResources().getColor(
							ResourcesUtil.getColor("cymg_sdk_cts_c8")));
			holder.getmTimeTv2().setText(info.getFeed_back_time());
			break;
		default:
			break;
		}

		// These three fields are set on every row whatever its type or status.
		holder.getmTypeTv().setText(info.getForm_name());
		holder.getmContentTv().setText(info.getIssue_desc());
		holder.getmTimeTv1().setText(info.getCreate_time());

		return convertView;
	}
}
