package com.ixraro.mgp.sdk.cts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCtsActivity;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Cts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer-service jobs start from the game's GameBridge.serviceCenter with a logged-in player:
 * the app started and initialised, then what the game's login stores (the account store's entry,
 * the channel's player uid) and what the game reports (server, role).
 */
public abstract class CtsTest extends GameTest {

    /**
     * The uid stored with the login and set as the channel's oid; seeded orders are keyed by it.
     */
    static final String UID = "100001";

    Activity cts;

    @Before
    public void logIn() {
        // Issues and chatsEnded read by the tests must start from this test alone.
        Cts.reset();
        init();
        CYStorageMaster.getInstance().login(new CYMGAccBean("TYPE:E13800000001", "token", 1, System.currentTimeMillis(), UID));
        // serviceCenter opens nothing without this oid; withoutALoginNothingOpens sets it to null.
        ReflectionHelpers.setField(PluginDispatcher.getSingleton(game).getChannel(), "oid", UID);
        GameBridge.enterServer(7, "七区");
        GameBridge.gameStarted("r9", "勇者", 30, "", 0, 2, 0);
    }

    /** GameBridge.serviceCenter, then the customer-service activity it asks for. */
    void serviceCenter() {
        GameBridge.serviceCenter();
        // The looper is idled so that work posted by serviceCenter has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CYMGCtsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the game sent, so its extras, such as cn, reach the activity.
        cts = Robolectric.buildActivity(CYMGCtsActivity.class, intent).setup().get();
    }

    <T extends View> T view(String id) {
        // Ids are looked up by name; a name with no view gives null, which the waitFor checks
        // depend on.
        return cts.findViewById(ResourcesUtil.getId(id));
    }

    void tap(String id) {
        view(id).performClick();
        // A click may post work, so the looper is idled before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** OK on the dialog on top. */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
