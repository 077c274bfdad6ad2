/*
 * Gathers runtime settings for the SDK in two stages. The constructor takes the log flag and Mode
 * from ProviderConfig and collects the local IP and the app's label and version. It then builds
 * the Param from CYPlatform.json, derives the shared deviceId from its appKey, and overlays
 * cmbiChannelId from a metainfo file inside the APK. initParam must run afterwards to load
 * SdkConfig and the plugin JSON, which stay null until then. attemptUpdateIp can later replace the
 * IP asynchronously, and callers set the init flag through initSuccess and initFailed.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.bean.IP;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform  配置信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PlatformConfig {

    private final Context context;
    private final String appName; // 应用程序的名称
    private final String appVersionName; // app 安装版本号
    private final int appVersionCode; // app 安装包 版本序号

    // Starts as the address from NetWorkUtils and is replaced by the getCip value once
    // attemptUpdateIp's request succeeds.
    private String ip; // ip 地址
    // Static, so every instance and every setDeviceId call share one value. It keeps its previous
    // value when a construction fails before assigning it.
    public static String deviceId; // 设备标识符

    private Mode mode; // 游戏运行环境
    private boolean log; // 是否打印日志
    private boolean init = false; // 初始化状态
    // Static and true until configLandscape stores an Activity's requested orientation.
    private static boolean landscape = true; // 屏幕方向

    private SdkConfig sdkConfig; // SDK 配置信息

    private Param param;  // 初始化参数
    // Null until initParam runs; after that it holds the parsed CYPlugin.json or an empty object.
    private JSONObject pluginParam; // 插件控制信息参数
    private static final String ASSETS_METAINFO_FILE_NAME = "cymetainfo.json";

    public PlatformConfig(Context context, AbstractReinforcePlugin rp) {

        this.context = context;

        // ProviderConfig falls back to Mode.valueOf(0) with logging off when its provider returns
        // no Bundle.
        ProviderConfig providerConfig = new ProviderConfig(context);
        log = providerConfig.isLog();
        mode = providerConfig.getMode();

        Log.d("PlatformGame", "Log = " + log);

        ip = NetWorkUtils.getLocalIpAddress(context);
        appName = getApplicationName(context);
        appVersionName = getAppVersionName(context);
        appVersionCode = getAppVersionCode(context);

        // Order matters here. deviceId needs the appKey from Param, and the metainfo overlay must
        // come after Param so that its cmbiChannelId replaces the one from CYPlatform.json. Any
        // exception is only logged, so param stays null when parsing fails.
        try {
            // When rp is non-null the JSON text comes from its securityJson call; otherwise it is
            // read from the CYPlatform.json asset.
            param = new Param(new JSONObject(rp != null
                    ? rp.securityJson("CYPlatform.json") : inputStreamToString(context.getAssets().open("CYPlatform.json")))); // 初始化参数
            deviceId = SystemUtils.getLocalDeviceId(context, param.getAppKey(), false);
            getAppMetaInfoParam(context, ASSETS_METAINFO_FILE_NAME, param);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("param:" + param + "deviceId:" + deviceId);
        }
    }

    // Reflects only the most recent initSuccess or initFailed call, and is false until either one
    // runs.
    public boolean isInit() {
        return init;
    }

    public void initSuccess() {
        init = true;
    }

    public void initFailed() {
        init = false;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getPluginParam() {
        return pluginParam;
    }

    public boolean isLog() {
        return log;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    // Writes the static field, so the new value is seen through every PlatformConfig instance.
    public void setDeviceId(String deviceId) {
        PlatformConfig.deviceId = deviceId;
    }

    public Mode getMode() {
        return mode;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Param getParam() {
        return param;
    }

    private void setIp(String ip) {
        this.ip = ip;
    }

    // Only SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_SENSOR_LANDSCAPE count as
    // landscape. Any other requested orientation, such as portrait or unspecified, stores false in
    // the static field that isLandscape reads.
    public static boolean configLandscape(final Activity activity) {
        final int orientation = activity.getRequestedOrientation();
        return landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                       || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getNetworkType() {
        return NetWorkUtils.getNetType(context);
    }

    /**
     * 初始化参数
     *
     * @throws IOException IOException
     * @throws JSONException JSONException
     */
    public void initParam() throws IOException, JSONException {

        // 初始化SDK 信息
        sdkConfig = SdkConfig.newInstance(context);

        // 默认代码插件参数
        pluginParam = new JSONObject();
        // A missing or malformed CYPlugin.json is only logged, leaving pluginParam as the empty
        // object created above.
        try {
            pluginParam = new JSONObject(inputStreamToString(context.getAssets().open("CYPlugin.json")));
        } catch (Exception e) {
            Log.e("PlatformGame", "CYPlugin.json File Not Found");
        }
        if (log) {
            PlatformLog.d(sdkConfig.toString());
            PlatformLog.d(param.toString());
        }
        PlatformLog.dd("初始化参数成功");
    }

    /**
     * 应用的名称
     */
    private static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 返回application 版本名
     *
     * @param context context
     * @return application 版本名
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Falls back to the literal unKnow when the package cannot be looked up.
        if (packageInfo == null) {
            versionName = "unKnow";
        } else {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * 返回application 版本号码
     *
     * @param context context
     * @return application 版本号码
     */
    private static int getAppVersionCode(Context context) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Stays 0 when the package lookup fails.
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * 更新外网Ip
     */
    public void attemptUpdateIp() {
        // The request goes through NetCenter with a listener, so ip changes only when onSuccess
        // runs later. A failure is logged and the current address is kept.
        PlatformLog.dd("初始化配置信息成功");
        NetCenter.getInstance().requestIp(new OnRequestListener<IP>() {

            @Override
            public void onSuccess(IP ip) {
                setIp(ip.getCip());
                PlatformLog.e("外网ip：" +
                        ip.toString());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(String error) {
                PlatformLog.e("请求外网ip失败：" +
                        error);
            }
        });
    }


    /**
     * 应用中的 cyMetaInfo信息
     *
     * @param context
     * @param metaInfoFileName
     */
    private void getAppMetaInfoParam(Context context, String metaInfoFileName, Param param) {
        PlatformLog.dd("getAppMetaInfoParam() -> Start");
        // The APK at sourceDir is opened as a zip to reach entries under META-INF, which lie
        // outside the assets folder.
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Only the first entry whose name starts with META-INF/cymetainfo.json is
                // examined. The break below ends the scan whether or not that entry yielded a
                // value.
                if (entry.getName().startsWith("META-INF/" + metaInfoFileName)) {
                    PlatformLog.d("metainfo file = " + metaInfoFileName);
                    // An entry whose size is 0, or -1 when the size is unknown, is skipped without
                    // being parsed.
                    if (entry.getSize() > 0) {
                        JSONObject jsonObject = new JSONObject(inputStreamToString(zipFile.getInputStream(entry)));
                        if (jsonObject.has("cmbiChannelId")) {
                            String cmbiChannelId = jsonObject.optString("cmbiChannelId");
                            PlatformLog.d("metainfo cmbiChannelId = " + cmbiChannelId);
                            // An empty or absent value leaves the cmbiChannelId from
                            // CYPlatform.json in place.
                            if (!TextUtils.isEmpty(cmbiChannelId)) {
                                param.setCmbiChannelId(cmbiChannelId);
                                PlatformLog.dd("getAppMetaInfoParam() -> end");
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // Copies the stream in 4096-byte chunks until read returns -1, then decodes the whole buffer
    // as UTF-8. Because decoding happens once at the end, a multibyte character split across
    // chunks still decodes correctly.
    private static String inputStreamToString(InputStream input) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[4096];
        int read;
        while ((read = input.read(temp, 0, temp.length)) != -1) {
            bos.write(temp, 0, read);
        }
        return new String(bos.toByteArray(), "utf-8");
    }
}
