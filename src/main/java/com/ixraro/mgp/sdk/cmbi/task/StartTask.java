/*
 * Records app start and first activation. run first replays any activation query that an earlier
 * failed send saved under the app's external files dir. Then, while the config is not marked
 * active, it writes an active.log entry and posts the activation params over HTTP. Finally it
 * writes a start.log entry into the config's log dir. A failed activation post is saved as a query
 * string in the per-app newLog folder, and a later run resends it as a GET, deleting the file only
 * on success.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.LogBuilder;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpClient;
import com.ixraro.mgp.sdk.cmbi.utils.network.OnHttpRequestListener;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;

import java.io.File;

public class StartTask extends BaseTask {
    /**
     * Both sends use this address; checkActiveSend appends "?" plus the saved parameter string to
     * it.
     */
    private final String url = "http://dc.sdk-stats.example/sdkstart.html";
    private Context context;

    public StartTask(Context context, MbiConfig mbiConfig) {
        super(context, mbiConfig);
        this.context = context;
        // The start time is taken from the config's base info when the task is built, not when run
        // executes.
        setStartTime(mbiConfig.getBaseInfo().getStartTime());
    }

    @Override
    public void run() {
        // The retry file path includes the app id, so each app keeps its own pending activation
        // query.
        String newLogPath = "SdkVendor" + File.separator + getMbiConfig().getAppId() + File.separator + "newMBI" + File.separator + "newLog";
        // getExternalFilesDir can return null when external storage is unavailable; newFile then
        // stays null, so no replay happens and a failed activation is not saved.
        File externalDir = context.getExternalFilesDir("");
        File newPath = externalDir == null ? null : new File(externalDir.getAbsolutePath(), newLogPath);
        File newFile = newPath == null ? null : new File(newPath, "active.log");
        if (newFile != null) {
            checkActiveSend(newFile);
        }

        // The active log and the activation request are only produced while the config reports not
        // active.
        if (!getMbiConfig().isActive()) {
            File activeFile = new File(getMbiConfig().getLogDir(), "active.log");
            String active = LogBuilder.buildActiveLog(getMbiConfig());
            writeLog(activeFile, active);
            MbiLog.d("write Active log:" + active);

            // newFile may be null here; startActiveSend then skips saving on error.
            startActiveSend(newFile);
        }

        File startFile = new File(getMbiConfig().getLogDir(), "start.log");
        String start = LogBuilder.buildStartLog(getMbiConfig());
        writeLog(startFile, start);
        MbiLog.d("write Start log:" + start);

    }

    private void checkActiveSend(final File newFile) {
        if (!newFile.exists()) {
            return;
        }

        // The whole file, read as UTF-8, becomes the query string; an empty file is left in place
        // and nothing is sent.
        StringBuilder builder = readLog(newFile.getAbsolutePath(), "UTF-8");
        String newLog = builder.toString();
        if (TextUtils.isEmpty(newLog)) {
            return;
        }

        String testUrl = url + "?" + newLog;
        // The saved file is deleted only when the GET succeeds; on error it stays for the next run
        // to retry.
        HttpClient.getInstance().setUseGet(true).request(context, null, testUrl, new OnHttpRequestListener() {
            @Override
            public void onSuccess(String url, String result) {
                MbiLog.d("send get Active newLog delete newLog=" + newFile.getName());
                newFile.delete();
            }

            @Override
            public void onError(String error) {
                MbiLog.d("send get Active newLog error: " + error);
            }
        });

    }

    private void startActiveSend(final File activeFile) {
        MbiLog.d("send get Active newLog start");
        // Params are built before the request so the same object can be written out in onError.
        final RequestParams requestParams = LogBuilder.buildActiveParams(getMbiConfig());
        HttpClient.getInstance().request(context, requestParams, url, new OnHttpRequestListener() {
            @Override
            public void onSuccess(String url, String result) {
                MbiLog.d("send get Active log success");
            }

            @Override
            public void onError(String error) {
                MbiLog.d("send get Active log error: " + error);
                // The saved text is the same parameter string that checkActiveSend later appends
                // after "?".
                if (activeFile != null) {
                    writeLog(activeFile, requestParams.getParamString());
                }
            }
        });

    }
}
