/*
 * Turns Handler messages into calls on the keyboard's show, hide and editor-change listeners. Each
 * known code returns true to mark the message handled.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final /* synthetic */ UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only codes 0, 1 and 2 are handled. Any other code returns false, so the Handler falls
        // back to its own handleMessage.
        switch (message.what) {
            case 0:
                // keyboard shown
                if (this.keyboard.onShowListener != null) {
                    this.keyboard.onShowListener.onShow();
                }
                return true;
            case 1:
                // keyboard hidden
                if (this.keyboard.onHideListener != null) {
                    this.keyboard.onHideListener.onHide();
                }
                // This runs after the hide listener and also runs when no listener is set.
                UPSaftyKeyboard.access$4000(this.keyboard);
                return true;
            case 2:
                // focused editor changed; arg1 carries the editor id
                if (this.keyboard.onEditorChangeListener != null) {
                    // currentEditor is only updated when a listener is set; otherwise arg1 is
                    // ignored.
                    this.keyboard.currentEditor = message.arg1;
                    this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.currentEditor);
                }
                return true;
            default:
                return false;
        }
    }
}
