/*
 * Answers questions about connectivity from the active NetworkInfo that ConnectivityManager
 * reports. isNetworkConnected, isWifiConnected and getNetType all share activeNetwork and treat a
 * null manager or null info as not connected. getLocalIpAddress first tries the Wi-Fi address and
 * then falls back to scanning the network interfaces.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具：各模块的 NetWorkUtils / NetworkUtil 都转到这里。
 */
public class NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        // Uses the application context, so a short-lived Activity passed in is not held by the
        // system service.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * wifi是否可用
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型："0" 无网络，"1" wifi，"2" 其他
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as "0", the same as having no network
        // at all.
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
    }

    /**
     * 本机IP：wifi 时取 wifi 地址，否则取第一个非回环的 IPv4 地址
     */
    public static String getLocalIpAddress(Context context) {
        try {
            if (isWifiConnected(context)) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
                // A missing manager or missing info gives 0. The address 0 is treated as "no Wi-Fi
                // address", and the code falls through to the interface scan.
                int ip = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
                if (ip != 0) {
                    // WifiInfo stores the address with its lowest byte first, so that byte is
                    // printed first. For example, 0x0101A8C0 prints as 192.168.1.1.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
                }
            }
            // Returns the first IPv4 address that is not loopback, in the order the interfaces are
            // listed. IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means no address was found, or that an exception was caught and printed
        // above.
        return "";
    }
}
