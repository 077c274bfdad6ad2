/*
 * Builds full request URLs by joining a host chosen from the config's mode with one of the API
 * path constants. Gateway calls get an extra "/gateway" segment, while BaaS calls use a separate
 * host with the path appended directly.
 */
package com.ixraro.mgp.sdk.platform.network;

import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

/**
 * host class
 * 
 */
public class HOST {

	/**
	 * Private so the class is used only through its static members.
	 */
	private HOST() {
	}

	/** 拉取商品列表 */
	public static final String PRODUCT_LIST = "/cyou/goods/goodslist.json";
	/** 创建订单 */
	public static final String CREATE_ORDER_FROM_SERVER = "/cyou/order/serverCreate.json";
	/** 验单 */
	public static final String VERIFY_ORDER = "/cyou/order/verify.json";
	/** 获取用户订单列表 */
	public static final String ORDER_LIST = "/cyou/order/query.json";
	/** 获取服务器列表 */
	public static final String GEI_HOST = "/cyou/serverlist/query.json";
	/** baas 登录 */
	public static final String BAAS_TOKEN_LOGIN = "/v1/login/billing";
	/** 获取新版本 */
	public static final String UPDATE = "/cyou/version/getNewVersion.json";
	/** 实名认证 */
	public static final String CHENGYOU_AUTHENTION_CULTURE_SAVE = "/cyou/user/culture/cy/save.json";
	/** 获取实名认证 */
	public static final String CHENGYOU_AUTHENTION_CULTURE_GET = "/cyou/user/culture/cy/get.json";
	/** 实名认证发送验证码 */
	public static final String CHENGYOU_AUTHENTION_CULTURE_REQUEST_CODE = "/cyou/user/culture/cy/send.json";

	private static String getHost(PlatformConfig config) {

		// Selects the gateway host by mode.
		switch (config.getMode()) {
		case DEBUG:
			return "http://tgateway.platform.example";
		case RELEASE:
			return "http://gateway.platform.example";
		case PRE_RELEASE:
			return "http://ygateway.platform.example";
		}
		// Reached by any mode value not handled above, which then gets the release host.
		return "http://gateway.platform.example";

	}

	private static String getBaasHost(PlatformConfig config) {
		// Pre-release shares the release BaaS host, so only DEBUG differs.
		switch (config.getMode()) {
		case DEBUG:
			return "https://tbaas.platform.example";
		case RELEASE:
			return "https://baas.platform.example";
		case PRE_RELEASE:
			return "https://baas.platform.example";
		}
		return "https://baas.platform.example";

	}

	/**
	 * @return 获取网关
	 */
	public static String gateway(PlatformConfig config, String api) {
		return getHost(config) + "/gateway" + api;
	}

	/**
	 * @return 获取baas
	 */
	public static String getBaasURL(PlatformConfig config, String api) {
		return getBaasHost(config) + api;
	}
}
