/*
 * Starts the app under Robolectric from a launcher intent and plays a script through GamePlayer,
 * serving as GamePlayer.Host so that the script can idle, change the phone's state, answer system
 * screens, pick pictures and draw views. Two lists carry state between calls. follow fills and
 * trims them while idle runs the main looper, and phone and pick take their answers from the last
 * entries. Tests also use an instance as their host and call only idle, which then builds the
 * activity list from what the app starts.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.channel.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run (stubs/run.sh), not a test: starts the app under Robolectric as a phone would (the
 * manifest's application, LaunchActivity, the splash, the game activity), with the stand-in server
 * up, then plays the game's script (-Dscript=file, else standard input) through GamePlayer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends SdkTest implements GamePlayer.Host {

    /**
     * Controllers of live activities in start order; the last one is the top activity that phone
     * and pick answer through.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** What the app asked the system for (permission requests, settings pages), not yet answered. */
    private final List<Intent> asked = new ArrayList<>();
    /**
     * How many toasts have already been printed, so that follow prints only when the count grows.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // the stand-in server is up before the application is created (SdkTest): Core's IP look-up runs then
        // the phone's storage, kept across runs, with the app's own IxraRo folder (the account store) in it
        Path storage = Files.createDirectories(Paths.get("target/run-storage").toAbsolutePath());
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // The app's files folder gets an IxraRo link into that storage, so the account store under
        // files/IxraRo is kept there too.
        Files.createSymbolicLink(RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("IxraRo"), Files.createDirectories(storage.resolve("IxraRo")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sets 1024 MB of free space through the same command a script can use.
        phone(Arrays.asList("space", "1024"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume on the launch activity, as a tap on the launcher
        // would.
        activities.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup());
        // Five seconds of idling lets the launch chain run before the script starts.
        idle(5000);
        String script = System.getProperty("script", "");
        new GamePlayer(this).play(new BufferedReader(script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script)), false);
    }

    /**
     * Advances the looper's clock by ms first, which fires delayed posts. It then runs due tasks
     * and follow every 20 ms for at least 300 ms of real time, so work posted from other threads
     * still arrives: idle(100) loops 15 times, and idle(5000) loops 250.
     */
    @Override
    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (long waited = 0; waited < Math.max(ms, 300); waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on looping.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the activities the app asked for, and ends those it finished, as the system would; prints new toasts. */
    @SuppressWarnings("unchecked")
    private void follow() {
        // Compares the count rather than the latest text, so a toast that repeats the same text is
        // still printed.
        if (toasts < shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size()) {
            toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
            String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            View own = org.robolectric.shadows.ShadowToast.getLatestToast().getView(); // a toast of its own view: its text
            // A toast built on its own view has null text; the view's first child is then read as
            // a TextView.
            System.out.println("toast \"" + (text == null && own instanceof ViewGroup ? ((TextView) ((ViewGroup) own).getChildAt(0)).getText() : text) + "\"");
        }
        // Walks backwards so that removing an entry does not skip the next one; each finished
        // activity goes through pause, stop and destroy.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                activities.remove(i).pause().stop().destroy();
            }
        }
        Intent intent;
        // Drains every start the application has recorded since the last call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component, such as a permission request or a settings page, waits
            // in asked until phone answers it.
            if (intent.getComponent() == null) {
                System.out.println("(the app asked the system for " + intent + ")");
                asked.add(intent);
                continue;
            }
            try {
                // Loads the named class and builds it with the intent, so the new activity gets
                // the intent's extras.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                activities.add(Robolectric.buildActivity(type, intent).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
            }
        }
    }

    /**
     * net and space change the phone's state; any other first word answers the last screen asked
     * for. value is the second word, or empty.
     */
    @Override
    public void phone(List<String> words) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String value = words.size() > 1 ? words.get(1) : "";
        switch (words.get(0)) {
            case "net":
                // Any value other than wifi means mobile, and off removes the network.
                int type = value.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(value.equals("off") ? null
                        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
                break;
            case "space":
                // Converts megabytes into StatFs blocks; the total is registered as twice the free
                // and available count.
                int blocks = Integer.parseInt(value) * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
                ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
                break;
            default: // allow, deny, deny-again: the player's answer on the last system screen the app opened
                // Answers the most recent asked intent; with nothing asked, removing at index -1
                // throws.
                Intent intent = asked.remove(asked.size() - 1);
                Activity top = activities.get(activities.size() - 1).get();
                String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                List<String> chosen = words.subList(1, words.size());
                if (names == null) { // a settings page: turned on there (all the app declares unless named), then back
                    if (words.get(0).equals("allow")) {
                        // With no names given, every permission the package requests is granted
                        // and package installs are allowed.
                        shadowOf(app).grantPermissions(chosen.isEmpty() ? app.getPackageManager().getPackageInfo(app.getPackageName(),
                                PackageManager.GET_PERMISSIONS).requestedPermissions : chosen.toArray(new String[0]));
                        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
                    }
                    // A settings page always returns RESULT_CANCELED with no data, whatever was
                    // chosen.
                    shadowOf(top).receiveResult(intent, Activity.RESULT_CANCELED, null);
                    break;
                }
                int[] results = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    // Grants a permission only on allow, and only if it is named when names were
                    // given. Others are denied, with the rationale flag true only for deny-again.
                    if (words.get(0).equals("allow") && (chosen.isEmpty() || chosen.contains(names[i]))) {
                        shadowOf(app).grantPermissions(names[i]);
                    } else {
                        shadowOf(app).denyPermissions(names[i]);
                        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], words.get(0).equals("deny-again"));
                    }
                    // Read back from the app, so each result matches the grant or denial just
                    // made.
                    results[i] = app.checkSelfPermission(names[i]);
                }
                // Returns the results to the top activity under the same extra names that the
                // request used.
                shadowOf(top).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
    }

    @Override
    public void pick(File picture) {
        Activity activity = activities.get(activities.size() - 1).get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // No request, or one with a negative request code, means no picture was asked for, so
        // nothing is returned.
        if (request == null || request.requestCode < 0) {
            System.out.println("(no picture was asked for)");
            return;
        }
        // Removes the intent from asked in case follow queued it there, so phone cannot answer it
        // again.
        asked.remove(request.intent);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture.getAbsoluteFile())));
    }

    @Override
    public void shot(View root, File png) throws Exception {
        // Each side is at least 1 pixel because a bitmap cannot have a zero size, so a view not
        // yet laid out still yields a PNG.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drew " + png);
    }
}
