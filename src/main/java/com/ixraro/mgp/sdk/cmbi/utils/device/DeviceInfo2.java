/*
 * Static helpers that read device and app facts: build properties, screen size, SIM operator, app
 * version, installed non-system packages, presence of su binaries, CPU load and frequency, and
 * memory figures. Most of them query Android services through the given Context. The CPU and
 * memory helpers parse /proc and /sys text files directly. Many failures are caught and turned
 * into fallback values such as an empty string, 0 or null instead of being thrown.
 */
package com.ixraro.mgp.sdk.cmbi.utils.device;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceInfo2 {
    private static final char SEPARATOR = 2;


    public static String getModel() {
        // Returns the literal "NAN" when the build reports no model.
        if (android.os.Build.MODEL == null)
            return "NAN";
        else
            return android.os.Build.MODEL;
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取当前手机厂家
     *
     * @return 手机厂家
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取手机屏幕的宽
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE; when the display reports a width of 0,
        // the value is read from DisplayMetrics instead.
        WindowManager localWindowManager = (WindowManager) context.getSystemService("window");
        int width = localWindowManager.getDefaultDisplay().getWidth();
        if (width != 0) {
            return width;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取手机屏幕的高
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager localWindowManager = (WindowManager) context.getSystemService("window");
        int height = localWindowManager.getDefaultDisplay().getHeight();
        if (height != 0) {
            return height;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取ＳＩＭ卡运营商
     *
     * @param context
     * @return
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns a numeric operator code, or an empty string when none is
        // available. Three groups of known prefixes are replaced by a carrier name, and any other
        // code is returned unchanged. Once a code is replaced, the name no longer starts with
        // digits, so the later checks cannot match again.
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                operator = "中国移动";//中国移动
            }
            if (operator.startsWith("46001")) {
                operator = "中国联通";//中国联通
            }
            if (operator.startsWith("46003")) {
                operator = "中国电信";//中国电信
            }
        }
        return operator;
    }

    public static String getAppVersion(Context context) {
        String mVersion_code = "";

        try {
            // A versionName that is null or empty, or a lookup that throws, gives an empty string.
            mVersion_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (mVersion_code != null && mVersion_code.length() > 0) {
                return mVersion_code;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVersion_code;
    }

    public static List<PackageInfo> getUserPackages(Context context) {
        List<PackageInfo> list = new ArrayList<PackageInfo>();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo pak = packageInfos.get(i);
            // The masked value is either 0 or the positive FLAG_SYSTEM bit, so this keeps only
            // packages without the system flag.
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                list.add(pak);
            }
        }
        return list;
    }

    public static PackageInfo getPackageInfo2(Context context) {
        android.content.pm.PackageInfo pi = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns null when the package manager cannot find this app's own package.
            pi = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    public static boolean isRooted() {
        boolean root = false;
        try {
            // Only these two fixed paths are checked; the result is true if either exists.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                root = false;
            } else {
                root = true;
            }
        } catch (Exception e) {
        }
        return root;
    }

    private static long readCpuIdleTime() {
        BufferedReader bufferedReader = null;

        String[] res = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = bufferedReader.readLine();
            bufferedReader.close();
            // The first line of /proc/stat starts with "cpu" followed by two spaces. Splitting on
            // a single space therefore leaves res[1] empty. For example, "cpu  100 20 30 400 ..."
            // splits to cpu, "", 100, 20, 30, 400, so res[5] is the idle count, 400.
            res = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Long.parseLong(res[5]);
    }


    private static long readCpuTotalTime() {
        BufferedReader bufferedReader = null;

        String[] res = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = bufferedReader.readLine();
            bufferedReader.close();
            res = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sums the user, nice, system, idle, iowait, irq and softirq counts, which sit in indices
        // 2 to 8 because of the empty field after the label.
        return Long.parseLong(res[2]) + Long.parseLong(res[3]) + Long.parseLong(res[4]) + Long.parseLong(res[6])
                + Long.parseLong(res[5]) + Long.parseLong(res[7]) + Long.parseLong(res[8]);
    }


    public static String getCpuUsage() {

        float rate = 0;
        try {
            float totalCpuTime1 = readCpuTotalTime();
            float idleCpuTime1 = readCpuIdleTime();
            // The two samples are 200 ms apart, and the rate is busy ticks over total ticks
            // between them. For example, total 1000 to 1100 and idle 800 to 860 give 100 * (100 -
            // 60) / 100 = 40.
            Thread.sleep(200);

            float totalCpuTime2 = readCpuTotalTime();
            long idleCpuTime2 = readCpuIdleTime();


            rate = 100 * ((totalCpuTime2 - totalCpuTime1) - (idleCpuTime2 - idleCpuTime1)) / (totalCpuTime2 - totalCpuTime1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With the pattern "#.00", a rate below 1 prints without a leading zero: 0 becomes ".00%"
        // and 0.5 becomes ".50%".
        DecimalFormat df = new DecimalFormat("#.00");

        return df.format(rate) + "%";
    }

    public static int getCpuFreq() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            // Reads the current frequency of cpu0 only; the kernel reports this value in kHz, and
            // 0 is returned if the file cannot be read.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            return Integer.parseInt(text.trim());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    private static long readTotalMemory() {
        String path = "/proc/meminfo";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        Long res = 0L;

        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String load = bufferedReader.readLine();
            // The first line of /proc/meminfo looks like "MemTotal:  N kB"; splitting on
            // whitespace puts N, in kB, at index 1.
            String str2 = load.split("\\s+")[1];
            res = Long.valueOf(str2);

            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static long getTotalMemory() {
        // Converts kB to MB.
        return readTotalMemory() / 1024;
    }

    public static long getUsedMemory(Context context) {
        // Both terms are in kB, since getAvailableMemory divides bytes by 1024. For example,
        // 4,000,000 kB total and 1,500,000 kB available give 2,500,000 / 1024 = 2441 MB used.
        return (readTotalMemory() - getAvailableMemory(context)) / 1024;
    }

    private static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes; dividing by 1024 gives kB to match readTotalMemory.
        return info.availMem / 1024;
    }

    /**
     * 判断app进程是否前台运行
     *
     * @param context the Context for accessing system services.
     * @return True if the given app process was running in the foreground,
     * false otherwise.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isSuccess = false;
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List list = activityManager.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        Iterator appProcess = list.iterator();

        while (appProcess.hasNext()) {
            RunningAppProcessInfo i = (RunningAppProcessInfo) appProcess.next();
            // Importance 100 is IMPORTANCE_FOREGROUND. Only the process whose name equals the
            // package name is matched, so secondary processes of the app are ignored.
            if (i.processName.equals(context.getPackageName()) && i.importance == 100) {
                isSuccess = true;
                break;
            }
        }

        return isSuccess;
    }

}
