/*
 * Downloads one inclusive byte range over HTTP and writes it at the matching offset of a shared
 * temporary file. It resumes from the count already stored for that range. It makes up to three
 * attempts, each reopening the connection at the current offset, and after each buffer it reports
 * progress and saves the count through DBDao. The service pauses it with setDownloadState(3),
 * which the read loop checks before every read. When its range is done it marks itself complete;
 * if the listener reports every thread complete, it renames the file and reports success.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 下载线程，负责具体的下载逻辑
 */
public class DownloadThread extends Thread {
    Logger mLogger = new Logger(DownloadThread.class.getSimpleName());
    /**
     * Each read fetches at most 4 KiB.
     */
    private static final int BUFFER_SIZE = 1024 * 4; //每次读取文件流大小
    private Context mContext;
    private int mThreadId;  //下载线程ID
    private String path;  //下载路径
    /**
     * Inclusive bounds; the next byte to fetch is always startPos + compeleteSize.
     */
    private int startPos; //开始下载位置  startPos + compeleteSize
    private int endPos;  //结束下载位置  endPos
    /**
     * Starts from the stored value, so a resumed thread skips bytes it already wrote.
     */
    private int compeleteSize = 0;  //完成度(当前下载到什么位置)
    private DownloadAppInfo mAppInfo;  //App信息
    private File localfile;
    /**
     * Written by the service thread and read here, hence the synchronized accessors; 3 requests a
     * pause.
     */
    private int mDownloadState = 0;
    private DBDao mDao;
    private DownloadInnerListener mInnerListener;
    //线程是否已经下载完成 默认没有完成
    private boolean mIsComepleted = false;
    //当前下载重新链接最大次数
    private final int MAX_RETRY_SUM = 3;
    /**
     * Counts attempts, not just failures; success sets it to the maximum to leave the loop.
     */
    private int reTrySum = 0;
    /**
     * Set once any attempt passes the response check; decides whether exhausted retries are
     * reported as paused or as failed.
     */
    private boolean isThreadDownloaded = false; //该线程是否曾经下载过。。。如果曾经下载过则为暂停

    public DownloadThread(Context context, DownloadThreadInfo info, DownloadAppInfo appInfo, File file, DBDao dao, DownloadInnerListener listener) {
        this.path = info.getUrl(); //下载路径
        this.mContext = context;
        this.localfile = file;
        this.mInnerListener = listener;
        this.mThreadId = info.getThreadId(); //线程ID
        this.startPos = info.getStartPos();  //开始的位置
        this.endPos = info.getEndPos();  //结束的位置

        this.compeleteSize = info.getCompeleteSize();
        this.mDao = dao;
        this.mAppInfo = appInfo;
    }

    @Override
    public void run() {
        //分段下载，需要携带range  httpresponse 200 to 206
        HttpURLConnection conn = null;
        RandomAccessFile randOut = null;
        BufferedInputStream bis = null;

        // Each pass is one attempt. A failed pass keeps compeleteSize, so the next Range header
        // continues where writing stopped.
        while (reTrySum < MAX_RETRY_SUM) {
            try {
                reTrySum++;
                URL url = new URL(path);
                //HttpURLConnection(原生)
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(8 * 1000);
                conn.setRequestMethod("GET");

                //要写入的那个文件的位置（与randomAccessFile.seek方法应该对应）
                conn.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);

                // The Range header above asks for the rest of this range, e.g. startPos 3000,
                // compeleteSize 1000 and endPos 5999 give bytes=4000-5999.
                int responseCode = conn.getResponseCode();
                //服务器未按Range返回分段内容时，不能写入续传位置
                if (responseCode == HttpURLConnection.HTTP_OK && (startPos + compeleteSize) > 0) {
                    // A 200 sends the whole file from byte 0, which would land at the wrong offset
                    // whenever the next byte is past 0, so it counts as a failed attempt; at
                    // offset 0 a 200 is accepted.
                    throw new IOException("Range not supported, responseCode: " + responseCode);
                }
                //开始连接
                isThreadDownloaded = true;
                System.out.println("responseCode:" + responseCode);

                //(输入流)服务器返回的流
                bis = new BufferedInputStream(conn.getInputStream());
                //（随机访问文件）RandomAccessFile(相当于输出流)  断点续传，不断地写
                randOut = new RandomAccessFile(this.localfile, "rwd");  //读写模式，内容同步写入
                //前提是文件被分割完成了 response 206
                randOut.seek(startPos + compeleteSize);
                //写数据
                byte[] buffer = new byte[BUFFER_SIZE];
                // The file is opened in rwd mode, so each write reaches storage before the count
                // is saved.
                int length;

                //判断是否是第一次下载，第一次下载则启动onDownloadStart回调
                if (compeleteSize == 0) {
                    // Start is reported only when nothing of this range had been written, so
                    // resumed threads skip it.
                    if (mInnerListener != null) {   //第一次下载并且设置了回调则设置 onDownloadStart
                        mLogger.infoLog("\u7ebf\u7a0b: " + mThreadId + " #\u4e0b\u8f7d\u5f00\u59cb#");
                        mInnerListener.onDownloadStart(mAppInfo);
                    }
                }
                // endPos is inclusive, e.g. range 0-2 needs 3 bytes before the loop ends.
                while ((startPos + compeleteSize) <= endPos) {   //表示还没有下载到最后（endPos 含在区间内）
                    //判断是否需要进行暂停下载
                    if (getDownloadState() == 3) {
                        // The streams are closed here and again in finally; returning still runs
                        // finally, which saves the count again.
                        if (bis != null) {
                            bis.close();
                        }
                        if (randOut != null) {
                            randOut.close();
                        }
                        mLogger.infoLog("\u7ebf\u7a0b: " + mThreadId + " #\u4e0b\u8f7d\u6682\u505c#");
                        //当前线程执行暂停逻辑
                        if (mInnerListener != null) {
                            // The pause is reported and the count saved here only when a listener
                            // is set.
                            mInnerListener.onDownloadPaused(mAppInfo);
                            mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                        }
                        return; //停止当前线程
                    } else {  //自动下载
                        // An early end of stream becomes an exception, so the retry logic
                        // reconnects from the current offset.
                        if ((length = bis.read(buffer, 0, BUFFER_SIZE)) == -1) {
                            throw new IOException("Stream ended before segment end");
                        }
                        randOut.write(buffer, 0, length);
                        // A read may return fewer bytes than the buffer, so the offset moves by
                        // the actual length.
                        compeleteSize += length;

                        //下载进度记录
                        if (mInnerListener != null) {
                            mInnerListener.onDownloading(mAppInfo, compeleteSize);
                        }
                        mLogger.infoLog("\u7ebf\u7a0b: " + mThreadId + " #\u4e0b\u8f7d\u4e2d...#");

                        //在下载过程中保存当前下载文件的进度，防止最终的状态回调没有执行到
                        mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                    }
                }

                // The flag is set only when a listener exists. The thread that finds every flag
                // set does the rename and the success callback.
                if (mInnerListener != null) {
                    mIsComepleted = true;

                    mLogger.debugLog("\u7ebf\u7a0b\uff1a" + mThreadId + "#\u4e0b\u8f7d\u6210\u529f\uff01#");

                    //所有线程都下载完成后重命名文件名称，去掉.temp
                    if (mInnerListener.isAllThreadsCompeleted() && renameFile()) {
                        //回调接口
                        mInnerListener.onDownloadSuccess(mAppInfo);
                    }
                }

                //当成功到达此处的时候，已经下载完成则，直接将循环结束
                reTrySum = MAX_RETRY_SUM;

            } catch (Exception e) {
                // Below the limit the loop repeats with a new connection and the status is left
                // unchanged.
                if (reTrySum < MAX_RETRY_SUM) {   //如果没有达到最大重试次数
                    mLogger.errorLog("\u7ebf\u7a0b\uff1a" + mThreadId + " #\u4e0b\u8f7d\u5f02\u5e38\uff0c\u91cd\u65b0\u8fde\u63a5#\uff0c\u539f\u56e0\uff1a" + e.getMessage());
                    //如果需要重新链接，则不应该把状态转变为错误
                } else { //达到最大重试次数 ，设置状态为失败
                    if (mInnerListener != null) {
                        // After the third failed attempt, a thread that once got a valid response
                        // reports a pause, so it can be resumed; otherwise it reports failure.
                        if (isThreadDownloaded) {  //如果曾经下载过，则视为暂停
                            mLogger.errorLog("\u7ebf\u7a0b\uff1a" + mThreadId + " #\u4e0b\u8f7d\u6682\u505c#\uff0c\u539f\u56e0\uff1a" + e.getMessage());
                            mInnerListener.onDownloadPaused(mAppInfo);
                        } else {
                            mLogger.errorLog("\u7ebf\u7a0b\uff1a" + mThreadId + " #\u4e0b\u8f7d\u5931\u8d25#\uff0c\u539f\u56e0\uff1a" + e.getMessage());

                            mInnerListener.onDownloadFailed(mAppInfo, e.getMessage());
                        }

                        mIsComepleted = false;
                    }
                    //由于存在下载重试，可以发生频繁调动，所以在这里需要将数据库的进度存储
                    mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                    e.printStackTrace();
                }
            } finally {

                try {
                    // Runs after every attempt, including the pause return, so the count is stored
                    // and the connection closed each time.
                    mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
                    if (bis != null) {
                        bis.close();
                    }
                    if (randOut != null) {
                        randOut.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean renameFile() {
        // A path ending in the unfinished suffix loses it, giving the final path the installer
        // opens; then this URL's thread rows are deleted.
        String originalPath = localfile.getAbsolutePath(); //xx.temp
        if (originalPath.endsWith(DownloadConstants.UNFINISHED_SUFFIX)) {
            String newPath = originalPath.substring(0, originalPath.length() - DownloadConstants.UNFINISHED_SUFFIX.length());
            File newFile = new File(newPath);
            localfile.renameTo(newFile);  //重命名移除.temp

            mLogger.debugLog("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u628axx.temp\u6587\u4ef6\u91cd\u547d\u540d\u53bb\u6389\u540e\u7f00");

            mDao.delDownloadThreadInfoByUrl(path);  //根据下载路径url删除在下载进程中的数据

            return true;
        }
        return true;
    }

    /**
     * Called from the service thread during executePause.
     */
    public synchronized void setDownloadState(int mDowmloadState) {
        this.mDownloadState = mDowmloadState;
    }


    /**
     * Polled by the read loop before each read.
     */
    public synchronized int getDownloadState() {
        return this.mDownloadState;
    }


    /**
     * Read by the service's isAllThreadsCompeleted; set true only after a full range and false
     * after exhausted retries.
     */
    public boolean isIsComepleted() {
        return mIsComepleted;
    }
}
