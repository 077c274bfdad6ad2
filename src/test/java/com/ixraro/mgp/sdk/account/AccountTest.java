package com.ixraro.mgp.sdk.account;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.ixraro.mgp.sdk.mbi.account.floatwindow.FloatWindowManager;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.api.unity.GameTest;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Account;
import standin.GamePlayer;
import standin.Gateway;
import standin.RunApp;

/** The game started and its initSDK done, with no stored account; the player's steps through GamePlayer's script lines. */
public abstract class AccountTest extends GameTest {

    private final Map<String, String> settings = new HashMap<>(Gateway.SETTINGS);
    /** The run's host: it starts the activities the app asks for, as the system would. */
    final RunApp host = new RunApp();

    @Before
    public void initWithNoAccount() {
        forget();
        ReflectionHelpers.setField(FloatWindowManager.getInstance(), "isShowFloat", false);
        ReflectionHelpers.setField(FloatWindowManager.getInstance(), "isHideFloat", false);
    }

    /** Leaves no account stored on the phone or the stand-in, and the stand-in's settings as they were. */
    @After
    public void forget() {
        Account.reset();
        accountStore().delete();
        Gateway.SETTINGS.putAll(settings);
    }

    /** The account database, in the app's own folder. */
    static File accountStore() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "IxraRo/DB/cy_sdk.db");
    }

    /** Gives the stand-in what was made outside the app, then starts the SDK. */
    void init(String seed) throws Exception {
        Account.seed(seed);
        init();
    }

    void play(String... lines) throws Exception {
        new GamePlayer(host).play(new BufferedReader(new StringReader(String.join("\n", lines))), true);
    }

    /** Waits for the result with this state code, starting the activities the app asks for meanwhile. */
    JSONObject expect(int code) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String[] message : UnityPlayer.messages()) {
                if (new JSONObject(message[2]).getInt("state_code") == code) {
                    return new JSONObject(message[2]);
                }
            }
            host.idle(100);
        }
        throw new AssertionError("no " + code);
    }

    /** Logs in on the login page with a number and the SMS code the stand-in sent it. */
    void smsLogin(String phone) throws Exception {
        play("type mgp_sdk_4_0_homepage_login_phonecode_account_EditText " + phone, "tap mgp_sdk_4_0_homepage_login_Button");
        play("type mgp_sdk_4_0_phone_dynamic_message_EditText " + Account.code(phone), "tap mgp_sdk_4_0_phone_dynamic_login_Button");
    }

    /** The shown view of that id name, or null. */
    static View shown(String id) {
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            View view = root.findViewById(ResourcesUtil.getId(id));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}
