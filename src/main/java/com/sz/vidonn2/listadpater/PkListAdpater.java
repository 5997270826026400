/*
 * Renders PKData.PKList entries as rows that compare my step count with a competitor's, with
 * names, avatars, score, remaining time and a win or lose result. The rows come only from pkData,
 * which setPKData supplies; getCount is 0 while it is null. My avatar comes from the static
 * MainActivity.myIcon, and the competitor's comes from the item, with a default head as the
 * fallback. A separate BluetoothDevice list handled by addDevice, getDevice and clear does not
 * take part in getCount or getView.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.data.PKData;

import java.util.ArrayList;

public class PkListAdpater extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflator;
	/**
	 * This list is independent of the rows. addDevice skips a device that is already in it, using
	 * equals, which for BluetoothDevice compares hardware addresses.
	 */
	private ArrayList<BluetoothDevice> mLeDevices;
	private PKData pkData;
	private String myID, myName;
	private int sdk;

	public PkListAdpater(Context context, String myID, String myName) {
		super();
		this.context = context;
		this.myID = myID;
		this.myName = myName;
		mLeDevices = new ArrayList<BluetoothDevice>();
		mInflator = ((Activity) this.context).getLayoutInflater();
		sdk = Build.VERSION.SDK_INT;
	}

	public void setPKData(PKData pkData) {
		this.pkData = pkData;
	}

	public void addDevice(BluetoothDevice device) {
		if (!mLeDevices.contains(device)) {
			mLeDevices.add(device);
		}
	}

	public BluetoothDevice getDevice(int position) {
		return mLeDevices.get(position);
	}

	/**
	 * Only the device list is emptied; pkData and the rows are left as they are.
	 */
	public void clear() {
		mLeDevices.clear();
	}

	@Override
	public int getCount() {
		return pkData == null ? 0 : pkData.PKList.size();
	}

	@Override
	public PKData.PKItem getItem(int i) {
		return pkData.PKList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		// General ListView optimization code.
		if (view == null) {
			view = mInflator.inflate(R.layout.listitem_pkinfo, null);
			viewHolder = new ViewHolder();

			viewHolder.pkName = (TextView) view
					.findViewById(R.id.listitem_pkinfo_pkname_textView);

			viewHolder.mySteps = (TextView) view
					.findViewById(R.id.listitem_pkinfo_my_steps_textView);
			viewHolder.competitorSteps = (TextView) view
					.findViewById(R.id.listitem_pkinfo_competitor_steps_textView);

			viewHolder.myReslut = (TextView) view
					.findViewById(R.id.listitem_pkinfo_my_pkresult_textView);
			viewHolder.competitorReslut = (TextView) view
					.findViewById(R.id.listitem_pkinfo_competitor_result_textView);

			viewHolder.myName = (TextView) view
					.findViewById(R.id.listitem_pkinfo_my_name_textView);
			viewHolder.competitorName = (TextView) view
					.findViewById(R.id.listitem_pkinfo_competitor_name_textView);

			viewHolder.pkScore = (TextView) view
					.findViewById(R.id.listitem_pkinfo_pk_score_textView);
			viewHolder.pkRemainingTime = (TextView) view
					.findViewById(R.id.listitem_pkinfo_leave_time_textView);

			viewHolder.pkbgTextView = (TextView) view
					.findViewById(R.id.listitem_pkinfo_bg_textView);
			viewHolder.myIcon = (Button) view
					.findViewById(R.id.listitem_pkinfo_my_icon_button);
			viewHolder.competitorIcon = (Button) view
					.findViewById(R.id.listitem_pkinfo_competitor_icon_button);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.pkName.setText(pkData.PKList.get(i).getPKName());
		viewHolder.myName.setText(pkData.PKList.get(i).getMyName());
		// Every row shows the same own avatar from the static MainActivity.myIcon. When it is
		// null, the default head is used.
		if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
			if (MainActivity.myIcon == null) {
				viewHolder.myIcon.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.icon_user_head_nohead));
			} else
				viewHolder.myIcon.setBackgroundDrawable(MainActivity.myIcon);
		} else {
			if (MainActivity.myIcon == null) {
				viewHolder.myIcon.setBackground(context.getResources()
						.getDrawable(R.drawable.icon_user_head_nohead));
			} else
				viewHolder.myIcon.setBackground(MainActivity.myIcon);
		}

		viewHolder.mySteps.setText(pkData.PKList.get(i).getMySteps());

		viewHolder.competitorName.setText(pkData.PKList.get(i).getCompName());
		if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
			if (pkData.PKList.get(i).getCompHead() == null) {
				viewHolder.competitorIcon
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.icon_user_head_nohead));
			} else
				viewHolder.competitorIcon.setBackgroundDrawable(pkData.PKList
						.get(i).getCompHead());
		} else {
			if (pkData.PKList.get(i).getCompHead() == null) {
				viewHolder.competitorIcon
						.setBackground(context.getResources()
								.getDrawable(R.drawable.icon_user_head_nohead));
			} else
				viewHolder.competitorIcon.setBackground(pkData.PKList.get(i)
						.getCompHead());
		}

		viewHolder.competitorSteps.setText(pkData.PKList.get(i).getCompSteps());

		viewHolder.pkScore.setText(pkData.PKList.get(i).getvScore());
		String remainingTime = pkData.PKList.get(i).getRemainingTime();

		// Only a value of one character after trimming is checked. "0" becomes the game-over text;
		// "5", "12" or an unparsable single character is shown unchanged.
		if (remainingTime != null && remainingTime.trim().length() == 1) {
			try {
				int time = Integer.parseInt(remainingTime);
				if (time == 0) {
					remainingTime = context.getResources().getString(
							R.string.PK_List_Tip_Game_Over);
				} else
					remainingTime = pkData.PKList.get(i).getRemainingTime();
			} catch (Exception ex) {

			}
		}
		viewHolder.pkRemainingTime.setText(remainingTime);

		// Step text that is missing or not numeric counts as 0 for the comparison; for example, ""
		// against "300" counts as a loss.
		int mySteps = 0;
		try {
			mySteps = Integer.parseInt(pkData.PKList.get(i).getMySteps());
		} catch (Exception e) {
			mySteps = 0;
		}

		int competitorSteps = 0;
		try {
			competitorSteps = Integer.parseInt(pkData.PKList.get(i).getCompSteps());
		} catch (Exception e) {
			competitorSteps = 0;
		}

		// Any status other than "2" shows the in-progress background with blank results. Only "2"
		// compares the step counts.
		if (!(pkData.PKList.get(i).getPKStatus().trim().equals("2"))) {
			 
			viewHolder.myReslut.setText("");
			viewHolder.competitorReslut.setText("");
			if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.pkbgTextView
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_ing));
			} else {
				viewHolder.pkbgTextView.setBackground(context.getResources()
						.getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_ing));
			}
		} else {

			// For example, 5000 against 4000 labels me as the winner and the competitor as the
			// loser, and sets the i_win background.
			if (mySteps > competitorSteps) {
				viewHolder.myReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Win));
				viewHolder.competitorReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Lost));
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.pkbgTextView.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_win));
				} else {
					viewHolder.pkbgTextView.setBackground(context.getResources()
							.getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_win));
				}
			} else if (mySteps < competitorSteps) {
				viewHolder.myReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Lost));
				viewHolder.competitorReslut.setText(context.getResources().getString(R.string.PK_List_Tip_Win));
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					viewHolder.pkbgTextView.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_lost));
				} else {
					viewHolder.pkbgTextView.setBackground(context.getResources()
							.getDrawable(R.drawable.icon_listitem_pkinfo_back_pk_i_lost));
				}
			} else {
				// A tie shows no result, as a newly inflated row does.
				viewHolder.myReslut.setText("");
				viewHolder.competitorReslut.setText("");
				// The background is cleared with setBackgroundDrawable on every API level, unlike
				// the branches above.
				viewHolder.pkbgTextView.setBackgroundDrawable(null);
			}
		}
		return view;
	}

	static class ViewHolder {
		TextView pkName;
		TextView mySteps;
		TextView competitorSteps;
		TextView myReslut;
		TextView competitorReslut;
		TextView competitorName;
		TextView myName;
		TextView pkScore;
		TextView pkRemainingTime;
		TextView pkbgTextView;
		Button myIcon;
		Button competitorIcon;
	}

}
