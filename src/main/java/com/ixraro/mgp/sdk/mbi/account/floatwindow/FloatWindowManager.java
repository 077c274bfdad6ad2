/*
 * Shows a draggable floating ball and its pop-out menu as system overlay windows over an activity,
 * through one shared instance. init requests the float-window config over the network. On success
 * it inflates the ball, menu and hide-target views, wires the touch and click listeners, and reads
 * the screen and dimension sizes. show, hide, onResume, onPause and onDestroy then add or remove
 * those windows. A drag moves the ball's layout params and shows a drop target; a release over the
 * target hides the ball, and any other release snaps it to the nearer side edge with the menu
 * aligned beside it. Two countdown timers fade the ball and tuck it half off the edge after idle
 * time.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowListener;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowTouchEvent;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.Util;

@SuppressLint("NewApi")
public class FloatWindowManager implements FloatWindowTouchEvent {
	/**
	 * Set by init to the activity; used as the context for preferences, resources, dp conversion
	 * and the timers.
	 */
	private Context mActivity;
	private FrameLayout mFWBFrameLayout;
	private ImageView mFWBImageView;
	/**
	 * Finger position inside the ball image at press time, subtracted from the raw screen point so
	 * the ball keeps its grip point under the finger; set back to 0 on release.
	 */
	private float mTouchStartX = 0;
	private float mTouchStartY = 0;
	/**
	 * Last raw touch point on screen, written on every touch event and read by updateViewPosition.
	 */
	private float x = 0;
	private float y = 0;
	/**
	 * Real screen size in pixels, set in init; used for drag clamping, edge snapping and the
	 * hide-target hit test.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Idle timers, each created on first start and reused after that; the first runs after the
	 * menu opens, the second after a release, a show or an outside touch.
	 */
	private CountDownTimer mCountDownTimer;
	private CountDownTimer mCountDownTimer_two;
	
	/**
	 * Compared with millisUntilFinished: with under 5000 ms left the first timer closes an open
	 * menu, and with under 2000 ms left either timer switches the ball to its transparent image.
	 */
	private static final int DOWN_CLOSE_MENU_TIME = 5000;
	private static final int DOWN_CHANGE_BUTTON_TIME = 2000;
	private static final int DOWN_TOTAL_TIME = 10000;
	private static final int DOWN_TOTAL_TIME_TWO = 5000;
	/**
	 * Set by show and cleared by hide; onPause leaves it set, so onResume can bring the ball back.
	 */
	private boolean canShow = false;
	private boolean isShowMenu = false;//记录menu是否打开状态
	private boolean isShowFloat = false;//记录float是否打开状态
	private boolean isRight = false;//记录float是否在右边
	private boolean isInner = false;//记录float是否在收缩隐藏状态
	private boolean isShowHideView = true;//拖拽float是否显示消失提示的view
	/**
	 * Once set, by a drop on the hide target or by the menu's hide request, showFlaot adds
	 * nothing.
	 */
	private boolean isHideFloat = false;//点击功能按钮影藏悬浮球
	private LinearLayout mFloatWindowButton;
	private RelativeLayout mFloatWindowHide;	
	private ImageView mHideTipIcon;
	private TextView mHideTipText;
	private FloatWindowMenuView mFloatWindowMenuView;
	/**
	 * Window params for the ball, the menu and the hide target; init sets up the ball and target
	 * params, and showFlaot sets up the menu params.
	 */
	private WindowManager.LayoutParams mFloatWindowButtonParam = new WindowManager.LayoutParams();
	private WindowManager.LayoutParams mFloatWindowMenuParam = new WindowManager.LayoutParams();
	private WindowManager.LayoutParams mFloatWindowHideParam = new WindowManager.LayoutParams();
	private WindowManager mWindowManager;
	/**
	 * Ball size taken from one dimension resource rather than measured; used by the drag clamp,
	 * the hit test and the tuck offset.
	 */
	private int mFloatWidth; 
	private int mFloatHeight;
	private int mFloatHideBlackHeight;
	private int mFloatHideTipIcon;
	private int mFloatHideTipTmp;
	/**
	 * Menu padding added to the menu's viewWidth to estimate its width before the menu layout has
	 * been measured.
	 */
	private int mMenuAddViewWidth;
	/**
	 * Padding sizes; init replaces these defaults with 5, 20 and 55 dp converted to pixels.
	 */
	private int mMenu_5 = 5;
	private int mMeun_20 = 55;
	private int mMenu_55 = 145;
	
	private FloatWindowManager(){
		
	}

	/**
	 * Returns the single instance, which is created when SingletonHolder is first loaded.
	 */
	public static FloatWindowManager getInstance(){
		return SingletonHolder.instance;
	}
	/**
	 * Views, window manager and sizes stay null or zero until the config request succeeds; on
	 * failure only listener.onError is called and nothing is built.
	 */
	public void init(final Activity activity, final FloatWindowHandleAble handleAble, final FloatWindowListener listener){
		this.mActivity = activity;
		CyNetwork.getInstance().requestFloatWindowConfig(new CyNetwork.OnRequestListener<FloatWindow>() {
			
			@Override
			public void onSuccess(final FloatWindow window) {
				mFloatWindowButton = (LinearLayout) LayoutInflater.from(activity).inflate(
						ResourcesUtil.getLayout("mgp_sdk_2_0_float_window_button"), null);
				// When the config says not to show the ball, it is made invisible rather than left
				// out, so the window can still be added.
				if (!window.isShow()) {
					mFloatWindowButton.setVisibility(View.INVISIBLE);
				} else {
					mFloatWindowButton.setVisibility(View.VISIBLE);
				}
				// Stores the config's voucher flag under "vouchers_switch" for other code to read.
				if(window.isVoucher()) {
					SharedPreferencesUtils.putAndApply(mActivity, "vouchers_switch", true);
				} else {
					SharedPreferencesUtils.putAndApply(mActivity, "vouchers_switch", false);
				}
				// The menu view gets this manager as its FloatWindowTouchEvent, so its outside
				// touches and hide requests come back to onTouchEventMenu and
				// onTouchEventMenuHideFloat.
				mFloatWindowMenuView = new FloatWindowMenuView(activity, FloatWindowManager.this);
				mFloatWindowMenuView.initView(window, handleAble);
				// Screen size is read once here; it is not updated when the screen rotates.
				mWindowManager = (WindowManager)activity.getApplicationContext().getSystemService("window");//取得系统窗体
				mScreenWidth = SystemUtils.getRealWidth(mWindowManager);
				mScreenHeight = SystemUtils.getRealHeight(mWindowManager);
				mFWBFrameLayout = (FrameLayout) mFloatWindowButton.findViewById(ResourcesUtil.getId("cymg_float_window_button_FrameLayout"));
				mFWBImageView = (ImageView ) mFloatWindowButton.findViewById(ResourcesUtil.getId("cymg_float_window_button_ImageView"));
				// Once a drag has moved the ball, every later event in the gesture returns true,
				// including ACTION_UP, so the click listener does not toggle the menu after a
				// drag.
				mFWBImageView.setOnTouchListener(new View.OnTouchListener() {
					private boolean isMove = false;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						x = event.getRawX();
						y = event.getRawY() - 25;//25是系统状态栏的高度
						switch(event.getAction()){
							// A press stops both idle timers, which also restores the opaque
							// image, and slides a tucked ball back out.
							case MotionEvent.ACTION_DOWN:
								isMove = false;
								isShowHideView = true;
								mTouchStartX = event.getX();
								mTouchStartY = event.getY();
								canelCountDown(activity);
								canelCountDownTwo(activity);
								if (isInner) {
									amToSideOut();
								}
							break;
							case MotionEvent.ACTION_MOVE:
								// Moves only while the menu is closed and both offsets from the
								// press point are at least 5 px; e.g. a finger 10 px right and 2
								// px down does not move the ball.
								if (!isShowMenu && !(Math.abs(mTouchStartX - event.getX()) < (float)5 ||(Math.abs(mTouchStartY - event.getY()) < (float)5))) {
									updateViewPosition();
									isMove = true;
									// Past 8 px on either axis the hide target is added once per
									// gesture, and the params are shifted again by the offset for
									// the hit test.
									if ((Math.abs(mTouchStartX - event.getX())> 8 ||(Math.abs(mTouchStartY - event.getY()) > 8))) {
										if (isShowHideView) {
											isShowHideView = false;
											showFlaotHideView();
										}
										updateHideView((int)(event.getX() - mTouchStartX), (int)(event.getY() - mTouchStartY));
									}
								}
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								setActionUpEvent();
							break;
							default:
							break;
						}
						if (isMove) {
							return true;
						}
						return false;
					}
					// The hit test runs before hideFloat and removeHideView take the target away,
					// and the snap follows so the menu params match the final ball position.
					private void setActionUpEvent() {
						startCountDownTwo(mActivity);
						if (isHideView()) {
							isHideFloat = true;
							hideFloat();
						}
						removeHideView();
						updateViewToSide();
						isShowHideView = true;
						if(!isMove) {
							mTouchStartX = mTouchStartY = 0;
						} else {
							mTouchStartX = mTouchStartY = 0;
						}
					}
				});
				// Ignored while the ball is tucked; isInner only clears when the slide-out
				// animation ends, about 300 ms after the press.
				mFWBImageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view)
					{
						if (!isInner) {
							if (isShowMenu) {
								amButtonToClose();
								amMenuToClose();
							} else {
								amButtonToOpen();
								amMenuToOpen();
							}
						}
						
					}
				});
				
				// -2 is WRAP_CONTENT for the ball; -1 is MATCH_PARENT, so the hide target covers
				// the whole screen.
				initFloatWindowButton(mFloatWindowButtonParam, -2, -2);
				initFloatWindowButton(mFloatWindowHideParam, -1, -1);
				listener.onSuccess(window);
				
				mFloatWindowHide = (RelativeLayout) LayoutInflater.from(activity).inflate(
						ResourcesUtil.getLayout("mgp_sdk_2_0_float_window_hide"), null);
				mHideTipIcon = (ImageView) mFloatWindowHide.findViewById(ResourcesUtil.getId("cymg_float_hide_tip_icon"));
				mHideTipText = (TextView) mFloatWindowHide.findViewById(ResourcesUtil.getId("cymg_float_hide_tip_text"));
				
				mFloatWidth = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_window_button_FrameLayout_wh"));
				mFloatHeight = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_window_button_FrameLayout_wh"));
				mFloatHideBlackHeight  = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_hide_tip_black_height"));
				mFloatHideTipIcon = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_hide_tip_icon"));
				mFloatHideTipTmp = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_hide_tip_tmp"));
				
				// Converted to pixels for the device density, replacing the field defaults.
				mMenu_5 = SystemUtils.dip2px(mActivity, 5);
				mMeun_20 = SystemUtils.dip2px(mActivity, 20);
				mMenu_55 = SystemUtils.dip2px(mActivity, 55);
				mMenuAddViewWidth = mMeun_20 + mMenu_55;
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailed(String msg) {
				listener.onError();
			}
		});
	}
	
	/**
	 * Sets the ball's top-left corner to the touch point minus the grip offset, clamped to the
	 * screen; e.g. a screen 1080 wide with a ball 120 wide and x=1100, grip 20 gives 1080, clamped
	 * to 960.
	 */
	private void updateViewPosition(){
        // 更新浮动窗口位置参数
		int floatXTmp = (int) (x - mTouchStartX); //相对于屏幕左上角的x坐标
		int floatYTmp = (int) (y - mTouchStartY); //相对于屏幕左上角的y坐标
		int wTmp = mScreenWidth - mFWBFrameLayout.getWidth(); //窗口移动宽度
		int hTmp = mScreenHeight - mFWBFrameLayout.getHeight(); //窗口移动高度
		if (floatXTmp <= 0) {
			floatXTmp = 0;
		} else {
			if (floatXTmp > wTmp){
				floatXTmp = wTmp;
			}
		}
		if (floatYTmp <= 0) {
			floatYTmp = 0;
		} else {
			if (floatYTmp > hTmp){ //屏幕底部内
				floatYTmp = hTmp;
			}
		}
		mFloatWindowButtonParam.x = floatXTmp;
		mFloatWindowButtonParam.y = floatYTmp;
        mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
	}
	@SuppressLint("WrongConstant")
	private void updateViewToSide(){
		try {
			// Snaps to whichever edge is nearer the ball's left corner, e.g. a screen 1080 wide puts
			// x=600 at 1080 minus the ball width and x=400 at 0.
			mFloatWindowButtonParam.x = (mFloatWindowButtonParam.x > mScreenWidth / 2 ? mScreenWidth - mFWBFrameLayout.getWidth() : 0);
			// Read after the snap, so a ball snapped right has x near the screen width and counts
			// as right, while a snap to 0 counts as left.
			isRight = mFloatWindowButtonParam.x > mScreenWidth/2;
			mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
			int menuWidth =0;
			// Uses the measured menu width once the menu is laid out; before that it uses
			// viewWidth plus the padding estimate.
			if(mFloatWindowMenuView.getmFWMLayout() != null && mFloatWindowMenuView.getmFWMLayout().getWidth() != 0){
				menuWidth = mFloatWindowMenuView.getmFWMLayout().getWidth();
			}else {
				menuWidth = mFloatWindowMenuView.viewWidth + mMenuAddViewWidth;
			}
			// The menu lines up with the same edge as the ball and at the same y.
			mFloatWindowMenuParam.x = (mFloatWindowButtonParam.x > mScreenWidth / 2 ? mScreenWidth - menuWidth : 0) ;
			mFloatWindowMenuParam.y = mFloatWindowButtonParam.y;
			mWindowManager.updateViewLayout(mFloatWindowMenuView.getFloatWindowMenu(), mFloatWindowMenuParam);
		} catch (Exception e) {
		}
	}
	/**
	 * y坐标刘海位置处理
	 * 关于屏幕刘海高度，每个品牌厂商都不相同，且有一个区间，这里我们统一按100来算
	 */
	private void setNotchY(){
		//横屏、悬浮球在左侧的时候、具备刘海的手机品牌, vivo的话屏幕左侧才有刘海
		if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isRight && Util.hasNotchInScreenAtVivo(mActivity)){
			int notchHeight  = SystemUtils.dip2px(mActivity, 100);
			int floatHeight = SystemUtils.dip2px(mActivity, 44);
			int floatMidY = mFloatWindowButtonParam.y + floatHeight/2; 
			// A ball whose centre falls in the upper half of the notch band, centred on the
			// screen, is pushed above it, and one in the lower half below it; e.g. a screen 1080 high and a
			// 100dp notch of 300px gives a band of 390 to 690.
			if(floatMidY > (mScreenHeight - notchHeight)/2 && floatMidY < mScreenHeight/2){
				mFloatWindowButtonParam.y = (mScreenHeight- notchHeight)/2 - floatHeight;
			}else if(floatMidY >= mScreenHeight/2 && floatMidY < (mScreenHeight+notchHeight)/2){
				mFloatWindowButtonParam.y = (mScreenHeight+ notchHeight)/2;
			}
		}
	}
	/**
	 * Any attached target is removed first, because adding an already attached view to the window
	 * manager throws.
	 */
	private void showFlaotHideView(){
		removeHideView();
		setFloatTipViewStatus(false);
		mWindowManager.addView(mFloatWindowHide, mFloatWindowHideParam);
	}
	private void removeHideView(){
		if (isRemoveView()) {
			mWindowManager.removeView(mFloatWindowHide);
		}
	}
	/**
	 * A view with a parent is currently attached to the window manager.
	 */
	private boolean isRemoveView() {
		if (mFloatWindowHide != null && mFloatWindowHide.getParent() != null) {
			return true;
		}
		return false;
	}
	/**
	 * Shows the selected look while the ball is over the drop target and the normal look
	 * otherwise.
	 */
	public void setFloatTipViewStatus(boolean isSelected){
		if(isSelected){
			mHideTipIcon.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_2_0_float_hide_tip_sel"));
			mHideTipText.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("mgp_sdk_pressed_float_tab_title")));
		}else{
			mHideTipIcon.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_2_0_float_hide_tip_nor"));
			mHideTipText.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("mgp_sdk_sel_float_tab_title")));
		}

	}
	/**
	 * Adds the drag offset to the params, then clamps them to the screen using the resource ball
	 * size; the tip view is restyled only while the target window is attached.
	 */
	private void updateHideView(int x, int y) {
		mFloatWindowButtonParam.x += x;
		mFloatWindowButtonParam.y += y;
		if (mFloatWindowButtonParam.x <= 0) {
			mFloatWindowButtonParam.x = 0;
		}
		if (mFloatWindowButtonParam.x >= (mScreenWidth - mFloatWidth)) {
			mFloatWindowButtonParam.x = mScreenWidth - mFloatWidth;
		}
		
		if (mFloatWindowButtonParam.y <= 0) {
			mFloatWindowButtonParam.y = 0;
		}
		if (mFloatWindowButtonParam.y >= (mScreenHeight - mFloatHeight)) {
			mFloatWindowButtonParam.y = mScreenHeight - mFloatHeight;
		}
		
		if (mFloatWindowHide != null && mFloatWindowHide.getParent() != null) {
			setFloatTipViewStatus(isHideView());
		}
	}
	/**
	 * The ball centre must fall in a band the width of the tip icon, centred on the screen, and
	 * sit low enough; e.g. a screen 1080 wide with an icon 100 wide gives a band from 490 to 590.
	 */
	private boolean isHideView() {
		int midX = mFloatWindowButtonParam.x + (mFloatWidth / 2);
		int icon_x = (mScreenWidth - mFloatHideTipIcon)/2;
		int icno_x2 = mScreenWidth / 2 + mFloatHideTipIcon/2;
		
		if(mFloatWindowButtonParam.y + mFloatHeight / 2 >= (mScreenHeight - mFloatHideBlackHeight + mFloatHideTipTmp)
				&& midX >= (icon_x) && midX <= icno_x2) {
			return true;
		}
		return false;
	}
	/**
	 * Not focusable, so keys still go to the activity; top-left gravity makes x and y offsets from
	 * the screen corner, and the position starts at 0,0.
	 */
	private void initFloatWindowButton(WindowManager.LayoutParams layoutParams, int width, int height) {
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		layoutParams.alpha = 1.0f;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = width;
		layoutParams.height = height;
	}
	/**
	 * Ticks once a second over 10 s: the menu closes once under 5000 ms remain, the ball fades
	 * once under 2000 ms remain, and onFinish tucks it; start on a running timer begins again from
	 * the full duration.
	 */
	private void startCountDown(final  Context context){
		if(mCountDownTimer == null){
			mCountDownTimer = new CountDownTimer(DOWN_TOTAL_TIME,1000){

				@Override
				public void onFinish() {
					amToSideInner();
					mCountDownTimer.cancel();
				}

				@Override
				public void onTick(long millisUntilFinished) {
					if(millisUntilFinished < DOWN_CLOSE_MENU_TIME){
						if(isShowMenu){
							amButtonToClose();
							amMenuToClose();
						}
					}
					if(millisUntilFinished < DOWN_CHANGE_BUTTON_TIME){
						changeImageBackground(context,true);
					}
					
				}
			};
		}
		mCountDownTimer.start();
	}
	/**
	 * Cancelling also restores the opaque image, but only once the timer has been created.
	 */
	private void canelCountDown(Context context){
		if(mCountDownTimer != null){
			changeImageBackground(context, false);
			mCountDownTimer.cancel();
		}
	}
	/**
	 * Runs 5 s and, unlike the first timer, never closes the menu; it only fades and tucks the
	 * ball.
	 */
	private void startCountDownTwo(final  Context context){
		if(mCountDownTimer_two == null){
			mCountDownTimer_two = new CountDownTimer(DOWN_TOTAL_TIME_TWO,1000){

				@Override
				public void onFinish() {
					amToSideInner();
					mCountDownTimer_two.cancel();
				}

				@Override
				public void onTick(long millisUntilFinished) {					
					if(millisUntilFinished < DOWN_CHANGE_BUTTON_TIME){
						changeImageBackground(context,true);
					}
				}
			};
		}
		mCountDownTimer_two.start();
	}
	private void canelCountDownTwo(Context context){
		if(mCountDownTimer_two != null){
			changeImageBackground(context, false);
			mCountDownTimer_two.cancel();
		}
	}
	/**
	 * Posts to the main looper, so timer callbacks and other threads can call it; the transparent
	 * image is applied only while the menu is closed.
	 */
	private void changeImageBackground(final Context context,final boolean isTransparent){		
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			public void run() {
					if(isTransparent){
						if(!isShowMenu && mFWBImageView != null)
							mFWBImageView.setImageDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_2_0_flow_win_btn_rotate_transparent")));
					}else{
						if(mFWBImageView != null)
							mFWBImageView.setImageDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_2_0_flow_win_btn_rotate")));
					}
				}
		});
	}
	/**
	 * Spins the ball image on its Y axis from 360 to 0 degrees over 300 ms.
	 */
	private void amButtonToOpen(){
		if (mFWBImageView != null) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(mFWBImageView, "rotationY", new float[]{360f,0});
			animator.setDuration(300l);
			animator.start();
		}
	}
	private void amButtonToClose(){
		if (mFWBImageView != null) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(mFWBImageView, "rotationY", new float[]{360f,0});
			animator.setDuration(300l);
			animator.start();
		}
	}
	/**
	 * The 55 dp padding goes on the ball's side, and the menu grows horizontally from that side;
	 * isShowMenu becomes true only when the animation ends, so a click during it opens the menu
	 * again.
	 */
	private void amMenuToOpen(){
		if(mFloatWindowMenuView.getmFWMLayout() != null){
			mFloatWindowMenuView.getFloatWindowMenu().setVisibility(View.VISIBLE);
			mFloatWindowMenuView.getmFWMLayout().setVisibility(View.VISIBLE);
			Animation animation;
		    if (isRight) {
		    	mFloatWindowMenuView.getmFWMLayout().setPadding(mMeun_20, mMenu_5, mMenu_55, mMenu_5);
		    	animation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
			} else {
				mFloatWindowMenuView.getmFWMLayout().setPadding(mMenu_55, mMenu_5, mMeun_20, mMenu_5);
				animation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
			}
			animation.setDuration(300l);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mFloatWindowMenuView.getFloatWindowMenu().setVisibility(View.VISIBLE);
					mFloatWindowMenuView.getmFWMLayout().setVisibility(View.VISIBLE);
					isShowMenu = true;
					mFWBImageView.clearAnimation();
		    		// With the menu open, the 10 s timer replaces the 5 s one, which also closes
		    		// the menu later.
		    		canelCountDownTwo(mActivity);
					startCountDown(mActivity);
				}
			});
			mFloatWindowMenuView.getmFWMLayout().startAnimation(animation);
		}
	}
	/**
	 * isShowMenu clears at once, not at the end, and the menu views become GONE only after the 300
	 * ms shrink.
	 */
	private void amMenuToClose(){
		if(mFloatWindowMenuView.getmFWMLayout() != null){
			Animation animation;
		    if (isRight) {
		    	mFloatWindowMenuView.getmFWMLayout().setPadding(mMeun_20, mMenu_5, mMenu_55, mMenu_5);
		    	animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
			} else {
				mFloatWindowMenuView.getmFWMLayout().setPadding(mMenu_55, mMenu_5, mMeun_20, mMenu_5);
				animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F);
			}
			animation.setDuration(300l);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mFloatWindowMenuView.getFloatWindowMenu().setVisibility(View.GONE);
					mFloatWindowMenuView.getmFWMLayout().setVisibility(View.GONE);
					mFWBImageView.clearAnimation();
				}
			});
			isShowMenu = false;
			mFloatWindowMenuView.getmFWMLayout().startAnimation(animation);
		}
	}
	/**
	 * Shifts the ball half its width toward its edge; fill-after holds the offset, and isInner is
	 * set when the animation ends.
	 */
	private void amToSideInner(){
		if(mFWBFrameLayout != null){
			Animation animation = null;
			if(isRight){
				animation = new TranslateAnimation(mFloatWidth / 2, mFloatWidth / 2, 0, 0);
			}else {
				animation = new TranslateAnimation(-mFloatWidth / 2, -mFloatWidth / 2, 0, 0);
			}
			animation.setDuration(300l);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					isInner = true;
				}
			});
			mFWBFrameLayout.startAnimation(animation);
		}
	}
	/**
	 * Animates to zero offset, so fill-after replaces the tuck offset and the ball is fully on
	 * screen again.
	 */
	private void amToSideOut(){
		
		if(mFWBFrameLayout != null){
			Animation animation = null;
			if(isRight){
				animation = new TranslateAnimation(0, 0, 0, 0);
			}else {
				animation = new TranslateAnimation(0, 0, 0, 0);
			}
			animation.setDuration(300l);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					isInner = false;
				}
			});
			mFWBFrameLayout.startAnimation(animation);
		}
	}
	@Override
	public void onTouchEventMenu(float paramFloat1, float paramFloat2) {
		CYLog.i("touch the View out of the menu Float View onTouchEventMenu");
		if (mFloatWindowMenuView != null && (isShowMenu)) {
			canelCountDown(mActivity);
			startCountDownTwo(mActivity);
			amMenuToClose();
		}
	}
	@Override
	public void onTouchEventMenuHideFloat() {
		isHideFloat = true;
		hideFloat();
	}
	/**
	 * Adds the menu view, the menu window and then the ball, so the ball is added last;
	 * isShowFloat keeps a repeat call from adding them twice, and any exception is discarded.
	 */
	private void showFlaot(){
		try {
		    if (mFWBFrameLayout != null && !isShowFloat && !isHideFloat) {
		    	initFloatWindowButton(mFloatWindowMenuParam, -2, -2);
		    	updateViewToSide();
		    	mWindowManager.addView(mFloatWindowMenuView, mFloatWindowMenuParam);
		    	mWindowManager.addView(mFloatWindowMenuView.getFloatWindowMenu(), mFloatWindowMenuParam);
		    	mWindowManager.addView(mFloatWindowButton, mFloatWindowButtonParam);
				mFWBFrameLayout.setVisibility(View.VISIBLE);
				mFloatWindowMenuView.getmFWMLayout().setVisibility(View.GONE);
				isShowFloat = true;
				isInner = false;
		    }
		} catch (Exception e) {
		}
	}
	/**
	 * Removes the drop target and the three windows, then clears the shown and menu flags so
	 * showFlaot can add them again unless isHideFloat is set.
	 */
	private void hideFloat(){
		try {
			removeHideView();
		    if (mFWBFrameLayout != null && isShowFloat ) {
		    	mWindowManager.removeView(mFloatWindowButton);
		    	mWindowManager.removeView(mFloatWindowMenuView.getFloatWindowMenu());
		    	mWindowManager.removeView(mFloatWindowMenuView);
				mFWBFrameLayout.setVisibility(View.GONE);
				mFloatWindowMenuView.getmFWMLayout().setVisibility(View.GONE);
				isShowFloat = false;
				isShowMenu = false;
		    }
		} catch (Exception e) {
		}
	}
	/**
	 * The work is posted to the main looper, and the 5 s timer starts even when showFlaot adds
	 * nothing.
	 */
	public void show(){
		canShow = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showFlaot();
				startCountDownTwo(mActivity);
			}
		});
	}
	public void hide(){
		canShow = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				hideFloat();
			}
		});
	}
	public void onResume(){
		if(canShow)
			show();
	}
	/**
	 * Hides the windows but keeps canShow, so the next onResume shows them again.
	 */
	public void onPause(){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				hideFloat();
			}
		});
	}
	/**
	 * Removes all three windows; any exception ends the method and is discarded.
	 */
	public void onDestroy(){
		try {
			if(mFloatWindowButton != null){
				mWindowManager.removeView(mFloatWindowButton);
			}
			if(mFloatWindowMenuView.getFloatWindowMenu() != null){
				mWindowManager.removeView(mFloatWindowMenuView.getFloatWindowMenu());
			}
			if(mFloatWindowMenuView != null){
				mWindowManager.removeView(mFloatWindowMenuView);
			}		
		} catch (Exception e) {
		}
	}
	/**
	 * Holder class, so the instance is built when getInstance first touches it.
	 */
	private static class SingletonHolder{
		private static FloatWindowManager instance = new FloatWindowManager();
	}
}
