/*
 * Gets phone-state and storage permissions before the game goes on, reporting success through
 * PermissionsInterface.onSuccessResult. initPermissionsRequest asks once through CYPermissions,
 * and any denial or partial grant moves to goSettings. goSettings keeps showing a settings dialog
 * until both permissions are held or the player picks quit. Quitting finishes the activity and
 * ends the process without calling the interface.
 */
package com.ixraro.mgp.sdk.platform.permission;

import android.app.Activity;
import android.content.Context;

import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.platform.api.PermissionsInterface;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.util.List;

public class PlatformPermissions {

    /**
     * Title, message and two button labels for the settings dialog; PHONE_OK leads to settings and
     * PHONE_CANCEL quits the game.
     */
    private static final String PHONE_TITLE = "需要存储和电话权限";

    private static final String PHONE_MESSAGE = "具体包括：存储空间和读取本机识别码权限，请点击设置，在权限设置中开启对应权限。";

    private static final String PHONE_OK = "设置";

    private static final String PHONE_CANCEL = "退出游戏";

    public static void initPermissionsRequest(final Activity activity, final PermissionsInterface permissionsInterface) {
        // When isAndroidQ is true, no runtime request is made and the caller is told to continue
        // at once.
        if (SystemUtils.isAndroidQ()) {
            permissionsInterface.onSuccessResult();
            return;
        }
        // These two permission names must match the ones checked again in goSettings, or a grant
        // made in settings would not be seen.
        CYPermissions.with(activity).permission("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
            .constantRequest().request(new OnPermissionsCallback() {
                @Override
                public void onPermissionResult(List<String> granted, boolean isAllGranted) {
                    // Only a full grant continues; granting one of the two still leads to the
                    // settings dialog.
                    if (isAllGranted) {
                        PlatformLog.dd("权限授权成功！！");
                        permissionsInterface.onSuccessResult();
                    } else {
                        PlatformLog.dd("权限一个或者未全部授权成功！！");
                        goSettings(activity, permissionsInterface);
                    }
                }

                @Override
                public void onPermissionFail(List<String> denied, boolean isForever) {
                    // Temporary and permanent denials take the same settings route; isForever is
                    // only logged.
                    PlatformLog.dd("权限授权失败isForever=" + isForever);
                    goSettings(activity, permissionsInterface);
                }
            });
    }

    /**
     * Each call shows one dialog, and its callback may call goSettings again, so the dialog
     * repeats until both permissions are present or the player cancels.
     */
    private static void goSettings(final Activity activity, final PermissionsInterface permissionsInterface) {
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity,
            PHONE_TITLE,
            PHONE_MESSAGE,
            PHONE_OK,
            PHONE_CANCEL,
            new OnSettingsCallback() {

                @Override
                public void onResult(boolean ok) {
                    if (ok) {
                        // Coming back from settings does not mean a grant, so both permissions are
                        // checked again here.
                        if (CYPermissions.getInstance()
                            .isHasPermission(activity,
                                "android.permission.READ_PHONE_STATE",
                                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            PlatformLog.dd("设置全部授权成功！！");
                            permissionsInterface.onSuccessResult();
                        } else {
                            PlatformLog.dd("还没有获取到权限或者部分权限未授予！！");
                            goSettings(activity, permissionsInterface);
                        }
                    } else {
                        PlatformLog.dd("退出游戏");
                        // finish runs before System.exit(0) ends the process, so onSuccessResult
                        // is never called on this path.
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
    }

    /**
     * 获取权限状态
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        return CYPermissions.getInstance().isHasPermission(context, permissions);
    }

}
