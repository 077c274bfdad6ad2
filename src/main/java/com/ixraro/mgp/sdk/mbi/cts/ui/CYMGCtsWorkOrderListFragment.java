/*
 * Shows the player's work orders in a pull-to-refresh list that can be filtered by status and
 * loaded page by page. onCreateView sets up the title bar, finds the views, starts the first load
 * and attaches listeners, in that order, because initData needs the list view from initView and
 * initEvent needs the buttons. Every load goes through getWordOrderList, which keeps the page
 * counter mPage, sends account values taken from the fragment arguments, and on success replaces
 * or extends the shared mList that the adapter displays. Back and item clicks are passed to the
 * host activity, which must implement CYMGCtsWorkOrderListFragmentListener.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.cts.entity.AppInfo;
import com.ixraro.mgp.sdk.mbi.cts.entity.WorkOrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.cts.library.ILoadingLayout;
import com.ixraro.mgp.sdk.mbi.cts.library.PullToRefreshBase;
import com.ixraro.mgp.sdk.mbi.cts.library.PullToRefreshListView;
import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.util.SystemUtils;
import com.ixraro.mgp.sdk.mbi.cts.widget.MyToast;
import com.ixraro.mgp.sdk.mbi.cts.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单会话记录列表界面
 */
public class CYMGCtsWorkOrderListFragment extends BaseFragment {

	/**
	 * View ids are resolved by name once, when the class is loaded, and are later compared with
	 * the clicked view's id in initEvent.
	 */
	private static final int mTitle_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_title");
	private static final int mBackImgBtn_ID = ResourcesUtil
			.getId("cymg_cts_title_imagebutton_back");
	private static final int mTitleBtn_ID = ResourcesUtil
			.getId("cymg_cts_title_button_title");
	private static final int mAngleImgv_ID = ResourcesUtil
			.getId("cymg_cts_title_imageview_angle");
	private static final int mCloseImgBtn_ID = ResourcesUtil
			.getId("cymg_cts_title_imagebutton_close");

	private static final int mListView_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_listview");
	private static final int mNullPageTv_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_textview_null");

	private static final int mLinearLayout_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_linearlayout");
	private static final int mAllBtn_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_button_all");
	private static final int mYetBtn_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_button_yet");
	private static final int mNotBtn_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_button_not");
	private static final int mOverBtn_ID = ResourcesUtil
			.getId("cymg_cts_workorder_list_button_over");

	// 全部
	private static final int STATE_ALL = 0;
	// 未回复
	private static final int STATE_NOT = 1;
	// 已回复
	private static final int STATE_YET = 2;
	// 已归档
	private static final int STATE_OVER = 3;

	private Context mContext;

	private WaitingDialog mWaitingDialog;

	private View mTitle;
	private ImageButton mBackImgBtn;
	private ImageButton mCloseImgBtn;
	private Button mTitleBtn;
	private ImageView mAngleImgv;

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private CYMGCtsWorkOrderListAdapter mAdapter;
	private TextView mNullPageTv;
	private List<WorkOrderInfo> mList;

	private ILoadingLayout refreshLayout;
	private ILoadingLayout loadingLayout;

	private LinearLayout mLinearLayout;
	private Button mAllBtn;
	private Button mYetBtn;
	private Button mNotBtn;
	private Button mOverBtn;

	/**
	 * Tells the title button whether to open or close the filter panel; hidePop and showPop keep
	 * it in step with the panel's visibility.
	 */
	private boolean isShowLinearLayout = false;

	/**
	 * Pull-down and filter changes reset it to 1, and pull-up advances it before the request is
	 * sent.
	 */
	private int mPage = 1;// 当前页
	private int mCurrentState = 0;// 0:全部 2:已回复 1:未回复3:已归档

	/**
	 * The fragment's arguments, read for the account fields and also reused as the bundle handed
	 * on when an order is opened.
	 */
	private Bundle mBundle;
	private AppInfo mAppInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context and is later cast to
		// CYMGCtsWorkOrderListFragmentListener, so it must implement that interface.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				ResourcesUtil.getLayout("cymg_cts_workorder_list"), container,
				false);

		// Order matters: initData sets the adapter on mListView, which initView creates, and
		// initEvent attaches listeners to views found in the two calls before it.
		initTitle(rootView);
		initView(rootView);
		initData();
		initEvent();
		return rootView;
	}

	private void initTitle(View rootView) {
		mTitle = rootView.findViewById(mTitle_ID);
		mBackImgBtn = (ImageButton) mTitle.findViewById(mBackImgBtn_ID);
		mTitleBtn = (Button) mTitle.findViewById(mTitleBtn_ID);
		mAngleImgv = (ImageView) mTitle.findViewById(mAngleImgv_ID);
		mCloseImgBtn = (ImageButton) mTitle.findViewById(mCloseImgBtn_ID);

		mTitleBtn.setText(mContext
				.getString(ResourcesUtil
						.getString("cymg_cts_workorder_list_str_title")));
		mAngleImgv.setVisibility(View.VISIBLE);
		mCloseImgBtn.setVisibility(View.GONE);
	}

	@Override
	protected void initView(View rootView) {
		initPullRefreshListView(rootView);
		mNullPageTv = (TextView) rootView.findViewById(mNullPageTv_ID);
		mLinearLayout = (LinearLayout) rootView.findViewById(mLinearLayout_ID);
		mAllBtn = (Button) rootView.findViewById(mAllBtn_ID);
		mYetBtn = (Button) rootView.findViewById(mYetBtn_ID);
		mNotBtn = (Button) rootView.findViewById(mNotBtn_ID);
		mOverBtn = (Button) rootView.findViewById(mOverBtn_ID);

		mWaitingDialog = new WaitingDialog(mContext);
	}

	private void initPullRefreshListView(View rootView) {
		mPullRefreshListView = ((PullToRefreshListView) rootView
				.findViewById(mListView_ID));
		// BOTH lets pull-down reload page 1 and pull-up fetch the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// refreshLayout serves pull-down and loadingLayout pull-up, as showRefreshLayout uses
		// them; both keep their text hidden until a result is written into them.
		refreshLayout = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		refreshLayout.setTextVisibility(false);

		loadingLayout = mPullRefreshListView
				.getLoadingLayoutProxy(false, true);
		loadingLayout.setTextVisibility(false);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads the current filter from page 1 without the waiting
						// dialog.
						getWordOrderList(mCurrentState, true, false, false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the page after mPage under the current filter, again
						// without the dialog.
						getWordOrderList(mCurrentState, false, true, false);
					}
				});
		mListView = mPullRefreshListView.getRefreshableView();
	}

	@Override
	protected void initData() {
		mBundle = getArguments();

		// If the package lookup fails, the error is only logged and setup continues;
		// getWordOrderList later reads the app name from mAppInfo.
		try {
			mAppInfo = SystemUtils.getAppInfo(mContext);
		} catch (PackageManager.NameNotFoundException e) {
			CYLog.e(e);
		}

		// The adapter shares this list instance, so the request callbacks update the rows by
		// changing mList and calling notifyDataSetChanged.
		mList = new ArrayList<WorkOrderInfo>();
		mAdapter = new CYMGCtsWorkOrderListAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);

		mCurrentState = STATE_ALL;
		// The first load shows the waiting dialog, and an empty first page shows the empty-page
		// text instead of the list.
		getWordOrderList(mCurrentState, false, false, true);
	}

	@Override
	protected void initEvent() {

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is treated as one higher than the index in mList, so the
				// first order is taken from position 1.
				WorkOrderInfo info = mList.get(position - 1);

				// 存储：issue_id,process_status,evaluate_status
				mBundle.putString("issue_id", info.getIssue_id());
				mBundle.putString("process_status", info.getProcess_status());
				// 添加evaluate_status
				mBundle.putString("evaluate_status", info.getEvaluate_status());

				((CYMGCtsWorkOrderListFragmentListener) mContext)
						.intoSessionList(mBundle);
			}
		};
		mListView.setOnItemClickListener(onItemClickListener);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each branch handles one clicked id and returns at once; a click on any other
				// view does nothing.
				if (v.getId() == mBackImgBtn_ID) {
					((CYMGCtsWorkOrderListFragmentListener) mContext).back();
					return;
				}

				if (v.getId() == mTitleBtn_ID) {
					if (isShowLinearLayout) {
						hidePop();
					} else {
						showPop();
					}
					return;
				}

				// Each filter button closes the panel, shows the chosen filter in the title,
				// stores the state and reloads page 1 with the dialog; for example the not-replied
				// button sends state 1.
				if (v.getId() == mAllBtn_ID) {
					hidePop();
					mTitleBtn
							.setText(mContext
									.getString(ResourcesUtil
											.getString("cymg_cts_workorder_list_str_button_all")));
					mCurrentState = STATE_ALL;
					getWordOrderList(mCurrentState, false, false, true);
					return;
				}

				if (v.getId() == mYetBtn_ID) {
					hidePop();
					mTitleBtn
							.setText(mContext
									.getString(ResourcesUtil
											.getString("cymg_cts_workorder_list_str_button_yet")));
					mCurrentState = STATE_YET;
					getWordOrderList(mCurrentState, false, false, true);
					return;
				}

				if (v.getId() == mNotBtn_ID) {
					hidePop();
					mTitleBtn
							.setText(mContext
									.getString(ResourcesUtil
											.getString("cymg_cts_workorder_list_str_button_not")));
					mCurrentState = STATE_NOT;
					getWordOrderList(mCurrentState, false, false, true);
					return;
				}

				if (v.getId() == mOverBtn_ID) {
					hidePop();
					mTitleBtn
							.setText(mContext
									.getString(ResourcesUtil
											.getString("cymg_cts_workorder_list_str_button_over")));
					mCurrentState = STATE_OVER;
					getWordOrderList(mCurrentState, false, false, true);
					return;
				}
			}
		};

		mBackImgBtn.setOnClickListener(onClickListener);
		mTitleBtn.setOnClickListener(onClickListener);

		mAllBtn.setOnClickListener(onClickListener);
		mYetBtn.setOnClickListener(onClickListener);
		mNotBtn.setOnClickListener(onClickListener);
		mOverBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Closing turns the arrow down and clears the flag; showPop does the reverse with the up
	 * arrow.
	 */
	private void hidePop() {
		mAngleImgv
				.setImageResource(ResourcesUtil
						.getDrawable("cymg_cts_img_title_down_angle"));

		mLinearLayout.setVisibility(View.GONE);
		isShowLinearLayout = false;
	}

	private void showPop() {
		mAngleImgv
				.setImageResource(ResourcesUtil
						.getDrawable("cymg_cts_img_title_up_angle"));
		mLinearLayout.setVisibility(View.VISIBLE);
		isShowLinearLayout = true;
	}

	/**
	 * 获取会话记录列表
	 */
	private void getWordOrderList(final int mCurrentState, final boolean isRefresh,
			final boolean isLoad, final boolean isShowDialog) {
		// mPage is set before the request, so a pull-up from page 2 sends 3 and any other call
		// sends 1. isRefresh picks which pull layout shows the result, isLoad selects paging and
		// isShowDialog the waiting dialog; the status parameter hides the field of the same name,
		// and the request sends the value passed in.
		if (isLoad) {
			mPage++;
		} else {
			mPage = 1;
		}

		// 获取账号信息
		String gameId = mBundle.getString("game_id");
		// Bundle.getString returns null for a missing key, and that null goes into the request
		// unchanged.
		String playerId = mBundle.getString("player_id");

		String uin = mBundle.getString("uin");
		String cn = mBundle.getString("cn");
		String gameName = mAppInfo.getAppName();

		CYMGHttpRequest.ctsGetWorkOrderList(mContext, gameId, playerId, mPage,
				mCurrentState, uin, cn, gameName,
				new CYMGHttpRequest.OnRequestListener<List<WorkOrderInfo>>() {

					@Override
					public void onStart() {
						// The dialog appears only for calls that asked for it; if it times out it
						// shows the request-failure toast.
						if (isShowDialog) {
							mWaitingDialog
									.show(mContext
											.getString(ResourcesUtil
													.getString("cymg_cts_common_str_loading")),
											new WaitingDialog.DismissListener() {

												@Override
												public void onTimeOutDismiss() {
													MyToast.showToast(
															mContext,
															mContext.getString(ResourcesUtil
																	.getString("cymg_cts_common_str_request_failure")),
															Toast.LENGTH_SHORT);
												}
											});
						}
					}

					@Override
					public void onSuccess(int code, List<WorkOrderInfo> result) {
						if (isShowDialog) {
							mWaitingDialog.dismiss();
						}

						// The pull layout is finished before the page checks, so it still
						// completes when an empty result returns early below.
						showRefreshLayout(isRefresh, true);

						// On page 1 an empty result swaps the list for the empty-page text and
						// leaves mList and the adapter untouched, while a non-empty one replaces
						// the list contents; on later pages an empty result only shows the no-more
						// toast and rows are otherwise appended.
						if (mPage == 1) {
							if (result.isEmpty()) {
								mPullRefreshListView.setVisibility(View.GONE);
								mNullPageTv.setVisibility(View.VISIBLE);
								return;
							}

							mList.clear();
							mList.addAll(result);
						} else {
							if (result.isEmpty()) {
								MyToast.showToast(
										mContext,
										mContext.getString(ResourcesUtil
												.getString("cymg_cts_common_str_not_more")),
										Toast.LENGTH_SHORT);
								return;
							}

							mList.addAll(result);
						}

						// Reached only after rows were added, so the list comes back into view if
						// an earlier empty first page had hidden it.
						mNullPageTv.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed(int code, String errorMessage) {
						if (isShowDialog) {
							mWaitingDialog.dismiss();
						}

						// The server's message is shown as is; mPage is rolled back after a
						// failed load.
						if (isLoad) {
							mPage--;
						}
						MyToast.showToast(mContext, errorMessage,
								Toast.LENGTH_SHORT);

						// Ends the pull layout with the failure text and icon.
						showRefreshLayout(isRefresh, false);
					}
				});
	}

	/**
	 * Writes the success or failure text and icon into the header when isRefresh is true and into
	 * the footer otherwise, so dialog-driven loads, which pass false, also write into the footer.
	 * The text is shown with the spinner hidden, then onRefreshComplete runs on the main thread
	 * after a delay.
	 */
	private void showRefreshLayout(boolean isRefresh, boolean isSuccess) {
		final String success_str = mContext
				.getString(ResourcesUtil
						.getString("cymg_cts_workorder_list_str_loading_success"));
		final String failed_str = mContext
				.getString(ResourcesUtil
						.getString("cymg_cts_workorder_list_str_loading_failed"));

		if (isRefresh) {
			// 刷新
			if (isSuccess) {
				refreshLayout.setPullLabel(success_str);
				refreshLayout.setRefreshingLabel(success_str);
				refreshLayout.setReleaseLabel(success_str);

				refreshLayout
						.setTextDrawable(mContext
								.getResources()
								.getDrawable(
										ResourcesUtil
												.getDrawable("cymg_cts_img_loading_s")));
			} else {
				refreshLayout.setPullLabel(failed_str);
				refreshLayout.setRefreshingLabel(failed_str);
				refreshLayout.setReleaseLabel(failed_str);

				refreshLayout
						.setTextDrawable(mContext
								.getResources()
								.getDrawable(
										ResourcesUtil
												.getDrawable("cymg_cts_img_loading_f")));
			}

			refreshLayout.setTextVisibility(true);
			refreshLayout.setLoadingVisibility(false);

			// The 800 ms delay keeps the result text visible before onRefreshComplete closes the
			// header and the text is hidden again.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullRefreshListView.onRefreshComplete();
					refreshLayout.setTextVisibility(false);
				}
			}, 800);
		} else {
			// 加载
			if (isSuccess) {
				loadingLayout.setPullLabel(success_str);
				loadingLayout.setRefreshingLabel(success_str);
				loadingLayout.setReleaseLabel(success_str);

				loadingLayout
						.setTextDrawable(mContext
								.getResources()
								.getDrawable(
										ResourcesUtil
												.getDrawable("cymg_cts_img_loading_s")));
			} else {
				loadingLayout.setPullLabel(failed_str);
				loadingLayout.setRefreshingLabel(failed_str);
				loadingLayout.setReleaseLabel(failed_str);

				loadingLayout
						.setTextDrawable(mContext
								.getResources()
								.getDrawable(
										ResourcesUtil
												.getDrawable("cymg_cts_img_loading_f")));
			}

			loadingLayout.setTextVisibility(true);
			loadingLayout.setLoadingVisibility(false);

			// Same delay for the footer: the result stays visible for 800 ms before the pull-up
			// finishes.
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
	 * 工单列表界面的回调接口
	 */
	public interface CYMGCtsWorkOrderListFragmentListener {

		/**
		 * 点击返回按钮
		 */
		public void back();

		/**
		 * 点击关闭按钮
		 */
		public void close();

		/**
		 * 进入指定 的 工单会话列表
		 */
		public void intoSessionList(Bundle bundle);
	}
}
