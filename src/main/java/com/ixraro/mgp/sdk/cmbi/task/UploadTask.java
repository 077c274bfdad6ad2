/*
 * Writes an online.log entry carrying the server id and user id set through updateInfo. It then
 * packs the files in the log dir into a timestamped zip in the MBI dir and uploads pending zips
 * when a network is connected. run does nothing until setEnable(true) has been called. Zips stay
 * in the MBI dir across runs and are removed only after the server replies with success true, so
 * zips that were not sent, or whose upload failed, are tried again by later runs.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.network.FileUploader;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetworkUtil;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiFileUtils;
import com.ixraro.mgp.sdk.cmbi.utils.time.DateFormatter;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends BaseTask {

    /**
     * serverId and userId are set by updateInfo; until then they hold 0 and null, and both pass
     * through check before logging.
     */
    private int serverId;
    private String userId;
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public UploadTask(Context context, MbiConfig mbiConfig) {
        super(context, mbiConfig);
    }

    public void updateInfo(int serverId, String userId) {
        this.serverId = serverId;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (enable) {
            File onlinePath = new File(getMbiConfig().getLogDir(), "online.log");
            // serverId is converted to text first, so an id that was never set is logged as "0".
            String online = LogBuilder.buildOnlineLog(getContext(), getMbiConfig(), check(String.valueOf(serverId)), check(userId));
            writeLog(onlinePath, online);
            MbiLog.d("write online log:" + online);

            // The listing is taken after online.log is written, so the new online entry is
            // included in the zip.
            File[] files = getMbiConfig().getLogDir().listFiles();
            if (files.length > 0) {
                MbiLog.d("start zip log length = " + files.length);
                StringBuffer buffer = new StringBuffer();
                // The zip name joins a fixed prefix, the app id, the local time to the second and
                // the product id, separated by underscores.
                buffer.append("MBI001").append("_")
                        .append(getMbiConfig().getAppId()).append("_")
                        .append(DateFormatter.format(new Date(), "yyyyMMddHHmmss")).append("_")
                        .append(getMbiConfig().getProductId()).append(".zip");
                File zipFile = new File(getMbiConfig().getMbiDir(), buffer.toString());
                try {
                    // The log dir is cleared only once its logs are in the zip; on a zip failure
                    // they stay for the next run.
                    MbiFileUtils.zipFiles(files, zipFile);
                    MbiFileUtils.deleteFileDir(getMbiConfig().getLogDir());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            startUploadZip();
        }
    }

    private void startUploadZip() {
        // With no connection, all zips stay in the MBI dir for a later run.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            Map<String, File> files = new HashMap<>();
            long durationLength = 0;
            File[] allLogs = getMbiConfig().getMbiDir().listFiles();
            for (File logFile : allLogs) {
                if (logFile.getName().endsWith(".zip")) {
                    // Zips are taken in listing order while the running total stays under 10 MB
                    // (10485760 bytes). For example, files of 4, 5 and 3 MB give 4, then 9, then
                    // 12: the 3 MB file is skipped, but a later 0.5 MB file still fits.
                    if (durationLength + logFile.length() < 1024 * 1024 * 10) {  //最多10M
                        durationLength += logFile.length();
                        // Keyed by file name, which the uploader receives together with each file.
                        files.put(logFile.getName(), logFile);
                    }
                }
            }

            if (files.size() > 0) {
                MbiLog.d("upload log file start,size=" + files.size());
                try {
                    String ret = FileUploader.uploadFiles(getMbiConfig(), "http://mon.sdk-stats.example:81/AppServer/UploadFileServlet", files);
                    // A reply that is not JSON or lacks a boolean "success" throws JSONException,
                    // so every zip is kept.
                    JSONObject jsonObject = new JSONObject(ret);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Only the zips sent in this request are deleted; zips skipped by the size
                        // cap remain for later runs.
                        for (Map.Entry<String, File> entry : files.entrySet()) {
                            File file = entry.getValue();
                            file.delete();
                        }

                    }
                    MbiLog.d(ret);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            MbiLog.d("Network no connection,next time upload log file");
        }
    }
}
