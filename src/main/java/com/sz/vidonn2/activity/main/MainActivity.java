package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * One handler per listener interface serves many views. onClick and onFocusChange receive the view
 * that fired, but onRefresh takes no argument, so the four SwipeRefreshLayout fields cannot be
 * told apart from inside onRefresh.
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, SwipeRefreshLayout.OnRefreshListener {
	
	// 搜索结果列表点击：记下所选用户并弹出添加好友对话框
	private class FriendsList_Search_ItemClicListener implements AdapterView.OnItemClickListener
	{
		/**
		 * These are fields, not locals, so they keep the last clicked row's values after the click
		 * returns.
		 */
		private int p;
		private String friendID;
		private String friendName;
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			// The position indexes the search-result adapter, not the friends-list adapter, so the
			// list view and this adapter must stay paired.
			p = position;
			// Both values are copied at click time. If the adapter's content is replaced later,
			// the stored ID and name do not follow it.
			friendID = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p).getLoginID();
			friendName = page2_FriendsSearchResult_ListAdpater.getFriendInfo(p).getNicname();

			 // The selected ID is stored on the activity before the dialog is shown, so it is
			 // already set when show() runs.
			 addFriendID = friendID;
			 addFriendDialog.show();
		}
		
	}
	
	
	/**
	 * These statics belong to the class, not to one activity instance. They outlive a recreated
	 * activity while the process lives and are shared by every instance. The references stay null
	 * until assigned.
	 */
	public static BitmapDrawable myIcon;//自己的头像
	public static UserInfoData userInfo;//我的用户信息
	public static String userID,userPW;//我的用户名和密码
	public static TrendData trendData_Hour,trendData_Day,trendData_Week,trendData_Month;//我的运动数据
	public static SleepData sleepData;//我的睡眠数据
	public static int [] [] dev_Data_AlarmClock;//我的闹钟数据
	public static String dataOwner;//数据的所有者
	
	public static boolean bluetoothIsUsing = false;//蓝牙是否在被使用
	public static boolean IsSupportBluetooth4 = false;//是否支持蓝牙4.0
	public static boolean isOpenTrend = false;//趋势图是否打开
	public static boolean isOpenMoreChild = false;//更多的设置子窗口是否打开
	public static boolean isOpenShare = false;//分享窗口是否打开
	
	/**
	 * Start and stop both begin at 24, so they are equal until one of them is set.
	 */
	public static int sleepStart = 24;//记录睡眠开始时间
	public static int sleepStop = 24;//记录睡眠结束时间
	
	/**
	 * There are eight entries, valid indexes 0 to 7.
	 */
	public static String clockName[]={"Clock1","Clock2","Clock3","Clock4","Clock5","Clock6","Clock7","Clock8"};
	
	public static boolean isUserUpdate_dev_Data_AlarmClock = false;//用户是否更新了闹钟数据
	public static boolean isUserUpdate_SleepTime = false;//用户是否更新了睡眠时间
	
	public static int [] dev_Data_CurrentSport;//当前运动数据
	
	public static String lastDate_Hour,lastDate_Day,lastDate_Week,lastDate_Month;//趋势图日期

	
	private DataManager dataManager;
	private BluetoothLeService_Vidonn2 mBluetoothLeService;

	
	
	
	private NetManager netManager;

	
	private LinearLayout mainPageLayout;//主程序布局
	
	/**
	 * Being static, this flag carries over to any new instance in the same process.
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
	private int[] currentTime;
	private String[] dev_Data_AWeekData_date;
	private int[][] dev_Data_AWeek_Distance;
	private int[][] dev_Data_AWeek_Steps;
	private long[] dev_Data_Aweek_Date_Long;
	private String[] dev_Data_MAC_Serial;
	private int[] dev_Data_PersonInfo;
	private int[] dev_Data_Time;
	private String dev_Data_Version;
	private FriendsData friendSearchResult_FriendData;
	private FriendsData friendsList_FriendsData;
	private int[] last_Dev_SyncTime;
	private int[] last_Net_SyncTime;
	/**
	 * A java.util.Timer runs its tasks on its own background thread, not the UI thread, so view
	 * changes from a task must be posted to the UI thread. A cancelled Timer accepts no further
	 * schedules.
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
	private FriendsListItemLongClicListener page2_Friends_ListItemClickListener;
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
	private View[] pageView;
	private PKData pkData;
	private MsgData pkMessage_MsgData;
	private RankingTop3 ranking;
	private int screenHight;
	private int screenWidth;
	private int sdkVersion;
	private TextView statusInfoTextView;
	private View[] testPageView;
	private AlertDialog.Builder top3DetailDialog;
	/**
	 * Blank finals must be assigned exactly once in every constructor or an instance initializer,
	 * or the class does not compile.
	 */
	private final String TAG;
	private int currentPageID;
	private int friendsCurrentPageID;
	private String addFriendID;
	private boolean isUIOnFresh_Main;
	private boolean isOnListFresh;
	private int refreshTime_Main;
	private int refreshTime_Ranking;
	private int refreshTime_PK;
	private int refreshTime_Msg;
	private int refreshTime_Space;
	private int showCount;
	private int index_Data_TrendImage;
	private int index_Data_TrendSleep;
	private boolean isFirstInFriends;
	private boolean isFirstInPK;
	private boolean isFirstInMsg;
	private boolean isOnFreshFriends;
	private boolean isOnFreshPK;
	private boolean isOnFreshMsg;
	private int connectDevRepeatTimes;
	private int timeTaskTimes;
	private int selectDevRequestCode;
	private int openBluetoothDevRequestCode;
	public boolean IsOnRestBluetooth;
	public boolean IsNeedRestBluetooth;
	private int noteShowTimes;
	private boolean isChangeView;
	private int firstWaite_TimerTask;
	private int space_TimerTask;
	private boolean firstExcute_TimerTask;
	private String[] dev_Phone_Info;
	private String appUrl;
	private int userWeight;
	private String lastSleepData_Date;
	private String UserCurrentSelcetDevAddr;
	private String UserCurrentSelcetDevName;
	private boolean isAskDisConnect;
	private boolean isReadHistoryData;
	private boolean isRequstWriteAlarmClock;
	private boolean isRequstWriteMsgNote;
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
	private int msgCount;
	private int msgCount_Friend;
	private int msgCount_PK;
	private boolean isPersonInfoDevSync;
	private boolean isAlarmClockDataDevSync;
	private boolean isCurrentDateDevSync;
	private boolean isHistoryDataDevSync;
	private boolean isFirstUpdateHistory;
	private boolean netEnable;
	private String currentVersionName;
	private int currentVersionCode;
	private long lastSync_Net_Date;
	private int lastSync_Net_Hour;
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
	/**
	 * A TimerTask can be scheduled only once. Scheduling it again, or after cancel(), throws
	 * IllegalStateException, so a restart needs a new task object.
	 */
	TimerTask mainTimerTask;
	public Handler mHandler;
	/**
	 * Final, so it must be set during construction and cannot be swapped later. Binding and
	 * unbinding must use this same instance.
	 */
	private final ServiceConnection mServiceConnection;
	/**
	 * Final, so the receiver registered and the receiver unregistered are the same object.
	 */
	private final BroadcastReceiver mGattUpdateReceiver;
	private DateListener dateListener;
	private TimeListener timeListener;

}
