/*
 * Callback interface that lets an activity report a back press to a listener.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui.listener;

public interface CYMGCtsActivityBackPressedListener {
    void backPressed();
}
