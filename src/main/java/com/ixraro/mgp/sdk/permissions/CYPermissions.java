/*
 * Builds and runs permission requests. with creates a fresh instance, permission adds names, and
 * constantRequest sets whether to keep asking. request answers at once when nothing is denied;
 * otherwise it adds a headless RequestFragment that drives the system screens. The fragment
 * re-checks the denied list after each step. It sends the install permission to the
 * unknown-sources screen once, asks for the runtime ones, and removes itself before reporting all
 * granted, some granted, or a failure flagged as permanent. gotoDialogPermissionSettings reuses
 * the fragment to open the app details screen and report when the user returns.
 */
package com.ixraro.mgp.sdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.permissions.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：
 * CYPermissions.with(activity).permission(...).constantRequest().request(callback)
 * 申请通过加到 Activity 里的无界面 Fragment 发起，结果也由它收回。
 * REQUEST_INSTALL_PACKAGES 不是运行时权限，要到“安装未知应用”设置页里开启。
 */
public class CYPermissions {

	private static final String INSTALL = "android.permission.REQUEST_INSTALL_PACKAGES";

	/**
	 * The shared instance holds no activity, so it suits only the methods that take their own
	 * Context or Activity.
	 */
	private static CYPermissions sInstance;

	private Activity mActivity;
	private List<String> mPermissions = new ArrayList<String>();
	private boolean mConstant;

	private CYPermissions(Activity activity) {
		mActivity = activity;
	}

	public static CYPermissions with(Activity activity) {
		return new CYPermissions(activity);
	}

	public static synchronized CYPermissions getInstance() {
		if (sInstance == null) {
			sInstance = new CYPermissions(null);
		}
		return sInstance;
	}

	public CYPermissions permission(String... permissions) {
		// Names are appended, so duplicates are kept and repeated calls add to the list.
		mPermissions.addAll(Arrays.asList(permissions));
		return this;
	}

	/**
	 * 被拒绝后只要还能再弹系统框就继续申请，直到全部授予或被永久拒绝
	 */
	public CYPermissions constantRequest() {
		return constantRequest(true);
	}

	public CYPermissions constantRequest(boolean constant) {
		mConstant = constant;
		return this;
	}

	/**
	 * 全部授予回调 onPermissionResult(申请的权限, true)，部分授予回调 onPermissionResult(已授予的权限, false)，
	 * 都未授予回调 onPermissionFail(未授予的权限, 是否永久拒绝)
	 */
	public void request(OnPermissionsCallback callback) {
		// An empty permission list produces an empty denied list, so the callback gets an empty
		// list with true and no fragment is added.
		if (denied(mActivity, mPermissions).isEmpty()) {
			callback.onPermissionResult(new ArrayList<String>(mPermissions), true);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		// The fragment gets this builder's list itself, not a copy.
		fragment.mPermissions = mPermissions;
		fragment.mConstant = mConstant;
		fragment.mCallback = callback;
		fragment.start(mActivity);
	}

	public boolean isHasPermission(Context context, String... permissions) {
		return denied(context, Arrays.asList(permissions)).isEmpty();
	}

	/**
	 * 弹出前往设置的提示框：点设置打开本应用的设置页，返回后回调 onResult(true)；点取消回调 onResult(false)
	 */
	public void gotoDialogPermissionSettings(final Activity activity, String title, String msg, String okText,
			String cancelText, final OnSettingsCallback callback) {
		ResourcesUtil.init(activity);
		final CYPermissinsDialog dialog = new CYPermissinsDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setSettingsOnclickListener(okText, new CYPermissinsDialog.onSettingsOnclickListener() {
			@Override
			public void onSettingsClick() {
				dialog.dismiss();
				RequestFragment fragment = new RequestFragment();
				fragment.mSettingsCallback = callback;
				fragment.start(activity);
			}
		});
		dialog.setCancelOnclickListener(cancelText, new CYPermissinsDialog.onCancelOnclickListener() {
			@Override
			public void onCancelClick() {
				// Cancel reports false only while the dialog is still showing, so a click after
				// dismissal reports nothing.
				if (dialog.isShowing()) {
					dialog.dismiss();
					callback.onResult(false);
				}
			}
		});
		dialog.show();
	}

	private static List<String> denied(Context context, List<String> permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			boolean granted;
			// Below M, permissions are granted at install time, so each one counts as granted.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				granted = true;
			} else if (INSTALL.equals(permission)) {
				// canRequestPackageInstalls exists only from O, so on earlier versions the install
				// permission counts as granted.
				granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
						|| context.getPackageManager().canRequestPackageInstalls();
			} else {
				granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			}
			if (!granted) {
				denied.add(permission);
			}
		}
		return denied;
	}

	/**
	 * 无界面 Fragment：发起系统权限框或设置页，收回结果后移除自己
	 */
	public static class RequestFragment extends Fragment {

		private static final int REQUEST_CODE = 0x3e8;

		private List<String> mPermissions;
		private boolean mConstant;
		private OnPermissionsCallback mCallback;
		private OnSettingsCallback mSettingsCallback;
		private boolean mInstallAsked;
		private int mAskCount;

		void start(Activity activity) {
			// commitAllowingStateLoss lets the fragment be added even after the activity has saved
			// its state; the work itself starts in onCreate once the fragment is attached.
			activity.getFragmentManager().beginTransaction().add(this, null).commitAllowingStateLoss();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (mCallback == null && mSettingsCallback == null) {
				// Activity 重建后系统恢复出的空 Fragment，回调已随原进程/实例丢失
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			} else if (mSettingsCallback != null) {
				// Settings mode opens this package's details page; onActivityResult then reports
				// true, whatever the user did there.
				startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri()), REQUEST_CODE);
			} else {
				next();
			}
		}

		private Uri packageUri() {
			return Uri.parse("package:" + getActivity().getPackageName());
		}

		private void next() {
			Activity activity = getActivity();
			List<String> denied = denied(activity, mPermissions);
			// mInstallAsked limits the unknown-sources screen to one visit per fragment; when the
			// user returns, next runs again and skips this branch.
			if (denied.contains(INSTALL) && !mInstallAsked) {
				mInstallAsked = true;
				startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri()), REQUEST_CODE);
				return;
			}
			List<String> runtime = new ArrayList<String>(denied);
			runtime.remove(INSTALL);
			boolean canAsk = false;
			// forever starts true while the install permission is still denied, and any runtime
			// permission without a rationale also sets it.
			boolean forever = denied.contains(INSTALL);
			for (String permission : runtime) {
				if (activity.shouldShowRequestPermissionRationale(permission)) {
					canAsk = true;
				} else {
					forever = true;
				}
			}
			// The first pass always asks, because mAskCount is 0. Example: with A and B requested,
			// suppose the user denies only A and a rationale is now shown for it. With
			// constantRequest, A is asked again; without it, the code falls through and reports
			// [B] with false. A permission with no rationale leaves canAsk false and ends the
			// asking.
			if (!runtime.isEmpty() && (mAskCount == 0 || mConstant && canAsk)) {
				mAskCount++;
				requestPermissions(runtime.toArray(new String[runtime.size()]), REQUEST_CODE);
				return;
			}
			// The fragment is removed before the callback runs, in every outcome.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (denied.isEmpty()) {
				mCallback.onPermissionResult(new ArrayList<String>(mPermissions), true);
			} else if (denied.size() < mPermissions.size()) {
				List<String> granted = new ArrayList<String>(mPermissions);
				granted.removeAll(denied);
				mCallback.onPermissionResult(granted, false);
			} else {
				// Nothing was granted: the denied list is reported, with forever true if the
				// install permission or any permission without a rationale remains.
				mCallback.onPermissionFail(denied, forever);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// The grant results are ignored; next re-reads the real state through denied.
			next();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Settings mode ends with true after any return; permission mode runs next again,
			// which moves on to runtime permissions after the unknown-sources screen.
			if (mSettingsCallback != null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				mSettingsCallback.onResult(true);
			} else {
				next();
			}
		}
	}
}
