/*
 * Shows the screen that confirms a successful top-up. onCreateView inflates a layout that
 * ResourcesUtil looks up by name. It then calls initTitle and initView, which fill the title bar,
 * a heading and two prompt lines from string resources. The second prompt line goes through
 * formatTxt, which colours the CTS_PHONE text where it appears. The commit button is the only view
 * wired to onClick, and it closes the whole payment activity.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.SystemUtils;

/**
 * 充值成功界面
 */
public class PaymentSuccessFragment extends BaseFragment implements View.OnClickListener {
	private View mTitle;
	private TextView mTitleTv, mTxtTitleTV, mPromptTv1, mPromptTv2;
	private ImageButton mBackIBtn;
	private Button mCommitBtn;

	/**
	 * formatTxt passes this to Color.parseColor, so it must stay a valid "#RRGGBB" string.
	 */
	private static final String COLOR = "#3250A0";
	/**
	 * This must appear exactly inside the tv3 prompt string; otherwise formatTxt returns null and
	 * mPromptTv2 gets no styled text.
	 */
	private static final String CTS_PHONE = "010-55501234";
	private static final String TIME = "1～2";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(ResourcesUtil.getLayout("mgp_payment_way_card_prompt"), container, false);
		
		// initTitle must run before initView, because initView writes to mTxtTitleTV, which only
		// initTitle looks up.
		initTitle(root);
		
		initView(root);
		
		return root;
	}
	
	@SuppressWarnings("deprecation")
	private void setLayoutParms(View root, Activity context){
		// From API 17 on, getRealMetrics reports the full display including system bars; earlier
		// versions only offer getMetrics.
		final int version = Build.VERSION.SDK_INT;  

        DisplayMetrics dm = new DisplayMetrics();  
        if (version < 17) {  
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        } else {  
            context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);  
        }  
        
        int screenWeight = dm.widthPixels;  
        int screenHeight = dm.heightPixels;
        
        // root must already carry LayoutParams; only width and height are overwritten with the
        // screen size.
        ViewGroup.LayoutParams layoutParms = root.getLayoutParams();
        
        layoutParms.height = screenHeight;
        layoutParms.width = screenWeight;
        
        root.setLayoutParams(layoutParms);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hides any soft keyboard each time this screen comes back to the foreground.
		SystemUtils.dissmisSoftInput(mActivity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @Title: initTitle
	 * @Description: 初始化title
	 * @param @param root
	 * @return void
	 */
	private void initTitle(View root) {
		mTitle = root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_title"));
		mTitleTv = (TextView)mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mTitleTv.setText(ResourcesUtil.getString("mgp_pay_success_title"));
		
		mBackIBtn = (ImageButton)mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		
		// The back button is hidden, so the commit button is the only way to leave this screen.
		mBackIBtn.setVisibility(View.GONE);
		
		
		mTxtTitleTV = (TextView)root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_txt_title"));
	}

	/**
	 * @Title: initView
	 * @Description: 初始化UI控件
	 * @param @param root
	 * @return void
	 */
	private void initView(View root) {
		mCommitBtn = (Button)root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_btn"));
		mPromptTv1 = (TextView)root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView1"));
		mPromptTv2 = (TextView)root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView2"));
		
		
		mCommitBtn.setOnClickListener(this);
		
		//初始化数据
		mTxtTitleTV.setText(getString(ResourcesUtil.getString("mgp_payment_way_card_prompt_tv1")));
		mPromptTv1.setText(getString(ResourcesUtil.getString("mgp_payment_way_card_prompt_tv2")));
		mPromptTv2.setText(formatTxt(getString(ResourcesUtil.getString("mgp_payment_way_card_prompt_tv3")), CTS_PHONE, COLOR));
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourcesUtil.getId("mgp_payment_way_card_prompt_btn")){
			// finishActivity closes the hosting payment activity instead of popping back to an
			// earlier fragment.
			CYPaymentActivity.getFragmentHandleAble().finishActivity();
		}
	}

	/** 
	 * @Title: formatTxt 
	 * @Description: 改变文字颜色
	 * @param @param oldTxt 待改变的string
	 * @param @param subText 待改变颜色的文字
	 * @param @param color	待改变的文字色值
	 * @param @return
	 * @return SpannableStringBuilder
	 * @throws 
	 */
	private SpannableStringBuilder formatTxt(String oldTxt, String subText, String color){
		
		// Only the first match is coloured. For example, oldTxt "Call 123 now" with subText "123"
		// gives start 5 and end 8, so characters 5 to 7 get the colour. If the text doesn't
		// contain subText, the method returns null.
		if(oldTxt.contains(subText)){
			int start = oldTxt.indexOf(subText);
			int end = start + subText.length();
			
			SpannableStringBuilder style = new SpannableStringBuilder(oldTxt);
			
			if(start >= 0 && end >= 0){
				// SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the span is
				// not coloured.
				style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				return SpannableStringBuilder.valueOf(oldTxt);
			}
			
			return style;
		}
		
		
		return null;
	}
}
