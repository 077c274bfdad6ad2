/*
 * Shows a list of SessionInfo messages in a ListView, drawing each row with one of two layouts
 * chosen by the message type. getView uses the user layout for "PL" and the server layout for
 * "GM". It reuses a recycled row only when the row's tag holds the matching holder kind, and
 * otherwise inflates a new row. Each holder finds its time and content TextViews the first time
 * they are asked for and keeps them. The adapter reads the list it was given directly, so the
 * owner adds items to that same list and then calls notifyDataSetChanged.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.cts.entity.SessionInfo;
import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

import java.util.List;

public class CYMGCtsSessionListAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * The caller's list is stored as given, without a copy, so getCount and getView always see its
	 * current contents.
	 */
	private List<SessionInfo> mList;

	public CYMGCtsSessionListAdapter(Context cContext , List<SessionInfo> list)
	{
		mContext = cContext;
		mList = list;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem( int position )
	{
		return mList.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// The position is used as the id, so an item's id changes when items are inserted before
		// it.
		return position;
	}

	@Override
	public View getView( int position , View convertView , ViewGroup parent )
	{
		SessionInfo info = mList.get( position );
		// "PL" marks a player message, "GM" a staff reply
		if ( "PL".equals( info.getType() ) )
		{
			ViewHolderUser holder = null;
			if ( convertView == null )
			{
                convertView = LayoutInflater.from( mContext ).inflate( ResourcesUtil.getLayout( "cymg_cts_session_list_item_user" ) , null );
				holder = new ViewHolderUser( convertView );
				// The holder is stored as the row's tag so that a later recycle can tell which
				// layout the row holds and can reach its cached views.
				convertView.setTag( holder );
			}
			else
			{
				// A recycled row may have been built for the other message type, because rows of
				// both layouts go through one recycle path. Checking the tag's class first avoids
				// casting a server holder to ViewHolderUser, which would throw ClassCastException.
				if ( convertView.getTag() instanceof ViewHolderUser )
				{
					holder = (ViewHolderUser)convertView.getTag();
				}
				else
				{
                    convertView = LayoutInflater.from( mContext ).inflate( ResourcesUtil.getLayout( "cymg_cts_session_list_item_user" ) , null );
					holder = new ViewHolderUser( convertView );
					convertView.setTag( holder );
				}
			}

			holder.getmTimeTv().setText( info.getTime() );
			holder.getmContentTv().setText( info.getDes() );
		}
		else if ( "GM".equals( info.getType() ) )
		{
			ViewHolderServer holder = null;
			if ( convertView == null )
			{
                convertView = LayoutInflater.from( mContext ).inflate( ResourcesUtil.getLayout( "cymg_cts_session_list_item_server" ) , null );
				holder = new ViewHolderServer( convertView );
				convertView.setTag( holder );
			}
			else
			{
				// Same check as in the user branch, with the holder types swapped.
				if ( convertView.getTag() instanceof ViewHolderServer )
				{
					holder = (ViewHolderServer)convertView.getTag();
				}
				else
				{
                    convertView = LayoutInflater.from( mContext ).inflate( ResourcesUtil.getLayout( "cymg_cts_session_list_item_server" ) , null );
					holder = new ViewHolderServer( convertView );
					convertView.setTag( holder );
				}
			}

			holder.getmTimeTv().setText( info.getTime() );
			holder.getmContentTv().setText( info.getDes() );
		}

		return convertView;
	}

	/**
	 * Holds the time and content TextViews of a server row; mView is the row root that the ids are
	 * looked up under.
	 */
	static class ViewHolderServer
	{
		private TextView mTimeTv;
		private TextView mContentTv;
		private View     mView;

		public ViewHolderServer( View view )
		{
			mView = view;
		}

		public TextView getmTimeTv()
		{
			// findViewById runs only on the first call. Later calls return the cached view, and
			// that stays correct because the holder stays tied to the same row as the row's tag.
			if ( mTimeTv == null )
			{
                mTimeTv = (TextView)mView.findViewById( ResourcesUtil.getId( "cymg_cts_session_list_item_server_textview_time" ) );
			}
			return mTimeTv;
		}

		public TextView getmContentTv()
		{
			if ( mContentTv == null )
			{
                mContentTv = (TextView)mView.findViewById( ResourcesUtil.getId( "cymg_cts_session_list_item_server_textview_content" ) );
			}
			return mContentTv;
		}
	}

	/**
	 * Mirrors ViewHolderServer but looks up the user row's ids, which belong to a different
	 * layout.
	 */
	static class ViewHolderUser
	{
		private TextView mTimeTv;
		private TextView mContentTv;
		private View     mView;

		public ViewHolderUser( View view )
		{
			mView = view;
		}

		public TextView getmTimeTv()
		{
			if ( mTimeTv == null )
			{
                mTimeTv = (TextView)mView.findViewById( ResourcesUtil.getId( "cymg_cts_session_list_item_user_textview_time" ) );
			}
			return mTimeTv;
		}

		public TextView getmContentTv()
		{
			if ( mContentTv == null )
			{
                mContentTv = (TextView)mView.findViewById( ResourcesUtil.getId( "cymg_cts_session_list_item_user_textview_content" ) );
			}
			return mContentTv;
		}
	}
}
