package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.db.DBHelper;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;
import com.quavabex.tianmingzhizi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.Gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update the gateway offers at the game's initSDK: optional, forced (download, pause, resume, install); offline, a full phone. */
public class UpdateFromGameTest extends GameTest {

    /** A new app process: no downloader, database or listeners yet (Robolectric keeps statics). */
    public static void newProcess() {
        // Null singletons make the next use build new instances instead of reusing an earlier
        // test's.
        ReflectionHelpers.setStaticField(CYMGDownloader.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DBDao.class, "mDao", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "sHelper", null);
        ReflectionHelpers.setField(Update.getInstance(), "isDownloaded", false);
        // Drops the service and listener kept for DOWNLOAD_URL so an earlier test's download can't
        // report into this one.
        com.ixraro.mgp.sdk.downloader.manager.DownloadServiceManager.removeDownloadServiceFromMap(Gateway.DOWNLOAD_URL);
        com.ixraro.mgp.sdk.downloader.manager.CallbackManager.getInstance().removeListener(Gateway.DOWNLOAD_URL);
        // a phone's storage: mounted, with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 blocks in all, free and available, so the space check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @Before
    public void setUp() {
        newProcess();
    }

    private static Dialog tap(int id) {
        // The dialog must be showing before the click, so each step acts on the dialog it expects;
        // it is returned so the caller can check whether the click closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        waitFor(() -> true);
        return dialog;
    }

    @Test
    public void optionalNextTime() {
        Gateway.updateLevel = 1;
        init(); // the game goes on under the notice
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.update_update_not_force_desc_tv);
        // The notice's text joins the change note and the download size.
        assertEquals("修复若干问题(2.10 MB)", desc.getText().toString());
        assertFalse(tap(R.id.update_update_no_force_nexttime_btn_ll).isShowing());
    }

    @Test
    public void forcedHoldsInitDownloadsPausesResumesAndInstalls() throws Exception {
        Gateway.updateLevel = 2;
        // initSDK is called directly instead of init() because a forced update holds init back;
        // the end checks that no 400 was sent.
        GameBridge.initSDK();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tap(R.id.update_update_force_immediately_btn_ll);
        tap(R.id.update_update_download_confirm_btn_ll); // on mobile data the notice asks first
        Dialog download = ShadowDialog.getLatestDialog();
        TextView title = download.findViewById(R.id.update_update_title_txt_tv);
        assertEquals("新版本 " + Gateway.NEW_VERSION, title.getText().toString());
        ProgressBar bar = download.findViewById(R.id.update_update_download_progress_bar);
        TextView button = download.findViewById(R.id.update_update_download_operatios_btn);
        // pause as soon as the dialog shows progress (one main-looper task at a time: the download runs fast here)
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Within a 10 s limit, runs main-looper tasks one at a time and yields when idle so the
        // download thread can post; it stops at the first nonzero progress, so the pause lands
        // before the download completes.
        long end = System.currentTimeMillis() + 10000;
        while (bar.getProgress() == 0) {
            assertTrue(System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.yield();
            } else {
                main.runOneTask();
            }
        }
        // The pause must turn the button to 继续; 600 ms later the progress must not have moved and
        // must be below 100.
        tap(R.id.update_update_download_operatios_btn);
        waitFor(() -> "继续".contentEquals(button.getText()));
        int paused = bar.getProgress();
        Thread.sleep(600); // also past the dialog's guard against fast double clicks
        waitFor(() -> true);
        assertEquals(paused, bar.getProgress());
        assertTrue(paused < 100);
        // Resumes the download.
        tap(R.id.update_update_download_operatios_btn);

        // downloaded, then installing needs "install unknown apps", granted in its settings page
        ShadowActivity shadow = shadowOf(game);
        // The request for the install-unknown-apps settings page comes once the file is done, so
        // the bar must then read 100.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals(100, bar.getProgress());
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // Allowed before RESULT_OK comes back, so the SDK's check passes and it starts the install
        // view intent.
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the update FileProvider under cymg_downloads, by its file
        // name.
        assertEquals("content://com.quavabex.tianmingzhizi.cyou.update.fileprovider/cymg_downloads/tianmingzhizi_2.0.1.apk",
                install.getData().toString());
        File apk = new File(game.getExternalFilesDir("CYMGDownloads"), "tianmingzhizi_2.0.1.apk");
        assertArrayEquals(standin.Files.bytes(standin.Files.APK, standin.Files.APK_SIZE), Files.readAllBytes(apk.toPath()));
        assertNull(sent(400));
    }

    @Test
    public void offlineThenFullPhone() throws Exception {
        Gateway.updateLevel = 1;
        init();
        ShadowConnectivityManager net = shadowOf(game.getSystemService(ConnectivityManager.class));
        // With no active network, update now opens the network-error dialog, and retry on it only
        // shows the offline toast.
        net.setActiveNetworkInfo(null);
        tap(R.id.update_update_no_force_immediately_btn_ll);
        Dialog error = tap(R.id.update_update_neterror_retry_btn_ll);
        assertEquals("当前网络异常！", ShadowToast.getTextOfLatestToast());

        // Wi-Fi connected but 1000 blocks with 10 free; after the 600 ms guard, retry closes the
        // error dialog and the no-space dialog follows, which cancel closes.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        Thread.sleep(600); // past the retry button's guard against double clicks
        tap(R.id.update_update_neterror_retry_btn_ll);
        assertFalse(error.isShowing());
        assertFalse(tap(R.id.update_update_no_force_cancel_btn_ll).isShowing()); // the no-space dialog
    }
}
