/*
 * Base for a channel integration. It extends the lifecycle template with SDK initialization that
 * first records the ChannelHandle. It adds a default feature check driven by SdkConfig flags. It
 * also gives empty default bodies to the optional hooks, so a subclass overrides only those its
 * channel supports.
 */
package com.ixraro.mgp.sdk.platform.base;

import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.config.SdkConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;

public abstract class AbstractChannel extends AbstractBase {

    private ChannelHandle handle;

    /**
     * 初始化 SDK
     *
     * @param handle 当前 ChannelHandle 实例
     * @throws Exception 初始化 SDK 过程中产生的异常
     */
    public final void initSDK(ChannelHandle handle) throws Exception {
        // Stored before the abstract initSDK runs, so subclass code can call getHandle() during
        // initialization; if that call throws, the handle is still kept.
        this.handle = handle;
        initSDK();
    }

    /**
     * 获取当前 ChannelHandle 实例
     *
     * @return 当前 ChannelHandle 实例
     */
    public ChannelHandle getHandle() {
        return handle;
    }

    /**
     * 初始化 SDK
     *
     * @throws Exception 初始化 SDK 过程中产生的异常
     */
    public abstract void initSDK() throws Exception;

    public boolean apiAvailable(ApiCode apiCode) {
        // getConfig() stays null until onAppCreate(Application, ...) has run, so calling this
        // earlier throws NullPointerException.
        SdkConfig sdkConfig = getConfig().getSdkConfig();
        switch (apiCode) {
            case SWITCH_USER:
                return sdkConfig.isSwitchUser();
            case LOGOUT:
                return sdkConfig.isLogout();
            case USER_CENTER:
                return sdkConfig.isUserCenter();
            case SERVICE_CENTER:
                return sdkConfig.isServiceCenter();
            case EXIT:
                return sdkConfig.isExitDialog();
            // Any ApiCode not listed above falls through to here and is reported as unavailable.
            default:
                break;
        }

        return false;
    }

    /**
     * From here on, each hook does nothing unless a subclass overrides it.
     */
    @Override
    public void tokenVerify(boolean isSucc) {
    }

    @Override
    public void baasTokenVerify(boolean isSucc) {
    }

    @Override
    public void enterServer() {
    }

    @Override
    public void gameEvent(String mark) {
    }

    @Override
    public void gameStarted() {
    }

    @Override
    public void killGame() {
    }

    @Override
    public void fps(int fps) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void otherVerify(boolean isSucc, String uid, String token) {
    }

    @Override
    public void roleCreate() {
    }

    @Override
    public void roleUpgrade() {
    }

    @Override
    public void replaceOrder() {
    }

    @Override
    public void channelExtend(String from, String map) {
    }

}
