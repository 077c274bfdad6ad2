/*
 * Collects a prepaid phone card's carrier, number and password, then submits a card payment.
 * Tapping the select text opens a radio dialog. Picking a carrier sets mPayChannel, fills the
 * prompt lines for that carrier and reveals them. The pay button runs checkET, then shows a
 * confirmation dialog whose positive button calls YeePay. YeePay sends the fragment arguments and
 * the de-spaced card fields through CyPayNetwork, shows a cancellable waiting dialog, and reports
 * the outcome to subclasses through onPayResult. Both card fields share a TextWatcher that
 * regroups characters in blocks of four.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.AlertDialog;
import android.app.Dialog;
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
 * @ClassName: PhoneCardFragment
 * @Description: 支付页面:电话卡支付
 */
public abstract class PhoneCardFragment extends BaseFragment implements View.OnClickListener {

	private View mTitle;
	private TextView mTitleTv, mSelectTv, mPromptTv1, mPromptTv2, mPromptTv3, mPromptTv4, mPromptTv5, mPromptTv6, mPromptTv7;
	private ImageButton mBackIBtn;
	private EditText mNumberEt, mPasswordEt;
	private Button mPay;
	private LinearLayout mPromptLl;
	
	/**
	 * Stays null until a carrier radio button is clicked, and is then sent as the channel to
	 * phoneCardPay. checkET tests mSelectTv's text, not this field.
	 */
	private String mPayChannel = null;
	
	/**
	 * These three values are both the channel sent to the server and the keys setPromptTv compares
	 * against.
	 */
	private static final String SZX = "SZX";
	private static final String TELECOM = "TELECOM";
	private static final String UINCOM = "UNICOM";
	
	private Dialog mSelectDialog;
	private RadioGroup mRadioGroup;
	private RadioButton mCMCCRb, mUINCOMRb, mTELECOMRb;
	private WaitingDialog mWaitingDialog;
	private AlertDialog.Builder mAlertDialog;
	
	private Bundle mBundle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_way_card"), container, false);

		initTitle(v);
		initView(v);
		// The dialogs must be built here, before the listener calls below, because the radio
		// buttons only exist inside mSelectDialog.
		initWaitingDialog();
		initAlertDialog();
		initSelectDialog();
		
		mBackIBtn.setOnClickListener(this);
		mSelectTv.setOnClickListener(this);
		mPay.setOnClickListener(this);
		mCMCCRb.setOnClickListener(this);
		mUINCOMRb.setOnClickListener(this);
		mTELECOMRb.setOnClickListener(this);
		
		mSelectDialog.setCanceledOnTouchOutside(true);
		mSelectDialog.setCancelable(true);
		
		// With cancelling off, the confirmation closes only through one of its two buttons.
		mAlertDialog.setCancelable(false);
		
		// The second argument does not cap input; it only decides whether the cursor is restored
		// after the watcher reformats the text.
		setEditTextListener(mNumberEt, 24);
		setEditTextListener(mPasswordEt, 26);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the fragment leaves the foreground.
		SystemUtils.dissmisSoftInput(mActivity);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Closes both dialogs so that neither stays on screen once the fragment is destroyed.
		mSelectDialog.dismiss();
		mWaitingDialog.dismiss();
		
		CYLog.e("onDestroy");
	}

	/**
	 * @Title: initTitle
	 * @Description: 设置标题
	 * @param @param v
	 * @return void
	 */
	private void initTitle(View v) {

		mTitle = v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_title"));

		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way_phone_card"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
	}

	/**
	 * @Title: initView
	 * @Description: 设置界面显示数据
	 * @param @param v
	 * @return void
	 */
	private void initView(View v) {

		mSelectTv = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_select_TextView"));
		mSelectTv.setHint(ResourcesUtil.getString("mgp_payment_way_card_select1_tv"));
		mNumberEt = (EditText) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_number_EditText"));
		mPasswordEt = (EditText) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_Password_EditText"));
		
		mPay = (Button) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_pay_Button"));
		
		mPromptLl = (LinearLayout) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_LinearLayout"));
		mPromptTv1 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView1"));
		mPromptTv2 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView2"));
		mPromptTv3 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView3"));
		mPromptTv4 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView4"));
		mPromptTv5 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView5"));
		mPromptTv6 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView6"));
		mPromptTv7 = (TextView) v.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView7"));
	}

	private void initWaitingDialog(){
		mWaitingDialog = new WaitingDialog(mActivity);
		mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_paying")));
	}
	
	private void initAlertDialog(){
		mAlertDialog = new AlertDialog.Builder(mActivity);
		mAlertDialog.setTitle(mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_title")));
		mAlertDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_message")));
		mAlertDialog.setPositiveButton(mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_commit")), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only this confirmation button starts the payment; the negative button simply
				// closes the dialog.
				YeePay();
			}
		});
		mAlertDialog.setNegativeButton(mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_cannel")), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}
	
	/**
	 * @Title: initSelectDialog
	 * @Description: 初始化选择对话框
	 * @return void
	 */
	private void initSelectDialog(){
		mSelectDialog = new Dialog(mActivity, ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
		mSelectDialog.setContentView(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_way_phone_card_dialog"));
		// The radio buttons are found inside the dialog's content view, and onCreateView points
		// their clicks at this fragment's onClick.
		mRadioGroup = (RadioGroup)mSelectDialog.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioGroup"));
		mCMCCRb = (RadioButton)mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton1"));
		mUINCOMRb = (RadioButton)mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton2"));
		mTELECOMRb = (RadioButton)mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton3"));
	}

	@Override
	public void onClick(View v) {
		
		// Views are matched by ids that ResourcesUtil looks up by name at runtime, so dispatch
		// uses an if-chain.
		if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {// 标题栏"返回"按钮的响应事件
			CYPaymentActivity.getFragmentHandleAble().popup();
		}else if(v.getId() == ResourcesUtil.getId("mgp_payment_way_card_select_TextView")){
			showSelectDialog();
		}else if(v.getId() == ResourcesUtil.getId("mgp_payment_way_card_pay_Button")){
			// The confirmation dialog appears only after every field passes validation.
			if(checkET()){
				CYLog.d("电话卡支付");
				mAlertDialog.show();
			}else{
				CYLog.d("电话卡输入参数不完整");
			}
		}
		
		else if(v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton1")){
			// Each carrier branch does the same steps in order: store the channel, show the
			// carrier name, fill the prompts, reveal the prompt block and close the picker.
			mPayChannel = SZX;
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone1"));
			setPromptTv(SZX);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		}else if(v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton2")){
			mPayChannel = UINCOM;
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone2"));
			setPromptTv(UINCOM);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		}else if(v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton3")){
			mPayChannel = TELECOM;
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone3"));
			setPromptTv(TELECOM);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		}
	}
	
	private void showSelectDialog(){
		if(mSelectDialog != null){
			mSelectDialog.show();
		}
	}
	
	private void dismissSelectDialog(){
		if(mSelectDialog.isShowing()){
			mSelectDialog.dismiss();
		}
	}
	
	private boolean checkET(){
		// Checks run in order, and the first failure shows its own toast and returns false. The
		// length limits count the spaces the watcher inserts. For example, 10 digits shown as
		// "1234 5678 90" are 12 characters long and pass the number check.
		if(TextUtils.isEmpty(mSelectTv.getText())){
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_phone_null_toast")));
			return false;
		}
		
		if(TextUtils.isEmpty(mNumberEt.getText())){
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_number_null_toast")));
			return false;
		}
		
		if(TextUtils.isEmpty(mPasswordEt.getText())){
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_password_null_toast")));
			return false;
		}
		
		if(mNumberEt.getText().length() < 12){
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_number_error_toast")));
			return false;
		}
		
		if(mPasswordEt.getText().length() < 9){
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_password_error_toast")));
			return false;
		}
		
		return true;
	}
	
	private String desPassword(String password){
		String des_card_pwd = null;
		try {
			// Returns null when encryption throws; the exception is only logged.
			des_card_pwd = CYSecurity.getInstance().encrypt(password);
		} catch (Exception e) {
			CYLog.e(e);
		}
		
		return des_card_pwd;
	}
	
	/**
	 * Lines a carrier doesn't use are set to "", so text left over from a previously chosen
	 * carrier is cleared. SZX fills seven lines, TELECOM three and UNICOM two.
	 */
	private void setPromptTv(String cardType){
		if(SZX.equals(cardType)){//神州行
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv2"));
			mPromptTv3.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv3"));
			mPromptTv4.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv4"));
			mPromptTv5.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv5"));
			mPromptTv6.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv6"));
			mPromptTv7.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv7"));
		}else if(UINCOM.equals(cardType)){//联通
			
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_unicom_tv1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_unicom_tv2"));
			mPromptTv3.setText("");
			mPromptTv4.setText("");
			mPromptTv5.setText("");
			mPromptTv6.setText("");
			mPromptTv7.setText("");
			
		}else if(TELECOM.equals(cardType)){//电信
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv2"));
			mPromptTv3.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv3"));
			mPromptTv4.setText("");
			mPromptTv5.setText("");
			mPromptTv6.setText("");
			mPromptTv7.setText("");
		}
	}
	

	/**
	 * @Title: setEditTextListener
	 * @Description: 设置'卡号','密码输入框的TextWatcher'
	 * @param @param et
	 * @return void
	 */
	private void setEditTextListener(final EditText et, final int maxLength) {
		// beforeTextChanged records the old length and counts its spaces. onTextChanged copies the
		// new text into buffer. afterTextChanged rebuilds the grouping and writes it back with
		// setText. That setText runs the watcher again; the nested onTextChanged finds isChanged
		// already true and resets it, so the nested afterTextChanged does nothing and no endless
		// loop follows.
		et.addTextChangedListener(new TextWatcher() {

			//输入文字之前EditText的长度
			int beforeTextLength = 0;
			//输入文字后EditText的长度
			int onTextLength = 0;
			boolean isChanged = false;

			//删除或者增加的时候，光标的位置
			int location = 0;
			//缓冲区字符的副本
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			//计数之前含空格数
			int konggeNumberB = 0;


			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();

				buffer.append(s.toString());
				// Reformatting is requested only when the length actually changed and exceeds 3
				// characters.
				if(onTextLength != beforeTextLength && onTextLength > 3 && !isChanged){//如果没有修改
					isChanged = true;
					return;
				}
				//假如已经修改了一次，那么就不改了
				isChanged = false;
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {   
					if (s.charAt(i) == ' '){
						konggeNumberB++;   
					}
				}
			}
			
			public void afterTextChanged(Editable s) {
				//isChanged为true表示改变了一次，并且是在onTextChanged中改变的,再在afterTextChange中来修改
				if(isChanged){
					location = et .getSelectionEnd();
					int index = 0;
					// Strips every existing space so that grouping always starts from the bare
					// characters.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						}
						else {
							index++;
						}
					}

					int konggeNumberC = 0;
					for (int i = 0; i < buffer.length(); i++) {
						// A space goes in at each of these positions, which puts one after every
						// four characters. For example, "12345" becomes "1234 5".
						if (i == 4 || i == 9 || i == 14 || i == 19|| i ==24 ) {
							buffer.insert(i, ' ');
							konggeNumberC++;
						}
					}

					// Moves the cursor past newly added spaces. For "12345", the old space count
					// is 0 and the new one is 1, so the cursor moves from 5 to 6.
					if(konggeNumberC > konggeNumberB){//如果添加了字符
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Keeps the cursor within the new text so that setSelection receives a valid
					// index.
					if (location > str.length()) {
						location = str.length();
					}else if(location < 0)
					{
						location = 0;
					}

					et.setText(str);

					// The cursor is placed only while the text is no longer than maxLength (24 for
					// the number, 26 for the password).
					if(str.length() <= maxLength){
						Selection.setSelection(et.getText(), location);
					}
					//还原isChanged
					isChanged = false;
				}
			}
		});
	}

	//易宝支付
	private void YeePay(){
		// The fragment must be created with arguments that hold "uid", "order_id" and
		// "goods_price".
		mBundle = getArguments();
		
		String uid = mBundle.getString("uid");
		String order_id = mBundle.getString("order_id");
		String money = mBundle.getString("goods_price");
		// Removes the grouping spaces the watcher inserted, so the server receives only the
		// characters typed.
		String card_number = mNumberEt.getText().toString().replace(" ", "");
		String card_password = mPasswordEt.getText().toString().replace(" ", "");
		
		// The returned label identifies this request, so the waiting dialog can cancel it later.
		String label = CyPayNetwork.getInstance().phoneCardPay(uid, money, order_id, card_number, card_password, mPayChannel, new CyPayNetwork.OnRequestListener<Boolean>() {

			@Override
			public void onSuccess(Boolean obj) {
				onPayResult(obj);
			}

			@Override
			public void onFailed(String txt) {
				
				// Skips the toast if the fragment no longer has an activity when the callback
				// arrives.
				if(mActivity != null){
					Toast.makeText(mActivity, txt, Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFinish() {
				// The waiting dialog is closed here, in onFinish, rather than in onSuccess or
				// onFailed.
				mWaitingDialog.dismiss();
			}
			
		});
		
		// The dialog is shown after the request starts; cancelling it cancels that request through
		// its label.
		mWaitingDialog.show(new WaitingDialog.OnWatingListener() {
			
			@Override
			public void onCancel() {
				CyPayNetwork.getInstance().cannelRequest(label);
			}
		});
	}
	
	/**
	 * @Title: onPayResult 
	 * @Description: 支付结果
	 * @param @param result支付结果回调
	 * @return void
	 */
	public abstract void onPayResult(boolean result);
}
