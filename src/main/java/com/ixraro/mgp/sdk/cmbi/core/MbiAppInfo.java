/*
 * Holds the fixed descriptors used in MBI reports, together with live values: server-synced time,
 * network type and a saved number. MbiConfig builds it and passes device id, operator, model,
 * resolution and root flag into the appId, channel, gameId, version and platform slots. So each
 * getter returns what was put in that slot, not what its name says.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.network.NetworkUtil;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.cmbi.utils.time.ServerTime;

public class MbiAppInfo {
    private final Context context;
    private final ServerTime serverTime;

    private final String appId;
    private final String channel;
    private final String gameId;
    private final String version;
    private String networkType;
    private final int platform;
    private final long startTime;

    private MbiNumberSharePreUtils numberPrefs;

    public MbiAppInfo(Context context, String appId, String channel, String gameId,
                      String version, int platform) {
        this.context = context;
        serverTime = ServerTime.getInstance(context);

        this.appId = appId;
        this.channel = channel;
        this.gameId = gameId;
        this.version = version;
        this.platform = platform;
        numberPrefs = MbiNumberSharePreUtils.getInstance(context);
        // Captured once at construction. A later syncServerTime changes getServerTime but not this
        // value.
        startTime = serverTime.getServerTime();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The device id is kept in the appId slot.
     */
    public String getDeviceId() {
        return appId;
    }


    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public void syncServerTime(long stime) {
        serverTime.syncServerTime(stime);
    }

    public String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getGameId() {
        return gameId;
    }

    public String getVersion() {
        return version;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * 获取网络制式
     */
    public String getNetworkType() {
        // Looked up again on every call and kept in the field. A null or empty type becomes "0".
        networkType = NetworkUtil.getNetworkType(context);
        return TextUtils.isEmpty(networkType) ? "0" : networkType;
    }

    public long getServerTime() {
        return serverTime.getServerTime();
    }
    
    public long getSavedNumber() {
        return numberPrefs.getNumber();
    }
}
