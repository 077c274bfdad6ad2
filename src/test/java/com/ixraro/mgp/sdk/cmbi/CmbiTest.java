package com.ixraro.mgp.sdk.cmbi;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.cmbi.interfaces.Mbiable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import standin.SdkTest;
import standin.Stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Analytics (cmbi) through MbiCenter, as CmbiPlugin joins it, under an app key of its own (the
 * game's logging and upload: AnalyticsFromGameTest): a log line's fields, and what the upload keeps offline.
 */
public class CmbiTest extends SdkTest {
    private static final String APP_KEY = "1000001";
    private static final String DEVICE = "device-" + System.nanoTime();

    private final Application app = RuntimeEnvironment.getApplication();
    private Mbiable mbi;
    private MbiConfig config;

    private static Object field(String name) throws Exception {
        Field f = MbiImpl.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(MbiImpl.getInstance());
    }

    @Before
    public void start() throws Exception {
        // A new app process has no upload task yet; Robolectric keeps statics between tests.
        Field f = MbiImpl.class.getDeclaredField("uploadTask");
        f.setAccessible(true);
        f.set(MbiImpl.getInstance(), null);
        // CmbiPlugin(ctx, cfg): appKey, cmbi channel id, app version, SDK version, device id; then startLog, onResume
        MbiCenter.init(app, false, APP_KEY, "2001", "1.0.0", "2.0.0", DEVICE);
        mbi = MbiCenter.getInstance();
        mbi.start();
        mbi.onResume();
        config = (MbiConfig) field("mbiConfig");
    }

    @After
    public void stop() {
        mbi.onDestroy();
    }

    /** Runs the upload task as the 60-s timer does, and waits until it and all queued logs are done. */
    static void upload() throws Exception {
        MbiTaskCenter center = (MbiTaskCenter) field("mbiTaskCenter");
        center.execute((Runnable) field("uploadTask"));
        AtomicBoolean done = new AtomicBoolean();
        center.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /** This app's zips uploaded since the given count; the never-stopped timer of a game test's task center may upload its own. */
    private static List<Stats.Upload> uploadsSince(int before) {
        return new ArrayList<>(Stats.uploads()).stream().skip(before)
                .filter(u -> u.name.startsWith("MBI001_" + APP_KEY + "_")).collect(Collectors.toList());
    }

    private File[] zips() {
        return config.getMbiDir().listFiles((dir, name) -> name.endsWith(".zip"));
    }

    /** The game closed and opened again in the same process: the new task center's timer still uploads. */
    @Test
    public void aTickAfterInitAgainUploads() throws Exception {
        mbi.onDestroy();
        MbiCenter.init(app, false, APP_KEY, "2001", "1.0.0", "2.0.0", DEVICE);
        mbi.login("acc3", 3, "uid3");
        int before = Stats.uploads().size();
        ((Runnable) ReflectionHelpers.getField(field("mbiTaskCenter"), "addTaskRunnable")).run(); // its 60-s timer's tick
        waitFor(() -> !uploadsSince(before).isEmpty());
    }

    @Test
    public void offlineUploadKeepsZipForNextRun() throws Exception {
        mbi.login("acc2", 3, "uid2");
        File login = new File(config.getLogDir(), "login.log");
        waitFor(() -> login.length() > 0);
        String line = new String(Files.readAllBytes(login.toPath()), "UTF-8");
        assertTrue(line, line.startsWith(APP_KEY + "\u00022001\u00021.0.0\u0002" + DEVICE + "\u0002"));
        assertTrue(line, line.endsWith("\u0002acc2\u00023\u0002uid2\r\n"));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(connectivity);
        cm.setActiveNetworkInfo(null);
        int before = Stats.uploads().size();
        upload();
        assertEquals(1, zips().length);
        String kept = zips()[0].getName();
        assertEquals(0, uploadsSince(before).size());

        cm.setActiveNetworkInfo(online);
        upload();
        assertTrue(uploadsSince(before).stream().anyMatch(u -> u.name.equals(kept)));
        assertEquals(0, zips().length);
    }
}
