package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.db.DBHelper;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.quavabex.tianmingzhizi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.Gateway;
import standin.SdkTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update flow from Update.start: notices, the download dialog (pause, resume), then install. */
public class UpdateTest extends SdkTest {

    /** A new app process: no downloader, database or listeners yet (Robolectric keeps statics). */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(CYMGDownloader.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DBDao.class, "mDao", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "sHelper", null);
        ReflectionHelpers.setField(Update.getInstance(), "isDownloaded", false);
        com.ixraro.mgp.sdk.downloader.manager.DownloadServiceManager.removeDownloadServiceFromMap(Gateway.DOWNLOAD_URL);
        com.ixraro.mgp.sdk.downloader.manager.CallbackManager.getInstance().removeListener(Gateway.DOWNLOAD_URL);
        // a phone's storage: mounted, with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @Before
    public void setUp() {
        newProcess();
    }

    private static UpdateInfo info(int level) {
        UpdateInfo info = new UpdateInfo();
        info.setDownload_url(Gateway.DOWNLOAD_URL);
        info.setUpdate_level(level);
        info.setApp_new_version(Gateway.NEW_VERSION);
        info.setUpdate_title("新版本 " + Gateway.NEW_VERSION);
        info.setUpdate_description("修复若干问题");
        info.setPackage_size(standin.Files.APK_SIZE / 1024);
        return info;
    }

    private static Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        waitFor(() -> true);
        return dialog;
    }

    @Test
    public void noticesThenDownloadPauseResumeAndInstall() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShadowActivity shadow = shadowOf(activity);

        // optional update: "next time" closes the notice
        Update.getInstance().start(activity, info(1));
        assertFalse(tap(R.id.update_update_no_force_nexttime_btn_ll).isShowing());

        // forced update: "now"; on mobile data the Wi-Fi notice asks first
        Update.getInstance().start(activity, info(2));
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.update_update_force_desc_txt_tv);
        assertTrue(desc.getText().toString().startsWith("修复若干问题("));
        tap(R.id.update_update_force_immediately_btn_ll);
        tap(R.id.update_update_download_confirm_btn_ll);

        Dialog download = ShadowDialog.getLatestDialog();
        ProgressBar bar = download.findViewById(R.id.update_update_download_progress_bar);
        TextView button = download.findViewById(R.id.update_update_download_operatios_btn);
        // pause as soon as the dialog shows progress (one main-looper task at a time: the download runs fast here)
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (bar.getProgress() == 0) {
            assertTrue(System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.yield();
            } else {
                main.runOneTask();
            }
        }
        tap(R.id.update_update_download_operatios_btn);
        waitFor(() -> "继续".contentEquals(button.getText()));
        int paused = bar.getProgress();
        Thread.sleep(600); // also past the dialog's guard against fast double clicks
        waitFor(() -> true);
        assertEquals(paused, bar.getProgress());
        assertTrue(paused < 100);

        tap(R.id.update_update_download_operatios_btn);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals(100, bar.getProgress());
        assertTrue(Update.getInstance().isDownloaded());
        assertTrue(com.ixraro.mgp.sdk.update.utils.UpdateSpUtil.isDownloadCompleted(activity));

        // installing needs "install unknown apps", granted in its settings page
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.quavabex.tianmingzhizi.cyou.update.fileprovider/cymg_downloads/tianmingzhizi_2.0.1.apk",
                install.getData().toString());

        File apk = new File(activity.getExternalFilesDir("CYMGDownloads"), "tianmingzhizi_2.0.1.apk");
        assertArrayEquals(standin.Files.bytes(standin.Files.APK, standin.Files.APK_SIZE), Files.readAllBytes(apk.toPath()));
    }
}
