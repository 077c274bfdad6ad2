/*
 * Static helpers for the device, display, input and validation that mostly work on their own. Two
 * pieces of state are shared: the generated device id lives in the default preferences file, and
 * isFastClick keeps one last-click time for every caller.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixraro.mgp.sdk.platform.ui.auth.AuthentionActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

/**
 * 系统工具类。platform.utils 与 mbi.payment.utils 的 SystemUtils 都继承这里。
 */
public class SystemUtils {
    private static final String DEVICE_ID_KEY = "device_id";
    /**
     * One timestamp shared by every isFastClick caller, so a click in one place can block a click
     * elsewhere within the window.
     */
    private static long sLastClickTime;

    /**
     * 设备标识：安装后第一次调用时生成（随机 UUID）并存入 SharedPreferences，之后一直是同一个值，清除数据或重装后才换。
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so two first calls cannot each create and store a different
        // id; apply updates memory before returning, so the next read finds the id.
        String deviceId = (String) SharedPreferencesUtils.get(context, DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID without dashes, which is 32 hexadecimal characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtils.putAndApply(context, DEVICE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    /**
     * 平台的设备标识，与 getDeviceId 是同一个值：授权前（PlatformConfig 传 false）和授权后（传 true）、
     * 任何 appKey 下都不变，所以账号、支付、统计拿到的都是这一个。
     */
    public static String getLocalDeviceId(Context context, String appKey, boolean permissionGranted) {
        // appKey and permissionGranted are not used, so every call returns the same stored id.
        return getDeviceId(context);
    }

    /**
     * 进程名，找不到该 pid 时返回 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list gives null, the same as an unknown pid.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 接入方的 targetSdk 是否在 6.0（23）及以上
     */
    public static boolean targetSdkIsOverMarshmallow(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 手机号：13x、15x、17x、18x 号段的 11 位号码
     */
    public static boolean checkMobile(String mobile) {
        return AuthentionActivity.checkMobile(mobile);
    }

    /**
     * 手机号（不限号段）：1 开头的 11 位数字
     */
    public static boolean checkMobileNew(String mobile) {
        // matches needs the whole string to fit: 11 digits starting with 1 pass, while 10 digits,
        // a leading 0 or any space fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    public static boolean isIdCardNum(String idCard) {
        return AuthentionActivity.isRealIDCard(idCard);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getRealWidth(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the areas taken by system bars, unlike getMetrics.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getRealHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * SIM 卡的本机号码；没有权限或读不到时返回 ""
     */
    public static String getNativePhoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI；没有权限或系统不再给出（Android 10 起）时返回 ""
     */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 精确乘法（金额元转分）
     */
    public static double mul(String v1, String v2) {
        // Building the BigDecimals from strings keeps the decimal digits exact, so "19.99" times
        // "100" gives 1999.0; a non-numeric string throws NumberFormatException.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
    }

    /**
     * 防连续快速点击：距上次有效点击不足 ms 毫秒时返回 true
     */
    public static boolean isFastClick(int ms) {
        long currentTime = System.currentTimeMillis();
        // Example with ms 500: a click at 1000 passes and is recorded, one at 1300 is blocked and
        // not recorded, and one at 1600 passes because 600 > 500.
        if (currentTime - sLastClickTime > ms) {
            sLastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 应用的名称，取不到时返回 ""
     */
    public static String getApplicationName(Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 收起软键盘
     */
    public static void dissmisSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token identifies the whole window, so this works whichever view has
            // focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
