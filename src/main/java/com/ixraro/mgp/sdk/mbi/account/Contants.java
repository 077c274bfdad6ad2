/*
 * Holds the constants of the account module: request parameter keys, account type codes, config
 * names and stored-field keys, channel codes, web page addresses, and gateway endpoint paths. The
 * nested URL class builds a full address by putting a host, chosen from an environment number, in
 * front of a relative path. Constants in Params, ACCOUNT_TYPE, LoginOrSwitch, LoginParams and
 * VouchersParams are final. The WEB addresses other than the first two, and all URL paths, are
 * plain static fields that any code can reassign at run time.
 */
package com.ixraro.mgp.sdk.mbi.account;

public class Contants {
	/**
	 * The version code is held as a string, so code that compares it numerically must parse it
	 * first.
	 */
	public static final String  SDK_ACCOUNT_VSERSIONCODE = "305";
	//账号相关参数
	public static class Params{
		
	    /**
	     * Several keys here share a value with LoginParams: UID "uid", TYPE "type", TOKEN "token"
	     * and ACCOUNT "account". Either constant therefore yields the same key.
	     */
	    public static final String UID = "uid";//用户ID
		public static final String TYPE = "type"; //账号类型
		public static final String TOKEN = "token"; //登录所需要token
		public static final String APPKEY = "appKey"; //查询旧账号是否存在参数
		public static final String ACCOUNT = "account"; //账号
		public static final String PHONE_CODE = "phone_code"; //获取短信验证码
		public static final String PHONE_AUTH = "phone_auth"; //手机号登录短信验证
		public static final String ONLY_PHONE = "only_phone"; //手机号登录唯一标识
		public static final String REGISTER_MODE = "register_mode"; //注册模式
		public static final String HOMEPAGE_VIEW_TYPE = "homepage_view_type";  //individual 个人中心  check验证 bind 绑定 默认value值
		public static final String ACCOUNT_SWITCH_AUTO = "account_switch_auto"; //是否自动切换模式
		public static final String ACCOUNT_SWITCH_TYPE = "account_switch_type";//自动切换账号类型
		public static final String HIDDEN_CY_ACCOUNT = "hidden_cy_account";
		public static final String HIDDEN_QQ_ACCOUNT = "hidden_qq_account";
		public static final String HIDDEN_WX_ACCOUNT = "hidden_wx_account";
		public static final String HIDDEN_DJ_ACCOUNT = "hidden_dj_account";
		public static final String HIDDEN_TY_ACCOUNT = "hidden_ty_account";
		public static final String HIDDEN_EY_ACCOUNT = "hidden_ey_account";
		/**
		 * Some values differ from their constant names, such as GOODS_DESC giving "goods_describe"
		 * and GOODS_NUMBER giving "goods_num". Match server fields by the value, not the name.
		 */
		public static final String GOODS_DESC = "goods_describe"; //商品描述
		public static final String GOODS_PRICE = "goods_price"; //商品价格
		public static final String GOODS_NUMBER = "goods_num"; //商品数量
		public static final String GOODS_REGIST_ID = "goods_regist_id"; //商品注册ID
		public static final String GOODS_ID = "goods_id";
		public static final String GOODS_NAME = "goods_name"; //商品名称
		public static final String ROLE_ID = "role_id"; //角色ID
		/**
		 * LV holds the value "level".
		 */
		public static final String LV = "level";//角色等级
		public static final String GROUP_ID = "group_id"; //区服ID
		public static final String ORDER_ID = "order_id";//订单号
		public static final String GOODSITEM = "goods_item";////商品列表 基本字段+obj
	}

	public static final String SDK_FLODER_NAME = "IxraRo";
	

	/**
	 * Each code is "TYPE:" followed by one capital letter. These codes differ from the short
	 * channel codes in LoginParams, such as "c" or "wx", so the two sets cannot be swapped for
	 * each other.
	 */
	public static class ACCOUNT_TYPE{
		/** 畅游账号 **/
		public static final String ACC_TYPE_IXRARO = "TYPE:A";
		/** 橙游登录 **/
		public static final String ACC_TYPE_CHENGYOU = "TYPE:E";
		/**  手机块捷登录  **/
		public static final String ACC_TYPE_DAOJIAN = "TYPE:D";		
		/** QQ快捷登录 **/
		public static final String ACC_TYPE_QQ = "TYPE:Q";
		/** 游客登陆 **/
		public static final String ACC_TYPE_TOURISTS = "TYPE:T";
		/** 微信快捷登录 **/
		public static final String ACC_TYPE_WEIXIN = "TYPE:W";

	}

	// 登录或者切换类型
	public static class LoginOrSwitch
	{
	   	/**
	   	 * These two values tell a first login apart from an account switch.
	   	 */
	   	public static final String TYPE_LOGIN = "login";
		public static final String TYPE_SWITCH = "switch";
	}
    /**
     * This class mixes two config names, the keys of stored login fields, login mode values and
     * one- or two-letter channel codes.
     */
    public static class LoginParams {
		//微信渠道号
		public static final String YYB_WX = "ywx";
		//qq渠道号
		public static final String YYB_QQ = "yqq";
		/**
		 * The two config names are different strings, so user info and switch settings are kept
		 * under separate names.
		 */
		public static final String SP_USER_INFO = "MGP_USER_CONFIG";
		public static final String SP_SWITCH_NAME = "MGP_SWITCH_CONFIG";
		public static final String TYPE          = "type";
		public static final String UID           = "uid";
		public static final String CYID          = "cyid";
		public static final String CYSID         = "cysid";
		public static final String TOKEN         = "token";
		public static final String EXPIRES_IN    = "expires_in";
		public static final String USERNAME         = "username";
		public static final String ACCOUNT       = "account";
		public static final String PASSWORD      = "password";
		public static final String LOGINMODE         = "loginMode";
		/**
		 * The LOGINMODE_* values are meant to be stored under the LOGINMODE key.
		 */
		public static final String LOGINMODE_CYOU          = "cyou";
		public static final String LOGINMODE_SINA          = "sina";
		public static final String LOGINMODE_QQ            = "qq";
		public static final String ISWMADD            = "isWMAdd";
		public static final String NICKNAME   = "nickname";
		public static final String ISLANDSCAPE = "isLandscape";
		public static final String ISDEBUG = "isDebug";
		//账号类型渠道号，档建
		public static final String TYPE_DAOJIAN = "d";
		//账号类型渠道号，畅游
		public static final String TYPE_IXRARO = "c";
		//账号类型渠道号，微博
		public static final String TYPE_SINA = "w";
		//账号类型渠道号，橙游
		public static final String TYPE_CHENGYOU = "o";
		//账号类型渠道号，QQ
		public static final String TYPE_QQ = "q";
		//账号类型渠道, 微信
		public static final String TYPE_WEIXIN = "wx";
		//账号类型渠道, 游客
		public static final String TYPE_TOURISTS = "t";
	}
	
	/**
	 * Holds full page addresses, not relative paths, so these do not go through getURL.
	 */
	public static class WEB{
		//论坛	
		public final static String FORUM_URL = "http://i.gameportal.example/sdk/bbs/";
		//进入个人中心
		public final static String PERSONAL_URL= "http://i.gameportal.example/sdk/usercenter/entry";
	    //畅游帐号 忘记密码
	    public static String CNANGYOU_FORGET_PASSWORD = "http://member.sdkvendor.example/common/codeAdmin.do";
	    //橙游帐号 忘记密码
	    public static String CNENGYOU_FORGET_PASSWORD = "http://i.gameportal.example/retrievepwd";
	    //道建账号 忘记密码
	    public static String DAOJIAN_FORGET_PASSWORD = "https://boaccount.sdkvendor.example/pwd/ydresetpwd.jsp";
	    //橙游激活码
	    public static String CNENGYOU_ACTIVATE_CODE = "http://i.gameportal.example/sdk/bbs";
	    //橙游协议
	    public static String CNENGYOU_PROTOCOL = "http://i.gameportal.example/useragreement.html";
	}

	/**
	 * Environment 1 with ACTIVATE_CODE_USE, for example, yields the test gateway host followed by
	 * "/gateway/cyou/user/activate/use.json".
	 */
	public static class URL{
		// environment: 0 正式环境, 1 测试环境, 2 预发布环境, 其他值使用正式环境
		public static String getURL(final int environment,final String url){
			// The default equals case 0, so any other number, such as -1 or 5, gives the
			// production host.
			String host ="http://gateway.sdkvendor.example";
			switch (environment){
				case 0 : host="http://gateway.sdkvendor.example";break;
				case 1 : host="http://tgateway.sdkvendor.example";break;
				case 2 : host="http://ygateway.sdkvendor.example";break;
			}
			final StringBuilder sb = new StringBuilder();
			// The url is appended as is, so it must start with "/". A null url appends the text
			// "null".
			sb.append(host).append(url);
			return sb.toString();
		}

		// 优惠券地址, environment 取值同 getURL
		public static String getVouchersURL(final int environment,final String url){
			// Picks the host with the same environment rules as getURL, but from the voucher
			// hosts.
			String host ="http://vouchers.sdkvendor.example";
			switch (environment){
				case 0 : host="http://vouchers.sdkvendor.example";break;
				case 1 : host="http://tvouchers.sdkvendor.example";break;
				case 2 : host="http://yvouchers.sdkvendor.example";break;
			}
			final StringBuilder sb = new StringBuilder();
			sb.append(host).append(url);
			return sb.toString();
		}

		/**
		 * The paths below are relative and are turned into full addresses by getURL.
		 */
		public static String ACTIVATE_CODE_USE = "/gateway/cyou/user/activate/use.json";
		public static String ACTIVATE_CODE_VERIFY = "/gateway/cyou/user/activate/verify.json";
	    public static String CHENGYOU_AUTO_GET_ACCOUNT = "/gateway/cyou/orangelo/account/autoCreateCn.json";

	    public static String CHENGYOU_AUTH_CODE = "/gateway/cyou/orangelo/account/cellphone/verify.json";
	    public static String CHENGYOU_PHONE_REGISTER = "/gateway/cyou/orangelo/account/cellphone/register.json";
	    public static String CHENGYOU_TOURIST_REGISTER="/gateway/cyou/orangelo/account/phone/guestlogin.json";
	    public static String CHENGYOU_LOGIN="/gateway/cyou/orangelo/account/phone/newlogin.json";
	    public static String CHENGYOU_USER_REGISTER="/gateway/cyou/orangelo/account/newuserDefinedRegister.json";
	    /**
	     * 优惠券url
	     */
		public static String CHENGYOU_VOUCHER_INVALID="/user/invalid/page";
		/**
		 * The two voucher paths lack the "/gateway" prefix and are joined to a host by
		 * getVouchersURL, not getURL.
		 */
		public static String CHENGYOU_VOUCHER_VALID="/user/valid/page";
	    //手机验证码登录 获取验证码
	    public static String CHENGYOU_LOGIN_SEND_PHONEVERIFYCODE="/gateway/cyou/orangelo/account/phone/verifycode.json";
	    //手机验证码登录
	    public static String CHENGYOU_LOGIN_PHONEVERIFYCODE="/gateway/cyou/orangelo/account/phone/mlogin.json";
	    //实名认证判断
	    public static String CHENGYOU_LOGIN_REALNAME="/gateway/cyou/orangelo/account/phone/realnamestatus.json";
	    //实名认证接口
	    public static String AUTH_IDCARD="/gateway/cyou/orangelo/account/phone/fillrealname.json";
	    //绑定手机接口
	    public static String BINDPHONE_INTO="/gateway/cyou/orangelo/account/phone/fillphone.json";
	    //综合绑定手机+实名
	    public static String AUTH_IDCARD_BINDPHONE="/gateway/cyou/orangelo/account/phone/fillrealnamephone.json";
	    //绑定手机获取验证码
	    public static String BINDPHONE_GET_VER="/gateway/cyou/orangelo/account/phone/fillphoneverifycode.json";
	    //手机快捷登录修改密码
	    public static String CHENGYOU_LOGIN_PHONE_OTHERMODE ="/gateway/cyou/orangelo/account/phone/tologin.json";
	    //菁彩获取短信验证码
	    public static String CHENGYOU_CULTURE_USERDEFINDREGISTE="/gateway/cyou/orangelo/account/phone/userDefinedRegister.json";
	    //精彩实名认证获取接口
	    public static String CHENGYOU_AUTHENTION_CULTURE_GET="/gateway/cyou/user/culture/cy/get.json";
		//精彩实名认证成功上报接口
	    public static String CHENGYOU_AUTHENTION_CULTURE_SAVE="/gateway/cyou/user/culture/cy/save.json";
	    //精彩实名认证发送消息接口
	    public static String CHENGYOU_AUTHENTION_CULTURE_SEND="/gateway/cyou/user/culture/cy/send.json";
	    //橙游 图形验证码接口
	    public static String SECURITY_CODE_IMAGE="/gateway/cyou/account/image/code.json";
	    /**
	     * One endpoint serves both account kinds named in the constant.
	     */
	    public static String IXRARO_OR_DAOJIAN_LOGIN="/gateway/cyou/orangelo/account/phone/cyoulogin.json";
	    public static String QUERY_NEED_SECURITY_CODE="/gateway/cyou/orangelo/account/queryvalidate.json";
	    public static String VOICE_VER="/gateway/cyou/orangelo/account/phone/voicecode.json";
	    //QQ
	    public static String QQ_ORANGE_LOGIN="/gateway/cyou/orangelo/account/phone/qq.json";
		//微信
		public static String WEIXIN_ORANGE_LOGIN="/gateway/cyou/orangelo/account/phone/weixin.json";
		//token验证
	    public static String TOKEN_INFO="/gateway/cyou/orangelo/account/phone/tokeninfo.json";
		//支付关闭开关
	    public static String FLOAT_ONLINE_CONFIG = "/gateway/cyou/sys/maintainmap/getValuesByKeys.json";



	}
	//优惠卷 左侧与右侧
	public static class VouchersParams{
		/**
		 * TITLE_LEFT and TITLE_RIGHT are 0 and 1, so they can index a two-element array of titles
		 * directly.
		 */
		public static final int TITLE_LEFT = 0;
		public static final int TITLE_RIGHT = 1;
		public static final String VOUCHERS_SWITVH = "vouchers_switch";
	}


}
