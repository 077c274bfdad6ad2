package com.ixraro.mgp.sdk.volley;

import android.app.Activity;
import android.os.Looper;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.Baas;
import standin.SdkTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * BAAS calls as the game makes them: BaasImpl → BeanRequest → Volley → the stand-in over https.
 * Conscrypt off: with Robolectric's Conscrypt provider the JDK's TLS fails (ECFieldF2m).
 */
public class VolleyTest extends SdkTest {

    private static final String BAAS = "https://tbaas.platform.example";

    private final GameBaas gameBaas = new GameBaas();

    /** What reached the callback, and whether every call came on the main thread. */
    private static final class Calls implements OnBaasCallback {
        String result;
        int errorCode;
        String error;
        boolean finished;
        boolean onMainThread = true;

        @Override
        public void onHandleResult(Object label, String result) {
            this.result = result;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onHandleError(Object label, int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.error = errorMessage;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onHandleFinish(Object label) {
            finished = true;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() {
        Volley.getInstance().configNetwork(true, "VolleyTest");
        Volley.getInstance().initialize(RuntimeEnvironment.getApplication());
        gameBaas.setAppid("app-7");
        gameBaas.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        BaasImpl.getInstance().init(RuntimeEnvironment.getApplication(), gameBaas);
    }

    private Calls call(String path, JSONObject body) {
        final Calls calls = new Calls();
        BaasImpl.getInstance().callFunctionBaas(1, BAAS + path, "label-" + path, true, new HashMap<String, String>(), body, calls);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> calls.finished);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(calls.onMainThread);
        return calls;
    }

    @Test
    public void loginThenFunctionCallGoOverHttpAndComeBackOnTheMainThread() throws Exception {
        Calls login = call(Baas.LOGIN, new JSONObject().put("validateInfo", "encrypted-login").put("channelId", "ch-1"));
        JSONObject reply = new JSONObject(login.result);
        assertEquals(1, reply.getInt("code"));
        String token = reply.getJSONObject("data").getString("token");
        assertEquals(64, token.length());

        gameBaas.setCyToken(token);
        Calls function = call(Baas.FUNCTION, new JSONObject().put("score", 7));
        JSONObject echo = new JSONObject(function.result).getJSONObject("data");
        assertEquals("POST", echo.getString("method"));
        assertEquals("app-7", echo.getString("appId"));
        assertEquals(7, echo.getJSONObject("body").getInt("score"));
        assertNull(function.error);
    }

    @Test
    public void refusedCallReachesOnHandleErrorWithTheBody() throws Exception {
        gameBaas.setCyToken("never-issued");
        Calls calls = call(Baas.FUNCTION, new JSONObject().put("score", 7));
        assertNull(calls.result);
        assertEquals(400, calls.errorCode);
        assertEquals("X-CY-Token was not issued to this X-CY-AppId", new JSONObject(calls.error).getString("client_message"));
    }
}
