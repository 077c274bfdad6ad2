/*
 * Shows a dialog for switching between accounts saved in CYStorageMaster and for signing in with
 * another login method. onViewCreated reads the saved list, shows the entry at mSelIndex, and
 * waits for the first layout pass before it builds a drop-down PopupWindow as wide as mSelectTv.
 * Rows in that drop-down, and the delete confirmation, do not change state directly. They post
 * messages to the handler field, which updates the selection or deletes the account and refreshes
 * the list. Each click is reported through pageBtn and then handed to fragmentHandleAble. The
 * "TYPE:" prefix of each stored account string picks the icon, button background and login type
 * code.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.TencentQQLogin;
import com.ixraro.mgp.sdk.mbi.account.utils.WeiXinLogin;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.List;

public class SwitchAccountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private int mSelIndex = 0;// 切换账号的时候 选中的index
    private int mDelIndex = 0;// 点击账号删除的时候  点击的index
    private ImageButton mCloseBtn;// 关闭按钮
    private Button mCommitBtn;// 提交按钮

    private Button mChengYouBtn;// 承柚登录按钮
    private Button mIxraRoBtn;// 畅柚登录按钮
    private Button mDaoJianBtn;// 倒剑登录按钮
    private Button mQQImgBtn;// qq登陆按钮
    private Button mWeiXinImgBtn;// 微信登陆按钮

    /**
     * Shows the selected account without its six-character prefix, with a type icon on the left
     * and a drop-down arrow on the right, and opens the popup when tapped.
     */
    private TextView mSelectTv;
    private List<CYMGAccBean> mList;// 账号集合
    private AlertDialog.Builder mAlertDialog;
    /**
     * Stays 0 until the first global layout, because a view's width is only known after layout.
     */
    private int popWidth;
    /**
     * Null until onGlobalLayout runs initPopuWindow, so popupWindwShowing and popupWindwDismiss
     * depend on that callback having fired.
     */
    private PopupWindow selectPopupWindow = null;
    private OptionsAdapter optionsAdapter = null;
    private ListView mListView = null;
    private Bundle arguments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through ResourcesUtil rather than by a generated R
        // constant, and it is not attached to the container because the dialog hosts it.
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 关闭 按钮
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_close_ImageButton"));
        // 提交 按钮
        mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_commit_Button"));
        // 承柚登录 按钮
        mChengYouBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_chengyou_Button"));
        // 畅柚登录 按钮
        mIxraRoBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_ixraro_Button"));
        // 切换账号 按钮
        mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_select_TextView"));
        // 倒剑登录 按钮
        mDaoJianBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_switch_account_daojian_Button"));
        // qq登录按钮
        mQQImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_switch_account_qq_ImageButton"));
        mWeiXinImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_switch_account_weixin_ImageButton"));
        //解析arguments 数据
        arguments = getArguments();
        // Each "hidden_*" flag defaults to false when absent, so a button stays visible unless the
        // caller sets its flag to true; mChengYouBtn has no flag and is always shown.
        if(arguments != null){
            if(arguments.getBoolean("hidden_cy_account")){
                mIxraRoBtn.setVisibility(View.GONE);
            }
            if(arguments.getBoolean("hidden_dj_account")){
                mDaoJianBtn.setVisibility(View.GONE);
            }
            if(arguments.getBoolean("hidden_qq_account")){
                mQQImgBtn.setVisibility(View.GONE);
            }
            if(arguments.getBoolean("hidden_wx_account")){
                mWeiXinImgBtn.setVisibility(View.GONE);
            }
        }

        // 删除 账号 提示框
        mAlertDialog = new AlertDialog.Builder(mActivity);
        // One builder is reused for every delete prompt; the message is set just before each show,
        // so it always names the row that was tapped last.
        mAlertDialog.setTitle(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_6")));
        mAlertDialog.setPositiveButton(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_8")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Rather than deleting here, the click posts what = 2 carrying mDelIndex as it
                // stands now, and the handler does the storage work.
                Message m = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("delIndex", mDelIndex);
                m.setData(bundle);
                m.what = 2;
                handler.sendMessage(m);

            }
        });
        mAlertDialog.setNegativeButton(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_9")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // 获取控件的宽度，用于PopupWindow中
        ViewTreeObserver vto = mSelectTv.getViewTreeObserver();
        // The listener removes itself before doing anything, so the popup is created exactly once,
        // on the first layout pass, with the measured width.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // 获取创建好的界面上的控件或者布局的宽高等数据
                mSelectTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popWidth = mSelectTv.getWidth();
                initPopuWindow();
            }
        });

        // 设置点击监听
        mCloseBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mChengYouBtn.setOnClickListener(this);
        mIxraRoBtn.setOnClickListener(this);
        mDaoJianBtn.setOnClickListener(this);
        mSelectTv.setOnClickListener(this);
        mQQImgBtn.setOnClickListener(this);
        mWeiXinImgBtn.setOnClickListener(this);

        // mSelIndex starts at 0, so the first stored account is shown; with an empty list the
        // text, icon and button keep their layout defaults.
        mList = CYStorageMaster.getInstance().getAccList();
        if (!mList.isEmpty()) {
            // Stored accounts begin with a "TYPE:X" marker of six characters, which is cut off for
            // display: "TYPE:Qabc" shows as "abc", while a string of six characters or fewer is
            // shown whole.
            String s = mList.get(mSelIndex).getmAcc();

            if (s.length() > 6) {
                s = s.substring(6, s.length());
                mSelectTv.setText(s);
            } else {
                mSelectTv.setText(s);
            }
            setDrawable(mList.get(mSelIndex).getmAcc());
            setButtonBackgroud(mCommitBtn, mList.get(mSelIndex).getmAcc());

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with back or an outside touch, finishes the whole
        // host activity, not only this fragment.
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by IDs resolved at runtime through ResourcesUtil, so this is an
        // if-else chain rather than a switch; every branch first reports ("login", button) through
        // pageBtn.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_close_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "close");

            mActivity.finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_commit_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cymobile_login");
            try {
                // With no saved account, the commit tap is reported but nothing else happens.
                if(mList.isEmpty()){
                    return;
                }
                String uid = mList.get(mSelIndex).getmUID();
                String token = mList.get(mSelIndex).getmToken();
                String acc = mList.get(mSelIndex).getmAcc();
                String toastSuccessMsg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                // The login type is derived from the account prefix, for example "TYPE:Wabc" gives
                // "wx" and "TYPE:Eabc" gives "o".
                fragmentHandleAble.handleSwitchUser(true,toastSuccessMsg,uid,token,acc,setLoginType(acc));

            } catch (Exception e) {
                CYLog.e(e);
                // On any exception the switch is reported as failed, with null credentials, but
                // still with the login type of the selected account.
                fragmentHandleAble.handleSwitchUser(false,null,null,null,null,setLoginType(mList.get(mSelIndex).getmAcc()));
            }

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_chengyou_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cymobile_login");
            // The LOGIN_* names passed to switchDialog select which dialog fragmentHandleAble
            // shows next; this fragment does not dismiss itself here.
            fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", null);

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_ixraro_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cypass");
            fragmentHandleAble.switchDialog("LOGIN_IXRARO", null);

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_switch_account_daojian_Button")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "dj");
            fragmentHandleAble.switchDialog("LOGIN_DAOJIAN", null);

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_select_TextView")) {
            // Relies on initPopuWindow having already run from the layout callback.
            popupWindwShowing();

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_switch_account_qq_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "QQ");
            // The "switch" tag goes to the QQ login helper together with fragmentHandleAble, which
            // receives the result; with no activity, a failure with type "q" is reported instead.
            if (mActivity != null) {
                TencentQQLogin.getInstance().gotoTQLogin(mActivity,"switch",fragmentHandleAble);
            } else {
                fragmentHandleAble.handleLoginResult(false,null,null,null,null,"q");
                PlatformLog.dd("SwitchAccountDialogFragment 中QQ登录 mActivity ==null 登录失败");
            }

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_switch_account_weixin_ImageButton")) {
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "WeChat");
            if (mActivity != null) {
                WeiXinLogin instance = WeiXinLogin.getInstance();
                // If WeiXin is not installed, only a toast is shown and fragmentHandleAble
                // receives no result.
                boolean ret = instance.isWeChatAppInstalled(mActivity);
                if (ret) {
                    instance.gotoWXLogin(mActivity,"switch",fragmentHandleAble);
                } else {
                    //还未安装微信，进行相关操作
                    Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_3_0_login_wexin_uninstalled"), Toast.LENGTH_SHORT).show();
                }
            } else {
                fragmentHandleAble.handleLoginResult(false,null,null,null,null,"wx");
                PlatformLog.dd("SwitchAccountDialogFragment 中 微信登录 mActivity ==null 登录失败");
            }

        }
    }

    /**
     * Popuwindow以及adapter
     */
    private void initPopuWindow() {

        // The drop-down content is inflated without a parent because the PopupWindow becomes its
        // container.
        View view = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop"), null);
        mListView = (ListView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_ListView"));

        // The adapter receives the same list object as mList; after a deletion, setList gives it
        // the newly loaded list.
        optionsAdapter = new OptionsAdapter(mActivity, handler, mList);
        mListView.setAdapter(optionsAdapter);

        // The final true makes the popup focusable, so it takes touches and the back key while
        // open.
        selectPopupWindow = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        // An outside-touchable popup needs a background set for outside touches to dismiss it, so
        // an empty BitmapDrawable is supplied.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void popupWindwShowing() {
        // Anchored under mSelectTv and shifted up 3 pixels so it sits against the text view.
        selectPopupWindow.showAsDropDown(mSelectTv, 0, -3);
    }

    public void popupWindwDismiss() {
        selectPopupWindow.dismiss();
    }

    /**
     * Lists the saved accounts; it keeps its own reference to the list, which setList replaces,
     * and it reports row and delete taps through the Handler it was given.
     */
    class OptionsAdapter extends BaseAdapter {
        private Activity activity = null;
        private Handler handler = null;
        private List<CYMGAccBean> list = null;

        public OptionsAdapter(Activity activity, Handler handler, List<CYMGAccBean> list) {
            this.activity = activity;
            this.handler = handler;
            this.list = list;
        }

        public void setList(List<CYMGAccBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a new view is inflated only when convertView is null, and otherwise
         * the ViewHolder stored in its tag is reused, so every field has to be set again on each
         * call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHoler = null;
            if (convertView == null) {
                viewHoler = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item"), null);
                // 承柚 畅柚 帐号
                viewHoler.textView = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_account_TextView"));
                // 账号 logo
                viewHoler.imageView1 = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_logo_ImageView"));
                // 删除账号 x
                viewHoler.imageView2 = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_del_ImageView"));
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHolder) convertView.getTag();
            }

            // Unlike setDrawable, this has no case for "TYPE:T" and no default, so for other
            // prefixes a recycled row keeps whatever logo it showed before.
            final String account = list.get(position).getmAcc();
            if (account.startsWith("TYPE:A")) {
                viewHoler.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo")));
            } else if (account.startsWith("TYPE:E")) {
                viewHoler.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo")));
            } else if (account.startsWith("TYPE:D")) {
                viewHoler.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo")));
            } else if (account.startsWith("TYPE:Q")) {
                viewHoler.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo")));
            } else if (account.startsWith("TYPE:W")) {
                viewHoler.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo")));
            }

            String s = account;
            if (s.length() > 6) {
                s = s.substring(6, s.length());
                viewHoler.textView.setText(s);
            } else {
                viewHoler.textView.setText(account);
            }

            // The listener is reattached on each bind so that it captures this row's position, not
            // the one from the row's earlier use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message m = new Message();
                    Bundle bundle = new Bundle();
                    // mSelIndex is updated at once, but the text, icon and button change only when
                    // the handler processes what = 1.
                    mSelIndex = position;
                    bundle.putInt("selIndex", mSelIndex);
                    m.setData(bundle);
                    m.what = 1;
                    handler.sendMessage(m);
                }
            });

            viewHoler.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the index is recorded here; deletion waits until the dialog's positive
                    // button posts what = 2.
                    mDelIndex = position;

                    String s = account;
                    // The account name in the confirmation text drops its first six characters,
                    // the same prefix the list row hides, and only when it is longer, as there.
                    String proMsg = String.format(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_7")), s.length() > 6 ? s.substring(6, s.length()) : s);
                    mAlertDialog.setMessage(proMsg);
                    mAlertDialog.show();

                }
            });

            return convertView;
        }

    }

    /**
     * Caches the row's text, logo and delete views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        TextView textView;

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; what = 1 means select and what = 2 means delete.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();

            switch (msg.what) {
                // Shows the chosen account the same way onViewCreated does, closes the drop-down,
                // and recolours the commit button to match the account type.
                case 1:
                    int index1 = bundle.getInt("selIndex");
                    String s = mList.get(index1).getmAcc();
                    if (s.length() > 6) {
                        s = s.substring(6, s.length());
                        mSelectTv.setText(s);
                    } else {
                        mSelectTv.setText(s);
                    }
                    setDrawable(mList.get(index1).getmAcc());
                    popupWindwDismiss();
                    setButtonBackgroud(mCommitBtn, mList.get(index1).getmAcc());
                    break;
                case 2:
                    int index2 = bundle.getInt("delIndex");
                    // The delete is keyed by the account's UID, taken from the current mList
                    // before that list is replaced.
                    CYStorageMaster.getInstance().delete(mList.get(index2).getmUID());

                    // The list is loaded again from storage, so positions given out earlier by the
                    // adapter no longer match it until notifyDataSetChanged rebinds the rows.
                    mList = CYStorageMaster.getInstance().getAccList();
                    if (!mList.isEmpty()) {
                        // 删除后默认选中第一个账号
                        mSelIndex = 0;
                        // After a deletion the first remaining account becomes selected, whichever
                        // one was selected before.
                        String s2 = mList.get(0).getmAcc();
                        if (s2.length() > 6) {
                            s2 = s2.substring(6, s2.length());
                            mSelectTv.setText(s2);
                        } else {
                            mSelectTv.setText(s2);
                        }
                        setDrawable(mList.get(0).getmAcc());
                    } else {
                        // With no accounts left, the dialog hands over to the "LOGIN_HOMEPAGE"
                        // flow and dismisses itself.
                        mSelectTv.setText("");
                        fragmentHandleAble.switchDialog("LOGIN_HOMEPAGE", null);
                        dismiss();
                    }
                    // The adapter is also refreshed when the list becomes empty, so it does not
                    // keep pointing at the old list.
                    optionsAdapter.setList(mList);
                    optionsAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

        }

        ;
    };


    /**
     * 在TextView动态加载图片
     *
     * @param s
     */
    private void setDrawable(String s) {
        // The left icon starts as the tourist logo, so "TYPE:T" and any unmatched prefix both show
        // it; the right icon is always the drop-down arrow.
        Drawable imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
        Drawable imgDr = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_fall_xiala"));

        if (s.startsWith("TYPE:E")) {
            imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo"));
        } else if (s.startsWith("TYPE:A")) {
            imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo"));
        } else if (s.startsWith("TYPE:D")) {
            imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo"));
        } else if (s.startsWith("TYPE:Q")) {
            imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo"));
        } else if (s.startsWith("TYPE:W")) {
            imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo"));
        } else if (s.startsWith("TYPE:T")) {
            imgDw = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
        }

        // 这一步必须要做,否则不会显示.
        imgDw.setBounds(0, 0, imgDw.getMinimumWidth(), imgDw.getMinimumHeight());
        imgDr.setBounds(0, 0, imgDr.getMinimumWidth(), imgDr.getMinimumHeight());
        // setCompoundDrawables draws each drawable at the bounds set just above, which is why they
        // are set to its minimum size.
        mSelectTv.setCompoundDrawables(imgDw, null, imgDr, null);
    }

    /**
     * Maps the account prefix to a short login type code; "TYPE:T" and any unmatched prefix give
     * the four-letter string "null", not a null reference.
     */
    private String setLoginType(String account) {
        String loginType = "null";
        if (account.startsWith("TYPE:E")) {
            loginType = "o";
        } else if (account.startsWith("TYPE:A")) {
            loginType = "c";
        } else if (account.startsWith("TYPE:D")) {
            loginType = "d";
        } else if (account.startsWith("TYPE:Q")) {
            loginType = "q";
        } else if (account.startsWith("TYPE:W")) {
            loginType = "wx";
        }

        return loginType;
    }

    /**
     * An unmatched prefix, including "TYPE:T", leaves the commit button's current background as it
     * is.
     */
    private void setButtonBackgroud(Button commitBtn, String s) {
        if (s.startsWith("TYPE:E")) {
            commitBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_mobile_bg"));
        } else if (s.startsWith("TYPE:A")) {
            commitBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_login_btn_duanyou_bg"));
        } else if (s.startsWith("TYPE:D")) {
            commitBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_daojian_bg"));
        } else if (s.startsWith("TYPE:Q")) {
            commitBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_qq_bg"));
        } else if (s.startsWith("TYPE:W")) {
            commitBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_weixin_bg"));
        }
    }

}
