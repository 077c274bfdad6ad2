/*
 * Builds the statistics SDK's log lines and request parameters from the configuration and device
 * details held by MbiConfig. Every line goes through join, which puts the separator between
 * fields. line puts six common fields first, and device adds a nine-field device block that is
 * already joined, so a nested block flattens into the same flat row of fields. The event-file
 * helpers split that layout: buildEventUser writes a header with no time or sequence number, and
 * buildEventAction writes rows with no ids. buildActiveParams sends the activation values as named
 * parameters instead of as a positional line.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiAppInfo;
import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.device.DeviceInfo2;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;

/**
 * 拼日志行：字段之间用编码为 2 的字符分隔（同 MbiConfig.SEPARATOR），换行由 BaseTask.writeLog 加。
 * 按值取字段，不按 getter 名：MbiConfig 的 appId 是 appKey，gameId 是统计渠道号，channel 是游戏版本，
 * productId 是 SDK 版本；MbiAppInfo 的 channel 是运营商，gameId 是机型，
 * version 是分辨率，platform 是 root 标志。
 */
public class LogBuilder {
    /**
     * The separator is the character with code 2, not the digit '2', so ordinary text fields can
     * hold commas, tabs or spaces without breaking the row.
     */
    private static final char SEPARATOR = 2;

    /**
     * Puts the separator only between fields, never before the first or after the last.
     * StringBuilder.append(Object) writes a null field as the text "null", so join("a", null, 3)
     * gives a, null and 3 with separators between them.
     */
    private static String join(Object... fields) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(fields[i]);
        }
        return builder.toString();
    }

    /**
     * 公共字段：appKey、渠道号、游戏版本、设备号、服务器时间、序号，后接 fields
     */
    private static String line(MbiConfig config, Object... fields) {
        MbiAppInfo info = config.getBaseInfo();
        // The order is fixed: appKey, channel, game version, device id, server time, sequence
        // number. The receiver reads fields by position, so any change here shifts every later
        // field in every log type.
        String common = join(config.getAppId(), config.getGameId(), config.getChannel(), info.getDeviceId(),
                info.getServerTime(), info.getSavedNumber());
        // With no extra fields the common block is returned as it is. Without this check the line
        // would end in a stray separator and look like it had one more empty field.
        return fields.length == 0 ? common : common + SEPARATOR + join(fields);
    }

    /**
     * 设备字段：机型、系统版本、分辨率、运营商、root、CPU 架构、网络、SDK 版本、统计 SDK 版本
     */
    private static String device(MbiConfig config) {
        MbiAppInfo info = config.getBaseInfo();
        return join(info.getGameId(), info.getOsVersion(), info.getVersion(), info.getChannel(),
                info.getPlatform(), info.getCpuAbi(), info.getNetworkType(), config.getProductId(),
                MbiConfig.SDK_VERSION);
    }

    public static String buildActiveLog(MbiConfig config) {
        // An activation line has 6 common fields followed by the 9 device fields, which is 15
        // positions in all.
        return line(config, device(config));
    }

    public static String buildStartLog(MbiConfig config) {
        // The start time comes after the whole device block, at position 16, not next to the
        // server time.
        return line(config, device(config), config.getBaseInfo().getStartTime());
    }

    /**
     * Carries the same values as the activation line but under named keys, and it has no sequence
     * number. Each key maps to a getter by its value, as the class note explains, so "model" reads
     * getGameId and "operator" reads getChannel.
     */
    public static RequestParams buildActiveParams(MbiConfig config) {
        MbiAppInfo info = config.getBaseInfo();
        RequestParams params = new RequestParams();
        params.put("appkey", config.getAppId());
        params.put("channel", config.getGameId());
        params.put("version", config.getChannel());
        params.put("sdkversion", config.getProductId());
        params.put("mbiversion", MbiConfig.SDK_VERSION);
        params.put("deviceid", info.getDeviceId());
        params.put("model", info.getGameId());
        params.put("os", info.getOsVersion());
        params.put("resolution", info.getVersion());
        params.put("operator", info.getChannel());
        params.put("root", info.getPlatform());
        params.put("cpu", info.getCpuAbi());
        params.put("net", info.getNetworkType());
        params.put("time", info.getServerTime());
        return params;
    }

    public static String buildLoginBtnLog(MbiConfig config) {
        // A button log is only the six common fields. The other button helpers append their own
        // arguments after them.
        return line(config);
    }

    public static String buildLoginLog(MbiConfig config, String accountId, String serverId, String userId) {
        return line(config, accountId, serverId, userId);
    }

    public static String buildRegisterBtnLog(MbiConfig config) {
        return line(config);
    }

    public static String buildRegisterLog(MbiConfig config, String userId) {
        return line(config, userId);
    }

    public static String buildPayBtnLog(MbiConfig config, String serverId, String roleId, String roleLevel, String userId) {
        return line(config, serverId, roleId, roleLevel, userId);
    }

    public static String buildPageBtnLog(MbiConfig config, String page, String button) {
        return line(config, page, button);
    }

    public static String buildInterfaceLog(MbiConfig config, String name, String params) {
        return line(config, name, params);
    }

    /**
     * 事件日志文件的首行：appKey、渠道号、游戏版本、设备号、用户
     */
    public static String buildEventUser(MbiConfig config, String userId) {
        // This header has no server time or sequence number. Each row from buildEventAction
        // supplies those, so the two together make up one event record.
        return join(config.getAppId(), config.getGameId(), config.getChannel(),
                config.getBaseInfo().getDeviceId(), userId);
    }

    /**
     * 事件行：服务器时间、序号、事件、已用内存(MB)
     */
    public static String buildEventAction(Context context, MbiConfig config, String evt) {
        MbiAppInfo info = config.getBaseInfo();
        // A row carries no appKey or device id and depends on the header from buildEventUser at
        // the top of the same file.
        return join(info.getServerTime(), info.getSavedNumber(), evt, DeviceInfo2.getUsedMemory(context));
    }

    public static String buildEventNewLog(Context context, MbiConfig config, String userId, String evt) {
        return line(config, userId, evt, DeviceInfo2.getUsedMemory(context));
    }

    public static String buildCrashLog(MbiConfig config, String type, String msg, long startTime) {
        // Unlike the start log, the device block comes last, after the type, message and start
        // time. That gives 6 + 3 + 9 = 18 positions.
        return line(config, type, msg, startTime, device(config));
    }

    /**
     * 在线日志（每分钟）：区服、用户、网络、CPU 占用、已用/总内存(MB)
     */
    public static String buildOnlineLog(Context context, MbiConfig config, String serverId, String userId) {
        // Samples CPU and memory at the moment of the call, so each online line reflects the state
        // of the device when it was built.
        return line(config, serverId, userId, config.getBaseInfo().getNetworkType(), DeviceInfo2.getCpuUsage(),
                DeviceInfo2.getUsedMemory(context), DeviceInfo2.getTotalMemory());
    }
}
