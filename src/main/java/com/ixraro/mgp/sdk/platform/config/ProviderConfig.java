/*
 * Reads the mode and log switches from a content provider through ContentResolver.call. It falls
 * back to Mode.valueOf(0) with logging off when no Bundle comes back.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.code.Mode;

public class ProviderConfig {
    private static final String Context_Switch_SP_NAME = "ContextSwitch_SP_Name";
    private static final String Context_Switch_SP_MODE_NAME = "ContextSwitch_SP_Mode_Name";
    private static final String Context_Switch_SP_LOG_NAME = "ContextSwitch_SP_Log_Name";

    private final boolean log;
    private final Mode mode;

    /**
     * Returns null on API levels below 11, where ContentResolver.call does not exist, and on any
     * exception from the call.
     */
    private static Bundle contentBundle(Context context) {
        try {
            Uri u = Uri
                    .parse("content://com.ixraro.mgp.packager.contextswitch.model.provider.ContextSwitchProvider");
            if (Build.VERSION.SDK_INT >= 11) {
                ContentResolver resolver = context.getContentResolver();
                return resolver.call(u, Context_Switch_SP_NAME, "", null);
            }
        } catch (Exception ex) {
        }

        return null;
    }

    public ProviderConfig(Context context) {
        Bundle extras = contentBundle(context);
        this.mode = Mode.valueOf(extras == null ? 0
                : extras.getInt(Context_Switch_SP_MODE_NAME, 0));
        // Logging is on only when the Bundle exists and holds true under the log key.
        this.log = extras != null	&& extras.getBoolean(Context_Switch_SP_LOG_NAME, false);
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isLog() {
        return log;
    }
}
