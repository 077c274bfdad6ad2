package com.ixraro.mgp.sdk.platform.api;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.bean.Goods;

import java.util.Map;

import org.json.JSONObject;

/**
 * Most calls return void, so their outcome comes back asynchronously, presumably reported as
 * ResultCode values.
 */
public interface GameInterface {

    /**
     * 初始化SDK
     */
    void initSDK(OnResultCallback onResultCallback);

    /**
     * 登录
     */
    void login();

    /**
     * 注销
     */
    void logout();

    /**
     * 游戏退出
     */
    void exit();

    /**
     * 中止游戏（用于整个游戏闪退）
     */
    void killGame();

    /**
     * 切换账号
     */
    void switchUser();

    /**
     * 进入游戏后通知SDK
     *
     * @param serverId   服务器id
     * @param serverName 服务器名
     */
    void enterServer(int serverId, String serverName);

    /**
     * 进入游戏角色创建
     *
     * @param serverId   服务器id
     * @param serverName 服务器名
     * @param roleId     角色id
     */
    void roleCreate(String serverId, String serverName, int roleId, long playTime);

    /**
     * 角色等级提升
     *
     * @param roleLevel 角色等级
     */
    void roleUpgrade(int roleLevel);

    /**
     * 支付
     *
     * @param goodsId   商品id
     * @param goodsName 商品名称
     * @param price     商品价格
     * @param payType   支付类型
     */
    void pay(String goodsId, String goodsName, int price, int payType);

    /**
     * 支付
     *
     * @param goods       商品实例
     * @param serverId    服务器id
     * @param productType 货币类型
     */
    void pay(Goods goods, int serverId, int productType);

    /**
     * 货币请求结果上报
     *
     * @param checkStatus   认证状态（1=认证失败，0=认证成功，2=认证异常）
     * @param chargeStatus  充值状态（1=回调失败，0=回调成功）
     * @param statusMessage 消息
     */
    void currencyReqMet(String checkStatus, String chargeStatus, String... statusMessage);

    /**
     * 货币请求结果上报(JSON)
     *
     * @param checkStatus        认证状态（1=认证失败，0=认证成功，2=认证异常）
     * @param chargeStatus       充值状态（1=回调失败，0=回调成功）
     * @param currencyRecordJson 货币记录(JSON)
     */
    void currencyReqMetJson(String checkStatus, String chargeStatus, String currencyRecordJson);

    /**
     * 查询支付记录(网页)
     */
    void payHistoryView();

    /**
     * 查询支付记录
     *
     * @param page     页面
     * @param pageSize 页面条数
     */
    void payHistory(int page, int pageSize);

    /**
     * 获得商品列表
     */
    void goodsData();

    /**
     * 获取SDK网关
     */
    void getHost();

    /**
     * 调用服务器API
     *
     * @param type          类型(0 = 游戏，1 = 平台)
     * @param url           接口url
     * @param method        请求方式
     * @param gzip          数据是否需要压缩
     * @param params        参数
     * @param body          提交数据
     * @param cleanAllPlant 清除所有平台数据
     */
    void callFunctionBaas(int type, String url, String method, boolean gzip, Map<String, String> params, JSONObject body, boolean cleanAllPlant);

    /**
     * 查询用户是否实名认证
     */
    void isAuthention();

    /**
     * 渠道内数据通信
     */
    void channelExtend(String requestType, String content);

    /**
     * 显示Toast
     *
     * @param msg 文本内容
     */
    void showToast(String msg);

    /**
     * 检测API是否可使用
     *
     * @param code 功能编号
     * @return true,可使用，false，不可使用
     */
    @SuppressWarnings("WeakerAccess")
    boolean apiAvailable(int code);

    /**
     * 检测API是否可使用
     *
     * @param apiCode api编码
     * @return true, 可使用，false，不可使用
     */
    boolean apiAvailable(ApiCode apiCode);

    /**
     * 检测指定功能插件是否可使用
     *
     * @param name 功能插件名
     * @return true, 可使用，false，不可使用
     */
    boolean pluginAvailable(String name);

    /**
     * 获取指定权限
     *
     * @param necessaryCheck  是否必要权限
     * @param necessaryTitle  必要权限提示标题
     * @param necessaryMsg    必要权限提示消息
     * @param necessaryStr    必要权限关闭提示
     * @param necessaryFinish 必要权限关闭时关闭应用
     * @param permissions     配置权限
     */

    void permissionReRequest(String necessaryCheck, String necessaryTitle, String necessaryMsg, String necessaryStr, boolean necessaryFinish, String... permissions);

    /**
     * SDK Token 验证
     *
     * @param isLogin 是否调用登录接口
     * @param app_id  账号的唯一用户id
     * @param openid  账号的openid
     * @param extra   扩展参数
     */
    void tokenVerify(boolean isLogin, String app_id, String openid, String extra);

    /**
     * BAAS Token 验证结果
     *
     * @param success token 是否有效
     */
    void baasTokenVerify(boolean success);


    /**
     * SDK Token 验证
     *
     * @param openid  账号的openid
     */
    void otherVerify(String openid);

    /**
     * 自定义事件
     *
     * @param eventKey 事件key
     */
    void gameEvent(String eventKey);

    /**
     * 设置目标帧率
     *
     * @param fps 目标帧率
     */
    void fps(int fps);

    /**
     * 设置游戏登录接口自定义参数
     *
     * @param roleId      角色id
     * @param roleName    角色名
     * @param roleLevel   角色等级
     * @param power       战斗力
     * @param roleBalance 角色余额
     * @param roleVip     角色vip等级
     * @param partyId     帮派id
     */
    void gameStarted(String roleId, String roleName, int roleLevel, String power, int roleBalance, int roleVip, long partyId);

    /**
     * 绑定游戏和渠道账号
     */
    void showBindingView();

    /**
     * 用户中心API
     */
    void userCenter();

    /**
     * 客服中心
     */
    void serviceCenter();

    /**
     * 更换订单号
     */
    public void replaceOrder();

    /**
     * 货币请求继续充值
     */
    public void payWilful(String orderId, double price, String productName, int productType, int payType);
}
