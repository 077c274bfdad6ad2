/*
 * Stand-in for the UnionPay TSM SDK's safety keyboard (not served by any registry): only the
 * members that the first commit's UPSaftyKeyboard$1 handler uses.
 */
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;
    boolean showing;

    /** Called once the keyboard is hidden: it is no longer showing. */
    static void access$4000(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
