package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.listadpater.MsgListAdpater;
import com.sz.vidonn2.listadpater.PkListAdpater;
import com.sz.vidonn2.module.SleepDataView;
import com.sz.vidonn2.module.SportDataView;
import java.util.Timer;

/*
 * Main screen of the app: creates the page views, restores saved settings and user data,
 * binds the bluetooth service and wires up the click and refresh listeners.
 */
public class MainActivity extends Activity implements View.OnClickListener,View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener {

	/*******裝備类***********/
	public static boolean IsSupportBluetooth4 = false;  //设备是否支持蓝牙4.


	/*********数据相关***********/
	private int[] currentTime;
	private int[] last_Dev_SyncTime;
	private DataManager dataManager;
	public static String userID;
	public static String userPW;
	public static String dataOwner;
	/**
	 * Set in onCreate only when the stored data belongs to the current user.
	 */
	public static UserInfoData userInfo;

	/**
	 * Started at the end of setup in onCreate.
	 */
	Timer mainTimer;

	/*********界面相关*************/
	private LinearLayout mainPageLayout; //fist page
	private Button button_Main_Personal,button_Main_Friends,button_Main_More; //home page
	private TextView main_Personal_TextView,main_Friends_TextView,main_More_TextView;
	private RelativeLayout main_Personal_RelativeLayout,main_Friends_RelativeLayout,main_More_RelativeLayout;
	private Button button1;

	//tab 1-个人
	private TextView page1_StatusTextView,page1_userid,page1_userEmail,page1_SleepTime,page1_level,page1_outpuTextView;
	private EditText page1_InputText;
	private Button button1_1,button1_2,button1_3,button1_4,button1_5,button1_6,
	button1_7,button1_8,button1_9,button1_10,button1_11,button1_12,page1_Dev_Show_Button;

	//tab1-pages6
	private SwipeRefreshLayout page1_SwipeLayout;
	private Button page1_Back_Button,page1_Next_Button,page1_Share_Button;
	private TextView page1_Date_Time_TextView,page1_Distance_TextView,page1_Calorie_TextView,page1_Calorie_Food_TextView;
	private SleepDataView page1_SleepDataView;
	private SportDataView page1_SportDataView_Steps;
	private RelativeLayout page1_DistanceLayout,page1_CalorieLayout;
	private TextView page1_SyncTimeTextView,page1_BluetoothStatus_TextView,page1_Battery_Status_TextView,page1_Output_Status_TextView;


	//tab2-朋友
	private LinearLayout page2_Friends_Msg_NoMsg_Hint; //tab2-page3-訊息界面无朋友申请记录和pk记录提示层
	private View page2_Friends_Ranking_View,page2_Friends_Msg_View,page2_Friends_PK_View,page2_Friends_PK_Set_View,page2_Friends_SearchResult_View;
	private RelativeLayout page2_Friends_RelativeLayout;
	private Button page2_Friends_Ranking_Button,page2_Friends_PK_Button,page2_Friends_Msg_Button; //朋友
	private Button page2_PK_Set_Back_Button,page2_PK_Set_Sure_Button,
	page2_Friends_SearchResult_Close_Button; //朋友-PK创建界面 返回和实施按钮
	private Button page2_Friends_Msg_NewInfo_Button; //朋友通知-新消息按钮
	/*------ranking------*/
	private LinearLayout page2_Msg_New_VersionLayout; //新版本提示
	private ProgressBar page2_Ranking_IsLoading_ProgressBar;
	private TextView page2_Ranking_IsLoading_TextView,page2_Friends_SearchResult_NoUser_TextView;
	private ListView page2_Friends_ListView; //朋友-排名界面listView
	private FriendsListAdpater page2_Friends_ListAdpater,
	page2_FriendsSearchResult_ListAdpater;//朋友-排名界面ListAdpater
	private FriendsListItemLongClicListener page2_Friends_ListItemClickListener;
	private FriendsList_Search_ItemClicListener page2_List_Search_ItemClicListener;
	/*-----pk------*/
	private LinearLayout page2_Friends_PK_NoPK_Hint; //朋友-PK界面没有PK记录提示层
	private SwipeRefreshLayout page2_PK_SwipeLayout,page2_Msg_SwipeLayout;
	private ProgressBar page2_PK_IsLoading_ProgressBar,page2_Msg_IsLoading_ProgressBar;
	private TextView page2_PK_IsLoading_TextView,page2_Msg_IsLoading_TextView;
	private ListView page2_Pk_ListView,page2_Msg_PK_ListView,page2_Msg_FriendsApply_ListView;  //朋友-PK界面PK列表
	private PkListAdpater page2_Pk_ListAdpater; //pk界面ListAdpater
	private MsgListAdpater page2_Msg_PK_ListAdpater,page2_Msg_FriendsApply_ListAdpater; //消息界面ListAdpater(朋友申请消息,PK消息)
	private EditText page2_PK_Set_Name_EditText,page2_PK_Set_Competitor_Name_EditText,
	page2_PK_Set_Competitor_ID_EditText,page2_PK_Set_StartDate_EditText,page2_PK_Set_StopDate_EditText,
	page2_PK_Set_StartTime_EditText,page2_PK_Set_StopTime_EditText,page2_PK_Set_Score_EditText;//朋友-PK创建界面对应输入框


	//tab3-更多
	private Button page3_Exit_Button;

	/**
	 * These are public static so other classes can read them. onCreate overwrites both from saved
	 * config only when the data belongs to the current user.
	 */
	public static int sleepStart = 24;
	public static int sleepStop = 24;

	/**
	 * Passed to the step-data request when data is fetched for a new owner.
	 */
	public static String lastDate_Hour;

	private NetManager netManager;
	private AlertDialog.Builder addFriendDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		//初始化

		pageView = new View[3];
		// Only slot 0 of testPageView is filled in onCreate. pageView has one slot per bottom tab.
		testPageView = new View[4];
		mainPageLayout = (LinearLayout)findViewById(R.id.linearLayout_Main_MainPage);
		pageView[0] = getLayoutInflater().inflate(R.layout.page1_personal, null);
		pageView[1] = getLayoutInflater().inflate(R.layout.page2_friends, null);
		pageView[2] = getLayoutInflater().inflate(R.layout.page3_more, null);
		// Both builders are created once and reused each time their dialog is shown.
		addFriendDialog = new AlertDialog.Builder(this);
		top3DetailDialog = new AlertDialog.Builder(this);
		addFriendDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Add_Friend_Request));
		addFriendDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// netManager is assigned further down in onCreate, and the listener only runs on a
				// click after onCreate has finished. addFriendID is read when the button is
				// pressed, so it must be set before the dialog is shown.
				netManager.setFriendAdd(userID, addFriendID);
			}
		});
		addFriendDialog.setNegativeButton(getResources().getString(R.string.Comm_Btn_Cancel), null);
		top3DetailDialog.setTitle(getResources().getString(R.string.Friends_Ranking_Tip_Top3));
		top3DetailDialog.setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), null);

		// Bound ahead of the other views because its status text is set before the rest are looked
		// up.
		page1_Output_Status_TextView = (TextView)pageView[0].findViewById(R.id.page_personal_out_status_TextView);

		// dataManager must exist before the preference reads below, which all go through its
		// sharedprefernces_Config.
		dataManager = new DataManager(this,mHandler);
		netManager = new NetManager(this,mHandler);

		
		sdkVersion = Build.VERSION.SDK_INT;
		WindowManager wm = getWindowManager();     
		screenWidth =  wm.getDefaultDisplay().getWidth();
		screenHight =  wm.getDefaultDisplay().getHeight(); 

		//检测是否支持蓝牙4
		page1_Output_Status_TextView.setText(getResources().getString(R.string.Tip_Main_Cue_Read_Phone_Data_Ing));
		// The Bluetooth 4 flag is read from saved config with a default of false, not probed here.
		// The service is bound below only when the flag was stored as true.
		IsSupportBluetooth4 = dataManager.sharedprefernces_Config.getBoolean("IsSupportBluetooth4",false);	


		UserCurrentSelcetDevAddr = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr", "");
		UserCurrentSelcetDevName = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName", "Vidonn-XXXX");
		userID = dataManager.sharedprefernces_Config.getString("UserID",  "");
		userPW = dataManager.sharedprefernces_Config.getString("UserPW",  "");
		dataOwner = dataManager.sharedprefernces_Config.getString("dataOwner", "");

		// This reading is used for the year check on the saved sleep date.
		currentTime = getCurrentTime();

		// Cached data is reused only when the stored dataOwner matches the current userID.
		// Otherwise the local data is wiped and everything is fetched again from the server.
		if(userID.equals(dataOwner)){
			last_Dev_SyncTime = dataManager.getLastSyncTime_WeekData(); 

			// SharedPreferences.getLong throws ClassCastException when the key holds another type,
			// and the sync date then falls back to 0.
			try{
				lastSync_Net_Date = dataManager.sharedprefernces_Config.getLong("lastSync_Net_Date",0);
			}catch(Exception ex){
				lastSync_Net_Date = 0;
			}

			lastSync_Net_Hour = dataManager.sharedprefernces_Config.getInt("lastSync_Net_Hour",0);
			lastSleepData_Date = dataManager.sharedprefernces_Config.getString("lastSleepData_Date",null); 

			// The stored value is expected as year-month-day, optionally followed by a space and a
			// time. With a time, split still yields three parts whose last carries the time, which
			// does not matter because only date[0] is read.
			if(lastSleepData_Date != null){
				String[] date = lastSleepData_Date.split("-");
				// The time part is cut from the stored field only. date[] was split before this
				// and keeps its three parts.
				if(lastSleepData_Date.indexOf(" ") != -1){
					lastSleepData_Date = lastSleepData_Date.substring(0, lastSleepData_Date.indexOf(" "));
				}
				if(date.length == 3){
					int year = 0;
					try{
						year = Integer.parseInt(date[0]);
					}catch(Exception ex){
					}

					// A stored year earlier than currentTime[0] drops the saved sleep date; for
					// example, a year one below gives a difference of 1. An unparsable year stays
					// 0 and also drops it.
					if(currentTime[0] -year >0){
						lastSleepData_Date = null;
					}
				}
			}
			// Stored values default to 0 here. When the data belongs to another user, the field
			// default of 24 is kept instead.
			sleepStart = dataManager.sharedprefernces_Config.getInt("sleepStart",0);
			sleepStop = dataManager.sharedprefernces_Config.getInt("sleepStop",0);

			userInfo = dataManager.getUserInfoData();

			// The selected device name overrides the device ID stored with the user info.
			userInfo.setDeviceID(UserCurrentSelcetDevName);

			// Weight is stored as text, and a missing or non-numeric value falls back to 60.
			try{
				userWeight = Integer.parseInt(userInfo.getWeight());
			}catch(Exception ex){
				userWeight = 60;
			}

			// These loads are asynchronous, and onCreate does not wait for them.
			dataManager.getTrendDataFromDB_Day_Async(); //读取某天数据
			dataManager.getTrendDataFromDB_Week_Async();
			dataManager.getTrendDataFromDB_Month_Async();

			dataManager.getTrendData_Sleep_FromDB_Async();

			dataManager.getPKDataFromDB_Async();
			dataManager.getAlarmClockFromDB_Async();

			dataManager.getFriendsListDataFromDB_Async();
			dataManager.getWeekDataFromDB_Async();//读取近一周的数据
		}else{	
			// dataOwner is written first, so the next start takes the cached branch above. The
			// delete, the sync reset and the two server requests all run for the new owner.
			dataManager.setConfig("dataOwner", userID);
			dataManager.deletAllData_Async();
			dataManager.initDevLastSyncData();
			netManager.getUserInfo(userID);
			// The status text travels as the message object and is posted before the step-data
			// request starts.
			mHandler.obtainMessage(213,getResources().getString(R.string.Tip_Main_Cue_Read_Ser_TrendData_Ing)).sendToTarget();
			netManager.getUserStepData(userID,4,lastDate_Hour);
		}


		try{
			PackageManager pm = this.getPackageManager();
			// A failed lookup is ignored and leaves currentVersionCode and currentVersionName
			// unchanged.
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

		// The friends tab starts on the ranking view. The PK, message, search result and PK setup
		// views are only inflated here.
		page2_Friends_RelativeLayout.removeAllViews();
		page2_Friends_RelativeLayout.addView(page2_Friends_Ranking_View);

		
		//build测试界面
		testPageView[0] = getLayoutInflater().inflate(R.layout.page_dev_operation, null);


		// The device test page widgets come from testPageView[0], not from the tab pages.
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

		page2_Friends_ListAdpater = new FriendsListAdpater(MainActivity.this);
		page2_Friends_ListItemClickListener = new FriendsListItemLongClicListener();
		page2_Friends_ListView.setAdapter(page2_Friends_ListAdpater);
		page2_Friends_ListView.setOnItemLongClickListener(page2_Friends_ListItemClickListener);

		/*-------pk--------*/
		page2_PK_SwipeLayout = (SwipeRefreshLayout)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_SwipeRefreshLayout);
		page2_Friends_PK_NoPK_Hint = (LinearLayout)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_nopk_hint);
		page2_PK_IsLoading_ProgressBar = (ProgressBar)page2_Friends_PK_View .findViewById(R.id.page_friends_pk_isloading_progressBar);
		page2_PK_IsLoading_TextView = (TextView)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_isloading_textView);
		page2_Pk_ListView = (ListView)page2_Friends_PK_View.findViewById(R.id.page_friends_pk_ListView);

		// The PK adapter captures userID as it stands at this point.
		page2_Pk_ListAdpater = new PkListAdpater(MainActivity.this,userID,"Me");
		page2_Pk_ListView.setAdapter(page2_Pk_ListAdpater);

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
		// The same adapter class serves both message lists. The last argument, 1 or 2, selects the
		// friend-application or PK kind, as the field names show.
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
		// Both activities get this mHandler through a static setter, so they can post messages to
		// this screen.
		PersonalInfoActivity.setHandler(mHandler);


		//swipeRefresh
		page1_SwipeLayout.setOnRefreshListener(this);
		// All four pull-to-refresh layouts share this activity as listener, so onRefresh has to
		// tell them apart.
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


		// The personal page is shown first.
		mainPageLayout.removeAllViews();
		mainPageLayout.addView(pageView[0]);


		TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);	

		dev_Phone_Info[0] = android.os.Build.VERSION.SDK;//设备SDK版本
		dev_Phone_Info[1] = android.os.Build.VERSION.RELEASE;//设备的android版本
		dev_Phone_Info[2] = android.os.Build.MODEL;//设备型号
		dev_Phone_Info[3] = android.os.Build.DEVICE;//设备驱动
		dev_Phone_Info[4] = android.os.Build.ID;//设定标示，用来唯一标示设备版本信息
		// The phone number may be null when it is not available.
		dev_Phone_Info[5] = phoneMgr.getLine1Number();//获取本机号码


		//蓝牙
		if(IsSupportBluetooth4){
			// bindService only starts the connection. mServiceConnection receives the service
			// later, and the result here is just logged.
			Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService_Vidonn2.class);
			boolean bindflag = this.bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
			Log.e("MainActivity","绑定结果="+bindflag);
		}else{
			// API level 18 is the first with Bluetooth Low Energy support. Older systems get the
			// Android version message, and newer ones the device message.
			if(sdkVersion<18){
				page1_SyncTimeTextView.setText(getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_AnroidVersion));
			}else{
				page1_SyncTimeTextView.setText(getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4));
			}
		}

		mainTimer = new Timer();
		// java.util.Timer runs mainTimerTask on its own background thread. It first runs after
		// firstWaite_TimerTask ms, then every space_TimerTask ms, so views must not be touched
		// from it directly.
		mainTimer.schedule(mainTimerTask,firstWaite_TimerTask,space_TimerTask);

		// The GATT receiver is registered even when the service was not bound.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		
		// Read again so currentTime holds the time at the end of setup, not the earlier reading
		// used for the year check.
		currentTime = getCurrentTime();

		// Tab buttons, their labels and the surrounding layouts all route to onClick, so the whole
		// tab area responds.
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
		// The date and time fields react to gaining focus instead of to clicks.
		page2_PK_Set_StartDate_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StopDate_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StartTime_EditText.setOnFocusChangeListener(this);
		page2_PK_Set_StopTime_EditText.setOnFocusChangeListener(this);

		page3_MyBracelet_Button.setOnClickListener(this);
		page3_Personal_Button.setOnClickListener(this);
		page3_Suggest_Button.setOnClickListener(this);
		page3_Help_Button.setOnClickListener(this);
		page3_Exit_Button.setOnClickListener(this);

		// button1 and the test page buttons share the same onClick.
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

}
