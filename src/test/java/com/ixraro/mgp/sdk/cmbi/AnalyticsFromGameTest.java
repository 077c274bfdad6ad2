package com.ixraro.mgp.sdk.cmbi;

import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Stats;

/** The game's calls logged by the analytics, zipped and uploaded to the stand-in. */
public class AnalyticsFromGameTest extends GameTest {

    @Test
    public void gameCallsAreLoggedAndUploaded() throws Exception {
        ReflectionHelpers.setField(MbiImpl.getInstance(), "uploadTask", null); // a new process has none yet
        // Counted before init, so only zips from this test are searched below.
        int before = Stats.uploads().size();
        init();
        String device = com.ixraro.mgp.sdk.platform.PlatformGame.config().deviceId();
        waitFor(() -> Stats.activations().stream().anyMatch(a -> device.equals(a.get("deviceid"))
                && "1488265713851".equals(a.get("appkey")) && "3001".equals(a.get("channel")))); // CYPlatform.json's
        GameBridge.login();
        GameBridge.enterServer(7, "七区");
        GameBridge.gameStarted("r1", "角色", 3, "7", 1, 2, 100L);
        GameBridge.roleCreate("r1", "角色", 1, 100L);
        GameBridge.roleUpgrade(5);
        GameBridge.gameEvent("level_5");
        GameBridge.pay("礼包", 6, "g1", "reg1", 6.0, "", "", "push1", 1, 1, 0);

        // the upload, as its 60-s timer runs it, after the queued log writes; the timer of an
        // earlier test's task center, on the same log dir, may send some of the logs as well
        waitFor(() -> true);
        CmbiTest.upload();
        List<String> logs = Arrays.asList("active.log", "start.log", "interface.log",
                "loginbut.log", "login.log", "rechargebut.log", "gameevent.log", "gameevent_new.log");
        waitFor(() -> {
            List<String> entries = new ArrayList<>();
            // Copied before streaming, since other timers may add uploads while it is read; skip
            // drops those counted before init.
            new ArrayList<>(Stats.uploads()).stream().skip(before).forEach(zip -> entries.addAll(zip.entries));
            // The logs may be spread over several zips, some sent by another test's timer, so only
            // their presence across all of them is checked.
            return entries.containsAll(logs);
        });
    }
}
