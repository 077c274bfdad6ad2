/*
 * Base for currency plugins: subclasses set up currency resources from the Application and handle
 * calls given a method name and string parameters; attachBaseContext keeps the given context.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;

public abstract class AbstractCurrencyPlugin extends AbstractPlugin {

    private Context context;

    public void attachBaseContext(Context context) {
        this.context = context;
    }

    public abstract void initCurrencyRes(Application application);

    public abstract void currencyReqMet(String method, String... params);

}
