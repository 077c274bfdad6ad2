package com.ixraro.mgp.sdk.mbi.account.base.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Host of the account screens: a support FragmentActivity, so the dialogs are shown through
 * getSupportFragmentManager().
 */
public class BaseActivity extends FragmentActivity {
}
