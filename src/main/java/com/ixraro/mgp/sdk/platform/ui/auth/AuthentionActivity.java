/*
 * Collects real-name verification input in one of two modes and submits it through NetCenter. The
 * ID-card mode takes a name and an ID number, and the phone mode takes a number and an SMS code.
 * The tab clicks flip authType and swap which input panel is visible. The continue button checks
 * the fields of the current mode and then calls ChengyousendAuthInfo. The send-code button checks
 * the number format, asks the server for a code and starts a countdown once that request succeeds.
 * Both network paths need a non-empty PlatformConfig.deviceId and the cyid/cysid given at launch.
 */
package com.ixraro.mgp.sdk.platform.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.bean.CyAuth;
import com.ixraro.mgp.sdk.platform.bean.CyAuthSave;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.platform.utils.IdCardUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthentionActivity extends Activity implements View.OnClickListener {

	private TextView cd_card_tv_btn, phone_num_tv_btn, go_on_tv_btn;
	private RelativeLayout rl_phone_num, rl_cd_card;
	private ImageButton close_btn;
	/**
	 * User id from the launching Intent, sent with each verification request as user_id.
	 */
	private String cyid;
	/**
	 * Sent as the request token next to cyid.
	 */
	private String cysid;
	private AuthentionActivity mactivity;
	private EditText mgp_auth_name_edv, mgp_auth_cdcard_edv,
			mgp_auth_phone_num_edv, mgp_auth_verification_code_edv;
	/**
	 * true selects ID-card mode and false selects phone mode. It starts true to match the tab
	 * backgrounds set in initView, and only the two tab clicks change it.
	 */
	private boolean authType = true;
	private TextView mgp_sdk_authention_send_phone_num_tv;

	/**
	 * These four are filled from the inputs by onClick and read again in ChengyousendAuthInfo.
	 */
	private String user_name;
	private String user_idcard;
	private String user_phone_num;
	private String user_auth_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mactivity = this;
		Intent intent = getIntent();
		// getExtras() must not be null, so the launching Intent has to carry extras. A missing key
		// leaves the field null.
		cyid = intent.getExtras().getString("cyid");
		cysid = intent.getExtras().getString("cysid");
		// Views are looked up by resource name at runtime, so the layout must define every id name
		// used in initView.
		setContentView(ResourcesUtil
				.getLayout("chang_you_authention_dialog"));
		initView();
	}

	/** 初始化元素 */
	protected void initView() {
		cd_card_tv_btn = (TextView) findViewById(ResourcesUtil
				.getId("mgp_auth_cd_card_title"));
		phone_num_tv_btn = (TextView) findViewById(ResourcesUtil
				.getId("mgp_auth_phone_title"));
		go_on_tv_btn = (TextView) findViewById(ResourcesUtil
				.getId("mgp_auth_go_on_tv"));
		close_btn = (ImageButton) findViewById(ResourcesUtil
				.getId("mgp_authention_close_ImageButton"));
		rl_phone_num = (RelativeLayout) findViewById(ResourcesUtil
				.getId("mgp_auth_rl_phone"));
		mgp_auth_name_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_name_edv"));
		mgp_auth_cdcard_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_cdcard_edv"));
		mgp_auth_phone_num_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_phone_num_edv"));
		mgp_auth_verification_code_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_verification_code_edv"));
		mgp_sdk_authention_send_phone_num_tv = (TextView) findViewById(ResourcesUtil
				.getId("mgp_sdk_authention_send_phone_num_tv"));
		rl_cd_card = (RelativeLayout) findViewById(ResourcesUtil
				.getId("mgp_auth_rl_cdcard"));
		// Shows the ID-card tab as selected at start, in line with authType starting as true.
		cd_card_tv_btn.setBackgroundResource(
				ResourcesUtil.getDrawable("mgp_sdk_auth_tv_pressed"));
		phone_num_tv_btn.setBackgroundResource(
				ResourcesUtil.getDrawable("mgp_sdk_auth_tv_normal"));

		cd_card_tv_btn.setOnClickListener(this);
		phone_num_tv_btn.setOnClickListener(this);
		go_on_tv_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		mgp_sdk_authention_send_phone_num_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Ids are resolved by name on each click and compared with the clicked view. The branches
		// cover the five views given this listener in initView.
		if (v.getId() == ResourcesUtil
				.getId("mgp_authention_close_ImageButton")) {
			finish();
		} else if (v.getId() == ResourcesUtil.getId("mgp_auth_go_on_tv")) {
			// Only the fields of the active mode are checked, and only for emptiness after trim.
			// For example, a name of three spaces trims to "" and shows the name toast.
			if (authType) {
				user_name = mgp_auth_name_edv.getText().toString().trim();
				user_idcard = mgp_auth_cdcard_edv.getText().toString().trim();
				if (user_name.length() == 0) {
					Toast.makeText(mactivity, "请填写姓名", Toast.LENGTH_SHORT)
							.show();
				} else if (user_idcard.length() == 0) {
					Toast.makeText(mactivity, "请填写身份证号", Toast.LENGTH_SHORT)
							.show();
				} else {
					ChengyousendAuthInfo(authType);
				}
			} else {
				user_phone_num = mgp_auth_phone_num_edv.getText().toString()
						.trim();
				user_auth_code = mgp_auth_verification_code_edv.getText()
						.toString().trim();
				if (user_phone_num.length() == 0) {
					Toast.makeText(mactivity, "手机号不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (user_auth_code.length() == 0) {
					Toast.makeText(mactivity, "验证码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					ChengyousendAuthInfo(authType);
				}
			}

		} else if (v.getId() == ResourcesUtil
				.getId("mgp_auth_cd_card_title")) {
			cd_card_tv_btn.setBackgroundResource(
					ResourcesUtil.getDrawable("mgp_sdk_auth_tv_pressed"));
			phone_num_tv_btn.setBackgroundResource(
					ResourcesUtil.getDrawable("mgp_sdk_auth_tv_normal"));
			// Switching tabs does not clear the hidden panel's fields; they are just not read
			// while that mode is off.
			rl_phone_num.setVisibility(View.GONE);
			rl_cd_card.setVisibility(View.VISIBLE);
			authType = true;
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_auth_phone_title")) {
			phone_num_tv_btn.setBackgroundResource(
					ResourcesUtil.getDrawable("mgp_sdk_auth_tv_pressed"));
			cd_card_tv_btn.setBackgroundResource(
					ResourcesUtil.getDrawable("mgp_sdk_auth_tv_normal"));
			rl_phone_num.setVisibility(View.VISIBLE);
			rl_cd_card.setVisibility(View.GONE);
			authType = false;
		} else if(v.getId() == ResourcesUtil
				.getId("mgp_sdk_authention_send_phone_num_tv")){
			String phoneNum = mgp_auth_phone_num_edv.getText().toString().trim();
			// Empty input and a badly formed number each get their own message. Only a number that
			// passes checkMobile leads to the code request.
			if(phoneNum.length()>0){
				if(checkMobile(phoneNum)){
					getPhoneRegistCode();
				}else{
					Toast.makeText(this, ResourcesUtil.getString("mgp_sdk_authention_phone_num_error"), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, ResourcesUtil.getString("mgp_sdk_authention_phone_num"), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/** 实名认证 */
	private void ChengyousendAuthInfo(boolean isIdCard) {
		CyAuth auth = new CyAuth();
		String deviceId="";
		// Without a device id the method logs and returns without telling the user, so nothing is
		// sent.
		if (PlatformConfig.deviceId.length() == 0) {
			PlatformLog.e(" 获取手机号 验证码时 ："
					+ "设备ID 为空");
			return;
		} else {
			deviceId = PlatformConfig.deviceId;
		}
		String ip = NetWorkUtils.getLocalIpAddress(this);
		
		auth.setDevice_id(deviceId);
		auth.setIp(ip);
		auth.setUser_id(cyid);
		auth.setToken(cysid);
		// ID-card mode fills name and idcard, and phone mode fills phone and code. The other pair
		// stays unset on the CyAuth.
		if (isIdCard) {
			user_name = mgp_auth_name_edv.getText().toString().trim();
			// The ID check runs on user_idcard as onClick set it, before the input is read again
			// two lines below.
			if (!isRealIDCard(user_idcard)) {
				Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			user_idcard = mgp_auth_cdcard_edv.getText().toString().trim();
			auth.setName(user_name);
			auth.setIdcard(user_idcard);
		} else {
			user_phone_num = mgp_auth_phone_num_edv.getText().toString()
					.trim();
			user_auth_code = mgp_auth_verification_code_edv.getText()
					.toString().trim();
			auth.setPhone(user_phone_num);
			auth.setCode(user_auth_code);
		}

		// isIdCard is passed along with the payload. On success the activity closes; on failure it
		// stays open and the server's error is added to the toast.
		NetCenter.getInstance().saveCyAuthInfo(isIdCard,auth, new OnRequestListener<CyAuthSave>() {
			@Override
			public void onSuccess(CyAuthSave result) {
				Toast.makeText(AuthentionActivity.this, "实名认证成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailed(String error) {
				PlatformLog.d("认证失败 返回信息：" + error);
				Toast.makeText(AuthentionActivity.this,
						"实名认证失败" + error, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
				PlatformLog.d("实名认证 数据保存执行完毕");
			}
		});
	}

	/** 获取手机号 验证码 */
	private void getPhoneRegistCode() {
		String deviceId="";
		// Same device-id precondition as ChengyousendAuthInfo: with an empty id no code is
		// requested.
		if (PlatformConfig.deviceId.length() == 0) {
			PlatformLog.e(" 获取手机号 验证码时 ："
					+ "设备ID 为空");
			return;
		} else {
			deviceId = PlatformConfig.deviceId;
		}
		String ip = NetWorkUtils.getLocalIpAddress(this);
		String phoneNum = mgp_auth_phone_num_edv.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", deviceId);
		params.put("ip", ip);
		params.put("phone", phoneNum);
		// Device id, IP and phone go to NetCenter as separate arguments.
		NetCenter.getInstance().requestPhoneCode(deviceId, ip, phoneNum, new OnRequestListener<CyAuthSave>() {
			@Override
			public void onSuccess(CyAuthSave result) {
				Toast.makeText(AuthentionActivity.this, "验证码已发送",
						Toast.LENGTH_SHORT).show();
				
				// The timer is built on the send button with a 60000 ms total and a 1000 ms step,
				// which is sixty one-second ticks. It starts only after the server has accepted
				// the request.
				CountDownTimerUtils c = new CountDownTimerUtils(mgp_sdk_authention_send_phone_num_tv
						, 60000L, 1000L);
				c.start();
			}

			@Override
			public void onFailed(String error) {
				PlatformLog.d("验证码获取失败 返回信息：" + error);
				Toast.makeText(AuthentionActivity.this,
						"获取验证码失败" + error, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
				PlatformLog.d("获取验证码 执行完成");
			}
		});
	}
	// 判断是否为有效的身份证号
	public static boolean isRealIDCard(String code) {
		if (code != null) {
			IdCardUtil util = new IdCardUtil(code);
			if (util.isCorrect() == 0) {
				return true;
			}
		}
		return false;
	}
	/**检查手机号码是否是正确**/
	public static boolean checkMobile(String mobile) {
		// Null or empty input gives false. Otherwise the whole string must be 11 digits: a 1, then
		// one of 3 to 9, then nine more. So 13812345678 passes and 12812345678 fails on its second
		// digit. A 12-digit string also fails, since matches() must cover the entire input.
		if (TextUtils.isEmpty(mobile)) {
			return false;
		} else {
			return mobile.matches("[1][3456789]\\d{9}");
		}
	}

}
