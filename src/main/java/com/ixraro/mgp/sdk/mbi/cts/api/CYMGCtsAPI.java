/*
 * Launches the customer-service screen from a caller's Bundle, but only after checking it. open
 * first runs checkParams, which writes cn, taken from the locally saved username, into the Bundle
 * and requires seven more string extras. Only if every check passes does it call
 * ResourcesUtil.init and start CYMGCtsActivity with that same Bundle as the intent extras.
 */
package com.ixraro.mgp.sdk.mbi.cts.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.cts.config.Contants;
import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCtsActivity;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.util.UserInfoSPUtil;

/**
 * 客服系统入口类
 */
public class CYMGCtsAPI {

    /**
     * 打开客服系统
     * @param bundle 参数(cn不用传入，会自动从本地保存的用户名获取)
     */
    public static void open(Context context, Bundle bundle) {
        // checkParams has already logged the failing key, so the call just returns and no activity
        // starts.
        if (!checkParams(context, bundle)) {
            return;
        }
        // Runs only after validation passes, so a rejected call never reaches this init.
        ResourcesUtil.init(context);
        Intent i = new Intent(context, CYMGCtsActivity.class);
        // The extras include cn, which checkParams wrote into the caller's Bundle.
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Checks stop at the first problem, log its key and return false. TextUtils.isEmpty treats
     * null and "" alike, so a GAME_ID of "" fails the same way an absent one does. The Bundle is
     * changed in place: cn is stored before the other keys are read, so it stays in the Bundle
     * even when a later check fails.
     */
    private static boolean checkParams(Context context, Bundle bundle) {
        if (context == null) {
            CYLog.e("context should not is null");
            return false;
        }
        if (bundle == null) {
            CYLog.e("bundle should not is null");
            return false;
        }
        String cn = UserInfoSPUtil.getUsername(context);
        if (TextUtils.isEmpty(cn)) {
            CYLog.e("cn should not is null");
            return false;
        } else {
            // Keeps the stored username from index 6 onward, so a ten-character name yields its
            // last four characters. This assumes the name has at least six characters; a shorter
            // one makes substring throw instead of returning false.
            bundle.putString(Contants.Params.CN, cn.substring(6, cn.length()));
        }
        String uin = bundle.getString(Contants.Params.UIN);
        if (TextUtils.isEmpty(uin)) {
            CYLog.e("uin should not is null");
            return false;
        }
        String game_id = bundle.getString(Contants.Params.GAME_ID);
        if (TextUtils.isEmpty(game_id)) {
            CYLog.e("game_id should not is null");
            return false;
        }
        String player_id = bundle.getString(Contants.Params.PLAYER_ID);
        if (TextUtils.isEmpty(player_id)) {
            CYLog.e("player_id should not is null");
            return false;
        }
        String server_id = bundle.getString(Contants.Params.SERVER_ID);
        if (TextUtils.isEmpty(server_id)) {
            CYLog.e("server_id should not is null");
            return false;
        }
        String server_name = bundle.getString(Contants.Params.SERVER_NAME);
        if (TextUtils.isEmpty(server_name)) {
            CYLog.e("server_name should not is null");
            return false;
        }
        String role_id = bundle.getString(Contants.Params.ROLE_ID);
        if (TextUtils.isEmpty(role_id)) {
            CYLog.e("role_id should not is null");
            return false;
        }
        String role_name = bundle.getString(Contants.Params.ROLE_NAME);
        if (TextUtils.isEmpty(role_name)) {
            CYLog.e("role_name should not is null");
            return false;
        }
        return true;
    }
}
