/*
 * Shared constants for the payment code: payment-method codes, a mode number that selects the
 * server host, builders that join a host with a path, and parameter key names. The mode is 0 for
 * release, 1 for debug and 2 for produce. Every host switch falls back to the release host for any
 * other value.
 */
package com.ixraro.mgp.sdk.mbi.payment;

public class Contants {

    /**
     * 支付方式
     */
    public static final String PAY_WAY_AILPAY = "p00001";
    public static final String PAY_WAY_BANK_CARD = "p00002";
    public static final String PAY_WAY_UPPAY = "p00003";
    public static final String PAY_WAY_WEIXIN = "p00004";
    public static final String PAY_WAY_TENPAY = "p00005";
    public static final String PAY_WAY_MO9 = "p00006";
    public static final String PAY_WAY_PHONECARD = "p00007";
    public static final String PAY_WAY_GAMECARD = "p00008";
    public static final String PAY_WAY_QQ = "p00009";
    public static final String PAY_WAY_HUABEI = "p00010";

    /**
     * These values drive the host switches below; the NOTIFY switches use the literals 0, 1 and 2
     * to mean the same three modes.
     */
    public static final int MODE_RELEASE = 0;
    public static final int MODE_DEBUG = 1;
    public static final int MODE_PRODUCE = 2;

    /**
     * Paths relative to the gateway host; getURL joins them with the host.
     */
    public static class URL {

        /**
         * Not final, so any code can reassign these paths before getURL reads them.
         */
        public static String YEE_PAY = "/pay/sdkYeePayAction";
        public static String ONE_CARD_PAY = "/pay/sdkOneCardPayAction";

        public static String MO9_PAY = "/pay/GetTargetUrlServlet";
        public static String JUN_PAY = "/pay/SdkHeepayServlet";

        public static String TQPAY = "/gateway/app/order/createOrderForQpay.json";
        public static String TENPAY = "/pay/tenpay/payRequest.jsp";

        public static String WEIXIN_SIGN = "/gateway/app/order/getWechatPaySign.json";
        public static String WEIXIN_POST_ORDER = "/gateway/app/order/createOrderForWechat.json";

        public static String MDO = "/gateway/app/mdo/msgcontent/msgquery.json";
        public static String UPPAY_TN = "/gateway/app/order/upmp/tn.json";
        public static String PAYWAYLIST = "/gateway/app/payment/query.json";
        public static String VOUCHER_VALIDATE = "/gateway/app/order/vouchers/validate.json";
        public static String VOUCHER_UNLOCK = "/gateway/app/order/vouchers/unlock.json";
        public static String ALIHUABEI = "/gateway/app/order/createSignForAliPay.json";

        /**
         * Plain concatenation with no separator added, so paths must start with "/"; for example,
         * getURL(MODE_DEBUG, PAYWAYLIST) returns the debug gateway host followed by
         * "/gateway/app/payment/query.json".
         */
        public static String getURL(int isDebug, String url) {
            String hostUrl;
            switch (isDebug) {
                case MODE_RELEASE:
                    hostUrl = "http://gateway.example";
                    break;
                case MODE_DEBUG:
                    hostUrl = "http://tgateway.example";
                    break;
                case MODE_PRODUCE:
                    hostUrl = "http://ygateway.example";
                    break;
                default:
                    hostUrl = "http://gateway.example";
                    break;
            }
            return hostUrl + url;
        }
    }

    /**
     * Builds callback and return URLs from three host families: notify hosts, gateway hosts and
     * voucher hosts, each chosen by mode.
     */
    public static class NOTIFY {

        /**
         * Maps the mode to a notify host; any other value falls back to the mode-0 host.
         */
        private static String getNotifyIP(int isDebug) {
            String hostUrl;
            switch (isDebug) {
                case 0:
                    hostUrl = "http://servicebilling.example";
                    break;
                case 1:
                    hostUrl = "http://tservicebilling.example";
                    break;
                case 2:
                    hostUrl = "http://yservicebilling.example";
                    break;
                default:
                    hostUrl = "http://servicebilling.example";
                    break;
            }
            return hostUrl;
        }

        /**
         * Same mapping as URL.getURL, but it returns the host alone so the methods below can
         * append their own paths.
         */
        private static String getURL(int isDebug) {
            String hostUrl;
            switch (isDebug) {
                case 0:
                    hostUrl = "http://gateway.example";
                    break;
                case 1:
                    hostUrl = "http://tgateway.example";
                    break;
                case 2:
                    hostUrl = "http://ygateway.example";
                    break;
                default:
                    hostUrl = "http://gateway.example";
                    break;
            }
            return hostUrl;
        }

        /**
         * Endpoints on this and the next four methods use the notify host.
         */
        public static String getOneCardPayNotifyUrl(int isDebug) {
            return getNotifyIP(isDebug) + "/service/sdkOneCardPayCallBackAction";
        }

        public static String getTenpayNotifyUrl(int isDebug) {
            return getNotifyIP(isDebug) + "/service/SdkTenpayNotifyServlet";
        }

        public static String getWeixinPayReturnUrl(int isDebug) {
            return getNotifyIP(isDebug) + "/service/sdkWeChatPaylist";
        }

        public static String getWeixinPayAppUrl(int isDebug) {
            return getNotifyIP(isDebug) + "/service/sdkWechatAppPaylist";
        }

        public static String getTQPayAppUrl(int isDebug) {
            return getNotifyIP(isDebug) + "/service/sdkQpayPaylist";
        }

        /**
         * This and the next three methods use the gateway host instead.
         */
        public static String getTenpayCallBackUrl(int isDebug) {
            return getURL(isDebug) + "/pay/tenpay/callback_url.jsp";
        }

        public static String getMo9ReturnUrl(int isDebug) {
            return getURL(isDebug) + "/pay/mo9/callback_url.jsp";
        }

        public static String getWeixinPayTokenUrl(int isDebug) {
            return getURL(isDebug) + "/pay/WeChatPayServlet";
        }

        public static String getWeixinPaySignUrl(int isDebug) {
            return getURL(isDebug) + "/pay/WeChatSignServlet";
        }

        /**
         * Voucher endpoints use their own host family from getVouchersURL.
         */
        public static String getVoubcherCount(int isDebug) {
            return getVouchersURL(isDebug) + "/consume/count";
        }

        public static String getVoubcherList(int isDebug) {
            return getVouchersURL(isDebug) + "/consume/list";
        }

        private static String getVouchersURL(int isDebug) {
            String hostUrl;
            switch (isDebug) {
                case 0:
                    hostUrl = "http://vouchers.example";
                    break;
                case 1:
                    hostUrl = "http://tvouchers.example";
                    break;
                case 2:
                    hostUrl = "http://yvouchers.example";
                    break;
                default:
                    hostUrl = "http://vouchers.example";
                    break;
            }
            return hostUrl;
        }
    }

    /**
     * Account type value kept as one literal string.
     */
    public static final String ACC_TYPE_CHENGYOU = "TYPE:E";

    /**
     * Key names: the first group names HTTP client headers, and the rest are request and
     * configuration keys.
     */
    public static class Params {

        public static final String MYHTTPCLIENT_HEADER_MEDIA_CHANNEL_ID = "media_channel_id";
        public static final String MYHTTPCLIENT_HEADER_CHANNEL_ID = "channel_id";
        public static final String MYHTTPCLIENT_HEADER_APP_KEY = "app_key";
        public static final String MYHTTPCLIENT_HEADER_SIGN = "sign";
        public static final String MYHTTPCLIENT_HEADER_VERSION = "clientVersion";
        public static final String MYHTTPCLIENT_HEADER_DEBUG = "debug";
        public static final String MYHTTPCLIENT_HEADER_TAG = "tag";

        public static final String APPSECRET = "appsecret";
        public static final String APPKEY = "appkey";
        public static final String UID = "uid";
        public static final String TOKEN = "token";
        public static final String GOODSITEM = "goods_item";
        public static final String ACCOUNT = "account";
        /**
         * TYPE and GOODSTYPE share the value "type", so both refer to the same key.
         */
        public static final String TYPE = "type";

        /**
         * Key for the voucher on/off switch.
         */
        public static final String VOUCHERS_SWITVH = "vouchers_switch";
        public static final String GOODSTYPE = "type";
        /**
         * Key under which the mode number is passed.
         */
        public static final String DEBUG_MODE = "debug_mode";
        public static final String PAY_CONFIG = "pay_config";// 调整支付方式的配置字段
        public static final String ORDER_ID = "order_id";
        public static final String GOODS_PRICE = "goods_price";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String VOUCHER_CODE = "voucher_code";// 抵扣券编码
    }
}
