/*
 * Acts as the game-facing side of the SDK. Most public calls check that configuration loaded, send
 * a comma-joined summary of their arguments to the Cmbi plugin, record player and role data in the
 * shared GameInfo, and then hand the work to the PluginDispatcher on the Android main thread.
 * Results come back asynchronously through ChannelHandle, which init creates and which every
 * network listener and the Baas callback share. Call initSDK first, then login and tokenVerify,
 * then the server, role and goods calls, because goodsData fills the product maps that the
 * id-based pay methods look up. Calls made from a worker thread are re-posted through this
 * Handler, which is bound to the main looper.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.PermissionsInterface;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.HOST;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.permission.PlatformPermissions;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏接口实现
 *
 * @see GameInterface
 */
public class GameImpl extends Handler implements GameInterface {
    private final Application application;
    private final PlatformConfig config;
    /**
     * Shared mutable session record: login, server, role and pay calls write into it through
     * chained setters, and later calls read it back for Cmbi strings and order creation.
     */
    private final GameInfo gameInfo;
    private final PluginDispatcher dispatcher;
    private final GameBaas gameBaas;
    /**
     * Stays null until a permission grant leads to init, which is why some failure paths check it
     * before reporting.
     */
    private ChannelHandle mChannelHandle;
    /**
     * Goods of type 3 keyed by goods id; only goodsData fills it, and payWilful reads entries as
     * price templates.
     */
    private final Map<String, Goods> wilfulGoodsMap = new HashMap<>();
    /**
     * Every goods item from the last goodsData response, keyed by goods id; a later item with the
     * same id replaces an earlier one.
     */
    private final Map<String, Goods> normalGoodsMap = new HashMap<>();


    /**
     * Relays Baas responses to ChannelHandle by request tag, which must be a String or the cast
     * throws; it relies on init having already set mChannelHandle.
     */
    private OnBaasCallback callback = new OnBaasCallback() {
        @Override
        public void onHandleResult(Object tag, String result) {
            mChannelHandle.baasSuccessResult((String) tag, result);
        }

        @Override
        public void onHandleError(Object tag, int httpCode, String message) {
            mChannelHandle.baasFailedResult((String) tag, httpCode, message);
        }

        @Override
        public void onHandleFinish(Object tag) {

        }
    };

    public GameImpl(Application application, PlatformConfig config, GameInfo gameInfo, PluginDispatcher dispatcher, GameBaas gameBaas) {
        // Binding to the main looper makes every post() below run on the UI thread, whichever
        // thread made the call.
        super(Looper.getMainLooper());
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;
        this.dispatcher = dispatcher;
        this.gameBaas = gameBaas;
    }

    /**
     * Nothing is initialized until the permission request reports success; the init step then runs
     * on the main thread, posted there if the grant callback arrived on another thread.
     */
    @Override
    public void initSDK(final OnResultCallback callback) {
        PlatformLog.dd("initSDK() -> Start");
        // 请求申请权限
        PlatformPermissions.initPermissionsRequest(dispatcher.getActivity(), new PermissionsInterface() {
            @Override
            public void onSuccessResult() {
                PlatformLog.dd("initSDK() -> Permissions Success");
                // 接入方的targetSdk在6.0及以上时才初始化Cmbi-Plugin（看的是targetSdk，而不是系统版本）
                if (SystemUtils.targetSdkIsOverMarshmallow(application)) {
                    dispatcher.initCmbiPlugin(application, config, gameInfo, true);
                }
                // Runs on both outcomes of the targetSdk check, not only after the plugin was
                // initialized just above.
                dispatcher.getCmbiPlugin().sdkInterface("initSDK", "");

                // 权限申请后执行的逻辑
                if (Thread.currentThread().getId() == 1L) {
                    init(callback);
                } else {
                    PlatformLog.d("initSDK(),this is work thread,post to main thread");
                    post(new Runnable() {
                        public void run() {
                            init(callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the shared ChannelHandle before any check so each failure below can be reported
     * through it: null config gives 4010, no network 4013, a failed update request 4011, an
     * exception while handling the update 4012, and a channel init exception 4016.
     */
    private void init(OnResultCallback callback) {
        mChannelHandle = ChannelHandle.getHandle().init(application, config, gameInfo, dispatcher, dispatcher.getCmbiPlugin(), gameBaas, callback);
        gameBaas.setActivity(dispatcher.getActivity());
        // Clears any stored user id; tokenVerify writes it again after a successful login.
        MbiNumberSharePreUtils.getInstance(application).setUserId("");
        if (config == null) {
            PlatformLog.ee("SDK初始化失败：Config为NULL");
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
        } else if (!NetWorkUtils.isNetworkConnected(application)) {
            PlatformLog.ee("SDK初始化失败：网络出错");
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4013.getCode(), ResultCode.INIT_FAILED_4013.getMessage());
        } else {
            // 强更异常: 4012
            // 强更失败: 4011
            NetCenter.getInstance().requestUpdate(new OnRequestListener<UpdateInfo>() {
                @Override
                public void onSuccess(UpdateInfo info) {
                    // The server's cmbi_switch sets the stored Mbi flag on every init, overwriting
                    // the previous value either way.
                    try {
                        //更新mbi开关 控制开启mbi
                        if (info.getCmbi_switch()) {
                            MbiNumberSharePreUtils.getInstance(application).setNewMbiSwicth(true);
                        } else {
                            MbiNumberSharePreUtils.getInstance(application).setNewMbiSwicth(false);
                        }

                        //开启强更
                        Update.getInstance().start(dispatcher.getActivity(), info);
                        // The update module gets the info at every level, but level 2 skips
                        // channel initialization, so this path reports neither success nor failure
                        // for init; any other level, such as 0 or 1, goes on to the channel's
                        // initSDK.
                        if (2 != info.getUpdate_level()) {
                            //请注意强制更新的处理，这里可以拦截init结果传递
                            try {
                                //初始化
                                dispatcher.getChannel().initSDK(mChannelHandle);
                            } catch (Exception e) {
                                PlatformLog.ee("SDK初始化失败：渠道初始化异常");
                                mChannelHandle.initFailed(ResultCode.INIT_FAILED_4016.getCode(), ResultCode.INIT_FAILED_4016.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the switch or the update start end here as 4012; channel
                        // init exceptions are caught first and reported as 4016.
                        PlatformLog.ee(e);
                        PlatformLog.ee("SDK初始化失败：强更异常");
                        mChannelHandle.initFailed(ResultCode.INIT_FAILED_4012.getCode(), ResultCode.INIT_FAILED_4012.getMessage());
                    }
                }

                @Override
                public void onFailed(String message) {
                    PlatformLog.ee("SDK初始化失败：是否强更协议失败", message);
                    // Reports code 4011 with the network message instead of the code's default
                    // text.
                    mChannelHandle.initFailed(ResultCode.INIT_FAILED_4011.getCode(), message);
                }

                @Override
                public void onFinish() {

                }
            });
        }
        // Logged as soon as the update request is queued, before its result arrives.
        PlatformLog.dd("initSDK() -> Complete");
    }

    /**
     * Clears the Baas login flag so that a flag set by an earlier login(true) does not carry over
     * into a plain login.
     */
    @Override
    public void login() {
        if (gameBaas != null) {
            gameBaas.setUseBaasLogin(false);
        }
        doLogin();
    }

    /**
     * Unlike login(), this does not check gameBaas for null; callFunctionBaas calls it only after
     * confirming gameBaas exists.
     */
    public void login(boolean useBaasLogin) {
        gameBaas.setUseBaasLogin(useBaasLogin);
        doLogin();
    }

    /**
     * Stops early when configuration is missing; the Cmbi login logs are written on the calling
     * thread, and only the channel login itself moves to the main thread.
     */
    private void doLogin() {
        PlatformLog.dd("login() -> Start");
        if (isInitFailed("login")) {
            return;
        }
        PlatformLog.dd("login() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("login", "");
        dispatcher.getCmbiPlugin().loginBtnLog();
        // Thread id 1 is treated as the main thread here and in every other method of this class
        // that switches threads.
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.login();
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.login();
                }
            });
        }
        PlatformLog.dd("login() -> Complete");
    }

    /**
     * Has no configuration gate, unlike most entries, and forwards straight to the dispatcher on
     * the main thread.
     */
    @Override
    public void showBindingView() {
        PlatformLog.dd("authention() -> Start");

        if (Thread.currentThread().getId() == 1L) {
            dispatcher.showBindingView();
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.showBindingView();
                }
            });
        }

        PlatformLog.dd("authention() -> Complete");
    }

    /**
     * Void despite its name: it only triggers the dispatcher's isAuthention on the main thread,
     * with no configuration gate.
     */
    @Override
    public void isAuthention() {
        PlatformLog.dd("isAuthention() -> Start");

        if (Thread.currentThread().getId() == 1L) {
            dispatcher.isAuthention();
        } else {
            PlatformLog.d("isAuthention(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.isAuthention();
                }
            });
        }

        PlatformLog.dd("isAuthention() -> Complete");
    }

    /**
     * Runs without the isInitFailed gate and on the calling thread. It passes the config's device
     * id and the given name to the OtherRelAuthPlugin through the dispatcher directly rather than
     * through this class's currencyReqMet.
     */
    @Override
    public void otherVerify(String name) {
        PlatformLog.dd("otherVerify() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("otherVerify", name);
        PlatformLog.dd("otherVerify() -> cmbi End");
        dispatcher.currencyReqMet("OtherRelAuthPlugin", "otherIsRealAuth", config.getDeviceId(), name);
    }

    /**
     * Receives the game's own verification outcome. Only success stores the account id, channel
     * oid and token; a failure leaves earlier values in GameInfo, and the dispatcher is told
     * either way.
     */
    @Override
    public void tokenVerify(final boolean success, String accountId, String channelOid, String token) {
        PlatformLog.dd("tokenVerify() -> Start");
        if (isInitFailed("tokenVerify")) {
            return;
        }
        PlatformLog.dd("tokenVerify() -> cmbi Start");
        // Arguments are joined with commas in call order, for example true,1001,ch01,abc for a
        // successful check.
        dispatcher.getCmbiPlugin().sdkInterface("tokenVerify", success + "," + accountId + "," + channelOid + "," + token);
        if (success) {
            gameInfo.setGameUid(accountId).setChannelOid(channelOid).setToken(token);
            MbiNumberSharePreUtils.getInstance(application).setUserId(accountId);
        }
        // 登录成功后执行的逻辑
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.tokenVerify(success);
        } else {
            PlatformLog.d("tokenVerify(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.tokenVerify(success);
                }
            });
        }
        PlatformLog.dd("tokenVerify() -> Complete");
    }

    @Override
    public void enterServer(int serverId, String serverName) {
        PlatformLog.dd("loginSuccess() -> Start");
        if (isInitFailed("loginSuccess")) {
            return;
        }
        PlatformLog.dd("enterServer() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("enterServer", serverId + "," + serverName);
        // Must come before loginLog, which reads the server id back from GameInfo.
        gameInfo.setServerId(serverId).setServerName(serverName);
        dispatcher.getCmbiPlugin().loginLog(gameInfo.getAccountId(), gameInfo.getServerId(), gameInfo.getGameUid());
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.enterServer();
        } else {
            PlatformLog.d("enterServer(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.enterServer();
                }
            });
        }
        PlatformLog.dd("loginSuccess() -> Complete");
    }

    @Override
    public void gameStarted(String roleId, String roleName, int roleLevel, String partyName, int balance, int vipLevel, long roleCreateTime) {
        PlatformLog.dd("gameStarted() -> Start");
        if (isInitFailed("gameStarted")) {
            return;
        }
        PlatformLog.dd("gameStarted() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("gameStarted", roleId + "," + roleName + "," + roleLevel + "," + partyName + "," + balance + "," + vipLevel + "," + roleCreateTime);
        // Overwrites every role field, so values set by roleCreate or roleUpgrade are replaced by
        // what the game passes here.
        gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setPartyName(partyName).setBalance(balance).setVipLevel(vipLevel).setRoleCreateTime(roleCreateTime);
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.gameStarted();
        } else {
            PlatformLog.d("gameStarted(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.gameStarted();
                }
            });
        }
        PlatformLog.dd("gameStarted() -> Complete");
    }

    @Override
    public void getHost() {
        PlatformLog.dd("getHost() -> start");
        if (isInitFailed("getHost")) {
            return;
        }
        PlatformLog.dd("getHost() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("getHost", "");
        NetCenter.getInstance().requestHost(new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        // Both status 1 and status -1 count as success; status 0, an empty body or
                        // unparsable JSON all lead to hostFailed.
                        if (status == 1 || status == -1) {
                            mChannelHandle.hostSuccess(new JSONObject(result));
                        } else {
                            mChannelHandle.hostFailed();
                        }
                    } else {
                        mChannelHandle.hostFailed();
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                    mChannelHandle.hostFailed();
                }
            }

            @Override
            public void onFailed(String message) {
                PlatformLog.e(message);
                mChannelHandle.hostFailed();
            }

            @Override
            public void onFinish() {
            }
        });
        PlatformLog.dd("getHost() -> Complete");
    }

    @Override
    public void goodsData() {
        PlatformLog.dd("goodsData() -> start");
        if (isInitFailed("goodsData")) {
            return;
        }
        PlatformLog.dd("goodsData() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("goodsData", "");
        NetCenter.getInstance().goodsList(new OnRequestListener<GoodsList>() {
            @Override
            public void onSuccess(GoodsList result) {
                // Both maps are emptied first so ids from an older list cannot survive a refresh;
                // an empty list leaves both maps empty, and later pay calls then fail.
                normalGoodsMap.clear();
                wilfulGoodsMap.clear();
                for (Goods goods : result.getData()) {
                    normalGoodsMap.put(goods.getGoodsId(), goods);
                    // Type 3 items are kept in both maps, so such an item can be bought through
                    // pay(goodsId, ...) or through payWilful.
                    if (3 == goods.getType()) {
                        wilfulGoodsMap.put(goods.getGoodsId(), goods);
                    }
                }
                // The game gets the list as JSON only after both maps are rebuilt, so pay calls
                // made from that callback see the new data.
                mChannelHandle.goodsDataSuccess(result.toJsonArray());
            }

            @Override
            public void onFailed(String message) {
                PlatformLog.ee(message);
                mChannelHandle.goodsDataFailed();
            }

            @Override
            public void onFinish() {
            }
        });
        PlatformLog.dd("goodsData() -> Complete");
    }

    @Override
    public void roleCreate(String roleId, String roleName, int roleLevel, long roleCreateTime) {
        PlatformLog.dd("roleCreate() -> start");
        if (isInitFailed("roleCreate")) {
            return;
        }
        PlatformLog.dd("roleCreate() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("roleCreate", roleId + "," + roleName + "," + roleLevel + "," + roleCreateTime);
        gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setRoleCreateTime(roleCreateTime);
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.roleCreate();
        } else {
            PlatformLog.d("roleCreate(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.roleCreate();
                }
            });
        }
        PlatformLog.dd("roleCreate() -> Complete");

    }

    @Override
    public void roleUpgrade(int roleLevel) {
        PlatformLog.dd("roleUpgrade() -> start");
        if (isInitFailed("roleUpgrade")) {
            return;
        }
        PlatformLog.dd("roleUpgrade() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("roleUpgrade", roleLevel + "");
        // Changes only the level; the other role fields keep the values from roleCreate or
        // gameStarted.
        gameInfo.setRoleLevel(roleLevel);
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.roleUpgrade();
        } else {
            PlatformLog.d("roleUpgrade(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.roleUpgrade();
                }
            });
        }
        PlatformLog.dd("roleUpgrade() -> Complete");
    }

    /**
     * Gated, but writes no Cmbi log, and the gate runs before the start log.
     */
    @Override
    public void replaceOrder() {
        if (isInitFailed("replaceOrder")) {
            return;
        }
        PlatformLog.dd("replaceOrder() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.replaceOrder();
        } else {
            PlatformLog.d("replaceOrder(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.replaceOrder();
                }
            });
        }
        PlatformLog.dd("replaceOrder() -> Complete");
    }

    /**
     * Maps a raw code to one of five ApiCode values and asks the channel. Any other code, and any
     * call while configuration is missing, returns false, and the Complete log is reached only on
     * the unmatched path.
     */
    @Override
    public boolean apiAvailable(int apiCodeValue) {
        if (isInitFailed("apiAvailable")) {
            return false;
        }
        PlatformLog.dd("apiAvailable() -> start");

        if (ApiCode.USER_CENTER.getCode() == apiCodeValue) {
            return dispatcher.getChannel().apiAvailable(ApiCode.USER_CENTER);
        } else if (ApiCode.EXIT.getCode() == apiCodeValue) {
            return dispatcher.getChannel().apiAvailable(ApiCode.EXIT);
        } else if (ApiCode.LOGOUT.getCode() == apiCodeValue) {
            return dispatcher.getChannel().apiAvailable(ApiCode.LOGOUT);
        } else if (ApiCode.SERVICE_CENTER.getCode() == apiCodeValue) {
            return dispatcher.getChannel().apiAvailable(ApiCode.SERVICE_CENTER);
        } else if (ApiCode.SWITCH_USER.getCode() == apiCodeValue) {
            return dispatcher.getChannel().apiAvailable(ApiCode.SWITCH_USER);
        }
        PlatformLog.dd("apiAvailable() -> Complete");
        return false;
    }

    /**
     * Goes through the int code, so enum values outside the five handled ones also return false.
     */
    @Override
    public boolean apiAvailable(ApiCode apiCode) {
        return apiAvailable(apiCode.getCode());
    }

    /**
     * Requests the given page of purchase history for the current GameInfo and passes the raw
     * response string, or a failure, to ChannelHandle; it runs on the calling thread with no
     * main-thread post.
     */
    @Override
    public void payHistory(int size, int page) {
        if (isInitFailed("payHistory")) {
            return;
        }
        PlatformLog.d("payHistory() -> start");
        NetCenter.getInstance().requestBuyHistory(gameInfo, size, page, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                mChannelHandle.payHistorySuccess(result);
            }

            @Override
            public void onFailed(String message) {
                mChannelHandle.payHistoryFailed();
            }

            @Override
            public void onFinish() {

            }
        });
        PlatformLog.d("payHistory() -> Complete");
    }

    /**
     * Has no configuration gate; a parent package only gets a toast, and otherwise a dialog opens
     * on the channel's activity on the main thread.
     */
    @Override
    public void payHistoryView() {
        PlatformLog.d("payHistoryView() -> start");
        if (Thread.currentThread().getId() == 1L) {// 当前线程为主线程
            if (config.getSdkConfig().isParent()) {
                Toast.makeText(application, "母包暂时不支持查看充值历史记录", Toast.LENGTH_SHORT).show();
            } else {
                new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo).show();
            }
        } else {// 当前线程为工作线程
            PlatformLog.d("payHistoryView(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    if (config.getSdkConfig().isParent()) {
                        Toast.makeText(application, "母包暂时不支持查看充值历史记录", Toast.LENGTH_SHORT).show();
                    } else {
                        new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo).show();
                    }
                }
            });
        }
        PlatformLog.d("payHistoryView() -> finish");
    }

    /**
     * Charges an arbitrary amount against a type 3 template. The Cmbi log is written first, and
     * only then is the goods id checked against the wilful map from goodsData.
     */
    @Override
    public void payWilful(String goodsId, double price, String pushInfo, int balance, int vipLevel) {
        PlatformLog.d("payWilful() -> start");
        dispatcher.getCmbiPlugin().sdkInterface("payWilful(goodsId, totalPrice,pushInfo, balance, vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," +
                        balance + "," + vipLevel + "," + pushInfo + "," + goodsId + "," + price);
        // An empty map means goodsData has not succeeded or returned no type 3 items; the failure
        // carries the requested price.
        if (wilfulGoodsMap.isEmpty()) {
            PlatformLog.ee("任意购商品不存在");
            if (mChannelHandle != null) {
                mChannelHandle.payFailed("", price);
            }
            return;
        }
        Goods wilfulGoods = wilfulGoodsMap.get(goodsId);
        if (wilfulGoods == null) {
            PlatformLog.ee("该商品ID不是任意购商品");
            mChannelHandle.payFailed("", price);
            return;
        } else {
            // Builds a fresh Goods so the cached template keeps its own price and count for the
            // next call.
            Goods goods = new Goods(wilfulGoods.getGoodsName(), wilfulGoods.getGoodsNumber(), wilfulGoods.getGoodsId(), wilfulGoods.getGoodsRegisterId(), wilfulGoods.getGoodsPrice());
            goods.setGoodsDescribe(wilfulGoods.getGoodsDescribe()).setGoodsIcon(wilfulGoods.getGoodsIcon()).setType(wilfulGoods.getType());
            // The unit count is the requested amount divided by the template's unit price,
            // truncated: 30.0 over 6.0 gives 5, while 10.0 over 6.0 gives 1.
            int number = (int) (price / wilfulGoods.getGoodsPrice());
            goods.setPushInfo(pushInfo).setGoodsPrice(price).setGoodsNumber(number);
            doPayment(goods, balance, vipLevel);
        }
        PlatformLog.d("payWilful() -> finish");
    }

    /**
     * Looks up a product loaded by goodsData; both failure cases report a price of 0.0 because no
     * product price is known.
     */
    @Override
    public void pay(String goodsId, String pushInfo, int balance, int vipLevel) {
        PlatformLog.dd("pay(goodsId,pushInfo,balance,vipLevel)  -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("pay(goodsId,pushInfo,balance,vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," +
                        balance + "," + vipLevel + "," + pushInfo + "," + goodsId);

        if (normalGoodsMap.isEmpty()) {
            PlatformLog.ee("商品不存在");
            mChannelHandle.payFailed("", 0.0);
            return;
        }
        Goods goods = normalGoodsMap.get(goodsId);
        if (goods == null) {
            PlatformLog.ee("商品ID不存在");
            mChannelHandle.payFailed("", 0.0);
            return;
        } else {
            // Writes pushInfo onto the cached Goods itself, so the value stays on the map entry
            // until the next goodsData refresh or the next pay for that id.
            goods.setPushInfo(pushInfo);
            doPayment(goods, balance, vipLevel);
        }
    }

    /**
     * For games that build their own Goods: it logs the goods' own pushInfo and id, then follows
     * the same path as doPayment.
     */
    @Override
    public void pay(Goods goods, int balance, int vipLevel) {
        PlatformLog.dd("pay() -> start:" + goods.toString());
        if (isInitFailed("pay")) {
            return;
        }
        PlatformLog.dd("pay(goods, balance, vipLevel) -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("pay(goods, balance, vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," +
                        balance + "," + vipLevel + "," + goods.getPushInfo() + "," + goods.getGoodsId());

        // Saved first so the GameInfo handed to order creation holds the current balance and VIP
        // level.
        gameInfo.setBalance(balance).setVipLevel(vipLevel);
        if (Thread.currentThread().getId() == 1L) {
            pay(goods, gameInfo);
        } else {
            PlatformLog.d("pay(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    pay(goods, gameInfo);
                }
            });
        }
        PlatformLog.dd("pay() -> Complete");
    }

    /**
     * Shared tail of the id-based pay methods, which have already written their Cmbi log; it adds
     * the configuration gate, stores balance and VIP level, and creates the order on the main
     * thread.
     */
    public void doPayment(final Goods goods, int balance, int vipLevel) {
        if (isInitFailed("doPayment")) {
            return;
        }

        gameInfo.setBalance(balance).setVipLevel(vipLevel);
        PlatformLog.dd("doPayment() -> start:" + goods.toString());
        if (Thread.currentThread().getId() == 1L) {
            pay(goods, gameInfo);
        } else {
            PlatformLog.d("doPayment(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    pay(goods, gameInfo);
                }
            });
        }
        PlatformLog.dd("doPayment() -> Complete");
    }

    /**
     * Logs the pay button, then asks the server to create an order; only on success does the
     * dispatcher get the order response together with the goods. The parameter shadows the field,
     * though every caller here passes the field itself.
     */
    public void pay(final Goods goods, final GameInfo gameInfo) {
        //Payment Button Event
        dispatcher.getCmbiPlugin().payBtnLog(
                gameInfo.getServerId(),
                gameInfo.getRoleId(),
                gameInfo.getRoleLevel(),
                gameInfo.getGameUid());
        //Create Order
        NetCenter.getInstance().requestCreateOrder(gameInfo, goods, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                dispatcher.pay(result, goods);
            }

            @Override
            public void onFailed(String message) {
                // The failure carries the server message and the goods price, which for payWilful
                // is the requested amount.
                mChannelHandle.payFailed(message, goods.getGoodsPrice());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Logs the full session snapshot from GameInfo but clears none of it; the dispatcher does the
     * logout itself.
     */
    @Override
    public void logout() {
        PlatformLog.dd("logout() -> start");
        if (isInitFailed("logout")) {
            return;
        }
        PlatformLog.dd("logout() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("logout",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," +
                        gameInfo.getBalance() + "," + gameInfo.getVipLevel());
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.logout();
        } else {
            PlatformLog.d("logout(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.logout();
                }
            });
        }
        PlatformLog.dd("logout() -> Complete");
    }

    /**
     * A channel that offers its own exit flow gets dispatcher.exit; otherwise the channel handle
     * shows the game's exit dialog. On a worker thread the availability check runs inside the
     * posted task, so it is evaluated on the main thread.
     */
    @Override
    public void exit() {
        if (isInitFailed("exit")) {
            return;
        }
        PlatformLog.dd("exit() -> start");
        if (Thread.currentThread().getId() == 1L) {
            if (apiAvailable(ApiCode.EXIT.getCode())) {
                dispatcher.exit();
            } else {
                dispatcher.getChannel().getHandle().exitShowGameDialog();
            }
        } else {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    if (apiAvailable(ApiCode.EXIT.getCode())) {
                        dispatcher.exit();
                    } else {
                        dispatcher.getChannel().getHandle().exitShowGameDialog();
                    }
                }
            });
        }
        PlatformLog.dd("exit() -> Complete");
    }

    /**
     * Gated, with no Cmbi log and no availability check, so whether the channel supports a user
     * center is left to apiAvailable(USER_CENTER).
     */
    @Override
    public void userCenter() {
        if (isInitFailed("userCenter")) {
            return;
        }
        PlatformLog.dd("userCenter() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.userCenter();
        } else {
            PlatformLog.d("userCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.userCenter();
                }
            });
        }
        PlatformLog.dd("userCenter() -> Complete");
    }

    /**
     * Logs the same session snapshot as logout; GameInfo is left unchanged when the dispatcher
     * switches users.
     */
    @Override
    public void switchUser() {
        PlatformLog.dd("switchUser() -> start");
        if (isInitFailed("switchUser")) {
            return;
        }
        PlatformLog.dd("switchUser() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("switchUser",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," + gameInfo.getGameUid() + "," +
                        gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," + gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," +
                        gameInfo.getServerId() + "," + gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," +
                        gameInfo.getBalance() + "," + gameInfo.getVipLevel());
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.switchUser();
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.switchUser();
                }
            });
        }
        PlatformLog.dd("switchUser() -> Complete");
    }

    @Override
    public void serviceCenter() {
        if (isInitFailed("serviceCenter")) {
            return;
        }
        PlatformLog.dd("serviceCenter() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.serviceCenter();
        } else {
            PlatformLog.d("serviceCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.serviceCenter();
                }
            });
        }
        PlatformLog.dd("serviceCenter() -> Complete");
    }

    /**
     * Forwards the event id to the dispatcher's event log on the calling thread, with no
     * configuration gate.
     */
    @Override
    public void gameEvent(String eventId) {
        PlatformLog.dd("gameEvent() -> start");
        PlatformLog.d("eventId:" + eventId);
        dispatcher.gameEventLog(eventId);
        PlatformLog.dd("gameEvent() -> Complete");
    }

    /**
     * Passes each frame-rate sample straight through, unchecked and on the calling thread.
     */
    @Override
    public void fps(int fps) {
        PlatformLog.dd("fps() -> " + fps);
        dispatcher.fps(fps);
    }

    /**
     * Has no configuration gate, so it still reaches the dispatcher when initialization failed.
     */
    @Override
    public void killGame() {
        PlatformLog.dd("killGame() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.killGame();
        } else {
            PlatformLog.d("killGame(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.killGame();
                }
            });
        }
        PlatformLog.dd("killGame() -> Complete");
    }

    /**
     * Shows a short toast through the application context, on the main thread.
     */
    @Override
    public void showToast(final String toast) {
        if (Thread.currentThread().getId() == 1L) {// 当前线程为主线程
            Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
        } else {// 当前线程为工作线程
            PlatformLog.d("showToast(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Generic call into a named plugin method; the posted task captures the varargs array as it
     * was passed.
     */
    @Override
    public void currencyReqMet(final String pluginid, final String methodname, final String... arg) {
        PlatformLog.e("GameImpl currencyReqMet 执行");
        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.currencyReqMet(pluginid, methodname, arg);
        } else {
            PlatformLog.d("currencyReqMet(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, arg);
                }
            });
        }
        PlatformLog.dd("currencyReqMet() -> Complete");
    }

    /**
     * Takes the same route as currencyReqMet, with the JSON text as the only argument; the gate
     * and start log still use the currencyReqMet name.
     */
    @Override
    public void currencyReqMetJson(final String pluginid, final String methodname, final String arg) {
        PlatformLog.e("GameImpl currencyReqMet 执行");
        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.currencyReqMet(pluginid, methodname, arg);
        } else {
            PlatformLog.d("currencyReqMetJson(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, arg);
                }
            });
        }
        PlatformLog.dd("currencyReqMetJson() -> Complete");
    }

    /**
     * Passes a message id and text to the dispatcher without a configuration gate.
     */
    @Override
    public void channelExtend(final String messageId, final String message) {
        PlatformLog.dd("channelExtend() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.channelExtend(messageId, message);
        } else {
            PlatformLog.d("channelExtend(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.channelExtend(messageId, message);
                }
            });
        }
        PlatformLog.dd("channelExtend() -> Complete");
    }

    /**
     * Answers on the calling thread and returns false when configuration is missing.
     */
    @Override
    public boolean pluginAvailable(String pluginid) {
        PlatformLog.e("GameImpl plugAvailable 执行");
        if (isInitFailed("plugAvailable")) {
            return false;
        }
        PlatformLog.dd("plugAvailable() -> start");
        boolean result = dispatcher.pluginAvailable(pluginid);
        PlatformLog.dd("plugAvailable() -> Complete");
        return result;
    }

    /**
     * 判断SDK的初始化是否失败（配置为空或配置未初始化）
     *
     * @param methodName 调用此检查的方法名
     * @return true 为初始化失败
     */
    private boolean isInitFailed(String methodName) {
        // 配置读取失败,需要阻断游戏接口的调用
        PlatformLog.d("config 是否为空：" + config);
        // Passes only when config exists and reports itself initialized. Each blocked call
        // otherwise sends 4010 through ChannelHandle if one exists, so a call made before initSDK
        // just returns without a callback.
        if (config != null && (config == null || config.isInit())) {
            return false;
        } else {
            PlatformLog.dd(methodName + "():参数配置初始化失败，请检查配置文件");
            if (mChannelHandle != null) {
                mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
            }
            return true;
        }
    }

    @Override
    public void callFunctionBaas(int requestMode, String url, String label, boolean defaultParams,
                                 Map<String, String> headParams, JSONObject requestParams, boolean useBaasLogin) {
        PlatformLog.dd("callFunctionBaas() -> start");
        PlatformLog.dd("callFunctionBaas() -> cmbi Start");
        // The Cmbi log is written before the configuration gate, so it records the call even when
        // the call is then blocked.
        dispatcher.getCmbiPlugin().sdkInterface("callFunctionBaas",
                requestMode + "," + url + "," + label + "," + defaultParams + "," + headParams + "," +
                        requestParams + "," + useBaasLogin);
        PlatformLog.dd("callFunctionBaas() -> cmbi End");
        if (isInitFailed("callFunctionBaas")) {
            return;
        }
        PlatformLog.dd("callFunctionBaas() -> init success!!!");
        // The url is replaced by HOST.getBaasURL's result for this config before it is logged or
        // used.
        url = HOST.getBaasURL(config, url);
        PlatformLog.d("callFunctionBaas() url->" + url);
        // Null headers or body become empty containers before they are stored or sent.
        if (headParams == null) {
            headParams = new HashMap<String, String>();
        }
        if (requestParams == null) {
            requestParams = new JSONObject();
        }
        if (gameBaas != null) {
            // Points gameBaas results at this class's callback, which relays them by tag to
            // ChannelHandle.
            gameBaas.setCallback(callback);
        }

        // If Baas login is requested and no cyToken exists yet, the request is stored on gameBaas
        // instead of being sent, and a login with the Baas flag set starts; with a token present
        // or useBaasLogin false, the request is sent immediately.
        if (useBaasLogin && gameBaas != null && TextUtils.isEmpty(gameBaas.getCyToken())) {//登录
            PlatformLog.dd("callFunctionBaas() -> login start");
            PlatformLog.dd("Baas is login -> true");
            gameBaas.setRequestMode(requestMode);
            gameBaas.setUrl(url);
            gameBaas.setLabel(label);
            gameBaas.setDefaultParams(defaultParams);
            gameBaas.setHeadParams(headParams);
            gameBaas.setRequestParams(requestParams);
            login(true);
        } else {//调用Baas接口
            PlatformLog.dd("callFunctionBaas() -> request start");
            BaasImpl.getInstance().callFunctionBaas(requestMode, url, label, defaultParams, headParams, requestParams, callback);
        }
        PlatformLog.dd("callFunctionBaas() -> Complete");
    }

    /**
     * Passes the Baas login outcome to the dispatcher on the main thread after the configuration
     * gate.
     */
    @Override
    public void baasTokenVerify(final boolean success) {
        if (isInitFailed("baasTokenVerify")) {
            return;
        }
        PlatformLog.dd("baasTokenVerify() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.baasTokenVerify(success);
        } else {
            PlatformLog.d("baasTokenVerify(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.baasTokenVerify(success);
                }
            });
        }
        PlatformLog.dd("baasTokenVerify() -> Complete");
    }

    /**
     * On a worker thread the posted task reads mChannelHandle when it runs, not when the call was
     * made; dialog texts and permissions are passed through unchanged.
     */
    @Override
    public void permissionReRequest(final String viewTitle, final String viewMessage, final String viewCancel, final String viewSetting, final boolean constantRequest, final String... permissions) {
        if (isInitFailed("permissionReRequest")) {
            return;
        }
        PlatformLog.dd("permissionReRequest() -> start");
        if (Thread.currentThread().getId() == 1L) {
            dispatcher.permissionReRequest(mChannelHandle, viewTitle, viewMessage, viewCancel, viewSetting, constantRequest, permissions);
        } else {
            PlatformLog.d("permissionReRequest(),this is work thread,post to main thread");
            post(new Runnable() {
                public void run() {
                    dispatcher.permissionReRequest(mChannelHandle, viewTitle, viewMessage, viewCancel, viewSetting, constantRequest, permissions);
                }
            });
        }
        PlatformLog.dd("permissionReRequest() -> Complete");
    }

}
