/*
 * Stand-in server paths: see StandInServer. Files: the update's installer package, which the
 * update module sizes (GET) and downloads (GET with Range, to resume) from the version check's
 * download_url.
 */
package standin;

import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Files {

    /** The update package offered here (http, port 80, any host of stubs/hosts). */
    public static final String APK = "/download/tianmingzhizi_2.0.1.apk";
    public static final int APK_SIZE = 2 * 1024 * 1024 + 123;
    private static final String TYPE = "application/vnd.android.package-archive";
    /** The download's speed (0: as fast as it goes), e.g. set low for a run to pause it midway. */
    public static volatile int bytesPerSecond;

    static void register() {
        StandInServer.route(APK, req -> {
            StandInServer.Reply reply = serve(req, bytes(APK, APK_SIZE));
            reply.bytesPerSecond = bytesPerSecond;
            return reply;
        });
    }

    /** A file's bytes, generated from its path. */
    public static byte[] bytes(String path, int size) {
        byte[] b = new byte[size];
        new Random(path.hashCode()).nextBytes(b);
        return b;
    }

    /** 200 with the whole file, or 206 with the range asked for ("Range: bytes=start-[end]"). */
    private static StandInServer.Reply serve(StandInServer.Req req, byte[] file) {
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(req.header("Range"));
        if (!m.matches()) {
            return new StandInServer.Reply(200, TYPE, file);
        }
        int start = Integer.parseInt(m.group(1));
        int end = m.group(2).isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(m.group(2)), file.length - 1);
        StandInServer.Reply reply;
        if (start > end) {
            reply = new StandInServer.Reply(416, TYPE, new byte[0]);
            reply.headers.put("Content-Range", "bytes */" + file.length);
        } else {
            reply = new StandInServer.Reply(206, TYPE, Arrays.copyOfRange(file, start, end + 1));
            reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        }
        return reply;
    }
}
