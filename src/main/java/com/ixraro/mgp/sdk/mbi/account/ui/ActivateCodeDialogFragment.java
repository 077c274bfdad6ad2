/*
 * Shows an activation-code dialog whose commit button trims the typed code and sends it, with the
 * uid from the fragment arguments, for verification. On a true result it passes a success message,
 * the uid, token and account, and a login type taken from the account prefix to the host's
 * handleLoginResult. The host (fragmentHandleAble) also shows and hides the loading dialog, and
 * cancelling that dialog aborts the request by its label. Back closes only this dialog, while the
 * close button or cancelling the dialog finishes the host activity, and the no-code link opens a
 * browser page.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.CYLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.NoDoubleClickListener;

public class ActivateCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private ImageButton mBackBtn;
    private ImageButton mCloseBtn;
    private Button mCommitBtn;
    private EditText mActivateCodeET;
    private TextView mNotCodeTv;
    private String mActivateCodeStr;
    /**
     * Submit guard: 0 lets a commit through and 1 blocks it. It becomes 1 in any onSuccess,
     * including a false result, and goes back to 0 only in onFailed, so after the server answers
     * false, later taps on commit return early.
     */
    private int requstCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_activate_code"), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_close_ImageButton"));
        mActivateCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_EditText"));
        mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_commit_Button"));
        mNotCodeTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_notcode_TextView"));

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // onNoDoubleClick holds the whole submit path. The uid, token and account arguments are
        // read on every tap, so they must be set before the dialog is shown.
        mCommitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CYLog.e("activatecode","activatecode1 "+requstCount);
                if (requstCount != 0) {
                    return;
                }
                CYLog.e("activatecode","activatecode2 "+requstCount);

                final String uid = getArguments().getString("uid");
                final String token = getArguments().getString("token");
                final String account = getArguments().getString("account");
                // checkET also stores the trimmed code in mActivateCodeStr, which the request on
                // the next line reads, so it has to run first.
                if (checkET()) {
                    // The request returns a label at once, and the cancel listener below captures
                    // it so that cancelling the loading dialog aborts this exact request.
                    final String label = CyNetwork.getInstance().requestUserActivateCodeVerify(uid, mActivateCodeStr, new CyNetwork.OnRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean s) {
                            CYLog.e("activatecode","activatecode3 "+requstCount);
                            requstCount=1;
                            // A true body means the code was accepted; false is treated as a
                            // server error and only shows a toast.
                            if (s) {
                                String msg = getString(ResourcesUtil.getString("mgp_sdk_2_0_activate_code_str_4"));
                                // For example, an account "TYPE:Qabc" gives the login type "q".
                                fragmentHandleAble.handleLoginResult(true, msg, uid, token, account, setLoginType(account));
                            } else {
                                Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_common_server"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            requstCount=0;
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Runs whatever the outcome, so the loading dialog closes after both
                            // success and failure.
                            fragmentHandleAble.dismissLoading();
                        }
                    });
                    // The loading dialog is shown after the request has started, so label is
                    // already set when its cancel listener can fire.
                    fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            CyNetwork.getInstance().cannelRequest(label);
                        }
                    });
                }

            }
        });
        mNotCodeTv.setOnClickListener(this);
    }

    /**
     * Dispatches by view id for the back, close and no-code views; the commit button has its own
     * listener and never reaches here.
     */
    @Override
    public void onClick(View v) {
        final String uid = getArguments().getString("uid");
        final String token = getArguments().getString("token");
        final String account = getArguments().getString("account");
        final String appKey = getArguments().getString("appKey");

        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_activate_code_back_ImageButton")) {
            // Removes only this dialog; the host activity stays open.
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_activate_code_close_ImageButton")) {
            fragmentHandleAble.finishActivity();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_activate_code_notcode_TextView")) {
            try {
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                String url = Contants.WEB.CNENGYOU_ACTIVATE_CODE;
                // With base URL B, appKey k and token t, the result is B/k/t; a null appKey or
                // token is written into the URL as the text null.
                i.setData(Uri.parse(url + "/" + appKey + "/" + token));
                startActivity(i);
            } catch (Exception e) {
                CYLog.e(e);
            }
        }
    }

    /**
     * Checks the prefixes in order: TYPE:E gives o, TYPE:A c, TYPE:D d, TYPE:Q q, TYPE:W wx and
     * TYPE:T t. Any other account gives the literal text "null", not a null reference, and account
     * itself must be non-null.
     */
    private String setLoginType(String account) {
        String logintype = "null";
        if (account.startsWith("TYPE:E")) {
            logintype = "o";
        } else if (account.startsWith("TYPE:A")) {
            logintype = "c";
        } else if (account.startsWith("TYPE:D")) {
            logintype = "d";
        } else if (account.startsWith("TYPE:Q")) {
            logintype = "q";
        } else if (account.startsWith("TYPE:W")) {
            logintype = "wx";
        } else if (account.startsWith("TYPE:T")) {
            logintype = "t";
        }
        return logintype;
    }

    private boolean checkET() {
        mActivateCodeStr = mActivateCodeET.getText().toString().trim();
        // A code made only of spaces trims to empty, so it is rejected with a toast and no request
        // is sent.
        if (TextUtils.isEmpty(mActivateCodeStr)) {
            Toast.makeText(mActivity, ResourcesUtil.getString("mgp_sdk_2_0_error_activate_code"), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragmentHandleAble.finishActivity();
    }
}
