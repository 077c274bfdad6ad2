/*
 * Lets an implementer be told which authentication dialog fragment is currently selected.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

import com.ixraro.mgp.sdk.mbi.account.ui.IxraRoAuthentionDialogFragment;

public interface BackHandledInterface {
	void setSelectedFragment(IxraRoAuthentionDialogFragment selectedFragment);
}
