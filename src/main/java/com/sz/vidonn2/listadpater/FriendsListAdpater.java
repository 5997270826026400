/*
 * Turns the friendsList of a FriendsData object into ListView rows showing an avatar, name,
 * 1-based rank, week steps, level and score. Data arrives through setFriendsListData, and getCount
 * reports 0 until it has received a non-null object. getView recycles rows through a ViewHolder
 * kept in the view's tag and rewrites every field on each call, so a reused row does not keep an
 * earlier friend's values.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.FriendsData;

public class FriendsListAdpater extends BaseAdapter {
	private FriendsData friendsData;
	private LayoutInflater mInflator;
	private Context context;
	/**
	 * The cached API level chooses between setBackgroundDrawable and setBackground, which is only
	 * available from JELLY_BEAN (API 16).
	 */
	private int sdk ;
	
	public FriendsListAdpater(Context context) {
		this.context = context;
		// The context has to be an Activity; any other Context makes this cast throw
		// ClassCastException.
		mInflator = ((Activity) this.context).getLayoutInflater();
		sdk = Build.VERSION.SDK_INT;
	}

	/**
	 * A null argument leaves the previously set friendsData in place. The object built in that
	 * branch is only assigned to the local parameter.
	 */
	public void setFriendsListData(FriendsData newData) {
		if (newData == null) {
			newData = new FriendsData();
			newData.getFriendInfo().setNicname("");
		} else {
			friendsData = newData;
		}

	}

	/**
	 * This needs a non-null friendsData and an index within the list, or it throws.
	 */
	public FriendsData.FriendInfo getFriendInfo(int i) {
		return friendsData.friendsList.get(i);
	}

	/**
	 * This empties the list inside the FriendsData object it was given, so the caller's object
	 * loses its entries as well.
	 */
	public void clear() {
		friendsData.friendsList.clear();
	}

	@Override
	public int getCount() {
		return friendsData != null ? friendsData.friendsList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return friendsData.friendsList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;

		// The row layout is inflated and its views looked up only when ListView offers no recycled
		// view.
		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_friendsinfo, null);
			viewHolder = new ViewHolder();
			viewHolder.friendsIcon = (Button) view
					.findViewById(R.id.listitem_friendsinfo_friends_icon_Button);
			viewHolder.friendsBefore=(Button)view.findViewById(R.id.listitem_friendsinfo_friends_icon_before_Button);
			viewHolder.friendName = (TextView) view
					.findViewById(R.id.listitem_friendsinfo_friends_name_TextView);
			viewHolder.listID = (TextView) view
					.findViewById(R.id.listitem_friendsinfo_friends_listid_TextView);

			viewHolder.weekSteps = (TextView) view
					.findViewById(R.id.listitem_friendsinfo_friends_weeksteps_TextView);

			viewHolder.level = (TextView) view
					.findViewById(R.id.listitem_friendsinfo_friends_level_TextView);
			viewHolder.score = (TextView) view
					.findViewById(R.id.listitem_friendsinfo_friends_score_TextView);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A friend with an avatar gets the overlay frame on friendsBefore. Without one, the
		// default head is shown and the overlay is cleared, so a recycled row does not keep
		// another friend's frame.
		if(friendsData.friendsList.get(i).getDrawableImg()!=null){
			BitmapDrawable bd = friendsData.friendsList.get(i).getDrawableImg();
			if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.friendsIcon.setBackgroundDrawable(bd);
			} else {
				viewHolder.friendsIcon.setBackground(bd);
			}
			if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.friendsBefore.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_page_friends_search_headimg_before));
			} else {
				viewHolder.friendsBefore.setBackground(context.getResources().getDrawable(R.drawable.icon_page_friends_search_headimg_before));
			}
		}else {
			if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.friendsIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_user_head_nohead));
			} else {
				viewHolder.friendsIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_user_head_nohead));
			}
			viewHolder.friendsBefore.setBackgroundDrawable(null);
		}
		
		viewHolder.friendName.setText(friendsData.friendsList.get(i).getNicname());

		// The rank is the 1-based position padded with two spaces on each side; for example,
		// position 0 shows "  1  ".
		viewHolder.listID.setText("  " + (i + 1) + "  ");

		viewHolder.weekSteps.setText(friendsData.friendsList.get(i).getStep());

		viewHolder.level.setText(friendsData.friendsList.get(i).getUserLevelEn());

		viewHolder.score.setText(friendsData.friendsList.get(i).getUserScore());
		return view;
	}

	static class ViewHolder {
		Button friendsIcon,friendsBefore;
		TextView friendName;
		TextView listID;
		TextView weekSteps;
		TextView level;
		TextView score;
		
	}

}
