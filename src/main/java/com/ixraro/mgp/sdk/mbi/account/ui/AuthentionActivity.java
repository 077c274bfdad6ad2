/*
 * Runs the account authentication flow. It takes the accountId, uid and token from the launch
 * intent and falls back to the first stored account when any of them is empty. It then asks
 * CYSwitchCogfig for a state and either reports success and finishes, or adds one of the
 * bind-phone, ID-card or auth dialog fragments. Results reach the caller only through the static
 * listener set by setAuthentionListener, so it has to be in place before launch. One
 * LoadingDialogFragment, tracked by isShowLoading, covers each network wait, and the login,
 * switch-user, register, pay-history and switchDialog callbacks are empty here.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseActivity;
import com.ixraro.mgp.sdk.mbi.account.config.CYSwitchCogfig;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkAuthentionListener;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkConfigListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

import java.util.List;

public class AuthentionActivity extends BaseActivity implements FragmentHandleAble,OnSdkAuthentionListener{

    /**
     * These fields hold the dialog fragments once a state branch creates them; addBeginTransaction
     * ignores any that is still null.
     */
    private AuthentionDialogFragemt fragmentByTag_Auth;
    private AuthentionBindPhoneDialogFragment fragmentByTag_BindPhone;
    private AuthentionIdCardDialogFragment fragmentByTag_IdCard;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Read from the launch intent and passed on to the show-state lookup.
     */
    private boolean isLoginUser;
    /**
     * Set as soon as show() is called, so it reflects a pending loading dialog before the fragment
     * reports itself as added.
     */
    private boolean isShowLoading = false;

    public static class TAG {
        public static final String BIND_PHONE = "BIND_PHONE";
        public static final String BIND_AUTH = "BIND_AUTH";
        public static final String AUTH_IDCARD= "AUTH_IDCARD";
    }

    public String Uid;
    public String device_id;
    public String token;
    public String ip;
    public String accountId;
    /**
     * Static, so it outlives each activity instance. Every result path calls it directly, which
     * means it must be set whenever a result can arrive.
     */
    private static OnSdkAuthentionListener onSdkAuthentionListener;

    public static void setAuthentionListener(OnSdkAuthentionListener listener){
        AuthentionActivity.onSdkAuthentionListener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        // The launch intent must carry extras, because getExtras() is dereferenced without a
        // check.
        accountId=intent.getExtras().getString("accountId");
        Uid=intent.getExtras().getString("uid");
        token=intent.getExtras().getString("token");
        isLoginUser=intent.getExtras().getBoolean("isLoginUser");

        loadingDialogFragment = new LoadingDialogFragment();

            // If any one of the three is empty, all three are replaced together from the first
            // stored account, so they always come from the same account; with no stored accounts,
            // the empty values are kept.
            if(TextUtils.isEmpty(accountId)||TextUtils.isEmpty(token)||TextUtils.isEmpty(Uid)){
                CYLog.d("config account or token is null");
                List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
                if (accList != null && !accList.isEmpty()) {
                  token = accList.get(0).getmToken();
                  accountId = accList.get(0).getmAcc();
                  Uid = accList.get(0).getmUID();
                }
            }
        // Starts the flow through the show-state lookup; getUserAuthInfo is not called from
        // onCreate.
        getUserAuthInfoView();

    }

    private void getUserAuthInfo() {
        device_id = SystemUtils.getDeviceId(this);
        ip = NetWorkUtils.getLocalIpAddress(this);
        // Asks the server for this uid's authentication status, sending the device id and local
        // IP. A status of 1 counts as authenticated, and any other value leads to the ID-card
        // dialog.
        final String label = CyNetwork.getInstance().requestUserAuthenticationStatus(Uid, device_id, ip, new CyNetwork.OnRequestListener<Integer>() {
            @Override
            public void onSuccess(Integer s) {
                if(s==1){
                    onSdkAuthentionListener.authSuccess();
                    AuthentionActivity.this.finishActivity();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", Uid);
                    bundle.putString("token", token);
                    // Passes the stored fragmentByTag_IdCard, which only the state-3 branch of
                    // getUserAuthInfoView assigns; while that field is null, addBeginTransaction
                    // does nothing.
                    addBeginTransaction(fragmentByTag_IdCard, TAG.AUTH_IDCARD, bundle);
                }
            }
            @Override
            public void onFailed(String msg) {
                // finish() only schedules the teardown, so authFail still runs after it.
                AuthentionActivity.this.finishActivity();
                onSdkAuthentionListener.authFail(msg);
            }

            @Override
            public void onFinish() {
                AuthentionActivity.this.dismissLoading();
            }
        });
        AuthentionActivity.this.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }


    private void getUserAuthInfoView(){
        // The state arrives through the callback, computed from the account id, token and
        // isLoginUser.
        CYSwitchCogfig.getInstance().getShowState(this, accountId, token, isLoginUser,
                new OnSdkConfigListener() {
            @Override
            public void onConfigResult(int state) {
                CYLog.d("ui状态="+state);
                // The loading dialog is dismissed first, before any branch adds a fragment or
                // finishes.
                AuthentionActivity.this.dismissLoading();
                // State 0, and any value outside 1 to 4, means there is nothing to show: success
                // is reported and the activity closes.
                if (state == 0) {
                    onSdkAuthentionListener.authSuccess();
                    AuthentionActivity.this.finishActivity();
                } else if (state == 1) {
                    fragmentByTag_BindPhone = new AuthentionBindPhoneDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("uid", Uid);
                    arguments.putString("token", token);
                    // States 1 and 2 differ only in this flag: state 1 passes false and state 2
                    // passes true.
                    arguments.putBoolean("isHidderCloseBtn",false);

                    addBeginTransaction(fragmentByTag_BindPhone, TAG.BIND_PHONE, arguments);
                } else if (state == 2) {
                    fragmentByTag_BindPhone = new AuthentionBindPhoneDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("uid", Uid);
                    arguments.putString("token", token);
                    arguments.putBoolean("isHidderCloseBtn",true);
                    addBeginTransaction(fragmentByTag_BindPhone, TAG.BIND_PHONE, arguments);
                } else if (state == 3) {

                    fragmentByTag_IdCard = new AuthentionIdCardDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("uid", Uid);
                    arguments.putString("token", token);

                    addBeginTransaction(fragmentByTag_IdCard, TAG.AUTH_IDCARD, arguments);
                } else if (state == 4) {

                    fragmentByTag_Auth = new AuthentionDialogFragemt();
                    Bundle arguments = new Bundle();
                    arguments.putString("uid", Uid);
                    arguments.putString("token", token);

                    addBeginTransaction(fragmentByTag_Auth, TAG.BIND_AUTH, arguments);
                } else {
                    onSdkAuthentionListener.authSuccess();
                    AuthentionActivity.this.finishActivity();
                }
            }
        } );

        // The cancel listener is empty, so cancelling this loading dialog does not stop the config
        // lookup.
        AuthentionActivity.this.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {// super is not called, so fragment state is not saved
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {// super is not called, so fragment state is not saved
    }

    private void addBeginTransaction(Fragment fragment, String tag, Bundle bundle) {
        // A null fragment, or one already added or visible, is ignored, so repeated callbacks do
        // not add the same instance twice.
        if ((fragment == null) || fragment.isAdded() || fragment.isVisible()) {
            return;
        }
        fragment.setArguments(bundle);
        if (fragment.isAdded() || fragment.isVisible())
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added by tag with no container and no back stack.
        // commitAllowingStateLoss lets this run even after the state has been saved, for example
        // when a network callback arrives while the activity is in the background.
        fragmentTransaction.add(fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void switchDialog(String tag, Bundle bundle) {

    }

    @Override
    public void handleLoginResult(boolean success, String hitMessage, String uid, String token, String account, String loginType) {

    }

    @Override
    public void handleSwitchUser(boolean success, String hitMessage, String uid, String token, String account, String loginType) {

    }

    @Override
    public void onCallPayHistory() {

    }

    @Override
    public void onRegisterPress() {

    }

    @Override
    public void onRegisterSuccess(String account, String pwd, String email) {

    }


    @Override
    public void showLoading(String title, LoadingDialogFragment.OnCancelListener onCancelListener) {
        // The listener and title are replaced on every call, even when the dialog is already up,
        // so the newest caller's cancel action is the one that runs.
        loadingDialogFragment.setOnCancelListener(onCancelListener);
        loadingDialogFragment.setTitle(title);
        // isShowLoading catches a second call made before the first show's transaction has run,
        // when isAdded is still false.
        if (loadingDialogFragment.isVisible() || loadingDialogFragment.isAdded()||isShowLoading)
            return;
        loadingDialogFragment.show(getSupportFragmentManager(), "LOADING");
        isShowLoading=true;
    }

    @Override
    public void dismissLoading() {
        // isShowLoading is set as soon as show() is called, before its add transaction has run, so
        // it alone says whether the dialog is up. A dismiss that comes before the add runs still
        // closes it: show() already gave the fragment its manager, and dismissAllowingStateLoss
        // commits a remove that runs after the pending add.
        if (isShowLoading&&loadingDialogFragment != null) {
            loadingDialogFragment.dismissAllowingStateLoss();
            isShowLoading=false;
        }
    }

    @Override
    public void authSuccess() {
        // Each listener callback is forwarded unchanged to the static listener.
        onSdkAuthentionListener.authSuccess();
    }

    @Override
    public void authFail(String msg) {
        onSdkAuthentionListener.authFail(msg);
    }

    @Override
    public void authCancel() {
        onSdkAuthentionListener.authCancel();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is reset here; the static listener is not cleared and stays set for the
        // next launch.
        isShowLoading=false;
    }
}
