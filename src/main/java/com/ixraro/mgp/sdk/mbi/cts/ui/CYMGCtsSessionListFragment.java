/*
 * Shows the message history of one work order and, when that order is finished and not yet rated,
 * a panel to rate it and submit the rating. onCreateView runs initTitle, initView, initData and
 * initEvent in that order: initData needs the list view and panel found by initView, and initEvent
 * needs the buttons. All request parameters come from the fragment arguments, which initData reads
 * and both requests reuse. Loaded messages are appended to the list shared with the adapter, and a
 * successful rating hides the panel. The hosting activity must implement
 * CYMGCtsSessionListFragmentListener, because the back button casts the context to it.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.cts.config.Contants;
import com.ixraro.mgp.sdk.mbi.cts.entity.SessionInfo;
import com.ixraro.mgp.sdk.mbi.cts.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.cts.widget.MyToast;
import com.ixraro.mgp.sdk.mbi.cts.widget.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class CYMGCtsSessionListFragment extends BaseFragment
{
	/**
	 * View ids are looked up by name once, when the class loads. The click listener compares the
	 * clicked view's id against these values.
	 */
	private static final int mTitle_ID               = ResourcesUtil.getId( "cymg_cts_session_list_title" );
	private static final int mBackImgBtn_ID          = ResourcesUtil.getId( "cymg_cts_title_imagebutton_back" );
	private static final int mTitleBtn_ID            = ResourcesUtil.getId( "cymg_cts_title_button_title" );
	private static final int mCloseImgBtn_ID         = ResourcesUtil.getId( "cymg_cts_title_imagebutton_close" );
	private static final int mListView_ID            = ResourcesUtil.getId( "cymg_cts_session_list_listview" );
	private static final int mRelativeLayout_ID      = ResourcesUtil.getId( "cymg_cts_session_list_evaluate_relativelayout" );
	private static final int mSatisfiedBtn_ID        = ResourcesUtil.getId( "cymg_cts_session_list_evaluate_button_satisfied" );
	private static final int mOrdinaryBtn_ID         = ResourcesUtil.getId( "cymg_cts_session_list_evaluate_button_ordinary" );
	private static final int mNotSatisfiedBtn_ID     = ResourcesUtil.getId( "cymg_cts_session_list_evaluate_button_not_satisfied" );
	private static final int mCommitBtn_ID           = ResourcesUtil.getId( "cymg_cts_session_list_evaluate_button_commit" );

	/**
	 * These rating codes are sent as the satisfaction value. For example, tapping the ordinary
	 * button and then commit sends 2.
	 */
	private static final int SATISFIED_CODE     = 1;
	private static final int ORDINARY_CODE      = 2;
	private static final int NOT_SATISFIED_CODE = 3;

	/**
	 * Defaults to satisfied, so committing without tapping any rating button sends 1.
	 */
	private int mSatisfaction = SATISFIED_CODE;

	private Context     mContext;
	private Bundle      mBundle;
	private View        mTitle;
	private ImageButton mBackImgBtn;
	private Button      mTitleBtn;
	private ImageButton mCloseImgBtn;
	private ListView    mListView;
	private RelativeLayout mRelativeLayout;
	private Button      mSatisfiedBtn;
	private Button      mOrdinaryBtn;
	private Button      mNotSatisfiedBtn;
	private Button      mCommitBtn;

	private List<SessionInfo>          mList;
	private CYMGCtsSessionListAdapter  mAdapter;
	private WaitingDialog              mWaitingDialog;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		// The activity is stored so the title text, the dialog and the requests can use it, and so
		// clicks can cast it to CYMGCtsSessionListFragmentListener.
		mContext = activity;
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate( ResourcesUtil.getLayout( "cymg_cts_session_list" ) , container , false );

		initTitle( view );

		initView( view );

		initData();

		initEvent();

		return view;
	}

	private void initTitle( View view )
	{
		// The title bar is a nested view, so its buttons are looked up under it; other screens use
		// the same button ids inside their own title bars.
		mTitle = view.findViewById( mTitle_ID );
		mBackImgBtn = (ImageButton) mTitle.findViewById( mBackImgBtn_ID );
		mTitleBtn = (Button) mTitle.findViewById( mTitleBtn_ID );
		mCloseImgBtn = (ImageButton) mTitle.findViewById( mCloseImgBtn_ID );

        mTitleBtn.setText( mContext.getString( ResourcesUtil.getString( "cymg_cts_session_list_str_title" ) ) );

		// Only the back button is used on this screen; the close button is hidden and gets no
		// listener.
		mCloseImgBtn.setVisibility( View.GONE );
	}

	@Override
	protected void initView( View view )
	{
		mListView = (ListView) view.findViewById( mListView_ID );
		mRelativeLayout = (RelativeLayout) view.findViewById( mRelativeLayout_ID );
		// The rating buttons are looked up inside the evaluation panel.
		mSatisfiedBtn = (Button) mRelativeLayout.findViewById( mSatisfiedBtn_ID );
		mOrdinaryBtn = (Button) mRelativeLayout.findViewById( mOrdinaryBtn_ID );
		mNotSatisfiedBtn = (Button) mRelativeLayout.findViewById( mNotSatisfiedBtn_ID );
		mCommitBtn = (Button) mRelativeLayout.findViewById( mCommitBtn_ID );

		// One dialog instance is shared by the session-list request and the rating request.
		mWaitingDialog = new WaitingDialog( mContext );
	}

	@Override
	protected void initData()
	{
		// The arguments must carry process_status, evaluate_status, player_id, uin, cn and
		// issue_id. A missing or non-numeric status string makes Integer.valueOf throw
		// NumberFormatException.
		mBundle = getArguments();

		String processStatus = mBundle.getString( "process_status" );

		String evaluateStatus = mBundle.getString( "evaluate_status" );

		// show the evaluation panel only for a finished, not yet evaluated work order
		if ( ( Integer.valueOf( processStatus ).intValue() == Contants.WORKORDER_STATE_OVER ) && ( Integer.valueOf( evaluateStatus ).intValue() == Contants.WORKORDER_EVALUATE_STATE_NOT ) )
		{
			// For example, status strings equal to the "over" and "not evaluated" constants make
			// the panel visible. Any other pair leaves the panel as the layout defines it.
			mRelativeLayout.setVisibility( View.VISIBLE );
		}

		// The list starts empty and is given to the adapter before the request begins, so the
		// screen shows an empty list until onSuccess fills it.
		mList = new ArrayList<SessionInfo>();
		mAdapter = new CYMGCtsSessionListAdapter( mContext , mList );
		mListView.setAdapter( mAdapter );

		getSessionList();
	}

	@Override
	protected void initEvent()
	{
		// One listener serves all five buttons and dispatches on the clicked view's id.
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				if ( view.getId() == mBackImgBtn_ID )
				{
					((CYMGCtsSessionListFragmentListener)mContext).back();
				}
				else if ( view.getId() == mSatisfiedBtn_ID )
				{
					changeBtnDrawable( view );
				}
				else if ( view.getId() == mOrdinaryBtn_ID )
				{
					changeBtnDrawable( view );
				}
				else if ( view.getId() == mNotSatisfiedBtn_ID )
				{
					changeBtnDrawable( view );
				}
				else if ( view.getId() == mCommitBtn_ID )
				{
                    // Sends the rating chosen last, or SATISFIED_CODE if none was tapped.
                    postWorkOrderEvaluate( mSatisfaction );
				}
			}
		};

		mBackImgBtn.setOnClickListener( listener );
		mSatisfiedBtn.setOnClickListener( listener );
		mOrdinaryBtn.setOnClickListener( listener );
		mNotSatisfiedBtn.setOnClickListener( listener );
		mCommitBtn.setOnClickListener( listener );
	}

	/**
	 * Records the chosen rating and swaps the left drawables, so the tapped button shows the
	 * selected image and the other two show the unselected one. Any other view id changes nothing.
	 */
	private void changeBtnDrawable( View view )
	{
		if ( view.getId() == mSatisfiedBtn_ID )
		{
			mSatisfaction = SATISFIED_CODE;
			mSatisfiedBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_selected" ) ) , null ,
			        null, null );
			mOrdinaryBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_select" ) ) , null ,
                    null, null );
			mNotSatisfiedBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_select" ) ) , null ,
                    null, null );
		}
		else if ( view.getId() == mOrdinaryBtn_ID )
		{
			mSatisfaction = ORDINARY_CODE;
			mOrdinaryBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_selected" ) ) , null ,
                    null, null );
			mSatisfiedBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_select" ) ) , null ,
                    null, null );
			mNotSatisfiedBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_select" ) ) , null , null, null );
		}
		else if ( view.getId() == mNotSatisfiedBtn_ID )
		{
			mSatisfaction = NOT_SATISFIED_CODE;
			mNotSatisfiedBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_selected" ) ) , null ,
					null, null );
			mSatisfiedBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_select" ) ) , null ,
					null, null );
			mOrdinaryBtn.setCompoundDrawablesWithIntrinsicBounds( mContext.getResources().getDrawable( ResourcesUtil.getDrawable( "cymg_cts_img_session_list_evaluate_select" ) ) , null , null, null );
		}
	}

	private void getSessionList()
	{
		// The request keys are read from the arguments stored by initData, so this must run after
		// mBundle is set.
		String playerId = mBundle.getString( "player_id" );
		String uin = mBundle.getString( "uin" );
		String cn = mBundle.getString( "cn" );
		String issueId = mBundle.getString( "issue_id" );

		// The waiting dialog shown in onStart is dismissed on both success and failure. If it
		// times out first, its listener shows the generic request-failure toast.
		CYMGHttpRequest.ctsGetSessionList( mContext, issueId, playerId, uin, cn, new CYMGHttpRequest.OnRequestListener<List<SessionInfo>>()
		{
			@Override
			public void onStart()
			{
				mWaitingDialog.show( mContext.getString( ResourcesUtil.getString( "cymg_cts_common_str_loading" ) ) , new WaitingDialog.DismissListener()
				{
					@Override
					public void onTimeOutDismiss()
					{
						MyToast.showToast( mContext,
                                mContext.getString( ResourcesUtil.getString( "cymg_cts_common_str_request_failure" ) ),
                                Toast.LENGTH_SHORT );
					}
				} );
			}

			@Override
			public void onSuccess( int code , List<SessionInfo> sessions )
			{
				mWaitingDialog.dismiss();

				// Appends to the same list the adapter holds, then notifies the adapter so the
				// rows redraw. This method is called only from initData, on an empty list.
				mList.addAll( sessions );

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed( int code , String message )
			{
				mWaitingDialog.dismiss();

				// The server's failure message is shown as received.
				MyToast.showToast( mContext, message, Toast.LENGTH_SHORT );
			}
		} );
	}

	private void postWorkOrderEvaluate(int satisfaction)
	{
		String playerId = mBundle.getString( "player_id" );
		String uin = mBundle.getString( "uin" );
		String cn = mBundle.getString( "cn" );
		String issueId = mBundle.getString( "issue_id" );

		// The argument order differs from the session-list call: the player id comes before the
		// issue id here.
		CYMGHttpRequest.ctsPostWordOrderEvaluate( mContext, playerId, issueId, satisfaction,
                uin, cn, new CYMGHttpRequest.OnRequestListener<String>()
		        {
					@Override
					public void onStart()
					{
						mWaitingDialog.show( mContext.getString( ResourcesUtil.getString( "cymg_cts_common_str_comitting" ) ) , new WaitingDialog.DismissListener()
						{
							@Override
							public void onTimeOutDismiss()
							{
								MyToast.showToast( mContext,
                                        mContext.getString( ResourcesUtil.getString( "cymg_cts_common_str_request_failure" ) ),
                                        Toast.LENGTH_SHORT );
							}
						} );
					}

					@Override
					public void onSuccess( int code , String message )
					{
						mWaitingDialog.dismiss();

						// Hiding the panel after success removes the way to submit a second rating
						// from this screen.
						mRelativeLayout.setVisibility( View.GONE );
					}

					@Override
					public void onFailed( int code , String message )
					{
						mWaitingDialog.dismiss();

						MyToast.showToast( mContext, message, Toast.LENGTH_SHORT );
					}
				} );
	}

	/**
	 * Implemented by the host activity; only back() is called from this fragment.
	 */
	public interface CYMGCtsSessionListFragmentListener
	{
		public void back();

		public void close();
	}

}
