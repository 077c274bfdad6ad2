/*
 * Hosts the payment flow as a container of fragments that reach it through FragmentHandleAble. A
 * caller stores the order data, config and listener in static fields through setPayInfo before the
 * activity starts. onCreate then completes the config, overlays any saved state and pushes the
 * payment-way fragment as the root of the back stack. Success shows a success fragment and
 * notifies the listener. Backing out at the root, or being destroyed without success, reports
 * failure and may ask the server to unlock a voucher. The mPayIng, mPaySuccess and mPaytype flags
 * coordinate back handling and the failure report at destroy time.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.inf.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MBI支付页面
 *
 */
public class CYPaymentActivity extends FragmentActivity implements FragmentHandleAble,View.OnClickListener {



    /**
     * Set to the most recently created activity in onCreate, so fragments can call back into it
     * through getFragmentHandleAble.
     */
    private static FragmentHandleAble fragmentHandleAble;
    private FragmentManager fragmentManager; //Fragment管理器
    /**
     * Container view id, resolved by name at runtime; every fragment transaction adds into it.
     */
    private int rootLayout; //根布局ID
    /**
     * While true, back presses are ignored; fragments set it through payIng, and any result for
     * request code 10 clears it.
     */
    private boolean mPayIng;
    /**
     * Set only by onPaySuccess; makes back finish at once and stops onDestroy from reporting
     * failure.
     */
    private boolean mPaySuccess;
    /**
     * Set once onPayFailed has notified the listener, so onDestroy does not report a second
     * failure.
     */
    private boolean mPaytype = false;

    /**
     * Tags that changeFragment uses to decide which fragment to create when none is found.
     */
    public static class TAG{
        //点卷抵扣界面
        public final static String PAYMENT_VOUCHERS = "PAYMENT_VOUCHERS";
        //支付方式界面
        public final static String PAYMENT_WAY = "PAYMENT_WAY";
    }
    //支付参数
    private static String mToken;
    /**
     * Static so setPayInfo can fill them before any instance exists; account, uid, order id, goods
     * and config are also written to saved state, but the token and voucher code live only here.
     */
    private static String mAccountId;
    private static String mUserId;
    private static String mOrderId;
    /**
     * Its presence decides whether voucherUnlock contacts the server; it is cleared on success.
     */
    private static String mVoucherCode;
    private static GoodsItem mGoodsItem;
    private static CyPayConfig mCyPayConfig;
    private static OnPayListener mPayListener;
    /**
     * Root fragment; the voucher fragment's amount callback forwards new amounts to it.
     */
    private CYPaymentWayFragment mWayFragment;
    //外部调用
    public static void setPayInfo(String mToken, String mAccountId, String mUserId, String mOrderId,
                            GoodsItem mGoodsItem, CyPayConfig mCyPayConfig,OnPayListener mPayListener) {
        // Must run before the activity starts, because onCreate reads these statics directly; a
        // null config is rebuilt by checkPayConfig instead.
        CYPaymentActivity.mToken = mToken;
        CYPaymentActivity.mAccountId = mAccountId;
        CYPaymentActivity.mUserId = mUserId;
        CYPaymentActivity.mOrderId = mOrderId;
        CYPaymentActivity.mGoodsItem = mGoodsItem;
        CYPaymentActivity.mCyPayConfig = mCyPayConfig;
        CYPaymentActivity.mPayListener = mPayListener;
    }

    public static FragmentHandleAble getFragmentHandleAble() {
        return fragmentHandleAble;
    }

    /**
     * Read later by voucherUnlock on failure or destroy.
     */
    public static void setVoucherCode(String voucherCode){
        CYPaymentActivity.mVoucherCode = voucherCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the saved-state restore and before getAppKey below, so the config is filled
        // from fallbacks first.
        checkPayConfig();

        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            // Saved values overwrite whatever setPayInfo or checkPayConfig left; mToken is not
            // restored and keeps its static value.
            mAccountId = savedInstanceState.getString("account");
            mUserId = savedInstanceState.getString("uid");
            mOrderId = savedInstanceState.getString("order_id");
            mGoodsItem = (GoodsItem) savedInstanceState.getSerializable("goods_item");
            mCyPayConfig = (CyPayConfig) savedInstanceState.getSerializable("pay_config");
        }

        // The network client is initialised only when a config exists.
        if(mCyPayConfig != null){
            CyPayNetwork.getInstance().init(this,mCyPayConfig);
        }

        fragmentHandleAble = this;
        // ResourcesUtil must be initialised before layouts and ids are looked up by name.
        ResourcesUtil.init(this);
        setContentView(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_root"));
        rootLayout = ResourcesUtil.getId("payment_root_layout");
        fragmentManager = getSupportFragmentManager();
        // Carries the same arguments that changeFragment builds for PAYMENT_WAY.
        Bundle bundle = new Bundle();
        bundle.putString("token",mToken);
        bundle.putSerializable("appkey", mCyPayConfig.getAppKey());
        bundle.putString("account",mAccountId);
        bundle.putString("uid",mUserId);
        bundle.putString("order_id",mOrderId);
        bundle.putSerializable("goods_item", mGoodsItem);
        bundle.putSerializable("pay_config", mCyPayConfig);

        mWayFragment = new CYPaymentWayFragment();
        mWayFragment.setArguments(bundle);
        // This becomes back-stack entry 1, which onBackPressed treats as the root: it reports
        // failure there instead of popping.
        fragmentManager.beginTransaction().addToBackStack(CYPaymentWayFragment.class.getName()).add(rootLayout, mWayFragment).commitAllowingStateLoss();
    }

    /**
     * 检查支付数据是否正确存在
     */
    private void checkPayConfig() {
        if (mCyPayConfig == null) {
            Log.d("CYSDK:", "cyPayConfig为null，sp重新初始化");
            spInitCyPayConfig();
        }

        // Since a constructor either returns or throws, this fallback runs only if building from
        // preferences threw inside spInitCyPayConfig.
        if (mCyPayConfig == null) {
            Log.d("CYSDK:", "cyPayConfig为null，init重新初始化");
            newInitCyPayConfig();
        }
        CYLog.d("mCyPayConfig new init !!!");
    }

    @Override
    public void onClick(View v) {
        // Closing from the title button goes through onDestroy, which reports failure unless
        // payment succeeded.
        if(v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")){
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CYLog.d("onActivityResult="+requestCode);
        // Any result for request code 10 clears mPayIng, even with no data. Only "success"
        // (case-insensitive, so "SUCCESS" also matches) reports a payment, with way code "p00003".
        // "fail" and "cancel" only log, leaving failure to back handling or onDestroy.
        if(requestCode == 10) {
            mPayIng = false;
            if(data == null){
                return;
            }
            String result = data.getExtras().getString("pay_result");
            if(result.equalsIgnoreCase("success")){
                CYLog.d("onActivityResult,银联支付成功");
                onPaySuccess(true,"p00003");
            } else if(result.equalsIgnoreCase("fail")){
                CYLog.d("onActivityResult,银联支付失败");
            } else if(result.equalsIgnoreCase("cancel")){
                CYLog.d("onActivityResult,银联支付取消");
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys mirror the restore in onCreate.
        outState.putString("account",mAccountId);
        outState.putString("uid",mUserId);
        outState.putString("order_id",mOrderId);
        outState.putSerializable("goods_item", mGoodsItem);
        outState.putSerializable("pay_config", mCyPayConfig);
    }

    @Override
    public void add(Fragment fragment) {
        // Each added fragment gets a back-stack entry named by its class, so popup or back removes
        // it again.
        fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName()).add(rootLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void changeFragment(String tag, Bundle bundle) {
        // An existing fragment with this tag is reused; a null bundle is replaced so arguments can
        // still be filled.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if(bundle == null){
            bundle = new Bundle();
        }
        if(fragment == null) {
            // The voucher fragment gets the token, appkey and order id. Its amount callback passes
            // the new pay amount and voucher on to the way fragment.
            if(tag.equals(TAG.PAYMENT_VOUCHERS)){
                bundle.putString("token", mToken);
                bundle.putString("appkey",mCyPayConfig.getAppKey());
                bundle.putString("order_id",mOrderId);

                fragment = new CYPaymentVoucherFragment();
                // The callback is wired only when the root way fragment exists.
                if(mWayFragment != null){
                    ((CYPaymentVoucherFragment)fragment).setOnVouchersPayAmountListener(new CYPaymentVoucherFragment.OnVouchersPayAmountListener() {
                        @Override
                        public void vouchersPayAmount(String payAmount,String voucher) {
                            mWayFragment.setPayNewAmount(payAmount,voucher);
                        }
                    });
                }
            } else if(tag.equals(TAG.PAYMENT_WAY)){
                // Same arguments as the root fragment built in onCreate.
                bundle.putString("token", mToken);
                bundle.putSerializable("appkey",mCyPayConfig.getAppKey());
                bundle.putString("account",mAccountId);
                bundle.putString("uid",mUserId);
                bundle.putString("order_id", mOrderId);
                bundle.putSerializable("goods_item", mGoodsItem);
                bundle.putSerializable("pay_config", mCyPayConfig);
                fragment = new CYPaymentWayFragment();
            }

            // For an unknown tag, fragment stays null and changeAddFragment does nothing.
            changeAddFragment(fragment,bundle,tag);
        } else {
            changeAddFragment(fragment,bundle,tag);
        }
    }

    private void changeAddFragment(Fragment fragment,Bundle bundle,String tag){
        // Arguments are set and the fragment added only when it is neither added nor visible, so a
        // fragment already on screen is left untouched.
        if(fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
            fragment.setArguments(bundle);
            if(!fragment.isAdded()
                    && !fragment.isVisible()) {
                fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getName()).add(rootLayout, fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void popup() {
        // Pops synchronously, so the previous fragment is back when this returns.
        fragmentManager.popBackStackImmediate();
    }


    @Override
    public void payIng(boolean ing) {
        // Fragments set this around a payment request to block back presses.
        mPayIng = ing;
    }

    @Override
    public boolean isPayIng() {
        return mPayIng;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * May be called off the main thread: the flags are set at once, and the UI work and the
     * listener call are posted to the main thread. Clearing the voucher code means any later
     * voucherUnlock makes no request.
     */
    @Override
    public void onPaySuccess(final boolean result,final  String way) {
        mPaySuccess = true;
        mVoucherCode = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                add(new PaymentSuccessFragment());
                if (mPayListener != null) {
                    mPayListener.onPaySuccess(result,way);
                }
            }
        });
    }

    @Override
    public void onPayFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks failure as reported so onDestroy does not notify the listener again.
                mPaytype = true;
                if (mPayListener != null) {
                    mPayListener.onPayFailed();
                }
                voucherUnlock();
            }
        });
    }

    private void voucherUnlock() {
        // Unlocks only when the "vouchers_switch" preference is true and a voucher code is held;
        // the device id falls back to empty when there is no config. The activity finishes when
        // the request completes, whether it succeeded or failed.
        boolean isSwitch = (boolean) SharedPreferencesUtils.get(CYPaymentActivity.this, "vouchers_switch", false);
        if(isSwitch && !TextUtils.isEmpty(mVoucherCode)){
            //点卷解锁 !!!
            String deviceId = "";
            if(mCyPayConfig != null){
                deviceId = mCyPayConfig.getDeviceId();
            }
            CyPayNetwork.getInstance().requestVouchersUnlock(mOrderId, mVoucherCode, mToken, deviceId, new CyPayNetwork.OnRequestListener<String>() {
                @Override
                public void onSuccess(String obj) {
                }

                @Override
                public void onFailed(String msg) {
                }

                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: after success, back always closes; during a payment it is swallowed;
        // otherwise it navigates.
        if(mPaySuccess) {
            finish();
        } else if (mPayIng) {
            return;
        } else {
            int count = fragmentManager.getBackStackEntryCount();
            CYLog.d("BackStackEntryCount="+count);
            // With the way and voucher fragments stacked, the count is 2 and the voucher fragment
            // is popped; at count 1 only the root remains, so the payment is abandoned.
            if (count > 1) {
                fragmentManager.popBackStack();
            } else {
                // Called on the main thread, runOnUiThread runs the runnable at once, so mPaytype
                // is already set when finish leads to onDestroy.
                onPayFailed();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached when the screen closes with neither success nor an earlier failure report: the
        // voucher is unlocked and failure reported once.
        if(!mPaySuccess && !mPaytype) {
            voucherUnlock();
            if (mPayListener != null) {
                mPayListener.onPayFailed();
            }
        }
    }

    /**
     * 额外的一次初始化
     */
    private void newInitCyPayConfig() {
        try {
            // The assets file uses camelCase keys, unlike the lowercase keys of the storage file
            // and preferences. Landscape is true only for SENSOR_LANDSCAPE; debug mode is 0 and
            // logging off.
            InputStream inputStream = getAssets().open("CYPlatform.json");
            String configJson = inputStreamToString(inputStream);
            JSONObject mJObject = new JSONObject(configJson);
            boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            mCyPayConfig = new CyPayConfig(this,
                    mJObject.getString("appKey"),
                    mJObject.getString("appSecret"),
                    mJObject.getString("cmbiChannelId"),
                    mJObject.getString("channelId"),
                    isLandscape,
                    0,
                    false, mJObject.getString("weixin_app_id"), mJObject.getString("weixin_partner_id"));
            CYLog.d(mCyPayConfig.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CYLog.d("cyPayConfig为null本地读取异常" + e);
        } catch (IOException e) {
            e.printStackTrace();
            CYLog.d("cyPayConfig为null本地读取异常" + e);
        }

        // The external-storage fallback runs only if the config is still null and read permission
        // is granted; it reads LocalCYPlatform.txt at the storage root.
        if (mCyPayConfig == null && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            CYLog.d("cyPayConfig读取Assets文件仍然为null从SD卡读取数据");
            try {
                StringBuffer downJsonArray = new StringBuffer();
                File downFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath().toString().trim(), "/LocalCYPlatform.txt");
                if(downFile.exists()) {
                    FileInputStream fis = new FileInputStream(downFile);
                    // Read in 4096-byte chunks and decoded as UTF-8.
                    byte[] buffer = new byte[4096];
                    while (fis.read(buffer, 0, buffer.length) != -1) {
                        downJsonArray.append(new String(buffer, "utf-8"));
                    }
                    fis.close();
                    if(!TextUtils.isEmpty(downJsonArray.toString()) && !"".equals(downJsonArray.toString())) {
                        JSONObject mJObject = new JSONObject(downJsonArray.toString());
                        mCyPayConfig = new CyPayConfig(this,
                                mJObject.getString("appkey"),
                                mJObject.getString("appsecret"),
                                mJObject.getString("cmbiId"),
                                mJObject.getString("channelid"),
                                mJObject.getBoolean("landscape"),
                                mJObject.getInt("debugmode"),
                                mJObject.getBoolean("showlog"), mJObject.getString("weixin_app_id"), mJObject.getString("weixin_partner_id"));
                        CYLog.d(mCyPayConfig.toString());
                    }
                } else {
                    CYLog.d("本地SD卡保存的配置文件不存在,初始化的时候文件保存失败!");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mCyPayConfig == null && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CYLog.d("支付页面CyPayConfig配置读取SD卡文件失败,存储权限没开!");
        } else if(mCyPayConfig == null){
            CYLog.d("支付页面mCyPayConfig == null,读取Assets文件失败,并且SD卡读取失败,cyPayConfig仍然为null!");
        }
    }

    /**
     * Copies the whole stream before decoding, so multibyte UTF-8 characters split across reads
     * decode correctly; a 10000-byte file arrives as 4096, 4096 and 1808 bytes.
     */
    private String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = -1;
        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, len);
        }
        return new String(bos.toByteArray(), "utf-8");
    }

    /**
     * 从SP中初始化CyPayConfig
     */
    private void spInitCyPayConfig() {
        // Missing keys default to empty strings, landscape true, debug mode 0 and logging off. Any
        // exception, such as a ClassCastException from a stored value of another type, is
        // swallowed and leaves the config null for the assets fallback.
        try {
            mCyPayConfig = new CyPayConfig(this,
                    (String) SharedPreferencesUtils.get(this, "appkey", ""),
                    (String) SharedPreferencesUtils.get(this, "appsecret", ""),
                    (String) SharedPreferencesUtils.get(this, "cmbiId", ""),
                    (String) SharedPreferencesUtils.get(this, "channelid", ""),
                    (boolean) SharedPreferencesUtils.get(this, "landscape", true),
                    (int) SharedPreferencesUtils.get(this, "debugmode", 0),
                    (boolean) SharedPreferencesUtils.get(this, "showlog", false),
                    (String) SharedPreferencesUtils.get(this, "weixin_app_id", ""),
                    (String) SharedPreferencesUtils.get(this, "weixin_partner_id", "")
            );
        } catch (Exception e) {
        }
    }
}
