/*
 * Groups the SDK's fixed keys and integer codes into nested static holder classes: top-level
 * config names, Bundle keys for update data, order columns and states, user and switch config
 * keys, fragment and dialog-fragment names, and request parameter names. None of the classes holds
 * state or runs logic. Each field is a public static final String or int set from a literal, so
 * the Java compiler copies the value into every class that reads it, and a changed value reaches
 * those callers only after they are recompiled too. The same text sometimes appears in two groups
 * with different spellings, so always take the constant from the group that matches the use.
 */
package com.ixraro.mgp.sdk.update.constants;

public class SdkConstants {
	
	/**
	 * SDK的名称
	 */
	public static final String SDK_NAME = "mgpsdk" ;
	
	/**
	 * SDK配置文件中渠道号名称
	 */
	public static final String CHANNEL_ID_KEY = "CYMG_CHANNEL_ID" ;
	
	/**
	 * SDK配置文件中应用Key的名称
	 */
	public static final String APP_KEY_KEY = "CYMG_APP_KEY" ;
	
	/**
	 * SDK配置文件中应用密钥的名称
	 * 
	 */
	public static final String APP_SECRET_KEY = "CYMG_APP_SECRET" ;
	
	/**
	 * Plain limit value with no tie to the codes below; it equals UpdateKeys.UPDATE_REQUEST_CODE
	 * (10) only by coincidence, so the two must not be swapped for one another.
	 */
	public static final int UPDATE_CHECK_LIMIT = 10 ;
	
	/**
	 * Uses a CMBI prefix rather than the CYMG prefix of the three config names above, so it is a
	 * separate entry and not a variant of CHANNEL_ID_KEY.
	 */
	public static final String CMBI_CHANNEL_ID_KEY = "CMBI_CHANNEL_ID" ;
	
	/**
	 * 
	 * 从Bundle中传递信息的Keys
	 * 
	 *
	 */
	public static class UpdateKeys {
		/**
		 * 版本下载链接，检查更新返回
		 */
		public static final String DOWNLOAD_URL_KEY = "download_url" ;
		/**
		 * 是否强制更新
		 */
		public static final String UPDATE_LEVEL_KEY = "update_level" ;
		/**
		 * 新App 版本号
		 */
		public static final String APP_NEW_VERSION_KEY = "app_new_version" ;
		/**
		 * 更新标题
		 */
		public static final String UPDATE_TITLE_KEY = "update_title" ;
		/**
		 * 更新内容描述
		 */
		public static final String UPDATE_DESCRIPTION_KEY = "update_description" ;
		
		/**
		 * 安装包大小
		 */
		public static final String PACKAGE_SIZE_KEY = "package_size" ;
		
		/**
		 * 是否已取消更新
		 */
		public static final String IS_UPDATE_CANCELED_KEY  = "is_update_canceled" ;
		/**
		 * 是否已安装此次更新中最新的版本
		 */
		public static final String IS_NEWVERSION_INSTALLED_KEY = "is_newversion_installed";
		
		
		/**
		 * APK下载完之后自动弹出安装页面的Intent Request Code
		 */
		public static final int UPDATE_REQUEST_CODE = 10 ;
		
		
		/**
		 * 系统安装完之后的回调 Request Code
		 */
		public static final int INSTALL_REQUEST_CODE = 11 ;
	}
	
	/**
	 * The three state codes 1, 2 and 3 are distinct, so a stored state matches exactly one of
	 * created, paid or failed. ORDER_SUFFIX is joined to a base name, so "app" becomes
	 * "app_order". GOODS_ID_KEY here is "goods_id", while RequestParamKeys spells it "goodsId".
	 */
	public static class OrderKeys {
		/**
		 * 订单表的后缀
		 */
		public static final String ORDER_SUFFIX = "_order" ;
		
		/**
		 * Row identifier, kept separate from ORDER_ID_KEY, which holds the order number itself.
		 */
		public static final String ID_KEY = "id" ;
		
		/**
		 * 订单号
		 */
		public static final String ORDER_ID_KEY = "order_id" ;
		
		/**
		 * 订单的状态
		 */
		public static final String ORDER_STATE_KEY = "order_state" ;
		
		/**
		 * 订单创建时间
		 */
		public static final String ORDER_DATE_KEY = "order_date" ;
		
		
		/**
		 * 已创建状态
		 */
		public static final int ORDER_STATE_CREATED = 1;
		/**
		 * 已支付状态
		 */
		public static final int ORDER_STATE_PAID = 2;
		/**
		 * 订单失败
		 */
		public static final int ORDER_STATE_FAILED = 3;
		
		/**
		 * 商品ID
		 */
		public static final String GOODS_ID_KEY = "goods_id" ;
		
		/**
		 * 商品自定义字串
		 */
		public static final String GOODS_REGISTER_ID_KEY = "goods_register_id" ;

	}
	
	/**
	 * 
	 * 保存在用户配置中的Key
	 * 
	 *
	 */
	public static class UserConfigKeys {
		/**
		 * 用户配置文件中存储信息的名字
		 */
		public static final String USER_CONFIG_NAME = "MGP_USER_CONFIG" ;
		
		/**
		 * 上次登陆用户账户名
		 */
		public static final String USERNAME_KEY = "username" ;
		/**
		 * 上次登陆的密码
		 */
		public static final String PASSWORD_KEY = "password" ;
		/**
		 * 登陆方式
		 */
		public static final String LOGIN_MODE_KEY = "loginMode" ;
		/**
		 * 畅游登陆的模式
		 */
		public static final String LOGIN_MODE_CYOU = "cyou" ;
		
		/**
		 * Login-mode value next to LOGIN_MODE_CYOU and LOGIN_MODE_SINA. All three are distinct
		 * lowercase words, unlike the one-letter platform codes declared below.
		 */
		public static final String LOGIN_MODE_QQ = "qq" ;
		
		public static final String LOGIN_MODE_SINA = "sina" ;
		
		
		/**
		 * The text "type" is also the value of RequestParamKeys.TYPE_KEY. They are two separate
		 * constants, so changing one leaves the other as it is.
		 */
		public static final String TYPE_KEY = "type" ;	//登陆平台
		/**
		 * The three one-letter codes are all different, so comparing a stored code against them
		 * selects at most one platform.
		 */
		public static final String PLATFORM_CYOU_CODE = "c" ;
		public static final String PLATFORM_QQ_CODE = "q" ;
		public static final String PLATFORM_WEIBO_CODE = "w" ;
		/**
		 * 用户UID
		 */
		public static final String UID_KEY = "uid" ;
		/**
		 * 用户登陆Token
		 */
		public static final String TOKEN_KEY = "token" ;
		/**
		 * Token失效时间
		 */
		public static final String EXPIRES_IN_KEY = "expires_in" ;
	
		
		
		
		
		/**
		 * SDK配置文件中的名字，用于读取日志开关和横竖屏
		 */
		public static final String SWITCH_CONFIG_NAME = "MGP_SWITCH_CONFIG" ;
		
		/**
		 * 是否横竖屏
		 */
		public static final String IS_LANDSCAPE_KEY= "isLandscape" ;	//是否横竖屏
		
		/**
		 * 是否是调试版本
		 */
		public static final String IS_DEBUG_KEY = "isDebug" ;	//是否是调试版本
		
		
		/**
		 * Like the other switch keys this is a case-sensitive string, so "isWMAdd" and "isWmAdd"
		 * would be different keys.
		 */
		public static final String IS_WMADD_KEY = "isWMAdd" ;
		
		public static final String YQQ_SWITCH_KEY = "yqq" ; 
		
		public static final String YWX_SWITCH_KEY = "ywx" ;
		
	}
	
	/**
	 * Value text does not always follow the constant name. TEN_PAY_FRAGMENT and the two
	 * CUSTOM_SERVICE entries carry a CYMG prefix, and the two ONLINE_SERVER entries carry an MGP
	 * prefix. Search by the string itself when tracing uses.
	 */
	public static class FragmentNames {
		public static final String LOGIN_FRAGMENT = "LoginFragment" ;
		public static final String QUICK_INTO_FRAGMENT = "QuickIntoFragment" ;
		public static final String PAYMENT_FRAGMENT = "PaymentFragment" ;
		
		public static final String CHARGE_RECORDER_FRAGMENT = "ChargeRecorderFragment" ;
		
		/**
		 * PaymentWayFragment and PaymentWayNewFragment below are two distinct names; the New entry
		 * is not an alias.
		 */
		public static final String PAYMENT_WAY_FRAGMENT ="PaymentWayFragment";
		
		public static final String PAYMENT_WAY_NEW_FRAGMENT ="PaymentWayNewFragment";
		
		public static final String PAYMENT_RECHARGE_CENTER_FRAGMENT = "PaymentRechargeCenterFragment";
		/**
		 * 手机卡充值，填写商品数量
		 */
		public static final String PAYMENT_WAY_PHONE_CARD_FRAGMENT ="PaymentWayPhoneCardFragment";
		/**
		 * 游戏卡充值，填写商品数量
		 */
		public static final String PAYMENT_WAY_GAME_CARD_FRAGMENT ="PaymentWayGameCardFragment";
		/**
		 * 游戏卡充值，填写数量时出现的提示
		 */
		public static final String PAYMENT_WAY_GAME_CARD_PROMPT_FRAGMENT ="PaymentWayGameCardPromptFragment";
		/**
		 * MO9充值
		 */
		public static final String PAYMENT_MO9_FRAGMENT ="PaymentMo9Fragment";
		
		/**
		 * The value starts with CYMG even though the constant name has no such prefix.
		 */
		public static final String TEN_PAY_FRAGMENT = "CYMGTenPayFragment";

		
		public static final String REGIST_FOR_MAIL_FRAGMENT = "RegistForMailFragment" ;
		
		/**
		 * This value and REGIST_CONTAINER below are the only entries in this group whose text
		 * lacks the Fragment suffix.
		 */
		public static final String REGIST_FOR_MAIL_COMPLETE = "RegistForMailComplete" ;
		
		public static final String REGIST_CONTAINER = "RegistContainer" ;

		public static final String CYOU_PROTOCOL_FRAGMENT = "CyouProtocolFragment";
		
		public static final String ALIPAY_WRAP_FRAGMENT = "AlipayWrapFragment" ;
		

		
		/**
		 * 在线客服反馈
		 */
		public static final String ONLINE_SERVER_FEEDBACK_FRAGMENT = "MGPOnlineServerFeedbackFragment";
		/**
		 * 在线客服留言订单
		 */
		public static final String ONLINE_SERVER_WORD_ORDER_FRAGMENT = "MGPOnlineServerWordOrderFragment";
		
		/**
		 * The IM and H5 entries differ only in that middle token, and both keep the CYMG prefix.
		 */
		public static final String CUSTOM_SERVICE_IM_FRAGMENT = "CYMGCustomServiceIMFragment";
		
		public static final String CUSTOM_SERVICE_H5_FRAGMENT = "CYMGCustomServiceH5Fragment";
	}
	
	/**
	 * Several keys here repeat keys from other groups with different text. LOGIN_MODE_KEY is
	 * "login_mode" here but "loginMode" in UserConfigKeys, and GOODS_ID_KEY is "goodsId" here but
	 * "goods_id" in OrderKeys, so one cannot stand in for the other.
	 */
	public static class RequestParamKeys {
		/**
		 * 应用版本号，检查更新传递
		 */
		public static final String CLIENT_VERSION_KEY = "clientVersion" ;
		
		/**
		 * 渠道号
		 */
		public static final String MEDIA_CHANNEL_ID_KEY = "media_channel_id" ;
		
		/**
		 * 用户名
		 */
		public static final String USERNAME_KEY = "username" ;
		
		/**
		 * 密码
		 */
		public static final String PASSWORD_KEY = "password" ;
		
		/**
		 * 登陆模式
		 */
		public static final String LOGIN_MODE_KEY = "login_mode" ;
		
		/**
		 * 错误码
		 */
		public static final String ERROR_CODE_KEY = "error_code" ;
		
		/**
		 * 
		 * 绑定或者找回密码时输入的email
		 * 
		 */
		public static final String EMAIL_KEY = "email" ;
		
		/**
		 * 商品名称
		 */
		public static final String GOODS_NAME_KEY   = "goodsName" ;
		
		
		/**
		 * 商品描述
		 */
		public static final String GOODS_DESCRIBE_KEY  ="goodsDescribe" ;
		
		/**
		 * 商品单价 
		 */
		public static final String GOODS_PRICE_KEY = "goodsPrice" ;
		
		/**
		 * 商品图标
		 */
		public static final String GOODS_ICON_KEY = "goodsIcon" ;
		
		/**
		 * 商品ID
		 */
		public static final String GOODS_ID_KEY = "goodsId" ;
		
		
		/**
		 * 商品数量
		 */
		public static final String GOODS_NUMBER_KEY = "goodsNumber" ;
		/**
		 * Camel-case counterpart of OrderKeys.GOODS_REGISTER_ID_KEY ("goods_register_id"); the two
		 * strings are not interchangeable.
		 */
		public static final String GOODS_REGISTER_ID_KEY = "goodsRegisterId" ;
		/**
		 * 类型
		 */
		public static final String TYPE_KEY = "type" ;
				
		
		/**
		 * Bundle 的KEY
		 */
		public static final String GOODS_ITEM_KEY = "goods_item" ;
		/**
		 * 支付的order字串
		 */
		public static final String ORDER_ID_KEY = "order_id" ;


		
		/**
		 * 商家支付参数
		 */
		public static final String PAYMENT_WAYS_KEY = "paymentways";
		
		/**
		 * Same text as UserConfigKeys.UID_KEY and TOKEN_KEY, but declared separately, so each
		 * group can be changed on its own.
		 */
		public static final String UID_KEY = "uid" ;

		public static final String TOKEN_KEY = "token" ;
		
		//手机客服IM参数  
		public static final String CONTENT_KEY = "content" ;
		
		public static final String IS_AUTO_LOGIN_KEY = "isAutoLogin" ;

		
		public static final String IS_CY_KEY = "isCY" ;

		/**
		 * The request key "debug" differs from the switch-config key UserConfigKeys.IS_DEBUG_KEY
		 * ("isDebug").
		 */
		public static final String DEBUG_KEY = "debug" ;

		/**
		 * Snake-case request names. The top-level APP_KEY_KEY and CHANNEL_ID_KEY hold
		 * "CYMG_APP_KEY" and "CYMG_CHANNEL_ID" instead, and MEDIA_CHANNEL_ID_KEY above is yet
		 * another channel key.
		 */
		public static final String APP_KEY_KEY = "app_key";

		public static final String CHANNEL_ID_KEY = "channel_id";

		public static final String TAG_KEY = "tag";

		public static final String SIGN_KEY = "sign";
		
	}
	
	
	
	/**
	 * Every value in this group starts with CYMG and ends with DialogFragment or Fragment. The
	 * overseas entries have non-overseas counterparts by name, such as auto-login, activate code,
	 * splash and video, but each value is distinct.
	 */
	public static class DialogFragmentNames {
		/**
		 * 各个DialogFragment的名字
		 */
		public static final String OVERSEAS_UPDATE_DIALOG = "CYMGOverseasUpdateDialogFragment";
		/**
		 * Named _FRAGMENT yet kept in the dialog group; the value still carries the CYMGOverseas
		 * prefix.
		 */
		public static final String OVERSEAS_VIDEO_FRAGMENT= "CYMGOverseasVideoFragment";
		public static final String OVERSEAS_SPLASH_FRAGMENT= "CYMGOverseasSplashFragment";
		public static final String OVERSEAS_CHARGE_RECORDER_FRAGMENT= "CYMGOverseasChargeRecorderFragment";


		public static final String AUTO_LOGIN_DIALOG = "CYMGAutoLoginDialogFragment" ;
		public static final String LOADING_DIALOG = "CYMGLoadingDialogFragment" ;

		public static final String QUICK_INTO_DIALOG = "CYMGQuickIntoDialogFragment" ;
		
		/**
		 * LOGIN_CHENGYOU_DIALOG and LOGIN_IXRARO_DIALOG differ by one letter and are two
		 * distinct names. Do not merge them.
		 */
		public static final String LOGIN_CHENGYOU_DIALOG = "CYMGLoginChengYouDialogFragment" ;
		
		public static final String LOGIN_IXRARO_DIALOG = "CYMGLoginIxraRoDialogFragment" ;
		
		public static final String FIND_PASSWORD_DIALOG = "CYMGFindPasswordDialogFragment" ;
		/**
		 * 注册容器
		 */
		public static final String REGISTER_CONTAINER_DIALOG = "CYMGRegisterContainerDialogFragment" ;

		/**
		 * 注册时使用手机号码
		 */
		public static final String REGISTER_PHONE_SET_AUTH_CODE_DIALOG = "CYMGRegisterPhoneSetAuthCodeDialogFragment" ;
		/**
		 * The find-password flow has two names: this one and FIND_PASSWORD_SET_AUTH_CODE_DIALOG
		 * below, which differ only in SetPassword versus SetAuthCode.
		 */
		public static final String FIND_PASSWORD_SET_PASSWORD_DIALOG = "CYMGFindPasswordSetPasswordDialogFragment" ;
		/**
		 * 找回密码时输入验证码的Fragment
		 */
		public static final String FIND_PASSWORD_SET_AUTH_CODE_DIALOG = "CYMGFindPasswordSetAuthCodeDialogFragment" ;

		
		public static final String SWITCH_ACCOUNT_DIALOG = "CYMGSwitchAccountDialogFragment" ; 
		
		public static final String ACTIVATE_CODE_DIALOG = "CYMGActivateCodeDialogFragment" ; 
		/**
		 * 闪屏
		 */
		public static final String SPLASH_FRAGMENT = "CYMGSplashFragment" ;
		
		/**
		 * 视频
		 */
		public static final String VIDEO_FRAGMENT = "CYMGVideoFragment" ;
		
		
		/**
		 * SDK更新
		 */
    	//强制更新提示框
		public static final String UPDATE_FORCE_NOTICE_DIALOG = "CYMGUpdateForceNoticeDialogFragment" ;
    
    	//非强制更新提示框
		public static final String UPDATE_NO_FORCE_NOTICE_DIALOG = "CYMGUpdateNoForceNoticeDialogFragment" ;
	
		//网络错误提示框
		public static final String UPDATE_NET_ERROR_DIALOG = "CYMGUpdateNetErrorDialogFragment" ;
		
		//空间不足提示框
		public static final String UPDATE_SPACE_NOT_ENOUGH_DIALOG = "CYMGUpdateSpaceNotEnoughDialogFragment" ;
		
		//非WiFi提示框
		public static final String UPDATE_WIFI_NOTICE_DIALOG = "CYMGUpdateWifiNoticeDialogFragment" ;
		
		//下载进度框
		public static final String UPDATE_DOWNLOAD_DIALOG = "CYMGUpdateDownloadDialogFragment" ;

		/**
		 * Overseas dialog names use the CYMGOverseas prefix, so each stays distinct from its
		 * counterpart, for example QUICK_INTO_DIALOG.
		 */
		public static final String OVERSEAS_QUICK_DIALOG = "CYMGOverseasQuickDialogFragment" ;

		public static final String OVERSEAS_LOGIN_DIALOG = "CYMGOverseasLoginDialogFragment" ;

		public static final String OVERSEAS_REGIST_DIALOG = "CYMGOverseasRegistDialogFragment" ;

		public static final String OVERSEAS_ACTIVATE_CODE_DIALOG = "CYMGOverseasActivateCodeDialogFragment" ;

		public static final String OVERSEAS_AUTO_LOGIN_DIALOG = "CYMGOverseasAutoLoginDialogFragment" ;

		public static final String OVERSEAS_PROTOCOL_DIALOG = "CYMGOverseasProtocolDialogFragment" ;
		
	}
	
	
	

}
