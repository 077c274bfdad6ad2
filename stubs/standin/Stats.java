/*
 * Stand-in server paths: see StandInServer. Stands in for the stats servers of the analytics
 * module (cmbi): the activation call (dc.sdk-stats.example) and the log upload
 * (mon.sdk-stats.example:81). What arrived is kept for tests in activations() and uploads().
 */
package standin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Stats {

    /** One uploaded file part: its file name, size and, when it is a zip, its entry names. */
    public static final class Upload {
        public final String name;
        public final int size;
        public final List<String> entries = new ArrayList<>();

        Upload(String name, byte[] data) throws Exception {
            this.name = name;
            this.size = data.length;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    entries.add(e.getName());
                }
            }
        }
    }

    private static final List<Map<String, String>> ACTIVATIONS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Upload> UPLOADS = Collections.synchronizedList(new ArrayList<>());

    /** The query of each activation call received. */
    public static List<Map<String, String>> activations() {
        return ACTIVATIONS;
    }

    /** Each file received by the log upload. */
    public static List<Upload> uploads() {
        return UPLOADS;
    }

    static void register() {
        StandInServer.route("/sdkstart.html", req -> {
            ACTIVATIONS.add(new LinkedHashMap<>(req.params));
            return StandInServer.Reply.ok("{\"success\":true}");
        });
        StandInServer.route("/AppServer/UploadFileServlet", req -> {
            int files = 0;
            if ("POST".equals(req.method)) {
                for (StandInServer.Part part : req.parts()) {
                    if (part.filename == null) {
                        continue;
                    }
                    Upload upload = new Upload(part.filename, part.bytes);
                    UPLOADS.add(upload);
                    StandInServer.log("uploaded " + part.filename + " " + upload.entries);
                    files++;
                }
            }
            StandInServer.log("upload: " + files + " file(s)");
            return StandInServer.Reply.ok("{\"success\":" + (files > 0) + "}");
        });
    }
}
