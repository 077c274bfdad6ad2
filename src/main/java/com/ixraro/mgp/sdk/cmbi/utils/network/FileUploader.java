/*
 * Uploads log archives in one synchronous multipart POST and returns the server's reply body as
 * UTF-8 text. The request is written in a fixed order: the appkey field, the deviceid field, one
 * zip part per map entry, then the closing boundary. The status is read only after the body is
 * closed. The connection is disconnected in finally on both success and exception, so a caller
 * only has to handle the IOException. The call blocks, so it must not run on the UI thread.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步上传日志压缩包：multipart/form-data POST，每个文件一段（字段名为 key），
 * 另带 appkey 和设备号两个字段。返回服务器的应答正文，非 200 抛 IOException。
 */
public class FileUploader {
    private static final String CRLF = "\r\n";

    public static String uploadFiles(MbiConfig config, String url, Map<String, File> files) throws IOException {
        // The boundary takes the current time in milliseconds. Every part and the closing line
        // must use this same string, or the server cannot split the body.
        String boundary = "----MbiBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // appId 存的是 appKey（见 MbiConfig）
            write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"appkey\"" + CRLF + CRLF
                    + config.getAppId() + CRLF);
            write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"deviceid\"" + CRLF + CRLF
                    + config.getBaseInfo().getDeviceId() + CRLF);
            // With an empty map only the two text fields and the closing boundary are sent. Map
            // order sets the order of the parts.
            for (Map.Entry<String, File> entry : files.entrySet()) {
                write(out, "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName() + "\"" + CRLF
                        + "Content-Type: application/zip" + CRLF + CRLF);
                // Each file's stream is closed as soon as it has been copied, but the shared
                // output stream stays open for the next part.
                try (InputStream in = new FileInputStream(entry.getValue())) {
                    NetConnectUtils.copy(in, out);
                }
                // The CRLF ends the file data. Without it the next boundary line would be glued to
                // the last bytes of the zip.
                write(out, CRLF);
            }
            write(out, "--" + boundary + "--" + CRLF);
            // Closing the output stream completes the request. Only then does getResponseCode send
            // the request and wait for the status.
            out.close();
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new IOException("upload failed, status " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                NetConnectUtils.copy(in, body);
            }
            // The reply is read in full into memory before decoding, so a multi-byte UTF-8
            // character split across reads is never broken.
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
