/*
 * The setters only store values in fields. onCreate, which runs when the dialog is first shown,
 * copies those values into the inflated views, so later setter calls have no visible effect,
 * except for the message when updataMessage is called.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 自定义dialog：标题、内容、确定与取消按钮
 * 点击按钮回调onYesClick()/onNoClick()，关闭由调用方决定
 */
public class CustomDialog extends Dialog {

	private Button yes;
	private Button no;
	private TextView titleTv;
	private TextView messageTv;

	private String titleStr;
	private String messageStr;
	private String yesStr;
	private String noStr;

	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public CustomDialog(Context context) {
		// The style is looked up through the getStyle that takes a Context, which initialises
		// ResourcesUtil first, because nothing can run before the super call.
		super(context, ResourcesUtil.getStyle(context, "CustomDialog"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayout("mgp_sdk_3_0_custom_dialog"));
		// 只能通过按钮或返回键关闭
		setCanceledOnTouchOutside(false);

		yes = (Button) findViewById(ResourcesUtil.getId("yes"));
		no = (Button) findViewById(ResourcesUtil.getId("no"));
		titleTv = (TextView) findViewById(ResourcesUtil.getId("title"));
		messageTv = (TextView) findViewById(ResourcesUtil.getId("message"));

		// A null field leaves the layout's own text in place; the button labels below follow the
		// same rule.
		if (titleStr != null) {
			titleTv.setText(titleStr);
		}
		updataMessage();
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing and the dialog stays open.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * This String overload only stores the text; the text reaches the title view in onCreate, so
	 * calling this after the first show does not change the title.
	 */
	public void setTitle(String title) {
		this.titleStr = title;
	}

	/**
	 * 内容只在第一次show时写入界面；之后修改内容需在show之后调用updataMessage
	 */
	public void setMessage(String message) {
		this.messageStr = message;
	}

	public void updataMessage() {
		// Before onCreate, messageTv is still null, so an early call does nothing and the stored
		// text is applied later.
		if (messageTv != null && messageStr != null) {
			messageTv.setText(messageStr);
		}
	}

	public void setYesOnclickListener(String str, onYesOnclickListener listener) {
		// A null label keeps the earlier or layout text, but the listener is always replaced, even
		// by null.
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = listener;
	}

	public void setNoOnclickListener(String str, onNoOnclickListener listener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = listener;
	}

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}
}
