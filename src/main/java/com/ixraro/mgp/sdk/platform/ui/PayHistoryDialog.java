/*
 * Shows a full-screen dialog listing the current game user's payment orders, fetched page by page
 * through NetCenter. onCreate builds the view in onCreateView, which finds views by resource name,
 * then initData starts loading the first page and initEvent wires scroll-to-bottom, pull-down
 * refresh, the retry button and the back button. Every load goes through requestOrderList, which
 * the mLoading flag limits to one request at a time. Its callback replaces or appends mData,
 * advances mPageNo and switches between the list, the empty view and the network-error view.
 */
package com.ixraro.mgp.sdk.platform.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.adapter.OrderAdapter;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderList;
import com.ixraro.mgp.sdk.platform.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.platform.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PayHistoryDialog extends Dialog implements View.OnClickListener {

	private View mTitle;
	private TextView mTitleTv;
	private ImageButton mBackIBtn;
	private MGPDropDownListView mListView;
	private LinearLayout mEmptyLL;
	private WaitingDialog mWaitingDialog;
	private TextView mLineTV;
	private TextView mEmptyTV;
	private ImageView mEmptyIV;
	private Button mRefreshBtn;
	private Button mTestBtn;

	private List<OrderItem> mData;
	private OrderAdapter mAdapter;

	private String mUID;

	private final GameInfo mGameInfo;

	/**
	 * Next page number to request, starting at 1. It rises after each successful page and goes
	 * back to 1 on refresh.
	 */
	private int mPageNo = 1;
	private NetErrorView mNetErrorView;
	private String mPackageName;
	private int mListSize;
	/**
	 * True while a request is in flight. requestOrderList drops calls while it is set, and the
	 * success and failure callbacks clear it.
	 */
	private boolean mLoading;

	public PayHistoryDialog(Context context,GameInfo gameInfo) {
		// Uses the platform full-screen theme with no title bar, so the layout's own title view is
		// the only header.
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		mGameInfo = gameInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View nonMobile = onCreateView();
		setContentView(nonMobile);
	}

	public View onCreateView(){
		mPackageName = getContext().getPackageName();
		// ResourcesUtil must be initialised before any getLayout, getId or getString lookup below.
		ResourcesUtil.init(getContext());
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(ResourcesUtil.getLayout("mgp_charge_recorder"), null,false);
		mListView = (MGPDropDownListView) layout.findViewById(ResourcesUtil.getId("mgp_charge_recorder_lv"));
		mEmptyLL = (LinearLayout) layout.findViewById(ResourcesUtil.getId("mgp_charge_empty_ll"));
		mWaitingDialog = new WaitingDialog(getContext());
		mLineTV = (TextView) layout.findViewById(ResourcesUtil.getId("mgp_charge_recorder_line"));
		mEmptyTV = (TextView) layout.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_ll"));
		mEmptyIV = (ImageView) layout.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_iv"));

		mNetErrorView = (NetErrorView) layout.findViewById(ResourcesUtil.getId("mgp_charge_recorder_net_error"));
		mRefreshBtn = mNetErrorView.getRefreshBtn();
		mTitle = layout.findViewById(ResourcesUtil.getId("payment_title"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		mTitleTv = (TextView)mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));

		// Runs after all view lookups, because initData uses mListView and mTitleTv and starts the
		// first request.
		initData();
		initEvent();
		return layout;
	}

	
	protected void initData() {
		mUID = mGameInfo.getGameUid();
		mData = new ArrayList<OrderItem>();
		mAdapter = new OrderAdapter(getContext(),mData);
		mListView.setAdapter(mAdapter);		
		mTitleTv.setText(ResourcesUtil.getString("mgp_payment_tv_payrecord"));
		// The first load passes refresh false. mPageNo is 1 here, so the success handler still
		// clears mData before adding rows.
		requestOrderList(mPageNo,false);
	}

	
	protected void initEvent() {
		mListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {
			public void onBottomLoad() {
				requestOrderList(mPageNo,false);
			}
		});
		mListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {
			public void onDropDown() {
				// A pull-down during a load is closed at once. Otherwise requestOrderList would
				// drop the call and the header would never be told to finish.
				if (mLoading) {
					mListView.onDropDownComplete();
					return;
				}
				mPageNo = 1;
				requestOrderList(mPageNo,true);
			}
		});
		mRefreshBtn.setOnClickListener(this);
		mBackIBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mNetErrorView.getRefreshBtnId()) {
			mPageNo = 1;
			requestOrderList(mPageNo, true);
		} else if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			dismiss();
		} else if (v.getId() == ResourcesUtil.getId("mgp_title_right_imgbtn")) {
			// Opens the dialer with a number taken from a string resource. Any exception, such as
			// no app handling ACTION_DIAL, shows a toast instead.
			try{
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:"+getContext().getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel"))));
				getContext().startActivity(dialIntent);
			}catch(Exception e){
				Toast.makeText(getContext(), getContext().getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel_error")), Toast.LENGTH_SHORT).show();
				PlatformLog.e(e);
			}
		}
	}

	public void requestOrderList(int pageNo,final boolean refresh) {
		if(mLoading){
			PlatformLog.e("requestOrderList ing");
			return;
		}
		PlatformLog.d("requestOrderList");
		mLoading = true;
		// The blocking waiting dialog appears only when nothing is listed yet. Later pages rely on
		// the list's own footer.
		if (mData.size() == 0) {
			WaitingDialog.showWaitingDialog(mWaitingDialog);
		}
		// Requests 10 orders per page.
		NetCenter.getInstance().requestBuyHistory(mGameInfo, pageNo, 10, new OnRequestListener<String>() {
			
			@Override
			public void onSuccess(String result) {
				mLoading = false;
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				try{
					mListView.setVisibility(View.VISIBLE);
					mLineTV.setVisibility(View.VISIBLE);
					mNetErrorView.setVisibility(View.GONE);
					mEmptyLL.setVisibility(View.GONE);
					JSONArray jArray = new JSONArray(result);
					OrderList list = OrderList.toJson(jArray);
					if (list != null) {
						if (mData != null) {
							mListSize = mData.size();
							// Example: after pages 1 and 2 have loaded, mPageNo is 3. A bottom
							// load fetches page 3, appends it and sets mPageNo to 4. A pull-down
							// instead clears mData, fills it with page 1 and leaves mPageNo at 2.
							if (refresh) {
								mPageNo = 1;
							}
							if (mPageNo == 1) {
								mData.clear();
							}
							mData.addAll(list.getData());
							mAdapter.notifyDataSetChanged();
							mPageNo++;
							if (refresh) {
								mListView.onDropDownComplete();
							}
							// Passes this page's items to the list so it can finish its
							// bottom-load state.
							mListView.onBottomComplete(list.getData());  
							// A further page came back empty: nothing more to load
							if (list.getData().isEmpty() && !refresh && !mData.isEmpty()) {
								Toast.makeText(getContext(), getContext().getString(ResourcesUtil.getString("mgp_feedback_refresh_nodata_text")), Toast.LENGTH_SHORT).show();
							}
						} else {
							PlatformLog.e("mData is null");
						}
					} else {
						PlatformLog.e("list is null");
					}
					// No orders at all: show the empty view
					if (mData.isEmpty()) {
						mListView.setVisibility(View.GONE);
						mLineTV.setVisibility(View.GONE);
						mEmptyLL.setVisibility(View.VISIBLE);
						mNetErrorView.setVisibility(View.GONE);
						mListView.onBottomComplete(list.getData());
					}
				}catch (Exception e){
					PlatformLog.e(e);
				}
			}

			@Override
			public void onFailed(String msg) {
				mLoading = false;
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				// With no rows shown, the network-error view and its refresh button replace the
				// list. Otherwise a toast appears and the rows loaded so far stay visible.
				if (mData.isEmpty()) {
					mListView.setVisibility(View.GONE);
					mEmptyLL.setVisibility(View.GONE);
					mNetErrorView.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(getContext(), ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
				}
				if(refresh){
					mListView.onDropDownComplete();
				}
				// Puts the footer text back to its default after a failed load.
				mListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
			}

			@Override
			public void onFinish() {}
		});
	}

}
