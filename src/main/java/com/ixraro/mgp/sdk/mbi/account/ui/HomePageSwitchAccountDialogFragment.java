/*
 * Shows a dialog for choosing one of the accounts saved by CYStorageMaster, logging in with it,
 * deleting it, or moving to another login page. Each saved account string starts with a
 * six-character "TYPE:X" prefix. The prefix letter picks the icon and the login type code, and the
 * prefix is cut off for display. The drop-down list is a PopupWindow built only after the first
 * layout pass, because it copies the selector TextView's width. Row taps and delete confirmations
 * reach the handler as messages 1 and 2. mList, mSelIndex and mDelIndex are shared by the adapter
 * callbacks, the handler and the login button.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.CustomDialog;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

import java.util.List;

/**
 * Clicks from the selector, both buttons, the popup footer and the shared title and bottom views
 * all arrive in onClick, which dispatches on the view id.
 */
public class HomePageSwitchAccountDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    // 账号前缀 "TYPE:X" 的长度
    private static final int TYPE_MAX_LENGTH = 6;
    private Bundle arguments;
    /**
     * Position of the row whose delete icon was tapped. It is kept until the confirm dialog's yes
     * button posts it to the handler as message 2.
     */
    private int mDelIndex = 0;
    private CustomDialog customDialog;
    private View loginwindow;
    /**
     * Width of mSelectTv in pixels, known only after layout. The popup uses this width so the list
     * lines up under the selector.
     */
    private int popWidth;
    private TextView mSelectTv;
    private Button mloginBtn;
    private Button mloginBtn_other;
    /**
     * Copied from the "account_switch_type" argument. Only the value "account_switch_auto" makes
     * the delete icons on the rows visible.
     */
    private String itemType;

    private PopupWindow selectPopupWindow = null;
    private OptionsAdapter optionsAdapter = null;
    private ListView mListView = null;
    /**
     * Saved accounts from CYStorageMaster. After each deletion this list is replaced, and the
     * adapter is given the same new list.
     */
    private List<CYMGAccBean> mList;
    /**
     * Row used by the login button. It starts at 0, is set by a row tap, and goes back to 0 after
     * a deletion.
     */
    private int mSelIndex = 0;
    private static View bottomView;
    /**
     * Set from setOtherLoginIconState. When true, the bottom area is hidden and the selector is
     * pushed down instead.
     */
    private boolean isHiddenBottomView = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_switch_account_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connects the shared title and bottom views to this fragment, so their clicks reach the
        // last branch of onClick.
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        LoginIncludeView.getInstance().initBottomIncludeView(view, this);
        LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_acc_title_btn_login"));
        mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_select_TextView"));
        mloginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_login_Button"));
        mloginBtn_other = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_other_login_Button"));
        bottomView = view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_login_bottom"));
        mSelectTv.setOnClickListener(this);
        mloginBtn.setOnClickListener(this);
        mloginBtn_other.setOnClickListener(this);
        LoginIncludeView.getInstance().setBackBtnHidden();
        arguments = getArguments();
        isHiddenBottomView = LoginIncludeView.getInstance().setOtherLoginIconState(arguments);
        if (arguments!=null&&arguments.containsKey("account_switch_type")) {
            itemType = arguments.getString("account_switch_type");
        }
        // The confirm dialog is built once and reused. Each delete tap only replaces its message
        // text.
        customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_6")));
        customDialog.setYesOnclickListener(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_8")), new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The deletion is posted as message 2 carrying mDelIndex, so reloading the list
                // and refreshing the UI happen on the handler path.
                Message tempMessage = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putInt("delIndex", mDelIndex);
                tempMessage.setData(mBundle);
                tempMessage.what = 2;
                handler.sendMessage(tempMessage);
                customDialog.dismiss();
            }
        });
        customDialog.setNoOnclickListener(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_9")), new CustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
            }
        });
        //监听 宽高 是否完成绘制
        ViewTreeObserver vto = mSelectTv.getViewTreeObserver();
        // The listener removes itself on its first call, so the popup is built once, after
        // mSelectTv has a real width. Until then selectPopupWindow is null.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSelectTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popWidth = mSelectTv.getWidth();
                initPopuWindow();
            }
        });
        // Row 0 is preselected when the list is not empty. If the list is empty, the selector
        // stays blank.
        mList = CYStorageMaster.getInstance().getAccList();
        if (!mList.isEmpty()) {
            String uname = mList.get(mSelIndex).getmAcc();
            // Names longer than six characters lose the prefix; for example "TYPE:Q12345" shows as
            // "12345". Names of six characters or fewer are shown whole.
            if (uname.length() > TYPE_MAX_LENGTH) {
                mSelectTv.setText(uname.substring(TYPE_MAX_LENGTH, uname.length()));
            } else {
                mSelectTv.setText(uname);
            }
            setDrawable(uname);// 设置username 前面小 图标
        }
        // When the bottom area is hidden, the selector gets a top margin of 137. LayoutParams
        // margins are in pixels, not dp.
        if (isHiddenBottomView) {
            bottomView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSelectTv.getLayoutParams();
            params.topMargin = 137;
            mSelectTv.setLayoutParams(params);
        }
    }


    @Override
    public void onCancel(DialogInterface d) {
        // Cancelling closes the whole host activity, not only this dialog.
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_select_TextView")) {
            // This needs the popup that initPopuWindow creates after the first layout pass.
            popupWindwShowing();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_login_Button")) {
            // Reports the button press first. It then passes the selected account's uid, token,
            // full prefixed name and login type code to the host. With an empty list, only the
            // report happens.
            PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cymobile_login");
            try {
                if (mList.isEmpty()) return;
                String uid = mList.get(mSelIndex).getmUID();
                String token = mList.get(mSelIndex).getmToken();
                String uname = mList.get(mSelIndex).getmAcc();
                String toast = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                fragmentHandleAble.handleSwitchUser(true, toast, uid, token, uname, setLoginType(uname));
            } catch (Exception e) {
                // Any exception while reading the entry reports a failed switch, still with the
                // login type of the selected name.
                CYLog.e(e);
                fragmentHandleAble.handleSwitchUser(false, null, null, null, null, setLoginType(mList.get(mSelIndex).getmAcc()));
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_other_login_Button")) {
            otherPoneCodeLogin();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_dialog_switch_account_login_listbottom_item_layout")) {
            otherPoneCodeLogin();
            popupWindwDismiss();
        } else {
            // All remaining ids belong to the shared title and bottom views.
            LoginIncludeView.setIncludeViewOnClick(mActivity, v, "login", fragmentHandleAble);
        }
    }

    /**
     * Reports the press, then asks the host to show LOGIN_HOMEPAGE with homepage_view_type set to
     * SWITCH_ACCOUNT.
     */
    private void otherPoneCodeLogin() {
        PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cymobile_other_login");
        Bundle bundle = new Bundle();
        bundle.putString("homepage_view_type", "SWITCH_ACCOUNT");
        fragmentHandleAble.switchDialog("LOGIN_HOMEPAGE", bundle);
    }

    /**
     * Builds the drop-down from the account rows plus one footer row. The popup is focusable and
     * has a background drawable, which, with setOutsideTouchable, lets a tap outside dismiss it.
     */
    private void initPopuWindow() {
        loginwindow = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop"), null);
        mListView = (ListView) loginwindow
                .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_ListView"));

        // The adapter is given the handler, so row taps come back as message 1.
        optionsAdapter = new OptionsAdapter(mActivity, handler, mList);
        mListView.setAdapter(optionsAdapter);
        selectPopupWindow = new PopupWindow(loginwindow, popWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);// 点击空白处时，隐藏掉pop窗口
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击下拉框增加其他登录
        View footer = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_switch_account_login_listbottom_item"), null);
        // The footer comes after the account rows and is not part of the adapter, so row positions
        // still index mList directly.
        mListView.addFooterView(footer);
        RelativeLayout linearLayout = (RelativeLayout) footer.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_dialog_switch_account_login_listbottom_item_layout"));
        linearLayout.setOnClickListener(this);

    }

    /**
     * Supplies the popup rows. It reads and writes the outer mActivity, customDialog, itemType,
     * mSelIndex and mDelIndex directly.
     */
    class OptionsAdapter extends BaseAdapter {
        private Activity activity = null;
        private Handler handler;
        private List<CYMGAccBean> list;

        public OptionsAdapter(Activity activity, Handler handler,
                              List<CYMGAccBean> list) {
            this.activity = activity;
            this.handler = handler;
            this.list = list;
        }

        /**
         * Called after a deletion with the reloaded list. notifyDataSetChanged must follow so the
         * rows redraw.
         */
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder = null;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only for newly
            // inflated rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item"), null);
                viewHolder.textView = (TextView) view
                        .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_account_TextView"));
                viewHolder.imageView1 = (ImageView) view
                        .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_logo_ImageView"));
                viewHolder.imageView2 = (ImageView) view
                        .findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_del_ImageView"));
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The sixth character of the prefix picks the left icon: A, E, D, Q, W and T each map
            // to their own logo.
            final String account = list.get(position).getmAcc();

            //设置 左侧 登录方式小图标
            if (account.startsWith("TYPE:A")) {
                viewHolder.imageView1.setImageDrawable(mActivity.getResources()
                        .getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo")));
            } else if (account.startsWith("TYPE:E")) {
                viewHolder.imageView1.setImageDrawable(mActivity.getResources()
                        .getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo")));
            } else if (account.startsWith("TYPE:D")) {
                viewHolder.imageView1.setImageDrawable(mActivity.getResources()
                        .getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo")));
            } else if (account.startsWith("TYPE:Q")) {
                viewHolder.imageView1.setImageDrawable(mActivity.getResources()
                        .getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo")));
            } else if (account.startsWith("TYPE:W")) {
                viewHolder.imageView1.setImageDrawable(mActivity.getResources()
                        .getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo")));
            } else if (account.startsWith("TYPE:T")) {
                viewHolder.imageView1.setImageDrawable(mActivity.getResources()
                        .getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo")));
            }

            // Uses the same prefix stripping as the selector; for example "TYPE:Wabc" shows as
            // "abc".
            if (account.length() > TYPE_MAX_LENGTH) {
                viewHolder.textView.setText(account.substring(TYPE_MAX_LENGTH, account.length()));
            } else {
                viewHolder.textView.setText(account);
            }
            // Visibility is set on every bind, so a recycled row never keeps the state of the
            // account it showed before.
            if (!TextUtils.isEmpty(itemType) && itemType.equals("account_switch_auto")) {
                viewHolder.imageView2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView2.setVisibility(View.GONE);
            }

            //设置 item选项 监听
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message tempMessage = new Message();
                    Bundle mBundle = new Bundle();
                    mSelIndex = position;
                    mBundle.putInt("selIndex", mSelIndex);
                    tempMessage.setData(mBundle);
                    tempMessage.what = 1;
                    handler.sendMessage(tempMessage);
                }
            });

            //设置 右侧删除按钮 监听
            viewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDelIndex = position;
                    String message = String.format(
                            mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_7"))
                            , account.substring(TYPE_MAX_LENGTH, account.length()));
                    customDialog.setMessage(message);
                    customDialog.show();
                    customDialog.updataMessage();
                }
            });

            return view;
        }

    }

    /**
     * Holds the three child views of a row: the name text, the left login-type icon and the right
     * delete icon.
     */
    class ViewHolder {
        TextView textView;
        ImageView imageView1;
        ImageView imageView2;
    }


    /**
     * On API level 24 the popup is placed with showAtLocation at x = 15.5dp, and y = the
     * selector's window y + its height − 3 px. Other levels use showAsDropDown shifted up 3 px.
     * Either way the list overlaps the selector's bottom edge by 3 px.
     */
    public void popupWindwShowing() {
        if (Build.VERSION.SDK_INT == 24) {
            int[] loca = new int[2];
            mSelectTv.getLocationInWindow(loca);
            selectPopupWindow.showAtLocation(mSelectTv, Gravity.NO_GRAVITY, SystemUtils.dip2px(mActivity, 15.5f), loca[1] + mSelectTv.getHeight() - 3);
        } else {
            selectPopupWindow.showAsDropDown(mSelectTv, 0, -3);
        }
    }

    /**
     * Also called by the handler after a row is picked.
     */
    public void popupWindwDismiss() {
        selectPopupWindow.dismiss();
    }

    //设置 左右 drawable 小图标
    private void setDrawable(String acc) {
        // Accounts with an unknown prefix keep the tourist logo on the left. The right icon is
        // always the drop-down arrow.
        Drawable drawable_left = mActivity.getResources().getDrawable(
                ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
        Drawable drawable_right = mActivity.getResources().getDrawable(
                ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_fall_xiala"));

        if (acc.startsWith("TYPE:E")) {
            drawable_left = mActivity.getResources().getDrawable(
                    ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo"));
        } else if (acc.startsWith("TYPE:A")) {
            drawable_left = mActivity.getResources().getDrawable(
                    ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo"));
        } else if (acc.startsWith("TYPE:D")) {
            drawable_left = mActivity.getResources().getDrawable(
                    ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo"));
        } else if (acc.startsWith("TYPE:Q")) {
            drawable_left = mActivity.getResources().getDrawable(
                    ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo"));
        } else if (acc.startsWith("TYPE:W")) {
            drawable_left = mActivity.getResources().getDrawable(
                    ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo"));
        } else if (acc.startsWith("TYPE:T")) {
            drawable_left = mActivity.getResources().getDrawable(
                    ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
        }
        // 这一步必须要做,否则不会显示.
        drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(),
                drawable_left.getMinimumHeight());
        // setCompoundDrawables draws each drawable inside its own bounds. Both are therefore sized
        // to their minimum width and height first.
        drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(),
                drawable_right.getMinimumHeight());
        //筛选 左边小图标
        mSelectTv.setCompoundDrawables(drawable_left, null, drawable_right, null);
    }

    //根据 userNumber 区分 平台类型
    private String setLoginType(String userNumber) {
        // Maps the prefix letter to the code passed to handleSwitchUser: E→o, A→c, D→d, Q→q, W→wx,
        // T→t. Any other prefix gives the four-letter string "null", not a null reference.
        String login_type = "null";
        if (userNumber.startsWith("TYPE:E")) {
            login_type = "o";
        } else if (userNumber.startsWith("TYPE:A")) {
            login_type = "c";
        } else if (userNumber.startsWith("TYPE:D")) {
            login_type = "d";
        } else if (userNumber.startsWith("TYPE:Q")) {
            login_type = "q";
        } else if (userNumber.startsWith("TYPE:W")) {
            login_type = "wx";
        } else if (userNumber.startsWith("TYPE:T")) {
            login_type = "t";
        }
        return login_type;
    }

    /**
     * 自定义手机登录选择显示 与 删除
     * message.what = 1  选择此pop item
     * message.what = 2  删除此pop item 刷新列表
     */
    private Handler handler = new Handler() {
        // This handler is built with the no-argument constructor during field initialization, so
        // messages run on the Looper of the thread that created the fragment.
        @Override
        public void handleMessage(Message msg) {
            Bundle msgBundle = msg.getData();
            switch (msg.what) {
                case 1:
                    //将acc从头截断
                    int selIndex = msgBundle.getInt("selIndex");
                    // The row tap already set mSelIndex, and selIndex in the bundle holds the same
                    // position. The selector text is then stripped the same way as in
                    // onViewCreated.
                    String uname = mList.get(selIndex).getmAcc();
                    if (uname.length() > TYPE_MAX_LENGTH) {
                        mSelectTv.setText(uname.substring(TYPE_MAX_LENGTH, uname.length()));
                    } else {
                        mSelectTv.setText(uname);
                    }
                    setDrawable(uname);// 设置username 前面小 图标
                    //pop 窗
                    popupWindwDismiss();
                    break;
                case 2:
                    int delIndex = msgBundle.getInt("delIndex");
                    // Deletes by uid and reloads the whole list from storage, then resets the
                    // selection to row 0. For example, deleting row 2 of 3 leaves 2 rows, with row
                    // 0 shown.
                    CYStorageMaster.getInstance().delete(mList.get(delIndex).getmUID());
                    mList = CYStorageMaster.getInstance().getAccList();
                    if (!mList.isEmpty()) {
                        mSelIndex = 0;
                        String mAcc = mList.get(0).getmAcc();
                        if (mAcc.length() > TYPE_MAX_LENGTH) {
                            mSelectTv.setText(mAcc.substring(TYPE_MAX_LENGTH, mAcc.length()));
                        } else {
                            mSelectTv.setText(mAcc);
                        }
                        setDrawable(mAcc);
                    } else {
                        // With no accounts left, the selector is cleared, the host switches to
                        // LOGIN_HOMEPAGE and this dialog dismisses itself. The adapter is still
                        // refreshed below.
                        mSelectTv.setText("");
                        fragmentHandleAble.switchDialog("LOGIN_HOMEPAGE", null);
                        dismiss();

                    }
                    // The adapter holds its own list reference, so it is pointed at the reloaded
                    // mList before the refresh.
                    optionsAdapter.setList(mList);//设置list
                    optionsAdapter.notifyDataSetChanged();//更新适配器
                    break;
            }
        }
    };

}
