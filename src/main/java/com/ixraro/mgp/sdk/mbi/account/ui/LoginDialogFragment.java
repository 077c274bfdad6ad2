/*
 * Shows a dialog that lists saved accounts and logs in with one of them. When the view is created,
 * it reads the stored account list, shows the first account in a selector text view and builds a
 * drop-down popup once that view has a measured width. Row taps and confirmed deletions in the
 * drop-down post messages to the handler, which updates the selector or deletes the account from
 * storage and reloads the list. The commit button reports a login result built from the selected
 * account's uid and token. Other buttons switch to other dialogs or start QQ or WeChat login. Each
 * account string starts with a six-character type prefix such as "TYPE:E", which picks the logo,
 * the commit button background and the login type code.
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

/**
 * Relies on mActivity and fragmentHandleAble from BaseDialogFragment. mList, mSelIndex and
 * mDelIndex are shared between the fragment, its handler and the inner adapter.
 */
public class LoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {

  private String account;
  /**
   * Index into mList of the account shown in the selector. The adapter sets it on a row tap, a
   * deletion resets it to 0, and the commit button reads it.
   */
  private int mSelIndex = 0;
  /**
   * Index of the row whose delete icon was tapped last. The delete confirmation's positive button
   * reads it later.
   */
  private int mDelIndex = 0;
  /**
   * Stays null until initPopuWindow runs on the first global layout of the selector.
   */
  private PopupWindow selectPopupWindow = null;
  private OptionsAdapter optionsAdapter = null;
  private ListView mListView = null;
  private ImageButton mCloseBtn;
  private Button mIxraRoBtn, mChengYouBtn, mDaoJianBtn, mCommitBtn;
  private Button mQQImgBtn, mWeiXinImgBtn;
  private TextView mSelectTv;
  private List<CYMGAccBean> mList;
  /**
   * Width of mSelectTv measured on its first layout, so the drop-down is exactly as wide as the
   * selector.
   */
  private int popWidth;
  /**
   * One builder reused for every delete confirmation. Its message is replaced before each show.
   */
  private AlertDialog.Builder mAlertDialog;
  /**
   * Read from the fragment arguments. Each flag defaults to false when there are no arguments or
   * the key is absent.
   */
  private boolean hiddenCYAccount, hiddenDJAccount, hiddenQQAccount, hiddenWXAccount;


  /**
   * receive handler msg from adapter. delete or select data.
   */
  private Handler handler = new Handler() {

    // what 1 is a row selection carrying "selIndex", and what 2 is a confirmed deletion carrying
    // "delIndex". Both come from the adapter's listeners, directly or through the alert dialog.
    @Override
    public void handleMessage(Message msg) {
      Bundle bundle = msg.getData();

      switch (msg.what) {
        case 1:
          int selIndex = bundle.getInt("selIndex");
          String acc = mList.get(selIndex).getmAcc();
          // Strips the six-character prefix for display: "TYPE:Eabc123" shows as "abc123". Strings
          // of six characters or fewer are shown whole.
          if (acc.length() > 6) {
            mSelectTv.setText(acc.substring(6, acc.length()));
          } else {
            mSelectTv.setText(acc);
          }
          setDrawable(acc);
          popupWindwDismiss();

          // Recolours the commit button to match the type of the newly selected account.
          setButtonBackgroud(mCommitBtn, acc);

          break;
        case 2:
          int delIndex = bundle.getInt("delIndex");
          String uid = mList.get(delIndex).getmUID();
          // Deletes by uid, then reloads the whole list from storage, so the indices used
          // afterwards match what storage now holds.
          CYStorageMaster storageMaster = CYStorageMaster.getInstance();
          storageMaster.delete(uid);
          mList = storageMaster.getAccList();

          // After a deletion the selection falls back to the first remaining account, whichever
          // row was removed.
          if (!mList.isEmpty()) {
            mSelIndex = 0;
            acc = mList.get(0).getmAcc();

            if (acc.length() > 6) {
              mSelectTv.setText(acc.substring(6, acc.length()));
            } else {
              mSelectTv.setText(acc);
            }
            setDrawable(acc);
          } else {
            // Once the last saved account is removed, nothing is left to choose. The flow moves to
            // the home-page dialog and this one closes.
            mSelectTv.setText("");
            fragmentHandleAble.switchDialog("LOGIN_HOMEPAGE", null);
            dismiss();
          }

          // mList was reassigned above, and the adapter keeps its own reference. It must be handed
          // the reloaded list before it is told to redraw.
          optionsAdapter.setList(mList);
          optionsAdapter.notifyDataSetChanged();

          break;
      }
    }
  };

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout id is resolved by name at runtime through ResourcesUtil, as are all ids, strings
    // and drawables in this class.
    View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account"), container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_close_ImageButton"));
    mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_commit_Button"));
    mChengYouBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_chengyou_Button"));
    mIxraRoBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_ixraro_Button"));
    mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_select_TextView"));
    mDaoJianBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_switch_account_daojian_Button"));
    mQQImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_switch_account_qq_ImageButton"));
    mWeiXinImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_switch_account_weixin_ImageButton"));

    // The positive button does not delete directly. It posts what 2 with the current mDelIndex, so
    // storage changes and list reloads happen only in handleMessage.
    mAlertDialog = new AlertDialog.Builder(mActivity);
    mAlertDialog.setTitle(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_6")));
    mAlertDialog.setPositiveButton(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_8")), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("delIndex", mDelIndex);
        message.setData(bundle);
        message.what = 2;
        handler.sendMessage(message);
      }
    });

    // The negative button does nothing beyond the dialog's own dismissal, so no account is
    // removed.
    mAlertDialog.setNegativeButton(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_9")), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    // The selector's width is zero until layout. The listener removes itself on its first
    // callback, so the width is read and the popup is built exactly once.
    mSelectTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        mSelectTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        popWidth = mSelectTv.getWidth();
        initPopuWindow();
      }
    });

    mCloseBtn.setOnClickListener(this);
    mCommitBtn.setOnClickListener(this);
    mChengYouBtn.setOnClickListener(this);
    mIxraRoBtn.setOnClickListener(this);
    mSelectTv.setOnClickListener(this);
    mDaoJianBtn.setOnClickListener(this);
    mQQImgBtn.setOnClickListener(this);
    mWeiXinImgBtn.setOnClickListener(this);

    // With an empty list the selector stays blank and the commit button keeps its layout
    // background. A commit tap then returns early.
    CYStorageMaster storageMaster = CYStorageMaster.getInstance();
    mList = storageMaster.getAccList();

    if (!mList.isEmpty()) {
      account = mList.get(mSelIndex).getmAcc();

      if (account.length() > 6) {
        mSelectTv.setText(account.substring(6, account.length()));
      } else {
        mSelectTv.setText(account);
      }
      setDrawable(account);
      setButtonBackgroud(mCommitBtn, account);
    }

    // A "type" argument forwards straight to the matching login dialog, passing the same bundle
    // along. TYPE:Q and TYPE:W both go to SWITCH_ACCOUNT, and any other value keeps this dialog.
    Bundle bundle = getArguments();
    if (bundle != null) {
      //if bundle have args show dialog formal args
      if (bundle.containsKey("type")) {
        String arg = bundle.getString("type");
        if (arg != null) {
          if ("TYPE:A".equals(arg))
          {
            fragmentHandleAble.switchDialog("LOGIN_IXRARO",bundle);
          }else if("TYPE:E".equals(arg)){
            fragmentHandleAble.switchDialog("LOGIN_CHENGYOU",bundle);
          }else if("TYPE:D".equals(arg)){
            fragmentHandleAble.switchDialog("LOGIN_DAOJIAN",bundle);
          }else if("TYPE:Q".equals(arg)){
            fragmentHandleAble.switchDialog("SWITCH_ACCOUNT",bundle);
          }else if("TYPE:W".equals(arg)){
            fragmentHandleAble.switchDialog("SWITCH_ACCOUNT",bundle);
          }
        }
      }

      hiddenCYAccount = bundle.getBoolean("hidden_cy_account", false);
      hiddenDJAccount = bundle.getBoolean("hidden_dj_account", false);
      hiddenQQAccount = bundle.getBoolean("hidden_qq_account", false);
      hiddenWXAccount = bundle.getBoolean("hidden_wx_account", false);
    }
    mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_switch_account_select_TextView"));

    // hidden_cy_account hides the button registered under the ixraro id, not mChengYouBtn.
    if (hiddenCYAccount) {
      mIxraRoBtn.setVisibility(View.GONE);
    }
    if (hiddenDJAccount) {
      mDaoJianBtn.setVisibility(View.GONE);
    }
    if (hiddenQQAccount) {
      mQQImgBtn.setVisibility(View.GONE);
    }
    if (hiddenWXAccount) {
      mWeiXinImgBtn.setVisibility(View.GONE);
    }

  }

  /**
   * Cancelling the dialog, for example with the back key, finishes the host activity rather than
   * only closing the dialog.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    mActivity.finish();
  }

  @Override
  public void onClick(View v) {

    if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_close_ImageButton")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "close");
      mActivity.finish();

    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_commit_Button")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "enter_game");
      //login sdk by account

      try {
        // Guards the list reads below: with no saved accounts, the commit does nothing after
        // reporting the button event.
        if (mList.isEmpty()) {
          return;
        }

        String mUID = mList.get(mSelIndex).getmUID();
        String mToken = mList.get(mSelIndex).getmToken();
        String mAcc = mList.get(mSelIndex).getmAcc();
        String msg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
        // Success is reported with the stored uid, token and account string, plus the single type
        // code that setLoginType derives from the account's prefix.
        fragmentHandleAble.handleLoginResult(true, msg, mUID, mToken, mAcc, setLoginType(mAcc));
      } catch (Exception e) {
        CYLog.e(e);
        // A failure is still tagged with the selected account's login type, so the receiver knows
        // which kind of login failed.
        fragmentHandleAble.handleLoginResult(false, null, null, null, null, setLoginType(mList.get(mSelIndex).getmAcc()));
      }

    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_chengyou_Button")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cymobile_login");

      //switch chengyou dialog
      fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", null);

    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_ixraro_Button")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "cypass");

      //switch ixraro dialog
      fragmentHandleAble.switchDialog("LOGIN_IXRARO", null);

    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_switch_account_daojian_Button")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "dj");

      //switch daojian dialog
      fragmentHandleAble.switchDialog("LOGIN_DAOJIAN", null);

    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_switch_account_select_TextView")) {
      //show drop down ListView
      popupWindwShowing();
    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_switch_account_qq_ImageButton")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "QQ");
      if (mActivity != null) {
        // QQ login hands fragmentHandleAble to the login helper, which presumably reports the
        // result back through it.
        TencentQQLogin.getInstance().gotoTQLogin(mActivity, "login", fragmentHandleAble);
      } else {
        // Without an activity, the QQ attempt is reported as failed with type code "q".
        fragmentHandleAble.handleLoginResult(false, null, null, null, null, "q");
        PlatformLog.dd("LoginDialogFragment 中mActivity ==null 登录失败");
      }
    } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_switch_account_weixin_ImageButton")) {
      PluginDispatcher.getSingleton(mActivity).getCmbiPlugin().pageBtn("login", "WeChat");
      if (mActivity != null) {
        WeiXinLogin wxLogin = WeiXinLogin.getInstance();
        // WeChat login starts only when the app is installed. Otherwise a short toast is shown and
        // no login result is reported.
        boolean installed = wxLogin.isWeChatAppInstalled(mActivity);
        if (installed) {
          wxLogin.gotoWXLogin(mActivity, "login", fragmentHandleAble);
        } else {
          Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_3_0_login_wexin_uninstalled"), Toast.LENGTH_SHORT).show();
        }
      } else {
        fragmentHandleAble.handleLoginResult(false, null, null, null, null, "wx");
        PlatformLog.dd("LoginDialogFragment 中 微信登录 mActivity ==null 登录失败");
      }

    }
  }

  /**
   * init PopupWindow
   */
  private void initPopuWindow() {
    // Inflates the drop-down list and gives the adapter the same handler and mList as the
    // fragment. The popup is focusable and as wide as popWidth. The background drawable is set
    // because older Android versions need one before outside touches dismiss a PopupWindow.
    View selectView = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop"), null);
    mListView = (ListView) selectView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_ListView"));
    optionsAdapter = new OptionsAdapter(mActivity, handler, mList);
    mListView.setAdapter(optionsAdapter);
    selectPopupWindow = new PopupWindow(selectView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    selectPopupWindow.setOutsideTouchable(true);
    selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
  }

  /**
   * PopupWindow show in fact
   */
  public void popupWindwShowing() {
    // Anchors the list below the selector, shifted up by 3 pixels.
    selectPopupWindow.showAsDropDown(mSelectTv, 0, -3);
  }

  /**
   * PopupWindow dismiss in fact
   */
  public void popupWindwDismiss() {
    selectPopupWindow.dismiss();
  }

  /**
   * set  compoundDrawables of mSelectTv's TextView
   */
  private void setDrawable(String acc) {
    // Starts from the tourist logo on the left and the drop-down arrow on the right. A matching
    // prefix replaces only the left logo, and TYPE:T sets the same logo as the default.
    Drawable startDrawable, endDrawable;
    startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
    endDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_fall_xiala"));

    if (acc.startsWith("TYPE:E")) {
      startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo"));
    } else if (acc.startsWith("TYPE:A")) {
      startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo"));
    } else if (acc.startsWith("TYPE:D")) {
      startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo"));
    } else if (acc.startsWith("TYPE:Q")) {
      startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo"));
    } else if (acc.startsWith("TYPE:W")) {
      startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo"));
    } else if (acc.startsWith("TYPE:T")) {
      startDrawable = mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
    }

    // setCompoundDrawables uses each drawable's bounds as given, so the bounds are set to the
    // minimum size first; without them the drawables would not show.
    startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
    endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
    mSelectTv.setCompoundDrawables(startDrawable, null, endDrawable, null);
  }

  /**
   * get login type by acc prefix
   */
  private String setLoginType(String acc) {
    // Maps prefixes to codes: E to "o", A to "c", D to "d", Q to "q" and W to "wx". Any other
    // prefix, including TYPE:T, returns the four-letter string "null", not a null reference.
    String type = "null";
    if (acc.startsWith("TYPE:E")) {
      type = "o";
    } else if (acc.startsWith("TYPE:A")) {
      type = "c";
    } else if (acc.startsWith("TYPE:D")) {
      type = "d";
    } else if (acc.startsWith("TYPE:Q")) {
      type = "q";
    } else if (acc.startsWith("TYPE:W")) {
      type = "wx";
    }
    return type;
  }

  /**
   * An unmatched prefix, such as TYPE:T, leaves the button's current background unchanged.
   */
  private void setButtonBackgroud(Button button, String acc) {

    if (acc.startsWith("TYPE:E")) {
      button.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_mobile_bg"));
    } else if (acc.startsWith("TYPE:A")) {
      button.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_login_btn_duanyou_bg"));
    } else if (acc.startsWith("TYPE:D")) {
      button.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_daojian_bg"));
    } else if (acc.startsWith("TYPE:Q")) {
      button.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_qq_bg"));
    } else if (acc.startsWith("TYPE:W")) {
      button.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_commit_btn_weixin_bg"));
    }
  }

  /**
   * A non-static inner class, so its listeners write mSelIndex and mDelIndex on the fragment and
   * use the fragment's mActivity and mAlertDialog.
   */
  class OptionsAdapter extends BaseAdapter {

    private Activity activity = null;
    private List<CYMGAccBean> list;
    private Handler handler;

    public OptionsAdapter(Activity activity, Handler handler, List<CYMGAccBean> list) {
      this.activity = activity;
      this.handler = handler;
      this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to refresh.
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

      ViewHolder viewHolder;
      View view;

      // Inflates a row only when no recycled view is offered. The ViewHolder is stored as the tag
      // so later binds skip findViewById.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        view = LayoutInflater.from(activity).inflate(
            ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item"), null);
        viewHolder.textView = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_account_TextView"));
        viewHolder.imageView1 = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_logo_ImageView"));
        viewHolder.imageView2 = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_del_ImageView"));
        view.setTag(viewHolder);
      } else {
        view = convertView;
        viewHolder = (ViewHolder) view.getTag();
      }

      final String acc = list.get(position).getmAcc();

      // The logo follows the same prefix rules as setDrawable, but a prefix not listed here leaves
      // whatever logo the row already had.
      if (acc.startsWith("TYPE:A")) {
        viewHolder.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo")));
      } else if (acc.startsWith("TYPE:E")) {
        viewHolder.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo")));
      } else if (acc.startsWith("TYPE:D")) {
        viewHolder.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo")));
      } else if (acc.startsWith("TYPE:Q")) {
        viewHolder.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo")));
      } else if (acc.startsWith("TYPE:W")) {
        viewHolder.imageView1.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo")));
      }

      if (acc.length() > 6) {
        viewHolder.textView.setText(acc.substring(6, acc.length()));
      } else {
        viewHolder.textView.setText(acc);
      }

      // Listeners are reattached on every bind, so the captured position always matches the row
      // currently shown in a recycled view.
      viewHolder.textView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Message message = new Message();
          Bundle bundle = new Bundle();
          // Sets mSelIndex immediately; the handler then re-reads the same index from the bundle
          // to update the selector.
          mSelIndex = position;
          bundle.putInt("selIndex", mSelIndex);
          message.setData(bundle);
          message.what = 1;
          handler.sendMessage(message);
        }
      });

      viewHolder.imageView2.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Remembers the row, because the confirmation's positive button is built once in
          // onViewCreated and reads the index only when pressed.
          mDelIndex = position;
          // The confirmation text formats the account without its prefix. Unlike the row label
          // above, substring(6) here needs the string to be at least six characters long.
          String str = String.format(mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_7")),
              acc.substring(6, acc.length()));
          mAlertDialog.setMessage(str);
          mAlertDialog.show();
        }
      });
      return view;
    }

  }

  /**
   * Caches the account label, the type logo (imageView1) and the delete icon (imageView2) of one
   * drop-down row.
   */
  class ViewHolder {
    TextView textView;
    ImageView imageView1, imageView2;
  }

}
