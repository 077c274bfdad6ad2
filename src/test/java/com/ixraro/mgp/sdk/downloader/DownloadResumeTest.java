/*
 * Sets up what an interrupted download leaves behind: a partial .temp file and the thread and app
 * rows in the downloader's database. CYMGDownloader then inits and downloads the same URL. A
 * listener records the first progress and how the download ended. The test expects success, a
 * first progress beyond the saved size, and a final file that keeps the marked bytes from the
 * earlier run.
 */
package com.ixraro.mgp.sdk.downloader;

import android.app.Activity;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.update.UpdateFromGameTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.Gateway;
import standin.SdkTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/** The download engine resumes an unfinished download from its database and .temp file. */
public class DownloadResumeTest extends SdkTest {
    private static final String NAME = "tianmingzhizi_2.0.1.apk";
    private static final int SIZE = standin.Files.APK_SIZE;

    @Test
    public void resumesFromSavedPosition() throws Exception {
        UpdateFromGameTest.newProcess();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // what an earlier run left: part of the file (marked, so a fresh download would show) and its rows
        int saved = 300 * 1024 + 7;
        File dir = activity.getExternalFilesDir("CYMGDownloads");
        byte[] part = new byte[saved];
        Arrays.fill(part, (byte) 'x');
        Files.write(new File(dir, NAME + ".temp").toPath(), part);
        DBDao dao = DBDao.getInstance(activity);
        // One thread row for the URL, with the values 0, 0, SIZE - 1 and saved.
        dao.saveDownloadThreadInfos(Collections.singletonList(new DownloadThreadInfo(0, 0, SIZE - 1, saved, Gateway.DOWNLOAD_URL)));
        DownloadAppInfo row = new DownloadAppInfo();
        row.setDownload_url(Gateway.DOWNLOAD_URL);
        row.setApp_size(SIZE);
        row.setCompeleteSize(saved);
        row.setDownloadStatus(3);
        // The package id is also the file name, so it must match both the .temp file and the file
        // read at the end.
        row.setPackage_id(NAME);
        dao.saveDownloadAppInfos(row);

        // Only the URL is given. doInit supplies the stored row, whose values the download then
        // uses.
        DownloadAppInfo info = new DownloadAppInfo();
        info.setDownload_url(Gateway.DOWNLOAD_URL);
        AtomicInteger firstProgress = new AtomicInteger(-1);
        AtomicReference<String> end = new AtomicReference<>();
        CYMGDownloader downloader = CYMGDownloader.getInstance(activity);
        downloader.registListener(info, new DownloadListener() {
            public void onDownloading(DownloadAppInfo a, ProgressInfo p) {
                // compareAndSet keeps only the first progress reported and ignores the rest.
                firstProgress.compareAndSet(-1, a.getCompeleteSize());
            }
            public void onDownloadSuccess(DownloadAppInfo a) {
                end.set("success");
            }
            public void onDownloadFailed(DownloadAppInfo a, String error) {
                end.set(error);
            }
            public void onDownloadPaused(DownloadAppInfo a) {
                end.set("paused");
            }
            public void onDownloadWaiting(DownloadAppInfo a) {
            }
            public boolean onDownloadResume(DownloadAppInfo a) {
                return false;
            }
        });
        AtomicReference<DownloadAppInfo> stored = new AtomicReference<>();
        downloader.doInit(info, new DownloadInitListener() {
            public void onInitSuccess(DownloadAppInfo a, ProgressInfo p) {
                stored.set(a);
            }
            public void onInitFail(DownloadAppInfo a, String error) {
            }
        });
        // stored is read directly after doInit, so this relies on onInitSuccess having run within
        // that call. Otherwise a null would be passed here.
        downloader.doDownload(stored.get());
        waitFor(() -> end.get() != null);

        assertTrue(end.get(), "success".equals(end.get()));
        // A first progress above saved shows that counting went on from the saved size and did not
        // restart at zero.
        assertTrue(firstProgress.get() > saved);
        byte[] expected = standin.Files.bytes(standin.Files.APK, SIZE);
        // The expected file is the APK with its first 307207 bytes replaced by x. A fresh download
        // from zero would write APK bytes there and fail this comparison.
        System.arraycopy(part, 0, expected, 0, saved);
        assertArrayEquals(expected, Files.readAllBytes(new File(dir, NAME).toPath()));
    }
}
