/*
 * Collects string constants named after account request kinds. As interface fields they are
 * implicitly public static final, and each value is spelled exactly like its constant name, so a
 * key reads the same in logs as in code. They are grouped by flow: activation code, security-code
 * image, the chengyou login and register variants, platform change, config access, authentication,
 * automatic account creation, and phone plus ID-card binding.
 */
package com.ixraro.mgp.sdk.mbi.account.network;

public interface RequestDescription {

	/** activate */
	String NEED_ACTIVATE_CODE = "NEED_ACTIVATE_CODE";
	/**
	 * Forms the activate group together with NEED_ACTIVATE_CODE.
	 */
	String ACTIVATE_CODE_VERIFY = "ACTIVATE_CODE_VERIFY";

	String QUERY_NEED_SECURITY_CODE = "QUERY_NEED_SECURITY_CODE";
	String SECURITY_CODE_IMAGE = "SECURITY_CODE_IMAGE";

	/** chengyou */
	String CHENGYOU_LOGIN = "CHENGYOU_LOGIN";
	/** 校友一键注册 */
	String CHENGYOU_USER_REGISTER= "CHENGYOU_USER_REGISTER";
	/** 手机号注册 验证码获取 */
	String CHENGYOU_PHONE_VERIFYC = "CHENGYOU_PHONE_VERIFYC";
	/** 手机号注册 */
	String CHENGYOU_PHONE_REGISTER = "CHENGYOU_PHONE_REGISTER";

	/** 手机号登陆验证码获取 */
	String CHENGYOU_LOGIN_PHONEVERIFYCODE = "CHENGYOU_LOGIN_PHONEVERIFYCODE";
	/** 手机号登陆 */
	String CHENGYOU_LOGIN_PHONE_OTHERMODE = "CHENGYOU_LOGIN_PHONE_OTHERMODE";

	/** 游客注册 */
	String CHENGYOU_TOURIST_REGISTER = "CHENGYOU_TOURIST_REGISTER";
	/** 文化部-获取认证信息 */
	String CHENGYOU_CULTURE_USERDEFINDREGISTE = "CHENGYOU_CULTURE_USERDEFINDREGISTE";

	/** change plat */
	String IXRARO_LOGIN = "IXRARO_LOGIN";
	/**
	 * Sits in the change plat group with IXRARO_LOGIN.
	 */
	String DAOJIAN_LOGIN = "DAOJIAN_LOGIN";

	/** config access */
	String CONFIG_SWITCH = "CONFIG_SWITCH";
	/**
	 * Sits in the config access group with CONFIG_SWITCH.
	 */
	String CONFIG_TOKEN_INFO = "CONFIG_TOKEN_INFO";

	/** 校友认证 */
	/** 认证界面获取配置-配置对象 */
	String CHENGYOU_AUTHENTION_GET = "CHENGYOU_AUTHENTION_GET";
	/** 认证界面获取配置-配置对象-新需求-提交认证状态*/
	String CHENGYOU_AUTHENTION_SEND = "CHENGYOU_AUTHENTION_SEND";
	/** 认证界面获取配置-配置对象-新需求-识别结果*/
	String CHENGYOU_AUTHENTION_SAVE = "CHENGYOU_AUTHENTION_SAVE";
	/** 手动认证-获取认证状态 */
	String CHENGYOU_AUTH_STATUS = "CHENGYOU_AUTH_STATUS";
	/** 手动认证-获取验证码 */
	String CHENGYOU_AUTH_CODE = "CHENGYOU_AUTH_CODE";
	
	//自动分配设备生成帐号
	String CHENGYOU_AUTO_GET_ACCOUNT= "CHENGYOU_AUTO_GET_ACCOUNT";
	
	
	
	//验证手机号与身份证认证之后进入游戏接口                    BINDPHONE_INTO_GAME
	//语音验证码                                          VOICE_VER
	//获取短信验证码                                       BINDPHONE_GET_VER
	//手机号与身份证认证接口                               AUTH_IDCARD_BINDPHONE              
	String BINDPHONE_INTO_GAME = "BINDPHONE_INTO_GAME";
	String VOICE_VER= "VOICE_VER";
	String BINDPHONE_GET_VER= "BINDPHONE_GET_VER";
	String AUTH_IDCARD_BINDPHONE= "AUTH_IDCARD_BINDPHONE";
	/**
	 * Belongs to the phone and ID-card group but is the only key in it that the list comment above
	 * does not name.
	 */
	String AUTH_IDCARD= "AUTH_IDCARD";

}
