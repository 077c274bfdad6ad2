package com.ixraro.mgp.sdk.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.quavabex.tianmingzhizi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.SdkTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runtime permissions through CYPermissions: the system's answer comes back to the callback. */
public class CYPermissionsTest extends SdkTest {
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private final List<String> results = new ArrayList<>();

    private final OnPermissionsCallback callback = new OnPermissionsCallback() {
        public void onPermissionResult(List<String> granted, boolean isAll) {
            results.add("granted " + granted + " " + isAll);
        }
        public void onPermissionFail(List<String> denied, boolean isForever) {
            results.add("denied " + denied + " " + isForever);
        }
    };

    /** The system's permission screen answers the request the activity started. */
    private static void answer(ShadowActivity activity, int result) {
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        assertArrayEquals(PERMISSIONS, request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        activity.receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        waitFor(() -> true);
    }

    @Test
    public void grantedThenRefusedThenSettings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShadowActivity shadow = shadowOf(activity);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        CYPermissions.with(activity).permission(PERMISSIONS).constantRequest().request(callback);
        waitFor(() -> true);
        app.grantPermissions(PERMISSIONS);
        answer(shadow, 0);
        assertEquals("granted [android.permission.READ_PHONE_STATE, android.permission.WRITE_EXTERNAL_STORAGE] true", results.get(0));
        assertTrue(CYPermissions.getInstance().isHasPermission(activity, PERMISSIONS));

        // refused with "don't ask again" (no rationale left): reported as denied forever
        app.denyPermissions(PERMISSIONS);
        CYPermissions.with(activity).permission(PERMISSIONS).constantRequest(true).request(callback);
        waitFor(() -> true);
        answer(shadow, -1);
        assertEquals("denied [android.permission.READ_PHONE_STATE, android.permission.WRITE_EXTERNAL_STORAGE] true", results.get(1));
        assertFalse(CYPermissions.getInstance().isHasPermission(activity, PERMISSIONS));

        // then the go-to-settings dialog: the user turns them on in the app's settings page
        List<Boolean> settings = new ArrayList<>();
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, "需要权限", "请在设置中开启", "设置", "取消", settings::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.permission_sdk_settings).performClick();
        waitFor(() -> true);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
        app.grantPermissions(PERMISSIONS);
        shadow.receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[true]", settings.toString());
        assertTrue(CYPermissions.getInstance().isHasPermission(activity, PERMISSIONS));
    }
}
