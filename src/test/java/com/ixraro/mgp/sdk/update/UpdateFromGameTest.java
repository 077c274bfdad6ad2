package com.ixraro.mgp.sdk.update;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;
import com.quavabex.tianmingzhizi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update the gateway offers at the game's initSDK: none, optional, forced; offline, a full phone. */
public class UpdateFromGameTest extends GameTest {

    @Before
    public void newProcess() {
        UpdateTest.newProcess();
    }

    private static Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        waitFor(() -> true);
        return dialog;
    }

    @Test
    public void noUpdate() {
        init();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionalNextTime() {
        Gateway.updateLevel = 1;
        init(); // the game goes on under the notice
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.update_update_not_force_desc_tv);
        assertEquals("修复若干问题(2.10 MB)", desc.getText().toString());
        assertFalse(tap(R.id.update_update_no_force_nexttime_btn_ll).isShowing());
    }

    @Test
    public void forcedHoldsInitAndDownloads() {
        Gateway.updateLevel = 2;
        GameBridge.initSDK();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tap(R.id.update_update_force_immediately_btn_ll);
        tap(R.id.update_update_download_confirm_btn_ll); // on mobile data the notice asks first
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.update_update_title_txt_tv);
        assertEquals("新版本 " + Gateway.NEW_VERSION, title.getText().toString());
        // downloaded, then installing asks for "install unknown apps"
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
        assertEquals(standin.Files.APK_SIZE, new File(game.getExternalFilesDir("CYMGDownloads"), "tianmingzhizi_2.0.1.apk").length());
        assertNull(sent(400));
    }

    @Test
    public void offlineThenFullPhone() throws Exception {
        Gateway.updateLevel = 1;
        init();
        ShadowConnectivityManager net = shadowOf(game.getSystemService(ConnectivityManager.class));
        net.setActiveNetworkInfo(null);
        tap(R.id.update_update_no_force_immediately_btn_ll);
        Dialog error = tap(R.id.update_update_neterror_retry_btn_ll);
        assertEquals("当前网络异常！", ShadowToast.getTextOfLatestToast());

        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        Thread.sleep(600); // past the retry button's guard against double clicks
        tap(R.id.update_update_neterror_retry_btn_ll);
        assertFalse(error.isShowing());
        assertFalse(tap(R.id.update_update_no_force_cancel_btn_ll).isShowing()); // the no-space dialog
    }
}
