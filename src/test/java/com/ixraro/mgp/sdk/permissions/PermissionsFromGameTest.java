/*
 * Checks the permission gate the SDK runs at initSDK with SDK_INT forced to P, and the game's
 * permissionReRequest, by answering the system permission request by hand. answer() stands in for
 * the player on the system's screen, and settings() for a trip to the app's settings page. Results
 * reach the game as messages read with GameTest.result. SDK_INT is changed by reflection, so it is
 * read when the test object is made and put back after each test.
 */
package com.ixraro.mgp.sdk.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;
import com.quavabex.tianmingzhizi.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The permission gate at the game's initSDK (below Android 10) and the game's permissionReRequest. */
public class PermissionsFromGameTest extends GameTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * The extra under which the request intent carries the asked names and the reply carries them
     * back.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** The player's answer on the system's permission screen: these granted, the rest refused. */
    private void answer(String... granted) {
        // Lets pending work run so the request has been started before it is taken.
        waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(NAMES);
        // Everything asked is denied first and only the listed names granted, so a permission
        // granted in an earlier step still ends refused unless listed; the results array then
        // comes from checkSelfPermission, matching those grants.
        app.denyPermissions(asked);
        app.grantPermissions(granted);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = game.checkSelfPermission(asked[i]);
        }
        // The reply carries the same names with their results under the platform's extra keys, as
        // the system's screen returns them.
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        waitFor(() -> true);
    }

    /** The go-to-settings dialog's settings button, then back from the settings page with these granted. */
    private void settings(String... granted) {
        // Clicks the settings button, checks the started page is the app details settings, and
        // returns RESULT_CANCELED with no data as back from settings does, so the SDK must check
        // the permissions again itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_sdk_settings).performClick();
        waitFor(() -> true);
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
        app.grantPermissions(granted);
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * The again flag and the permissions go through as given; the title, message and button texts
     * are fixed.
     */
    private static void reRequest(boolean again, String... permissions) {
        GameBridge.permissionReRequest("需要权限", "请开启", "取消", "设置", again, permissions);
    }

    @Test
    public void gateRefusedThenTurnedOnInSettings() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        GameBridge.initSDK();
        answer(); // refused for good
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.permission_sdk_title);
        // With both refused the dialog must name storage and phone; granting both in settings lets
        // initSDK finish with 400.
        assertEquals("需要存储和电话权限", title.getText().toString());
        settings(PHONE, STORAGE);
        result(400);
    }

    @Test
    public void gateGranted() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // Both granted beforehand, so init must finish without any request to answer.
        app.grantPermissions(PHONE, STORAGE);
        init();
    }

    @Test
    public void reRequestGrantedPartlyRefused() throws Exception {
        init();
        reRequest(true, PHONE);
        answer(PHONE);
        // One asked and granted gives 1201 listing it; two asked with one granted gives 1202
        // listing only the granted one.
        assertEquals("[" + PHONE + "]", result(1201).getString("granted"));
        reRequest(true, STORAGE, READ);
        answer(STORAGE);
        assertEquals("[" + STORAGE + "]", result(1202).getString("granted"));
        // With rationale true and again false, the refused permission must come back as 1203 with
        // it in denied.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true); // may ask again
        reRequest(false, READ);
        answer();
        assertEquals("[" + READ + "]", result(1203).getString("denied"));
    }

    @Test
    public void reRequestRefusedForGood() throws Exception {
        init();
        reRequest(true, READ);
        answer();
        // Refused with no rationale shows the dialog; cancel must give 1205, and back from
        // settings without granting must give 1204.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_sdk_cancel).performClick();
        assertEquals("[" + READ + "]", result(1205).getString("denied"));
        reRequest(true, READ);
        answer();
        settings(); // back without turning it on
        assertEquals("[" + READ + "]", result(1204).getString("denied"));
    }
}
