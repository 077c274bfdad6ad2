/*
 * Shared constants for the command module: broadcast actions and intent keys, storage directory
 * and file names, network error codes, monitoring tags, separators, timing values, thread pool
 * names, JavaScript placeholders, cookie domains and notify keys. Every member is a compile-time
 * constant except `TASK_EXTS_YNLOCK`, a single Object that code can synchronize on to share one
 * lock. The class has no methods and holds no mutable state.
 */
package com.alipay.mobile.command.util;

public class CommandConstans {
    
    // 公用常量类
    public static final String           B_TRIGGER_PUSH_ACTION   = "com.alipay.mobile.push.CMD_RESUPDATE";
    
    /**
     * Action string under the security package rather than `mobile.command`.
     */
    public static final String           B_TRIGGER_SECURITY_LOGIN = "com.alipay.security.login";
    
    /**
     * Same string as `COMMAND_NOTIFY_RECEIVE`, so a filter or check using either constant matches
     * the same broadcast action.
     */
    public static final String           B_TRIGGER_NOTIFY        = "com.alipay.mobile.command.NOTIFY";
    
    /**
     * Keys from here to `TRIGGER_SYN_TIMER` are lowercase with a `trigger_` prefix, so they cannot
     * collide with the uppercase `NOTIFY_` keys below.
     */
    public static final String           TRIGGER_BIZ_CONTEXT     = "trigger_biz_context";
    
    public static final String           TRIGGER_FM_CONTEXT      = "trigger_fm_context";
    
    public static final String           TRIGGER_TYPE            = "trigger_type";
    
    public static final String           TRIGGER_SYN_TIMER       = "trigger_syn_timer";
    
    /**
     * Equal to Android's standard connectivity-change broadcast action, so a receiver can react to
     * network changes through this constant.
     */
    public static final String           B_TRIGGER_NET_CHANGE    = "android.net.conn.CONNECTIVITY_CHANGE";
    
    /**
     * Same value as `TAG_COMMAND`.
     */
    public static final String           PUSH_BIZ_PRE            = "command";
    
    /**
     * A permission name, separate from the NOTIFY action string even though both share the
     * `com.alipay.mobile.command` prefix.
     */
    public static final String 			 COMMAND_NOTIFY_PERMISSION    = "com.alipay.mobile.command.trigger.permission";
    
    public static final String           COMMAND_NOTIFY_RECEIVE       = "com.alipay.mobile.command.NOTIFY";
    
    /** 只能宿主打开配置 */
    public static final String           TRIGGER_TIME_SHARED_PREFERENCES = "trigger_time_share";
    
    /**
     * Key inside the preferences file named by `TRIGGER_TIME_SHARED_PREFERENCES`.
     */
    public static final String           TRIGGER_TIME_KEY                = "trigger_time_key";
    
    public static final String           PUSH_DATA               = "push_ext";
    
    /**
     * Both wallet package names begin with this value.
     */
    public static final String           WALLET_PACKAGE_NAME     = "com.eg.android.AlipayGphone";     // 支付宝钱包包名
    
    /**
     * Differs from `WALLET_PACKAGE_NAME` only by the trailing RC, so a prefix match on the plain
     * name would also accept it.
     */
    public static final String           WALLET_PACKAGE_NAMERC   = "com.eg.android.AlipayGphoneRC";   // 支付宝钱包rc包名
    
    /** JS交互中替换uuid标识 */
    public static final String           JS_UUIT_REPLACE         = "##taskUUID##";
    
    /** js方法执行标识 */
    public static final String           JS_FUNCTION_REPLACE     = "##exejs##";
    
    // 文件属性
    
    /** 基本目录配置 */
    public static final String           BASE_DIR_SD             = "sd";
    
    /** 动态类存储地址 */
    public static final String           DIR_DYNAMIC             = "dynamic";
    
    /** 命令目录 */
    public static final String           DIR_CMD                 = "cmd";
    
    /** 下载目录 */
    public static final String           DIR_DOWNLOAD            = "download";

    /** 扩展目录 */
    public static final String           DIR_EXT                 = "ext";
    
    /** 下载元数据 */
    public static final String           DOWNLOAD_META           = "dmeta";
    
    /** 元数据 */
    public static final String           DIR_META                = "meta";
    
    /** 命令元文件 */
    public static final String           FILE_COMMAND_META       = "commandMeta.config";

    /** 任务创建元数据 */
    public static final String           FILE_TRASK_META         = "taskMeta.config";

    /** 任务执行数据 */
    public static final String           FILE_RUNTIME_TRASK_META = "taskRuntimeMeta.config";

    /** 缓存目录 */
    public static final String           FILE_APK_CACHE          = "installApkCache";

    /** otp缓存目录 */
    public static final String           FILE_APK_OTP_CACHE      = "installApkOtpCache";
    
    /** 基础目录 */
    public static final String           KEY_BASEPATH            = "base_path";
    
    /** system.properties文件路径相关字段 */
    public static final String           KEY_METAPATH            = "meta_path";
    
    /** 外部存储设备 */
    public static final String           KEY_EXTERNALSTORAGEPATH = "ext_store_path";
    
    /** 当前类加载器位置 */
    public static final String           COMMAND_CLASS_FULLPATH = "class_path";
    
    /** config SharedPreferences file */
    public static final String           CONFIG_PROPERTY = "config_property";
    
    // 网络请求类型
    /** 网络异常 */
    public static final int              NETWORK_UNKNOWN_ERROR   = 0;
    
    /** 网络无法访问 */
    public static final int              NETWORK_UNAVAILABLE     = 1;
    
    /** ssl异常 */
    public static final int              NETWORK_SSL_EXCEPTION   = 2;
    
    /** 超时异常 */
    public static final int              NETWORK_CONNECTION_EXCEPTION = 3;
    
    /** Socket异常 */
    public static final int              NETWORK_SOCKET_EXCEPTION = 4;
    
    /** 服务器发生异常 */
    public static final int              NETWORK_SERVER_EXCEPTION = 5;
    
    /** IO异常 */
    public static final int              NETWORK_IO_EXCEPTION    = 6;
    
    /** Schedule发生异常 */
    public static final int              NETWORK_SCHEDULE_ERROR  = 7;
    
    // 监控修复类型
    /** 异常监控 */
    public static final String           TAG_COMMAND             = "command";

    /**
     * Tags from here through `TAG_UTIL` sit in the same monitoring group as `TAG_COMMAND`; each of
     * the ten values is distinct.
     */
    public static final String           TAG_RPC_PROCESS         = "RpcProcess";

    public static final String           TAG_MONITOR             = "monitor";

    public static final String           TAG_TRIGGER             = "trigger";

    public static final String           TAG_SERIALIZE           = "serialize";

    public static final String           TAG_LISTENER_MANAGER    = "listener";

    public static final String           TAG_MANAGER             = "manager";

    public static final String           TAG_SCRIPT              = "script";
    
    public static final String           TAG_RPC_INVOKE          = "rpc_invoke";
    
    public static final String           TAG_UTIL                = "util";
    
    /** 配置选项 */
    public static final String           VERTICAL_BAR            = "|";
    
    /**
     * A single hash; `KEY_VALUE_SPLIT` and the two JS markers above contain it, so splitting
     * "a##b" on this separator gives "a", an empty string and "b".
     */
    public static final String           ALARM_BAR               = "#";
    
    /**
     * Two hashes, for example splitting k##v on it yields k and v.
     */
    public static final String           KEY_VALUE_SPLIT         = "##";
    
    /**
     * Its value is a comma.
     */
    public static final String           DOT                     = ",";
    
    public static final String           SPLIT_DIR               = ":";
    
    /**
     * 60000 ms, one minute.
     */
    public static final long             TIME_FUTURE_TIME_OUT_MILL    = 60000;

    /**
     * 8 × 60 × 1000 = 480000 ms, eight minutes.
     */
    public static final long             TIME_REPEATTASK_EXPIRE_MILL  = 8 * 60 * 1000;
    
    /**
     * 48 × 100000 = 4800000 ms, which is 80 minutes; an int holds it well within range.
     */
    public static final int              TIME_POLLING_SYN_INTERVAL_MILL = 48 * 100000;

    /**
     * Only 10, far shorter than the sync interval above; by its name the unit is milliseconds.
     */
    public static final int              TIME_POLLING_TASK_INTERVAL_MILL = 10;
    
    /** 消息类型 */
    public static final int              MESSAGE_TASK            = 0x111;
    
    /** command 线程池名称 */
    public static final String           THREAD_POOL_SERVICE_NAME = "service_triger";
    
    /** 监听器 线程池名称 */
    public static final String           THREAD_POOL_LISTENER_NAME = "listener_triger";
    
    /** 任务扩展同步锁 */
    public static final Object           TASK_EXTS_YNLOCK        = new Object();

    /** 是否包含运行参数RuntimeParam */
    public static final String           RUNTIME_PARAM_KEY       = "useRuntimeParam";
    
    /**
     * Literal placeholder text in dollar-brace form, distinct from `RUNTIME_PARAM_KEY`, which is
     * the flag name `useRuntimeParam`.
     */
    public static final String           RUNTIME_PARAM           = "${RuntimeParam}";
    
    /**
     * Finish and error markers share the `js-ext-command` prefix and differ only in the last word.
     */
    public static final String           JS_EXT_COMMAND_FINISH   = "js-ext-command-finish";
    
    public static final String           JS_EXT_COMMAND_ERROR    = "js-ext-command-error";

    /** 如果需要调用系统权限需要包含参数 */
    public static final String           PARAM_PKG_NAME          = "PACKAGE_NAME";
    
    /** Cookie  alipay.com */
    public static final String           COOKIE_DOMAIN_ALIPAY_COM = "alipay.com";
    
    /** Cookie  alipay.net */
    public static final String           COOKIE_DOMAIN_ALIPAY_NET = "alipay.net";
    
    /** HTTP REQUEST HEADER ClientName**/
    public static final String           HTTP_CLIENT_NAME      = "android";
    
    /** 通知广播类型KEY */
    public static final String           NOTIFY_TYPE           = "NOTIFY_TYPE";
    
    /** 通知接收人KEY */
    public static final String           NOTIFY_RECEIVER       = "NOTIFY_RECEIVER";
    
    /** 通知内容KEY */
    public static final String           NOTIFY_BODY           = "BODY";
    
    /**
     * Key for a notification uniqueness flag, uppercase like the other NOTIFY keys.
     */
    public static final String           NOTIFY_NOTIFICATION_UNIQUE_FLAG  = "NOTIFICATION_UNIQUE_FLAG";
    
    /**
     * A key string, not the broadcast action held by `B_TRIGGER_NET_CHANGE`.
     */
    public static final String          INTENT_NET_CHANGE_KEY  = "INTENT_NET_CHANGE_KEY";
}
