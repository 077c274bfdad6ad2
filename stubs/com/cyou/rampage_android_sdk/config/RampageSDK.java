/*
 * Stand-in for the maker's customer-service SDK (Rampage, not served by any registry). start hands
 * on to this project's own customer-service module (mbi.cts), which does that work here: the app's
 * config (CYPlatform.json, run mode, orientation) into AppInfoUtils, the logged-in user's stored
 * account name (the account store's "TYPE:x" name of the uid given) as the user name CYMGCtsAPI
 * checks, then CYMGCtsAPI.open with the player and role the game reported (the server name from the
 * game's enterServer). Without a player (not logged in) open gets no user and refuses, as it logs.
 */
package com.cyou.rampage_android_sdk.config;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.cts.api.CYMGCtsAPI;
import com.ixraro.mgp.sdk.mbi.cts.util.AppInfoUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.UserInfoSPUtil;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.config.Param;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

public class RampageSDK {

    public static void start(Activity activity) {
        start(activity, null);
    }

    public static void start(Activity activity, RampageUserInfo userInfo) {
        Log.i("RampageSDK", "start " + activity + (userInfo == null ? "" : " account=" + userInfo.account));
        AbstractChannel channel = PluginDispatcher.getSingleton(activity).getChannel();
        Param param = channel.getConfig().getParam();
        AppInfoUtils.init(param.getAppKey(), param.getAppSecret(), param.getChannelId(), param.getCmbiChannelId(),
                channel.getConfig().getMode().getCode(), activity.getResources().getConfiguration().orientation);
        String name = "";
        Bundle bundle = new Bundle();
        if (userInfo != null) {
            for (CYMGAccBean acc : CYStorageMaster.getInstance().getAccList()) {
                if (userInfo.account.equals(acc.getmUID())) {
                    name = acc.getmAcc();
                }
            }
            bundle.putString("uin", userInfo.account);
            bundle.putString("player_id", userInfo.account);
            bundle.putString("game_id", param.getAppKey());
            bundle.putString("server_id", userInfo.extendInfo.get("serverID"));
            bundle.putString("server_name", channel.getGameInfo().getServerName());
            bundle.putString("role_id", userInfo.extendInfo.get("roleID"));
            bundle.putString("role_name", userInfo.extendInfo.get("roleName"));
        }
        UserInfoSPUtil.setUsername(activity, name);
        CYMGCtsAPI.open(activity, bundle);
    }
}
