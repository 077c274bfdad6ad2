package com.ixraro.mgp.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.UnityActivity;
import com.ixraro.mgp.sdk.platform.base.ui.BaseLaunchActivity;
import com.ixraro.mgp.sdk.platform.channel.ChannelApplication;
import com.ixraro.mgp.sdk.platform.channel.LaunchActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Gateway;
import standin.SdkTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as a phone starts it: manifest application, splash, game activity, then the game's initSDK. */
public class StartTest extends SdkTest {

    @Before
    public void setUp() {
        // a new launch: the splash's once-per-process flag and the messages of earlier tests
        ReflectionHelpers.setStaticField(BaseLaunchActivity.class, "isLaunched", false);
        UnityPlayer.messages().clear();
    }

    @After
    public void tearDown() {
        Gateway.refusal = null;
    }

    /** Launcher → splash, which opens UnityActivity and closes; returns the game's Intent. */
    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs the splash's posted work, which starts the game.
        shadowOf(Looper.getMainLooper()).idle();
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return game;
    }

    /** Launcher → splash → UnityActivity, then GameBridge.initSDK; returns the init result sent to Unity. */
    private static JSONObject startAndInit() throws Exception {
        // The manifest's application class must be the one running.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
        Intent game = launch();
        Robolectric.buildActivity(UnityActivity.class, game).setup();

        GameBridge.initSDK();
        waitFor(() -> !UnityPlayer.messages().isEmpty());
        // setUp cleared the messages, so index 0 is init's result.
        String[] message = UnityPlayer.messages().get(0);
        assertEquals("cysdk_cb_obj", message[0]);
        assertEquals("onCommonResult", message[1]);
        return new JSONObject(message[2]);
    }

    @Test
    public void startsAndInitSucceeds() throws Exception {
        JSONObject result = startAndInit();
        // 400 is init's success.
        assertEquals(result.toString(), 400, result.getInt("state_code"));
    }

    @Test
    public void launcherAgainAfterTheGameClosed() {
        launch();
        launch(); // the process lives on: the new task's splash opens the game again
    }

    @Test
    public void initFailsWhenTheGatewayRefuses() throws Exception {
        Gateway.refusal = "服务维护中";
        JSONObject result = startAndInit();
        // A refused init gives 401, with err_code 4011 and the refusal's own text.
        assertEquals(result.toString(), 401, result.getInt("state_code"));
        assertEquals(4011, result.getJSONObject("data").getInt("err_code"));
        assertEquals("服务维护中", result.getJSONObject("data").getString("message"));
    }
}
