package com.ixraro.mgp.sdk.platform.api.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixraro.mgp.sdk.platform.base.ui.BaseLaunchActivity;
import com.ixraro.mgp.sdk.platform.channel.LaunchActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import standin.SdkTest;

import static org.robolectric.Shadows.shadowOf;

/** The app as a phone starts it (splash, then UnityActivity), for the game's calls through GameBridge. */
public abstract class GameTest extends SdkTest {
    protected Activity game;

    @Before
    public void startGame() {
        // The splash runs again as for a new launch, no update offer or refusal carries over from
        // another test, and cleared messages leave sent() only this test's results.
        ReflectionHelpers.setStaticField(BaseLaunchActivity.class, "isLaunched", false);
        standin.Gateway.updateLevel = 0;
        standin.Gateway.refusal = null;
        UnityPlayer.messages().clear();
        Activity splash = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(splash).getNextStartedActivityForResult(); // leaves only the game's own requests there
        // The game is built from the intent the splash started, as the launcher path does on a
        // phone.
        game = Robolectric.buildActivity(UnityActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The data of the last result sent to the game with this state code, or null. */
    protected static JSONObject sent(int code) {
        try {
            for (int i = UnityPlayer.messages().size() - 1; i >= 0; i--) {
                JSONObject result = new JSONObject(UnityPlayer.messages().get(i)[2]);
                // optInt gives 0 when state_code is missing, so such messages match only a search
                // for 0.
                if (result.optInt("state_code") == code) {
                    return result.optJSONObject("data");
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    protected static JSONObject result(int code) {
        // Waits until a match exists, then returns its data object, which is null if that message
        // has no data.
        waitFor(() -> sent(code) != null);
        return sent(code);
    }

    protected static void init() {
        GameBridge.initSDK();
        result(400);
    }
}
