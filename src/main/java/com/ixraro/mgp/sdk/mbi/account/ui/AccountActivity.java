/*
 * Hosts the account SDK's login dialogs and turns their results into calls on a static result
 * listener. init stores the config and listener before launch, and onCreate rebuilds the config
 * through CyConfigUtils if it is missing. onCreate then reads the "command" extra and the first
 * stored account to choose a dialog tag. switchDialog finds or creates the fragment for that tag,
 * writes the config flags into its arguments and adds it. When a dialog reports a login or account
 * switch, the account is stored and the server is asked whether an activation code is needed.
 * While that request runs, the shared isShowLoading flag guards the single loading dialog.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseActivity;
import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.mbi.account.interfaces.CYAccountSDK;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.utils.CyConfigUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.TencentQQLogin;
import com.ixraro.mgp.sdk.volley.Volley;
import com.tencent.tauth.Tencent;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.List;

public class AccountActivity extends BaseActivity implements FragmentHandleAble {

    /**
     * These strings serve three purposes: fragment manager tags, values of the "command" intent
     * extra, and the keys switchDialog maps to fragment classes.
     */
    public static class TAG {
        public static final String ACTIVATE_CODE = "ACTIVATE_CODE";
        public static final String LOGIN_IXRARO = "LOGIN_IXRARO";
        public static final String LOGIN_OTHER = "LOGIN_OTHER";
        public static final String LOGIN_CHENGYOU = "LOGIN_CHENGYOU";
        public static final String LOGIN_HOMEPAGE = "LOGIN_HOMEPAGE";
        public static final String LOGIN_PHONE_DYNAMIC = "LOGIN_PHONE_DYNAMIC";
        public static final String AUTO_LOGIN = "AUTO_LOGIN";
        public static final String LOADING = "LOADING";
        public static final String WEBVIEW_BBS = "WEBVIEW_BBS";
        public static final String WEBVIEW_USER_CENTER = "WEBVIEW_USER_CENTER";
        public static final String LOGIN_DAOJIAN = "LOGIN_DAOJIAN";
        public static final String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";
    }

    /**
     * Set to true as soon as show() is called, before the add transaction has run. It is cleared
     * by dismissLoading and onDestroy, so a second showLoading call in that window cannot add the
     * dialog twice.
     */
    private boolean isShowLoading = false;

    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Static, so it is shared by every instance and outlives the activity. It stays null if init
     * was never called in this process; onCreate then rebuilds it.
     */
    private static CYConfig cyConfig;//cy sdk的配置
    /**
     * onCreate finishes at once when this is null, because the dialogs' results would have nowhere
     * to go.
     */
    public static OnSdkResultListener onSdkResultListener;//SDK结果回调的监听


    /**
     * Must run before the activity is started; otherwise onCreate falls back to a rebuilt config
     * and finishes for lack of a listener.
     */
    public static void init(CYConfig cyc, OnSdkResultListener resultListener) {
        cyConfig = cyc;
        onSdkResultListener = resultListener;
    }

    @Override
    public void showLoading(String msg, LoadingDialogFragment.OnCancelListener listener) {
        loadingDialogFragment.setOnCancelListener(listener);
        loadingDialogFragment.setTitle(msg);
        if (!loadingDialogFragment.isVisible() && !loadingDialogFragment.isAdded()) {
            if (!isShowLoading) {
                loadingDialogFragment.show(getSupportFragmentManager(), TAG.LOADING);
                isShowLoading = true;//防止loadingDialog 创建2次
            }
        }
    }

    @Override
    public void dismissLoading() {
        // isShowLoading is set as soon as show() is called, before its add transaction has run, so
        // it alone says whether the dialog is up. A dismiss that comes before the add runs still
        // closes it: show() already gave the fragment its manager, and dismissAllowingStateLoss
        // commits a remove that runs after the pending add.
        if (isShowLoading && loadingDialogFragment != null) {
            loadingDialogFragment.dismissAllowingStateLoss();
            isShowLoading = false;
        }
    }

    @Override
    public void switchDialog(String tag, Bundle bundle) {
        // A fragment already registered under this tag is reused instead of being created again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // When the caller passes a bundle, it is filled in place, so the caller's bundle gains the
        // config flags.
        Bundle mBundle = bundle == null ? new Bundle() : bundle;
        mBundle.putBoolean("hidden_cy_account", cyConfig.isHiddenCYAccount());
        mBundle.putBoolean("hidden_dj_account", cyConfig.isHiddenDJAccount());
        mBundle.putBoolean("hidden_qq_account", cyConfig.isHiddenQQAccount());
        mBundle.putBoolean("hidden_wx_account", cyConfig.isHiddenWXAccount());
        mBundle.putBoolean("hidden_ty_account", cyConfig.isHiddenTYAccount());
        mBundle.putBoolean("hidden_ey_account", cyConfig.isHiddenEYAccount());
        mBundle.putBoolean("only_phone", cyConfig.isOnlyPhone());
        mBundle.putBoolean("phone_auth", cyConfig.isPhoneAuth());
        // Any debug mode other than 0 counts as debug, e.g. 2 gives true.
        mBundle.putBoolean("isDebug", cyConfig.getDebugMode() == 0 ? false : true);

        // A tag matching none of the branches leaves fragment null, which addBeginTransaction
        // ignores, so nothing is shown.
        if (fragment == null) {
            if (TAG.LOGIN_HOMEPAGE.equals(tag)) {
                fragment = new HomePageDialogFragment();
            } else if (TAG.LOGIN_PHONE_DYNAMIC.equals(tag)) {
                fragment = new PhoneDynamicLoginDialogFragment();
            } else if (TAG.LOGIN_OTHER.equals(tag)) {
                fragment = new OtherLoginDialogFragment();
            } else if (TAG.LOGIN_CHENGYOU.equals(tag)) {
                fragment = new ChengYouLoginDialogFragment();
            } else if (TAG.LOGIN_IXRARO.equals(tag)) {
                fragment = new IxraRoLoginDialogFragment();
            } else if (TAG.AUTO_LOGIN.equals(tag)) {
                fragment = new AutoLoginDialogFragment();
            } else if (TAG.SWITCH_ACCOUNT.equals(tag)) {
                fragment = new HomePageSwitchAccountDialogFragment();
            } else if (TAG.ACTIVATE_CODE.equals(tag)) {
                fragment = new ActivateCodeDialogFragment();
            } else if (TAG.WEBVIEW_USER_CENTER.equals(tag)) {
                fragment = webViewUserCenter(mBundle);
                if (fragment == null) return;
            } else if (TAG.WEBVIEW_BBS.equals(tag)) {
                fragment = webViewBBS(mBundle);
            } else if (TAG.LOGIN_DAOJIAN.equals(tag)) {
                fragment = new DaoJianLoginDialogFragment();
            }
            addBeginTransaction(fragment, tag, mBundle);
        } else {
            // For a reused fragment, addBeginTransaction only acts when it is neither added nor
            // visible. An already shown dialog keeps its old arguments, and mBundle is dropped.
            addBeginTransaction(fragment, tag, mBundle);
        }
    }

    @NonNull
    private Fragment webViewBBS(Bundle mBundle) {
        List<CYMGAccBean> cymgAccBeen = CYStorageMaster.getInstance().getAccList();
        String token = "";
        if (cymgAccBeen != null && !cymgAccBeen.isEmpty()) {
            token = cymgAccBeen.get(0).getmToken();
        }
        String url = "https://account.example/sdk/bbs/" + cyConfig.getAppKey() + "/" + token;
        mBundle.putString("url", url);
        return new WebViewFragment();
    }

    @Nullable
    private Fragment webViewUserCenter(Bundle mBundle) {
        List<CYMGAccBean> cymgAccBeen = CYStorageMaster.getInstance().getAccList();
        String token = "";
        if (cymgAccBeen != null && !cymgAccBeen.isEmpty()) {
            token = cymgAccBeen.get(0).getmToken();
        }
        String url = "https://account.example/sdk/usercenter/entry?cysid=" + token;
        mBundle.putString("url", url);
        return new WebViewFragment();
    }

    /**
     * Arguments are set before the add, while the fragment is not yet attached.
     * commitAllowingStateLoss lets the add go through even after the activity's state has been
     * saved.
     */
    private void addBeginTransaction(Fragment fragment, String tag, Bundle bundle) {
        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
            fragment.setArguments(bundle);
            if (!fragment.isAdded() && !fragment.isVisible()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(fragment, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void handleLoginResult(boolean isSuccess,
                                  String message,
                                  final String uid,
                                  final String token,
                                  final String account,
                                  String type) {

        if (isSuccess) {
            //登录成功后的一系列处理:
            // 1.存储账号信息，并将该账号设为当前登录账号
            final CYMGAccBean cymgAccBean = new CYMGAccBean(account, token, 1, Volley.getInstance().serverDate(), uid);
            CYStorageMaster.getInstance().login(cymgAccBean);
            // 2.设置CYAccountSDK.getInstance 的用户信息
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("account", account);
            CYAccountSDK.getInstance().setUserInfo(bundle);
            // 3.网络请求。判断是否需要提示激活码
            CyNetwork.getInstance().requestUserNeedActivateCode(uid, new CyNetwork.OnRequestListener<Boolean>() {
                @Override
                public void onSuccess(final Boolean aBoolean) {
                    // 需要提示激活码
                    if (aBoolean) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("token", token);
                        bundle.putString("account", account);
                        bundle.putString("appKey", cyConfig.getAppKey());
                        // The activation dialog takes over. The activity stays open and the
                        // listener is not called yet.
                        switchDialog(TAG.ACTIVATE_CODE, bundle);
                    } else {
                        // 登录成功的提示
                        LoginToast.showLoginToast(AccountActivity.this, account);
                        // message is the outer parameter, captured by the anonymous class.
                        onSdkResultListener.onLoginResult(true, message, uid, token, account, type);
                        finishActivity();
                    }
                }

                @Override
                public void onFailed(String errorMessage) {
                    // The listener gets null ids, yet the account was already stored as logged in
                    // by step 1 above.
                    onSdkResultListener.onLoginResult(false, errorMessage, null, null, null, type);
                    finishActivity();
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            });
            //QQ登录的后台登录成功不显示loading
            if (!"q".equals(type)) {
                showLoading(null, new LoadingDialogFragment.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // do nothing
                    }
                });
            }
        } else {
            // On failure only a toast is shown; the listener is not called and the activity stays
            // open.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void handleSwitchUser(
            boolean isSuccess, String message, final String uid, final String token, final String account, final String type) {

        if (isSuccess) {
            //登录成功后的一系列处理:
            // 1.存储账号信息，并将该账号设为当前登录账号
            final CYMGAccBean cymgAccBean = new CYMGAccBean(account, token, 1, Volley.getInstance().serverDate(), uid);
            CYStorageMaster.getInstance().login(cymgAccBean);
            // 2.设置CYAccountSDK.getInstance 的用户信息
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("account", account);
            CYAccountSDK.getInstance().setUserInfo(bundle);
            // 3.网络请求。判断是否需要提示激活码

            final String label = CyNetwork.getInstance().requestUserNeedActivateCode(uid, new CyNetwork.OnRequestListener<Boolean>() {
                @Override
                public void onSuccess(final Boolean aBoolean) {
                    // 需要提示激活码
                    if (aBoolean) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("token", token);
                        bundle.putString("account", account);
                        bundle.putString("appKey", cyConfig.getAppKey());
                        switchDialog(TAG.ACTIVATE_CODE, bundle);
                    } else {
                        // 登录成功的提示
                        LoginToast.showLoginToast(AccountActivity.this, account);
                        onSdkResultListener.onSwitchUser(true, message, uid, token, account, type);
                        finishActivity();
                    }
                }

                @Override
                public void onFailed(String errorMessage) {
                    onSdkResultListener.onSwitchUser(false, errorMessage, null, null, null, type);
                    finishActivity();
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            });
            showLoading(null, new LoadingDialogFragment.OnCancelListener() {
                @Override
                public void onCancel() {
                    // Uses the label captured above. The onFinish callback, if it runs, then
                    // clears the loading state.
                    CyNetwork.getInstance().cannelRequest(label);
                }
            });
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRegisterPress() {
        onSdkResultListener.onRegisterPress();
    }

    @Override
    public void onRegisterSuccess(String id, String name, String mPassword) {
        // Forwards the registration to the listener and also reports the new id to TalkingData.
        onSdkResultListener.onRegisterSuccess(id, name, mPassword);
        TalkingDataAppCpa.onRegister(id);
    }

    @Override
    public void onCallPayHistory() {
        // Passes this activity so the listener can start its own screen from it.
        onSdkResultListener.onCallPayHistory(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // region activity 生命周期

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Two fallbacks, tried in order: the second runs only when CyConfigUtils.spInitCyConfig
        // also returns null. Both run before super.onCreate.
        if (null == cyConfig) {
            cyConfig = CyConfigUtils.spInitCyConfig(this);
            Log.d("CYSDK:", "cyConfig为null，sp重新初始化");
        }
        if (null == cyConfig) {
            cyConfig = CyConfigUtils.newInitCyConfig(this);
            Log.d("CYSDK:", "cyConfig为null，init重新初始化");
        }
        super.onCreate(savedInstanceState);
        // Created before the listener check, so dismissLoading and showLoading always have a
        // fragment to work on.
        loadingDialogFragment = new LoadingDialogFragment();
        if (null == onSdkResultListener) {
            finish();
            return;
        }

        // The command decides which dialog opens. A missing extra gives null, which matches no
        // tag.
        String command = getIntent().getStringExtra("command");
        List<CYMGAccBean> cymgAccBeen = CYStorageMaster.getInstance().getAccList();
        if (TAG.AUTO_LOGIN.equals(command)) {
            if (cymgAccBeen != null && !cymgAccBeen.isEmpty()) {
                // Only the first stored account is used.
                CYMGAccBean cymgAccBean = cymgAccBeen.get(0);
                Bundle bundle = new Bundle();
                String uid = cymgAccBeen.get(0).getmUID();
                String token = cymgAccBeen.get(0).getmToken();
                String account = cymgAccBeen.get(0).getmAcc();

                bundle.putString("uid", uid);
                bundle.putString("token", token);
                bundle.putString("account", account);
                bundle.putString("account_switch_type", "account_switch_auto");
                // The first account's state picks the dialog: -1 opens the home page, 0 the
                // switch-account dialog, and 1 auto login. Any other value opens nothing.
                switch (cymgAccBean.getmState()) {
                    case -1:
                        // The first matching prefix becomes the "type" argument, e.g. account
                        // "TYPE:Q123" gives "TYPE:Q". With no match, no type is put.
                        if (account.startsWith("TYPE:E")) {
                            bundle.putString("type", "TYPE:E");
                        } else if (account.startsWith("TYPE:A")) {
                            bundle.putString("type", "TYPE:A");
                        } else if (account.startsWith("TYPE:D")) {
                            bundle.putString("type", "TYPE:D");
                        } else if (account.startsWith("TYPE:Q")) {
                            bundle.putString("type", "TYPE:Q");
                        } else if (account.startsWith("TYPE:W")) {
                            bundle.putString("type", "TYPE:W");
                        } else if (account.startsWith("TYPE:T")) {
                            bundle.putString("type", "TYPE:T");
                        }
                        switchDialog(TAG.LOGIN_HOMEPAGE, bundle);
                        break;
                    case 0:
                        switchDialog(TAG.SWITCH_ACCOUNT, bundle);
                        break;
                    case 1:
                        switchDialog(TAG.AUTO_LOGIN, bundle);
                        break;
                }
            } else {
                switchDialog(TAG.LOGIN_HOMEPAGE, null);
            }
        } else {
            // For every other command, a stored account's uid, token and account are handed to the
            // requested dialog.
            if (cymgAccBeen != null && !cymgAccBeen.isEmpty()) {
                Bundle bundle = new Bundle();
                String uid = cymgAccBeen.get(0).getmUID();
                String token = cymgAccBeen.get(0).getmToken();
                String account = cymgAccBeen.get(0).getmAcc();
                bundle.putString("uid", uid);
                bundle.putString("token", token);
                bundle.putString("account", account);
                switchDialog(command, bundle);
            } else {
                // Switching accounts with no stored account falls back to the home page.
                if (TAG.SWITCH_ACCOUNT.equals(command)) {
                    switchDialog(TAG.LOGIN_HOMEPAGE, null);
                } else {
                    switchDialog(command, null);
                }
            }
        }
    }

    /**
     * Leaving super uncalled means the activity and its fragments write no saved state. Dialogs
     * are chosen again from the command in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onDestroy() {
        // Reset so a loading dialog can be shown again in a new instance.
        isShowLoading = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        // Any exception thrown by the superclass here is caught and ignored.
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录结果回传
        if (requestCode == 11101 || requestCode == 10102) {
            // Only these two request codes go to the Tencent SDK, with TencentQQLogin's listener.
            // super still receives every result.
            Tencent.onActivityResultData(requestCode, resultCode, data, TencentQQLogin.getInstance().getLoginListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // endregion

}
