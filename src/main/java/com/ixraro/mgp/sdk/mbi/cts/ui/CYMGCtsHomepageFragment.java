/*
 * Shows the support homepage: a title bar with its back button hidden, plus five buttons whose
 * clicks go to the host activity through CYMGCtsHomepageFragmentListener. The host is captured in
 * onAttach and cast to that interface on each click, so the activity must implement it. Three
 * buttons put a feedback type into the arguments bundle and open the feedback screen. The others
 * open the work-order list or IM, or close the activity.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.ixraro.mgp.sdk.mbi.cts.config.Contants;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

public class CYMGCtsHomepageFragment extends BaseFragment {

	/**
	 * Resolved once at class load through ResourcesUtil. The click listener compares v.getId()
	 * against these values to pick an action.
	 */
	private static final int mTitle_ID = ResourcesUtil.getId("cymg_cts_homepage_title");
	private static final int mBackImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_back");
	private static final int mTitleBtn_ID = ResourcesUtil.getId("cymg_cts_title_button_title");
	private static final int mCloseImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_close");
	private static final int mButton1_ID = ResourcesUtil.getId("cymg_cts_homepage_button_1");
	private static final int mButton2_ID = ResourcesUtil.getId("cymg_cts_homepage_button_2");
	private static final int mButton3_ID = ResourcesUtil.getId("cymg_cts_homepage_button_3");
	private static final int mButton4_ID = ResourcesUtil.getId("cymg_cts_homepage_button_4");
	private static final int mButton5_ID = ResourcesUtil.getId("cymg_cts_homepage_button_5");

	private View mTitle;
	private ImageButton mBackImgBtn, mCloseImgBtn;
	private Button mTitleBtn, mButton1, mButton2, mButton3, mButton4, mButton5;

	private Context mContext;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Serves both for string lookup and as the listener target. It is set before onCreateView
		// runs, and initTitle depends on that.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("cymg_cts_homepage"), container, false);
		// Views must be found before initEvent attaches listeners to them.
		initTitle(view);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	private void initTitle(View view) {
		mTitle = view.findViewById(mTitle_ID);
		mBackImgBtn = (ImageButton) mTitle.findViewById(mBackImgBtn_ID);
		mTitleBtn = (Button) mTitle.findViewById(mTitleBtn_ID);
		mCloseImgBtn = (ImageButton) mTitle.findViewById(mCloseImgBtn_ID);

		// The homepage is the first screen, so only the close button is offered.
		mBackImgBtn.setVisibility(View.GONE);
		mTitleBtn.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_homepage_str_title")));
	}

	@Override
	protected void initView(View view) {
		mButton1 = (Button) view.findViewById(mButton1_ID);
		mButton2 = (Button) view.findViewById(mButton2_ID);
		mButton3 = (Button) view.findViewById(mButton3_ID);
		mButton4 = (Button) view.findViewById(mButton4_ID);
		mButton5 = (Button) view.findViewById(mButton5_ID);
	}

	@Override
	protected void initData() {
		// This is the same Bundle object the activity passed to setArguments, so changes made here
		// travel on to the next screen.
		mBundle = this.getArguments();
	}

	@Override
	protected void initEvent() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == mCloseImgBtn_ID) {
					((CYMGCtsHomepageFragmentListener) mContext).close();
				} else if (v.getId() == mButton1_ID) {
					// Writes into that shared bundle, so the value stays. A later click on button
					// 4 or 5 passes along the last chosen feedback_type as well.
					mBundle.putInt("feedback_type", Contants.FEEDBACK_TYPE_GAME);
					((CYMGCtsHomepageFragmentListener) mContext).intoFeedBack(mBundle);
				} else if (v.getId() == mButton2_ID) {
					mBundle.putInt("feedback_type", Contants.FEEDBACK_TYPE_PAY);
					((CYMGCtsHomepageFragmentListener) mContext).intoFeedBack(mBundle);
				} else if (v.getId() == mButton3_ID) {
					mBundle.putInt("feedback_type", Contants.FEEDBACK_TYPE_BUG);
					((CYMGCtsHomepageFragmentListener) mContext).intoFeedBack(mBundle);
				} else if (v.getId() == mButton4_ID) {
					((CYMGCtsHomepageFragmentListener) mContext).intoWorkOrderList(mBundle);
				} else if (v.getId() == mButton5_ID) {
					((CYMGCtsHomepageFragmentListener) mContext).intoIM(mBundle);
				}
			}
		};
		mCloseImgBtn.setOnClickListener(listener);
		mButton1.setOnClickListener(listener);
		mButton2.setOnClickListener(listener);
		mButton3.setOnClickListener(listener);
		mButton4.setOnClickListener(listener);
		mButton5.setOnClickListener(listener);
	}

	/**
	 * CYMGCtsActivity implements this interface. It maps close to finish and each into call to
	 * changeFragment with the matching tag.
	 */
	public interface CYMGCtsHomepageFragmentListener {
		public void close();

		public void intoFeedBack(Bundle bundle);

		public void intoWorkOrderList(Bundle bundle);

		public void intoIM(Bundle bundle);
	}
}
