package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;

/**
 * 资源转换工具类，同 mbi.cts.util.ResourcesUtil，另有带 Context 的 getStyle
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil {

    /**
     * 先用这个 Context 初始化，init 还没调用时也能取到
     */
    public static int getStyle(Context context, String name) {
        // Re-initialises with this context on every call, so a dialog constructor can run before
        // any activity has called init.
        init(context);
        return getStyle(name);
    }
}
