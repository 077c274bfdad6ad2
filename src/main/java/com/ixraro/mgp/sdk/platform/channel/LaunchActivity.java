/*
 * Launch screen that uses BaseLaunchActivity unchanged, with no behaviour of its own.
 */
package com.ixraro.mgp.sdk.platform.channel;

import com.ixraro.mgp.sdk.platform.base.ui.BaseLaunchActivity;

public class LaunchActivity extends BaseLaunchActivity {
}
