package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.listadpater.PkListAdpater;
import com.sz.vidonn2.net.Updateversion;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener,
		// 刷新页面管理
		SwipeRefreshLayout.OnRefreshListener {

	// 一般界面
	private View page2_Friends_Ranking_View, page2_Friends_PK_View,
			page2_Friends_Msg_View;
	private RelativeLayout page2_Friends_RelativeLayout;
	private View page2_Friends_PK_Set_View;
	private LinearLayout page2_Friends_PK_NoPK_Hint;
	// 按钮
	private Button page2_Friends_Ranking_Button, page2_Friends_PK_Button,
			page2_Friends_Msg_Button;
	private EditText page2_PK_Set_Competitor_Name_EditText;
	private EditText page2_PK_Set_Competitor_ID_EditText;
	private EditText page2_PK_Set_StartDate_EditText;
	private EditText page2_PK_Set_StartTime_EditText;
	private EditText page2_PK_Set_StopDate_EditText;
	private EditText page2_PK_Set_StopTime_EditText;
	// 下拉刷新
	private SwipeRefreshLayout page1_SwipeLayout;
	private SwipeRefreshLayout page2_Ranking_SwipeLayout;
	private SwipeRefreshLayout page2_PK_SwipeLayout;
	private SwipeRefreshLayout page2_Msg_SwipeLayout;
	// 发现新版本的layout
	private LinearLayout page2_Msg_New_VersionLayout;
	// 好友列表
	private FriendsListAdpater page2_Friends_ListAdpater;
	private PkListAdpater page2_Pk_ListAdpater;
	private FriendsListAdpater page2_FriendsSearchResult_ListAdpater;
	// 加好友
	private AlertDialog.Builder addFriendDialog;
	private String addFriendID;
	// 好友列表为空时的提示
	private LinearLayout page2_Ranking_NoFriends_Hint;
	// 消息列表为空时的提示
	private LinearLayout page2_Friends_Msg_NoMsg_Hint;
	// 加载中的界面提示
	private ProgressBar page2_Ranking_IsLoading_ProgressBar;
	private TextView page2_Ranking_IsLoading_TextView;
	private ProgressBar page2_PK_IsLoading_ProgressBar;
	private TextView page2_PK_IsLoading_TextView;
	private ProgressBar page2_Msg_IsLoading_ProgressBar;
	private TextView page2_Msg_IsLoading_TextView;
	// 好友模块数据
	public static String lastDate_Hour;
	public static String userID;
	private int friendsCurrentPageID;
	private int currentPageID = 0;
	private boolean isUIOnFresh_Main = false;
	private boolean isOnListFresh = false;
	/**
	 * Each holds the minute (currentTime[4]) of the last accepted pull on that page, used to
	 * throttle the next one.
	 */
	private int refreshTime_Main = 0, refreshTime_Ranking = 0,
			refreshTime_PK = 0, refreshTime_Msg = 0, refreshTime_Space;
	private boolean isOnFreshFriends = false, isOnFreshPK = false,
			isOnFreshMsg = false;
	private int noteShowTimes = 0;
	// 版本管理
	private String appUrl;// 应用更新的url地址
	private int currentVersionCode;

	// PK模块数据
	// 新建明细
	private int pK_Start_Year;
	private int pK_Start_Month;
	private int pK_Start_Day;
	private int pK_Stop_Year;
	private int pK_Stop_Month;
	private int pK_Stop_Day;
	private int pK_Start_Hour;
	private int pK_Start_Minute;
	private int pK_Stop_Hour;
	private int pK_Stop_Minute;

	private NetManager netManager;
	/**
	 * Filled by getCurrentTime(): [0] year, [1] month, [2] day, [3] hour, [4] minute, going by how
	 * the entries are used below.
	 */
	private int[] currentTime;
	public Handler mHandler;
	private int screenWidth;

	/*
	 * 
	 * 好友管理页各种管理
	 */
	private void friendsTitleChange(int type) {
		switch (type) {
		case 1:
			page2_Friends_Ranking_Button
					.setBackgroundColor(getResources()
							.getColor(
									R.color.friends_title_tab_selected_light_blue));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(
					R.color.main_menu_select_green));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(
					R.color.main_menu_select_green));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(
					R.color.white));
			page2_Friends_Msg_Button.setBackgroundColor(getResources()
					.getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(
					R.color.white));
			// The container holds one page at a time, so the old page is removed before the new
			// one is added.
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);
			// The ranking tip is shown only the first two times this tab is opened in this
			// activity.
			if (noteShowTimes < 2) {
				noteShowTimes++;
				Toast.makeText(
						this,
						getResources().getString(
								R.string.Friends_Ranking_Tip_Friend_Del_Friend),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			page2_Friends_Ranking_Button.setBackgroundColor(getResources()
					.getColor(R.color.main_menu_select_green));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(
					R.color.white));
			page2_Friends_PK_Button
					.setBackgroundColor(getResources()
							.getColor(
									R.color.friends_title_tab_selected_light_blue));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(
					R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setBackgroundColor(getResources()
					.getColor(R.color.main_menu_select_green));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(
					R.color.white));
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_PK_View);
			break;
		case 3:
			page2_Friends_Ranking_Button.setBackgroundColor(getResources()
					.getColor(R.color.main_menu_select_green));
			page2_Friends_Ranking_Button.setTextColor(getResources().getColor(
					R.color.white));
			page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(
					R.color.main_menu_select_green));
			page2_Friends_PK_Button.setTextColor(getResources().getColor(
					R.color.white));
			page2_Friends_Msg_Button
					.setBackgroundColor(getResources()
							.getColor(
									R.color.friends_title_tab_selected_light_blue));
			page2_Friends_Msg_Button.setTextColor(getResources().getColor(
					R.color.main_menu_select_green));
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_Msg_View);
			break;
		default:
			break;
		}
	}

	/*
	 * 
	 * APK版本检查
	 */
	private void checkUpdateInfo(String[] revup) {
		// Only a three-field reply is read: [0] the version code, [2] the download URL.
		if (revup.length == 3) {
			// 有新版本
			int code = 0;
			try {
				// An unparsable code stays 0, so it counts as newer only if currentVersionCode is
				// below 0.
				code = Integer.parseInt(revup[0]);
			} catch (Exception e) {
			}
			if (code > currentVersionCode) {
				// The update banner takes the place of the "no messages" hint.
				page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
				page2_Msg_New_VersionLayout.setVisibility(View.VISIBLE);
				appUrl = revup[2];
			}
		}
	}

	/*
	 * 
	 * 打开下载页面，下载APK
	 */
	private void showDownloadNewApp(String url) {
		Updateversion updateversion = new Updateversion(this);
		updateversion.setApkUrl(url);
		updateversion.showDownloadDialog();
	}

	/*
	 * 截屏
	 */
	private Bitmap takeScreenShot() {
		Bitmap bitmap = null;
		try {
			// View是你需要截图的View
			View view = this.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap b1 = view.getDrawingCache();

			// 获取状态栏高度
			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();

			// 去掉状态栏
			bitmap = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
					- statusBarHeight);
			// The cropped bitmap is made from the cache, so the cache is dropped only after
			// createBitmap returns.
			view.destroyDrawingCache();

		} catch (Exception e) {
			// Any failure while grabbing or cropping gives null instead of an exception.
			return null;
		}
		return bitmap;
	}

	/*
	 * 
	 * 下拉刷新处理
	 */
	@Override
	public void onRefresh() {// 刷新

		currentTime = getCurrentTime();
		if (currentPageID == 0) {
			if (!isUIOnFresh_Main) {
				// A pull is refused only when the last accepted refresh was at most
				// refreshTime_Space minutes ago in the same hour. If the minute has gone back past
				// the stored one (stored 58, now 2), now is below the stored value and the refresh
				// is allowed.
				if ((currentTime[4] - refreshTime_Main <= refreshTime_Space && currentTime[4] >= refreshTime_Main) == false) {
					refreshTime_Main = currentTime[4];
					// Set before the requests go out; while it stays true, further pulls on the
					// main page only stop the spinner.
					isUIOnFresh_Main = true;
					isOnListFresh = true;
					// Each progress tip is posted to the handler just before the matching request
					// starts.
					mHandler.obtainMessage(213, getResources().getString(R.string.Tip_Main_Cue_Read_Ser_Info_Ing)).sendToTarget();
					netManager.getUserInfo(userID);
					mHandler.obtainMessage(213, getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing)).sendToTarget();
					netManager.getUserStepData(userID, 4, lastDate_Hour);
				} else {
					page1_SwipeLayout.setRefreshing(false);
					Toast.makeText(
							MainActivity.this,
							getResources().getString(
									R.string.Main_Tip_PleaseNotRefresh_Too_Often),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				page1_SwipeLayout.setRefreshing(false);
			}
		} else {
			switch (friendsCurrentPageID) {
			case 1:
				// While this page's load is in flight, a new pull does nothing here and the
				// spinner is left as it is.
				if (!isOnFreshFriends) {
					if (!(currentTime[4] - refreshTime_Ranking <= refreshTime_Space && currentTime[4] >= refreshTime_Ranking)) {
						refreshTime_Ranking = currentTime[4];
						isOnFreshFriends = true;
						page2_Ranking_NoFriends_Hint.setVisibility(View.VISIBLE);
						page2_Ranking_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
						page2_Ranking_IsLoading_TextView.setVisibility(View.VISIBLE);
						page2_Ranking_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
						netManager.getFriendsList(userID);
						netManager.getTop3Ranking(userID);
					} else {
						page2_Ranking_SwipeLayout.setRefreshing(false);
						Toast.makeText(
								MainActivity.this,
								getResources()
										.getString(
												R.string.Main_Tip_PleaseNotRefresh_Too_Often),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				if (!isOnFreshPK) {
					if (!(currentTime[4] - refreshTime_PK <= refreshTime_Space && currentTime[4] >= refreshTime_PK)) {
						refreshTime_PK = currentTime[4];
						isOnFreshPK = true;
						page2_Friends_PK_NoPK_Hint.setVisibility(View.VISIBLE);
						page2_PK_IsLoading_ProgressBar
								.setVisibility(View.VISIBLE);
						page2_PK_IsLoading_TextView
								.setText(getResources()
										.getString(R.string.Comm_Tip_IsLoading));
						netManager.getPKItemList(userID);
					} else {
						page2_PK_SwipeLayout.setRefreshing(false);
						Toast.makeText(
								MainActivity.this,
								getResources()
										.getString(
												R.string.Main_Tip_PleaseNotRefresh_Too_Often),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 3:
				if (!isOnFreshMsg) {
					// Unlike the other pages this uses a strict "<", so a gap exactly equal to
					// refreshTime_Space is allowed here.
					if (!(currentTime[4] - refreshTime_Msg < refreshTime_Space && currentTime[4] >= refreshTime_Msg)) {
						refreshTime_Msg = currentTime[4];
						isOnFreshMsg = true;
						page2_Friends_Msg_NoMsg_Hint
								.setVisibility(View.VISIBLE);
						page2_Msg_IsLoading_ProgressBar
								.setVisibility(View.VISIBLE);
						page2_Msg_IsLoading_TextView
								.setText(getResources()
										.getString(R.string.Comm_Tip_IsLoading));
						netManager.getPKMessage(userID);
						netManager.getFriendFriendApplyList(userID);
					} else {
						page2_Msg_SwipeLayout.setRefreshing(false);
						Toast.makeText(
								MainActivity.this,
								getResources()
										.getString(
												R.string.Main_Tip_PleaseNotRefresh_Too_Often),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/*
	 * 
	 * 用户选择好友时的对话框
	 */
	private class FriendsList_Search_ItemClicListener implements
			AdapterView.OnItemClickListener {
		private int p;
		private String friendID, friendName;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			p = position;
			friendID = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p)
					.getLoginID();
			friendName = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p)
					.getNicname();
			// The ID is stored before the shared add-friend dialog is shown.
			addFriendID = friendID;
			addFriendDialog.show();
		}
	};

	/*
	 * 
	 * 长按好友时的对话框
	 */
	private class FriendsListItemLongClicListener implements
			AdapterView.OnItemLongClickListener {
		private int p;
		private String friendID, friendName;

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int position, long id) {
			p = position;
			friendID = page2_Friends_ListAdpater.getFriendInfo(p).getLoginID();
			friendName = page2_Friends_ListAdpater.getFriendInfo(p)
					.getNicname();
			String[] items = {
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_PK_Friend),
					getResources().getString(
							R.string.Friends_Ranking_Tip_Item_Del_Friend) };
			// No menu is offered when the pressed entry is the user's own account.
			if (!friendID.equals(userID)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MainActivity.this);
				dialog.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							currentTime = getCurrentTime();
							// A new PK starts and stops at the current time until the user picks
							// other values.
							pK_Start_Year = currentTime[0];
							pK_Start_Month = currentTime[1];
							pK_Start_Day = currentTime[2];
							pK_Stop_Year = currentTime[0];
							pK_Stop_Month = currentTime[1];
							pK_Stop_Day = currentTime[2];
							pK_Start_Hour = currentTime[3];
							pK_Start_Minute = currentTime[4];
							pK_Stop_Hour = currentTime[3];
							pK_Stop_Minute = currentTime[4];

							// 配置界面
							page2_Friends_Ranking_Button
									.setBackgroundColor(getResources()
											.getColor(
													R.color.main_menu_select_green));
							page2_Friends_Ranking_Button.setTextColor(getResources()
									.getColor(R.color.white));
							// Marks the PK tab as selected to match the PK setup page shown below.
							page2_Friends_PK_Button
									.setBackgroundColor(getResources()
											.getColor(
													R.color.friends_title_tab_selected_light_blue));
							page2_Friends_PK_Button.setTextColor(getResources()
									.getColor(R.color.main_menu_select_green));
							page2_Friends_Msg_Button.setBackgroundColor(getResources()
									.getColor(R.color.main_menu_select_green));
							page2_Friends_Msg_Button.setTextColor(getResources()
									.getColor(R.color.white));
							page2_Friends_RelativeLayout.removeAllViews();
							page2_Friends_RelativeLayout
									.addView(page2_Friends_PK_Set_View);
							page2_PK_Set_Competitor_Name_EditText
									.setText(friendName);
							page2_PK_Set_Competitor_ID_EditText
									.setText(friendID);
							ViewGroup.LayoutParams lp = page2_Friends_PK_Set_View
									.getLayoutParams();
							// Makes the setup page as wide as the screen.
							lp.width = screenWidth;// 设置宽度
							page2_Friends_PK_Set_View.setLayoutParams(lp);

							// 配置时间
							page2_PK_Set_StartDate_EditText.setText(""
									+ currentTime[0] + "-" + currentTime[1]
									+ "-" + currentTime[2]);
							page2_PK_Set_StopDate_EditText.setText(""
									+ currentTime[0] + "-" + currentTime[1]
									+ "-" + currentTime[2]);
							String showHour, showMinute;
							if (currentTime[3] < 10) {
								showHour = "0" + currentTime[3];
							} else {
								showHour = "" + currentTime[3];
							}
							if (currentTime[4] < 10) {
								showMinute = "0" + currentTime[4];
							} else {
								showMinute = "" + currentTime[4];
							}

							page2_PK_Set_StartTime_EditText.setText(""
									+ showHour + ":" + showMinute);
							page2_PK_Set_StopTime_EditText.setText(""
									+ showHour + ":" + showMinute);
						} else {
							AlertDialog.Builder deleFriendDialog = new AlertDialog.Builder(
									MainActivity.this);
							deleFriendDialog
									.setTitle(getResources()
											.getString(
													R.string.Friends_Ranking_Tip_Del_Friend_Request)
											+ "："
											+ "\n"
											+ friendName
											+ "?");
							deleFriendDialog.setPositiveButton(
									getResources().getString(
											R.string.Comm_Btn_Sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											netManager.setFriendDelete(userID,
													friendID);
										}
									});
							deleFriendDialog.setNegativeButton(
									getResources().getString(
											R.string.Comm_Btn_Cancel), null);
							deleFriendDialog.show();
						}

					}

				});
				dialog.setNegativeButton(
						getResources().getString(R.string.Comm_Btn_Cancel),
						null);
				dialog.show();
			}

			// Returning false leaves the long press unconsumed.
			return false;
		}
	};

	/*
	 * 
	 * PK列表的长按
	 */
	private class PKListItemLongClicListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int position, long id) {
			final int p = position;
			String PKStatus = page2_Pk_ListAdpater.getItem(position)
					.getPKStatus().trim();
			// Only PKs whose trimmed status is "-1" or "0" offer a delete; pressing any other PK
			// does nothing.
			if (PKStatus.equals("-1") || PKStatus.equals("0")) {
				AlertDialog.Builder deleFriendDialog = new AlertDialog.Builder(
						MainActivity.this);
				deleFriendDialog.setTitle(getResources().getString(
						R.string.Friends_PK_Tip_Set_Delet_PK));
				deleFriendDialog.setPositiveButton(
						getResources().getString(R.string.Comm_Btn_Sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The item is looked up again by position when the user confirms,
								// not when the dialog opens.
								String PKID = page2_Pk_ListAdpater.getItem(p)
										.getPKID();
								String friendID = page2_Pk_ListAdpater
										.getItem(p).getCompID();
								netManager.setPKUserDelete(PKID, friendID);
							}
						});
				deleFriendDialog.setNegativeButton(
						getResources().getString(R.string.Comm_Btn_Cancel),
						null);
				deleFriendDialog.show();
			}
			return false;
		}
	};

	/*
	 * 
	 * 获取PK开始、结束日期
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {
		private int type = 0;

		public void setType(int t) {
			type = t;
		}

		@Override
		public void onDateSet(DatePicker datePicker, int year,
				int monthOfYear, int dayOfMonth) {
			// type 0 sets the start date, 1 sets the stop date, and any other value is ignored.
			if (type == 0) {
				pK_Start_Year = year;
				// DatePicker months count from 0, so the stored month is 1 to 12. A picked month
				// of 0 is stored and shown as 1, e.g. "…-1-5".
				pK_Start_Month = monthOfYear + 1;
				pK_Start_Day = dayOfMonth;
				page2_PK_Set_StartDate_EditText.setText(year + "-"
						+ (monthOfYear + 1) + "-" + dayOfMonth);
			}
			if (type == 1) {
				pK_Stop_Year = year;
				pK_Stop_Month = monthOfYear + 1;
				pK_Stop_Day = dayOfMonth;
				page2_PK_Set_StopDate_EditText.setText(year + "-"
						+ (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}
	}

	/*
	 * 
	 * 获取PK开始、结束时间
	 */
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {
		private int type = 0;
		private String showHour = "", showMinute = "";

		public void setType(int t) {
			type = t;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// type 0 sets the start time and 1 sets the stop time. Values below 10 are padded, so
			// 9 and 5 show as "09:05".
			if (type == 0) {
				pK_Start_Hour = hourOfDay;
				pK_Start_Minute = minute;

				if (hourOfDay < 10) {
					showHour = "0" + hourOfDay;
				} else {
					showHour = "" + hourOfDay;
				}
				if (minute < 10) {
					showMinute = "0" + minute;
				} else {
					showMinute = "" + minute;
				}
				page2_PK_Set_StartTime_EditText.setText("" + showHour
						+ ":" + showMinute);
			}
			if (type == 1) {
				pK_Stop_Hour = hourOfDay;
				pK_Stop_Minute = minute;

				if (hourOfDay < 10) {
					showHour = "0" + hourOfDay;
				} else {
					showHour = "" + hourOfDay;
				}
				if (minute < 10) {
					showMinute = "0" + minute;
				} else {
					showMinute = "" + minute;
				}
				page2_PK_Set_StopTime_EditText.setText("" + showHour + ":"
						+ showMinute);
			}
		}
	}

}
