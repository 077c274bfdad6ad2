/*
 * Builds the floating-ball popup menu. initView inflates the menu layout, wires nine buttons to
 * handlers, reveals the buttons that the FloatWindow configuration enables, and measures the
 * menu's natural width into viewWidth. Four buttons forward directly to FloatWindowHandleAble, and
 * three only show a short not-yet-available toast. The postbar and hide buttons first report
 * onTouchEventMenu(-1, -1), then ask for confirmation in a CustomDialog before opening the browser
 * or requesting that the ball be hidden. Touches on this view that fall outside the menu's bounds
 * report that same onTouchEventMenu(-1, -1) call.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowTouchEvent;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.CustomDialog;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.net.URLDecoder;

/**
 * Nothing here is usable until initView has run: the layout, button and line fields and viewWidth
 * are all assigned there, so both getters return null before that call.
 */
public class FloatWindowMenuView extends LinearLayout {

	private LinearLayout mFWMLayout;

	private View mFloatWindowMenu;

	private LinearLayout mButton1;

	private LinearLayout mButton2;

	private LinearLayout mButton3;

	private LinearLayout mButton4;

	private LinearLayout mButton5;

	private LinearLayout mButton6;

	private LinearLayout mButton7;

	private LinearLayout mButton8;

	private LinearLayout mButton9;

	private View mLine1;

	private View mLine2;

	private View mLine3;

	private View mLine4;

	private View mLine5;

	private View mLine6;

	private View mLine7;

	private View mLine8;

	/**
	 * Natural width in pixels of the menu layout, measured with no constraints at the end of
	 * initView; it stays 0 until then.
	 */
	public int viewWidth;

	private Activity activity;

	/**
	 * Shared by the outside-touch handler and by both confirmation flows, which report to it
	 * before their dialogs appear.
	 */
	private FloatWindowTouchEvent mFloatWindowTouchEvent;

	private final String url = "https://tieba.baidu.com/f?ie=utf-8&kw=%E5%88%80%E5%89%91%E6%96%97%E7%A5%9E%E4%BC%A0&fr=search";

	public FloatWindowMenuView(Context context, FloatWindowTouchEvent mFloatWindowTouchEvent) {
		super(context);
		// The cast throws ClassCastException unless the context is an Activity; the activity is
		// needed for toasts, dialogs and starting the browser intent.
		this.activity = (Activity) context;
		this.mFloatWindowTouchEvent = mFloatWindowTouchEvent;
	}

	/**
	 * The toasts below pass the literal 0, which equals Toast.LENGTH_SHORT, and the suppression
	 * keeps lint from flagging that raw value.
	 */
	@SuppressLint("WrongConstant")
	public void initView(final FloatWindow result, final FloatWindowHandleAble floatWindowHandleAble) {
		// Inflated with no parent, so the menu is not attached to this view; callers reach it
		// through getFloatWindowMenu.
		mFloatWindowMenu = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_float_window_menu"), null);

		mFWMLayout = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_LinearLayout"));
		// Returning false leaves each touch unconsumed by this listener, so normal dispatch to the
		// layout and its buttons goes on.
		mFWMLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// A missing id would give null here, and the setOnClickListener calls below would then
		// throw.
		mButton1 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button1"));
		mButton2 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button2"));
		mButton3 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button3"));
		mButton4 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button4"));
		mButton5 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button5"));
		mButton6 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button6"));
		mButton7 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button7"));
		mButton8 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button8"));
		mButton9 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button9"));

		// Separators are revealed together with their buttons in setMenuButton; mLine8 pairs with
		// mButton9, and mButton8 has no line.
		mLine1 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line1"));
		mLine2 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line2"));
		mLine3 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line3"));
		mLine4 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line4"));
		mLine5 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line5"));
		mLine6 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line6"));
		mLine7 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line7"));
		mLine8 = (View) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line8"));

		mButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				floatWindowHandleAble.onFloatOpenUserCenter();
			}
		});

		mButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				floatWindowHandleAble.onFloatOpenServiceCenter();
			}
		});

		mButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				floatWindowHandleAble.onFloatOpenBBS();
			}
		});

		mButton4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The capture, gift and game-share buttons only show a short message that the
				// feature is not yet available.
				Toast.makeText(activity, "截屏功能暂未开放", 0).show();
			}
		});

		mButton5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "礼包功能暂未开放", 0).show();
			}
		});

		mButton6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(activity, "游戏圈功能暂未开放", 0).show();
			}
		});

		mButton7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// result is captured from initView, so the postbar URL used is the one from the
				// configuration passed at that time.
				doBaiduPostBar(result);
			}
		});

		mButton8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doFloatWindowHide();
			}
		});

		mButton9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				floatWindowHandleAble.onFloatOpenMyVoucher();
			}
		});

		// Visibility is settled before measuring, so the measurement reflects the final set of
		// shown buttons.
		setMenuButton(result);

		invalidate();

		// A size-0 UNSPECIFIED spec lets the layout take its natural size before it is ever laid
		// out, and getMeasuredWidth is valid right after measure.
		mFWMLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		this.viewWidth = mFWMLayout.getMeasuredWidth();
	}

	/**
	 * Does nothing when activity is null. Either dialog button dismisses it, but only confirming
	 * goes on to doJumpBrowser.
	 */
	private void doBaiduPostBar(final FloatWindow result) {
		if(activity != null) {
			mFloatWindowTouchEvent.onTouchEventMenu(-1, -1);
			final CustomDialog customDialog = new CustomDialog(activity);
			customDialog.setTitle("提示");
			customDialog.setMessage("是否前往贴吧？");
			customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
				public void onYesClick() {
					customDialog.dismiss();
					doJumpBrowser(result);
				}
			});
			customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
				public void onNoClick() {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
	}

	/**
	 * Needs a non-null configuration and postbar URL. The stored value is percent-decoded as UTF-8
	 * before parsing, so for example %2F becomes a slash.
	 */
	private void doJumpBrowser(FloatWindow result){
		if(activity != null && result != null && result.getPostbarurl() != null) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(URLDecoder.decode(result.getPostbarurl(), "UTF-8")));
				// Checking for a handler first means a device with no browser gets a toast instead
				// of ActivityNotFoundException.
				if(intent.resolveActivity(activity.getPackageManager()) != null) {
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity, ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Malformed percent escapes make decode throw IllegalArgumentException; that
				// error, and any failure to start the activity, is only logged.
				CYLog.e(e);
			}
		}
	}

	/**
	 * Follows the same flow as doBaiduPostBar, but confirming calls onTouchEventMenuHideFloat; the
	 * message tells the user the ball returns after the game restarts.
	 */
	private void doFloatWindowHide() {
		if (activity != null) {
			mFloatWindowTouchEvent.onTouchEventMenu(-1, -1);
			final CustomDialog customDialog = new CustomDialog(activity);
			customDialog.setTitle("提示");
			customDialog.setMessage("确定要隐藏悬浮球按钮吗？重启游戏后将再次开启。");
			customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
				public void onYesClick() {
					customDialog.dismiss();
					mFloatWindowTouchEvent.onTouchEventMenuHideFloat();
				}
			});
			customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
				public void onNoClick() {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
	}

	public LinearLayout getmFWMLayout() {
		return mFWMLayout;
	}

	public View getFloatWindowMenu() {
		return mFloatWindowMenu;
	}

	/**
	 * Only ever makes views visible and never hides any, so anything left off keeps the visibility
	 * from the inflated layout; result must be non-null or the first check throws.
	 */
	private void setMenuButton(FloatWindow result) {
		if (result.isCenter()) {
			mButton1.setVisibility(LinearLayout.VISIBLE);
			mLine1.setVisibility(LinearLayout.VISIBLE);
		}

		if (result.isKefu()) {
			mButton2.setVisibility(LinearLayout.VISIBLE);
			mLine2.setVisibility(LinearLayout.VISIBLE);
		}

		if (result.isBBS()) {
			mButton3.setVisibility(LinearLayout.VISIBLE);
			mLine3.setVisibility(LinearLayout.VISIBLE);
		}

		if (result.isCapture()) {
			mButton4.setVisibility(LinearLayout.VISIBLE);
			mLine4.setVisibility(LinearLayout.VISIBLE);
		}

		if (result.isGift()) {
			mButton5.setVisibility(LinearLayout.VISIBLE);
			mLine5.setVisibility(LinearLayout.VISIBLE);
		}

		if (result.isGameshare()) {
			mButton6.setVisibility(LinearLayout.VISIBLE);
			mLine6.setVisibility(LinearLayout.VISIBLE);
		}

		// The button is shown for any non-empty URL other than the exact string "NO", so "no" or "
		// NO" would still show it.
		if(!TextUtils.isEmpty(result.getPostbarurl()) && !result.getPostbarurl().equals("NO")) {
			mButton7.setVisibility(LinearLayout.VISIBLE);
			mLine7.setVisibility(LinearLayout.VISIBLE);
		}

		if(result.isVoucher()) {
			mButton9.setVisibility(LinearLayout.VISIBLE);
			mLine8.setVisibility(LinearLayout.VISIBLE);
		}

		// The hide button is always shown, whatever the configuration says.
		mButton8.setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * Receives touches that no child consumed. Inside the menu's bounds it returns false and
	 * leaves the event unconsumed; outside them it reports onTouchEventMenu(-1, -1) and consumes
	 * the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 判断点击范围
		if (inRangeOfView(mFloatWindowMenu, event)) {
			CYLog.i("touch the View in of the menu Float View");
			return false;
		} else {
			mFloatWindowTouchEvent.onTouchEventMenu(-1, -1);
			return true;
		}

	}

	/**
	 * All edges count as inside: with the view at screen position (100, 200) and size 300x400, x
	 * from 100 to 400 and y from 200 to 600 match. The event's getX and getY are compared directly
	 * with these screen coordinates.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		return ev.getX() >= x && ev.getX() <= (x + view.getWidth()) && ev.getY() >= y && ev.getY() <= (y + view.getHeight());
	}

	/**
	 * Never intercepts, so children see touches first and onTouchEvent here only gets what they
	 * leave.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}
}
