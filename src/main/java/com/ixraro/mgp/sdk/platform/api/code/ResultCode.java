/*
 * Pairs each callback result with a numeric code and a Chinese description, grouped by feature
 * through the leading digits, such as 1xx for payment, 3xx for login and 12xx for permissions.
 * parser turns a raw int back into its constant and returns null for a code with no constant, and
 * toString prints both fields. Codes must stay distinct, and adding a constant also needs a
 * matching case in parser.
 */
package com.ixraro.mgp.sdk.platform.api.code;

/**
 * 回调结果码
 */
public enum ResultCode {

    /* ***************************************************************************************************************
     * 支付
     * ************************************************************************************************************ */
    PAY_SUCCESS(100, "支付成功"),
    PAY_FAILED(101, "支付失败"),
    PAY_CANCEL(102, "支付取消"),

    /* ***************************************************************************************************************
     * 注销
     * ************************************************************************************************************ */
    LOGOUT(200, "注销"),

    /* ***************************************************************************************************************
     * 登录
     * ************************************************************************************************************ */
    LOGIN_SUCCESS(300, "登录成功"),
    LOGIN_FAILED(301, "登录失败"),
    LOGIN_CANCEL(302, "登录取消"),

    /* ***************************************************************************************************************
     * 初始化
     * ************************************************************************************************************ */
    INIT_SUCCESS(400, "初始化成功"),
    INIT_FAILED(401, "初始化失败"),
    /**
     * The detailed init failures extend 401 by one digit: 4010 through 4016 are 401 × 10 plus 0 to
     * 6, so a range check such as 400 to 499 does not include them.
     */
    INIT_FAILED_4010(4010, "参数配置初始化失败"),
    INIT_FAILED_4011(4011, "是否强更协议失败"),
    INIT_FAILED_4012(4012, "强更异常"),
    INIT_FAILED_4013(4013, "网络错误"),
    INIT_FAILED_4014(4014, "渠道初始化失败"),
    INIT_FAILED_4015(4015, "未知错误"),
    INIT_FAILED_4016(4016, "渠道初始化异常"),

    /* ***************************************************************************************************************
     * 退出游戏
     * ************************************************************************************************************ */

    EXIT_GAME(500, "确认退出游戏"),
    EXIT_GAME_DIALOG(501, "退出游戏，渠道无对话框"),

    /* ***************************************************************************************************************
     * 切换用户
     * ************************************************************************************************************ */
    SWITCH_USER_SUCCESS(600, "切换用户成功"),
    SWITCH_USER_FAILED(601, "切换用户失败"),

    /* ***************************************************************************************************************
     * 充值记录
     * ************************************************************************************************************ */
    PAY_HISTORY_SUCCESS(700, "获取充值记录成功"),
    PAY_HISTORY_FAILED(701, "获取充值记录失败"),

    /* ***************************************************************************************************************
     * 商品列表
     * ************************************************************************************************************ */
    GOODS_SUCCESS(800, "获取商品列表成功"),
    GOODS_FAILED(801, "获取商品列表失败"),

    /* ***************************************************************************************************************
     * 网关
     * ************************************************************************************************************ */
    HOST_SUCCESS(1101, "获取网关成功"),
    HOST_FAILED(1102, "获取网关失败"),

    /* ***************************************************************************************************************
     * 实名认证
     * ************************************************************************************************************ */
    AUTH_SUCCESS(1103, "实名认证请求"),

    /**
     * 插件执行结果
     */
    PLUGINRESULT(1107, "插件请求接口结果返回"),

    /**
     * baas请求
     */
    BAASFAILED(6002, "请求失败"),
    BAASSUCCESS(6003, "请求成功"),
    //自定义 baas部分错误
    BAASFAILED_60020(60020, "渠道登录失败"),
    BAASFAILED_60021(60021, "渠道登录取消"),
    BAASFAILED_60022(60022, "数据异常"),
    BAASFAILED_60023(60023, "未知错误"),


    /* ***************************************************************************************************************
     * Android 6.0+ 权限
     * ************************************************************************************************************ */
    PERMISSION_SUCCESS(1201, "全部授权成功"),
    PERMISSION_SUCCESS_PART(1202, "部分授权成功"),
    PERMISSION_FAILED(1203, "授权失败"),
    PERMISSION_FAILED_ISFOREVER(1204, "永久拒绝授权"),
    PERMISSION_FAILED_CANCEL(1205, "取消设置授权"),

    /* ***************************************************************************************************************
     * 渠道扩展
     * ************************************************************************************************************ */
    CHANNEL_EXTEND(1301, "渠道扩展"),
    /**
     * The lone semicolon ends the constant list; with the trailing comma above, new constants can
     * be appended before it without editing the previous line.
     */
    ;

    /**
     * Both fields are fixed per constant at creation; no two of the 40 constants share a code,
     * which parser relies on to map a code back to exactly one constant.
     */
    private final int code;
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the numeric code, the same value parser accepts back.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 根据code解析数据
     *
     * @param code 参数整形编号
     * @return 对应的结果码，未知编号时返回null
     */
    public static ResultCode parser(int code) {
        // A switch over literal codes rather than a loop over values(), so each new constant needs
        // its own case here; every current constant has one, so parser(c.getCode()) returns c for
        // each c, for example parser(4013) returns INIT_FAILED_4013.
        switch (code) {
            /* 支付 */
            case 100:
                return PAY_SUCCESS;
            case 101:
                return PAY_FAILED;
            case 102:
                return PAY_CANCEL;
            /* 注销 */
            case 200:
                return LOGOUT;
            /* 登录 */
            case 300:
                return LOGIN_SUCCESS;
            case 301:
                return LOGIN_FAILED;
            case 302:
                return LOGIN_CANCEL;
            /* 初始化 */
            case 400:
                return INIT_SUCCESS;
            case 401:
                return INIT_FAILED;
            /* 退出 */
            case 500:
                return EXIT_GAME;
            case 501:
                return EXIT_GAME_DIALOG;
            /* 切换用户 */
            case 600:
                return SWITCH_USER_SUCCESS;
            case 601:
                return SWITCH_USER_FAILED;
            /* 支付记录 */
            case 700:
                return PAY_HISTORY_SUCCESS;
            case 701:
                return PAY_HISTORY_FAILED;
            /* 商品列表 */
            case 800:
                return GOODS_SUCCESS;
            case 801:
                return GOODS_FAILED;
            /* 网关 */
            case 1101:
                return HOST_SUCCESS;
            case 1102:
                return HOST_FAILED;
            /* 实名认证 */
            case 1103:
                return AUTH_SUCCESS;
            /* 插件结果 */
            case 1107:
                return PLUGINRESULT;
            /* baas请求 */
            case 6002:
                return BAASFAILED;
            case 6003:
                return BAASSUCCESS;
            case 60020:
                return BAASFAILED_60020;
            case 60021:
                return BAASFAILED_60021;
            case 60022:
                return BAASFAILED_60022;
            case 60023:
                return BAASFAILED_60023;
            /* 渠道扩展 */
            case 1301:
                return CHANNEL_EXTEND;
            /* 权限 */
            case 1201:
                return PERMISSION_SUCCESS;
            case 1202:
                return PERMISSION_SUCCESS_PART;
            case 1203:
                return PERMISSION_FAILED;
            case 1204:
                return PERMISSION_FAILED_ISFOREVER;
            case 1205:
                return PERMISSION_FAILED_CANCEL;
            /* 初始化错误代码 */
            case 4010:
                return INIT_FAILED_4010;
            case 4011:
                return INIT_FAILED_4011;
            case 4012:
                return INIT_FAILED_4012;
            case 4013:
                return INIT_FAILED_4013;
            case 4014:
                return INIT_FAILED_4014;
            case 4015:
                return INIT_FAILED_4015;
            case 4016:
                return INIT_FAILED_4016;
            // Any code without a case, such as 402 or 0, yields null, so callers must check before
            // calling getCode or getMessage on the result.
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        // Overrides the enum default that returns the constant's name, so PAY_SUCCESS prints as
        // Result{code=100, message='支付成功'}; use name() when the constant name itself is needed.
        return "Result{" + "code=" + code + ", message='" + message + '\'' + '}';
    }

}
