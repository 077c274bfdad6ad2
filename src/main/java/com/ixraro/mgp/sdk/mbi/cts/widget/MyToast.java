/*
 * Adds a showToast overload that takes the Toast duration, such as Toast.LENGTH_SHORT or
 * LENGTH_LONG. Each call creates a new Toast.
 */
package com.ixraro.mgp.sdk.mbi.cts.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具，同 mbi.payment.utils.MyToast，另可指定显示时长
 */
public class MyToast extends com.ixraro.mgp.sdk.mbi.payment.utils.MyToast {

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
