/*
 * Runs the app's main screen around one block of shared state. A Timer task fires every two
 * seconds and polls the band through the bound BLE service and the server through NetManager.
 * Replies come back in two places: mHandler applies server and database results on the UI thread,
 * and mGattUpdateReceiver applies band results and phone events. The static bluetoothIsUsing flag
 * serializes band commands: the sender sets it, several receiver branches clear it when the reply
 * lands, and checkUsing clears it after two seconds if nothing else has. Many boolean flags record
 * how far each sync has got, so the timer can choose at most one band step per tick and repeat
 * server requests until their replies arrive.
 */
package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.sz.vidonn.R;
import com.sz.vidonn2.activity.bind.SelectDevActivity;
import com.sz.vidonn2.activity.login.LoginActivity;
import com.sz.vidonn2.activity.more.HelpActivity;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.activity.more.SuggestActivity;
import com.sz.vidonn2.activity.share.ShareActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSleepActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSportActivity;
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
import com.sz.vidonn2.net.Updateversion;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen. A timer drives band sync over BLE and server sync, the handler applies replies on
 * the UI thread, and a receiver handles GATT, SMS and call broadcasts.
 *
 * Main screen of the app: creates the page views, restores saved settings and user data,
 * binds the bluetooth service and wires up the click and refresh listeners.
 *
 * Main screen: three tab pages (personal data, friends, more) plus a test page, all swapped inside
 * mainPageLayout. One click handler serves every button, and band commands go through the bound
 * BLE service.
 *
 * One handler per listener interface serves many views. onClick and onFocusChange receive the view
 * that fired, but onRefresh takes no argument, so the four SwipeRefreshLayout fields cannot be
 * told apart from inside onRefresh.
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, SwipeRefreshLayout.OnRefreshListener {

	/*
	 * 
	 * 用户选择好友时的对话框
	 */
	// 搜索结果列表点击：记下所选用户并弹出添加好友对话框
	private class FriendsList_Search_ItemClicListener implements AdapterView.OnItemClickListener
	{
		private int p;
		private String friendID;
		private String friendName;
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			p = position;
			// The position indexes the search-result adapter, which holds the latest r7 reply that
			// mHandler gave it. If a newer search has replaced the list, the same position can map
			// to a different user.
			friendID = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p).getLoginID();
			friendName = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p).getNicname();

			 // The shared addFriendDialog has one positive button, and it sends a friend request
			 // for whatever addFriendID holds when the user confirms. Every opener of the dialog
			 // must therefore set addFriendID first, as this line does.
			 addFriendID = friendID;
			 addFriendDialog.show();
		}
		
	}
	/**
	 * Set from the friends-list avatar download (handler case r17) when an entry's login ID equals
	 * userID. Public static, so any class can read it.
	 */
	public static BitmapDrawable myIcon;//自己的头像
	/**
	 * Loaded from DataManager at startup and replaced by server reply r1. The timer and case r1
	 * parse its height, weight, sex, birth year and goal strings and write them to the band.
	 */
	public static UserInfoData userInfo;//我的用户信息
	/**
	 * Read from the config preferences in onCreate. userID keys every server request and also
	 * decides, through dataOwner, whether cached data is kept.
	 */
	public static String userID,userPW;//我的用户名和密码
	/**
	 * Filled from the database at startup (cases 1012, 1022, 1032) and replaced by server replies
	 * r19, r4, r13 and r14. Each reply that carries data is also written back to the database.
	 */
	public static TrendData trendData_Hour,trendData_Day,trendData_Week,trendData_Month;//我的运动数据
	/**
	 * Page one shows the newest entry of sleepList. The back and next buttons step
	 * index_Data_TrendSleep through at most showCount entries counted from the end.
	 */
	public static SleepData sleepData;//我的睡眠数据
	/**
	 * Eight rows, of which setAlarmClock sends the first five values of rows 0–3 and then of rows
	 * 4–7. It can come from a band read, server reply r21 or database code 10521, whichever
	 * arrived last.
	 */
	public static int [] [] dev_Data_AlarmClock;//我的闹钟数据
	/**
	 * Compared with userID in onCreate. A mismatch means another account's cache is on disk, so
	 * the database is wiped and this field's saved value becomes the current user.
	 */
	public static String dataOwner;//数据的所有者
	
	/**
	 * Works as a one-at-a-time lock for band commands. A sender checks it, sets it, calls
	 * checkUsing and sends; reply branches in the receiver, or the checkUsing watchdog, clear it.
	 */
	public static boolean bluetoothIsUsing = false;//蓝牙是否在被使用
	/**是否支持BLE*/
	public static boolean IsSupportBluetooth4 = false;//是否支持蓝牙4.0
	/**
	 * Set true here just before a trend screen is launched, and it blocks a second launch while
	 * true. This class never sets it back to false.
	 */
	public static boolean isOpenTrend = false;//趋势图是否打开
	public static boolean isOpenMoreChild = false;//更多的设置子窗口是否打开
	public static boolean isOpenShare = false;//分享窗口是否打开
	
	/**
	 * Start and stop both begin at 24, so they are equal until one of them is set.
	 * 24 is the default for both values. It is restored whenever the server values fail to parse.
	 * These are public static so other classes can read them. onCreate overwrites both from saved
	 * config only when the data belongs to the current user.
	 */
	public static int sleepStart = 24;//记录睡眠开始时间
	public static int sleepStop = 24;//记录睡眠结束时间
	
	/**
	 * Eight names, one per alarm row. They are replaced by server reply r22 or database code 10522
	 * and are saved together with the alarm rows.
	 */
	public static String clockName[]={"Clock1","Clock2","Clock3","Clock4","Clock5","Clock6","Clock7","Clock8"};
	
	/**
	 * setAlarmClock writes to the band only while this is true, and clears it once the first half
	 * of the write is sent. This class only clears it.
	 */
	public static boolean isUserUpdate_dev_Data_AlarmClock = false;//用户是否更新了闹钟数据
	/**
	 * Read by handler case 211, which clears it before uploading sleepStart and sleepStop to the
	 * server.
	 */
	public static boolean isUserUpdate_SleepTime = false;//用户是否更新了睡眠时间
	
	/**
	 * Nine values from the band. Fields 0–5 make up the sync timestamp shown on page one, field 6
	 * is passed as today's steps and field 7 as today's distance.
	 */
	public static int [] dev_Data_CurrentSport;//当前运动数据
	
	/**
	 * Each holds the date of the newest trend record held locally; the date is sent so the server
	 * returns only newer data, and null asks for everything. In this class only lastDate_Day is
	 * assigned.
	 */
	public static String lastDate_Hour,lastDate_Day,lastDate_Week,lastDate_Month;//趋势图日期

	
	/**
	 * Built with mHandler, so its asynchronous database reads come back as handler codes 1012 to
	 * 10522. It also exposes the config SharedPreferences.
	 */
	private DataManager dataManager;
	/**
	 * Set in onServiceConnected and set to null on service loss, on unbind in onDestroy and in
	 * selectDev. Callers null-check it, and the timer task locks on it.
	 */
	private BluetoothLeService_Vidonn2 mBluetoothLeService;

	
	
	
	/**
	 * Built with mHandler, so the reply to each request arrives as the matching NetManager.r* case
	 * in handleMessage.
	 */
	private NetManager netManager;

	
	/**
	 * Holds exactly one page at a time. Every switch calls removeAllViews and then adds the chosen
	 * page view.
	 */
	private LinearLayout mainPageLayout;//主程序布局
	
	/**
	 * Static, so it is shared across instances. The first Back press sets it and a two-second
	 * timer clears it again.
	 */
	private static Boolean isExit = false;
	private AlertDialog.Builder addFriendDialog;
	private MsgData applyApplyAddMeList_MsgData;
	private Button button1;
	private Button button1_1;
	private Button button1_10;
	private Button button1_11;
	private Button button1_12;
	private Button button1_2;
	private Button button1_3;
	private Button button1_4;
	private Button button1_5;
	private Button button1_6;
	private Button button1_7;
	private Button button1_8;
	private Button button1_9;
	private Button button_Main_Friends;
	private Button button_Main_More;
	private Button button_Main_Personal;
	/**
	 * Cached [year, month, day, hour 0–23, minute] from getCurrentTime. Many methods refresh it,
	 * so readers such as onFocusChange and the PK check may see a value from an earlier call.
	 */
	private int[] currentTime;
	/**
	 * Per-day arrays that share one index, where the last index is the newest day. The date, steps
	 * and distance arrays are filled together from a band history read, server reply r19 or
	 * database codes 10421–10423.
	 */
	private String[] dev_Data_AWeekData_date;
	private int[][] dev_Data_AWeek_Distance;
	private int[][] dev_Data_AWeek_Steps;
	/**
	 * Arrives from database code 1041. The server upload runs only while it is non-null, and r5
	 * saves its index 6, the seventh entry.
	 */
	private long[] dev_Data_Aweek_Date_Long;
	private String[] dev_Data_MAC_Serial;
	private int[] dev_Data_PersonInfo;
	private int[] dev_Data_Time;
	private String dev_Data_Version;
	private FriendsData friendSearchResult_FriendData;
	private FriendsData friendsList_FriendsData;
	/**
	 * Time of the last complete history read from the band, saved through DataManager.
	 * checkSyncAweek compares it with now, and r5 takes its hour as lastSync_Net_Hour.
	 */
	private int[] last_Dev_SyncTime;
	private int[] last_Net_SyncTime;
	/**
	 * A java.util.Timer runs its tasks on its own background thread, not the UI thread, so view
	 * changes from a task must be posted to the UI thread. A cancelled Timer accepts no further
	 * schedules.
	 * Started at the end of setup in onCreate.
	 */
	Timer mainTimer;
	private RelativeLayout main_Friends_RelativeLayout;
	private TextView main_Friends_TextView;
	private RelativeLayout main_More_RelativeLayout;
	private TextView main_More_TextView;
	private RelativeLayout main_Personal_RelativeLayout;
	private TextView main_Personal_TextView;
	private Button page1_Back_Button;
	private TextView page1_Battery_Status_TextView;
	private TextView page1_BluetoothStatus_TextView;
	private RelativeLayout page1_CalorieLayout;
	private TextView page1_Calorie_Food_TextView;
	private TextView page1_Calorie_TextView;
	private TextView page1_Date_Time_TextView;
	private Button page1_Dev_Show_Button;
	private RelativeLayout page1_DistanceLayout;
	private TextView page1_Distance_TextView;
	private EditText page1_InputText;
	private Button page1_Next_Button;
	private TextView page1_Output_Status_TextView;
	private Button page1_Share_Button;
	private SleepDataView page1_SleepDataView;
	private TextView page1_SleepTime;
	private SportDataView page1_SportDataView_Steps;
	private TextView page1_StatusTextView;
	private SwipeRefreshLayout page1_SwipeLayout;
	private TextView page1_SyncTimeTextView;
	private TextView page1_level;
	private TextView page1_outpuTextView;
	private TextView page1_userEmail;
	private TextView page1_userid;
	private FriendsListAdpater page2_FriendsSearchResult_ListAdpater;
	private FriendsListAdpater page2_Friends_ListAdpater;
	private FriendsListItemLongClicListener page2_Friends_ListItemLongClickListener;
	private ListView page2_Friends_ListView;
	private Button page2_Friends_Msg_Button;
	private Button page2_Friends_Msg_NewInfo_Button;
	private LinearLayout page2_Friends_Msg_NoMsg_Hint;
	private View page2_Friends_Msg_View;
	private Button page2_Friends_PK_Button;
	private LinearLayout page2_Friends_PK_NoPK_Hint;
	private View page2_Friends_PK_Set_View;
	private View page2_Friends_PK_View;
	private Button page2_Friends_Ranking_Button;
	private View page2_Friends_Ranking_View;
	private RelativeLayout page2_Friends_RelativeLayout;
	private Button page2_Friends_SearchResult_Close_Button;
	private TextView page2_Friends_SearchResult_NoUser_TextView;
	private View page2_Friends_SearchResult_View;
	private FriendsList_Search_ItemClicListener page2_List_Search_ItemClicListener;
	private MsgListAdpater page2_Msg_FriendsApply_ListAdpater;
	private ListView page2_Msg_FriendsApply_ListView;
	private ProgressBar page2_Msg_IsLoading_ProgressBar;
	private TextView page2_Msg_IsLoading_TextView;
	private LinearLayout page2_Msg_New_VersionLayout;
	private MsgListAdpater page2_Msg_PK_ListAdpater;
	private ListView page2_Msg_PK_ListView;
	private SwipeRefreshLayout page2_Msg_SwipeLayout;
	private ProgressBar page2_PK_IsLoading_ProgressBar;
	private TextView page2_PK_IsLoading_TextView;
	private Button page2_PK_Set_Back_Button;
	private EditText page2_PK_Set_Competitor_ID_EditText;
	private EditText page2_PK_Set_Competitor_Name_EditText;
	private EditText page2_PK_Set_Name_EditText;
	private EditText page2_PK_Set_Score_EditText;
	private EditText page2_PK_Set_StartDate_EditText;
	private EditText page2_PK_Set_StartTime_EditText;
	private EditText page2_PK_Set_StopDate_EditText;
	private EditText page2_PK_Set_StopTime_EditText;
	private Button page2_PK_Set_Sure_Button;
	private SwipeRefreshLayout page2_PK_SwipeLayout;
	private PkListAdpater page2_Pk_ListAdpater;
	private ListView page2_Pk_ListView;
	private ProgressBar page2_Ranking_IsLoading_ProgressBar;
	private TextView page2_Ranking_IsLoading_TextView;
	private LinearLayout page2_Ranking_NoFriends_Hint;
	private Button page2_Ranking_SearchFriends_Button;
	private EditText page2_Ranking_SearchFriends_EditText;
	private SwipeRefreshLayout page2_Ranking_SwipeLayout;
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
	private Button page3_Exit_Button;
	private Button page3_Help_Button;
	private Button page3_MyBracelet_Button;
	private Button page3_Personal_Button;
	private Button page3_Suggest_Button;
	/**
	 * Index 0 is the personal page, 1 friends and 2 more. currentPageID 3 stands for
	 * testPageView[0] instead.
	 */
	private View[] pageView;
	private PKData pkData;
	private MsgData pkMessage_MsgData;
	private RankingTop3 ranking;
	private int screenHight;
	private int screenWidth;
	private int sdkVersion;
	private TextView statusInfoTextView;
	/**
	 * Four slots, of which onCreate fills only slot 0. Band debug output and the connection status
	 * text live on that page.
	 */
	private View[] testPageView;
	private AlertDialog.Builder top3DetailDialog;
	private final String TAG;
	/**
	 * Starts at 0, matching the personal page that onCreate adds first. onRefresh treats 0 as page
	 * one and every other value as the friends area.
	 */
	private int currentPageID;
	/**
	 * 1 is ranking, 2 PK and 3 messages. onRefresh uses it to pick which list to reload when
	 * currentPageID is not 0.
	 */
	private int friendsCurrentPageID;
	private String addFriendID;
	/**
	 * isUIOnFresh_Main blocks a second page-one refresh while one runs. isOnListFresh makes each
	 * trend reply request the next level, and sleep reply r20 clears both.
	 */
	private boolean isUIOnFresh_Main;
	private boolean isOnListFresh;
	/**
	 * Each holds the minute of the hour when that list last started a refresh. onRefresh rejects a
	 * new pull that falls within refreshTime_Space minutes of it.
	 */
	private int refreshTime_Main;
	private int refreshTime_Ranking;
	private int refreshTime_PK;
	private int refreshTime_Msg;
	private int refreshTime_Space;
	/**
	 * Number of days page one can page through. The next button stops at index showCount-1, which
	 * is 6, and the sleep back button stops showCount entries from the end.
	 */
	private int showCount;
	private int index_Data_TrendImage;
	private int index_Data_TrendSleep;
	private boolean isFirstInFriends;
	private boolean isFirstInPK;
	private boolean isFirstInMsg;
	private boolean isOnFreshFriends;
	private boolean isOnFreshPK;
	private boolean isOnFreshMsg;
	/**
	 * Budget of automatic reconnects after disconnects this code did not request. It starts at
	 * 5000, the timer refills it to 10 on every tick that sees the link down, and each such
	 * disconnect spends one.
	 */
	private int connectDevRepeatTimes;
	/**
	 * Counts ticks only while the service is bound. The battery is read on tick 1 and every fourth
	 * tick, and the server upload on every sixtieth; it wraps to 0 at 1000, but only while
	 * connected.
	 */
	private int timeTaskTimes;
	private int selectDevRequestCode;
	private int openBluetoothDevRequestCode;
	/**
	 * IsNeedRestBluetooth is set by a GATT error on one specific phone model and consumed by the
	 * device button. IsOnRestBluetooth stays true from the start of a reset until the user enables
	 * the adapter again.
	 */
	public boolean IsOnRestBluetooth;
	public boolean IsNeedRestBluetooth;
	/**
	 * Counts how often the ranking-tab hint toast has been shown; friendsTitleChange stops showing
	 * it after two.
	 */
	private int noteShowTimes;
	private boolean isChangeView;
	/**
	 * First tick after 3000 ms, then one tick every 2000 ms. With these values a battery read
	 * comes every 8 s and the modulo-60 upload check every 120 s.
	 */
	private int firstWaite_TimerTask;
	private int space_TimerTask;
	private boolean firstExcute_TimerTask;
	/**
	 * Six strings filled in onCreate: SDK, release, model, device, build ID and phone number.
	 * Index 2, the model, is compared by the GATT error branch and the device button.
	 */
	private String[] dev_Phone_Info;
	/**
	 * Download URL taken from the third field of the version-check reply. It stays empty until a
	 * newer version code arrives.
	 */
	private String appUrl;
	/**
	 * Parsed from userInfo's weight string, or 60 when parsing fails. It scales the calorie figure
	 * in calculationDistanceAndCalorie.
	 */
	private int userWeight;
	/**
	 * Date part of the newest sleep record, sent so the server returns only newer sleep data. null
	 * asks for everything.
	 */
	private String lastSleepData_Date;
	private String UserCurrentSelcetDevAddr;
	private String UserCurrentSelcetDevName;
	/**
	 * Set only by resetBluetooth. The next GATT-disconnected broadcast consumes it instead of
	 * reconnecting.
	 */
	private boolean isAskDisConnect;
	/**
	 * True from the start of readAllHistoryValue until the history reply or the 60-second
	 * completeness check clears it. It stops the timer from starting a second read.
	 */
	private boolean isReadHistoryData;
	private boolean isRequstWriteAlarmClock;
	private boolean isRequstWriteMsgNote;
	/**
	 * Each "Net" flag stays false until its server reply arrives. While it is false, the network
	 * half of the timer sends the request again on every tick.
	 */
	private boolean isPersonInfoNetSync;
	private boolean isSleepDataNetSync;
	private boolean isStepsDataNetSync_Hour;
	private boolean isGetStepsDataNetSync_Day;
	private boolean isGetStepsDataNetSync_Week;
	private boolean isGetStepsDataNetSync_Month;
	private boolean isCheckVersionNetSync;
	private boolean isGetFriendsListSync;
	private boolean isGetRankingTop3Sync;
	private boolean isGetFriendsApplyListSync;
	private boolean isGetPKMessageSync;
	private boolean isUpdateHistoryDataNetSync;
	private boolean isGetSleepDataNetSync;
	private boolean isGetAlarmClockSync;
	/**
	 * msgCount is the sum of friend requests and PK messages from the two latest replies.
	 * onPrepareOptionsMenu shows it in the menu.
	 */
	private int msgCount;
	private int msgCount_Friend;
	private int msgCount_PK;
	/**
	 * Each "Dev" flag marks one band step as done, so the timer's chain moves on to the next step.
	 * onActivityResult clears them after a new device is chosen.
	 */
	private boolean isPersonInfoDevSync;
	private boolean isAlarmClockDataDevSync;
	private boolean isCurrentDateDevSync;
	private boolean isHistoryDataDevSync;
	/**
	 * Set by a completed history read so the next tick uploads at once, without waiting for a tick
	 * count divisible by 60.
	 */
	private boolean isFirstUpdateHistory;
	private boolean netEnable;
	private String currentVersionName;
	private int currentVersionCode;
	/**
	 * lastSync_Net_Date is a yyyymmdd number and lastSync_Net_Hour an hour 0–23. Both are sent
	 * with each upload, and selectDev and logout reset them to 0.
	 */
	private long lastSync_Net_Date;
	private int lastSync_Net_Hour;
	/**
	 * Start and stop of a new PK, filled by the long-click prefill and the date and time pickers,
	 * and checked in onClick before setPKAdd. The Second fields are not read in this class.
	 */
	private int pK_Start_Year;
	private int pK_Start_Month;
	private int pK_Start_Day;
	private int pK_Stop_Year;
	private int pK_Stop_Month;
	private int pK_Stop_Day;
	private int pK_Start_Hour;
	private int pK_Start_Minute;
	private int pK_Start_Second;
	private int pK_Stop_Hour;
	private int pK_Stop_Minute;
	private int pK_Stop_Second;
	TimerTask mainTimerTask;
	public Handler mHandler;
	private final ServiceConnection mServiceConnection;
	private final BroadcastReceiver mGattUpdateReceiver;
	/**
	 * One instance of each is created and reused. setType picks start (0) or stop (1) before each
	 * picker is shown.
	 */
	private DateListener dateListener;
	private TimeListener timeListener;
	/**
	 * Builds the timer task, handler, service connection and receiver as inner objects of this
	 * activity. The Activity constructor runs on the main thread, so the no-argument Handler binds
	 * to the main looper and its messages run on the UI thread.
	 */
	public MainActivity() {
		TAG = "MainActivity";
		friendsCurrentPageID = 1;
		addFriendID = "";
		appUrl = "";
		refreshTime_Space = 1;
		showCount = 7;
		index_Data_TrendSleep = 0;
		isFirstInFriends = true;
		isFirstInPK = true;
		isFirstInMsg = true;
		isOnFreshFriends = false;
		isOnFreshPK = false;
		isOnFreshMsg = false;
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
				// No band work is done while the service is unbound, and timeTaskTimes does not
				// advance then. The network half below still runs.
				if (mBluetoothLeService != null) {
					if (firstExcute_TimerTask) {
						firstExcute_TimerTask = false;
					}

					timeTaskTimes++;
					synchronized (mBluetoothLeService) {
						if (BluetoothLeService_Vidonn2.mConnectionState == BluetoothProfile.STATE_CONNECTED) { // 已连接
							// Keeps the counter bounded; 1000 is divisible by 4, so the battery
							// cadence carries on unchanged across the wrap.
							if (timeTaskTimes == 1000) {
								timeTaskTimes = 0;
							}

							// Only one branch of this chain runs per tick, and the battery read
							// comes first. After the battery reply the receiver asks for current
							// sport data, so page one's step count refreshes at this cadence too.
							if (timeTaskTimes % 4 == 0 || timeTaskTimes == 1) { // 定时读取电池电量
								// A busy link returns from run() altogether. That also skips the
								// network half of this tick, not only the band step.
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
									// Marked done as soon as the write is sent, not when the band
									// replies. A failed write is not repeated until
									// onActivityResult clears the flag after a device reselection.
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
											// The year minus the birth year, with the birth year
											// taken from the birthday text before its first '-'. A
											// birth year 30 below the current year gives 30; month
											// and day are ignored.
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
											// Any parse failure, such as an empty or non-numeric
											// field, leaves the flag false, so the next free tick
											// tries again.
											isPersonInfoDevSync = false;
										}
									} else {
										// With no profile loaded, clearing this flag makes the
										// network half below request the profile again.
										isPersonInfoNetSync = false;
									}
								}
							} else if (isRequstWriteAlarmClock) { // 如果需要写入闹钟
								// This branch does not check bluetoothIsUsing itself;
								// setAlarmClock does. isRequstWriteAlarmClock stays true until the
								// second half is sent, so a busy link just means another try on a
								// later tick, with the status text posted again each time.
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
									// Sends the SMS notice that the receiver deferred while the
									// link was busy.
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
									// While a read is running, a tick reaching this branch only
									// sets the busy flag and arms checkUsing; no command is sent.
									if (!isReadHistoryData) { // 如果开始读取历史数据
										isReadHistoryData = true;
										// The count rises as history packets come in. checkUsing
										// keeps the busy flag while it is non-zero, and the
										// receiver compares it with 56 after 60 seconds.
										BluetoothLeService_Vidonn2.historyDataCount = 0;
										mBluetoothLeService.readAllHistoryValue();
									}
								}
							}
						} else {
							// Link down: code 51 shows the not-connected icon and ends a running
							// page-one refresh. If the adapter is on and a device address is
							// saved, a connect is tried on every tick.
							mHandler.obtainMessage(51).sendToTarget(); // 显示设备未连接
							BluetoothAdapter mBluetoothAdapter = mBluetoothLeService
									.getBluetoothAdapter();
							if (mBluetoothAdapter.isEnabled()) {
								if (mBluetoothLeService != null
										&& !UserCurrentSelcetDevAddr.equals("")) {
									// Each disconnected tick refills the reconnect budget to 10
									// before connecting, so the budget the receiver spends never
									// stays at 0 while this branch keeps running.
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
					// At a 2-second period this is once every 120 s, or at once after a completed
					// history read. Nothing is uploaded until a history read has completed and the
					// date array has come from the database.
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
							// Cleared before sending, so a failed upload waits for the next
							// sixtieth tick rather than retrying on every tick.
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

					// Each of these requests is sent again on every tick until its reply sets the
					// flag. A slow reply can therefore have several identical requests in flight.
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
					// Code 50 shows the network-unavailable text and stops a running page-one
					// refresh.
					mHandler.obtainMessage(50).sendToTarget();
				}
			}
		};

		// 处理网络、数据库和界面消息
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The whole switch sits in a try whose catch is empty. A null reply, a wrong cast
				// or an empty list ends handling of that message without any message to the user.
				try {
					// Cleared on every message, so the network-unavailable text from code 50 lasts
					// only until the next message arrives.
					statusInfoTextView.setText("");
					// Every case returns except 51 and 52, which break. Only those two reach the
					// lines after the switch that end the page-one refresh.
					switch (msg.what) {
					case NetManager.r1_Request_GetPersonInfo: // 获取个人信息
						// A null reply still sets the flag. The timer's personal-info step then
						// finds userInfo null and clears the flag, which makes the network half
						// ask again.
						userInfo = (UserInfoData) msg.obj;
						isPersonInfoNetSync = true;
						if (userInfo != null) {
							// The string "0" picks the male icon and any other value the female
							// one, the same test the top-3 detail dialog uses.
							if (userInfo.getSex().equals("0")) {
								setBackground(
										page1_Dev_Show_Button,
										R.drawable.icon_page_personal_dev_able_man);
							} else {
								setBackground(
										page1_Dev_Show_Button,
										R.drawable.icon_page_personal_dev_able_woman);
							}
							try {
								// Falls back to 60 when the weight text is not a number;
								// calculationDistanceAndCalorie reads this value.
								userWeight = Integer.parseInt(userInfo.getWeight());
							} catch (Exception e) {
								userWeight = 60;
							}

							dataManager.setUserInfoData(userInfo);
							// The profile goes to the band at once if the link is free. Otherwise
							// isPersonInfoDevSync is cleared so the timer's personal-info step
							// writes it later.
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
							} else {
								isPersonInfoDevSync = false;
							}
						}
						return;
					case NetManager.r2_Request_GetSleepTime: { // 获取作息时间
						isSleepDataNetSync = true;
						String[] sleepTime = (String[]) msg.obj;
						// Needs exactly two strings. Any other reply changes nothing but still
						// sets the flag above, so the request is not repeated.
						if (sleepTime != null && sleepTime.length == 2) {
							try {
								sleepStart = Integer.parseInt(sleepTime[0]);
								sleepStop = Integer.parseInt(sleepTime[1]);
								// Saved only after both values parse; on a parse failure both fall
								// back to 24 and nothing is saved.
								dataManager.setData("sleepStart", sleepStart);
								dataManager.setData("sleepStop", sleepStop);
							} catch (Exception e) {
								sleepStart = 24;
								sleepStop = 24;
							}
						}
						return;
					}
					case NetManager.r3_Request_SetSleepTime:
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
					case NetManager.r4_Request_GetSportData_Day: { // 日趋势数据
						// During a pull-to-refresh each trend reply requests the next level: hour
						// (r19), then day, week (r13), month (r14) and finally sleep (r20), which
						// ends the refresh.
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
						// An empty list keeps the previous trendData_Day and lastDate_Day, so the
						// next request still asks only for data after the old last date.
						if (data_Day != null && data_Day.trendDataList.size() != 0) {
							trendData_Day = (TrendData) msg.obj;
							dataManager.setTrendDataToDB_Day_Async(trendData_Day);
							// The newest record's date becomes the "since" date of the next
							// day-trend request, so the server sends only records after it.
							lastDate_Day = trendData_Day.trendDataList.get(
									trendData_Day.trendDataList.size() - 1)
									.getActtime();
						}
						return;
					}
					case NetManager.r5_Request_SetAweekData: // 上传历史数据的结果
						if ((Boolean) msg.obj) {
							// On success the date is stored as year*10000+month*100+day, so month
							// 3 and day 7 end in 0307, and the hour comes from the last band
							// history read. Clearing isStepsDataNetSync_Hour marks the hourly data
							// as stale.
							isUpdateHistoryDataNetSync = true;
							isStepsDataNetSync_Hour = false;
							lastSync_Net_Date = getCurrentTime()[0] * 10000
									+ getCurrentTime()[1] * 100
									+ getCurrentTime()[2];
							// last_Dev_SyncTime must be set by a history read first; if it is null
							// the exception skips the rest, toast included.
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
							// LastSyncDate takes the seventh entry of the date array, and
							// LastSyncHour the current hour rather than the band-read hour used
							// above.
							dataManager.setData("LastSyncDate",
									dev_Data_Aweek_Date_Long[6]);
							dataManager.setData("LastSyncHour", currentTime[3]);
						} else {
							// Upload failed: isHistoryDataDevSync stays true, so the next sixtieth
							// tick sends the upload again.
							isUpdateHistoryDataNetSync = false;
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.Main_Tip_Update_SportData_Failed),
									Toast.LENGTH_LONG).show();
						}
						return;
					case NetManager.r6_Request_GetCheckVersion: { // 版本更新
						isCheckVersionNetSync = true;
						String[] revup = (String[]) msg.obj;
						// The flag is set before the check, so a malformed reply is not asked for
						// again in this session.
						checkUpdateInfo(revup);
						return;
					}
					case NetManager.r7_Request_GetFriendSearch: // 好友搜索结果
						friendSearchResult_FriendData = (FriendsData) msg.obj;
						// A null reply and an empty list both show the "search over" text; only a
						// non-empty list hides it and fills the adapter.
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
					case NetManager.r8_Request_SetFriendAdd: // 获取返回的添加好友结果
						if ((Boolean) msg.obj) {
							// On success the friends list is requested again so the new friend
							// appears; the search view stays on screen.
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
					case NetManager.r9_Request_GetFriendList: // 获取好友列表完成
						page2_Ranking_SwipeLayout.setRefreshing(false);
						isOnFreshFriends = false;
						// The flag is set even when the reply is null, so the load-failed text
						// stays until the next manual refresh.
						isGetFriendsListSync = true;
						friendsList_FriendsData = (FriendsData) msg.obj;
						page2_Ranking_IsLoading_ProgressBar.setVisibility(View.GONE);
						if (friendsList_FriendsData == null) {
							page2_Ranking_IsLoading_TextView
									.setText(getResources().getString(
											R.string.Comm_Tip_Load_Failed));
							return;
						}
						// A list of at most one entry is shown as "no friends", and only longer
						// lists are cached. Case r17 shows that the user's own login ID can be one
						// of the entries.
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
					case NetManager.r10_Request_SetFriendConfirm:
						// Both lists are reloaded whatever the reply says, since confirming or
						// deleting can change the friends list and the request list.
						netManager.getFriendsList(userID);
						netManager.getFriendFriendApplyList(userID);
						return;
					case NetManager.r11_Request_SetFriendDelete:
						netManager.getFriendsList(userID);
						netManager.getFriendFriendApplyList(userID);
						return;
					case NetManager.r12_Request_GetFriendMessage: // 好友申请消息
						isGetFriendsApplyListSync = true;
						applyApplyAddMeList_MsgData = (MsgData) msg.obj;
						page2_Friends_Msg_NewInfo_Button.setVisibility(View.GONE);
						page2_Msg_IsLoading_ProgressBar.setVisibility(View.GONE);
						if (applyApplyAddMeList_MsgData == null) {
							// A null reply shows the load-failed text and leaves the adapter
							// alone. An empty list shows the no-messages text but is still passed
							// to the adapter below.
							page2_Msg_IsLoading_TextView.setText(getResources()
									.getString(R.string.Comm_Tip_Load_Failed));
							return;
						} else if (applyApplyAddMeList_MsgData.msgList.size() == 0) {
							page2_Msg_IsLoading_TextView.setText(getResources()
									.getString(R.string.Friends_Msg_Tip_No_Msg));
						}
						// The empty-list hint shares its area with the new-version banner, so the
						// hint is hidden when there are messages or the banner is showing.
						if (applyApplyAddMeList_MsgData.msgList.size() != 0
								|| page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
							page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
						}
						page2_Msg_FriendsApply_ListAdpater
								.setMsg(applyApplyAddMeList_MsgData);
						page2_Msg_FriendsApply_ListAdpater.notifyDataSetChanged();

						// The total combines this reply's friend requests with the last PK message
						// count; onPrepareOptionsMenu reads it.
						msgCount_Friend = applyApplyAddMeList_MsgData.msgList
								.size();
						msgCount = msgCount_Friend + msgCount_PK;
						return;
					case NetManager.r13_Request_GetSportData_Week: { // 周趋势数据
						if (isOnListFresh) {
							page1_Output_Status_TextView.setText(getResources()
									.getString(
											R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
							// Refresh chain: the week reply asks for month data (type 3).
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
					case NetManager.r14_Request_GetSportData_Month: { // 月趋势数据
						if (isOnListFresh) {
							page1_Output_Status_TextView.setText(getResources()
									.getString(
											R.string.Tip_Main_Cue_Read_Ser_SleepData_Ing));
							// Refresh chain: the month reply asks for sleep data, and reply r20
							// finishes the refresh.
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
					case NetManager.r15_Request_SetPKAdd: // 添加PK的结果
						if ((Boolean) msg.obj) {
							Toast.makeText(
									MainActivity.this,
									getResources().getString(
											R.string.Friends_PK_Tip_PK_Add_OK),
									Toast.LENGTH_LONG).show();
							// On success the friends area switches back to the PK list, and both
							// the PK list and PK messages are reloaded.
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
					case NetManager.r16_Request_GetPKList: // PK列表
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
								// Copies a friend's avatar onto each PK item whose competitor ID
								// matches a friend login ID. It compares every pair, so 5 PK items
								// and 20 friends take 100 comparisons, and it does nothing while
								// the friends list is unloaded or empty.
								if (friendsList_FriendsData != null && friendsList_FriendsData.friendsList.size() != 0) {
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
						// The PK list is cached and read back at the next start through database
						// code 1062.
						dataManager.setPKDataToDB_Async(pkData);
						return;
					case NetManager.r17_Request_GetImg_Friends: { // 加载头像图片
						DownImag image = (DownImag) msg.obj;
						// The index in DownImag points into friendsList_FriendsData's list, so the
						// image lands on whatever entry sits at that index now.
						friendsList_FriendsData.friendsList.get(image.getIndex())
								.setDrawableImg(image.getImag());
						String id = friendsList_FriendsData.friendsList.get(
								image.getIndex()).getLoginID();
						// The user's own entry supplies the static myIcon as well.
						if (id.equals(userID)) {
							myIcon = friendsList_FriendsData.friendsList
									.get(image.getIndex()).getDrawableImg();
						}
						// 列表刷新
						page2_Friends_ListAdpater
								.setFriendsListData(friendsList_FriendsData);
						page2_Friends_ListAdpater.notifyDataSetChanged();
						return;
					}
					case NetManager.r18_Request_GetImg_SearchFriendsResult: { // 加载搜索到的好友头像
						DownImag search_img = (DownImag) msg.obj;
						friendSearchResult_FriendData.friendsList.get(
								search_img.getIndex()).setDrawableImg(
								search_img.getImag());
						// Refreshes the rows on screen at once; the adapter update below also
						// covers rows that scroll into view later.
						page2_SearchResult_ListView.invalidateViews();
						// 列表刷新
						page2_FriendsSearchResult_ListAdpater
								.setFriendsListData(friendSearchResult_FriendData);
						page2_FriendsSearchResult_ListAdpater
								.notifyDataSetChanged();
						return;
					}
					case NetManager.r19_Request_GetSportData_Hour: { // 小时趋势数据
						if (isOnListFresh) {
							page1_Output_Status_TextView.setText(getResources()
									.getString(
											R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
							// Refresh chain: the hour reply asks for day data (type 1) since
							// lastDate_Day.
							netManager.getUserStepData(userID, 1, lastDate_Day);
						}
						isStepsDataNetSync_Hour = true;
						TrendData data_Hour = (TrendData) msg.obj;
						if (data_Hour != null) {
							trendData_Hour = (TrendData) msg.obj;
							// The hour reply also carries a week of per-day arrays that NetManager
							// has parsed. They replace the local arrays, are cached, and the
							// newest day is shown.
							dev_Data_AWeekData_date = netManager.getDev_Data_AWeekData_date_Net();
							dev_Data_AWeek_Steps = netManager.getDev_Data_AWeek_Steps_Net();
							dev_Data_AWeek_Distance = netManager.getDev_Data_AWeek_Distance_Net();
							dataManager.setWeekDataToDB_Async(dev_Data_AWeekData_date, dev_Data_AWeek_Distance, dev_Data_AWeek_Steps);

							// The newest day is the last index, for example 6 for seven days. The
							// date array is indexed with the steps length, so both arrays must be
							// the same length.
							page1_SportDataView_Steps.setStepsData(dev_Data_AWeek_Steps[dev_Data_AWeek_Steps.length - 1],
									dev_Data_AWeekData_date[dev_Data_AWeekData_date.length - 1], 1);
							// Passing 0 for disAll makes the distance the sum of that day's
							// distance row.
							calculationDistanceAndCalorie(dev_Data_AWeek_Steps.length - 1, 0); // 计算卡路里和距离
							index_Data_TrendImage = dev_Data_AWeek_Steps.length - 1; // 趋势图数据索引设置
							page1_Date_Time_TextView.setText(dev_Data_AWeekData_date[dev_Data_AWeek_Steps.length - 1]);
						}
						return;
					}
					case NetManager.r20_Request_GetSleepData: { // 睡眠数据
						if (isOnListFresh) {
							// Ends the refresh chain only when one was running; background timer
							// requests leave the spinner alone.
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
							// The newest entry's stop time is expected as "date time". Only the
							// date part before the first space is kept as the next "since" value.
							lastSleepData_Date = sleepData.sleepList.get(size - 1)
									.getDate_Stop();
							if (lastSleepData_Date != null) {
								String[] date = lastSleepData_Date.split("-");
								// The string is split on '-' before the time is cut off, so
								// date[0] is the year.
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
							// Saved even when null, so the next start also asks for the full
							// history.
							dataManager.setData("lastSleepData_Date",
									lastSleepData_Date);
							// Shows the newest night and resets paging to it. An empty list throws
							// here and the catch drops the rest.
							page1_SleepDataView.setData(sleepData.sleepList.get(size - 1));
							index_Data_TrendSleep = size - 1;
						}
						return;
					}
					case NetManager.r21_Request_GetAlarmClockData_ClockData:
						isGetAlarmClockSync = true;
						// Server alarms replace the in-memory rows only; nothing here sends them
						// to the band.
						dev_Data_AlarmClock = (int[][]) msg.obj;
						return;
					case NetManager.r22_Request_GetAlarmClockData_ClockName:
						isGetAlarmClockSync = true;
						clockName = (String[]) msg.obj;
						return;
					case NetManager.r23_Request_GetAlarmClockData_No_Data:
						// The server has no alarms stored. Setting the flag stops the timer from
						// asking again.
						isGetAlarmClockSync = true;
						return;
					case NetManager.r24_Request_SetAlarmClockData:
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
					case NetManager.r25_Request_GetPKMessage: // PK消息
						page2_Msg_SwipeLayout.setRefreshing(false);
						isOnFreshMsg = false;
						isGetPKMessageSync = true;
						pkMessage_MsgData = (MsgData) msg.obj;

						// The total combines this reply's PK message count with the last
						// friend-request count.
						if (pkMessage_MsgData.msgList.size() != 0
								|| page2_Msg_New_VersionLayout.getVisibility() == View.VISIBLE) {
							page2_Friends_Msg_NoMsg_Hint.setVisibility(View.GONE);
						}
						page2_Msg_PK_ListAdpater.setMsg(pkMessage_MsgData);
						page2_Msg_PK_ListAdpater.notifyDataSetChanged();

						msgCount_PK = pkMessage_MsgData.msgList.size();
						msgCount = msgCount_Friend + msgCount_PK;
						return;
					case NetManager.r27_Request_SetPKDele:
					case NetManager.r26_Request_SetPKConfig:
						// A PK delete (r27) and a PK confirm (r26) are handled alike: on success
						// the PK tab is shown and the PK list and PK messages are reloaded.
						if ((Boolean) msg.obj) {
							friendsCurrentPageID = 2;
							page2_Friends_RelativeLayout.removeAllViews();
							page2_Friends_RelativeLayout
									.addView(page2_Friends_PK_View);
							netManager.getPKItemList(userID);
							netManager.getPKMessage(userID);
						}
						return;
					case NetManager.r28_Request_GetTop3: // 排行前三名
						isGetRankingTop3Sync = true;
						ranking = (RankingTop3) msg.obj;
						// The top-3 strip is filled only for exactly three entries. An isFriend
						// value of "False" shows the add-friend text; any other value shows the
						// already-friend text.
						if (ranking.getName().length == 3) {
							page2_Ranking_Top3_HorizontalScrollView
									.setVisibility(View.VISIBLE);
							String tip_AddFriend = getResources().getString(
									R.string.Friends_Ranking_Search_Tip_Add_Friend);
							String tip_IsFriend = getResources().getString(
									R.string.Friends_Ranking_Search_Tip_isFriend);

							page2_Ranking_Top3_first_Name_TextView
									.setText(ranking.getName()[0]);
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
						// The image is stored on the ranking object first, then shown in slot 0, 1
						// or 2; any other index is only stored.
						ranking.setIcon(img.getImag(), img.getIndex());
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
						// Falls through to the common tail after the switch, which ends a running
						// page-one refresh.
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_enable);
						page1_Output_Status_TextView.setText(getResources()
								.getString(R.string.Main_Tip_Dev_Not_Connect));
						break;
					case 52:
						break;
					case 200: { // 同意好友申请
						// msg.obj is a row position in the friend-request list. That adapter was
						// created with mHandler in onCreate, so codes 200–203 carry its row
						// positions.
						String friendID = page2_Msg_FriendsApply_ListAdpater
								.getFriendInfo((Integer) msg.obj).getLoginID();
						netManager.setFriendConfirm(userID, friendID);
						return;
					}
					case 201: { // 删除好友
						String friendID = page2_Msg_FriendsApply_ListAdpater
								.getFriendInfo((Integer) msg.obj).getLoginID();
						netManager.setFriendDelete(userID, friendID);
						return;
					}
					case 202: { // 接受PK
						String pkID = page2_Msg_PK_ListAdpater
								.getFriendInfo((Integer) msg.obj).getPKID();
						// The third argument is "1" to accept; case 203 sends "0" to decline.
						netManager.setPKConfirm(userID, pkID, "1");
						return;
					}
					case 203: { // 拒绝PK
						String pkID = page2_Msg_PK_ListAdpater
								.getFriendInfo((Integer) msg.obj).getPKID();
						netManager.setPKConfirm(userID, pkID, "0");
						return;
					}
					case 210:
						// Marks the band alarm write as pending for the timer and uploads the
						// alarms. There is no break, so case 211's sleep-time upload runs as well.
						isRequstWriteAlarmClock = true;
						netManager.setAlarmClockData(userID,
								dev_Data_AlarmClock, clockName);
					case 211:
						// Uploads and saves sleep times only when isUserUpdate_SleepTime was set;
						// it is cleared first, so one change leads to one upload.
						if (isUserUpdate_SleepTime) {
							isUserUpdate_SleepTime = false;
							netManager.setUserSleepTime(userID,
									String.valueOf(sleepStart),
									String.valueOf(sleepStop));
							dataManager.setData("sleepStart", sleepStart);
							dataManager.setData("sleepStop", sleepStop);
						}
						return;
					case 212:
						// Opens device selection only when BLE is supported; otherwise a toast
						// explains why. mHandler is handed to MyBraceletActivity and
						// PersonalInfoActivity in onCreate.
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
					case 213: // 输出状态信息
						page1_Output_Status_TextView.setText((String) msg.obj);
						return;
					case 1012: { // 从数据库读取日趋势数据完成
						// Database day trend. With no cache, or an empty one, the request is sent
						// with a null date, which asks for everything.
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

						// Otherwise only records after the newest cached date are requested.
						lastDate_Day = trendData_Day.trendDataList.get(trendData_Day.trendDataList.size() - 1).getActtime();

						page1_Output_Status_TextView.setText(getResources()
								.getString(
										R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						// The year check below runs after this request is sent, so a cleared
						// lastDate_Day only affects later requests.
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
						// Cached week and month data replace the current sets, then the server is
						// asked for anything newer than lastDate_Week or lastDate_Month.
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
						// Date array that the server upload needs; the timer sends no upload until
						// it arrives.
						dev_Data_Aweek_Date_Long = (long[]) msg.obj;
						return;
					case 1062:
						pkData = (PKData) msg.obj;
						page2_Pk_ListAdpater.setPKData(pkData);
						page2_Pk_ListAdpater.notifyDataSetChanged();
						// The no-PK hint is hidden when the cached list is not empty; the server
						// reply r16 then refreshes the list.
						if (pkData.PKList.size() > 0) {
							page2_Friends_PK_NoPK_Hint.setVisibility(View.INVISIBLE);
						}
						return;
					case 1072: { // 从数据库读取睡眠数据完成
						// The server request goes out before the cached object is read, so it is
						// sent even when the cache is null or empty, cases that then throw below.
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
						// After the cached friends list is shown, avatars are downloaded for it;
						// each one comes back as case r17.
						friendsList_FriendsData = (FriendsData) msg.obj;
						page2_Friends_ListAdpater
								.setFriendsListData(friendsList_FriendsData);
						page2_Friends_ListAdpater.notifyDataSetChanged();
						netManager.downloadFriendsImg(friendsList_FriendsData, 1);
						return;
					case 10421:
						// Codes 10421, 10422 and 10423 carry the three week arrays separately.
						// 10423 indexes the date array, so it depends on 10421 having arrived
						// first.
						dev_Data_AWeekData_date = (String[]) msg.obj;
						return;
					case 10422:
						dev_Data_AWeek_Distance = (int[][]) msg.obj;
						return;
					case 10423: // 从数据库读取一周步数完成，同步到界面
						page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing));
						// Asks the server for hourly data (type 4) before the cached steps are
						// shown; that reply, r19, replaces these arrays again.
						netManager.getUserStepData(userID, 4, lastDate_Hour);
						dev_Data_AWeek_Steps = (int[][]) msg.obj;

						page1_SportDataView_Steps.setStepsData(
								dev_Data_AWeek_Steps[dev_Data_AWeek_Steps.length - 1],
								dev_Data_AWeekData_date[dev_Data_AWeek_Steps.length - 1], 1);
						calculationDistanceAndCalorie(dev_Data_AWeek_Steps.length - 1, 0); // 计算卡路里和距离
						index_Data_TrendImage = dev_Data_AWeek_Steps.length - 1; // 趋势图数据索引设置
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
					// Reached only from cases 51 and 52.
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
				// The binder is the service's local binder, so the service object itself is used
				// directly in this process.
				mBluetoothLeService = ((BluetoothLeService_Vidonn2.LocalBinder) service)
						.getService();
				// If initialization fails the activity finishes. The lines below still run in this
				// call.
				if (!mBluetoothLeService.initialize()) {
					Log.e("Scan", "Unable to initialize Bluetooth");
					finish();
				}
				// Reconnects at once to the device saved in preferences; with no saved address it
				// waits for device selection.
				if (mBluetoothLeService != null && !UserCurrentSelcetDevAddr.equals("")) {
					mBluetoothLeService.connect(UserCurrentSelcetDevAddr);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				// Marking the state disconnected and clearing the reference makes the timer post
				// code 51 on later ticks until the service is bound again.
				BluetoothLeService_Vidonn2.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
				mBluetoothLeService = null;
			}
		};

		// 广播处理程序
		mGattUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Registered without a scheduler Handler, so onReceive runs on the main thread and
				// can touch views directly.
				String action = intent.getAction();

				// An incoming SMS sends notice type 2 to the band; when the link is busy the timer
				// sends it later. A ringing call (below) sends type 1 and is dropped when busy.
				if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
					if (mBluetoothLeService != null) {
						if (bluetoothIsUsing) {
							isRequstWriteMsgNote = true;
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
					// The call state is read from TelephonyManager rather than from the
					// broadcast's extras.
					int state = tm.getCallState(); // 获取当前电话状态
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE: // 无呼叫状态，不处理
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						if (mBluetoothLeService != null && !bluetoothIsUsing) {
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

				// Band broadcasts are handled inside a try with an empty catch, so a null decoder
				// result or a missing array ends that branch silently.
				try {
					if ("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED"
							.equals(action)) {
						// This status text lives on the test page, so it only shows when that page
						// is open.
						page1_StatusTextView.setText("状态：已连接");
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_able);
					} else if ("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED"
							.equals(action)) {
						page1_StatusTextView.setText("状态：断开");
						setBackground(page1_BluetoothStatus_TextView,
								R.drawable.icon_page_personal_bluetooth_enable);
						// A disconnect that resetBluetooth asked for is used up here and is not
						// answered with a reconnect.
						if (isAskDisConnect) { // 主动断开连接
							isAskDisConnect = false;
						} else if (connectDevRepeatTimes == 0) { // 重连次数已用完

						} else { // 自动断开连接，尝试重新连接
							// Each unrequested disconnect spends one unit of the budget. The
							// service is disconnected and closed before connecting again, so the
							// new attempt starts fresh.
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
						// On one phone model a GATT error sets IsNeedRestBluetooth and tells the
						// user to tap the device button, which starts resetBluetooth.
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
						// Each read reply clears the busy flag, which lets the timer send the next
						// band command.
						bluetoothIsUsing = false;
						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Dev_Version_OK))
								.sendToTarget();
						dev_Data_Version = intent
								.getStringExtra("com.vidonn2.bluetooth.le.EXTRA_DATA");
						page1_outpuTextView.setText(dev_Data_Version);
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
						page1_outpuTextView.setText(Arrays.toString(dev_Data_MAC_Serial));
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL"
							.equals(action)) {
						// A missing extra counts as 100. The icon steps at 80, 60, 40 and 20, so
						// 75 shows the 80 icon, while 30 and 35 both show the 20 icon.
						int batteryLevel = intent.getIntExtra(
								"com.vidonn2.bluetooth.le.EXTRA_DATA", 100);
						if (batteryLevel > 80) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_100);
						} else if (batteryLevel > 60) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_80);
						} else if (batteryLevel > 40) {
							setBackground(page1_Battery_Status_TextView,
									R.drawable.icon_page_personal_battery_60);
						} else if (batteryLevel > 20) {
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
						// The battery reply releases the link and then asks for current sport data
						// straight away.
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
						page1_outpuTextView.setText(Arrays.toString(dev_Data_Time));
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
						page1_outpuTextView.setText(Arrays.toString(dev_Data_PersonInfo));
					} else if ("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT"
							.equals(action)) { // 解析步数
						// The busy flag is cleared even when the decoded data turns out unusable.
						bluetoothIsUsing = false;

						dev_Data_CurrentSport = mBluetoothLeService.bluetoothDecode
								.getCurrentSportData();

						if (dev_Data_CurrentSport != null) {
							// Accepted only as nine values; any other length is ignored.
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
								// The fields are joined without zero padding, so minute 5 appears
								// as ":5".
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
						// Completing the alarm read lets the timer's chain move on to writing the
						// time. The rows are saved with the current clockName.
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
						// Makes the next tick upload the new week at once instead of waiting for
						// the sixtieth tick.
						isFirstUpdateHistory = true;

						mHandler.obtainMessage(
								213,
								getResources().getString(
										R.string.Tip_Main_Cue_Read_Dev_HistoryData_OK))
								.sendToTarget();

						// The three arrays replace whatever the server or database supplied, are
						// cached, and history is marked as synced.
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

						// Stored so checkSyncAweek keeps the next history read at least 20 minutes
						// away within the same hour.
						last_Dev_SyncTime = getCurrentTime();
						dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);
					}
				} catch (Exception e) {
				}
			}
		};

		// Both listeners are created once, after the fields they write are set up.
		dateListener = new DateListener();
		timeListener = new TimeListener();
	}
    /**
     * Offers logout, exit and cancel. Logout clears the saved identity and device, resets the sync
     * markers and opens login; exit only finishes. Both options cancel the timer first so no tick
     * runs against a finishing activity.
     */
    private void showExitDialog()
    {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(getResources().getString(R.string.Comm_Tip_Menu_SureExit))
                .setItems(new String[] { getResources().getString(R.string.Comm_Tip_ExitLogin), getResources().getString(R.string.Comm_Tip_ExitApp),getResources().getString(R.string.Comm_Btn_Cancel) },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://exit login
                                        dataManager.setConfig("UserID", "");
                                        dataManager.setConfig("UserCurrentSelcetDevAddr", "");
                                        dataManager.setConfig("UserCurrentSelcetDevName", "");
                                        dataManager.setConfig("Uweight", "");

                                        dataManager.setData("lastSync_Net_Hour",0);
                                        dataManager.setData("lastSync_Net_Date",0L);
                                        dataManager.setData("lastSleepData_Date", null );

                                        // Stores an old sync time so the next session's
                                        // checkSyncAweek finds a different hour and reads history
                                        // straight away.
                                        last_Dev_SyncTime = new int[]{2000,1,1,1,1,1};
                                        dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);

                                        Intent i =new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(i);
                                        mainTimer.cancel();
                                        finish();
                                        break;
                                    case 1://exit app
                                        mainTimer.cancel();
                                        MainActivity.this.finish();
                                        break;

                                    case 2:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
    }

    /**
     * Returns false only when now is in the same clock hour as the last history read and at most
     * 20 minutes later. A read at 14:05 blocks 14:20 (15 minutes) but allows 14:30 (25 minutes);
     * 14:55 followed by 15:02 is allowed because the hour changed. An exception, such as a null
     * last_Dev_SyncTime, leaves the result true.
     */
    private boolean checkSyncAweek()
    {
        boolean result = true;
        try{
            currentTime = getCurrentTime();
            if( currentTime[0]==last_Dev_SyncTime[0] && currentTime[1]==last_Dev_SyncTime[1] && currentTime[2]==last_Dev_SyncTime[2] && currentTime[3]==last_Dev_SyncTime[3] )
            {
                // same hour as the last device sync: skip if within 20 minutes
                if( currentTime[4] - last_Dev_SyncTime[4] <= 20 )
                {
                    result = false;
                }

            }
        }catch (Exception e){}
        return  result;
    }
    /**
     * Watchdog for the busy flag. Two seconds after a command it clears bluetoothIsUsing unless
     * history packets are being counted, so a lost reply blocks the link for two seconds at most,
     * outside a history read.
     */
    public void checkUsing(){
        mHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // A non-zero historyDataCount means a history transfer is under way, so the flag
                // is kept until the receiver or the 60-second check clears it.
                if ((BluetoothLeService_Vidonn2.historyDataCount == 0) && MainActivity.bluetoothIsUsing)
                {
                    MainActivity.bluetoothIsUsing = false;
                }
            }

        }, 2000);
    }

    /**
     * Below API 16 only setBackgroundDrawable exists; from API 16 setBackground is used.
     */
    private void setBackground(View v, int id) {
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(getResources().getDrawable(id));
        } else {
            v.setBackground(getResources().getDrawable(id));
        }
    }

    /**
     * Same API-level split as the resource overload, for a drawable that is already built.
     */
    private void setBackground(View v, BitmapDrawable img) {
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(img);
        } else {
            v.setBackground(img);
        }
    }

    /**
     * Resets the adapter only while a repair flag on the service is false, this activity is the
     * top task and page one is showing. It closes the GATT link, turns the adapter off and three
     * seconds later asks the user to turn it on again; onActivityResult reconnects when the user
     * agrees.
     */
    private void resetBluetooth()
    {
        if (!BluetoothLeService_Vidonn2.isBluetoothRepairOK)
        {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
            String shortClassName = info.topActivity.getClassName();
            if (shortClassName.equals(MainActivity.class.getName())
                    && currentPageID == 0)
            {
                // Set before close() so the disconnected broadcast from the reset is not answered
                // with a reconnect.
                isAskDisConnect = true;
                mBluetoothLeService.close();
                mBluetoothLeService.setBluetooth(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, openBluetoothDevRequestCode);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Covers the band broadcasts the service sends, plus incoming SMS and phone-state changes
     * handled in the same receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_AVAILABLE");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_ALARM_CLOCK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_DATE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT");

        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // For ordered broadcasts such as incoming SMS, a higher priority makes this receiver run
        // before lower-priority ones.
        intentFilter.setPriority(1000);
        return intentFilter;
    }



    /**
     * Adds the four fixed items; onPrepareOptionsMenu rebuilds them each time the menu opens.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, 0,
                getResources().getString(R.string.Comm_Tip_Menu_Set));
        menu.add(
                Menu.NONE,
                Menu.FIRST + 1,
                1,
                getResources().getString(R.string.Comm_Tip_Msg) + "("
                        + msgCount + ")");
        menu.add(Menu.NONE, Menu.FIRST + 2, 2, getResources().getString(R.string.Comm_Tip_Menu_About));
        menu.add(Menu.NONE, Menu.FIRST + 3, 3, getResources().getString(R.string.Comm_Tip_Menu_Exit));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on every open so the message item shows the current msgCount, with no count at
        // all when it is zero.
        menu.clear();
        menu.add(Menu.NONE, Menu.FIRST, 0,
                getResources().getString(R.string.Comm_Tip_Menu_Set));
        if (msgCount == 0) {
            menu.add(Menu.NONE, Menu.FIRST + 1, 1,
                    getResources().getString(R.string.Comm_Tip_Msg));
        } else {
            menu.add(
                    Menu.NONE,
                    Menu.FIRST + 1,
                    1,
                    getResources().getString(R.string.Comm_Tip_Msg) + "("
                            + msgCount + ")");
        }
        menu.add(Menu.NONE, Menu.FIRST + 2, 2, getResources().getString(R.string.Comm_Tip_Menu_About));
        menu.add(Menu.NONE, Menu.FIRST + 3, 3, getResources().getString(R.string.Comm_Tip_Menu_Exit));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                Intent myBraceletIntent = new Intent(MainActivity.this,
                        MyBraceletActivity.class);
                startActivity(myBraceletIntent);
                break;
            case Menu.FIRST + 1: // messages: switch to the friends page and show the message tab
                // Switches to the friends page only when another page is showing, then always
                // selects the message tab and reloads friend requests.
                if (currentPageID != 1) {
                    currentPageID = 1;

                    main_Personal_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
                    main_Friends_TextView.setTextColor(getResources().getColor(R.color.main_menu_select_green));
                    main_More_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));

                    button_Main_Personal.setBackgroundResource(R.drawable.icon_main_data);
                    button_Main_Friends.setBackgroundResource(R.drawable.icon_main_friends_select);
                    button_Main_More.setBackgroundResource(R.drawable.icon_main_more);

                    mainPageLayout.removeAllViews();
                    mainPageLayout.addView(pageView[currentPageID]);

                }
                page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
                page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.white));
                page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
                page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.white));

                page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
                page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
                // Set so that a pull-to-refresh on this tab reloads messages.
                friendsCurrentPageID = 3;
                page2_Friends_RelativeLayout.removeAllViews();
                page2_Friends_RelativeLayout.addView(page2_Friends_Msg_View);
                netManager.getFriendFriendApplyList(userID);
                break;
            case Menu.FIRST + 2:// about: shows the version number to the user
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.Comm_Tip_Menu_About))
                        .setMessage("Version:" + currentVersionName)
                        .setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), null).show();
                break;
            case Menu.FIRST + 3:
                this.showExitDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



	/*******裝備类***********/


	/*********数据相关***********/


	/*********界面相关*************/

	//tab 1-个人

	//tab1-pages6


	//tab2-朋友
	/*------ranking------*/
	/*-----pk------*/


	//tab3-更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the screen in order: page views and dialogs, the managers (which need mHandler
		// from the constructor), saved identity and cached data, view lookups and adapters, the
		// service bind, the timer and receiver, and finally the click and focus listeners.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		//初始化

		pageView = new View[3];
		// Holds up to four debug pages; only index 0 is used.
		testPageView = new View[4];
		mainPageLayout = (LinearLayout)findViewById(R.id.linearLayout_Main_MainPage);
		pageView[0] = getLayoutInflater().inflate(R.layout.page1_personal, null);
		pageView[1] = getLayoutInflater().inflate(R.layout.page2_friends, null);
		pageView[2] = getLayoutInflater().inflate(R.layout.page3_more, null);
		// Two reusable dialog builders; the top-3 builder gets its title and items anew on each
		// icon click.
		addFriendDialog = new AlertDialog.Builder(this);
		top3DetailDialog = new AlertDialog.Builder(this);
		addFriendDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Add_Friend_Request));
		addFriendDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				netManager.setFriendAdd(userID, addFriendID);
			}
		});
		addFriendDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), null);
		top3DetailDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Top3));
		top3DetailDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), null);

		// Looked up before anything else because the status line below writes to it straight away.
		page1_Output_Status_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_out_status_TextView);

		// Both managers report back through mHandler, so their results run later on the UI thread,
		// after onCreate has finished.
		dataManager = new DataManager(this,mHandler);
		netManager = new NetManager(this,mHandler);

		
		sdkVersion = Build.VERSION.SDK_INT;
		WindowManager wm = getWindowManager();     
		screenWidth =  wm.getDefaultDisplay().getWidth();
		screenHight =  wm.getDefaultDisplay().getHeight(); 

		//检测是否支持蓝牙4
		page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Phone_Data_Ing));
		// The stored flag decides whether the BLE service is bound at all and whether band debug
		// buttons work.
		IsSupportBluetooth4 = dataManager.sharedprefernces_Config.getBoolean("IsSupportBluetooth4",false);	


		UserCurrentSelcetDevAddr = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr", "");
		UserCurrentSelcetDevName = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName", "Vidonn-XXXX");
		userID = dataManager.sharedprefernces_Config.getString("UserID",  "");
		userPW = dataManager.sharedprefernces_Config.getString("UserPW",  "");
		dataOwner = dataManager.sharedprefernces_Config.getString("dataOwner", "");

		currentTime = getCurrentTime();

		// The same user as last time keeps the cache: sync markers, sleep settings and profile are
		// restored and every cached data set is loaded asynchronously. A different user clears
		// everything and fetches from the server.
		if(userID.equals(dataOwner)){
			last_Dev_SyncTime = dataManager.getLastSyncTime_WeekData(); 

			try{
				// The try falls back to 0 if the stored value cannot be read as a long.
				lastSync_Net_Date = dataManager.sharedprefernces_Config.getLong("lastSync_Net_Date",0);
			}catch(Exception ex){
				lastSync_Net_Date = 0;
			}

			lastSync_Net_Hour = dataManager.sharedprefernces_Config.getInt("lastSync_Net_Hour",0);
			lastSleepData_Date = dataManager.sharedprefernces_Config.getString("lastSleepData_Date",null); 

			// Same trimming and year check as server reply r20. The space check here keeps a
			// stored date without a time part unchanged.
			if(lastSleepData_Date != null){
				String[] date = lastSleepData_Date.split("-");
				if(lastSleepData_Date.indexOf(" ") != -1){
					lastSleepData_Date = lastSleepData_Date.substring(0, lastSleepData_Date.indexOf(" "));
				}
				if(date.length == 3){
					int year = 0;
					try{
						year = Integer.parseInt(date[0]);
					}catch(Exception ex){
					}

					// Any earlier calendar year clears the date, so the first sleep request
					// fetches all data.
					if(currentTime[0] -year >0){
						lastSleepData_Date = null;
					}
				}
			}
			// Saved sleep times default to 0 here, while the field's initial value and the
			// parse-failure fallback are 24.
			sleepStart = dataManager.sharedprefernces_Config.getInt("sleepStart",0);
			sleepStop = dataManager.sharedprefernces_Config.getInt("sleepStop",0);

			// The cached profile gets the saved device name. Weight parsing falls back to 60 as in
			// reply r1.
			userInfo = dataManager.getUserInfoData();

			userInfo.setDeviceID(UserCurrentSelcetDevName);

			try{
				userWeight = Integer.parseInt(userInfo.getWeight());
			}catch(Exception ex){
				userWeight = 60;
			}

			// Each of these reads answers through mHandler with its own code, for example 1012 for
			// day, 1072 for sleep and 10421–10423 for the week arrays. Each answer then asks the
			// server for anything newer.
			dataManager.getTrendDataFromDB_Day_Async(); //读取某天数据
			dataManager.getTrendDataFromDB_Week_Async();
			dataManager.getTrendDataFromDB_Month_Async();

			dataManager.getTrendData_Sleep_FromDB_Async();

			dataManager.getPKDataFromDB_Async();
			dataManager.getAlarmClockFromDB_Async();

			dataManager.getFriendsListDataFromDB_Async();
			dataManager.getWeekDataFromDB_Async();//读取近一周的数据
		}else{	
			// The new owner is recorded before the wipe, so the next start treats the cache as
			// this user's.
			dataManager.setConfig("dataOwner", userID);
			dataManager.deletAllData_Async();
			trendData_Hour = trendData_Day = trendData_Week = trendData_Month = null;
			sleepData = null;
			dataManager.initDevLastSyncData();
			// With no cache, the profile and hourly data are requested now; the hour reply r19
			// fills page one.
			netManager.getUserInfo(userID);
			mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing)).sendToTarget();
			netManager.getUserStepData(userID,4,lastDate_Hour);
		}


		// Leaves the initial version name and code 0 if the package lookup fails; checkUpdateInfo
		// compares against the code.
		try{
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			currentVersionCode = pi.versionCode;
			currentVersionName = pi.versionName;
		}catch(Exception ex){
		}


		button_Main_Personal = (Button)findViewById(R.id.button_Main_Personal);
		button_Main_Friends = (Button)findViewById(R.id.button_Main_Friends);
		button_Main_More = (Button)findViewById(R.id.button_Main_More);

		main_Personal_TextView = (TextView)findViewById(R.id.textView_Main_Personal);
		main_Friends_TextView = (TextView)findViewById(R.id.textView_Main_Friends);
		main_More_TextView = (TextView)findViewById(R.id.textView_Main_More);

		main_Personal_RelativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Main_Personal);
		main_Friends_RelativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Main_Friends);
		main_More_RelativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_Main_More);
		statusInfoTextView = (TextView)findViewById(R.id.textView_Main_StatusInfo);
		
		button1 = (Button)findViewById(R.id.button_Main_1);

		// The friends page hosts one child view at a time in this container: ranking, PK,
		// messages, search results or the PK form.
		page2_Friends_RelativeLayout = (RelativeLayout)pageView[1].findViewById(R.id.page_friends_child);

		page2_Friends_Ranking_Button =  (Button)pageView[1].findViewById(R.id.page_Friends_Ranking_Button);
		page2_Friends_PK_Button =  (Button)pageView[1].findViewById(R.id.page_Friends_PK_Button);
		page2_Friends_Msg_Button=  (Button)pageView[1].findViewById(R.id.page_Friends_Msg_Button);
		page2_Friends_Msg_NewInfo_Button = (Button)pageView[1].findViewById(R.id.page_Friends_Msg_NewInfo_Button);

		page2_Friends_Ranking_View = getLayoutInflater().inflate(R.layout.page2_friends_ranking,null);
		page2_Friends_PK_View = getLayoutInflater().inflate(R.layout.page2_friends_pk,null);
		page2_Friends_Msg_View = getLayoutInflater().inflate(R.layout.page2_friends_msg,null);
		page2_Friends_SearchResult_View = getLayoutInflater().inflate(R.layout.page2_friends_searchresult,null); //搜索结果界面
		page2_Friends_PK_Set_View = getLayoutInflater().inflate(R.layout.page2_friends_pk_set_pkinfo,null);

		// Starts the friends area on the ranking view, matching friendsCurrentPageID 1.
		page2_Friends_RelativeLayout.removeAllViews();
		page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);

		
		//build测试界面
		testPageView[0] = getLayoutInflater().inflate(R.layout.page_dev_operation, null);


		page1_StatusTextView = (TextView)testPageView[0].findViewById(R.id.textView_page1_status);
		page1_userid = (TextView)testPageView[0].findViewById(R.id.textView_page1_id);
		page1_userEmail = (TextView)testPageView[0].findViewById(R.id.textView_page1_Email);		
		page1_SleepTime = (TextView)testPageView[0].findViewById(R.id.textView_page1_sleeptime);
		page1_level = (TextView)testPageView[0].findViewById(R.id.textView_page1_level);
		page1_InputText = (EditText)testPageView[0].findViewById(R.id.editText_page1_input);
		page1_outpuTextView = (TextView)testPageView[0].findViewById(R.id.textView_page1_output);
		button1_1 = (Button)testPageView[0].findViewById(R.id.button1_1);
		button1_2 = (Button)testPageView[0].findViewById(R.id.button1_2);
		button1_3 = (Button)testPageView[0].findViewById(R.id.button1_3);
		button1_4 = (Button)testPageView[0].findViewById(R.id.button1_4);
		button1_5 = (Button)testPageView[0].findViewById(R.id.button1_5);
		button1_6 = (Button)testPageView[0].findViewById(R.id.button1_6);
		button1_7 = (Button)testPageView[0].findViewById(R.id.button1_7);
		button1_8 = (Button)testPageView[0].findViewById(R.id.button1_8);
		button1_9 = (Button)testPageView[0].findViewById(R.id.button1_9);
		button1_10 = (Button)testPageView[0].findViewById(R.id.button1_10);
		button1_11 = (Button)testPageView[0].findViewById(R.id.button1_11);
		button1_12 = (Button)testPageView[0].findViewById(R.id.button1_12);

		page1_SwipeLayout = (SwipeRefreshLayout)pageView[0].findViewById(R.id.page_personal_SwipeRefreshLayout);
		page1_Back_Button = (Button)pageView[0].findViewById(R.id.page_personal_data_back); //前一天
		page1_Next_Button = (Button)pageView[0].findViewById(R.id.page_personal_data_next); //后一天
		page1_Share_Button = (Button)pageView[0].findViewById(R.id.page_personal_share_button);  //分享
		page1_Dev_Show_Button = (Button)pageView[0].findViewById(R.id.page_personal_dev_button);
		
		
		
		page1_Date_Time_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_date_top_textView); //日期
		page1_SyncTimeTextView = (TextView)pageView[0].findViewById(R.id.page_personal_date_sync_textView); //同步时间
		page1_BluetoothStatus_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_bluetooth_TextView); //蓝牙连接状态
		page1_Battery_Status_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_battery_TextView); //电池信息
		page1_Distance_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_distance_textView);
		page1_Calorie_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_calorie_textView);
		page1_Calorie_Food_TextView = (TextView)pageView[0].findViewById(R.id.page_more_mybracelet_main_calorie_food_textView);
		page1_SportDataView_Steps = (SportDataView)pageView[0].findViewById(R.id.page_personal_SportData_Steps);

		page1_SleepDataView = (SleepDataView)pageView[0].findViewById(R.id.page_personal_sleepData_SleepDataView);

		page1_DistanceLayout = (RelativeLayout)pageView[0].findViewById(R.id.page_personal_distance_RelativeLayout);
		page1_CalorieLayout = (RelativeLayout)pageView[0].findViewById(R.id.page_personal_calorie_RelativeLayout);

		/*-----------ranking-------------*/
		page2_Ranking_SwipeLayout = (SwipeRefreshLayout)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_swipeLayout);
		page2_Ranking_NoFriends_Hint = (LinearLayout)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_nofriends_hint);
		page2_Ranking_IsLoading_ProgressBar = (ProgressBar)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_loading_progressBar);
		page2_Ranking_IsLoading_TextView = (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_loading_rtextView);
		page2_Ranking_Top3_HorizontalScrollView = (HorizontalScrollView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_icon_horizontalScrollView);
		page2_Ranking_Top3_first_Icon_TextView =  (ImageView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_first_icon_textView);
		page2_Ranking_Top3_first_Name_TextView =  (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_first_name_textView);
		page2_Ranking_Top3_first_IsFriend_TextView = (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_first_isfriend_textView);
		page2_Ranking_Top3_second_Icon_TextView =  (ImageView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_second_icon_textView);
		page2_Ranking_Top3_second_Name_TextView =  (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_second_name_textView);
		page2_Ranking_Top3_second_IsFriend_TextView = (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_second_isfriend_textView);
		page2_Ranking_Top3_third_Icon_TextView =  (ImageView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_third_icon_textView);
		page2_Ranking_Top3_third_Name_TextView =  (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_third_name_textView);
		page2_Ranking_Top3_third_IsFriend_TextView = (TextView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_awrd_third_isfriend_textView);
		page2_Friends_ListView = (ListView)page2_Friends_Ranking_View.findViewById(R.id.page_friends_ranking_listview);
		page2_Ranking_SearchFriends_EditText = (EditText)page2_Friends_Ranking_View.findViewById(R.id.page_Friends_Ranking_SearchFriends_EditText);
		page2_Ranking_SearchFriends_Button = (Button)page2_Friends_Ranking_View.findViewById(R.id.page_Friends_Ranking_SearchFriends_Button);

		// The friends list gets a long-click menu for PK and delete; the search list below gets a
		// tap that adds a friend.
		page2_Friends_ListAdpater = new FriendsListAdpater(MainActivity.this);
		page2_Friends_ListItemLongClickListener = new FriendsListItemLongClicListener();
		page2_Friends_ListView.setAdapter(page2_Friends_ListAdpater);
		page2_Friends_ListView.setOnItemLongClickListener(page2_Friends_ListItemLongClickListener);

		/*-------pk--------*/
		page2_PK_SwipeLayout = (SwipeRefreshLayout)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_SwipeRefreshLayout);
		page2_Friends_PK_NoPK_Hint = (LinearLayout)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_nopk_hint);
		page2_PK_IsLoading_ProgressBar = (ProgressBar)page2_Friends_PK_View .findViewById(R.id.page_friends_pk_isloading_progressBar);
		page2_PK_IsLoading_TextView = (TextView)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_isloading_textView);
		page2_Pk_ListView = (ListView)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_ListView);

		// The PK adapter gets the user ID and a label at construction, so it is built after userID
		// is read above.
		page2_Pk_ListAdpater = new PkListAdpater(MainActivity.this,userID,"Me");
		page2_Pk_ListView.setAdapter(page2_Pk_ListAdpater);
		page2_Pk_ListView.setOnItemLongClickListener(new PKListItemLongClicListener());

		/*-------pk设置界面-------*/
		page2_PK_Set_Name_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_PKName_editText);
		page2_PK_Set_Competitor_Name_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_competitorName_editText);
		page2_PK_Set_Competitor_ID_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_competitorID_editText); //账号ID
		page2_PK_Set_StartDate_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_startDate_editText);
		page2_PK_Set_StopDate_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_stopDate_editText);
		page2_PK_Set_StartTime_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_startTime_editText);
		page2_PK_Set_StopTime_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_stopTime_editText);
		page2_PK_Set_Score_EditText = (EditText)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_score_editText);
		page2_PK_Set_Back_Button = (Button)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_back_button);
		page2_PK_Set_Sure_Button = (Button)page2_Friends_PK_Set_View.findViewById(R.id.page_friends_pk_set_sure_button);

		/*-------消息通知界面---------*/
		page2_Msg_SwipeLayout = (SwipeRefreshLayout)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_friends_SwipeRefreshLayout);
		page2_Friends_Msg_NoMsg_Hint = (LinearLayout)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_nomsg_hint);  //没有消息提示
		page2_Msg_New_VersionLayout = (LinearLayout)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_new_version_LinearLayout); //新版本提示
		page2_Msg_IsLoading_ProgressBar = (ProgressBar)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_isloading_progressBar);
		page2_Msg_IsLoading_TextView = (TextView)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_isloading_textView);
		page2_Msg_FriendsApply_ListView = (ListView)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_friends_ListView);
		page2_Msg_PK_ListView = (ListView)page2_Friends_Msg_View.findViewById(R.id.page_friends_msg_pk_ListView);
		// Both message adapters get mHandler, so their row buttons send codes 200–203 with a row
		// position.
		page2_Msg_FriendsApply_ListAdpater = new MsgListAdpater(MainActivity.this,mHandler,1);
		page2_Msg_PK_ListAdpater = new MsgListAdpater(MainActivity.this,mHandler,2);
		page2_Msg_FriendsApply_ListView.setAdapter(page2_Msg_FriendsApply_ListAdpater);
		page2_Msg_PK_ListView.setAdapter(page2_Msg_PK_ListAdpater);

		/*---------搜索结果------------*/
		page2_Friends_SearchResult_Close_Button = (Button)page2_Friends_SearchResult_View.findViewById(R.id.page_friends_search_result_close_button);
		page2_SearchResult_ListView =  (ListView)page2_Friends_SearchResult_View.findViewById(R.id.page_friends_search_result_listView);
		page2_Friends_SearchResult_NoUser_TextView = (TextView)page2_Friends_SearchResult_View.findViewById(R.id.page_friends_search_result_no_result);
		page2_FriendsSearchResult_ListAdpater = new FriendsListAdpater(MainActivity.this);
		page2_List_Search_ItemClicListener = new FriendsList_Search_ItemClicListener();
		page2_SearchResult_ListView.setAdapter(page2_FriendsSearchResult_ListAdpater);
		page2_SearchResult_ListView.setOnItemClickListener(page2_List_Search_ItemClicListener);


		/*--------更多界面--------*/
		page3_MyBracelet_Button = (Button)pageView[2].findViewById(R.id.page_more_mybracelet_button); //我的手环按钮
		page3_Personal_Button = (Button)pageView[2].findViewById(R.id.page_more_personal_button); //个人信息
		page3_Suggest_Button = (Button)pageView[2].findViewById(R.id.page_more_suggest_button);//意见反馈
		page3_Help_Button = (Button)pageView[2].findViewById(R.id.page_more_help_button); //帮助
		page3_Exit_Button = (Button)pageView[2].findViewById(R.id.page_more_exite_button); //退出按钮

		//函数指针
		MyBraceletActivity.setHandler(mHandler);
		PersonalInfoActivity.setHandler(mHandler);


		//swipeRefresh
		page1_SwipeLayout.setOnRefreshListener(this);
		page2_Ranking_SwipeLayout.setOnRefreshListener(this);
		page2_PK_SwipeLayout.setOnRefreshListener(this);
		page2_Msg_SwipeLayout.setOnRefreshListener(this);


		page1_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		page2_Ranking_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		page2_PK_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		page2_Msg_SwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);


		// Page one is shown first, matching currentPageID 0.
		mainPageLayout.removeAllViews();
		mainPageLayout.addView(pageView[0]);


		TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);	

		dev_Phone_Info[0] = android.os.Build.VERSION.SDK;//设备SDK版本
		dev_Phone_Info[1] = android.os.Build.VERSION.RELEASE;//设备的android版本
		dev_Phone_Info[2] = android.os.Build.MODEL;//设备型号
		dev_Phone_Info[3] = android.os.Build.DEVICE;//设备驱动
		dev_Phone_Info[4] = android.os.Build.ID;//设定标示，用来唯一标示设备版本信息
		// Filled last; only index 2 is read later, by the GATT error branch and the device button.
		dev_Phone_Info[5] = phoneMgr.getLine1Number();//获取本机号码


		//蓝牙
		if(IsSupportBluetooth4){
			Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService_Vidonn2.class);
			boolean bindflag = this.bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
			Log.e(TAG,"绑定结果="+bindflag);
		}else{
			if(sdkVersion<Build.VERSION_CODES.JELLY_BEAN_MR2){
				page1_SyncTimeTextView.setText(getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_AnroidVersion));
			}else{
				page1_SyncTimeTextView.setText(getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4));
			}
		}

		// Started after the bind request but before the service is connected; ticks do no band
		// work until onServiceConnected sets the reference.
		mainTimer = new Timer();
		mainTimer.schedule(mainTimerTask,firstWaite_TimerTask,space_TimerTask);

		// Registered here and unregistered in onDestroy.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		
		currentTime = getCurrentTime();

		// The tab button, tab label and tab area each switch pages, so all three are registered.
		button_Main_Personal.setOnClickListener(this);
		button_Main_Friends.setOnClickListener(this);
		button_Main_More.setOnClickListener(this);

		main_Personal_TextView.setOnClickListener(this);
		main_Friends_TextView.setOnClickListener(this);
		main_More_TextView.setOnClickListener(this);

		main_Personal_RelativeLayout.setOnClickListener(this);
		main_Friends_RelativeLayout.setOnClickListener(this);
		main_More_RelativeLayout.setOnClickListener(this);

		/*---- tab-个人--*/
		page1_Dev_Show_Button.setOnClickListener(this);
		page1_SportDataView_Steps.setOnClickListener(this);
		page1_SleepDataView.setOnClickListener(this);

		page1_DistanceLayout.setOnClickListener(this);
		page1_CalorieLayout.setOnClickListener(this);

		page2_Friends_Ranking_Button.setOnClickListener(this);
		page2_Friends_PK_Button.setOnClickListener(this);
		page2_Friends_Msg_Button.setOnClickListener(this);
		page2_Ranking_SearchFriends_Button.setOnClickListener(this);
		page2_Friends_SearchResult_Close_Button.setOnClickListener(this);
		page2_Msg_New_VersionLayout.setOnClickListener(this);
		page2_Ranking_Top3_first_IsFriend_TextView.setOnClickListener(this);
		page2_Ranking_Top3_second_IsFriend_TextView.setOnClickListener(this);
		page2_Ranking_Top3_third_IsFriend_TextView.setOnClickListener(this);
		page2_Ranking_Top3_first_Icon_TextView.setOnClickListener(this);
		page2_Ranking_Top3_second_Icon_TextView.setOnClickListener(this);
		page2_Ranking_Top3_third_Icon_TextView.setOnClickListener(this);

		page2_PK_Set_Back_Button.setOnClickListener(this);
		page2_PK_Set_Sure_Button.setOnClickListener(this);
		// These fields open pickers on focus rather than on click, through onFocusChange.
		page2_PK_Set_StartDate_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StopDate_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StartTime_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StopTime_EditText.setOnFocusChangeListener(this);

		page3_MyBracelet_Button.setOnClickListener(this);
		page3_Personal_Button.setOnClickListener(this);
		page3_Suggest_Button.setOnClickListener(this);
		page3_Help_Button.setOnClickListener(this);
		page3_Exit_Button.setOnClickListener(this);

		// Debug buttons on the test page; their band commands run only when BLE is supported and
		// the service is bound.
		button1.setOnClickListener(this);
		button1_1.setOnClickListener(this);
		button1_2.setOnClickListener(this);
		button1_3.setOnClickListener(this);
		button1_4.setOnClickListener(this);
		button1_5.setOnClickListener(this);
		button1_6.setOnClickListener(this);
		button1_7.setOnClickListener(this);
		button1_8.setOnClickListener(this);
		button1_9.setOnClickListener(this);
		button1_10.setOnClickListener(this);	
		button1_11.setOnClickListener(this);
		button1_12.setOnClickListener(this);

		page1_Back_Button.setOnClickListener(this);
		page1_Next_Button.setOnClickListener(this);
		page1_Share_Button.setOnClickListener(this);
		

	}

	


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Saves the alarms whenever there are eight rows, then writes them to the band only when the
	 * user changed them and the service is bound. The band takes them in two halves of four rows
	 * with five values each, sent 500 ms apart.
	 */
	public void setAlarmClock() {
		if (dev_Data_AlarmClock != null&& dev_Data_AlarmClock.length == 8) {
			dataManager.setAlarmClockToDB_Async(dev_Data_AlarmClock, clockName);
		}

		// Without a user change only the database save above happens. isRequstWriteAlarmClock then
		// stays set, so the timer keeps calling this method.
		if (!isUserUpdate_dev_Data_AlarmClock
				|| dev_Data_AlarmClock == null
				|| mBluetoothLeService==null) {
			return;
		}
		// Each half is a new 4×5 array; rows 0–3 go out as block 0 and rows 4–7 as block 1.
		if (dev_Data_AlarmClock.length == 8) {
			int[][] clock1 = new int[4][5];
			for (int i = 0; i < 4; i++) {
				clock1[i][0] = dev_Data_AlarmClock[i][0];
				clock1[i][1] = dev_Data_AlarmClock[i][1];
				clock1[i][2] = dev_Data_AlarmClock[i][2];
				clock1[i][3] = dev_Data_AlarmClock[i][3];
				clock1[i][4] = dev_Data_AlarmClock[i][4];
			}
			// A busy link skips the write and leaves both flags set, so the timer's alarm step
			// calls this again.
			if(!bluetoothIsUsing){
				bluetoothIsUsing=true;
				checkUsing();
				// The flag is cleared only when the write is sent, so a busy link leaves it for the
				// timer's next try and a repeated call does not resend the same alarms.
				isUserUpdate_dev_Data_AlarmClock = false;
				mBluetoothLeService.writeAlarmClockData(0, clock1);
				// The second half goes 500 ms after the first. Only then is the pending-write flag
				// cleared, which ends the timer's alarm step.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						int[][] clock2 = new int[4][5];
						for (int i = 4; i < 8; i++) {
							clock2[i - 4][0] = dev_Data_AlarmClock[i][0];
							clock2[i - 4][1] = dev_Data_AlarmClock[i][1];
							clock2[i - 4][2] = dev_Data_AlarmClock[i][2];
							clock2[i - 4][3] = dev_Data_AlarmClock[i][3];
							clock2[i - 4][4] = dev_Data_AlarmClock[i][4];
						}
						mBluetoothLeService.writeAlarmClockData(1, clock2);
						isRequstWriteAlarmClock=false;
					}
				}, 500);
			}
		}
	}
	@Override
	protected void onResume() {
		System.gc();
		try {
			// Asks the user to turn Bluetooth on when enable() returns false. If the service is
			// not bound yet, the null reference throws and the catch skips the check.
			if(IsSupportBluetooth4 && !mBluetoothLeService.getBluetoothAdapter().enable()) {      
				Intent enableBtIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, openBluetoothDevRequestCode);
			}	
		} catch (Exception e) {}
		
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from device selection: the chosen device is read from preferences, the per-device
		// sync flags and the last sync time are reset, and the service is bound again so
		// onServiceConnected connects to it.
		if(requestCode == selectDevRequestCode){   
			UserCurrentSelcetDevAddr = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr","");
			UserCurrentSelcetDevName = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName","Vidonn-XXXX");
			isPersonInfoDevSync=false;
			isAlarmClockDataDevSync=false;
			isCurrentDateDevSync=false;
			isHistoryDataDevSync=false;
			isUpdateHistoryDataNetSync=false;
			dataManager.initDevLastSyncData();
			last_Dev_SyncTime=dataManager.getLastSyncTime_WeekData();
			if(IsSupportBluetooth4){
				Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService_Vidonn2.class);
				boolean bindflag=bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
				Log.e(TAG, "绑定结果="+bindflag);
			}else{
				page1_StatusTextView.setText(getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4));
			}
		}else if(requestCode == openBluetoothDevRequestCode){
			// When the user agrees to turn Bluetooth on, the reset state clears, the service is
			// initialized again and the saved device is reconnected.
			if(resultCode==RESULT_OK){
				IsOnRestBluetooth=false;
				page1_SyncTimeTextView.setText("");
				if(mBluetoothLeService!=null){
					mBluetoothLeService.initialize();
					if(!UserCurrentSelcetDevAddr.equals("")){
						mBluetoothLeService.connect(UserCurrentSelcetDevAddr);
					}
				}
			}else{
				// Any other answer asks again, so the prompt repeats until the user turns
				// Bluetooth on.
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); 
				startActivityForResult(enableBtIntent, openBluetoothDevRequestCode);
				
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer and the receiver start in onCreate whatever the service does.
		mainTimer.cancel();
		unregisterReceiver(mGattUpdateReceiver);
		// Unbinds only while the reference is set; selectDev and onServiceDisconnected may already
		// have cleared it.
		if (IsSupportBluetooth4) {
			if (mBluetoothLeService != null) {
				Log.e(TAG, "解除绑定");
				unbindService(mServiceConnection);
				mBluetoothLeService = null;
			}
		}
	}
	/**
	 * Back goes through the double-press exit. super.onKeyDown is not called for any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			exitBy2Click(); 
		} 
		return false;
	}
	/**
	 * The first press arms the static isExit and a two-second timer that disarms it. A second
	 * press inside that window finishes the activity and ends the process with System.exit.
	 */
	private void exitBy2Click() {  
		if (isExit == false) {  
			isExit = true; // 准备退出  
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_DoubleClickExit),Toast.LENGTH_SHORT).show();  
			Timer tExit = new Timer();  
			tExit.schedule(new TimerTask() {  
				@Override  
				public void run() {  
					isExit = false; // 取消退出  
				}  
			}, 2000); // 2秒后重置退出标志  
		} else {  
			finish();
			System.exit(0);  
		}  
	}  

	
	/**
	 * Resets the server sync markers so the next upload starts fresh, drops the service connection
	 * and opens device selection with request code 18. onActivityResult binds again once a device
	 * is chosen.
	 */
	public void selectDev(){
		Log.e(TAG, "解除绑定");
		page1_StatusTextView.setText("状态：断开");
		dataManager.setData("lastSync_Net_Hour", 0);
		dataManager.setData("lastSync_Net_Date", 0L);
		lastSync_Net_Hour=0;
		lastSync_Net_Date=0;
		// The GATT link is closed only when the saved state is not connected.
		if (BluetoothLeService_Vidonn2.mConnectionState!=BluetoothProfile.STATE_CONNECTED) {
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
				mBluetoothLeService.close();
			}
		}
		// Both paths open device selection; the unbind happens only while the service is bound.
		if (mBluetoothLeService != null) {
			unbindService(mServiceConnection);
			mBluetoothLeService = null;
			Intent i = new Intent(MainActivity.this, SelectDevActivity.class);
			startActivityForResult(i, selectDevRequestCode);
		}else{
			Intent i = new Intent(MainActivity.this, SelectDevActivity.class);
			startActivityForResult(i, selectDevRequestCode);
		}
	}
	
	/**
	 * Treats "no active network" as offline; otherwise the active network's isAvailable decides.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	
	
	    
	/**
	 * disAll of 0 means the distance is the sum of that day's distance row in
	 * dev_Data_AWeek_Distance; a non-zero disAll, the band's live total, is used as is.
	 */
	public void calculationDistanceAndCalorie(int index, int disAll) {
		float distanceAll = 0;
		if (disAll==0) {
			for (int i = 0; i < dev_Data_AWeek_Distance[index].length; i++) {
				distanceAll = distanceAll+ dev_Data_AWeek_Distance[index][i];
			}
		}else{
			distanceAll=disAll;
		}

		// 卡路里 = 体重 * 距离(米) / 800
		int calorie = (int) (userWeight * distanceAll / 800);
		// With userWeight 60 and 4000 in distance, the calorie figure is 60*4000/800 = 300.
		page1_Calorie_TextView.setText(calorie+"");
		float distance = calorie / 1160f;
		// The same 4000 shows as 4.0, the distance divided by 1000.
		distance = distanceAll / 1000;

		page1_Distance_TextView.setText(distance+"");

	}

	/**
	 * Returns five values: year, month 1–12, day, hour 0–23 and minute.
	 */
	private int[] getCurrentTime() {
		int[] date = new int[5];
		Calendar ca = Calendar.getInstance();// 获得当前日历对象
		int hour = ca.get(Calendar.HOUR_OF_DAY);// 小时
		date[0] = ca.get(Calendar.YEAR);
		date[1] = ca.get(Calendar.MONTH) + 1;
		date[2] = ca.get(Calendar.DAY_OF_MONTH);

		// HOUR gives 0–11; the AM_PM check below adds 12 in the afternoon, so 3 PM gives 3 + 12 =
		// 15.
		date[3] = ca.get(Calendar.HOUR);// 小时

		date[4] = ca.get(Calendar.MINUTE);// 分

		int ap = ca.get(Calendar.AM_PM);
		if (ap == Calendar.PM && date[3] < 12) {
			date[3] += 12;
		}
		return date;
	}

		

	// 广播接收控件
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Opens a picker when a PK date or time field gains focus. The picker starts at the cached
		// currentTime, and the listener's type chooses whether start (0) or stop (1) is filled.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.page_friends_pk_set_startDate_editText:
				dateListener.setType(0);
				// DatePickerDialog counts months from 0, so March (3) is passed as 2; DateListener
				// adds 1 back.
				DatePickerDialog dialog_start = new DatePickerDialog(this,dateListener, currentTime[0], currentTime[1] - 1,currentTime[2]);
				dialog_start.show();
				break;
			case R.id.page_friends_pk_set_startTime_editText:
				timeListener.setType(0);
				TimePickerDialog dialog_Time_Start = new TimePickerDialog(this,timeListener, currentTime[3], currentTime[4], true);
				dialog_Time_Start.show();
				break;
			case R.id.page_friends_pk_set_stopDate_editText:
				dateListener.setType(1);
				DatePickerDialog dialog_stop = new DatePickerDialog(this,dateListener, currentTime[0], currentTime[1] - 1,currentTime[2]);
				dialog_stop.show();
				break;
			case R.id.page_friends_pk_set_stopTime_editText:
				timeListener.setType(1);
				TimePickerDialog dialog_Time_Stop = new TimePickerDialog(this,timeListener, currentTime[3], currentTime[4], true);
				dialog_Time_Stop.show();
				break;	
			}
		}
	}

	/************************************************************
	                         变量
	 ************************************************************/

	// 参数
    // 功能
	// 子模块-运动数据
	// 子模块-睡眠数据

    // 页面控件


    // Main菜单


    // 排名前三详情弹出式窗口对象

    // 好友模块数据

    // 页面装载

    // "个人数据页"控件

	@Override
	public void onClick(View v) {
		// One switch handles navigation and page actions for all registered views; a second switch
		// below sends band debug commands.
		System.gc();
		switch (v.getId()) {
		case R.id.RelativeLayout_Main_Personal:
		case R.id.button_Main_Personal:
		case R.id.textView_Main_Personal:
			// isChangeView is set and cleared inside the same call, so it only guards against
			// re-entry while the page is being swapped.
			if (currentPageID != 0 && !isChangeView) {
				currentPageID = 0;
				isChangeView = true;
				// 按钮图片
				main_Personal_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_select_green));
				main_Friends_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_not_select_grey));
				main_More_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_not_select_grey));
				button_Main_Personal
						.setBackgroundResource(R.drawable.icon_main_data_select);
				button_Main_Friends
						.setBackgroundResource(R.drawable.icon_main_friends);
				button_Main_More
						.setBackgroundResource(R.drawable.icon_main_more);
				// 显示新内容
				mainPageLayout.removeAllViews();
				mainPageLayout.addView(pageView[0]);
				isChangeView = false;
			}
			break;
		case R.id.RelativeLayout_Main_Friends:
		case R.id.button_Main_Friends:
		case R.id.textView_Main_Friends:
			// The first visit to the friends page starts the friends-list and top-3 loads and
			// shows their spinner; later visits rely on pull-to-refresh.
			if(isFirstInFriends) {
				isFirstInFriends = false;
				isOnFreshFriends = true;
				page2_Ranking_SwipeLayout.setRefreshing(true);
				page2_Ranking_NoFriends_Hint.setVisibility(View.VISIBLE);
				page2_Ranking_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				page2_Ranking_IsLoading_TextView.setVisibility(View.VISIBLE);
				page2_Ranking_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
				
				netManager.getFriendsList(userID);
				netManager.getTop3Ranking(userID);
				
			}
			if (currentPageID != 1 && !isChangeView) {
				currentPageID = 1;
				isChangeView = true;
				// 按钮图片
				main_Personal_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_not_select_grey));
				main_Friends_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_select_green));
				main_More_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_not_select_grey));
				button_Main_Personal
						.setBackgroundResource(R.drawable.icon_main_data);
				button_Main_Friends
						.setBackgroundResource(R.drawable.icon_main_friends_select);
				button_Main_More
						.setBackgroundResource(R.drawable.icon_main_more);
				// 显示新内容
				mainPageLayout.removeAllViews();
				mainPageLayout.addView(pageView[1]);
				isChangeView = false;
			}
			break;
		case R.id.RelativeLayout_Main_More:
		case R.id.button_Main_More:
		case R.id.textView_Main_More:
			if (currentPageID != 2 && !isChangeView) {
				currentPageID = 2;
				isChangeView = true;
				// 按钮图片
				main_Personal_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_not_select_grey));
				main_Friends_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_not_select_grey));
				main_More_TextView.setTextColor(getResources().getColor(
						R.color.main_menu_select_green));
				button_Main_Personal
						.setBackgroundResource(R.drawable.icon_main_data);
				button_Main_Friends
						.setBackgroundResource(R.drawable.icon_main_friends);
				button_Main_More
						.setBackgroundResource(R.drawable.icon_main_more_select);
				// 显示新内容
				mainPageLayout.removeAllViews();
				mainPageLayout.addView(pageView[2]);
				isChangeView = false;
			}
			break;
		// Shows the debug page as currentPageID 3, so onRefresh treats it like the friends area.
		case R.id.button_Main_1:
			if (currentPageID != 3) {
				currentPageID = 3;
				mainPageLayout.removeAllViews();
				mainPageLayout.addView(testPageView[0]);
			}
			break;
		case R.id.page_personal_share_button:
			if(!isOpenShare) {
				isOpenShare = true;

		        // The screenshot is taken before the share screen opens, so it shows this screen,
		        // and it is handed over through a static field.
		        ShareActivity.shareImg = takeScreenShot(); 

				Intent intent_ShareActivity = new Intent(MainActivity.this,ShareActivity.class);
				startActivity(intent_ShareActivity);				
			}
			break;
		case R.id.page_personal_data_back:
			// Paging needs both the week arrays and sleep data. Steps and sleep move together but
			// keep separate indexes and limits.
			if(dev_Data_AWeek_Steps!=null&&sleepData!=null) {
				//数据周期前翻
				if(index_Data_TrendImage>0) {
					index_Data_TrendImage--;
					page1_Date_Time_TextView.setText(dev_Data_AWeekData_date[index_Data_TrendImage]);
					page1_SportDataView_Steps.setStepsData(dev_Data_AWeek_Steps[index_Data_TrendImage],dev_Data_AWeekData_date[index_Data_TrendImage],1);
					calculationDistanceAndCalorie(index_Data_TrendImage,0);
				}
				int size = sleepData.sleepList.size();
				// Back stops showCount entries from the end. With 10 sleep entries, index 3 is the
				// lowest reached, covering entries 3–9.
				if(index_Data_TrendSleep>(size-showCount)) {
					index_Data_TrendSleep--;
					if(index_Data_TrendSleep>=0) {
						page1_SleepDataView.setData(sleepData.sleepList.get(index_Data_TrendSleep));
					}
				}
			}
			break;
		case R.id.page_personal_data_next:
			if(dev_Data_AWeek_Steps!=null&&sleepData!=null) {			
				//数据周期后翻
				if(index_Data_TrendImage<(showCount-1)) {
					index_Data_TrendImage++;
					page1_Date_Time_TextView.setText(dev_Data_AWeekData_date[index_Data_TrendImage]);
					page1_SportDataView_Steps.setStepsData(dev_Data_AWeek_Steps[index_Data_TrendImage],dev_Data_AWeekData_date[index_Data_TrendImage],1);
					calculationDistanceAndCalorie(index_Data_TrendImage,0);
				}
				int size = sleepData.sleepList.size();
				// Sleep paging forward stops at the newest entry, size-1.
				if(index_Data_TrendSleep<(size-1)) {
					index_Data_TrendSleep++;
					if(index_Data_TrendSleep>=0) {
						page1_SleepDataView.setData(sleepData.sleepList.get(index_Data_TrendSleep));
					}
				}			
			}
			break;
		case R.id.page_personal_dev_button :
			// The reset is offered only on one phone model, and only after a GATT error set
			// IsNeedRestBluetooth; a reset already under way just shows the toast again.
			if(dev_Phone_Info[2].equals("Nexus 4")) {
				if(IsNeedRestBluetooth) {
					IsNeedRestBluetooth = false;
					if(!IsOnRestBluetooth) {
						IsOnRestBluetooth = true;
						resetBluetooth();
						Toast.makeText(MainActivity.this,getResources().getString(R.string.Main_Tip_ResetBluetoothing), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(MainActivity.this,getResources().getString(R.string.Main_Tip_ResetBluetoothing), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.page_personal_SportData_Steps:
			// The unit handed over through a static setter tells the trend screen what to plot: 1
			// for steps here, 2 for distance and 3 for calories below.
			if(!isOpenTrend) {
				isOpenTrend = true;
				TrendViewSportActivity.setUnit(1);
				Intent intent_Steps = new Intent(MainActivity.this,TrendViewSportActivity.class);
				startActivity(intent_Steps);				
			}
			break;
		case R.id.page_personal_distance_RelativeLayout:
			if(!isOpenTrend) {
				isOpenTrend = true;
				TrendViewSportActivity.setUnit(2);
				Intent intent_Distance = new Intent(MainActivity.this,TrendViewSportActivity.class);
				startActivity(intent_Distance);				
			}
			break;
		case R.id.page_personal_calorie_RelativeLayout :
			if(!isOpenTrend) {
				isOpenTrend = true;
				TrendViewSportActivity.setUnit(3);
				Intent intent_Calories = new Intent(MainActivity.this,TrendViewSportActivity.class);
				startActivity(intent_Calories);				
			}
			break;
		case R.id.page_personal_sleepData_SleepDataView :
			if(!isOpenTrend) {
				isOpenTrend = true;
				// The sleep screen gets its data through a static setter before it starts.
				TrendViewSleepActivity.setSleepData(sleepData);
				Intent intent_Sleep = new Intent(MainActivity.this,TrendViewSleepActivity.class);
				startActivity(intent_Sleep);				
			}
			break;
		case R.id.page_Friends_Ranking_Button :
			friendsCurrentPageID = 1;
			friendsTitleChange(1);
			break;
		case R.id.page_Friends_PK_Button :
			friendsCurrentPageID = 2;
			friendsTitleChange(2);
			// The first visit to the PK tab loads the list; later updates come from
			// pull-to-refresh or PK actions.
			if(isFirstInPK) {
				isFirstInPK = false;
				isOnFreshPK = true;
				page2_PK_SwipeLayout.setRefreshing(true);
				page2_Friends_PK_NoPK_Hint.setVisibility(View.VISIBLE);
				page2_PK_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				page2_PK_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
	
				netManager.getPKItemList(userID);
			}
			break;
		case R.id.page_Friends_Msg_Button :
			friendsCurrentPageID = 3;
			friendsTitleChange(3);
			if(isFirstInMsg) {
				isFirstInMsg = false;
				isOnFreshMsg = true;
				page2_Msg_SwipeLayout.setRefreshing(true);
				page2_Friends_Msg_NoMsg_Hint.setVisibility(View.VISIBLE);
				page2_Msg_IsLoading_ProgressBar.setVisibility(View.VISIBLE);
				page2_Msg_IsLoading_TextView.setText(getResources().getString(R.string.Comm_Tip_IsLoading));
	
				netManager.getPKMessage(userID);
				netManager.getFriendFriendApplyList(userID);
			}

			break;
		// appUrl is set only when checkUpdateInfo found a newer version, which is also when this
		// banner is visible.
		case R.id.page_friends_msg_new_version_LinearLayout :
			showDownloadNewApp(appUrl);
			break;
		case R.id.page_friends_pk_set_back_button :
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_PK_View);
			break;
		case R.id.page_friends_pk_set_sure_button :
			// The strings are parsed only to reject a malformed date or time; the ordering checks
			// below use numbers.
			String current = currentTime[0]+"-"+currentTime[1]+"-"+currentTime[2]+" "+currentTime[3]+":"+currentTime[4];
			String startRime = pK_Start_Year+"-"+pK_Start_Month+"-"+pK_Start_Day+" "+pK_Start_Hour+":"+pK_Start_Minute;
			String stopRime = pK_Stop_Year+"-"+pK_Stop_Month+"-"+pK_Stop_Day+" "+pK_Stop_Hour+":"+pK_Stop_Minute;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startDate = null;
			Date stopDate = null;
			try {
			      sdf.parse(current);
			      startDate = sdf.parse(startRime);
			      stopDate = sdf.parse(stopRime);
			    } catch (ParseException e) {
				return;
			    }
			// Packs each moment as yyyyMMddHHmm, so day 7 at 9:05 ends in ...07 0905; a later
			// moment always gives a bigger number. The current time is the cached currentTime, not
			// a fresh read.
			double currentTimeDouble = currentTime[0]*100000000L+currentTime[1]*1000000+currentTime[2]*10000+currentTime[3]*100+currentTime[4];
			double startTime=pK_Start_Year*100000000L+pK_Start_Month*1000000+pK_Start_Day*10000+pK_Start_Hour*100+pK_Start_Minute;
			double endTime=pK_Stop_Year*100000000L+pK_Stop_Month*1000000+pK_Stop_Day*10000+pK_Stop_Hour*100+pK_Stop_Minute;
			// The start must be later than the cached current time and the stop later than the
			// start; otherwise a toast explains and nothing is sent.
			if((startTime-currentTimeDouble)<=0) {
				Toast.makeText(this, getResources().getString(R.string.Friends_PK_Tip_Set_PKStartTime_Before_Now), Toast.LENGTH_SHORT).show();
				break;
			}
			if((endTime-startTime)<=0) {
				Toast.makeText(this, getResources().getString(R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime), Toast.LENGTH_SHORT).show();
				break;
			}
			// The request fields in order: score, start, stop, competitor ID, an empty field, "1"
			// and the PK name.
			String[] data = new String[7];
			data[0] = page2_PK_Set_Score_EditText.getText().toString();
			data[1] = sdf.format(startDate);
			data[2] = sdf.format(stopDate);
			data[3] = page2_PK_Set_Competitor_ID_EditText.getText().toString();
			data[4] = "";
			data[5] = "1";
			data[6] = page2_PK_Set_Name_EditText.getText().toString();
			netManager.setPKAdd(userID,data);
			break;
		case R.id.page_Friends_Ranking_SearchFriends_Button :
			// The friends list is reloaded on every search button press, even when the search text
			// is empty and nothing else happens.
			netManager.getFriendsList(userID);
			String searchString = page2_Ranking_SearchFriends_EditText.getText().toString();
			// A non-empty query starts the search and swaps in the result view at once; reply r7
			// fills it later.
			if(!searchString.equals("")) {
				netManager.getFriendSearch(searchString);
				page2_Friends_SearchResult_NoUser_TextView.setText(getResources().getString(R.string.Scan_Tip_InSearching));
				page2_Friends_SearchResult_NoUser_TextView.setVisibility(View.VISIBLE);
				page2_FriendsSearchResult_ListAdpater.notifyDataSetChanged();
				Toast.makeText(this, getResources().getString(R.string.Friends_Ranking_Tip_Click_Can_Add_Friend), Toast.LENGTH_SHORT).show();
				page2_Friends_RelativeLayout.removeAllViews();
				page2_Friends_RelativeLayout.addView(page2_Friends_SearchResult_View);
			}
			break;
		case R.id.page_friends_ranking_awrd_first_icon_textView :
			String rank1 = getResources().getString(R.string.Friends_Ranking_Tip_First);
			String name1 = getResources().getString(R.string.More_Personal_Tip_Name);
			String sex1 = getResources().getString(R.string.More_Personal_Tip_Sex);
			String step1 = getResources().getString(R.string.Comm_Tip_Steps);
			String uSex1 = "";
			// The detail dialog reuses one builder, giving it a new title and three items (name,
			// sex, steps) each time. This needs the top-3 reply to have arrived.
			if(ranking.getUsex()[0].equals("0")) {
				uSex1 = getResources().getString(R.string.More_Personal_Tip_Man);
			}else {
				uSex1 = getResources().getString(R.string.More_Personal_Tip_Woman);
			}
			String[] Item1 = new String[3];
			Item1[0]=name1+":"+ranking.getName()[0];
			Item1[1]=sex1+":"+uSex1;
			Item1[2]=step1+":"+ranking.getStep()[0];
			top3DetailDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Top3)+"("+rank1+")");
			top3DetailDialog.setItems(Item1,null);
			top3DetailDialog.show();
			break;
		case R.id.page_friends_ranking_awrd_first_isfriend_textView :
			// Only a user marked "False" gets the add-friend dialog; addFriendID is set first
			// because the dialog reads it.
			if(ranking.getIsFriend()[0].equals("False")) {
				addFriendID = ranking.getUserid()[0];
				addFriendDialog.show();
			}
			break;
		case R.id.page_friends_ranking_awrd_second_icon_textView :
			String rank2 = getResources().getString(R.string.Friends_Ranking_Tip_Second);
			String name2 = getResources().getString(R.string.More_Personal_Tip_Name);
			String sex2 = getResources().getString(R.string.More_Personal_Tip_Sex);
			String step2 = getResources().getString(R.string.Comm_Tip_Steps);
			String uSex2 = "";
			if(ranking.getUsex()[1].equals("0")) {
				uSex2 = getResources().getString(R.string.More_Personal_Tip_Man);
			}else {
				uSex2 = getResources().getString(R.string.More_Personal_Tip_Woman);
			}
			String[] Item2 = new String[3];
			Item2[0]=name2+":"+ranking.getName()[1];
			Item2[1]=sex2+":"+uSex2;
			Item2[2]=step2+":"+ranking.getStep()[1];
			top3DetailDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Top3)+"("+rank2+")");
			top3DetailDialog.setItems(Item2,null);
			top3DetailDialog.show();
			break;
		case R.id.page_friends_ranking_awrd_second_isfriend_textView :
			if(ranking.getIsFriend()[1].equals("False")) {
				addFriendID = ranking.getUserid()[1];
				addFriendDialog.show();
			}
			break;
		case R.id.page_friends_ranking_awrd_third_icon_textView :
			String rank3 = getResources().getString(R.string.Friends_Ranking_Tip_Third);
			String name3 = getResources().getString(R.string.More_Personal_Tip_Name);
			String sex3 = getResources().getString(R.string.More_Personal_Tip_Sex);
			String step3 = getResources().getString(R.string.Comm_Tip_Steps);
			String uSex3 = "";
			if(ranking.getUsex()[2].equals("0")) {
				uSex3 = getResources().getString(R.string.More_Personal_Tip_Man);
			}else {
				uSex3 = getResources().getString(R.string.More_Personal_Tip_Woman);
			}
			String[] Item3 = new String[3];
			Item3[0]=name3+":"+ranking.getName()[2];
			Item3[1]=sex3+":"+uSex3;
			Item3[2]=step3+":"+ranking.getStep()[2];
			top3DetailDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Top3)+"("+rank3+")");
			top3DetailDialog.setItems(Item3,null);
			top3DetailDialog.show();
			break;
		case R.id.page_friends_ranking_awrd_third_isfriend_textView :
			if(ranking.getIsFriend()[2].equals("False")) {
				addFriendID = ranking.getUserid()[2];
				addFriendDialog.show();
			}
			break;
		case R.id.page_friends_search_result_close_button :
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);
			// Dropping the search result here also makes any late avatar reply r18 throw inside
			// the handler's catch.
			friendSearchResult_FriendData = null;
			break;
		case R.id.page_more_mybracelet_button :
			// isOpenMoreChild blocks a second child screen while one is open; this class never
			// clears it.
			if(!isOpenMoreChild) {
				isOpenMoreChild = true;
				Intent intent_MyBracelet = new Intent(MainActivity.this,MyBraceletActivity.class);
				startActivity(intent_MyBracelet);		
			}
			
			break;
		case R.id.page_more_personal_button :
			if(!isOpenMoreChild) {
				isOpenMoreChild = true;
				Intent intent_PersonalInfo = new Intent(MainActivity.this,PersonalInfoActivity.class);
				startActivity(intent_PersonalInfo);			
			}
			break;
		case R.id.page_more_suggest_button :
			if(!isOpenMoreChild) {
				isOpenMoreChild = true;
				Intent intent_Suggest = new Intent(MainActivity.this,SuggestActivity.class);
				startActivity(intent_Suggest);		
			}
			
			break;
		case R.id.page_more_help_button :
			if(!isOpenMoreChild) {
				isOpenMoreChild = true;
				Intent intent_Help = new Intent(MainActivity.this,HelpActivity.class);
				startActivity(intent_Help);			
			}
			
			break;
		case R.id.page_more_exite_button :
			showExitDialog();
			break;

		}

		// Band debug commands need BLE support and a bound service. They skip the busy flag, so
		// they can run alongside timer commands.
		if (IsSupportBluetooth4 && mBluetoothLeService != null) {

			switch (v.getId()) {

			case R.id.button1_1:
				page1_outpuTextView.setText("");
				mBluetoothLeService.bluetoothDecode.initData_AlarmClock();
				mBluetoothLeService.readAlarmClockData();
				break;

			case R.id.button1_2:
				page1_outpuTextView.setText("");
				// Packs four alarm slots from the arrays: slots 1 and 2 enabled, slot 1 at 17:30
				// with a week mask from weekTransform, and the other slots at 7:00. Then it writes
				// them as block 0.
				int w = mBluetoothLeService.weekTransform(0, 0, 1, 1, 1, 1, 0);
				int[] icon = { 1, 1, 1, 1 };
				int[] enable = { 1, 1, 0, 0 };
				int[] week = { w, 0, 0, 0 };
				int[] hour = { 17, 7, 7, 7 };
				int[] minute = { 30, 0, 0, 0 };
				mBluetoothLeService.packClock(icon, enable, week, hour, minute);
				mBluetoothLeService.writeAlarmClockData(0, mBluetoothLeService
						.packClock(icon, enable, week, hour, minute));
				break;

			case R.id.button1_3:
				page1_outpuTextView.setText("");
				// The count is reset before a manual history read, as in the timer's history step.
				BluetoothLeService_Vidonn2.historyDataCount = 0;
				mBluetoothLeService
						.readAllHistoryValue();
				break;

			case R.id.button1_4:
				page1_outpuTextView.setText("");

				try {
					// The notice type is typed into the input field; non-numeric text sends
					// nothing.
					int noticeType = Integer.parseInt(page1_InputText.getText()
							.toString());
					mBluetoothLeService
							.writeSpecialNotice(noticeType);
				} catch (Exception e) {

				}
				break;

			case R.id.button1_5:
				page1_outpuTextView.setText("");
				mBluetoothLeService
						.readCurrentDate();
				break;

			case R.id.button1_6:
				page1_outpuTextView.setText("");
				mBluetoothLeService
						.writeCurrentDate();
				break;

			case R.id.button1_7:
				page1_outpuTextView.setText("");
				mBluetoothLeService
						.readPersonalData();
				break;

			case R.id.button1_8:
				page1_outpuTextView.setText("");
				// Writes fixed sample values: 180 height, 60 weight, sex 1, age 23 and goal 1000.
				mBluetoothLeService
						.writePersonalData(180, 60, 1, 23, 1000);
				break;

			case R.id.button1_9:
				page1_outpuTextView.setText("");

				mBluetoothLeService
						.readCurrentValue();
				break;

			case R.id.button1_10:
				page1_outpuTextView.setText("");

				mBluetoothLeService
						.readCurrentValue();
				break;

			case R.id.button1_11:
				page1_outpuTextView.setText("");

				mBluetoothLeService
						.readDevMACandSERIAL();
				break;

			case R.id.button1_12:
				page1_outpuTextView.setText("");

				mBluetoothLeService.readDevVision();
				break;

			default:
				break;

			}

		}

	}

	//下拉刷新


	// 当前时间

	// 一般界面
	// 按钮
	// 下拉刷新
	// 发现新版本的layout
	// 好友列表
	// 加好友
	// 好友列表为空时的提示
	// 消息列表为空时的提示
	// 加载中的界面提示
	// 好友模块数据
	// 版本管理

	// PK模块数据
	// 新建明细


	/*
	 * 
	 * 好友管理页各种管理
	 */
	private void friendsTitleChange(int type) {
		// Highlights the chosen tab (1 ranking, 2 PK, 3 messages), greys the others and swaps the
		// matching view into the friends container.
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
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);
			// The ranking hint toast appears on the first two visits only.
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
			// The message tab redraws both lists from whatever their adapters already hold; no
			// request is sent here.
			page2_Msg_FriendsApply_ListAdpater.notifyDataSetChanged();
			page2_Msg_PK_ListAdpater.notifyDataSetChanged();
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
		// Expects exactly three fields: version code first and URL third. A code that is not a
		// number counts as 0, so it is never newer.
		if (revup.length == 3) {
			// 有新版本
			int code = 0;
			try {
				code = Integer.parseInt(revup[0]);
			} catch (Exception e) {
			}
			// Only a higher code than the installed one shows the banner; the new-version layout
			// replaces the empty-list hint.
			if (code > currentVersionCode) {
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
		// Hands the URL to Updateversion, which shows the download dialog.
		Updateversion updateversion = new Updateversion(this);
		updateversion.setApkUrl(url);
		updateversion.showDownloadDialog();
	}

	/*
	 * 截屏
	 */
	private Bitmap takeScreenShot() {
		// Captures the window's decor view from its drawing cache and crops off the status bar;
		// any exception returns null.
		Bitmap bitmap = null;
		try {
			// View是你需要截图的View
			View view = this.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap drawingCache = view.getDrawingCache();

			// 获取状态栏高度
			Rect frame = new Rect();
			this.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// The top of the visible frame is taken as the status bar height.
			int statusBarHeight = frame.top;

			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();

			// 去掉状态栏
			bitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height
					- statusBarHeight);
			// The cropped bitmap is created before the cache is destroyed. With a 1920-pixel
			// display and a top of 50, the result is 1870 rows starting at row 50.
			view.destroyDrawingCache();

		} catch (Exception e) {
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

		// The refresh is routed by page: currentPageID 0 refreshes page one, any other value uses
		// friendsCurrentPageID. Each list has its own busy flag and its own last-refresh minute.
		currentTime = getCurrentTime();
		if (currentPageID == 0) {
			if (!isUIOnFresh_Main) {
				// Refused when the current minute is the same as the last refresh minute or at
				// most refreshTime_Space after it. With the last refresh at minute 10, minutes 10
				// and 11 are refused and 12 is allowed; a wrap from 58 to 5 is allowed because 5
				// is smaller than 58.
				if ((currentTime[4] - refreshTime_Main <= refreshTime_Space && currentTime[4] >= refreshTime_Main) == false) {
					refreshTime_Main = currentTime[4];
					isUIOnFresh_Main = true;
					isOnListFresh = true;
					mHandler.obtainMessage(213, getResources().getString(R.string.Tip_Main_Cue_Read_Ser_Info_Ing)).sendToTarget();
					netManager.getUserInfo(userID);
					mHandler.obtainMessage(213, getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing)).sendToTarget();
					netManager.getUserStepData(userID, 4, lastDate_Hour);
				} else {
					// A refused pull stops the spinner at once and shows a toast; nothing is
					// requested.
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
			// Each friends tab reloads only its own data, and its reply stops the matching
			// spinner.
			switch (friendsCurrentPageID) {
			case 1:
				if (!isOnFreshFriends) {
					// Same minute window as page one, tracked separately per tab. The field starts
					// at 0, so a first pull at minute 0 or 1 is refused.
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
					if (!(currentTime[4] - refreshTime_Msg <= refreshTime_Space && currentTime[4] >= refreshTime_Msg)) {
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
	 * 长按好友时的对话框
	 */
	private class FriendsListItemLongClicListener implements
			AdapterView.OnItemLongClickListener {
		/**
		 * Position and friend taken from the row that was long-pressed, kept for the inner dialog
		 * callbacks.
		 */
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
			// The user's own entry gets no menu, which keeps the user from challenging or deleting
			// themselves.
			if (!friendID.equals(userID)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MainActivity.this);
				dialog.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens the PK form: start and stop are prefilled with now, the PK
						// tab is highlighted and the friend's name and ID are entered. Item 1 asks
						// before deleting.
						if (which == 0) {
							currentTime = getCurrentTime();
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
							friendsCurrentPageID = 2;
							page2_Friends_RelativeLayout.removeAllViews();
							page2_Friends_RelativeLayout
									.addView(page2_Friends_PK_Set_View);
							page2_PK_Set_Competitor_Name_EditText
									.setText(friendName);
							page2_PK_Set_Competitor_ID_EditText
									.setText(friendID);
							// The form is stretched to the screen width measured in onCreate.
							ViewGroup.LayoutParams lp = page2_Friends_PK_Set_View
									.getLayoutParams();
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
							// Hours and minutes get zero padding, so 9:05 shows as "09:05".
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
											// The delete goes out only on confirmation; reply r11
											// reloads the friends and request lists.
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
			// The position is final so the confirm callback can read the same row later.
			final int p = position;
			String PKStatus = page2_Pk_ListAdpater.getItem(position)
					.getPKStatus().trim();
			// Only PKs with status "-1" or "0" offer deletion; long-pressing any other status does
			// nothing.
			if (PKStatus.equals("-1") || PKStatus.equals("0")) {
				AlertDialog.Builder deletePKDialog = new AlertDialog.Builder(
						MainActivity.this);
				deletePKDialog.setTitle(getResources().getString(
						R.string.Friends_PK_Tip_Set_Delet_PK));
				deletePKDialog.setPositiveButton(
						getResources().getString(R.string.Comm_Btn_Sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								String PKID = page2_Pk_ListAdpater.getItem(p)
										.getPKID();
								String friendID = page2_Pk_ListAdpater
										.getItem(p).getCompID();
								// Sends the PK ID and competitor ID; reply r27 reloads the PK list
								// on success.
								netManager.setPKUserDelete(PKID, friendID);
							}
						});
				deletePKDialog.setNegativeButton(
						getResources().getString(R.string.Comm_Btn_Cancel),
						null);
				deletePKDialog.show();
			}
			return false;
		}
	};

	/*
	 * 
	 * 获取PK开始、结束日期
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * 0 fills the PK start date and 1 the stop date; onFocusChange sets it before showing the
		 * picker.
		 */
		private int type = 0;

		public void setType(int t) {
			type = t;
		}

		@Override
		public void onDateSet(DatePicker datePicker, int year,
				int monthOfYear, int dayOfMonth) {
			if (type == 0) {
				pK_Start_Year = year;
				// The picker's month counts from 0, so picking March gives 2 and is stored as 3.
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
		/**
		 * The padding strings are reused between calls; each branch sets both before use.
		 */
		private String showHour = "", showMinute = "";

		public void setType(int t) {
			type = t;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (type == 0) {
				pK_Start_Hour = hourOfDay;
				pK_Start_Minute = minute;

				// Pads single digits, so hour 7 and minute 3 show as "07:03".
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
