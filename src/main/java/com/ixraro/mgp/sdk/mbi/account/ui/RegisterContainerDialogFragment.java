package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouAccount;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.security.CYSecurity;

import java.util.ArrayList;

public class RegisterContainerDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * When true, only the phone page exists: the adapter holds one fragment and the user tab and
     * cursor are hidden.
     */
    private boolean mOnlyPhone = false;
    /**
     * Passed to the user-registration page's constructor; set from the "phone_auth" argument.
     */
    private boolean mPhoneType = false;

    private ImageButton mBackBtn;
    private ImageButton mCloseBtn;
    private TextView mPhoneTv;
    private TextView mUserTv;
    private ImageView cursor;// 动画图片

    /**
     * LEFT_VIEW and RIGHT_VIEW match pager indices 0 and 1, and viewPosition holds one of them. It
     * starts at 0 because the initial setCurrentItem(0) does not change the page, so no selection
     * event fires.
     */
    private final int LEFT_VIEW = 0;
    private final int RIGHT_VIEW = 1;
    private int viewPosition;

    private ViewPager mPager;
    private RegisterForPhoneFragment mRegisterForPhoneFragment;
    private RegisterForUserFragment mRegisterForUserFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_container"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (ImageButton) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_back_ImageButton"));
        mCloseBtn = (ImageButton) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_close_ImageButton"));

        mPhoneTv = (TextView) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_phone_TextView"));
        mUserTv = (TextView) view
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_user_TextView"));
        cursor = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_cursor_ImageView"));

        mBackBtn.setOnClickListener(RegisterContainerDialogFragment.this);
        mCloseBtn.setOnClickListener(RegisterContainerDialogFragment.this);

        mPhoneTv.setOnClickListener(RegisterContainerDialogFragment.this);
        mUserTv.setOnClickListener(RegisterContainerDialogFragment.this);

        // Without arguments both flags stay false and the pager keeps page 0.
        final Bundle args = getArguments();
        if (args != null) {
            mOnlyPhone = args.getBoolean("only_phone");
            mPhoneType = args.getBoolean("phone_auth");
        }

        if (mOnlyPhone) {
            mUserTv.setVisibility(View.GONE);
            cursor.setVisibility(View.GONE);
        }

        // The phone page's success hook only builds a local bundle holding the number; nothing
        // else happens on that path.
        mRegisterForPhoneFragment = new RegisterForPhoneFragment() {
            @Override
            void onPhoneCodeSuccess(String account) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", account);
            }
        };
        // On success the token gets the "TYPE:E" prefix and is passed to both onRegisterSuccess
        // and handleLoginResult. On failure only handleLoginResult is called, with null account,
        // password and token. Both calls carry the source tag "o".
        mRegisterForUserFragment = new RegisterForUserFragment(mPhoneType) {
            @Override
            void onLoginResult(boolean isSuccess, String msg, String account, String password, String token) {
                if (isSuccess) {
                    fragmentHandleAble.onRegisterSuccess(account, password, "TYPE:E" + token);
                    fragmentHandleAble.handleLoginResult(isSuccess, msg, account, password, ("TYPE:E" + token), "o");
                } else {
                    fragmentHandleAble.handleLoginResult(isSuccess, msg, null, null, null, "o");
                }
            }
        };

        // The adapter reads mOnlyPhone and both page fragments, so they must be set before this
        // point.
        mPager = (ViewPager) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_container_ViewPager"));
        mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // "register_mode" can override the start page: "phone" gives 0 and "user" gives 1.
        // Selecting 1 fires onPageSelected and starts the auto-account request right away. Any
        // other value keeps page 0.
        if (args != null) {
            if ("phone".equals(args.getString("register_mode"))) {
                mPager.setCurrentItem(0);
            } else if ("user".equals(args.getString("register_mode"))) {
                mPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and close both send a button event to the plugin, named by the current page. Back
        // then dismisses only this dialog, while close asks the host to finish the whole activity.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_back_ImageButton")) {
            if (viewPosition == LEFT_VIEW) {
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_phone_register", "back");
            } else if (viewPosition == RIGHT_VIEW) {
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register", "back");
            }
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_close_ImageButton")) {
            if (viewPosition == LEFT_VIEW) {//手机注册
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_phone_register", "close");
            } else if (viewPosition == RIGHT_VIEW) {//用户名注册
                PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("cymobile_name_register", "close");
            }
            fragmentHandleAble.finishActivity();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_phone_TextView")) {
            mPager.setCurrentItem(0);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_container_user_TextView")) {
            mPager.setCurrentItem(1);
        }
    }


    /**
     * Decrypts the password returned by the auto-register request. On any exception it logs the
     * error and returns null, so the password field is filled with null.
     */
    private String decodePassword(String password) {
        String result = null;
        try {
            result = (CYSecurity.getInstance().decrypt(null, password));
        } catch (Exception e) {
            CYLog.e(e);
        }
        return result;
    }

    /**
     * Holds the page fragments in a fixed order, phone first and user second, so page indices
     * match LEFT_VIEW and RIGHT_VIEW.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentList.add(mRegisterForPhoneFragment);
            if (!mOnlyPhone) {
                mFragmentList.add(mRegisterForUserFragment);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Returns the same fragment instances built in onViewCreated rather than new ones, so the
         * callbacks set there stay attached.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever the adapter is
         * notified, so it rebuilds them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Moves the cursor, recolours the tabs with black for the selected one and light grey for
         * the other, and updates viewPosition.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    animation = AnimationUtils.loadAnimation(mActivity, ResourcesUtil.getAnim("mgp_sdk_2_0_dialog_register_translate_left"));
                    mPhoneTv.setTextColor(Color.parseColor("#000000"));
                    mUserTv.setTextColor(Color.parseColor("#bcbcbc"));
                    viewPosition = LEFT_VIEW;
                    break;
                case 1:
                    animation = AnimationUtils.loadAnimation(mActivity, ResourcesUtil.getAnim("mgp_sdk_2_0_dialog_register_translate_right"));
                    mUserTv.setTextColor(Color.parseColor("#000000"));
                    mPhoneTv.setTextColor(Color.parseColor("#bcbcbc"));
                    // A new auto-account request is sent every time page 1 is selected, including
                    // when the user returns to it. The returned label identifies the request so it
                    // can be cancelled later.
                    final String label = CyNetwork.getInstance().requestAutoAccountRegister(new CyNetwork.OnRequestListener<ChengYouAccount>() {

                        @Override
                        public void onSuccess(ChengYouAccount entity) {
                            // The account number and decrypted password are written into the user
                            // page's account and password fields.
                            String cynumber = entity.getCn();
                            String password = entity.getPassword();
                            mRegisterForUserFragment.getmAccountET().setText(cynumber);
                            mRegisterForUserFragment.getmPasswordET().setText(decodePassword(password));
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Runs after either success or failure, so the loading dialog is
                            // closed on both paths.
                            fragmentHandleAble.dismissLoading();
                        }

                    });
                    // The loading dialog is shown after the request is sent, because its cancel
                    // callback needs the label that the request returns.
                    fragmentHandleAble.showLoading(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_loading_loading")), new LoadingDialogFragment.OnCancelListener() {

                        @Override
                        public void onCancel() {
                            // Cancelling the loading dialog cancels the pending request through
                            // its label.
                            CyNetwork.getInstance().cannelRequest(label);
                        }
                    });
                    viewPosition = RIGHT_VIEW;
                    break;

                default:
                    break;
            }

            // setFillAfter keeps the cursor at the animation's end position after it stops. The
            // duration is set to 300 ms here, in code, for both directions.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }
}
