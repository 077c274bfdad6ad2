package com.ixraro.mgp.sdk.baas;

import android.os.Bundle;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** callFunctionBaas from the game: with no token, and with the BAAS token login after the game's login. */
public class BaasTest extends GameTest {
    private static final String URL = standin.Baas.FUNCTION;

    @Before
    public void noToken() {
        // a new process: no token (Core keeps its GameBaas), no progress dialog yet
        ((GameBaas) ReflectionHelpers.getField(PlatformGame.app(), "mGameBaas")).setCyToken("");
        // With no dialog kept, each call builds its own, as in a new process, so the isShowing
        // check reads this test's dialog.
        ReflectionHelpers.setField(com.ixraro.mgp.sdk.baas.impl.BaasImpl.getInstance(), "commonProgressDialog", null);
        init();
    }

    @Test
    public void withoutTokenRefused() throws Exception {
        // With no token and the last argument false, the call is refused at once with 6002 and
        // errorCode 400.
        GameBridge.callFunctionBaas(1, URL, "l1", true, null, "{}", false);
        JSONObject data = result(6002);
        assertEquals("l1", data.getString("label"));
        assertEquals(400, data.getInt("errorCode"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the call's progress dialog showed, and is gone
    }

    @Test
    public void numberAmongTheParams() throws Exception {
        // A number among the header values must still let the call reach its result.
        GameBridge.callFunctionBaas(1, URL, "l5", true, "{\"X-Level\":3}", "{}", false);
        assertEquals("l5", result(6002).getString("label"));
    }

    @Test
    public void tokenLoginThenCallReplayed() throws Exception {
        // With the last argument true, the call waits for the login's token and is then sent with
        // its body.
        GameBridge.callFunctionBaas(1, URL, "l2", true, "{\"X-Game\":\"g\"}", "{\"k\":\"v\"}", true);
        // the account SDK's login succeeds (stands in for its login screens)
        Bundle login = new Bundle();
        login.putString("uid", "u42");
        login.putString("token", "t42");
        ChannelHandle.getHandle().loginSuccess(login);
        JSONObject data = result(6003);
        assertEquals("l2", data.getString("label"));
        assertEquals("v", data.getJSONObject("data").getJSONObject("body").getString("k"));

        UnityPlayer.messages().clear(); // the token is kept: the next call goes out at once
        GameBridge.callFunctionBaas(0, URL, "l3", true, null, null, true);
        // The first argument 0 gives a GET, as the method sent back shows.
        assertEquals("GET", result(6003).getJSONObject("data").getString("method"));
    }

    @Test
    public void loginFailed() {
        GameBridge.callFunctionBaas(1, URL, "l4", true, null, null, true);
        ChannelHandle.getHandle().loginFailed();
        // A failed login ends the waiting call with errorCode 60020, not the 400 of a call refused
        // with no login asked for.
        assertEquals(60020, result(6002).optInt("errorCode"));
    }
}
