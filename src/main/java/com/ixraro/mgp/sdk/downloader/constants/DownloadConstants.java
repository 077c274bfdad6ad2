/*
 * Holds shared download settings as public static values (free-space thresholds in bytes, the
 * storage folder name, a thread limit and the suffix for unfinished files) plus integer codes for
 * download states and handler messages.
 */
package com.ixraro.mgp.sdk.downloader.constants;

/**
 * Description:下载常量<br>
 */
public class DownloadConstants {
    /** ROM的最小剩余空间 */
    public static int MIN_ROM_SIZE = 1 * 1024 * 1024;
    /** SDCARD的最小剩余空间 */
    public static int MIN_SDCARD_SIZE = 1 * 1024 * 1024;
    /** 文件下载存储目录 */
    public static String DEFAULT_STORAGE_FOLDER = "CYMGDownloads";

    /** 下载线程最大数 */
    public static int MAX_DOWNLOADING_THREAD = 2;
    /** 下载未完成文件的扩展名*/
    public static String UNFINISHED_SUFFIX = ".temp";

    /**
     * Plain int codes 0 to 9; DBDao stores them as-is in the status column, except that FAILED (8)
     * is written as PAUSE (3).
     */
    public static class DownloadState {
        public final static int NOTSTART = 0; // 未开始
        public final static int WAITING = 1;  // 等待
        public final static int DOWNLOADING = 2; // 下载中
        public final static int PAUSE = 3;  // 下载暂停
        public final static int RESUME = 4; // 下载重启
        public final static int FINISHED = 5; // 下载完成
        public final static int INSTALLED = 6; // 已安装
        public final static int UPDATABLE = 7; // 可更新
        public final static int FAILED = 8; // 下载失败
        public final static int UNINSTALLED = 9; // 已卸载
    }

    public static class DownloadHandlerMsg {
        public final static int NOTIFY_PROGRESSBAR_INCREASE = 1; // 进度条增加
    }
}
