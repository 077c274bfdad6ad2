/*
 * Shared constants for the customer-service module. They cover numeric codes for build mode,
 * work-order, evaluation, payment and feedback states, plus the string keys used for login data,
 * Bundle extras, request parameters and HTTP headers. HttpContants.getIP chooses its gateway host
 * from the mode codes, and CYMGCtsAPI requires the Params keys before it opens its screen.
 */
package com.ixraro.mgp.sdk.mbi.cts.config;

/**
 * 客服系统常量类
 */
public class Contants {

    /**
     * 模式 0 release 1 debug 2 produce
     */
    public static final int MODE_RELEASE = 0;
    /**
     * HttpContants.getIP switches on these three codes. In each of its channel branches, debug
     * picks a different host, while release and produce share one.
     */
    public static final int MODE_DEBUG = 1;
    public static final int MODE_PRODUCE = 2;

    /**
     * 工单状态
     */
    public static final int WORKORDER_STATE_NOT = 1;// 工单已提交
    /**
     * Work-order states run from 1 to 3. WorkOrderInfo keeps process_status as a String, so
     * comparing it with these ints needs a parse first.
     */
    public static final int WORKORDER_STATE_YET = 2;// 工单已受理
    public static final int WORKORDER_STATE_OVER = 3;// 工单已完结

    /**
     * 评价状态
     */
    public static final int WORKORDER_EVALUATE_STATE_NOT = 0;// 未评价
    /**
     * Evaluation codes 0 and 1 match the EVALUATE_STATUS parameter and the evaluate_status string
     * in WorkOrderInfo.
     */
    public static final int WORKORDER_EVALUATE_STATE_YET = 1;// 已评价

    /**
     * 充值状态
     */
    public static final int PAYORDER_STATE_SUCCESS = 1;// 消费成功
    /**
     * Payment codes are not consecutive: they are 1, 4, 5 and 6, and 2 and 3 have no constant.
     * Code that switches on the order_status of OrderInfo must not assume a continuous range.
     */
    public static final int PAYORDER_STATE_FAILURE = 4;// 消费失败
    public static final int PAYORDER_STATE_NOT = 5;// 未发货
    public static final int PAYORDER_STATE_YET = 6;// 已发货

    /**
     * 工单类型
     */
    public static final int FEEDBACK_TYPE_PAY = 2;// 充值
    /**
     * Feedback types 2, 3 and 5 are the values documented for the FEEDBACK_TYPE parameter; 1 and 4
     * have no constant.
     */
    public static final int FEEDBACK_TYPE_GAME = 3;// 游戏内容
    public static final int FEEDBACK_TYPE_BUG = 5;// 漏洞

    /**
     * Keys and values for login data, plus the names of the preference files.
     */
    public static class LoginParams {

        /**
         * 是否横屏
         */
        public static final String ISLANDSCAPE = "isLandscape";

        /**
         * 類型碼 w : sina c : ixraro q : qq
         */
        public static final String TYPE = "type";

        /**
         * Single-letter values of the TYPE key. USERNAME and PASSWORD carry values only for the c
         * type, and UID, TOKEN and EXPIRES_IN carry values only for q and w.
         */
        public static final String TYPE_QQ = "q";
        public static final String TYPE_SINA = "w";
        public static final String TYPE_CYOU = "c";

        /**
         * 畅游帐号，仅当type为c 才有值
         */
        public static final String USERNAME = "username";

        /**
         * 畅游密码，仅当type为c 才有值
         */
        public static final String PASSWORD = "password";

        /**
         * 登入模式
         */
        public static final String LOGINMODE = "loginMode";

        /**
         * Values of the LOGINMODE key, spelled out in full where TYPE uses one letter.
         */
        public static final String LOGINMODE_SINA = "sina";
        public static final String LOGINMODE_QQ = "qq";
        public static final String LOGINMODE_CYOU = "cyou";

        /**
         * qq、weibo用户id，仅当type为q或w时才会有值
         */
        public static final String UID = "uid";

        /**
         * qq、weibo平台用户access token ，仅当type为q或w时才会有值
         */
        public static final String TOKEN = "token";

        /**
         * qq、weibo平台用户access token过期时间（UTC时间戳），仅当type为q或w时才会有值
         */
        public static final String EXPIRES_IN = "expires_in";

        public static final String ISWMADD = "isWMAdd";

        /**
         * 开关配置文件名
         */
        public static final String SP_SWITCH_NAME = "MGP_SWITCH_CONFIG";

        /**
         * 保存用户信息的key
         */
        public static final String SP_USER_INFO = "sp_user_info";
    }

    /**
     * Keys shared by the Bundle passed to CYMGCtsAPI.open, the request parameters and the HTTP
     * headers. CN, UIN, GAME_ID, PLAYER_ID, SERVER_ID, SERVER_NAME, ROLE_ID and ROLE_NAME are the
     * eight keys checkParams requires. A caller's own CN is overwritten from the saved username.
     * FROM_ID holds the string form_id, which is the same key WorkOrderInfo.json2Entity reads.
     */
    public static class Params {

        /**
         * 用户畅游账号
         */
        public static final String CN = "cn";
        
        /**
         * game id
         * 游戏id
         */
        public static final String GAME_ID = "game_id";

        /**
         * 游戏登录账号id
         */
        public static final String UIN = "uin";

        /**
         * 角色id
         */
        public static final String ROLE_ID = "role_id";

        /**
         * 角色名称
         */
        public static final String ROLE_NAME = "role_name";

        /**
         * 区ID
         */
        public static final String SERVER_ID = "server_id";

        /**
         * 区名
         */
        public static final String SERVER_NAME = "server_name";

        /**
         * 第三方id 该参数跟游戏该参数一致
         */
        public static final String PLAYER_ID = "player_id";

        /**
         * 用户工单列表：1为提交/受理中、2为历史工单
         */
        public static final String PROCESS_STATUS = "process_status";

        /**
         * 用户充值记录：1为充值到帐
         */
        public static final String PAYORDER_RESULT = "payorder_result";

        /**
         * 查询类型：1为最近一个月;2为最近3个月;3为6个月前
         */
        public static final String PAYORDER_LIST = "payorder_list";

        /**
         * 反馈类型：2为充值问题;3为游戏内容;5为漏洞反馈
         */
        public static final String FEEDBACK_TYPE = "feedback_type";

        /**
         * 工单ID
         */
        public static final String ISSUE_ID = "issue_id";

        /**
         * 评价状态：0未评价;1已评价
         */
        public static final String EVALUATE_STATUS = "evaluate_status";

        /**
         * header application key
         */
        public static final String MYHTTPCLIENT_HEADER_APP_KEY = "app_key";

        /**
         * header channel id
         */
        public static final String MYHTTPCLIENT_HEADER_CHANNEL_ID = "channel_id";

        /**
         * header media channel id
         */
        public static final String MYHTTPCLIENT_HEADER_MEDIA_CHANNEL_ID = "media_channel_id";

        /**
         * header debug mode
         */
        public static final String MYHTTPCLIENT_HEADER_DEBUG = "debug";

        /**
         * header tag
         */
        public static final String MYHTTPCLIENT_HEADER_TAG = "tag";

        /**
         * header version
         */
        public static final String MYHTTPCLIENT_HEADER_VERSION = "clientVersion";

        /**
         * header sign
         */
        public static final String MYHTTPCLIENT_HEADER_SIGN = "sign";

        /**
         * form_id
         */
        public static final String FROM_ID = "form_id";
    }
}
