/*
 * Static toast helpers. showToast makes a fresh short toast on each call. showTextToast builds one
 * shared toast on the application context, then only changes its text.
 */
package com.ixraro.mgp.sdk.mbi.payment.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：showToast 每次新建；showTextToast 复用同一个 Toast（连点只换文字，不排队），可用 cancelToast 收起
 */
public class MyToast {
    private static Toast sToast;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showTextToast(Context context, String message) {
        if (sToast == null) {
            // Uses the application context so the static field never holds an Activity.
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
        }
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            // Clearing the field makes the next showTextToast build a new toast instead of reusing
            // the cancelled one.
            sToast = null;
        }
    }
}
