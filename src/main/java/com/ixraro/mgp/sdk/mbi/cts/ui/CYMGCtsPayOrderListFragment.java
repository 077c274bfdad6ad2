/*
 * Lists a player's payment orders with pull-to-refresh and lets the user pick one to report a
 * problem. The first page arrives in the fragment arguments under "payorder_list" and is shared by
 * reference with the adapter. Pulling down reloads page 1 and pulling up fetches the next page
 * through ctsGetPayOrderList, and both edit that list in place. Every response ends in
 * showRefreshLayout, which shows a result label on the header or footer for 800 ms and then
 * completes the refresh. Tapping an order puts a prefilled complaint sentence into the arguments
 * bundle and hands it to the host Activity.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.cts.entity.OrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.cts.library.ILoadingLayout;
import com.ixraro.mgp.sdk.mbi.cts.library.PullToRefreshBase;
import com.ixraro.mgp.sdk.mbi.cts.library.PullToRefreshListView;
import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.widget.MyToast;

import java.util.List;

/**
 * @category 支付订单列表页面
 */
public class CYMGCtsPayOrderListFragment extends BaseFragment {
	
	// 标题控件ID
	private static final int mTitle_ID = ResourcesUtil.getId("cymg_cts_payorder_list_title");
	private static final int mBackImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_back");
	private static final int mTitleBtn_ID = ResourcesUtil.getId("cymg_cts_title_button_title");
	private static final int mAngleImgv_ID = ResourcesUtil.getId("cymg_cts_title_imageview_angle");
	private static final int mCloseImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_close");
	
	// 内容控件ID
	private static final int mPullRefreshListView_ID = ResourcesUtil.getId("cymg_cts_payorder_list_listview");
	
	// 控件
	private ImageButton mBackImgBtn, mCloseImgBtn; // 返回按钮、关闭按钮
	private Button mTitleBtn; // 标题控件
	private ImageView mAngleImgv;
	private View mTitle; // 标题
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	
	// 下拉刷新头布局
	private ILoadingLayout refreshLayout;
	// 上拉加载尾布局
	private ILoadingLayout loadingLayout;
	
	private CYMGCtsPayOrderListAdapter mAdapter;
	private Bundle mBundle;
	private List<OrderInfo> mList;
	private Context mContext;
	
	/**
	 * Page number of the latest request; it starts at 1 to match the list passed in the arguments.
	 */
	private int mPage = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host Activity is later cast to CYMGCtsPayOrderListFragmentListener, so it must
		// implement that interface.
		mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("cymg_cts_payorder_list"), container, false);
		// Order matters: initTitle sets mBackImgBtn, and initView sets mListView, which initData
		// gives the adapter and initEvent gives the item click listener.
		initTitle(view);
		initView(view);
		initData();
		initEvent();
		return view;
	}
	
	/**
	 * 设置标题
	 * @param view 布局
	 */
	private void initTitle(View view) {
		mTitle = view.findViewById(mTitle_ID);
		mBackImgBtn = (ImageButton) mTitle.findViewById(mBackImgBtn_ID);
		mTitleBtn = (Button) mTitle.findViewById(mTitleBtn_ID);
		mAngleImgv = (ImageView) mTitle.findViewById(mAngleImgv_ID);
		mCloseImgBtn = (ImageButton) mTitle.findViewById(mCloseImgBtn_ID);
		mTitleBtn.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_payorder_list_str_title")));
		mAngleImgv.setVisibility(View.GONE);
		mCloseImgBtn.setVisibility(View.GONE);
	}
	
	@Override
	protected void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(mPullRefreshListView_ID);
		// BOTH enables the pull-down header and the pull-up footer; a proxy for each is kept so
		// that results can be written to them separately.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshLayout = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		// Labels stay hidden while pulling and appear only once showRefreshLayout writes a result.
		refreshLayout.setTextVisibility(false);
		loadingLayout = mPullRefreshListView.getLoadingLayoutProxy(false, true);
		loadingLayout.setTextVisibility(false);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down passes (true, false), which resets to page 1 and reports on the
				// header; pull-up passes (false, true), which requests the next page and reports
				// on the footer.
				getPayOrderList(true, false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPayOrderList(false, true);
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		
	}
	
	@Override
	protected void initData() {
		mBundle = getArguments();
		// The arguments must hold this list and a "player_id" for later requests; mList stays the
		// same instance the adapter reads.
		mList = mBundle.getParcelableArrayList("payorder_list");
		
		mAdapter = new CYMGCtsPayOrderListAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The clicked position is one ahead of the matching mList index, so row 1 maps
					// to element 0. An out-of-range index, or a host that does not implement the
					// listener, ends in the catch and is only logged.
					OrderInfo orderInfo = mList.get(position - 1);
					
					// 把订单选择的支付订单结果放在Bundle内，然后回调mContext
					StringBuffer sb = new StringBuffer();
					sb.append("我在").append(orderInfo.getCreate_date()).append("支付的").append(orderInfo.getGoods_price()).append("元")
					.append(orderInfo.getOrder_status_msg()).append("的订单出现了问题，请帮忙解决");
					// The sentence is added to the arguments bundle itself, so the host receives
					// it along with player_id and payorder_list. result() runs before back(), so
					// the host has the text before the page is left.
					mBundle.putString("payorder_result", sb.toString());
					
					((CYMGCtsPayOrderListFragmentListener) mContext).result(mBundle);
					((CYMGCtsPayOrderListFragmentListener) mContext).back();
				} catch (Exception e) {
					CYLog.e(e);
				}
			}
		});
		
		mBackImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int id = view.getId();
				if (id == mBackImgBtn_ID) {
					// 返回
					((CYMGCtsPayOrderListFragmentListener) mContext).back();
				} 
			}
		});
	}
	
	/**
	 * 获取支付订单列表
	 * @param isRefresh 是否是刷新
	 * @param isLoadMore 是否是加载更多
	 */
	private void getPayOrderList(final boolean isRefresh,
			final boolean isLoadMore) {
		if (isLoadMore) {
			// mPage is advanced before the request; a failed load-more steps it back, while an empty
			// one does not, so the next attempt after an empty page asks for the following page.
			mPage++;
		} else {
			mPage = 1;
		}
		
		// The same player_id from the arguments is sent for every page.
		String playerId = mBundle.getString("player_id");
		
		CYMGHttpRequest.ctsGetPayOrderList(mContext, playerId, mPage, 
				new CYMGHttpRequest.OnRequestListener<List<OrderInfo>>() {
			
			@Override
			public void onSuccess(int code, List<OrderInfo> result) {
				// The refresh indicator is finished first, so it completes even when an empty
				// result returns early below.
				showRefreshLayout(isRefresh, true);
				// On page 1 an empty result keeps the current rows and a non-empty one replaces
				// them. On later pages rows are appended, and an empty page only shows a no-more
				// toast while mPage stays advanced.
				if (mPage == 1) {
					if (result.isEmpty()) {
						return;
					} else {
						mList.clear();
						mList.addAll(result);
					}
				} else {
					if (result.isEmpty()) {
						MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_not_more")), Toast.LENGTH_SHORT);
						return;
					} else {
						mList.addAll(result);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFailed(int error_code, String error_message) {
				// Example: with mPage at 3, a failed pull-up moved it to 4 and this step returns
				// it to 3, so a retry asks for page 4 again. A failed pull-down leaves it at 1.
				if (isLoadMore) {
					mPage--;
				}
				MyToast.showToast(mContext, error_message, Toast.LENGTH_SHORT);
				showRefreshLayout(isRefresh, false);
			}
		});
	}
	
	/**
	 * 显示刷新结果
	 * @param isRefresh 是否是下拉刷新
	 * @param isSuccess 成功、失败
	 */
	private void showRefreshLayout(boolean isRefresh, boolean isSuccess) {
		// The success and failure texts come from the workorder list string resources.
		String success = mContext.getString(ResourcesUtil.getString("cymg_cts_workorder_list_str_loading_success"));
		String failed = mContext.getString(ResourcesUtil.getString("cymg_cts_workorder_list_str_loading_failed"));
		if (isRefresh) {
			if (isSuccess) {
				// All three labels get the same text so the header shows the result whatever pull
				// state it is in. The spinner is hidden and the text shown in its place.
				refreshLayout.setPullLabel(success);
				refreshLayout.setRefreshingLabel(success);
				refreshLayout.setReleaseLabel(success);
				refreshLayout.setTextDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_img_loading_s")));
			} else {
				refreshLayout.setPullLabel(failed);
				refreshLayout.setRefreshingLabel(failed);
				refreshLayout.setReleaseLabel(failed);
				refreshLayout.setTextDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_img_loading_f")));
			}
			refreshLayout.setTextVisibility(true);
			refreshLayout.setLoadingVisibility(false);
			
			// After 800 ms on the main thread the refresh is completed and the label hidden again,
			// so the result stays visible for that long before the header closes.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
					refreshLayout.setTextVisibility(false);
				}
			}, 800);
		} else {
			// The footer branch mirrors the header branch for pull-up loads.
			if (isSuccess) {
				loadingLayout.setPullLabel(success);
				loadingLayout.setRefreshingLabel(success);
				loadingLayout.setReleaseLabel(success);
				loadingLayout.setTextDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_img_loading_s")));
			} else {
				loadingLayout.setPullLabel(failed);
				loadingLayout.setRefreshingLabel(failed);
				loadingLayout.setReleaseLabel(failed);
				loadingLayout.setTextDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_img_loading_f")));
			}
			loadingLayout.setTextVisibility(true);
			loadingLayout.setLoadingVisibility(false);
			
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
					loadingLayout.setTextVisibility(false);
				}
			}, 800);
		}
	}
	
	/**
	 * back() leaves the page, and result() receives the arguments bundle with "payorder_result"
	 * added.
	 */
	public interface CYMGCtsPayOrderListFragmentListener {
		
		public void back();
		
		public void close();
		
		public void result(Bundle bundle);
	}
	
	public interface CYMGCtsPayOrderListFragmentListener2 {
		
		public void result(Bundle bundle);
	}
}
