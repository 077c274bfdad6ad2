/*
 * Adds three static helpers to the account module's SystemUtils. They read this package's icon and
 * label into an AppInfo, return the absolute path of the app's private files directory, and pass
 * keyboard display on to ScrollEditLayout.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.ixraro.mgp.sdk.mbi.cts.entity.AppInfo;
import com.ixraro.mgp.sdk.platform.ui.widget.ScrollEditLayout;

/**
 * 系统工具类，设备标识等同 mbi.account.utils.SystemUtils
 */
public class SystemUtils extends com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils {

    /**
     * 本应用的图标与名称
     */
    public static AppInfo getAppInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Flags 0 request no extra metadata. NameNotFoundException propagates to the caller.
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
        return new AppInfo(pm.getApplicationIcon(info), String.valueOf(pm.getApplicationLabel(info)));
    }

    /**
     * 应用私有文件目录（末尾不带 /）
     */
    public static String getMemoryFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void showSoftInput(Activity activity, EditText edit) {
        ScrollEditLayout.showSoftInput(activity, edit);
    }
}
