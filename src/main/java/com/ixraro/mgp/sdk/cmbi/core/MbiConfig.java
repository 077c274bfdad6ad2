/*
 * MBI settings backed by the "MbiConfig" shared preferences. The constructor does all the work,
 * including file I/O: it records whether an earlier run happened, picks a storage directory, loads
 * or writes a saved device id, and collects device facts into an MbiAppInfo. The getters then
 * return these fixed results.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.device.DeviceInfo2;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class MbiConfig extends ShareConfig {
    public static final String SDK_VERSION = "v2.3.2"; //******************* Version

    private static final char SEPARATOR = 2;

    private final String appId;
    private final String gameId;
    private final String channel;
    private final String productId;
    /**
     * Read before active is committed as true. So it is false on the first construction after a
     * fresh install, and true on every later one.
     */
    private final boolean isActive;

    private final File mbiDir;
    private final File logDir;
    private final String relativePath;

    private final MbiAppInfo baseInfo;

    public MbiConfig(Context context, String appId, String gameId,
                     String channel, String productId, String imei) {
        super(context, "MbiConfig", 0);

        this.appId = appId;
        this.gameId = gameId;
        this.channel = channel;
        this.productId = productId;
        this.isActive = getBoolean("active", false);
        this.commitBoolean("active", true);

        File topDir;
        // Uses the app-specific external files dir on Android 10 and later, and the shared
        // external root before that, when storage is mounted. Otherwise it uses internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            if (isAndroidQOrLater()) {
                topDir = context.getExternalFilesDir("");
            } else {
                topDir = Environment.getExternalStorageDirectory();
            }
        } else {
            topDir = context.getFilesDir();
        }
        // For example, "IxraRo/123/MBI" for appId "123".
        relativePath = "IxraRo" + File.separator + appId + File.separator + "MBI";
        mbiDir = new File(topDir.getAbsolutePath(), relativePath);
        logDir = new File(mbiDir, "log");

        // The device id file always lives under internal storage at relativePath, not under
        // mbiDir. This means the chosen external directory never affects it.
        String deviceId = this.loadOrCreateDeviceId(context, imei);
        String operator = DeviceInfo2.getSimOperatorName(context);
        String model = DeviceInfo2.getManufacturer() + " "
                + DeviceInfo2.getModel();
        String resolution = this.getResolution(context);
        int root = DeviceInfo2.isRooted() ? 1 : 0;

        // The values are passed by position. Device id, operator, model, resolution and root flag
        // fill MbiAppInfo's appId, channel, gameId, version and platform slots.
        baseInfo = new MbiAppInfo(context, deviceId, operator, model,
                resolution, root);

    }

    /**
     * Swaps the sides so the shorter one comes first. For example, width 1920 and height 1080 give
     * "1080*1920", as do width 1080 and height 1920.
     */
    private String getResolution(Context context) {
        int h = DeviceInfo2.getScreenHeight(context);
        int w = DeviceInfo2.getScreenWidth(context);
        if (w > h) {
            int tmp = h;
            h = w;
            w = tmp;
        }
        return w + "*" + h;
    }

    /**
     * The first line of an existing file wins over the passed imei, so the id stays the same
     * across runs. If there is no file, the imei becomes the saved id.
     */
    private String loadOrCreateDeviceId(Context context, String imei) {
        File topDir = new File(context.getFilesDir(), relativePath);
        File deviceIdFile = new File(topDir, "deviceId");
        String deviceId = imei;
        if (deviceIdFile.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(deviceIdFile));
                String line = reader.readLine();
                // an empty file yields no line; keep the passed-in id then
                if (line != null) {
                    deviceId = line;
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }  catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Creates the directory chain so that the write below can make the file.
            if (!deviceIdFile.getParentFile().exists()) {
                deviceIdFile.getParentFile().mkdirs();
            }
        }
        // Rewrites the file every time, even right after reading the same value from it.
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(deviceIdFile));
            writer.write(deviceId);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MbiLog.d("DeviceId = " + deviceId);
        return deviceId;
    }

    private static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public File getMbiDir() {
        return mbiDir;
    }

    public File getLogDir() {
        return logDir;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannel() {
        return channel;
    }

    public String getProductId() {
        return productId;
    }

    public MbiAppInfo getBaseInfo() {
        return baseInfo;
    }

    public boolean isActive() {
        return isActive;
    }

}
