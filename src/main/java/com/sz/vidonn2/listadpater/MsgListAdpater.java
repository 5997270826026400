/*
 * Lists MsgData entries with agree and refuse buttons. A tap becomes a Handler message whose obj
 * is the row position as an Integer and whose what code depends on the type given to the
 * constructor: 200 or 201 for type 1, and 202 or 203 for any other type. Each inflated row owns a
 * single listener stored in its ViewHolder, and getView rewrites that listener's position on every
 * call.
 */
package com.sz.vidonn2.listadpater;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.MsgData;

public class MsgListAdpater extends BaseAdapter{
	private MsgData msgData;
	private LayoutInflater mInflator;
	private Context context;
	private Handler handler;
	/**
	 * The value 1 selects the what codes 200 and 201; any other value selects 202 and 203.
	 */
	private int type=0;
	public MsgListAdpater(Context context,Handler handler,int typ) {
		this.context = context;
		this.handler = handler;
		this.type = typ;
		mInflator = ((Activity) this.context).getLayoutInflater();
	}

	public void setMsg(MsgData msgData) {
		this.msgData = msgData;
	}

	public MsgData.MsgDataInfo getFriendInfo(int i) {
		return msgData.msgList.get(i);
	}

	public void clear() {
		
	}

	@Override
	public int getCount() {
		return msgData != null ? msgData.msgList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return msgData.msgList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;

		if (view == null) {
			// Both buttons share one listener, which tells them apart by view id in onClick.
			ItemButtonClickListener itemButtonClickListener = new ItemButtonClickListener(i);
			view = mInflator.inflate(R.layout.listitem_msg, null);
			viewHolder = new ViewHolder();
			viewHolder.friendName = (TextView) view
					.findViewById(R.id.listitem_msg_username_TextView);
			viewHolder.msgType= (TextView) view
					.findViewById(R.id.listitem_msg_mgstype_TextView);
			viewHolder.agreeButton = (Button) view
					.findViewById(R.id.listitem_msg_agree_button);
			viewHolder.refuseButton = (Button) view
					.findViewById(R.id.listitem_msg_refuse_button);
			viewHolder.agreeButton.setOnClickListener(itemButtonClickListener);
			viewHolder.refuseButton.setOnClickListener(itemButtonClickListener);
			viewHolder.clickListener = itemButtonClickListener;
			view.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// a recycled row must report the position it now shows
		viewHolder.clickListener.positon = i;

		// Type 1 is labelled with the add-friend text and every other type with the add-PK text.
		if(msgData!=null){
			viewHolder.friendName.setText(msgData.msgList.get(i).getLoginID());
			if(msgData.msgList.get(i).getType()==1)
				viewHolder.msgType.setText(context.getResources().getString(R.string.Friends_Msg_Btn_Type_Add_Friends));
			else viewHolder.msgType.setText(context.getResources().getString(R.string.Friends_Msg_Btn_Type_Add_PK));
		}
		
		return view;
	}

	static class ViewHolder {
		TextView friendName,msgType;
		Button agreeButton,refuseButton;
		ItemButtonClickListener clickListener;
	}

	/**
	 * The outer adapter's type and handler are read at click time, so the codes depend on the type
	 * that was set at construction.
	 */
	private class ItemButtonClickListener implements android.view.View.OnClickListener {
	private int positon=0;	 
	public ItemButtonClickListener(int positon){
		this.positon = positon;
	}
	@Override
	public void onClick(View v) {
		// For example, a refuse tap on the row at position 3 with type 1 sends obtainMessage(201,
		// 3). The same tap with type 0 sends 203.
		switch (v.getId()) {
		case R.id.listitem_msg_agree_button:
			if(type==1){
				handler.obtainMessage(200, Integer.valueOf(positon)).sendToTarget();
			}else
				handler.obtainMessage(202, Integer.valueOf(positon)).sendToTarget();
			break;
		case R.id.listitem_msg_refuse_button: 
			if(type==1){
				handler.obtainMessage(201, Integer.valueOf(positon)).sendToTarget();
			}else
			handler.obtainMessage(203, Integer.valueOf(positon)).sendToTarget();
			break;
		default:
			break;
		}
	}
}		
}
