/*
 * Builds a feedback form: it shows the game's icon and name with the account, server and role
 * taken from the fragment arguments, lets the user pick a sub-type, write a description, attach up
 * to three images and give a phone number, and then submits it over HTTP. The arguments Bundle is
 * shared state: initData reads it, the sub-type dialog writes form_id into it, and it is passed to
 * the host on success and when the pay order list opens. Picked images come back through
 * getBitmapStart and getBitmapEnd, and current_id tells which of the three slots receives them.
 * After the work order is created, each attached bitmap is saved to a file and uploaded against
 * the id the server returned.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.cts.config.Contants;
import com.ixraro.mgp.sdk.mbi.cts.entity.AppInfo;
import com.ixraro.mgp.sdk.mbi.cts.entity.OrderInfo;
import com.ixraro.mgp.sdk.mbi.cts.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.cts.log.CYLog;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.ui.listener.CYMGCtsActivityBitmapListener;
import com.ixraro.mgp.sdk.mbi.cts.util.PictureUtils;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.util.SystemUtils;
import com.ixraro.mgp.sdk.mbi.cts.widget.MyToast;
import com.ixraro.mgp.sdk.mbi.cts.widget.ScrollEditLayout;
import com.ixraro.mgp.sdk.mbi.cts.widget.WaitingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the bitmap callbacks that fill the image slots, and result(), which receives the
 * chosen pay order text from the pay order list screen.
 */
public class CYMGCtsFeedbackFragment extends BaseFragment implements CYMGCtsActivityBitmapListener,
        CYMGCtsPayOrderListFragment.CYMGCtsPayOrderListFragmentListener2 {
    /**
     * Request codes for the gallery and camera picks. Both are started on the host activity rather
     * than on this fragment, so the host's onActivityResult receives the answer.
     */
    public static final int PHOTO_IMAGE_CODE = 1;
    public static final int CAMERA_IMAGE_CODE = 2;

    private static final String IMAGE_TYPE = "image/*";

    /**
     * View ids are resolved by resource name once, when the class loads. The click listeners
     * compare v.getId() against these constants.
     */
    private static final int mTitle_ID = ResourcesUtil.getId("cymg_cts_feedback_title");
    private static final int mBackImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_back");
    private static final int mTitleBtn_ID = ResourcesUtil.getId("cymg_cts_title_button_title");
    private static final int mCloseImgBtn_ID = ResourcesUtil.getId("cymg_cts_title_imagebutton_close");

    private static final int mGameIconImgv_ID = ResourcesUtil.getId("cymg_cts_feedback_imageview_gameicon");
    private static final int mGameNameTv_ID = ResourcesUtil.getId("cymg_cts_feedback_textview_gamename");
    private static final int mGameAccountTv_ID = ResourcesUtil.getId("cymg_cts_feedback_textview_gameaccount");
    private static final int mGameServerTv_ID = ResourcesUtil.getId("cymg_cts_feedback_textview_gameserver");
    private static final int mGameRoleTv_ID = ResourcesUtil.getId("cymg_cts_feedback_textview_gamerole");
    private static final int mSelectBtn_ID = ResourcesUtil.getId("cymg_cts_feedback_button_select");

    // 底部
    private static final int mScrollView_ID = ResourcesUtil.getId("cymg_cts_feedback_scrollview");
    private static final int mScrollEditLayout_ID = ResourcesUtil.getId("cymg_cts_feedback_scrolleditlayout");
    private static final int mContentEt_ID = ResourcesUtil.getId("cymg_cts_feedback_edittext_content");
    private static final int mAddImgBtn1_ID = ResourcesUtil.getId("cymg_cts_feedback_imagebutton_add_1");
    private static final int mAddImgBtn2_ID = ResourcesUtil.getId("cymg_cts_feedback_imagebutton_add_2");
    private static final int mAddImgBtn3_ID = ResourcesUtil.getId("cymg_cts_feedback_imagebutton_add_3");
    private static final int mPhoneNumEt_ID = ResourcesUtil.getId("cymg_cts_feedback_edittext_phonenum");
    private static final int mCommitBtn_ID = ResourcesUtil.getId("cymg_cts_feedback_button_commit");

    // dialog
    private static final int mRadioGroup_ID = ResourcesUtil.getId("cymg_cts_feedback_dialog_radiogroup");
    /**
     * The radio ids are matched in the shared click listener, so a click on either option is
     * handled like a button press.
     */
    private static final int mRadioButton1_ID = ResourcesUtil.getId("cymg_cts_feedback_dialog_radiobutton_1");
    private static final int mRadioButton2_ID = ResourcesUtil.getId("cymg_cts_feedback_dialog_radiobutton_2");

    private View mTitle;
    private ImageButton mBackImgBtn;
    private Button mTitleBtn;
    private ImageButton mCloseImgBtn;

    private ImageView mGameIconImgv;
    private TextView mGameNameTv;
    private TextView mGameAccountTv;
    private TextView mGameServerTv;
    private TextView mGameRoleTv;
    private Button mSelectBtn;
    private ScrollView mScrollView;
    private ScrollEditLayout mScrollEditLayout;
    private EditText mContentEt;
    private ImageButton mAddImgBtn1;
    private ImageButton mAddImgBtn2;
    private ImageButton mAddImgBtn3;
    private EditText mPhoneNumEt;
    private Button mCommitBtn;

    // dialog
    private Dialog mSelectDialog;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;

    /**
     * Set in onAttach and cast to both Activity and CYMGCtsFeedbackFragmentListener elsewhere, so
     * the host activity must be both, or those casts throw.
     */
    private Context mContext;
    private AppInfo mAppInfo;
    /**
     * The one waiting dialog is shared by form submission, image loading and the pay order
     * request.
     */
    private WaitingDialog mWaitingDialog;

    // 传递参数
    private Bundle mBundle;
    // 当前添加图片ImageButton的id
    private int current_id = 0;

    // 保存使用的图片
    private Bitmap mBitmap1 = null;
    /**
     * A null bitmap means the slot is empty. Only non-null slots are restored in onResume and
     * uploaded after a successful submit.
     */
    private Bitmap mBitmap2 = null;
    private Bitmap mBitmap3 = null;
    // 图片的路径(按钮的tag，查重用)
    private String mImgPath1, mImgPath2, mImgPath3;

    // 选择的反馈类型
    private String mSelectType = "";
    // 补单列表选择的单号
    private String mPayOrderResult = "";
    // 选择结果
    private String mResult = "";
    // 请求单号时的页码
    private int mPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. initEvent attaches listeners to views found by
        // initTitle and initView, including the radio buttons created in initSelectDialog.
        // initData fills views that must already be looked up.
        View view = inflater.inflate(ResourcesUtil.getLayout("cymg_cts_feedback"), container, false);

        initTitle(view);
        initView(view);
        initData();
        initEvent();

		return view;
	}

    /**
     * The images with their paths (the duplicate check's tags), the selected type and the order text
     * are held in fields and re-applied here, because the views can be rebuilt while another screen
     * or activity is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mBitmap1) {
            mAddImgBtn1.setImageBitmap(mBitmap1);
            mAddImgBtn1.setTag(mImgPath1);
        }
        if (null != mBitmap2) {
            mAddImgBtn2.setImageBitmap(mBitmap2);
            mAddImgBtn2.setTag(mImgPath2);
        }
        if (null != mBitmap3) {
            mAddImgBtn3.setImageBitmap(mBitmap3);
            mAddImgBtn3.setTag(mImgPath3);
        }
        if (!TextUtils.isEmpty(mSelectType)) {
            mSelectBtn.setText(mSelectType);
        }
        // Each time the fragment resumes while a pay order text is stored, that text replaces
        // whatever is in the content field.
        if (!TextUtils.isEmpty(mPayOrderResult)) {
            mContentEt.setText(mPayOrderResult);
        }
    }

    private void initTitle(View view) {
        mTitle = view.findViewById(mTitle_ID);
        mBackImgBtn = (ImageButton) mTitle.findViewById(mBackImgBtn_ID);
        mTitleBtn = (Button) mTitle.findViewById(mTitleBtn_ID);
        mCloseImgBtn = (ImageButton) mTitle.findViewById(mCloseImgBtn_ID);

        mTitleBtn.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_title")));
        // The close button is hidden, and back is the only title action given a listener.
        mCloseImgBtn.setVisibility(View.GONE);
    }

	@Override
	protected void initView(View view) {
        mGameIconImgv = (ImageView) view.findViewById(mGameIconImgv_ID);
        mGameNameTv = (TextView) view.findViewById(mGameNameTv_ID);
        mGameAccountTv = (TextView) view.findViewById(mGameAccountTv_ID);
        mGameServerTv = (TextView) view.findViewById(mGameServerTv_ID);
        mGameRoleTv = (TextView) view.findViewById(mGameRoleTv_ID);
        mSelectBtn = (Button) view.findViewById(mSelectBtn_ID);
        mScrollView = (ScrollView) view.findViewById(mScrollView_ID);
        mScrollEditLayout = (ScrollEditLayout) view.findViewById(mScrollEditLayout_ID);
        mContentEt = (EditText) view.findViewById(mContentEt_ID);
        // The watcher field is set when the fragment object is built, so it already exists here.
        // It reverts emoji-like insertions into the content field.
        mContentEt.addTextChangedListener(watcher);
        mAddImgBtn1 = (ImageButton) view.findViewById(mAddImgBtn1_ID);
        mAddImgBtn2 = (ImageButton) view.findViewById(mAddImgBtn2_ID);
        mAddImgBtn3 = (ImageButton) view.findViewById(mAddImgBtn3_ID);
        mPhoneNumEt = (EditText) view.findViewById(mPhoneNumEt_ID);
        mCommitBtn = (Button) view.findViewById(mCommitBtn_ID);

        mWaitingDialog = new WaitingDialog(mContext);
        // The custom layout gets the scroll view, the activity and the edit text. The cast needs
        // mContext to be an Activity, which onAttach provides.
        mScrollEditLayout.setParent_scrollview(mScrollView);
        mScrollEditLayout.setActivity((Activity) mContext);
        mScrollEditLayout.setEditText(mContentEt);

        initSelectDialog();
	}

	// 初始化反馈类型选择框
    private void initSelectDialog() {
        // The dialog is built once per view creation and reused. Its radio labels and tags are
        // rewritten every time it is opened from the select button.
        mSelectDialog = new Dialog(mContext, ResourcesUtil.getStyle("cymg_cts_feedback_dialog_style"));
        mSelectDialog.setContentView(ResourcesUtil.getLayout("cymg_cts_feedback_dialog"));
        mSelectDialog.setCanceledOnTouchOutside(true);
        mSelectDialog.setCancelable(true);

        // The radio buttons live inside the dialog's content view, not the fragment's layout, so
        // they are looked up there.
        mRadioGroup = (RadioGroup) mSelectDialog.findViewById(mRadioGroup_ID);
        mRadioButton1 = (RadioButton) mRadioGroup.findViewById(mRadioButton1_ID);
        mRadioButton2 = (RadioButton) mRadioGroup.findViewById(mRadioButton2_ID);
    }

	@Override
	protected void initData() {
        // The fragment must be created with arguments, because every later read of mBundle depends
        // on them.
        mBundle = getArguments();
        String cn = mBundle.getString("cn");
        String server_name = mBundle.getString("server_name");
        // mAppInfo supplies the icon, and the name that is shown and sent as game_name.
        String role_name = mBundle.getString("role_name");
        try {
            mAppInfo = SystemUtils.getAppInfo(mContext);
        } catch (PackageManager.NameNotFoundException e) {
            CYLog.e(e);
        }
        mGameIconImgv.setImageDrawable(mAppInfo.getAppIcon());
        mGameNameTv.setText(mAppInfo.getAppName());
        mGameAccountTv.setText(cn);
        mGameServerTv.setText(server_name);
        mGameRoleTv.setText(role_name);
	}

	@Override
	protected void initEvent() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves every button. It dispatches on the clicked view's id, which
                // is why the id constants have to be unique.
                if (v.getId() == mBackImgBtn_ID) {
                    ((CYMGCtsFeedbackFragmentListener) mContext).back();
                } else if (v.getId() == mSelectBtn_ID) {
                    // The radio labels and the tags sent later as form_id depend on feedback_type:
                    // 2 gives 1024/1025, 3 gives 1022/1023, and 5 gives 1020/1021. Any other type
                    // leaves the buttons as they were.
                    int type = mBundle.getInt("feedback_type");
                    switch (type) {
                        case Contants.FEEDBACK_TYPE_PAY:
                            mRadioButton1.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_type3")));
                            mRadioButton2.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_type4")));
                            mRadioButton1.setTag("1024");
                            mRadioButton2.setTag("1025");
                            break;
                        case Contants.FEEDBACK_TYPE_GAME:
                            mRadioButton1.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_type1")));
                            mRadioButton2.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_type2")));
                            mRadioButton1.setTag("1022");
                            mRadioButton2.setTag("1023");
                            break;
                        case Contants.FEEDBACK_TYPE_BUG:
                            mRadioButton1.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_type5")));
                            mRadioButton2.setText(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_type6")));
                            mRadioButton1.setTag("1020");
                            mRadioButton2.setTag("1021");
                            break;
                    }
                    mSelectDialog.show();
                } else if (v.getId() == mRadioButton1_ID) {
                    // Choosing a sub-type stores its label in mSelectType, which checkParams
                    // requires, and writes the button's tag into mBundle as form_id for
                    // postWordOrder.
                    mSelectType = mRadioButton1.getText().toString();
                    mSelectBtn.setText(mSelectType);
                    mBundle.putString("form_id", mRadioButton1.getTag().toString());
                    mSelectDialog.dismiss();
                } else if (v.getId() == mRadioButton2_ID) {
                    mSelectType = mRadioButton2.getText().toString();
                    mSelectBtn.setText(mSelectType);
                    mBundle.putString("form_id", mRadioButton2.getTag().toString());
                    mSelectDialog.dismiss();
                    // For the pay feedback type, the second option also fetches the player's pay
                    // orders so one can be picked from a list.
                    int type = mBundle.getInt("feedback_type");
                    if (Contants.FEEDBACK_TYPE_PAY == type) {
                        // 选择补单时，获取补单数据
                        getPayOrderList(mPage);
                    }
                } else if (v.getId() == mAddImgBtn1_ID) {
                    // The slot's id travels through the chooser dialog into the pick methods,
                    // which store it in current_id for getBitmapEnd.
                    showSelectDialog(mAddImgBtn1_ID);
                } else if (v.getId() == mAddImgBtn2_ID) {
                    showSelectDialog(mAddImgBtn2_ID);
                } else if (v.getId() == mAddImgBtn3_ID) {
                    showSelectDialog(mAddImgBtn3_ID);
                } else if (v.getId() == mCommitBtn_ID) {
                    postWordOrder();
                }
            }
        };

        mBackImgBtn.setOnClickListener(listener);
        mSelectBtn.setOnClickListener(listener);
        mAddImgBtn1.setOnClickListener(listener);
        mAddImgBtn2.setOnClickListener(listener);
        mAddImgBtn3.setOnClickListener(listener);
        mCommitBtn.setOnClickListener(listener);
        mRadioButton1.setOnClickListener(listener);
        mRadioButton2.setOnClickListener(listener);

        View.OnLongClickListener longListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getId() == mAddImgBtn1_ID) {
                    if (null == mBitmap1) {
                        // For an empty slot, returning false leaves the long press unhandled, so
                        // releasing it can still count as a normal click and open the picker.
                        return false;
                    }
                    // Deletion runs only after the user confirms. mImgPath1 keeps its old value,
                    // but onResume ignores it while mBitmap1 is null. Clearing the tag removes the
                    // path from the duplicate check.
                    delImage(new CYMGCtsFeedbackFragmentDialogListener() {
                        @Override
                        public void del() {
                            mBitmap1 = null;
                            mAddImgBtn1.setImageDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_xbg_feedback_add_button")));
                            mAddImgBtn1.setTag(null);
                        }
                    });
                } else if (v.getId() == mAddImgBtn2_ID) {
                    if (null == mBitmap2) {
                        return false;
                    }
                    delImage(new CYMGCtsFeedbackFragmentDialogListener() {
                        @Override
                        public void del() {
                            mBitmap2 = null;
                            mAddImgBtn2.setImageDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_xbg_feedback_add_button")));
                            mAddImgBtn2.setTag(null);
                        }
                    });
                } else  if (v.getId() == mAddImgBtn3_ID) {
                    if (null == mBitmap3) {
                        return false;
                    }
                    delImage(new CYMGCtsFeedbackFragmentDialogListener() {
                        @Override
                        public void del() {
                            mBitmap3 = null;
                            mAddImgBtn3.setImageDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_xbg_feedback_add_button")));
                            mAddImgBtn3.setTag(null);
                        }
                    });
                }
                // A filled slot consumes the long press, so no click follows it.
                return true;
            }
        };

        mAddImgBtn1.setOnLongClickListener(longListener);
        mAddImgBtn2.setOnLongClickListener(longListener);
        mAddImgBtn3.setOnLongClickListener(longListener);
	}

	private void showSelectDialog(final int id) {
        // Index 0 is the gallery label and index 1 the camera label. The OK handler tells them
        // apart by comparing the text, not the index.
        final CharSequence[] hobby = { mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_photo")),
                mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_camera")) };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_select")));
        // No item is preselected (-1). Tapping an item only records its label in mResult. The
        // action waits for OK.
        builder.setSingleChoiceItems(hobby, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mResult = hobby[which].toString();
            }
        });

        builder.setPositiveButton(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_ok")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK with nothing recorded does nothing. Any recorded label other than
                // the gallery one opens the camera.
                if (!TextUtils.isEmpty(mResult)) {
                    if (mResult.equals(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_photo")))) {
                        getImageFromPhoto(id);
                    } else {
                        getImageFromCamera(id);
                    }
                }
            }
        });
        builder.setNegativeButton(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_cancel")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel clears the recorded choice, so the next chooser starts empty.
                mResult = "";
            }
        });
        builder.show();
    }
	
	/**
	 * <p>{@code getImageFromPhoto}
	 * 从相册获取图片
	 */
    private void getImageFromPhoto(int id) {
        // 获取当前添加图片ImageButton的id
        current_id = id;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        ((Activity)mContext).startActivityForResult(intent, PHOTO_IMAGE_CODE);
    }
    
    /**
     * <p>{@code getImageFromCamera}
     * 从相机获取图片
     */
    private void getImageFromCamera(int id) {
        // 获取当前添加图片ImageButton的id
        current_id = id;

        // The camera is offered only when external storage is mounted. Otherwise a toast appears,
        // and current_id has still been updated.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // This is the standard image-capture action with no output location supplied, so the
            // camera app returns its result in the reply data.
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            ((Activity)mContext).startActivityForResult(getImageByCamera, CAMERA_IMAGE_CODE);
        } else {
            MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_2")), 0);
        }
    }

    private interface CYMGCtsFeedbackFragmentDialogListener {

        void del();
    }
	
    /**
     * Shows a confirmation dialog. listener.del() runs only on OK, and cancel just closes the
     * dialog.
     */
    private void delImage(final CYMGCtsFeedbackFragmentDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_dialog_1")));
        builder.setMessage(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_dialog_2")));

        builder.setPositiveButton(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_ok")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.del();
            }
        });

        builder.setNegativeButton(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_cancel")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
            }
        });
        builder.show();
    }

    private void postWordOrder() {
        // The numeric feedback_type from the arguments is sent as issue_type. The sub-type chosen
        // in the dialog is sent as form_id, taken from the bundle key "form_id".
        String issue_type = String.valueOf(mBundle.getInt("feedback_type"));
        // The raw text is used untrimmed, so a content of only spaces still counts as non-empty.
        String content = mContentEt.getText().toString();
        String mobile_phone = mPhoneNumEt.getText().toString();

        // Validation runs before anything else is read or sent. A failed check has already shown
        // its own toast, so this method simply returns.
        if (!checkParams(content, mobile_phone)) {
            return;
        }

        String game_id = mBundle.getString("game_id");
        String player_id = mBundle.getString("player_id");
        String server_id = mBundle.getString("server_id");
        String server_name = mBundle.getString("server_name");
        String role_id = mBundle.getString("role_id");
        String role_name = mBundle.getString("role_name");
        String uin = mBundle.getString("uin");
        String cn = mBundle.getString("cn");
        String game_name = mAppInfo.getAppName();
        String form_id = mBundle.getString("form_id");
        // onStart shows the waiting dialog. Success dismisses it, moves to the success screen and
        // starts the image uploads. Failure dismisses it and toasts the server's message.
        CYMGHttpRequest.ctsPostWordOrder(mContext, game_id, player_id, server_id, server_name, role_id, role_name,
                issue_type, content, mobile_phone, uin, cn, game_name, form_id, new CYMGHttpRequest.OnRequestListener<String>() {

                    @Override
                    public void onStart() {
                        mWaitingDialog.show(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_comitting")),
                                new WaitingDialog.DismissListener() {

                                    @Override
                                    public void onTimeOutDismiss() {
                                        MyToast.showToast(mContext,
                                                mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_request_failure")),
                                                0);
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(int reqcode, String result) {
                        mWaitingDialog.dismiss();
                        ((CYMGCtsFeedbackFragmentListener) mContext).intoSuccess(mBundle);
                        // The response string is used as the work order id. Each slot is sent
                        // separately under its own fixed file name, and empty slots are skipped
                        // inside postWordOrderPic.
                        postWordOrderPic(result, mBitmap1, "cymg_cts_screenshot1.jpg");
                        postWordOrderPic(result, mBitmap2, "cymg_cts_screenshot2.jpg");
                        postWordOrderPic(result, mBitmap3, "cymg_cts_screenshot3.jpg");
                    }

                    @Override
                    public void onFailed(int reqcode, String errmsg) {
                        mWaitingDialog.dismiss();
                        MyToast.showToast(mContext, errmsg, 0);
                    }

                });
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: sub-type
     * chosen, content non-empty, phone non-empty, then phone length.
     */
    private boolean checkParams(String content, String mobile_phone) {

		if (TextUtils.isEmpty(mSelectType)) {
			MyToast.showToast(mContext,
					mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_error_1")), 0);
			return false;
		}

		if (TextUtils.isEmpty(content)) {
			MyToast.showToast(mContext,
					mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_error_2")), 0);
			return false;
		}

		if (TextUtils.isEmpty(mobile_phone)) {
			MyToast.showToast(mContext,
					mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_error_3")), 0);
			return false;
        }

        // Only the length is checked, not the characters. "1381234567" (10 characters) is
        // rejected, while any 11 or more characters pass.
        if (mobile_phone.length() < 11) {
			MyToast.showToast(mContext,
					mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_error_4")), 0);
            return false;
		}

        return true;
    }

    /*
     * 上传图片
     */
    private void postWordOrderPic(String wordorderid, Bitmap mBitmap, String imgName) {
        // The bitmap is written under the app's files path as dirpath/imgName, so each slot
        // overwrites its previous file name.
        String dirpath = SystemUtils.getMemoryFilesPath(mContext);
        if (null != mBitmap) {
            // If the bitmap cannot be saved, that image is dropped without any message.
            final File file = PictureUtils.saveBitmap2file(mBitmap, dirpath + "/" + imgName);
            if (file == null) {
                return;
            }
            CYLog.d("file.length():" + file.length());

            CYMGHttpRequest.ctsPostWordOrderPic(mContext, wordorderid, file, new CYMGHttpRequest.OnRequestListener<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int reqcode, String result) {
                    // The temporary file is deleted only after a successful upload. On failure it
                    // stays on disk.
                    if (null != file && file.exists()) {
                        file.delete();
                    }
                }

                @Override
                public void onFailed(int reqcode, String errmsg) {

                }

            });

        }
    }

    /**
     * These three fields are shared between beforeTextChanged and onTextChanged: the cursor and
     * text from before an edit, and a flag marking a programmatic restore.
     */
    private int cursorPos;
    private String textBeforeChange;
    private boolean resetText;
    /**
     * The pattern covers two ranges of surrogate pairs and one range of single UTF-16 units. A
     * match in the inserted text causes the edit to be undone.
     */
    private final String emojiRegex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
    private Pattern pattern = Pattern.compile(emojiRegex);
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (!resetText) {
                    // Only insertions of exactly two UTF-16 units are inspected, which is the size
                    // of one surrogate-pair character.
                    if (count == 2) {
                        // The inserted units start at the cursor recorded before the edit. With
                        // "ab", the cursor at 2 and a two-unit character typed, cursorPos is 2 and
                        // subSequence(2, 4) is the new character.
                        CharSequence newText = s.subSequence(cursorPos, cursorPos + count);
                        Matcher matcher = pattern.matcher(newText.toString());
                        if (matcher.find()) {
                            resetText = true;
                            // setText calls the watcher again at once. With resetText set, the
                            // nested beforeTextChanged keeps the snapshot and the nested
                            // onTextChanged clears the flag.
                            mContentEt.setText(textBeforeChange);
                            mContentEt.invalidate();
                            // The caret moves to the end of the restored text. In the example
                            // above, that is position 2 after "ab".
                            mContentEt.setSelection(textBeforeChange.length());
                            Toast.makeText(mContext, "不支持表情输入", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // This branch runs in the nested call made by setText. Clearing the flag here
                    // means the next real edit is checked again.
                    resetText = false;
                }
            } catch (Exception e) {
                // Any exception, such as an out-of-range subSequence, is only logged, so the edit
                // stays as typed.
                CYLog.e(e);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                // The snapshot and cursor are only refreshed outside a restore, so textBeforeChange
                // keeps holding the last accepted text while setText(textBeforeChange) is running.
                if (!resetText) {
                    cursorPos = mContentEt.getSelectionEnd();
                    textBeforeChange = s.toString();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    public void getBitmapStart() {
        // The waiting dialog covers image loading. Its timeout callback is empty, so a timeout
        // just closes the dialog without a message.
        mWaitingDialog.show(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_geting")),
                new WaitingDialog.DismissListener() {

                    @Override
                    public void onTimeOutDismiss() {

                    }
                });
    }

    @Override
    public void getBitmapEnd(String imgPath, Bitmap bitmap) {
        mWaitingDialog.dismiss();
        // String.valueOf turns an empty slot's null tag into the text "null", so these values are
        // never null when compared below.
        String tag1 = String.valueOf(mAddImgBtn1.getTag());
        String tag2 = String.valueOf(mAddImgBtn2.getTag());
        String tag3 = String.valueOf(mAddImgBtn3.getTag());
        // The target slot is compared only with the other two. Re-picking the same image for the
        // same slot replaces it. For example, if slot 2 holds path P, picking P for slot 1 shows
        // the duplicate prompt and leaves slot 1 unchanged.
        if (current_id == mAddImgBtn1_ID) {
            if ((!TextUtils.isEmpty(tag2) && tag2.equals(imgPath)) || (!TextUtils.isEmpty(tag3) && tag3.equals(imgPath))) {
                MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_1")),
                        0);
            } else {
                // The path is kept in a field as well as in the tag, so onResume can restore the
                // tag if the view is rebuilt.
                mBitmap1 = bitmap;
                mImgPath1 = imgPath;
                mAddImgBtn1.setImageBitmap(mBitmap1);
                mAddImgBtn1.setTag(imgPath);
            }
        } else if (current_id == mAddImgBtn2_ID) {
            if ((!TextUtils.isEmpty(tag1) && tag1.equals(imgPath)) || (!TextUtils.isEmpty(tag3) && tag3.equals(imgPath))) {
                MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_1")),
                        0);
            } else {
                mBitmap2 = bitmap;
                mImgPath2 = imgPath;
                mAddImgBtn2.setImageBitmap(mBitmap2);
                mAddImgBtn2.setTag(imgPath);
            }
        } else if (current_id == mAddImgBtn3_ID) {
            if ((!TextUtils.isEmpty(tag1) && tag1.equals(imgPath)) || (!TextUtils.isEmpty(tag2) && tag2.equals(imgPath))) {
                MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_1")),
                        0);
            } else {
                mBitmap3 = bitmap;
                mImgPath3 = imgPath;
                mAddImgBtn3.setImageBitmap(mBitmap3);
                mAddImgBtn3.setTag(imgPath);
            }
        }

        if (null != bitmap) {
            bitmap.isRecycled();
        }
    }

    /**
     * Requests one page of the player's pay orders, using player_id from the arguments and the
     * page number passed in.
     */
    private void getPayOrderList(final int page) {
        String player_id = mBundle.getString("player_id");
        CYMGHttpRequest.ctsGetPayOrderList(mContext, player_id, page, new CYMGHttpRequest.OnRequestListener<List<OrderInfo>>() {

            @Override
            public void onStart() {
                mWaitingDialog.show(mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_loading")),
                        new WaitingDialog.DismissListener() {

                            @Override
                            public void onTimeOutDismiss() {
                                MyToast.showToast(mContext,
                                        mContext.getString(ResourcesUtil.getString("cymg_cts_common_str_request_failure")),
                                        0);
                            }
                        });
            }

            @Override
            public void onSuccess(int reqcode, List<OrderInfo> result) {
                mWaitingDialog.dismiss();
                // An empty list only shows a toast. A non-empty list is put into the bundle and
                // the host opens the list screen with it.
                if (result.isEmpty()) {
                    MyToast.showToast(mContext,
                            mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_payorder_null")),
                            0);
                } else {
                    // The cast requires the returned list to be an ArrayList whose elements are
                    // Parcelable. The bundle given to the host also carries form_id.
                    mBundle.putParcelableArrayList("payorder_list", (ArrayList<? extends Parcelable>) result);
                    ((CYMGCtsFeedbackFragmentListener) mContext).intoPayOrderList(mBundle);
                }
            }

            @Override
            public void onFailed(int reqcode, String errmsg) {
                mWaitingDialog.dismiss();
                MyToast.showToast(mContext, errmsg, 0);
            }
        });
    }

    /**
     * The host activity implements this interface. This class calls back, intoSuccess and
     * intoPayOrderList on it through mContext.
     */
    public interface CYMGCtsFeedbackFragmentListener {
        void close();

        void back();

        void intoSuccess(Bundle bundle);

        void intoPayOrderList(Bundle bundle);
    }

    @Override
    public void result(Bundle bundle) {
        // The chosen order text is only stored here. It reaches the content field the next time
        // onResume runs.
        mPayOrderResult = bundle.getString("payorder_result");
	}

}
