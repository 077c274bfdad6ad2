/*
 * Stand-in server paths: see StandInServer. Stands in for the stats servers of the analytics
 * module (cmbi): the activation call (dc.sdk-stats.example) and the log upload
 * (mon.sdk-stats.example:81). What arrived is kept for tests in activations() and uploads().
 */
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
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
            String type = req.header("Content-Type");
            int b = type.indexOf("boundary=");
            if ("POST".equals(req.method) && type.startsWith("multipart/form-data") && b >= 0) {
                // ISO-8859-1 keeps one char per byte, so part bodies can be cut out as bytes.
                String body = new String(req.body, StandardCharsets.ISO_8859_1);
                String delimiter = "--" + type.substring(b + 9).replace("\"", "");
                for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
                    int head = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("filename=\"");
                    if (head < 0 || name < 0 || name > head || !part.endsWith("\r\n")) {
                        continue;
                    }
                    String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                    byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    Upload upload = new Upload(fileName, data);
                    UPLOADS.add(upload);
                    StandInServer.log("uploaded " + fileName + " " + upload.entries);
                    files++;
                }
            }
            StandInServer.log("upload: " + files + " file(s)");
            return StandInServer.Reply.ok("{\"success\":" + (files > 0) + "}");
        });
    }
}
