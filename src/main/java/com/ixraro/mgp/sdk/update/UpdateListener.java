/*
 * Callbacks reporting that an update run failed or finished.
 */
package com.ixraro.mgp.sdk.update;

public interface UpdateListener {
  void onError();
  void onFinish();
}
