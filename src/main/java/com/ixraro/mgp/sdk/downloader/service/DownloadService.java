/*
 * Coordinates one app download. It computes or reloads per-thread byte ranges and stores them with
 * DBDao, then starts one DownloadThread per range, all writing into one temporary file that
 * carries the unfinished suffix. The threads report back through DownloadInnerListener callbacks.
 * Each callback sets a status number on the shared DownloadAppInfo, forwards it with progress to
 * the caller's DownloadListener and persists it. executeDownload must run before executePause has
 * threads to act on. executeResume marks the app and calls executeDownload again, which reloads
 * the saved ranges while the temporary file still exists.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;
import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.android.FileProvider;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 1 下载线程的创建 恢复 暂停 .
 * 2 多线程下载
 * 3 断点续传
 */

/**
 * 下载服务：
 */
public class DownloadService implements DownloadInnerListener {
    private static final String TAG = "DownloadService";
    Logger mLogger = new Logger(DownloadService.class.getSimpleName());
    private Context mContext;
    private DownloadListener mDownloadListener;
    private DownloadAppInfo mAppInfo;  //App信息
    /**
     * Byte ranges, one per thread. This stays null until checkIsDownloaded loads them from the
     * database or getDownloadThreadInfo computes them; executeDownload starts nothing while it is
     * null.
     */
    private List<DownloadThreadInfo> infos; //线程信息
    private List<DownloadThread> mThreadList;  //下载线程
    /**
     * Defaults to one and must be at least 1, because getDownloadThreadInfo divides the file size
     * by it.
     */
    private int threadCount = 1;  //所分配的线程数量
    private DBDao mDao;
    private String download_url; //下载地址
    /**
     * Total length in bytes taken from the app info; the last range always ends at fileSize - 1.
     */
    private int fileSize;  //下载文件总的数量 byte
    private String mFilePath;  //文件路径
    private File mFile;
    /**
     * Loaded from the saved record when resuming and set back to zero after success.
     */
    private int mCompeleteSize = 0; //当前完成下载的进度
    private boolean isTimerScheduled = false;
    /**
     * One instance is reused for every progress callback, so the listener gets the same object
     * each time with new values.
     */
    private ProgressInfo mProgressInfo;
    private StorageUtil mStorageUtil;

    public DownloadService(DownloadAppInfo appInfo, Context context, DownloadListener downloadListener) {
        mAppInfo = appInfo;
        download_url = appInfo.getDownload_url();
        mContext = context;
        mDownloadListener = downloadListener;
        mDao = DBDao.getInstance(mContext);
        fileSize = appInfo.getApp_size();
        mProgressInfo = new ProgressInfo();
        this.mThreadList = new ArrayList<>();
        // The context is cast to Activity here and in executeInstall, so a non-Activity context
        // throws ClassCastException.
        mStorageUtil = new StorageUtil((Activity) mContext, appInfo, downloadListener);
    }

    /*********************数据本地存储相关逻辑********************/
    //检查是否已经下载完本本地了，重新下载，先删除
    private void checkIsDownloaded() {
        // The final path without the unfinished suffix; the temporary file is this path plus the
        // suffix.
        String filePath = mStorageUtil.getFilePath(mContext, mAppInfo);
        File localFile = new File(filePath);
        // A finished file from an earlier run is deleted, so this call always leads to a new or
        // resumed download.
        if (localFile.exists()) {
            mLogger.debugLog("\u6587\u4ef6\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210\uff0c\u91cd\u65b0\u4e0b\u8f7d\uff0c\u5148\u5220\u9664\u5df2\u6709\u6587\u4ef6\uff01");
            localFile.delete();
        }

        //判断是否有个temp文件，如果有则证明是下载未完成的
        File tmpFile = new File(filePath + DownloadConstants.UNFINISHED_SUFFIX);
        if (tmpFile.exists()) {   //是否下载过，下载证明下载过了
            // A temporary file plus thread rows in the database means a resumable download: saved
            // ranges and the completed size are loaded, and the method returns before the save
            // steps below.
            if (isDownloadInfoExitsInDB(download_url)) {  //判断是否有下载过的进度记录，如果有则读取，如果没有则删除temp，重新开始下载
                mLogger.debugLog("\u4e0b\u8f7d\u672a\u5b8c\u6210\u7684\u6587\u4ef6\uff0c\u4ece\u6570\u636e\u5e93\u4e2d\u8bfb\u53d6\u5df2\u4e0b\u8f7d\u7684\u957f\uff01");
                infos = mDao.getDownloadThreadInfos(download_url);
                mCompeleteSize = mDao.getDownloadAppInfoByUrl(download_url).getCompeleteSize();
                mAppInfo.setCompeleteSize(mCompeleteSize);
                return;
            } else {   //删除
                // A temporary file without thread rows cannot be resumed, so it is discarded and
                // fresh ranges are computed.
                tmpFile.delete();
                mLogger.debugLog("\u8be5\u5e94\u7528\u4e0b\u8f7d\u8fc7\uff0c\u4e0b\u8f7d\u8fdb\u7a0b\u4e0d\u5b58\u5728\uff0c\u5220\u9664temp\u6587\u4ef6,\u91cd\u65b0\u5f00\u59cb\u4e0b\u8f7d");
                getDownloadThreadInfo();
            }
        } else {
            mLogger.debugLog("\u8be5\u5e94\u7528\u672a\u4e0b\u8f7d\u8fc7\uff0c\u521b\u5efa\u6570\u636e\u5e93\uff0c\u4fdd\u5b58\u4e0b\u8f7d\u8bb0\u5f55");
            getDownloadThreadInfo();
            //如果数据库中有缓存信息并且本地文件不存在，则先删除数据库中的信息再进行下载，继续往下执行的时候会重新创建数据库记录
            if (mDao.isDownloadAppInfoExist(download_url)) {
                mLogger.debugLog("\u8be5\u5e94\u7528\u4e0b\u8f7d\u8fc7\uff0c\u672c\u5730\u5220\u9664\u540e,\u66f4\u65b0\u6570\u636e\u5e93,\u91cd\u65b0\u5f00\u59cb\u4e0b\u8f7d");
                executePause();
                mDao.delDownloadThreadInfoByUrl(download_url);  //根据下载路径url删除在下载进程中的数据
                mDao.delDownloadAppInfoByUrl(download_url); //根据下载路径url删除数据库下载app CompeleteSize
            }

            mLogger.debugLog("\u8be5\u5e94\u7528\u672a\u4e0b\u8f7d\u8fc7\uff0c\u7b2c\u4e00\u6b21\u4e0b\u8f7d,\u521b\u5efa\u6570\u636e\u5e93\uff0c\u4fdd\u5b58\u4e0b\u8f7d\u8bb0\u5f55");
        }
        // Reached only on a fresh start; stores the new ranges and the app record, including the
        // package id derived from the URL.
        mDao.saveDownloadThreadInfos(infos);  //保存多线程下载信息
        mAppInfo.setPackage_id(DownloadUtil.getPackageName(download_url)); //拿到包名
        mDao.saveDownloadAppInfos(mAppInfo); //保存下载信息
    }

    //按线程数平分下载区间，最后一个线程下载到文件末尾
    private void getDownloadThreadInfo() {
        // Integer division, e.g. fileSize 10 and threadCount 3 give range 3 and ranges 0-2, 3-5
        // and 6-9, so the last thread takes the remainder.
        int range = fileSize / threadCount; //平分
        infos = new ArrayList<DownloadThreadInfo>();

        for (int threadid = 0; threadid < threadCount - 1; threadid++) {
            //范围
            DownloadThreadInfo info = new DownloadThreadInfo(threadid, threadid * range, (threadid + 1) * range - 1, 0, download_url);
            infos.add(info); //添加数组进去
        }

        // With fileSize 0 and one thread the only range is 0 to -1, which the thread's read loop
        // never enters.
        DownloadThreadInfo info = new DownloadThreadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0, download_url);
        infos.add(info);

    }

    //判断所有的下载线程是否已经完成
    @Override
    public synchronized boolean isAllThreadsCompeleted() {
        // Called by each thread when its range ends; true only when every started thread has set
        // its flag, and also true for an empty list.
        for (DownloadThread downloadThreadInfo : mThreadList) {
            if (!downloadThreadInfo.isIsComepleted()) {
                return false;
            }
        }
        return true;
    }
    /*********************数据本地存储相关逻辑********************/

    //判断数据库是否有记录
    private boolean isDownloadInfoExitsInDB(String url) {
        return mDao.isDownloadThreadInfoExist(url);
    }

    /*********************线程控制逻辑********************/
    //点击下载，开始下载
    public void executeDownload() {
        // 判断环境
        if (mStorageUtil.isEnvironmentAllow()) {
            // May replace infos and the completed size, so it must run before the threads are
            // built.
            checkIsDownloaded(); //是否已经下载了
            if (infos != null) {
                // 2 is the status onDownloading sets, so a repeated call while threads report
                // progress starts nothing new.
                if (mAppInfo.getDownloadStatus() == 2) { //如果已经在下载了则不做任何操作
                    return;
                }
                //开始下载
                mAppInfo.setDownloadStatus(2);
                // Every thread writes into this one file, each seeking to its own offset.
                mFilePath = mStorageUtil.getFilePath(mContext, mAppInfo) + DownloadConstants.UNFINISHED_SUFFIX;
                mFile = new File(mFilePath);

                //在下载前 清除下载链表中的数据
                if (mThreadList != null && !mThreadList.isEmpty()) {
                    // Threads from an earlier run are only removed from the list here, so pause
                    // and completion checks see just the new ones.
                    mThreadList.clear();
                }
                for (DownloadThreadInfo info : infos) {
                    //每个线程单独下载某一段数据
                    DownloadThread thread = new DownloadThread(mContext, info, mAppInfo, mFile, mDao, DownloadService.this);
                    thread.start();
                    mThreadList.add(thread);
                }
            }
        }
    }

    //安装
    public void executeInstall() {
        // Asks for the install-packages permission. Only when everything is granted is the
        // finished file, without the suffix, opened with an install intent; a denial does nothing.
        CYPermissions.with((Activity) mContext)
                .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult(List<String> permissions, boolean isAllGranted) {
                        if (isAllGranted) {
                            File file = new File(mStorageUtil.getFilePath(mContext, mAppInfo));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".cyou.update.fileprovider", file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionFail(List<String> permissions, boolean quickDenied) {
                    }
                });
    }

    //线程暂停下载
    public void executePause() {
        // Only sets a flag. Each thread checks it before its next read, then closes its streams,
        // saves its count and calls onDownloadPaused itself; the waiting status is reported at
        // once.
        for (DownloadThread downloadThread : mThreadList) {
            downloadThread.setDownloadState(3);
        }
        onDownloadWaiting(mAppInfo);
    }

    //恢复任务
    public void executeResume() {
        // The status passes through 4 and then 1 from onDownloadWaiting before executeDownload
        // restarts threads from the saved ranges.
        mAppInfo.setDownloadStatus(4);
        onDownloadWaiting(mAppInfo);
        executeDownload();
    }

    /*********************线程控制逻辑********************/

    /**
     * 具体状态设置 和业务逻辑
     */
    @Override
    public void onDownloadStart(DownloadAppInfo mAppInfo) {

    }

    @Override
    public void onDownloading(DownloadAppInfo mAppInfo, int compeleteSize) {


        // Called by every thread after each buffer write; compeleteSize is the calling thread's
        // own count for its range.
        mAppInfo.setDownloadStatus(2);
        mAppInfo.setCompeleteSize(compeleteSize);

        if (mDownloadListener != null) {
            // Percent and progress are derived by DownloadUtil from the app info just updated.
            mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(mAppInfo));
            mProgressInfo.setProgress(DownloadUtil.getDownloadProgress(mAppInfo));
            //最终落脚点
            mDownloadListener.onDownloading(mAppInfo, mProgressInfo);
        }


    }

    /**
     * 等待
     * 排队中状态
     *
     * @param mAppInfo
     */
    @Override
    public void onDownloadWaiting(DownloadAppInfo mAppInfo) {
        // Status 1 is set before the listener is told, and the same state is reported by both
        // pause and resume.
        mAppInfo.setDownloadStatus(1);

        if (mDownloadListener != null) {
            mDownloadListener.onDownloadWaiting(mAppInfo);
        }

    }

    @Override
    public void onDownloadPaused(DownloadAppInfo mAppInfo) {
        mLogger.debugLog("onDownloadPaused:" + mAppInfo.toString());
        // Each pausing thread calls this, so with several threads the listener hears one pause per
        // thread. The row saved is this service's own mAppInfo field.
        mAppInfo.setDownloadStatus(3);

        if (mDownloadListener != null) {
            //落脚点，启动之前传入的回调监听
            mDownloadListener.onDownloadPaused(mAppInfo);
        }

        //更新数据库
        mDao.updateDownloadAppInfo(this.mAppInfo);
    }

    @Override
    public boolean onDownloadResume(DownloadAppInfo appInfo) {
        mLogger.debugLog("onDownloadResume:" + appInfo.toString());
        // Status 4 is set on the passed object, while the database row is written from this
        // service's field.
        appInfo.setDownloadStatus(4);

        mDao.updateDownloadAppInfo(this.mAppInfo);

        if (mDownloadListener != null) {
            mDownloadListener.onDownloadResume(appInfo);
        }
        return false;
    }

    @Override
    public void onDownloadSuccess(DownloadAppInfo appInfo) {
        mLogger.debugLog("onDownloadSuccess:" + appInfo.toString());
        // Status 5; the listener hears first, then the record is saved and the completed size
        // counter is reset.
        appInfo.setDownloadStatus(5);

        if (mDownloadListener != null) {
            mDownloadListener.onDownloadSuccess(appInfo);
        }

        mDao.updateDownloadAppInfo(mAppInfo);
        mCompeleteSize = 0;
    }

    @Override
    public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
        mLogger.debugLog("onDownloadFailed#errorInfo:" + errorInfo);
        // Status 8, reached only from a thread that used up its retries without any attempt
        // passing the response check.
        appInfo.setDownloadStatus(8);

        if (mDownloadListener != null) {
            //回调落脚点
            mDownloadListener.onDownloadFailed(appInfo, errorInfo);
        }

        mDao.updateDownloadAppInfo(mAppInfo);
    }


    //重置
    public void reset() {
        // Only the status is cleared; ranges, files and database rows stay as they are.
        mAppInfo.setDownloadStatus(0);
    }


    public int getDownloadState() {
        return mAppInfo.getDownloadStatus();
    }

    public boolean isdownloading() {
        // The same test executeDownload uses to ignore repeated starts.
        return mAppInfo.getDownloadStatus() == 2;
    }

    public void setThreadCount(int threadCount) {
        // Takes effect only for ranges computed after this call, so it must come before
        // executeDownload on a fresh start.
        this.threadCount = threadCount;
    }
}
