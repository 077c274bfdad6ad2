/*
 * Shows a two-button permission prompt whose title, HTML message and button labels are stored by
 * setters and copied into the views only when onCreate runs, so they must be set before the dialog
 * is first shown. onCreate inflates the layout, finds the four views, applies the stored texts,
 * and wires the settings button to onSettingsClick and both the cancel button and the back key to
 * onCancelClick. Neither button dismisses the dialog itself; the listeners decide what happens,
 * and touching outside does not cancel it.
 */
package com.ixraro.mgp.sdk.permissions.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.permissions.utils.ResourcesUtil;

/**
 * 自定义dialog
 * 点击取消会回调onCancelClick()方法
 * 要添加回调方法
 *  1.添加接口
 * 2.在适当位置调用
 */
public class CYPermissinsDialog extends Dialog  {

	private Context mContext;
	
	private Button settings_btn;
	private Button cancel_btn;

	private TextView titleTv;
	private TextView messageTv;


	private String titleStr;
	private String messageStr;
	private String settings_Str;
	private String cancel_Str;




	public CYPermissinsDialog(Context context) {
		// Only this constructor picks the style through ResourcesUtil by name; the other two pass
		// the caller's theme or cancel settings straight to Dialog.
		super(context, ResourcesUtil.getStyle("permission_custom_dialog_tran"));
		mContext = context;
	}

	public CYPermissinsDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected CYPermissinsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}



	/**
	 * A null field is skipped, leaving the text the layout gives that view.
	 */
	private void initData(){
		if(titleStr!=null){
			titleTv.setText(titleStr);
		}
    	if(messageStr!=null){
    		// Html.fromHtml parses the message as markup, so tags such as <br> render as
    		// formatting rather than as text.
    		messageTv.setText(Html.fromHtml(messageStr));

    	}

    	if(settings_Str !=null){
    		settings_btn.setText(settings_Str);
    	}
    	if(cancel_Str !=null){
    		cancel_btn.setText(cancel_Str);
    	}



    }
    private void initEvent(){

		// The listener field is read at click time, so a listener set after onCreate still takes
		// effect, unlike the texts.
		settings_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(settingsOnclickListener !=null){
					settingsOnclickListener.onSettingsClick();
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(cancelOnclickListener !=null){
					cancelOnclickListener.onCancelClick();
				}
			}
		});
    }
	/**
	 * 初始化Dialog Activity按返回键的处理
	 **/
	private void initOnKeyBack() {

		// Returns false, so the dialog's own back handling still runs after the cancel callback.
		// Both ACTION_DOWN and ACTION_UP reach this listener, so only ACTION_UP fires onCancelClick.
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (cancelOnclickListener != null) {
						cancelOnclickListener.onCancelClick();
					}
				}
				return false;
			}
		});
	}
    private void initView(){

    	settings_btn = (Button) findViewById(ResourcesUtil.getId("permission_sdk_settings"));
		cancel_btn = (Button) findViewById(ResourcesUtil.getId("permission_sdk_cancel"));

    	titleTv = (TextView) findViewById(ResourcesUtil.getId("permission_sdk_title"));
    	messageTv = (TextView) findViewById (ResourcesUtil.getId("permission_sdk_message"));

		
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, whose findViewById lookups search only the
		// content view; initData and initEvent then use those views, so this order matters.
		setContentView(ResourcesUtil.getLayout("permission_sdk_1_0_custom_dialog"));
		setCanceledOnTouchOutside(false);

		initView();
		initData();
		initEvent();
		initOnKeyBack();

	}

	private onCancelOnclickListener cancelOnclickListener;

	public interface onCancelOnclickListener {
		void onCancelClick();
	}

	/**
	 * A null label keeps the earlier one rather than clearing it; a null listener is stored as
	 * given, so cancel clicks and back-key releases skip the callback.
	 */
	public void setCancelOnclickListener(String Str, onCancelOnclickListener listener) {
		if (Str != null) {
			cancel_Str = Str;
		}
		this.cancelOnclickListener = listener;
	}


	public void setMessage(String message) {
		this.messageStr = message;
	}

	/**
	 * 设置权限按钮
	 */
	public interface onSettingsOnclickListener {
		void onSettingsClick();
	}

	public void setSettingsOnclickListener(String Str, onSettingsOnclickListener listener) {
		if (Str != null) {
			settings_Str = Str;
		}
		this.settingsOnclickListener = listener;
	}

	private onSettingsOnclickListener settingsOnclickListener;


	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence): it only stores the text for
	 * initData, so a call after onCreate leaves the shown title unchanged.
	 */
	public void setTitle(String title) {
		this.titleStr = title;
	}
}
