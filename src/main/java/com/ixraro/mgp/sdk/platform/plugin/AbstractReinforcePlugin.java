/*
 * Base for reinforce plugins: subclasses initialise with the Application and map a string
 * parameter to a string; attachBaseContext does nothing unless overridden.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;

public abstract class AbstractReinforcePlugin extends AbstractPlugin {

    public void attachBaseContext(Context base) {

    }

    public abstract void initReinforce(Application application);

    public abstract String securityJson(String param);

}
