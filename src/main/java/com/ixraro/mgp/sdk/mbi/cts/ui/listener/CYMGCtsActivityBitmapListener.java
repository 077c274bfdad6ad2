/*
 * Callback pair around loading a bitmap: a start hook, then an end hook receiving a string and the
 * resulting bitmap.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui.listener;

import android.graphics.Bitmap;

public interface CYMGCtsActivityBitmapListener {

    /**
     * 获取图片之前的任务，包括显示进度对话框等
     */
    public void getBitmapStart();

    public void getBitmapEnd(String str,Bitmap bitmap);
}
