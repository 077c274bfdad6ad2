/*
 * Runs a game-card payment screen. The user picks one of six card kinds from a radio dialog, types
 * a card number and password, and confirms in an alert before a request goes out through
 * CyPayNetwork. onCreateView builds the views and dialogs from resources looked up by name, then
 * sends every click to one onClick. Picking a card sets mType and the prompt text. The pay button
 * runs checkET, and the confirm dialog uses mType to choose oneCardPay or JUNCradPay. Both pay
 * paths strip the display spaces added by the TextWatcher, show a cancellable waiting dialog, and
 * pass a success result to the subclass's onPayResult.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.SystemUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;

/**
 * Abstract because the subclass decides what a payment result leads to. It uses mActivity from
 * BaseFragment as the context for dialogs, toasts and string lookups.
 */
public abstract class GameCardFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Card type codes stored in mType. CARD_TYPE_CY goes to oneCardPay; every other code is passed
	 * unchanged as the type argument of junCradPay.
	 */
	private static final int CARD_TYPE_CY = 1;
	private static final int CARD_TYPE_JW = 10;
	private static final int CARD_TYPE_SD = 41;
	private static final int CARD_TYPE_WY = 42;
	private static final int CARD_TYPE_ZT = 43;
	private static final int CARD_TYPE_WM = 44;

	private View mTitle;
	private TextView mTitleTv;
	private ImageButton mBackIBtn;
	private LinearLayout mPromptLl;
	private TextView mPromptTv1;
	private TextView mPromptTv2;
	private TextView mSelectTv;
	private EditText mNumberEt;
	private EditText mPasswordEt;
	private Button mPay;

	private RadioGroup mRadioGroup;
	private Dialog mSelectDialog;
	private RadioButton mCYRb;
	private RadioButton mJWRb;
	private RadioButton mWYRb;
	private RadioButton mSDRb;
	private RadioButton mWMRb;
	private RadioButton mZTRb;

	private WaitingDialog mWaitingDialog;
	private AlertDialog.Builder mAlertDialog;// 再次确认对话框

	/**
	 * Stays 0 until a radio button in the select dialog is clicked.
	 */
	private int mType = 0;

	/**
	 * Reloaded from getArguments on each pay attempt, which expects "order_id" (and "uid" for the
	 * CY path).
	 */
	private Bundle mBundle;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view;
		// attachToRoot is false because the returned view is attached by the fragment framework.
		view = inflater
				.inflate(ResourcesUtil
						.getLayout("mgp_sdk_2_0_payment_way_card"), container,
						false);
		// These init calls must come before the listener setup below, because they assign every
		// field it uses.
		initTitle(view);
		initView(view);
		initWaitingDialog();
		initAlertDialog();
		initSelectDialog();

		// 设置监听
		mBackIBtn.setOnClickListener(this);
		mSelectTv.setOnClickListener(this);
		mPay.setOnClickListener(this);
		// The radio buttons live in the select dialog's layout, so these calls depend on
		// initSelectDialog having run.
		mCYRb.setOnClickListener(this);
		mJWRb.setOnClickListener(this);
		mWYRb.setOnClickListener(this);
		mSDRb.setOnClickListener(this);
		mWMRb.setOnClickListener(this);
		mZTRb.setOnClickListener(this);

		mSelectDialog.setCanceledOnTouchOutside(true);
		mSelectDialog.setCancelable(true);
		// This is set on the builder, so it applies to each dialog that show() creates; the user
		// must press one of its buttons.
		mAlertDialog.setCancelable(false);

		// The limits count the inserted spaces. For example, 20 digits format to "1234 5678 9012
		// 3456 7890" (24 chars), and 21 digits to 26 chars.
		setEditTextListener(mNumberEt, 24);
		setEditTextListener(mPasswordEt, 26);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen leaves the foreground.
		SystemUtils.dissmisSoftInput(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes both dialogs so neither stays on screen after the fragment is destroyed.
		mSelectDialog.dismiss();
		mWaitingDialog.dismiss();
	}

	private void initTitle(View view) {
		mTitle = view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_title"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_tv"));
		mTitleTv.setText(ResourcesUtil
				.getString("mgp_title_tv_payment_way_game_card"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_left_ibtn"));
	}

	private void initView(View view) {
		mSelectTv = (TextView) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_select_TextView"));
		// A hint is not text, so checkET still sees this view as empty until a card is picked.
		mSelectTv.setHint(ResourcesUtil
				.getString("mgp_title_tv_payment_way_game_card"));
		mNumberEt = (EditText) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_number_EditText"));
		mPasswordEt = (EditText) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_Password_EditText"));
		mPay = (Button) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_pay_Button"));
		mPromptLl = (LinearLayout) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_prompt_LinearLayout"));
		mPromptTv1 = (TextView) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_prompt2_TextView1"));
		mPromptTv2 = (TextView) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_prompt2_TextView2"));

	}

	private void initWaitingDialog() {
		mWaitingDialog = new WaitingDialog(mActivity);
		// ResourcesUtil.getString returns a resource id, which getString then turns into text.
		mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil
				.getString("mgp_paying")));
	}

	private void initAlertDialog() {
		mAlertDialog = new AlertDialog.Builder(mActivity);
		mAlertDialog.setTitle(mActivity.getString(ResourcesUtil
				.getString("mgp_payment_way_card_dialog_title")));
		mAlertDialog.setMessage(mActivity.getString(ResourcesUtil
				.getString("mgp_payment_way_card_dialog_message")));

		mAlertDialog.setPositiveButton(mActivity.getString(ResourcesUtil
				.getString("mgp_payment_way_card_dialog_commit")),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// mType is never 0 here, because checkET requires the select text, and
						// that text is only set together with mType.
						if (mType != CARD_TYPE_CY) {
							// 骏网支付
							JUNCradPay();
						} else {
							// 一卡通支付
							oneCardPay();
						}
					}
				});

		// The cancel button needs no action, because AlertDialog buttons dismiss the dialog
		// themselves.
		mAlertDialog.setNegativeButton(mActivity.getString(ResourcesUtil
				.getString("mgp_payment_way_card_dialog_cannel")),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

	}

	private void initSelectDialog() {
		// The radio buttons can only be found after setContentView has inflated the dialog layout.
		mSelectDialog = new Dialog(mActivity,
				ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
		mSelectDialog.setContentView(ResourcesUtil
				.getLayout("mgp_payment_way_game_card_dialog"));

		mRadioGroup = (RadioGroup) mSelectDialog.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioGroup"));

		mCYRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton1"));
		mJWRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton2"));
		mWYRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton3"));
		mSDRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton4"));
		mWMRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton5"));
		mZTRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton6"));

	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at runtime, so each branch compares against a ResourcesUtil
		// lookup.
		if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			CYPaymentActivity.getFragmentHandleAble().popup();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_card_select_TextView")) {
			// 显示选择对话框
			showSelectDialog();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_card_pay_Button")) {
			// 支付
			if (checkET()) {
				// Each show() on the builder creates and shows a new confirm dialog.
				mAlertDialog.show();
			} else {
				CYLog.d("输入参数不完整");
			}
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton1")) {
			// Each radio branch follows the same steps: label the select view, record the type,
			// fill the prompt, reveal the prompt area, then close the picker.
			mSelectTv.setText(ResourcesUtil
					.getString("mgp_payment_way_card_game1"));
			mType = CARD_TYPE_CY;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton2")) {
			mSelectTv.setText(ResourcesUtil
					.getString("mgp_payment_way_card_game2"));
			mType = CARD_TYPE_JW;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton3")) {
			mSelectTv.setText(ResourcesUtil
					.getString("mgp_payment_way_card_game3"));
			mType = CARD_TYPE_WY;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton4")) {
			mSelectTv.setText(ResourcesUtil
					.getString("mgp_payment_way_card_game4"));
			mType = CARD_TYPE_SD;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton5")) {
			mSelectTv.setText(ResourcesUtil
					.getString("mgp_payment_way_card_game5"));
			mType = CARD_TYPE_WM;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton6")) {
			mSelectTv.setText(ResourcesUtil
					.getString("mgp_payment_way_card_game6"));
			mType = CARD_TYPE_ZT;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		}
	}

	private void showSelectDialog() {
		if (mSelectDialog != null) {
			mSelectDialog.show();
		}
	}

	/**
	 * Dismisses only when the dialog is showing.
	 */
	private void dismissSelectDialog() {
		if (mSelectDialog.isShowing()) {
			mSelectDialog.dismiss();
		}
	}

	/**
	 * Checks run in order, and the first one that fails shows its toast and returns false. Card
	 * choice, number and password must be non-empty before their lengths are checked.
	 */
	private boolean checkET() {
		// 1.检查游戏卡
		if (TextUtils.isEmpty(mSelectTv.getText())) {
			MyToast.showToast(
					mActivity,
					mActivity
							.getString(ResourcesUtil
									.getString("mgp_payment_way_card_game_null_toast")));
			return false;
		}

		// 2.检查卡号
		if (TextUtils.isEmpty(mNumberEt.getText())) {
			MyToast.showToast(
					mActivity,
					mActivity
							.getString(ResourcesUtil
									.getString("mgp_payment_way_card_number_null_toast")));
			return false;
		}

		// 3.检查密码
		if (TextUtils.isEmpty(mPasswordEt.getText())) {
			MyToast.showToast(
					mActivity,
					mActivity
							.getString(ResourcesUtil
									.getString("mgp_payment_way_card_password_null_toast")));
			return false;
		}

		// The lengths count the display spaces. For example, "1234 5678 90" is 12 chars made from
		// 10 digits, and "1234 5678" is 9 chars made from 8 digits.
		if (mNumberEt.getText().length() < 12) {
			MyToast.showToast(
					mActivity,
					mActivity
							.getString(ResourcesUtil
									.getString("mgp_payment_way_card_number_error_toast")));
			return false;
		}

		if (mPasswordEt.getText().length() < 9) {
			MyToast.showToast(
					mActivity,
					mActivity
							.getString(ResourcesUtil
									.getString("mgp_payment_way_card_password_error_toast")));
			return false;
		}

		return true;

	}

	/**
	 * Returns the encrypted password, or null after logging if encryption throws.
	 */
	private String desPassword(String password) {
		String result = null;
		try {
			result = CYSecurity.getInstance().encrypt(password);
		} catch (Exception e) {
			CYLog.e(e);
		}
		return result;
	}

	/**
	 * Unknown types, including 0, leave the prompt untouched.
	 */
	private void setPromptTv(int type) {
		switch (type) {
		case CARD_TYPE_CY:
			mPromptTv1.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_cycard_tv1"));
			break;
		case CARD_TYPE_JW:
			mPromptTv1.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_juncard_tv1"));
			break;
		// Only this case writes mPromptTv2; the other cases leave its current text as it is.
		case CARD_TYPE_SD:
			mPromptTv1.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_juncard_tv3_1"));
			mPromptTv2.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_juncard_tv3_2"));
			break;
		case CARD_TYPE_WY:
			mPromptTv1.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_juncard_tv2"));
			break;
		case CARD_TYPE_ZT:
			mPromptTv1.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_juncard_tv5"));
			break;
		case CARD_TYPE_WM:
			mPromptTv1.setText(ResourcesUtil
					.getString("mgp_payment_way_card_prompt2_juncard_tv4"));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置编辑框字符串间隔4位
	 */

	private void setEditTextListener(final EditText editText, final int maxLength) {
		// Rewrites the field as groups of four characters separated by spaces and keeps the cursor
		// near where the user typed. The state below is shared across the three callbacks of one
		// edit.
		editText.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			// Holds a copy of the new text, refilled on every edit.
			private StringBuffer buffer = new StringBuffer();
			// Number of spaces in the text before the edit, used to shift the cursor after
			// reformatting.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Skips reformatting when the length did not change or the text has 3 chars or
				// fewer. When isChanged is already true, the call is the nested edit caused by
				// setText, so the flag is reset and the call returns.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs only when onTextChanged flagged this edit.
				if (isChanged) {
					location = editText.getSelectionEnd();
					int index = 0;
					// Strips every space first, so spaces typed or deleted by the user do not
					// shift the grouping.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// After each insert, index steps past the space, so spaces land after every 4
					// characters. For example, "123456789" becomes "1234 5678 9". No more spaces
					// are added past index 24.
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14 || index == 19
								|| index == 24) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// For example, typing a fifth digit into "1234" gives "1234 5": one new space,
					// so the cursor moves from 5 to 6 and stays after the typed digit.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor so setSelection gets a valid offset.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					// setText re-enters this watcher while isChanged is still true, so the nested
					// onTextChanged clears the flag and the nested afterTextChanged does nothing.
					editText.setText(str);
					// When the formatted text exceeds maxLength, the cursor is not set explicitly.
					if (str.length() <= maxLength) {
						Editable etable = editText.getText();
						Selection.setSelection(etable, location);
					}
					// Resets the flag so the next real edit is reformatted.
					isChanged = false;
				}
			}
		});
	}

	/**
	 * Card payment for CARD_TYPE_CY; it is the only path that sends the "uid" argument.
	 */
	private void oneCardPay() {
		mBundle = getArguments();
		String uid = mBundle.getString("uid");
		String order_id = mBundle.getString("order_id");
		// Removes the display spaces so only the raw card digits are sent.
		String number = mNumberEt.getText().toString().replace(" ", "");
		String card_password = mPasswordEt.getText().toString().replace(" ", "");
		final String label = CyPayNetwork.getInstance().oneCardPay(uid,
				order_id, number, card_password,
				new CyPayNetwork.OnRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean result) {
						// Passes the result to the subclass.
						onPayResult(result);
					}

					@Override
					public void onFailed(String error) {
						Toast.makeText(mActivity, error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						// The waiting dialog is closed here, so it closes whether the request
						// succeeds or fails.
						mWaitingDialog.dismiss();
					}
				});

		// The waiting dialog is shown after the request starts. Cancelling it uses the returned
		// label to cancel that specific request.
		mWaitingDialog.show(new WaitingDialog.OnWatingListener() {

			@Override
			public void onCancel() {
				CyPayNetwork.getInstance().cannelRequest(label);
			}
		});
	}

	/**
	 * Payment for every non-CY card type. mType is passed so the request knows the card kind; no
	 * uid is sent.
	 */
	private void JUNCradPay() {
		mBundle = getArguments();
		String order_id = mBundle.getString("order_id");
		String card_number = mNumberEt.getText().toString().replace(" ", "");
		String card_password = mPasswordEt.getText().toString().replace(" ", "");
		final String label = CyPayNetwork.getInstance().junCradPay(mType,
				order_id, card_number, card_password,
				new CyPayNetwork.OnRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean result) {
						onPayResult(result);
					}

					@Override
					public void onFailed(String error) {
						Toast.makeText(mActivity, error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						mWaitingDialog.dismiss();
					}
				});

		mWaitingDialog.show(new WaitingDialog.OnWatingListener() {

			@Override
			public void onCancel() {
				CyPayNetwork.getInstance().cannelRequest(label);
			}
		});
	}

	/**
	 * Called with the Boolean from a successful request; the subclass decides what follows.
	 */
	public abstract void onPayResult(boolean chardType);

}
