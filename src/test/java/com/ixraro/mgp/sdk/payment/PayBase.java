package com.ixraro.mgp.sdk.payment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.platform.base.ui.BaseLaunchActivity;
import com.ixraro.mgp.sdk.platform.channel.LaunchActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.GamePlayer;
import standin.Gateway;
import standin.Payment;
import standin.RunApp;
import standin.SdkTest;

/**
 * The payment jobs as the game and the player do them (GamePlayer lines, the run's host): the app
 * started, initSDK, a new tourist logged in through the account screens and the game's tokenVerify, the
 * goods list fetched. The stand-in's switch config turns the real-name gate off.
 */
public abstract class PayBase extends SdkTest {

    /**
     * Read once, before any test changes it, so end() can put it back.
     */
    private static final String CHANNELS = Gateway.SETTINGS.get("sdk_channel_params");
    private static int users;
    /** This test's game user, so that its orders are its own. */
    protected final String uid = "u" + ++users + System.currentTimeMillis();
    private final RunApp host = new RunApp();

    @Before
    public void start() throws Exception {
        // Reset so the launch below runs the splash again.
        ReflectionHelpers.setStaticField(BaseLaunchActivity.class, "isLaunched", false);
        UnityPlayer.messages().clear();
        JSONObject channels = new JSONObject(CHANNELS);
        // Applied to each of the four account kinds the login may use.
        for (String kind : new String[]{"ixraro", "cyou", "daojian", "tourist"}) {
            channels.put(kind, new JSONObject().put("authState", 0).put("bindPhone", 0));
        }
        Gateway.SETTINGS.put("sdk_channel_params", channels.toString());
        Payment.reset();
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        play("wait 500", "call initSDK", "wait 1000");
        // a new player: no account stored by an earlier test
        for (CYMGAccBean stored : CYStorageMaster.getInstance().getAccList()) {
            CYStorageMaster.getInstance().delete(stored.getmUID());
        }
        // tokenVerify carries this test's uid, which the orders below belong to.
        play("call login", "wait 500", "tap 游客", "wait 1500",
                "call tokenVerify true " + uid + " tourist t", "wait 500", "call goodsData", "wait 500");
    }

    @After
    public void end() {
        // These statics outlive the test, so each is restored for the next one.
        Gateway.SETTINGS.put("sdk_channel_params", CHANNELS);
        Gateway.refusal = null;
        Payment.forgeSign = false;
    }

    /** Plays the lines as the game and the player (see GamePlayer) and returns what was printed. */
    protected String play(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Text is written and read as UTF-8, so the Chinese screen text survives the capture.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new GamePlayer(host).play(new BufferedReader(new StringReader(String.join("\n", lines))), true);
        } finally {
            // Restored in finally, so output goes back to the console even when a line throws.
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8.name());
        // The captured text is echoed, so it still shows in the test's log.
        out.print(text);
        return text;
    }

    /** The first view of the type on the windows that show, the top one first. */
    protected static <T extends View> T view(Class<T> type) {
        // WindowManagerGlobal's root views, read by reflection. Walking from the end searches the
        // most recently added window first.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            T found = find(roots.get(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // isShown is false for a view under a hidden parent, so views on hidden screens are
        // skipped. The search is depth first and returns the first match.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last result sent to the game. */
    protected static JSONObject result() throws Exception {
        // Element 2 of a message is its JSON payload. This throws when no message has been sent.
        return new JSONObject(UnityPlayer.messages().get(UnityPlayer.messages().size() - 1)[2]);
    }
}
