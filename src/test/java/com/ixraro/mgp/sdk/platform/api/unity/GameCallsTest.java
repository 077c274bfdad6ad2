package com.ixraro.mgp.sdk.platform.api.unity;

import com.ixraro.mgp.sdk.platform.plugin.CYTouTiaoPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's calls that end in a result, the configured plugin, a toast or the game closing. */
public class GameCallsTest extends GameTest {

    @Test
    public void serverList() throws Exception {
        init();
        GameBridge.getHost();
        assertEquals(Gateway.SERVERS.get(1), result(1101).getJSONArray("servers").getJSONObject(0).getString("server_name"));
        Gateway.refusal = "维护中";
        GameBridge.getHost();
        result(1102);
    }

    @Test
    public void pluginCalls() {
        init();
        CYTouTiaoPlugin.calls().clear();
        assertTrue(GameBridge.pluginAvailable("CYTouTiaoPlugin"));
        assertTrue(GameBridge.pluginAvailable("OtherRelAuthPlugin"));
        GameBridge.currencyReqMet("CYTouTiaoPlugin", "setUserUniqueID", "u1");
        GameBridge.currencyReqMetJson("CYTouTiaoPlugin", "setRegister", "{}");
        GameBridge.channelExtend("game", "{}");
        GameBridge.fps(30);
        GameBridge.roleUpgrade(5);
        waitFor(() -> true);
        assertTrue(CYTouTiaoPlugin.calls().toString(), CYTouTiaoPlugin.calls().containsAll(Arrays.asList("setUserUniqueID [u1]",
                "setRegister [{}]", "channelExtend [game, {}]", "fps [30]", "roleUpdate [5]")));
    }

    @Test
    public void apiFlagsToastExitAndKill() {
        init();
        assertTrue(GameBridge.apiAvailable(3)); // CYSdk.json switchUser
        assertFalse(GameBridge.apiAvailable(4));
        GameBridge.showToast("你好");
        waitFor(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));
        game.onBackPressed(); // the player's back key: the game is asked, and stays open
        result(501);
        assertFalse(game.isFinishing());
        UnityPlayer.messages().clear();
        GameBridge.exit(); // CYSdk.json exitDialog false: the game shows its own
        result(501);
        GameBridge.killGame();
        waitFor(game::isFinishing);
    }

    @Test
    public void callsBeforeInitAreRefused() {
        assertFalse(GameBridge.apiAvailable(3));
        assertFalse(GameBridge.pluginAvailable("CYTouTiaoPlugin"));
    }

    @Test
    public void ipLookUpAtStart() {
        init();
        assertEquals("127.0.0.1", ConfigBridge.ip()); // the app's look-up when it was created, as the IP service saw it
    }
}
