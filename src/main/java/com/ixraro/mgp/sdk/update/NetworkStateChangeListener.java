/*
 * Callbacks for losing any network connection or just the Wi-Fi link.
 */
package com.ixraro.mgp.sdk.update;

public interface NetworkStateChangeListener {

  void onNetworkDisconnected();

  void onWifiDisconnected();

}
