/*
 * Shows a confirmation screen with a title bar and one body button that asks the host activity to
 * close. onCreateView runs initTitle, initView, initData and initEvent in that order, so every
 * button exists before its listener is attached. The back button is hidden. The title's close
 * button and the body button each end in a close() call, made by casting the context to a listener
 * interface.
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

import com.ixraro.mgp.sdk.mbi.cts.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

public class CYMGCtsSuccessFragment extends BaseFragment
{
	private static final int mTitle_ID           = ResourcesUtil.getId( "cymg_cts_success_title" );
	private static final int mBackImgBtn_ID      = ResourcesUtil.getId( "cymg_cts_title_imagebutton_back" );
	private static final int mTitleBtn_ID        = ResourcesUtil.getId( "cymg_cts_title_button_title" );
	private static final int mCloseImgBtn_ID     = ResourcesUtil.getId( "cymg_cts_title_imagebutton_close" );
	private static final int mBackGameBtn_ID     = ResourcesUtil.getId( "cymg_cts_success_button_commit" );

	private Context     mContext;
	private View        mTitle;
	private Bundle      mBundle;
	private ImageButton mBackImgBtn;
	private Button      mTitleBtn;
	private ImageButton mCloseImgBtn;
	private Button mBackGameBtn;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		// The activity is kept as the context and later cast to listener types. It must therefore
		// implement both CYMGCtsSuccessFragmentListener and
		// CYMGCtsFeedbackFragment.CYMGCtsFeedbackFragmentListener.
		mContext = activity;
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
	{
        View view = inflater.inflate( ResourcesUtil.getLayout( "cymg_cts_success" ) , container , false );

		initTitle( view );

		initView( view );

		initData();

		initEvent();

		return view;
	}

	private void initTitle( View view )
	{
		mTitle = view.findViewById( mTitle_ID );
		mBackImgBtn = (ImageButton) mTitle.findViewById( mBackImgBtn_ID );
        // The back button is hidden as soon as it is found, so the user can tap only the close
        // button or the body button.
        mBackImgBtn.setVisibility( View.GONE );
		mTitleBtn = (Button) mTitle.findViewById( mTitleBtn_ID );
		mCloseImgBtn = (ImageButton) mTitle.findViewById( mCloseImgBtn_ID );

        // The title text comes from a string resource looked up by name.
        mTitleBtn.setText( mContext.getString( ResourcesUtil.getString( "cymg_cts_success_str_title" ) ) );
	}

	@Override
	protected void initView( View view )
	{
		mBackGameBtn = (Button) view.findViewById( mBackGameBtn_ID );
	}

	@Override
	protected void initData()
	{
		mBundle = getArguments();
	}

	@Override
	protected void initEvent()
	{
		// One listener handles all three buttons by comparing the clicked view's id; the body
		// button calls close() through the feedback listener type rather than this class's own
		// interface.
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				if ( view.getId() == mCloseImgBtn_ID )
				{
					((CYMGCtsSuccessFragmentListener)mContext).close();
				}
				else if ( view.getId() == mBackImgBtn_ID )
				{
					((CYMGCtsSuccessFragmentListener)mContext).back();
				}
				else if ( view.getId() == mBackGameBtn_ID )
				{
					((CYMGCtsFeedbackFragment.CYMGCtsFeedbackFragmentListener)mContext).close();
				}
			}
		};

		mCloseImgBtn.setOnClickListener( listener );
		mBackImgBtn.setOnClickListener( listener );
		mBackGameBtn.setOnClickListener( listener );
	}

	/**
	 * Callbacks the host activity provides for this screen; while back is hidden, only close() can
	 * be reached from the title bar.
	 */
	public interface CYMGCtsSuccessFragmentListener
	{
		public void back();

		public void close();
	}

}
