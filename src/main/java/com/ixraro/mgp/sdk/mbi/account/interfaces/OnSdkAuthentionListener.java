/*
 * Receives the outcome of an authentication run: success, failure with a message, or cancel.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

public interface OnSdkAuthentionListener {

	void authSuccess();
	void authFail(String message);
	void authCancel();
	
}
