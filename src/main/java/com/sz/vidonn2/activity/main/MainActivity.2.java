package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.listadpater.MsgListAdpater;
import com.sz.vidonn2.listadpater.PkListAdpater;
import com.sz.vidonn2.module.SleepDataView;
import com.sz.vidonn2.module.SportDataView;
import com.sz.vidonn2.net.DownImag;
import java.util.TimerTask;

/**
 * Main screen. A timer drives band sync over BLE and server sync, the handler applies replies on
 * the UI thread, and a receiver handles GATT, SMS and call broadcasts.
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
		SwipeRefreshLayout.OnRefreshListener {
	private final String TAG = "MainActivity";
	/**
	 * Acts as a single-operation lock on the band link. Every path claims it before issuing a BLE
	 * request and returns early if it is already held. The matching ACTION_* broadcast handler
	 * releases it once the result arrives.
	 */
	public static boolean bluetoothIsUsing = false; // 当前蓝牙是否正在使用
	public static boolean IsSupportBluetooth4 = false; // 是否支持蓝牙4.0
	private int currentPageID = 0, friendsCurrentPageID = 1;
	private String addFriendID = "";

	public static String userID;
	public static UserInfoData userInfo;
	/**
	 * 24 is the default for both values. It is restored whenever the server values fail to parse.
	 */
	public static int sleepStart = 24, sleepStop = 24;
	private String[] dev_Data_MAC_Serial;
	private String dev_Data_Version;
	private int[] dev_Data_PersonInfo;
	public static int[] dev_Data_CurrentSport;
	private int[] currentTime; // 读取当前时间
	public static String[] clockName = { "Clock1", "Clock2", "Clock3",
			"Clock4", "Clock5", "Clock6", "Clock7", "Clock8" };
	public static int[][] dev_Data_AlarmClock;
	private int[] dev_Data_Time; // 设备时间
	private String[] dev_Data_AWeekData_date;
	private long[] dev_Data_Aweek_Date_Long;
	private int[][] dev_Data_AWeek_Steps;
	private int[][] dev_Data_AWeek_Distance;
	public static TrendData trendData_Hour, trendData_Day, trendData_Week,
			trendData_Month; // 趋势图数据
	public static String lastDate_Hour, lastDate_Day, lastDate_Week,
			lastDate_Month;
	public static SleepData sleepData;

	// 主界面
	private BluetoothLeService_Vidonn2 mBluetoothLeService;
	private DataManager dataManager;
	private NetManager netManager;
	private TextView statusInfoTextView;
	public static boolean isUserUpdate_SleepTime = false;
	private int[] last_Dev_SyncTime;
	private String appUrl = "";

	// 好友排行界面
	private RankingTop3 ranking;
	private FriendsListAdpater page2_Friends_ListAdpater,
			page2_FriendsSearchResult_ListAdpater;
	private PkListAdpater page2_Pk_ListAdpater;
	private MsgListAdpater page2_Msg_FriendsApply_ListAdpater,
			page2_Msg_PK_ListAdpater;
	private SwipeRefreshLayout page2_Ranking_SwipeLayout,
			page2_Msg_SwipeLayout, page2_PK_SwipeLayout;
	private Button page2_Friends_Msg_NewInfo_Button;
	private LinearLayout page2_Friends_Msg_NoMsg_Hint;
	private LinearLayout page2_Friends_PK_NoPK_Hint;
	private View page2_Friends_PK_View;
	private RelativeLayout page2_Friends_RelativeLayout;
	private TextView page2_Friends_SearchResult_NoUser_TextView;
	private ProgressBar page2_Msg_IsLoading_ProgressBar;
	private TextView page2_Msg_IsLoading_TextView;
	private LinearLayout page2_Msg_New_VersionLayout;
	private ProgressBar page2_PK_IsLoading_ProgressBar;
	private TextView page2_PK_IsLoading_TextView;
	private ProgressBar page2_Ranking_IsLoading_ProgressBar;
	private TextView page2_Ranking_IsLoading_TextView;
	private LinearLayout page2_Ranking_NoFriends_Hint;
	private HorizontalScrollView page2_Ranking_Top3_HorizontalScrollView;
	private ImageView page2_Ranking_Top3_first_Icon_TextView;
	private TextView page2_Ranking_Top3_first_IsFriend_TextView;
	private TextView page2_Ranking_Top3_first_Name_TextView;
	private ImageView page2_Ranking_Top3_second_Icon_TextView;
	private TextView page2_Ranking_Top3_second_IsFriend_TextView;
	private TextView page2_Ranking_Top3_second_Name_TextView;
	private ImageView page2_Ranking_Top3_third_Icon_TextView;
	private TextView page2_Ranking_Top3_third_IsFriend_TextView;
	private TextView page2_Ranking_Top3_third_Name_TextView;
	private ListView page2_SearchResult_ListView;
	private PKData pkData;
	private FriendsData friendSearchResult_FriendData;
	private FriendsData friendsList_FriendsData;

	private boolean isUIOnFresh_Main = false;
	private boolean isOnListFresh = false;
	private int refreshTime_Main = 0, refreshTime_Ranking = 0,
			refreshTime_PK = 0, refreshTime_Msg = 0, refreshTime_Space = 1;
	private int showCount = 7;
	private int index_Data_TrendImage = 0;

	public static BitmapDrawable myIcon;
	private MsgData applyApplyAddMeList_MsgData;
	private MsgData pkMessage_MsgData;

	private TextView page1_Date_Time_TextView, page1_StatusTextView,
			page1_SyncTimeTextView, page1_BluetoothStatus_TextView,
			page1_Battery_Status_TextView, page1_Output_Status_TextView;
	private Button page1_Dev_Show_Button;
	private SleepDataView page1_SleepDataView;
	private SportDataView page1_SportDataView_Steps;
	private SwipeRefreshLayout page1_SwipeLayout;

	public MainActivity() {
		index_Data_TrendSleep = 0;
		isFirstInFriends = true;
		isFirstInPK = true;
		isFirstInMsg = true;
		isOnFreshFriends = false;
		isOnFreshPK = false;
		isOnFreshMsg = false;
		// Starting budget of automatic reconnects. It is decremented on each unrequested
		// disconnect.
		connectDevRepeatTimes = 5000;
		timeTaskTimes = 0;
		selectDevRequestCode = 18;
		openBluetoothDevRequestCode = 19;
		IsOnRestBluetooth = false;
		IsNeedRestBluetooth = false;
		noteShowTimes = 0;
		isChangeView = false;
		firstWaite_TimerTask = 3000;
		space_TimerTask = 2000;
		firstExcute_TimerTask = true;
		dev_Phone_Info = new String[6];
		userWeight = 0;
		lastSleepData_Date = null;
		UserCurrentSelcetDevAddr = "";
		UserCurrentSelcetDevName = "Vidonn-8888";
		isAskDisConnect = false;
		isReadHistoryData = false;
		isRequstWriteAlarmClock = false;
		isRequstWriteMsgNote = false;
		isPersonInfoNetSync = false;
		isSleepDataNetSync = false;
		isStepsDataNetSync_Hour = false;
		isGetStepsDataNetSync_Day = false;
		isGetStepsDataNetSync_Week = false;
		isGetStepsDataNetSync_Month = false;
		isCheckVersionNetSync = false;
		isGetFriendsListSync = false;
		isGetRankingTop3Sync = false;
		isGetFriendsApplyListSync = false;
		isGetPKMessageSync = false;
		isUpdateHistoryDataNetSync = false;
		isGetSleepDataNetSync = false;
		isGetAlarmClockSync = false;
		msgCount = 0;
		msgCount_Friend = 0;
		msgCount_PK = 0;
		isPersonInfoDevSync = false;
		isAlarmClockDataDevSync = false;
		isCurrentDateDevSync = false;
		isHistoryDataDevSync = false;
		isFirstUpdateHistory = false;
		netEnable = false;
		currentVersionName = "Version:2.0.0.1";
		currentVersionCode = 0;
		lastSync_Net_Date = 0L;
		lastSync_Net_Hour = 0;
		pK_Start_Year = 2014;
		pK_Start_Month = 1;
		pK_Start_Day = 1;
		pK_Stop_Year = 2014;
		pK_Stop_Month = 1;
		pK_Stop_Day = 1;
		pK_Start_Hour = 1;
		pK_Start_Minute = 1;
		pK_Start_Second = 1;
		pK_Stop_Hour = 1;
		pK_Stop_Minute = 1;
		pK_Stop_Second = 1;

		// 定时同步设备和网络数据
		mainTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mBluetoothLeService != null) {
					if (firstExcute_TimerTask) {
						firstExcute_TimerTask = false;
					}

					timeTaskTimes++;
					// Locks on the service object so a tick cannot interleave with other code that
					// synchronises on the same service instance.
					synchronized (mBluetoothLeService) {
						if (BluetoothLeService_Vidonn2.mConnectionState == 2) { // 已连接
							// Wraps the counter at 1000 back to 0. Since 0 % 4 == 0, the wrapped
							// tick also reads the battery.
							if (timeTaskTimes == 1000) {
								timeTaskTimes = 0;
							}

							// Fixed priority: only the first pending step in this chain runs on a
							// tick. Ticks 1, 4, 8, 12, … always read the battery. Other ticks fall
							// through to the alarm read, time write, personal info, alarm write,
							// SMS notice and history read, in that order.
							if (timeTaskTimes % 4 == 0 || timeTaskTimes == 1) { // 定时读取电池电量
								if (bluetoothIsUsing) {
									return;
								} else {
									bluetoothIsUsing = true;
									checkUsing();
									mHandler.obtainMessage(
											213,
											getResources()
													.getString(
															R.string.Tip_Main_Cue_Read_Dev_Battery_Ing))
											.sendToTarget();
									mBluetoothLeService.readBatteryValue();
								}
							} else if (!isAlarmClockDataDevSync) { // 如果没有同步闹钟，则同步闹钟
								if (bluetoothIsUsing) {
									return;
								} else {
									bluetoothIsUsing = true;
									checkUsing();
									mHandler.obtainMessage(
											213,
											getResources()
													.getString(
															R.string.Tip_Main_Cue_Read_Dev_AlarmClock_Ing))
											.sendToTarget();
									mBluetoothLeService.bluetoothDecode
											.initData_AlarmClock();
									mBluetoothLeService.readAlarmClockData();
								}
							} else if (!isCurrentDateDevSync) { // 如果没有写入当前时间
								if (bluetoothIsUsing) {
									return;
								} else {
									bluetoothIsUsing = true;
									checkUsing();
									mHandler.obtainMessage(
											213,
											getResources()
													.getString(
															R.string.Tip_Main_Cue_Write_Dev_Time_Ing))
											.sendToTarget();
									mBluetoothLeService.writeCurrentDate();
									// Marked done as soon as the write is issued, without waiting
									// for a reply. The time is therefore written once per activity
									// instance.
									isCurrentDateDevSync = true;
								}
							} else if (!isPersonInfoDevSync && isPersonInfoNetSync) { // 如果没同步个人信息，则同步
								if (bluetoothIsUsing) {
									return;
								} else {
									bluetoothIsUsing = true;
									checkUsing();
									if (userInfo != null) {
										mHandler.obtainMessage(
												213,
												getResources()
														.getString(
																R.string.Tip_Main_Cue_Write_Dev_Info_Ing))
												.sendToTarget();
										isPersonInfoDevSync = true;
										try {
											int height = Integer
													.parseInt(userInfo.getHeight());
											int weight = Integer
													.parseInt(userInfo.getWeight());
											int sex = Integer.parseInt(userInfo
													.getSex());
											currentTime = getCurrentTime();
											// Age is the current year minus the year part of a
											// "YYYY-…" birthday, e.g. 2014 - 1990 = 24. Any parse
											// failure clears isPersonInfoDevSync so a later tick
											// retries.
											int age = currentTime[0]
													- Integer.parseInt(userInfo
															.getBirthday().split(
																	"-")[0]);
											int goal = Integer.parseInt(userInfo
													.getScoreTaget());
											mBluetoothLeService
													.writePersonalData(height,
															weight, sex, age, goal);
										} catch (Exception e) {
											isPersonInfoDevSync = false;
										}
									} else {
										isPersonInfoNetSync = false;
									}
								}
							} else if (isRequstWriteAlarmClock) { // 如果需要写入闹钟
								mHandler.obtainMessage(
										213,
										getResources()
												.getString(
														R.string.Tip_Main_Cue_Write_Dev_AlarmClock_Ing))
										.sendToTarget();
								setAlarmClock();
							} else if (isRequstWriteMsgNote) { // 如果需要发送短消息提醒
								if (bluetoothIsUsing) {
									return;
								} else {
									bluetoothIsUsing = true;
									checkUsing();
									mBluetoothLeService.writeSpecialNotice(2);
									isRequstWriteMsgNote = false;
								}
							} else if (checkSyncAweek()) { // 同步历史数据
								if (bluetoothIsUsing) {
									return;
								} else {
									bluetoothIsUsing = true;
									checkUsing();
									mHandler.obtainMessage(
											213,
											getResources()
													.getString(
															R.string.Tip_Main_Cue_Read_Dev_HistoryData_Ing))
											.sendToTarget();
									if (!isReadHistoryData) { // 如果开始读取历史数据
										isReadHistoryData = true;
										// Zeroes the packet counter before requesting, so the 60 s
										// check after ACTION_START_READ_HISTORY_SPORT counts only
										// this read's packets.
										BluetoothLeService_Vidonn2.historyDataCount = 0;
										mBluetoothLeService.readAllHistoryValue();
									}
								}
							}
						} else {
							// Without a connection the band steps are skipped. A reconnect is only
							// attempted while the adapter is enabled and a device address has been
							// saved.
							mHandler.obtainMessage(51).sendToTarget(); // 显示设备未连接
							BluetoothAdapter mBluetoothAdapter = mBluetoothLeService
									.getBluetoothAdapter();
							if (mBluetoothAdapter.isEnabled()) {
								if (mBluetoothLeService != null
										&& !UserCurrentSelcetDevAddr.equals("")) {
									// Resets the reconnect budget to 10 whenever the timer finds
									// the band disconnected with Bluetooth enabled. The starting
									// value of 5000 only lasts until the first such tick.
									connectDevRepeatTimes = 10;
									mBluetoothLeService
											.connect(UserCurrentSelcetDevAddr);
								}
							}
						}
					}
				} else {
					mHandler.obtainMessage(51).sendToTarget();
				}

				// 定时更新网络数据
				netEnable = isNetworkConnected();
				if (netEnable) {
					// History is uploaded on every 60th counted tick, or right after a device
					// history read sets isFirstUpdateHistory. A fresh device read and a saved week
					// date array are both required.
					if (timeTaskTimes % 60 == 0
							|| isFirstUpdateHistory) {
						if (!isUpdateHistoryDataNetSync && isHistoryDataDevSync
								&& dev_Data_Aweek_Date_Long != null) {
							mHandler.obtainMessage(
									213,
									getResources()
											.getString(
													R.string.Tip_Main_Cue_Write_Ser_AweekData_Ing))
									.sendToTarget();
							isFirstUpdateHistory = false;
							netManager
									.set_Aweek_DATA(userID, UserCurrentSelcetDevName,
											dev_Data_Aweek_Date_Long,
											lastSync_Net_Date, lastSync_Net_Hour,
											userWeight, sleepStart, sleepStop,
											dev_Data_AWeekData_date,
											dev_Data_AWeek_Distance,
											dev_Data_AWeek_Steps);
						}
					}

					// Each server request below repeats on every tick with network until its reply
					// handler sets the matching flag. For example, case 1 sets isPersonInfoNetSync
					// and case 2 sets isSleepDataNetSync.
					if (!isPersonInfoNetSync) { // 读取个人信息
						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Ser_Info_Ing))
								.sendToTarget();
						netManager.getUserInfo(userID);
					}
					if (!isSleepDataNetSync) { // 读取作息时间
						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Ser_SleepTime_Ing))
								.sendToTarget();
						netManager.getUserSleepTime(userID);
					}
					if (!isGetAlarmClockSync) { // 读取闹钟数据
						mHandler.obtainMessage(
								213,
								getResources()
										.getString(
												R.string.Tip_Main_Cue_Read_Ser_AlarmClock_Ing))
								.sendToTarget();
						netManager.getAlarmClockData(userID);
					}

					if (!isCheckVersionNetSync) { // 读取版本更新数据
						netManager.getServiceUpateData(userID);
					}
				} else {
					mHandler.obtainMessage(50).sendToTarget();
				}
			}
		};

		// 处理网络、数据库和界面消息
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Every message first clears the status line. Only case 50 sets it again, so
					// the network warning disappears with the next message.
					statusInfoTextView.setText("");
					switch (msg.what) {
					case 1: // 获取个人信息
						userInfo = (UserInfoData) msg.obj;
						isPersonInfoNetSync = true;
						if (userInfo != null) {
							if (userInfo.getSex().equals("0")) {
								setBackground(
										page1_Dev_Show_Button,
										R.drawable.icon_page_personal_dev_able_man);
							} else {
								setBackground(
										page1_Dev_Show_Button,
										R.drawable.icon_page_personal_dev_able_woman);
							}
							// An unparsable weight falls back to 60 so the value sent with the
							// history upload is never left unset.
							try {
								userWeight = Integer.parseInt(userInfo.getWeight());
							} catch (Exception e) {
								userWeight = 60;
							}

							dataManager.setUserInfoData(userInfo);
							// Pushes the new profile to the band at once if the link is free.
							// Otherwise the timer's personal-info branch does it on a later tick.
							if (!bluetoothIsUsing) {
								bluetoothIsUsing = true;
								checkUsing();
								isPersonInfoDevSync = true;
								try {
									int height = Integer
											.parseInt(userInfo.getHeight());
									int weight = Integer
											.parseInt(userInfo.getWeight());
									int sex = Integer.parseInt(userInfo.getSex());
									currentTime = getCurrentTime();
									int age = currentTime[0]
											- Integer.parseInt(userInfo
													.getBirthday().split("-")[0]);
									int goal = Integer.parseInt(userInfo
											.getScoreTaget());
									mBluetoothLeService.writePersonalData(height,
											weight, sex, age, goal);
								} catch (Exception e) {
									isPersonInfoDevSync = false;
								}
							}
						}
						return;
					case 2: { // 获取作息时间
						isSleepDataNetSync = true;
						String[] sleepTime = (String[]) msg.obj;
						// Only a two-element reply is applied. If either value fails to parse,
						// both fall back to 24, the same default the fields start with.
						if (sleepTime != null && sleepTime.length == 2) {
							try {
								sleepStart = Integer.parseInt(sleepTime[0]);
								sleepStop = Integer.parseInt(sleepTime[1]);
								dataManager.setData("sleepStart", sleepStart);
								dataManager.setData("sleepStop", sleepStop);
							} catch (Exception e) {
								sleepStart = 24;
								sleepStop = 24;
							}
						}
						return;
					}
					case 3:
						if ((Boolean) msg.obj) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.Tip_Main_Set_SleepTime_OK),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.Tip_Main_Set_SleepTime_Failed),
									Toast.LENGTH_LONG).show();
						}
						return;
					case 4: { // 日趋势数据
						// While a pull-to-refresh is running, each trend reply requests the next
						// one. The chain is hour (19) → day (4) → week (13) → month (14) → sleep
						// (20), and case 20 ends the refresh.
						if (isOnListFresh) {
							page1_Output_Status_TextView
									.setText(getResources()
											.getString(
													R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
							netManager.getUserStepData(userID, 2, lastDate_Week);
						}
						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_TrendData_OK));
						isGetStepsDataNetSync_Day = true;
						TrendData data_Day = (TrendData) msg.obj;
						// An empty day reply keeps the previous trend and resume date. Otherwise
						// the last entry's act time becomes the resume point for the next day
						// request.
						if (data_Day != null && data_Day.trendDataList.size() != 0) {
							trendData_Day = (TrendData) msg.obj;
							dataManager.setTrendDataToDB_Day_Async(trendData_Day);
							lastDate_Day = trendData_Day.trendDataList.get(
									trendData_Day.trendDataList.size() - 1)
									.getActtime();
						}
						return;
					}
					case 5: // 上传历史数据的结果
						if ((Boolean) msg.obj) {
							isUpdateHistoryDataNetSync = true;
							// A successful upload clears the hour-trend flag so that hourly data
							// is treated as not yet synced.
							isStepsDataNetSync_Hour = false;
							// Packs today's date into a yyyymmdd integer from getCurrentTime()
							// indices 0–2. For example, 2014, 3, 5 gives 2014*10000 + 3*100 + 5 =
							// 20140305.
							lastSync_Net_Date = getCurrentTime()[0] * 10000
									+ getCurrentTime()[1] * 100
									+ getCurrentTime()[2];
							lastSync_Net_Hour = last_Dev_SyncTime[3];
							dataManager.setData("lastSync_Net_Hour",
									lastSync_Net_Hour);
							dataManager.setData("lastSync_Net_Date",
									lastSync_Net_Date);
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.Main_Tip_Update_SportData_OK),
									Toast.LENGTH_LONG).show();
							currentTime = getCurrentTime();
							// Stores index 6 of the week date array, the seventh day. The array
							// from message 1041 must therefore hold at least 7 entries.
							dataManager.setData("LastSyncDate",
									dev_Data_Aweek_Date_Long[6]);
							dataManager.setData("LastSyncHour", currentTime[3]);
						} else {
							isUpdateHistoryDataNetSync = false;
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.Main_Tip_Update_SportData_Failed),
									Toast.LENGTH_LONG).show();
						}
						return;
					case 6: { // 版本更新
						isCheckVersionNetSync = true;
						String[] revup = (String[]) msg.obj;
						checkUpdateInfo(revup);
						return;
					}
					case 7: // 好友搜索结果
						friendSearchResult_FriendData = (FriendsData) msg.obj;
						if (friendSearchResult_FriendData == null) {
							page2_Friends_SearchResult_NoUser_TextView
									.setText(getResources().getString(
											R.string.Scan_Tip_SearchOver));
							page2_Friends_SearchResult_NoUser_TextView
									.setVisibility(View.VISIBLE);
							return;
						}
						if (friendSearchResult_FriendData.friendsList.size() == 0) {
							page2_Friends_SearchResult_NoUser_TextView
									.setText(getResources().getString(
											R.string.Scan_Tip_SearchOver));
							page2_Friends_SearchResult_NoUser_TextView
									.setVisibility(View.VISIBLE);
							return;
						}
						page2_Friends_SearchResult_NoUser_TextView
								.setVisibility(View.GONE);
						page2_FriendsSearchResult_ListAdpater
								.setFriendsListData(friendSearchResult_FriendData);
						page2_FriendsSearchResult_ListAdpater
								.notifyDataSetChanged();
						return;
					case 8: // 获取返回的添加好友结果
						if ((Boolean) msg.obj) {
							netManager.getFriendsList(userID);
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.Friends_Ranking_Tip_Add_Friend_OK),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.Friends_Ranking_Tip_Add_Friend_Fail),
									Toast.LENGTH_SHORT).show();
						}
						return;
					case 9: // 获取好友列表完成
						page2_Ranking_SwipeLayout.setRefreshing(false);
						isOnFreshFriends = false;
						isGetFriendsListSync = true;
						friendsList_FriendsData = (FriendsData) msg.obj;
						page2_Ranking_IsLoading_ProgressBar.setVisibility(View.GONE);
						if (friendsList_FriendsData == null) {
							page2_Ranking_IsLoading_TextView
									.setText(getResources().getString(
											R.string.Comm_Tip_Load_Failed));
							return;
						}
						// A list of one entry is shown as having no friends. The user's own entry
						// can appear in this list, as case 17 matches it against userID.
						if (friendsList_FriendsData.friendsList.size() <= 1) {
							page2_Ranking_IsLoading_TextView.setText(getResources()
									.getString(R.string.Friends_Ranking_Tip_No_Friends));
						} else if (friendsList_FriendsData.friendsList.size() > 1) {
							page2_Ranking_NoFriends_Hint.setVisibility(View.GONE);
							dataManager
									.setFriendsListToDB_Async(friendsList_FriendsData);
						}
						page2_Friends_ListAdpater
								.setFriendsListData(friendsList_FriendsData);
						page2_Friends_ListAdpater.notifyDataSetChanged();
						return;
					case 10:
						netManager.getFriendsList(userID);
						netManager.getFriendFriendApplyList(userID);
						return;
					case 11:
						netManager.getFriendsList(userID);
						netManager.getFriendFriendApplyList(userID);
						return;
					case 12: // 好友申请消息
						isGetFriendsApplyListSync = true;
						applyApplyAddMeList_MsgData = (MsgData) msg.obj;
						page2_Friends_Msg_NewInfo_Button.setVisibility(View.GONE);
						page2_Msg_IsLoading_ProgressBar.setVisibility(View.GONE);
						if (applyApplyAddMeList_MsgData == null) {
							page2_Msg_IsLoading_TextView.setText(getResources()
									.getString(R.string.Comm_Tip_Load_Failed));
						} else if (applyApplyAddMeList_MsgData.msgList.size() == 0) {
							page2_Msg_IsLoading_TextView.setText(getResources()
									.getString(R.string.Friends_Msg_Tip_No_Msg));
						}
						if (applyApplyAddMeList_MsgData.msgList.size() != 0
								|| page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
							page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
						}
						page2_Msg_FriendsApply_ListAdpater
								.setMsg(applyApplyAddMeList_MsgData);
						page2_Msg_FriendsApply_ListAdpater.notifyDataSetChanged();

						msgCount_Friend = applyApplyAddMeList_MsgData.msgList
								.size();
						msgCount = msgCount_Friend + msgCount_PK;
						return;
					case 13: { // 周趋势数据
						if (isOnListFresh) {
							page1_Output_Status_TextView.setText(getResources()
									.getString(
											R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
							netManager.getUserStepData(userID, 3, lastDate_Month);
						}
						isGetStepsDataNetSync_Week = true;
						TrendData data_Week = (TrendData) msg.obj;
						if (data_Week != null) {
							trendData_Week = (TrendData) msg.obj;
							dataManager.setTrendDataToDB_Week_Async(trendData_Week);
						}
						return;
					}
					case 14: { // 月趋势数据
						if (isOnListFresh) {
							page1_Output_Status_TextView.setText(getResources()
									.getString(
											R.string.Tip_Main_Cue_Read_Ser_SleepData_Ing));
							netManager.getSleepData(userID, lastSleepData_Date);
						}

						isGetStepsDataNetSync_Month = true;
						TrendData data_Month = (TrendData) msg.obj;
						if (data_Month != null) {
							// 写入数据库
							trendData_Month = (TrendData) msg.obj;
							dataManager.setTrendDataToDB_Month_Async(trendData_Month);
						}
						return;
					}
					case 15: // 添加PK的结果
						if ((Boolean) msg.obj) {
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.Friends_PK_Tip_PK_Add_OK),
									Toast.LENGTH_LONG).show();
							page2_Friends_RelativeLayout.removeAllViews();
							page2_Friends_RelativeLayout
									.addView(page2_Friends_PK_View);
							netManager.getPKItemList(userID);
							netManager.getPKMessage(userID);
						} else {
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.Friends_PK_Tip_PK_Add_Fail),
									Toast.LENGTH_LONG).show();
						}
						return;
					case 16: // PK列表
						page2_PK_SwipeLayout.setRefreshing(false);
						isOnFreshPK = false;
						pkData = (PKData) msg.obj;
						page2_PK_IsLoading_ProgressBar.setVisibility(View.GONE);
						if (pkData == null) {
							page2_PK_IsLoading_TextView.setText(getResources()
									.getString(R.string.Comm_Tip_Load_Failed));
							return;
						}
						if (pkData.PKList.size() == 0) {
							page2_PK_IsLoading_TextView.setText(getResources()
									.getString(R.string.Friends_PK_Tip_No_PK));
						} else if (pkData.PKList.size() > 0) {
							page2_Friends_PK_NoPK_Hint.setVisibility(View.INVISIBLE);
							// 为PK对手匹配好友头像
							for (int i = 0; i < pkData.PKList.size(); i++) {
								if (friendsList_FriendsData.friendsList.size() != 0) {
									String PKUserID = pkData.PKList.get(i).getCompID();
									for (int j = 0; j < friendsList_FriendsData.friendsList.size(); j++) {
										String friendsLoginID = friendsList_FriendsData.friendsList
												.get(j).getLoginID();
										if (friendsLoginID.equals(PKUserID)) {
											pkData.PKList.get(i).setCompHead(
													friendsList_FriendsData.friendsList
															.get(j).getDrawableImg());
										}
									}
								}
							}
						}
						page2_Pk_ListAdpater.setPKData(pkData);
						page2_Pk_ListAdpater.notifyDataSetChanged();
						dataManager.setPKDataToDB_Async(pkData);
						return;
					case 17: { // 加载头像图片
						DownImag images = (DownImag) msg.obj;
						images.setImag(null);
						// The index carried by DownImag is the position in the friend list the
						// image belongs to. When that entry is the user's own ID, the image also
						// becomes myIcon.
						friendsList_FriendsData.friendsList.get(images.getIndex())
								.setDrawableImg(images.getImag());
						String id = friendsList_FriendsData.friendsList.get(
								images.getIndex()).getLoginID();
						if (id.equals(userID)) {
							myIcon = friendsList_FriendsData.friendsList
									.get(images.getIndex()).getDrawableImg();
						}
						// 列表刷新
						page2_Friends_ListAdpater
								.setFriendsListData(friendsList_FriendsData);
						page2_Friends_ListAdpater.notifyDataSetChanged();
						return;
					}
					case 18: { // 加载搜索到的好友头像
						DownImag search_img = (DownImag) msg.obj;
						search_img.setImag(null);
						friendSearchResult_FriendData.friendsList.get(
								search_img.getIndex()).setDrawableImg(
								search_img.getImag());
						page2_SearchResult_ListView.removeAllViews();
						// 列表刷新
						page2_FriendsSearchResult_ListAdpater
								.setFriendsListData(friendSearchResult_FriendData);
						page2_FriendsSearchResult_ListAdpater
								.notifyDataSetChanged();
						return;
					}
					case 19: { // 小时趋势数据
						if (isOnListFresh) {
							page1_Output_Status_TextView.setText(getResources()
									.getString(
											R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
							netManager.getUserStepData(userID, 1, lastDate_Day);
						}
						isStepsDataNetSync_Hour = true;
						TrendData data_Hour = (TrendData) msg.obj;
						if (data_Hour != null) {
							trendData_Hour = (TrendData) msg.obj;
							// The hourly reply also brings the week arrays. The last index becomes
							// the displayed day, which lets live current-sport data update it (see
							// ACTION_READ_CURRENT_SPORT).
							dev_Data_AWeekData_date = netManager.getDev_Data_AWeekData_date_Net();
							dev_Data_AWeek_Steps = netManager.getDev_Data_AWeek_Steps_Net();
							dev_Data_AWeek_Distance = netManager.getDev_Data_AWeek_Distance_Net();
							dataManager.setWeekDataToDB_Async(dev_Data_AWeekData_date, dev_Data_AWeek_Distance, dev_Data_AWeek_Steps);

							page1_SportDataView_Steps.setStepsData(dev_Data_AWeek_Steps[dev_Data_AWeek_Steps.length - 1],
									dev_Data_AWeekData_date[dev_Data_AWeekData_date.length - 1], 1);
							calculationDistanceAndCalorie(dev_Data_AWeek_Steps.length - 1, 0); // 计算卡路里和距离
							index_Data_TrendImage = dev_Data_AWeek_Steps.length - 1; // 趋势图数据索引设置
							page1_Date_Time_TextView.setText(dev_Data_AWeekData_date[dev_Data_AWeek_Steps.length - 1]);
						}
						return;
					}
					case 20: { // 睡眠数据
						if (isOnListFresh) {
							// Last link of the refresh chain: clears both refresh flags and stops
							// the spinner.
							isUIOnFresh_Main = false;
							isOnListFresh = false;
							page1_SwipeLayout.setRefreshing(false);
						}
						isGetSleepDataNetSync = true;
						SleepData sleepData1 = (SleepData) msg.obj;
						if (sleepData1 != null) {
							sleepData = (SleepData) msg.obj;
							dataManager.setTrendData_Sleep_ToDB_Async(sleepData);
							int size = sleepData.sleepList.size();
							// Keeps the stop date of the newest sleep record as the resume point
							// for the next server request. The split runs before the trim, so
							// date[0] is the year. For example, "2014-03-05 07:30" becomes
							// "2014-03-05".
							lastSleepData_Date = sleepData.sleepList.get(size - 1)
									.getDate_Stop();
							if (lastSleepData_Date != null) {
								String[] date = lastSleepData_Date.split("-");
								lastSleepData_Date = lastSleepData_Date.substring(0,
										lastSleepData_Date.indexOf(" "));
								if (date.length == 3) {
									int year;
									try {
										year = Integer.parseInt(date[0]);
									} catch (Exception e) {
										year = 0;
									}
									currentTime = getCurrentTime();
									// 超过一年没有更新数据，则重新获取
									if (currentTime[0] - year > 0) {
										lastSleepData_Date = null;
									}
								}
							}
							dataManager.setData("lastSleepData_Date",
									lastSleepData_Date);
							page1_SleepDataView.setData(sleepData.sleepList.get(size - 1));
							index_Data_TrendSleep = size - 1;
						}
						return;
					}
					case 21:
						isGetAlarmClockSync = true;
						dev_Data_AlarmClock = (int[][]) msg.obj;
						return;
					case 22:
						isGetAlarmClockSync = true;
						clockName = (String[]) msg.obj;
						return;
					case 23:
						isGetAlarmClockSync = true;
						return;
					case 24:
						if ((Boolean) msg.obj) {
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.MyBracelet_AlarmClock_Tip_Update_Service_OK),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.MyBracelet_AlarmClock_Update_Tip_Service_Fail),
									Toast.LENGTH_LONG).show();
						}
						return;
					case 25: // PK消息
						page2_Msg_SwipeLayout.setRefreshing(false);
						isOnFreshMsg = false;
						isGetPKMessageSync = true;
						pkMessage_MsgData = (MsgData) msg.obj;

						if (pkMessage_MsgData.msgList.size() != 0
								|| page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
							page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
						}
						page2_Msg_PK_ListAdpater.setMsg(pkMessage_MsgData);
						page2_Msg_PK_ListAdpater.notifyDataSetChanged();

						msgCount_PK = pkMessage_MsgData.msgList.size();
						msgCount = msgCount_Friend + msgCount_PK;
						return;
					case 26:
						if ((Boolean) msg.obj) {
							page2_Friends_RelativeLayout.removeAllViews();
							page2_Friends_RelativeLayout
									.addView(page2_Friends_PK_View);
							netManager.getPKItemList(userID);
							netManager.getPKMessage(userID);
						}
						return;
					case 28: // 排行前三名
						isGetRankingTop3Sync = true;
						ranking = (RankingTop3) msg.obj;
						// The top-three panel is filled only when exactly three names come back.
						// Any other count leaves the panel hidden or unchanged.
						if (ranking.getName().length == 3) {
							page2_Ranking_Top3_HorizontalScrollView
									.setVisibility(View.VISIBLE);
							String tip_AddFriend = getResources().getString(
									R.string.Friends_Ranking_Search_Tip_Add_Friend);
							String tip_IsFriend = getResources().getString(
									R.string.Friends_Ranking_Search_Tip_isFriend);

							page2_Ranking_Top3_first_Name_TextView
									.setText(ranking.getName()[0]);
							// Only the exact string "False" shows the add-friend hint. Any other
							// value is shown as already a friend.
							if (ranking.getIsFriend()[0].equals("False")) {
								page2_Ranking_Top3_first_IsFriend_TextView
										.setText(tip_AddFriend);
							} else {
								page2_Ranking_Top3_first_IsFriend_TextView
										.setText(tip_IsFriend);
							}

							page2_Ranking_Top3_second_Name_TextView
									.setText(ranking.getName()[1]);
							if (ranking.getIsFriend()[1].equals("False")) {
								page2_Ranking_Top3_second_IsFriend_TextView
										.setText(tip_AddFriend);
							} else {
								page2_Ranking_Top3_second_IsFriend_TextView
										.setText(tip_IsFriend);
							}

							page2_Ranking_Top3_third_Name_TextView
									.setText(ranking.getName()[2]);
							if (ranking.getIsFriend()[2].equals("False")) {
								page2_Ranking_Top3_third_IsFriend_TextView
										.setText(tip_AddFriend);
							} else {
								page2_Ranking_Top3_third_IsFriend_TextView
										.setText(tip_IsFriend);
							}
						}
						return;
					case 29: { // 排行前三名的头像
						DownImag img = (DownImag) msg.obj;
						ranking.setIcon(img.getImag(), img.getIndex());
						// Image indices 0–2 map to the first, second and third places. Any other
						// index is stored in ranking but not displayed.
						switch (img.getIndex()) {
						case 0:
							page2_Ranking_Top3_first_Icon_TextView
									.setImageDrawable(img.getImag());
							return;
						case 1:
							page2_Ranking_Top3_second_Icon_TextView
									.setImageDrawable(img.getImag());
							return;
						case 2:
							page2_Ranking_Top3_third_Icon_TextView
									.setImageDrawable(img.getImag());
							return;
						default:
							return;
						}
					}
					case 50: // 网络不可用
						page1_SwipeLayout.setRefreshing(false);
						statusInfoTextView.setText("\t"
								+ getResources().getString(
										R.string.Comm_Tip_NetWork_Enable));
						page1_Output_Status_TextView.setText(getResources()
								.getString(R.string.Main_Tip_Net_Unavailable));
						return;
					case 51: // 设备未连接
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_enable);
						page1_Output_Status_TextView.setText(getResources()
								.getString(R.string.Main_Tip_Dev_Not_Connect));
						break;
					case 52:
						break;
					// For cases 200–203, msg.obj is the list position of the tapped item in the
					// matching adapter.
					case 200: { // 同意好友申请
						String friendID = page2_Msg_FriendsApply_ListAdpater
								.getFriendInfo((Integer) msg.obj).getLoginID();
						netManager.setFriendConfirm(userID, friendID);
						return;
					}
					case 201: { // 删除好友
						String friendID2 = page2_Msg_FriendsApply_ListAdpater
								.getFriendInfo((Integer) msg.obj).getLoginID();
						netManager.setFriendDelete(userID, friendID2);
						return;
					}
					case 202: { // 接受PK
						String pkID = page2_Msg_PK_ListAdpater
								.getFriendInfo((Integer) msg.obj).getPKID();
						// "1" accepts the PK and "0" rejects it.
						netManager.setPKConfirm(userID, pkID, "1");
						return;
					}
					case 203: { // 拒绝PK
						String pkID1 = page2_Msg_PK_ListAdpater
								.getFriendInfo((Integer) msg.obj).getPKID();
						netManager.setPKConfirm(userID, pkID1, "0");
						return;
					}
					case 210:
						isRequstWriteAlarmClock = true;
						netManager.setAlarmClockData(userID,
								dev_Data_AlarmClock, clockName);
					// Case 210 has no return, so it falls through into 211. Saving alarm clocks
					// therefore also pushes a pending sleep-time change when
					// isUserUpdate_SleepTime is set.
					case 211:
						if (isUserUpdate_SleepTime) {
							isUserUpdate_SleepTime = false;
							netManager.setUserSleepTime(userID,
									String.valueOf(sleepStart),
									String.valueOf(sleepStop));
							dataManager.setData("sleepStart", sleepStart);
							dataManager.setData("sleepStop", sleepStop);
						}
						return;
					// Device selection only opens when BLE 4.0 support was detected. Otherwise a
					// toast explains why.
					case 212:
						if (IsSupportBluetooth4) {
							selectDev();
							return;
						}
						Toast.makeText(
								MainActivity.this,
								getResources().getString(
										R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4),
								Toast.LENGTH_SHORT).show();
						return;
					// Other threads post status text through message 213 rather than setting the
					// view directly, so the update runs on this handler's thread.
					case 213: // 输出状态信息
						page1_Output_Status_TextView.setText((String) msg.obj);
						return;
					case 1012: { // 从数据库读取日趋势数据完成
						trendData_Day = (TrendData) msg.obj;

						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						if (trendData_Day == null) {
							netManager.getUserStepData(userID, 1, null);
							return;
						}

						if (trendData_Day.trendDataList.size() == 0) {
							netManager.getUserStepData(userID, 1, null);
							return;
						}

						lastDate_Day = trendData_Day.trendDataList.get(trendData_Day.trendDataList.size() - 1).getActtime();

						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						netManager.getUserStepData(userID, 1, lastDate_Day);
						String[] list = lastDate_Day.split("-");
						if (list.length == 3) {
							int year = 0;
							try {
								year = Integer.parseInt(list[0]);
							} catch (Exception e) {
							}
							currentTime = getCurrentTime();
							// 如果大于一年没有更新数据，则清空历史数据
							if ((currentTime[0] - year) > 0) {
								lastDate_Day = null;
							}
						}
						return;
					}
					case 1022: // 从数据库读取周趋势数据完成
						trendData_Week = (TrendData) msg.obj;

						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						netManager.getUserStepData(userID, 2, lastDate_Week);
						return;
					case 1032: // 从数据库读取月趋势数据完成
						trendData_Month = (TrendData) msg.obj;

						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						netManager.getUserStepData(userID, 3, lastDate_Month);
						return;
					case 1041:
						dev_Data_Aweek_Date_Long = (long[]) msg.obj;
						return;
					case 1062:
						pkData = (PKData) msg.obj;
						page2_Pk_ListAdpater.notifyDataSetChanged();
						// An empty PK list from the database leaves the no-PK hint as it was.
						if (pkData.PKList.size() > 0) {
							page2_Friends_PK_NoPK_Hint.setVisibility(View.INVISIBLE);
						}
						return;
					case 1072: { // 从数据库读取睡眠数据完成
						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_SleepData_Ing));
						netManager.getSleepData(userID, lastSleepData_Date);
						sleepData = (SleepData) msg.obj;
						int size1 = sleepData.sleepList.size();
						page1_SleepDataView.setData(sleepData.sleepList.get(size1 - 1));
						index_Data_TrendSleep = size1 - 1;
						return;
					}
					case 1082: // 从数据库读取好友列表完成
						friendsList_FriendsData = (FriendsData) msg.obj;
						page2_Friends_ListAdpater
								.setFriendsListData(friendsList_FriendsData);
						page2_Friends_ListAdpater.notifyDataSetChanged();
						// The friend list loaded from the database is shown first. Avatars are
						// then downloaded, and each one arrives later as message 17.
						netManager.downloadFriendsImg(friendsList_FriendsData, 1);
						return;
					case 10421:
						dev_Data_AWeekData_date = (String[]) msg.obj;
						return;
					case 10422:
						dev_Data_AWeek_Distance = (int[][]) msg.obj;
						return;
					case 10423: // 从数据库读取一周步数完成，同步到界面
						page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						// After the week data is loaded from the database, the hourly trend is
						// requested from the server, resuming from lastDate_Hour.
						netManager.getUserStepData(userID, 4, lastDate_Hour);
						dev_Data_AWeek_Steps = (int[][]) msg.obj;

						// Shows the last entry of the week arrays as the current day. The date
						// array is indexed with the steps array's last index, so both must be the
						// same length. The date message (10421) must also have been handled before
						// this one.
						page1_SportDataView_Steps.setStepsData(
								dev_Data_AWeek_Steps[dev_Data_AWeek_Steps.length - 1],
								dev_Data_AWeekData_date[dev_Data_AWeek_Steps.length - 1], 1);
						calculationDistanceAndCalorie(dev_Data_AWeek_Steps.length - 1, 0); // 计算卡路里和距离
						page1_Date_Time_TextView.setText(dev_Data_AWeekData_date[dev_Data_AWeek_Steps.length - 1]);
						return;
					case 10521:
						dev_Data_AlarmClock = (int[][]) msg.obj;
						return;
					case 10522:
						clockName = (String[]) msg.obj;
						return;
					default:
						return;
					}
					// Only cases 51 and 52 use break and reach these two lines. Every other case
					// returns first, so they leave the main refresh state as they found it.
					isUIOnFresh_Main = false;
					page1_SwipeLayout.setRefreshing(false);
				} catch (Exception e) {
				}
			}
		};

		// 服务连接匿名回调类
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder service) {
				mBluetoothLeService = ((BluetoothLeService_Vidonn2.LocalBinder) service)
						.getService();
				if (!mBluetoothLeService.initialize()) {
					Log.e("Scan", "Unable to initialize Bluetooth");
					finish();
				}
				// An empty address means no band has been chosen, so no automatic connect is
				// attempted.
				if (mBluetoothLeService != null && !UserCurrentSelcetDevAddr.equals("")) {
					mBluetoothLeService.connect(UserCurrentSelcetDevAddr);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				// With the reference cleared, every tick takes the "no service" path and shows
				// "not connected" (51) until the service is bound again.
				BluetoothLeService_Vidonn2.mConnectionState = 0;
				mBluetoothLeService = null;
			}
		};

		// 广播处理程序
		mGattUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// An incoming SMS sends notice type 2 to the band. A ringing call (below) sends
				// type 1. Both are dropped when the link is busy.
				if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
					if (mBluetoothLeService != null) {
						if (bluetoothIsUsing) {
							return;
						} else {
							bluetoothIsUsing = true;
							checkUsing();
							mBluetoothLeService.writeSpecialNotice(2);
						}
					}
				}

				if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					int state = tm.getCallState(); // 获取当前电话状态
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE: // 无呼叫状态，不处理
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						if (!bluetoothIsUsing) {
							bluetoothIsUsing = true;
							checkUsing();
							mBluetoothLeService.writeSpecialNotice(1);
						} else {
							return;
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						break;
					}
				}

				try {
					if ("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED"
							.equals(action)) {
						page1_StatusTextView.setText("状态：已连接");
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_able);
					} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED"
							.equals(action)) {
						page1_StatusTextView.setText("状态：断开");
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_enable);
						// A disconnect the app asked for is consumed once and not retried.
						// Unrequested drops reconnect until connectDevRepeatTimes reaches 0. Each
						// retry closes the old GATT before connecting again to the saved address.
						if (isAskDisConnect) { // 主动断开连接
							isAskDisConnect = false;
						} else if (connectDevRepeatTimes == 0) { // 重连次数已用完

						} else { // 自动断开连接，尝试重新连接
							connectDevRepeatTimes--;
							if (mBluetoothLeService != null
									&& !UserCurrentSelcetDevAddr.equals("")) {
								mBluetoothLeService.disconnect();
								mBluetoothLeService.close();
								mBluetoothLeService.connect(UserCurrentSelcetDevAddr);
							}
						}
					} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR"
							.equals(action)) {
						// The reset-Bluetooth hint is only offered when the third entry of
						// dev_Phone_Info matches one specific model string. On other phones a GATT
						// error is ignored here.
						if (dev_Phone_Info[2].equals("Nexus 4")) { // 如果是Nexus4，提示重置蓝牙
							IsNeedRestBluetooth = true;
							page1_SyncTimeTextView.setText(getResources()
									.getString(R.string.Main_Tip_ClickToResetBluetooth));
							page1_Output_Status_TextView
									.setText(getResources().getString(
											R.string.Main_Tip_Dev_Not_Connect));
						}
					} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
							.equals(action)) {

					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION"
							.equals(action)) {
						// Each ACTION_* result releases bluetoothIsUsing, letting the next queued
						// step in the timer run.
						bluetoothIsUsing = false;
						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Dev_Version_OK))
								.sendToTarget();
						String VisionCode = intent
								.getStringExtra("com.vidonn2.bluetooth.le.EXTRA_DATA");
						dev_Data_Version = VisionCode;
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL"
							.equals(action)) {
						mHandler.obtainMessage(
								213,
								getResources()
										.getString(
												R.string.Tip_Main_Cue_Read_Dev_Serial_OK))
								.sendToTarget();
						bluetoothIsUsing = false;
						dev_Data_MAC_Serial = mBluetoothLeService.bluetoothDecode
								.getMac_Serial();
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL"
							.equals(action)) {
						int Vision = intent.getIntExtra(
								"com.vidonn2.bluetooth.le.EXTRA_DATA", 100);
						// Battery bands: above 80 uses the full icon, 61–80 the 80 icon, 41–60 the
						// 60 icon, 21–40 the 20 icon, and 20 or less the empty icon. A missing
						// extra reads as 100.
						if (Vision > 80) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_100);
						} else if (Vision > 60) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_80);
						} else if (Vision > 40) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_60);
						} else if (Vision > 20) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_20);
						} else {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_00);
						}
						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Dev_Battery_OK))
								.sendToTarget();
						bluetoothIsUsing = false;
						// 读取电量之后，读取当前运动数据
						mBluetoothLeService.readCurrentValue();
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_DATE"
							.equals(action)) {
						mHandler.obtainMessage(
								213,
								getResources()
										.getString(
												R.string.Tip_Main_Cue_Read_Dev_Time_OK))
								.sendToTarget();
						bluetoothIsUsing = false;

						dev_Data_Time = mBluetoothLeService.bluetoothDecode
								.getCurrentDate();
					} else if ("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO"
							.equals(action)) {
						mHandler.obtainMessage(
								213,
								getResources()
										.getString(
												R.string.Tip_Main_Cue_Read_Dev_Info_OK))
								.sendToTarget();
						bluetoothIsUsing = false;

						dev_Data_PersonInfo = mBluetoothLeService.bluetoothDecode
								.getPersonalInfo();
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT"
							.equals(action)) { // 解析步数
						bluetoothIsUsing = false;

						dev_Data_CurrentSport = mBluetoothLeService.bluetoothDecode
								.getCurrentSportData();

						if (dev_Data_CurrentSport != null) {
							// Only a 9-element record is used. Indices 0–5 are printed as y/m/d
							// h:m:s, index 6 is taken as today's steps, and index 7 goes to the
							// calorie and distance calculation.
							if (dev_Data_CurrentSport.length == 9) {
								dataManager.setCurrentDateData(dev_Data_CurrentSport);
								// 当前显示的是最新一天时，更新当天数据
								if (dev_Data_AWeek_Steps.length - 1 == index_Data_TrendImage) {
									page1_SportDataView_Steps.setCurrentStepsData(
											dev_Data_CurrentSport[6],
											dev_Data_AWeek_Steps[index_Data_TrendImage]);
									calculationDistanceAndCalorie(
											index_Data_TrendImage,
											dev_Data_CurrentSport[7]); // 计算卡路里和距离
								}

								mHandler.obtainMessage(
										213,
										getResources().getString(
												R.string.Tip_Main_Cue_Read_Dev_CurrentData_OK))
										.sendToTarget();
								page1_SyncTimeTextView
										.setText(dev_Data_CurrentSport[0] + "/"
												+ dev_Data_CurrentSport[1] + "/"
												+ dev_Data_CurrentSport[2] + " "
												+ dev_Data_CurrentSport[3] + ":"
												+ dev_Data_CurrentSport[4] + ":"
												+ dev_Data_CurrentSport[5]);
							}
						}
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_ALARM_CLOCK"
							.equals(action)) {
						mHandler.obtainMessage(
								213,
								getResources()
										.getString(
												R.string.Tip_Main_Cue_Read_Dev_Clock_OK))
								.sendToTarget();
						// Marks the alarm clocks as read from the band, which unblocks the later
						// steps of the timer chain. The clocks are then saved together with their
						// names.
						isAlarmClockDataDevSync = true;
						bluetoothIsUsing = false;

						dev_Data_AlarmClock = mBluetoothLeService.bluetoothDecode
								.getAlarmClock();
						dataManager
								.setAlarmClockToDB_Async(dev_Data_AlarmClock,
										clockName);
					} else if ("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT"
							.equals(action)) {
						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Dev_HistoryData_Ing))
								.sendToTarget();
						// 延时检查是否收到完整数据包
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									// Waits 60 s after the history read starts, then checks the
									// packet count. Anything other than exactly 56 discards the
									// partial week data and clears isReadHistoryData, so
									// checkSyncAweek() in the timer can start a fresh read. The
									// lock is released either way.
									if (BluetoothLeService_Vidonn2.historyDataCount != 56) { // 如果不等于，说明数据没有收全
										mHandler.obtainMessage(
												213,
												getResources()
														.getString(
																R.string.Tip_Main_Cue_Read_Dev_HistoryData_NotOK))
												.sendToTarget();
										BluetoothLeService_Vidonn2.historyDataCount = 0;
										bluetoothIsUsing = false;
										mBluetoothLeService.bluetoothDecode
												.initWeekData();
										isReadHistoryData = false;
									} else {
										BluetoothLeService_Vidonn2.historyDataCount = 0;
										bluetoothIsUsing = false;
									}
								} catch (Exception e) {
								}
							}
						}, 60000L);
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT"
							.equals(action)) { // 解析历史数据
						bluetoothIsUsing = false;
						isFirstUpdateHistory = true;

						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Dev_HistoryData_OK))
								.sendToTarget();

						dev_Data_AWeekData_date = mBluetoothLeService.bluetoothDecode
								.getHistoryDate();
						dev_Data_AWeek_Distance = mBluetoothLeService.bluetoothDecode
								.getHistoryDistan();
						dev_Data_AWeek_Steps = mBluetoothLeService.bluetoothDecode
								.getHistorySteps();
						dataManager.setWeekDataToDB_Async(dev_Data_AWeekData_date,
								dev_Data_AWeek_Distance, dev_Data_AWeek_Steps);

						currentTime = getCurrentTime();
						// 更新最后一次读取状态
						isHistoryDataDevSync = true;

						// 设定读取历史数据的状态进行状态检查
						isReadHistoryData = false;

						last_Dev_SyncTime = getCurrentTime();
						dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);
					}
				} catch (Exception e) {
				}
			}
		};

		dateListener = new DateListener();
		timeListener = new TimeListener();
	}
}
