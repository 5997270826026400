package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.more.HelpActivity;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.activity.more.SuggestActivity;
import com.sz.vidonn2.activity.share.ShareActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSleepActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSportActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.listadpater.FriendsListAdpater;
import com.sz.vidonn2.module.SleepDataView;
import com.sz.vidonn2.module.SportDataView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Main screen: three tab pages (personal data, friends, more) plus a test page, all swapped inside
 * mainPageLayout. One click handler serves every button, and band commands go through the bound
 * BLE service.
 */
public class MainActivity extends Activity implements View.OnClickListener,View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener {
	/************************************************************
	                         变量
	 ************************************************************/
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

	// 参数
	public static boolean IsSupportBluetooth4 = false;
    /**
     * Set to true when the matching child screen is started; while true, further taps do nothing.
     * They are static and are never cleared in this class.
     */
    public static boolean isOpenTrend = false;
    public static boolean isOpenMoreChild = false;
    public static boolean isOpenShare = false;
    public static String userID;
    // 功能
    private BluetoothLeService_Vidonn2 mBluetoothLeService;
    private NetManager netManager;
    public  boolean IsNeedRestBluetooth;
    public boolean IsOnRestBluetooth;
	// 子模块-运动数据
    private  int index_Data_TrendImage;
    private  int index_Data_TrendSleep;
	// 子模块-睡眠数据
    public  static  SleepData sleepData;

    // 页面控件
    private LinearLayout mainPageLayout;


    // Main菜单
    private Button button_Main_Personal;
    private Button button_Main_Friends;
    private Button button_Main_More;

    private TextView main_Personal_TextView;
    private TextView main_Friends_TextView;
    private TextView main_More_TextView;

    // 排名前三详情弹出式窗口对象
    private AlertDialog.Builder top3DetailDialog;

    // 好友模块数据
    private FriendsListAdpater page2_FriendsSearchResult_ListAdpater;
    private String addFriendID;
    private FriendsData friendSearchResult_FriendData;
    private AlertDialog.Builder addFriendDialog;

    // 页面装载
    private View[] pageView; // 页面分Main菜单,0个人数据页,1好友页,2更多页
    private RankingTop3 ranking;

    // "个人数据页"控件
    private TextView page1_outpuTextView;
    private EditText page1_InputText;
    private TextView page1_Date_Time_TextView;// 运动时间
    private SportDataView page1_SportDataView_Steps;
    private SleepDataView page1_SleepDataView;
    private boolean isChangeView = false;

    private LinearLayout page2_Ranking_NoFriends_Hint;
    private TextView page2_Ranking_IsLoading_TextView;
    private ProgressBar page2_Ranking_IsLoading_ProgressBar;
    private EditText page2_Ranking_SearchFriends_EditText;

    private LinearLayout page2_Friends_PK_NoPK_Hint;
    private TextView page2_PK_IsLoading_TextView;
    private ProgressBar page2_PK_IsLoading_ProgressBar;

    private LinearLayout page2_Friends_Msg_NoMsg_Hint;
    private TextView page2_Msg_IsLoading_TextView;
    private ProgressBar page2_Msg_IsLoading_ProgressBar;

	@Override
	public void onClick(View v) {
		System.gc();
		switch (v.getId()) {
		case R.id.RelativeLayout_Main_Personal:
		case R.id.button_Main_Personal:
		case R.id.textView_Main_Personal:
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
				// removeAllViews() detaches the current page first, because Android refuses to add
				// a view that already has a parent. The same pageView entries can then be re-added
				// on each switch.
				mainPageLayout.addView(pageView[0]);
				isChangeView = false;
			}
			break;
		case R.id.RelativeLayout_Main_Friends:
		case R.id.button_Main_Friends:
		case R.id.textView_Main_Friends:
			// The first visit to the friends tab starts the friends list and top-3 loads once,
			// with the spinner shown. This runs before the page check and is never repeated by
			// later taps.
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

		        // The screenshot is taken before the share screen starts, so it captures this
		        // page. It is handed over through a static field, not the Intent.
		        ShareActivity.shareImg = takeScreenShot(); 

				Intent intent_ShareActivity = new Intent(MainActivity.this,ShareActivity.class);
				startActivity(intent_ShareActivity);				
			}
			break;
		case R.id.page_personal_data_back:
			// The step view and the sleep view each step through their own index. Nothing moves
			// unless both data sets exist.
			if(dev_Data_AWeek_Steps!=null&&sleepData!=null) {
				//数据周期前翻
				if(index_Data_TrendImage>0) {
					index_Data_TrendImage--;
					page1_Date_Time_TextView.setText(dev_Data_AWeekData_date[index_Data_TrendImage]);
					page1_SportDataView_Steps.setStepsData(dev_Data_AWeek_Steps[index_Data_TrendImage],dev_Data_AWeekData_date[index_Data_TrendImage],1);
					calculationDistanceAndCalorie(index_Data_TrendImage,0);
				}
				int size = sleepData.sleepList.size();
				// The lowest sleep index is size-showCount. With size 10 and showCount 7, going
				// back stops at 3. With size 5 and showCount 7 the bound is -2, so the index can
				// reach -1; the check below then skips get().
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
				// Forward stops at the last sleep entry. Starting from -1, one step forward
				// reaches 0 and shows the first entry.
				if(index_Data_TrendSleep<(size-1)) {
					index_Data_TrendSleep++;
					if(index_Data_TrendSleep>=0) {
						page1_SleepDataView.setData(sleepData.sleepList.get(index_Data_TrendSleep));
					}
				}			
			}
			break;
		case R.id.page_personal_dev_button :
			// The Bluetooth reset is offered only when dev_Phone_Info[2] equals "Nexus 4", and
			// only once per IsNeedRestBluetooth being set. IsOnRestBluetooth keeps a second reset
			// from starting while one is under way.
			if(dev_Phone_Info[2].equals("Nexus 4")) {
				if(IsNeedRestBluetooth) {
					IsNeedRestBluetooth = false;
					if(!IsOnRestBluetooth) {
						IsOnRestBluetooth = true;
						resetBluetooth();
						Toast.makeText(MainActivity.this,getResources().getString(R.string.Main_Tip_ResetBluetoothing), 0).show();
					}else {
						Toast.makeText(MainActivity.this,getResources().getString(R.string.Main_Tip_ResetBluetoothing), 0).show();
					}
				}
			}
			break;
		case R.id.page_personal_SportData_Steps:
			if(!isOpenTrend) {
				isOpenTrend = true;
				// The unit code follows the tapped tile: 1 steps, 2 distance, 3 calorie. It is
				// passed through a static setter before the activity starts. All four tiles share
				// isOpenTrend, so only one trend screen opens at a time.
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
			// The first visit to the PK tab loads the PK list once, with its spinner shown.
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
			// The first visit to the message tab loads both the PK messages and the friend
			// applications.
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
		case R.id.page_friends_msg_new_version_LinearLayout :
			showDownloadNewApp(appUrl);
			break;
		case R.id.page_friends_pk_set_back_button :
			page2_Friends_RelativeLayout.removeAllViews();
			page2_Friends_RelativeLayout.addView(page2_Friends_PK_View);
			break;
		case R.id.page_friends_pk_set_sure_button :
			// currentTime and the pK_ fields are joined without zero padding. A month of 3 and a
			// day of 5 give "-3-5". The lenient parser still reads them, and the format() calls
			// below write "03" and "05".
			String current = currentTime[0]+"-"+currentTime[1]+"-"+currentTime[2]+" "+currentTime[3]+":"+currentTime[4];
			String startRime = pK_Start_Year+"-"+pK_Start_Month+"-"+pK_Start_Day+" "+pK_Start_Hour+":"+pK_Start_Minute;
			String stopRime = pK_Stop_Year+"-"+pK_Stop_Month+"-"+pK_Stop_Day+" "+pK_Stop_Hour+":"+pK_Stop_Minute;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date c2 = null;
			Date c3 = null;
			try {
			      // The result is discarded. This parse only makes a malformed current time leave
			      // the handler through the catch, with no toast and no request.
			      sdf.parse(current);
			      c2 = sdf.parse(startRime);
			      c3 = sdf.parse(stopRime);
			    } catch (ParseException e) {
				return;
			    }
			double currentTimeDouble = currentTime[0]*100000000+currentTime[1]*1000000+currentTime[2]*10000+currentTime[3]*100+currentTime[4];
			double startTime=pK_Start_Year*100000000+pK_Start_Month*1000000+pK_Start_Day*10000+pK_Start_Hour*100+pK_Start_Minute;
			double endTime=pK_Stop_Year*100000000+pK_Stop_Month*1000000+pK_Stop_Day*10000+pK_Stop_Hour*100+pK_Stop_Minute;
			// The start must be strictly after now; equal times are rejected too.
			if((startTime-currentTimeDouble)<=0) {
				Toast.makeText(this, getResources().getString(R.string.Friends_PK_Tip_Set_PKStartTime_Before_Now), 0).show();
				break;
			}
			// The stop must be strictly after the start; a zero-length PK is rejected.
			if((endTime-startTime)<=0) {
				Toast.makeText(this, getResources().getString(R.string.Friends_PK_Tip_Set_PKStopTime_Before_StartTime), 0).show();
				break;
			}
			// Slot order: 0 score text, 1 start, 2 stop, 3 competitor ID, 6 name. Slots 4 and 5
			// are fixed values. The score and ID text are sent as typed, without checks.
			String[] data = new String[7];
			data[0] = page2_PK_Set_Score_EditText.getText().toString();
			data[1] = sdf.format(c2);
			data[2] = sdf.format(c3);
			data[3] = page2_PK_Set_Competitor_ID_EditText.getText().toString();
			data[4] = "";
			data[5] = "1";
			data[6] = page2_PK_Set_Name_EditText.getText().toString();
			netManager.setPKAdd(userID,data);
			break;
		case R.id.page_Friends_Ranking_SearchFriends_Button :
			// The friends list reloads on every search tap, even when the search text is empty.
			netManager.getFriendsList(userID);
			String searchString = page2_Ranking_SearchFriends_EditText.getText().toString();
			// Empty search text leaves the ranking view in place. Otherwise the result view
			// replaces it and shows an "in searching" hint until results arrive.
			if(!searchString.equals("")) {
				netManager.getFriendSearch(searchString);
				page2_Friends_SearchResult_NoUser_TextView.setText(getResources().getString(R.string.Scan_Tip_InSearching));
				page2_Friends_SearchResult_NoUser_TextView.setVisibility(View.VISIBLE);
				page2_FriendsSearchResult_ListAdpater.notifyDataSetChanged();
				Toast.makeText(this, getResources().getString(R.string.Friends_Ranking_Tip_Click_Can_Add_Friend), 0).show();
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
			// A sex code of "0" shows man; any other value shows woman. ranking must hold at least
			// three entries for the three cases below.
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
			// Only the exact string "False" offers to add the user. Any other value, "false"
			// included, counts as already a friend.
			if(ranking.getIsFriend()[0].equals("False")) {
				// The ID is stored before the dialog shows, because the dialog itself receives no
				// ID.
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
			// Closing the search drops the last result, so a new search starts empty.
			friendSearchResult_FriendData = null;
			break;
		case R.id.page_more_mybracelet_button :
			// All four child screens of the more page share isOpenMoreChild, so only one opens at
			// a time.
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

		// Band test buttons act only when Bluetooth 4 is supported and the service is bound.
		// Otherwise these clicks do nothing here.
		if (IsSupportBluetooth4 && mBluetoothLeService != null) {

			switch (v.getId()) {

			case R.id.button1_1:
				page1_outpuTextView.setText("");
				mBluetoothLeService.bluetoothDecode.initData_AlarmClock();
				mBluetoothLeService.readAlarmClockData();
				break;

			case R.id.button1_2:
				page1_outpuTextView.setText("");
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
				// The shared history counter is reset to 0 before the full history read starts.
				BluetoothLeService_Vidonn2.historyDataCount = 0;
				mBluetoothLeService
						.readAllHistoryValue();
				break;

			case R.id.button1_4:
				page1_outpuTextView.setText("");

				try {
					// Input that is not an integer is dropped without any message.
					int notNumber = Integer.parseInt(page1_InputText.getText()
							.toString());
					mBluetoothLeService
							.writeSpecialNotice(notNumber);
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

	private String[] dev_Data_AWeekData_date; // 日期
	private int[][] dev_Data_AWeek_Steps;
	/**
	 * The number of days the personal page can page through. Both week arrays must be at least
	 * this long.
	 */
	private int showCount;

	private View[] testPageView;
	/**
	 * Tab clicks compare against this value, so tapping the page already shown does nothing.
	 */
	private int currentPageID; // [0]个人数据页;[1]好友列表页;[2]更多页;[3]"TEST"附加页

	private int friendsCurrentPageID; // [1]排名页;[2]PK页;[3]动态页
	//下拉刷新
    private SwipeRefreshLayout page2_Ranking_SwipeLayout;
    /**
     * Each isFirstIn flag allows the first-visit load once. Each isOnFresh flag is set when that
     * load starts.
     */
    private boolean isFirstInFriends;
    private boolean isOnFreshFriends;
    
    private SwipeRefreshLayout page2_PK_SwipeLayout;
    private boolean isFirstInPK;
    private boolean isOnFreshPK;
    
    private SwipeRefreshLayout page2_Msg_SwipeLayout;
    private boolean isFirstInMsg;
    private boolean isOnFreshMsg;
    
    private String[] dev_Phone_Info;
    private String appUrl;

	/**
	 * Holds exactly one of the ranking, PK, PK-set or search-result views at a time. Each swap
	 * calls removeAllViews() first.
	 */
	private RelativeLayout page2_Friends_RelativeLayout; //替换核心布局
	private View page2_Friends_Ranking_View;
	private View page2_Friends_PK_View;

	private View page2_Friends_SearchResult_View;
	private TextView page2_Friends_SearchResult_NoUser_TextView;

	private EditText page2_PK_Set_Name_EditText;
	private EditText page2_PK_Set_Score_EditText;
	private EditText page2_PK_Set_Competitor_ID_EditText;

	// 当前时间
	private int[] currentTime;
}
