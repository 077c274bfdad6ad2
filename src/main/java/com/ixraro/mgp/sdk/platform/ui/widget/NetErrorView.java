/*
 * Builds a centered, vertical panel in code: an image, two single-line hint texts and a refresh
 * button, each styled from resources looked up by name through ResourcesUtil. Both constructors
 * run init, which adds the children in a fixed order, and that order sets their vertical position.
 * Callers reach the button through getRefreshBtn or getRefreshBtnId to attach behaviour such as a
 * click handler.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

public class NetErrorView extends LinearLayout{

    /**
     * Created by initRefreshBtn during construction, so it is set before either getter can be
     * called.
     */
    private Button mRefreshBtn;
    private static final int SMALL_FONT_SIZE = 18;
    private static final int MAX_FONT_SIZE = 24;
    private Context mContext;
    public NetErrorView(Context context) {
        super(context);
        // init runs before mContext is assigned, so init and its helpers must use the context
        // argument, not the field.
        init(context);
        this.mContext = context;
    }
    
    public NetErrorView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
        this.mContext = context;
    }

    private void init(Context context){
        // Centered gravity plus vertical orientation stacks the children in the middle in the
        // order the calls below add them.
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);
        initImageView(context);
        initFirstTV(context);
        initSecondTV(context);
        initRefreshBtn(context);
      
    }
    private void initImageView(Context context){
        ImageView imgView = new ImageView(context);
        // WRAP_CONTENT with adjustViewBounds lets the image keep its aspect ratio instead of being
        // stretched to a fixed box.
        imgView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT));
        imgView.setScaleType(ScaleType.FIT_CENTER);
        imgView.setAdjustViewBounds(true);
        imgView.setImageResource(ResourcesUtil.getDrawable("mgp_common_net_error_pic"));
        this.addView(imgView);
    }
    
    private void initFirstTV(Context context){
        TextView firstTv = new TextView(context);
        
        firstTv.setTextColor(getResources().
                getColor(ResourcesUtil.getColor("mgp_net_error_tv_color1")));
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp unit
        // would scale the value a second time.
        firstTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(ResourcesUtil.getDimen("mgp_text_max")));
        firstTv.setSingleLine(true);
        firstTv.setText(ResourcesUtil.getString("mgp_net_error_hint1"));
        LinearLayout.LayoutParams tvLayoutParams = 
                                    new LayoutParams(LayoutParams.WRAP_CONTENT, 
                                            LayoutParams.WRAP_CONTENT);
        // Top margin separates this hint from the image above it.
        tvLayoutParams.topMargin = 
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_tv1_margin_top"));
        firstTv.setLayoutParams(tvLayoutParams);
        this.addView(firstTv);
    }
    
    private void initSecondTV(Context context){
        TextView secondTv = new TextView(context);
        // Same color as the first hint, but with the smaller mgp_text_small size and its own top
        // margin.
        LinearLayout.LayoutParams tvLayoutParams = 
                                    new LayoutParams(LayoutParams.WRAP_CONTENT, 
                                            LayoutParams.WRAP_CONTENT);
        tvLayoutParams.topMargin = 
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_tv2_margin_top"));
        secondTv.setLayoutParams(tvLayoutParams);
        secondTv.setTextColor(getResources().
                getColor(ResourcesUtil.getColor("mgp_net_error_tv_color1")));
        secondTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(ResourcesUtil.getDimen("mgp_text_small")));
        secondTv.setSingleLine(true);
        secondTv.setText(ResourcesUtil.getString("mgp_net_error_hint2"));
        this.addView(secondTv);
    }
    
   
    
    private void initRefreshBtn(Context context){
        mRefreshBtn = new Button(context);
        
        // The id comes from a named resource, so other code can find the button or compare ids in
        // a shared click handler.
        mRefreshBtn.setId(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));
        LinearLayout.LayoutParams refreshBtnLayoutParams = 
                                        new LayoutParams(LayoutParams.WRAP_CONTENT, 
                                                        LayoutParams.WRAP_CONTENT);
        refreshBtnLayoutParams.topMargin = 
                    getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_margin_top"));
        mRefreshBtn.setLayoutParams(refreshBtnLayoutParams);
        // Horizontal padding uses one resource for left and right, vertical padding one for top
        // and bottom.
        mRefreshBtn.setPadding(
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")), 
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")), 
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")), 
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")));
        
        mRefreshBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_confirm_btn_xbg"));
        mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                            getResources().getDimension(ResourcesUtil.getDimen("mgp_text_max")));
        // A ColorStateList, unlike a single color, lets the text color follow button states such
        // as pressed or disabled.
        ColorStateList cl = getResources().getColorStateList(ResourcesUtil.getColor("mgp_refresh_btn_text_xbg"));
        mRefreshBtn.setTextColor(cl);
        mRefreshBtn.setText(ResourcesUtil.getString("mgp_refresh"));
        this.addView(mRefreshBtn);
    }
    /**
     * 取得刷新按钮
     * @return
     */
    public Button getRefreshBtn(){
        return mRefreshBtn;
    }
    /**
     * The button is never null here, because both constructors build it through init.
     */
    public int getRefreshBtnId(){
        return mRefreshBtn.getId();
    }
    
}
