/*
 * Application subclass that forwards attach, create and terminate to the object returned by
 * PlatformGame.app(), each only after the framework's own super call has run.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.PlatformGame;

public class ChannelApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PlatformGame.app().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformGame.app().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        PlatformGame.app().onTerminate();
    }
}
