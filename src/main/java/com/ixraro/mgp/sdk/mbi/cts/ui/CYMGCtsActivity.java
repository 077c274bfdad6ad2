/*
 * Hosts the customer-service screens in one container, starting at the homepage fragment with the
 * launching intent's extras as its arguments. Each screen fragment calls back through its listener
 * interface, and changeFragment swaps in a fresh fragment while pushing a back-stack entry named
 * by its tag. Back navigation pops that stack and finishes the activity when one entry remains,
 * except that the IM screen may take over the back key. Gallery and camera results are decoded and
 * scaled, then handed to the feedback fragment on the main thread.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseActivity;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.ui.listener.CYMGCtsActivityBackPressedListener;
import com.ixraro.mgp.sdk.mbi.cts.ui.listener.CYMGCtsActivityBitmapListener;
import com.ixraro.mgp.sdk.mbi.cts.util.PictureUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

import java.io.FileNotFoundException;

public class CYMGCtsActivity extends BaseActivity implements CYMGCtsHomepageFragment.CYMGCtsHomepageFragmentListener,
		CYMGCtsFeedbackFragment.CYMGCtsFeedbackFragmentListener, CYMGCtsSuccessFragment.CYMGCtsSuccessFragmentListener,
		CYMGCtsIMFragment.CYMGCtsIMFragmentListener, CYMGCtsWorkOrderListFragment.CYMGCtsWorkOrderListFragmentListener,
		CYMGCtsSessionListFragment.CYMGCtsSessionListFragmentListener,
		CYMGCtsPayOrderListFragment.CYMGCtsPayOrderListFragmentListener {

	private static final String TAG_HOMEPAGE = "CYMGCtsHomepageFragment";
	private static final String TAG_FEEDBACK = "CYMGCtsFeedbackFragment";
	private static final String TAG_SUCCESS = "CYMGCtsSuccessFragment";
	private static final String TAG_IM = "CYMGCtsIMFragment";
	private static final String TAG_WORKORDERLIST = "CYMGCtsWorkOrderListFragment";
	private static final String TAG_SESSIONLIST = "CYMGCtsSessionListFragment";
	private static final String TAG_PAYORDERLIST = "CYMGCtsPayOrderListFragment";

	/**
	 * The launching intent's extras. getExtras returns null when the intent carries none, and that
	 * null is passed on as the homepage arguments.
	 */
	private Bundle mBundle;
	private FragmentManager mFragmentManager;

	/**
	 * Each field holds the latest instance changeFragment created for its tag. Opening the same
	 * screen again overwrites the field, while the earlier instance can still sit on the back
	 * stack.
	 */
	private BaseFragment mCYMGCtsHomepageFragment = null;
	private BaseFragment mCYMGCtsFeedbackFragment = null;
	private BaseFragment mCYMGCtsSuccessFragment = null;
	private BaseFragment mCYMGCtsIMFragment = null;
	private BaseFragment mCYMGCtsWorkOrderListFragment = null;
	private BaseFragment mCYMGCtsSessionListFragment = null;
	private BaseFragment mCYMGCtsPayOrderListFragment = null;

	/**
	 * Counter that builds keys for camera thumbnails that arrive without a Uri, giving "url1",
	 * "url2" and so on.
	 */
	private int mCounnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourcesUtil.getLayout("cymg_cts_root"));
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		mBundle = this.getIntent().getExtras();
		mFragmentManager = getSupportFragmentManager();
		changeFragment(TAG_HOMEPAGE, mBundle);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled pick or capture does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CYMGCtsFeedbackFragment.PHOTO_IMAGE_CODE:
				// A result without a Uri is skipped, since openInputStream on the worker thread
				// cannot handle a null Uri and only FileNotFoundException is caught there.
				if (data == null || data.getData() == null) {
					break;
				}
				// getBitmapStart is sent before the decode begins, and getBitmapEnd follows later
				// from the worker thread's post to the main looper.
				if (mCYMGCtsFeedbackFragment instanceof CYMGCtsActivityBitmapListener) {
					((CYMGCtsActivityBitmapListener) mCYMGCtsFeedbackFragment).getBitmapStart();
				}
				decodeBitmap(data.getData());
				break;
			// A camera result with a Uri is decoded like a gallery pick. Otherwise the thumbnail
			// in the "data" extra is scaled here on the calling thread.
			case CYMGCtsFeedbackFragment.CAMERA_IMAGE_CODE:
				if (mCYMGCtsFeedbackFragment instanceof CYMGCtsActivityBitmapListener) {
					((CYMGCtsActivityBitmapListener) mCYMGCtsFeedbackFragment).getBitmapStart();
				}
				Uri uri = data.getData();
				if (uri != null) {
					decodeBitmap(uri);
				} else {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						final Bitmap bitmap = (Bitmap) bundle.get("data");
						if (bitmap != null) {
							final Bitmap smallBitmap = PictureUtils.imageZoom(bitmap, 300);

							if (mCYMGCtsFeedbackFragment instanceof CYMGCtsActivityBitmapListener) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										// Incremented inside the posted runnable on the main
										// thread, so successive thumbnails get distinct keys; the
										// first is "url1".
										mCounnt += 1;
										((CYMGCtsActivityBitmapListener) mCYMGCtsFeedbackFragment)
												.getBitmapEnd("url" + mCounnt, smallBitmap);
									}
								});
							}

							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.isRecycled();
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opening and decoding the stream can block, so the work runs on a new thread. The image is
	 * sampled within 1280 by 960, passed to imageZoom with 300, and posted to the main looper
	 * keyed by the Uri string, because fragment views may only be touched there. A
	 * FileNotFoundException is logged, and the fragment then gets no getBitmapEnd.
	 */
	private void decodeBitmap(final Uri originalUri) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = PictureUtils.decodeSampledBitmapFromStream(
							getContentResolver().openInputStream(originalUri), 1280, 960);
					if (bitmap != null) {
						final Bitmap smallBitmap = PictureUtils.imageZoom(bitmap, 300);

						if (mCYMGCtsFeedbackFragment instanceof CYMGCtsActivityBitmapListener) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									((CYMGCtsActivityBitmapListener) mCYMGCtsFeedbackFragment).getBitmapEnd(
											originalUri.toString(), smallBitmap);
								}
							});
						}

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.isRecycled();
						}
					}
				} catch (FileNotFoundException e) {
					CYLog.e(e);
				}
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		int count = mFragmentManager.getBackStackEntryCount();
		// The top entry's name is the tag given to addToBackStack. TAG_IM equals
		// CYMGCtsIMFragment's simple name, so this match means the IM screen is on top.
		String tag = mFragmentManager.getBackStackEntryAt(count - 1).getName();
		if (CYMGCtsIMFragment.class.getSimpleName().equals(tag)) {
			// When the IM fragment handles back itself, the activity neither pops nor finishes.
			if (mCYMGCtsIMFragment instanceof CYMGCtsActivityBackPressedListener) {
				((CYMGCtsActivityBackPressedListener) mCYMGCtsIMFragment).backPressed();
				return;
			}
		}
		goBack();
	}

	private void goBack() {
		// One entry means only the first screen pushed by initData remains. Popping it would leave
		// the container empty, so the activity finishes instead.
		if (mFragmentManager.getBackStackEntryCount() == 1) {
			finish();
		} else {
			mFragmentManager.popBackStack();
		}
	}

	/**
	 * Always creates a new fragment instance for the tag and replaces the container content. It
	 * records the transaction under the same tag, which onBackPressed later reads back.
	 */
	private void changeFragment(String tag, Bundle bundle) {
		FragmentTransaction tran = mFragmentManager.beginTransaction();
		if (tag.equals(TAG_HOMEPAGE)) {
			mCYMGCtsHomepageFragment = new CYMGCtsHomepageFragment();
			mCYMGCtsHomepageFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsHomepageFragment, tag);
		} else if (tag.equals(TAG_FEEDBACK)) {
			mCYMGCtsFeedbackFragment = new CYMGCtsFeedbackFragment();
			mCYMGCtsFeedbackFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsFeedbackFragment, tag);
		} else if (tag.equals(TAG_SUCCESS)) {
			mCYMGCtsSuccessFragment = new CYMGCtsSuccessFragment();
			mCYMGCtsSuccessFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsSuccessFragment, tag);
		} else if (tag.equals(TAG_IM)) {
			mCYMGCtsIMFragment = new CYMGCtsIMFragment();
			mCYMGCtsIMFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsIMFragment, tag);
		} else if (tag.equals(TAG_WORKORDERLIST)) {
			mCYMGCtsWorkOrderListFragment = new CYMGCtsWorkOrderListFragment();
			mCYMGCtsWorkOrderListFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsWorkOrderListFragment, tag);
		} else if (tag.equals(TAG_SESSIONLIST)) {
			mCYMGCtsSessionListFragment = new CYMGCtsSessionListFragment();
			mCYMGCtsSessionListFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsSessionListFragment, tag);
		} else if (tag.equals(TAG_PAYORDERLIST)) {
			mCYMGCtsPayOrderListFragment = new CYMGCtsPayOrderListFragment();
			mCYMGCtsPayOrderListFragment.setArguments(bundle);
			tran.replace(ResourcesUtil.getId("cymg_cts_root_framelayout"), mCYMGCtsPayOrderListFragment, tag);
		}
		tran.addToBackStack(tag);
		// commitAllowingStateLoss lets the switch proceed even after the activity has saved its
		// state. The cost is that the change can be lost if the activity is later restored.
		tran.commitAllowingStateLoss();
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void back() {
		goBack();
	}

	@Override
	public void intoSuccess(Bundle bundle) {
		changeFragment(TAG_SUCCESS, bundle);
	}

	@Override
	public void intoFeedBack(Bundle bundle) {
		changeFragment(TAG_FEEDBACK, bundle);
	}

	@Override
	public void intoIM(Bundle bundle) {
		changeFragment(TAG_IM, bundle);
	}

	@Override
	public void intoWorkOrderList(Bundle bundle) {
		changeFragment(TAG_WORKORDERLIST, bundle);
	}

	@Override
	public void intoSessionList(Bundle bundle) {
		changeFragment(TAG_SESSIONLIST, bundle);
	}

	@Override
	public void intoPayOrderList(Bundle bundle) {
		changeFragment(TAG_PAYORDERLIST, bundle);
	}

	/**
	 * Forwards a pay-order-list result to the feedback fragment when that fragment implements
	 * CYMGCtsPayOrderListFragmentListener2. Otherwise the result is dropped.
	 */
	@Override
	public void result(Bundle bundle) {
		if (mCYMGCtsFeedbackFragment instanceof CYMGCtsPayOrderListFragment.CYMGCtsPayOrderListFragmentListener2) {
			((CYMGCtsPayOrderListFragment.CYMGCtsPayOrderListFragmentListener2) mCYMGCtsFeedbackFragment).result(bundle);
		}
	}
}
