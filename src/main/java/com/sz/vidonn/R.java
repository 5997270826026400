package com.sz.vidonn;

public final class R {
	public static final class attr {
		/** Button image before keydown */
        public static final int image_BeforeKeydown = 0x7f010000;
        /** Button image on keydown */
        public static final int image_OnKeydown = 0x7f010001;
    }

    public static final class color {
        public static final int red = 0x7f050000;
        public static final int white = 0x7f050001;
		public static final int black = 0x7f050003;
		public static final int gray = 0x7f050002;

		public static final int cell_gl = 0x7f05000a;
		public static final int cell_gl_s = 0x7f05000b;
		public static final int cell_title = 0x7f050005;
		public static final int cell_title_gp = 0x7f050006;
		public static final int cell_time = 0x7f050007;
		public static final int cell_content = 0x7f050008;
		public static final int cell_bg = 0x7f05000c;
		public static final int cell_bg_s = 0x7f05000d;

		public static final int cell_line = 0x7f05000f;
		public static final int cell_line_s = 0x7f050010;
		public static final int tj_gp = 0x7f05000e;
		public static final int cell_sp = 0x7f050009;
		public static final int transparent = 0x7f050004;

		public static final int select = 0x7f050011;
		public static final int gold = 0x7f050012;

		public static final int gp_cp = 0x7f050013;

		public static final int bg_dpcell = 0x7f050015;
		public static final int gp_c_dm = 0x7f050014;
		public static final int gp_zx = 0x7f050016;
		
		public static final int main_menu_not_select_grey = 0x7f050017;
		public static final int main_menu_select_green = 0x7f050018;
		public static final int main_menu_bg_light_grey = 0x7f050019;
		
		public static final int personal_main_date_grey = 0x7f05001a;
		public static final int personal_sync_dev_date_light_black = 0x7f05001b;
		public static final int friends_title_tab_selected_light_blue = 0x7f05001c;

		public static final int trend_sport_column_step = 0x7f05001d;
		public static final int trend_sport_column_distance = 0x7f05001e;
		public static final int trend_sport_column_calorie = 0x7f05001f;
		public static final int trend_sport_column_calorie_new = 0x7f050020;
		public static final int trend_sport_column_calorie_new1 = 0x7f050021;
		
		public static final int trend_sleep_low_blue = 0x7f050022;//低质量
		public static final int trend_sleep_mid_yellow = 0x7f050023;//中质量
		public static final int trend_sleep_hight_red = 0x7f050024;//高质量
		public static final int trend_sleep_line_deep_blue = 0x7f050025;
		
		public static final int personal_layout_keydown = 0x7f050026;
    }

    public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
    }
    
    public static final class string {
		// Common
		public static final int Tip_app_name = 0x7f040047;
		public static final int Comm_Btn_Sure = 0x7f040048;
		public static final int Comm_Btn_Cancel = 0x7f040049;
		public static final int Comm_Tip_Cue_Dev_Not_Support_Bluetooth4 = 0x7f04004a;
		public static final int Comm_Tip_Cue_Dev_Not_Support_AnroidVersion = 0x7f04004b;
		public static final int Comm_Tip_NetWork_NotConnect = 0x7f04004c;
		public static final int Comm_Tip_NetWork_Enable = 0x7f04004d;
		public static final int Comm_Btn_UserRegist = 0x7f04004e;
		public static final int Comm_Tip_UserName = 0x7f04004f;
		public static final int Comm_Tip_Email = 0x7f040050;
		public static final int Comm_Tip_Password = 0x7f040051;
		public static final int Comm_Btn_Complete = 0x7f040052;
		public static final int Comm_Tip_Age = 0x7f040053;
		public static final int Comm_Tip_ExitApp = 0x7f040054;
		public static final int Comm_Btn_Help = 0x7f040055;
		public static final int Comm_Btn_Exit = 0x7f040056;
		public static final int Comm_Tip_IsLoading = 0x7f040057;
		public static final int Comm_Tip_Load_Failed = 0x7f040058;
		public static final int Comm_Tip_Day = 0x7f040059;
		public static final int Comm_Tip_Hour = 0x7f04005a;
		public static final int Comm_Tip_Steps = 0x7f04005b;
		public static final int Comm_Tip_Distance = 0x7f04005c;
		public static final int Comm_Tip_Energy = 0x7f04005d;
		public static final int Comm_Tip__Hour = 0x7f04005e;
		public static final int Comm_Tip_Menu_Set = 0x7f040060;
		public static final int Comm_Tip_Msg = 0x7f040061;
		public static final int Comm_Tip_Menu_About = 0x7f040062;
		public static final int Comm_Tip_Menu_Exit = 0x7f040063;
		public static final int Comm_Tip_Menu_SureExit = 0x7f040064;
		public static final int Comm_Tip_ExitLogin = 0x7f040065;
		public static final int Comm_Tip_DoubleClickExit = 0x7f04005f;

		// Login
		public static final int Login_Btn_UserLogin = 0x7f040066;
		public static final int Login_Btn_UserLogin_Other = 0x7f040067;
		public static final int Login_Tip_AccountCanNotEmpty = 0x7f040068;
		public static final int Login_Tip_PasswordCannotEmpty = 0x7f040069;
		public static final int Login_Tip_Logining = 0x7f04006a;
		public static final int Login_Tip_LoginFalse = 0x7f04006b;
		public static final int Login_Tip_PasswordError = 0x7f04006c;
		public static final int Login_Tip_No_User = 0x7f04006d;
		public static final int Login_Btn_UserLogin_Other_Authorize_Yes = 0x7f04006e;
		public static final int Login_Btn_UserLogin_Other_Authorize_N0 = 0x7f04006f;

		// Reg
		public static final int Reg_Tip_Password_Repeat = 0x7f040070;
		public static final int Reg_Tip_CompleteInfo = 0x7f040071;
		public static final int Reg_Tip_PasswordNotSame = 0x7f040072;
		public static final int Reg_Tip_IsRegisting = 0x7f040073;
		public static final int Reg_Tip_Regist_OK = 0x7f040074;
		public static final int Reg_Tip_Regist_Fail = 0x7f040075;
		public static final int Reg_Tip_Account_MustBeEmail = 0x7f040076;
		public static final int Reg_Tip_Account_IsUsed = 0x7f040077;

		// PersonInfo
		public static final int PersonInfo_Tip_UserInfo = 0x7f040078;
		public static final int PersonInfo_Tip_Hight = 0x7f040079;
		public static final int PersonInfo_Tip_Weight = 0x7f04007a;
		public static final int PersonInfo_Tip_PleaseCompleteInfo = 0x7f04007b;

		// Scan
		public static final int Scan_Btn_Search = 0x7f04007c;
		public static final int Scan_Btn_Skip = 0x7f04007d;
		public static final int Scan_Tip_InSearching = 0x7f04007e;
		public static final int Scan_Tip_SearchOver = 0x7f04007f;
		public static final int Scan_Tip_Status = 0x7f040080;
		public static final int Scan_Tip_Tip = 0x7f040081;
		public static final int Scan_Tip_Selecteddev = 0x7f040082;
		public static final int Scan_Tip_RemindUserLookingBraceletScreen = 0x7f040083;
		public static final int Scan_Tip_RemindUserRepeatClick = 0x7f040084;
		public static final int Scan_Tip_RemindUserClickBracelet = 0x7f040085;
		public static final int Scan_Tip_UserNotSelect = 0x7f040086;
		public static final int Scan_Tip_IsConnecting = 0x7f040087;
		public static final int Scan_Tip_NoConnect = 0x7f040088;
		public static final int Scan_Tip_Scaning = 0x7f040089;
		public static final int Scan_Tip_ConnectSuccess = 0x7f04008a;
		public static final int Scan_Tip_ConnectFalse = 0x7f04008b;
		public static final int Scan_Tip_UnknownDev = 0x7f04008c;

		// Main
		public static final int Main_Btn_Data = 0x7f04008d;
		public static final int Main_Btn_Friends = 0x7f04008e;
		public static final int Main_Btn_More = 0x7f04008f;
		public static final int Main_Tip_PleaseNotRefresh_Too_Often = 0x7f040090;
		public static final int Main_Tip_Update_SportData_OK = 0x7f040091;
		public static final int Main_Tip_Update_SportData_Failed = 0x7f040092;
		public static final int Main_Tip_Net_Unavailable = 0x7f040093;
		public static final int Main_Tip_Dev_Not_Connect = 0x7f040094;
		public static final int Main_Tip_Race = 0x7f040095;
		public static final int Main_Tip_ClickToResetBluetooth = 0x7f040096;
		public static final int Main_Tip_ResetBluetoothing = 0x7f040097;
		public static final int Tip_Main_Set_SleepTime_OK = 0x7f040098;
		public static final int Tip_Main_Set_SleepTime_Failed = 0x7f040099;

		// Main-Read &write dev
		public static final int Tip_Main_Cue_Read_Dev_Battery_Ing = 0x7f04009a;
		public static final int Tip_Main_Cue_Read_Dev_Version_OK = 0x7f0400a0;
		public static final int Tip_Main_Cue_Read_Dev_Serial_OK = 0x7f0400a1;
		public static final int Tip_Main_Cue_Read_Dev_Battery_OK = 0x7f0400a2;
		public static final int Tip_Main_Cue_Write_Dev_Time_Ing = 0x7f04009e;
		public static final int Tip_Main_Cue_Read_Dev_Time_OK = 0x7f0400a3;
		public static final int Tip_Main_Cue_Read_Dev_Info_OK = 0x7f0400a4;
		public static final int Tip_Main_Cue_Read_Dev_CurrentData_OK = 0x7f0400a5;
		public static final int Tip_Main_Cue_Read_Dev_Clock_OK = 0x7f0400a6;
		public static final int Tip_Main_Cue_Read_Dev_HistoryData_NotOK = 0x7f0400a7;
		public static final int Tip_Main_Cue_Read_Dev_HistoryData_OK = 0x7f0400a8;
		public static final int Tip_Main_Cue_Read_Ser_Info_Ing = 0x7f0400a9;
		public static final int Tip_Main_Cue_Read_Ser_TrendData_Ing = 0x7f0400aa;
		public static final int Tip_Main_Cue_Read_Ser_SleepTime_Ing = 0x7f0400ab;
		public static final int Tip_Main_Cue_Read_Ser_SleepData_Ing = 0x7f0400ac;
		public static final int Tip_Main_Cue_Read_Ser_AlarmClock_Ing = 0x7f0400ad;
		public static final int Tip_Main_Cue_Write_Ser_AweekData_Ing = 0x7f0400ae;
		public static final int Tip_Main_Cue_Read_Ser_Msg_Ing = 0x7f0400af;
		public static final int Tip_Main_Cue_Read_Ser_TrendData_OK = 0x7f0400b0;
		public static final int Tip_Main_Cue_Read_Phone_Data_Ing = 0x7f0400b1;
		public static final int Tip_Main_Cue_Read_Dev_AlarmClock_Ing = 0x7f04009b;
		public static final int Tip_Main_Cue_Write_Dev_AlarmClock_Ing = 0x7f04009c;
		public static final int Tip_Main_Cue_Read_Dev_HistoryData_Ing = 0x7f04009d;
		public static final int Tip_Main_Cue_Write_Dev_Info_Ing = 0x7f04009f;

		// More
		public static final int More_Btn_Mybracelet = 0x7f0400f0;
		public static final int More_Btn_Personal = 0x7f0400f1;
		public static final int More_Btn_Suggest = 0x7f0400f2;
		// More-mybracelet
		public static final int MyBracelet_Tip_Set = 0x7f0400f3;
		public static final int MyBracelet_Name_Tip_Set = 0x7f0400f7;
		public static final int MyBracelet_Sleep_Tip_Start_Time = 0x7f0400f5;
		public static final int MyBracelet_Sleep_Tip_Stop_Time = 0x7f0400f6;
		public static final int MyBracelet_Tip_BraceletName = 0x7f0400f4;
		public static final int MyBracelet_Sleep_Tip_Set = 0x7f0400f9;
		public static final int MyBracelet_Tip_Select_Bracelet = 0x7f0400fa;
		public static final int MyBracelet_AlarmClock_Tip_Set = 0x7f0400f8;
		public static final int MyBracelet_AlarmClock_Tip_Name = 0x7f0400fb;
		public static final int MyBracelet_AlarmClock_Tip_Type = 0x7f0400fc;
		public static final int MyBracelet_AlarmClock_Tip_Type1 = 0x7f0400fd;
		public static final int MyBracelet_AlarmClock_Tip_Type2 = 0x7f0400fe;
		public static final int MyBracelet_AlarmClock_Tip_Type4 = 0x7f0400ff;
		public static final int MyBracelet_AlarmClock_Tip_Week0 = 0x7f040100;
		public static final int MyBracelet_AlarmClock_Tip_Week1 = 0x7f040101;
		public static final int MyBracelet_AlarmClock_Tip_Week2 = 0x7f040102;
		public static final int MyBracelet_AlarmClock_Tip_Week3 = 0x7f040103;
		public static final int MyBracelet_AlarmClock_Tip_Week4 = 0x7f040104;
		public static final int MyBracelet_AlarmClock_Tip_Week5 = 0x7f040105;
		public static final int MyBracelet_AlarmClock_Tip_Week6 = 0x7f040106;
		public static final int MyBracelet_AlarmClock_Tip_Update_Service_OK = 0x7f040107;
		public static final int MyBracelet_AlarmClock_Update_Tip_Service_Fail = 0x7f040108;

		// More-pesonal
		public static final int More_Personal_Tip_Title = 0x7f040119;
		public static final int More_Personal_Tip_Name = 0x7f04011a;
		public static final int More_Personal_Tip_TelephoneNum = 0x7f04011b;
		public static final int More_Personal_Tip_ScoreTarget = 0x7f04011c;
		public static final int More_Personal_Tip_Sex = 0x7f04011d;
		public static final int More_Personal_Tip_Birthday = 0x7f04011e;
		public static final int More_Personal_Tip_Man = 0x7f04011f;
		public static final int More_Personal_Tip_Woman = 0x7f040120;
		public static final int More_Personal_Tip_Unit = 0x7f040121;
		public static final int More_Personal_Tip_Metric = 0x7f040122;
		public static final int More_Personal_Tip_En = 0x7f040123;
		public static final int More_Personal_Tip_En_Unit_Hight = 0x7f040125;
		public static final int More_Personal_Tip_Metric_Unit_Hight = 0x7f040124;
		public static final int More_Personal_Tip_En_Unit_Weight = 0x7f040127;
		public static final int More_Personal_Tip_Metric_Unit_Weight = 0x7f040126;
		public static final int More_Personal_Tip_Hight = 0x7f040129;
		public static final int More_Personal_Tip_Weight = 0x7f040128;
		public static final int More_Personal_Tip_Save = 0x7f04012a;
		public static final int More_Personal_Tip_Service_SaveOK = 0x7f04012b;
		public static final int More_Personal_Tip_Service_SaveFail = 0x7f04012c;

		// More-Suggest
		public static final int More_Suggest_Tip_SaySomething = 0x7f040115;
		public static final int More_Suggest_Tip_Send = 0x7f040116;
		public static final int More_Suggest_Tip_PleaseInput = 0x7f040117;
		public static final int More_Suggest_Tip_Send_Success = 0x7f040118;

		// More-Help
		public static final int More_Suggest_Tip_Title = 0x7f040114;
		public static final int Help_About = 0x7f040113;

		// Trend_View-Sport
		public static final int Trend_View_Btn_Week = 0x7f04010a;
		public static final int Trend_View_Btn_Day = 0x7f040109;
		public static final int Trend_View_Btn_Month = 0x7f04010b;
		public static final int Trend_View_Btn_Step = 0x7f04010c;
		public static final int Trend_View_Btn_Distance = 0x7f04010d;
		public static final int Trend_View_Btn_Energy = 0x7f04010e;
		public static final int Trend_View_Tip_Steps = 0x7f04010f;
		public static final int Trend_View_Tip_Distance_M = 0x7f040110;
		public static final int Trend_View_Tip_Distance_KM = 0x7f040111;
		public static final int Trend_View_Tip_Calorie = 0x7f040112;

		// Share
		public static final int Share_Btn_Publish = 0x7f04012d;
		public static final int Share_Tip_Share_ImgAndText = 0x7f04012e;
		public static final int Share_Tip_AuthorizeOK = 0x7f04012f;
		public static final int Share_Tip_AuthorizeFail = 0x7f040130;
		public static final int Share_Tip_ShareOK = 0x7f040131;
		public static final int Share_Tip_ShareFail = 0x7f040132;


		//TrendView---睡眠
		public static final int TrendView_Sleep_Tip_Sleep_Hight = 0x7f0400b4;
		public static final int TrendView_Sleep_Tip_Sleep_Middle = 0x7f0400b5;
		public static final int TrendView_Sleep_Tip_Sleep_Low = 0x7f0400b6;
		public static final int TrendView_Sleep_Tip_Sleep_Help = 0x7f0400b8;
		public static final int TrendView_Sleep_Tip_Sleep_Quality = 0x7f0400b7;
		public static final int TrendView_Sleep_Tip_Help_Contex = 0x7f0400b9;
		
		//Personal---睡眠每周
		public static final int SleepView_Tip_SleepTime_All = 0x7f0400b2;
		public static final int SleepView_Tip_To = 0x7f0400b3;
		
		//Friends
		public static final int Friends_Btn_Ranking = 0x7f0400ba;
		public static final int Friends_Btn_PK = 0x7f0400bb;
		public static final int Friends_Btn_Msg = 0x7f0400bc;
		
		//Friends-Ranking
		public static final int Friends_Ranking_Tip_Add_Friend_Request = 0x7f0400bd;
		public static final int Friends_Ranking_Tip_Del_Friend_Request = 0x7f0400be;
		public static final int Friends_Ranking_Tip_Item_PK_Friend = 0x7f0400bf;
		public static final int Friends_Ranking_Tip_Item_Del_Friend = 0x7f0400c0;
		public static final int Friends_Ranking_Tip_Friend_Del_Friend = 0x7f0400c1;
		public static final int Friends_Ranking_Tip_Click_Can_Add_Friend = 0x7f0400c2;
		public static final int Friends_Ranking_Tip_Top3 = 0x7f0400c3;
		public static final int Friends_Ranking_Tip_First = 0x7f0400c4;
		public static final int Friends_Ranking_Tip_Second = 0x7f0400c5;
		public static final int Friends_Ranking_Tip_Third = 0x7f0400c6;
		
		public static final int Friends_Ranking_Btn_Search = 0x7f0400c8;
		public static final int Friends_Ranking_Tip_List_Name = 0x7f0400c9;
		public static final int Friends_Ranking_Tip_List_Week_Steps = 0x7f0400ca;
		public static final int Friends_Ranking_Tip_List_Level = 0x7f0400cb;
		public static final int Friends_Ranking_Tip_List_Score = 0x7f0400cc;
		public static final int Friends_Ranking_Tip_Add_Friend_OK = 0x7f0400cd;
		public static final int Friends_Ranking_Tip_Add_Friend_Fail = 0x7f0400ce;
		public static final int Friends_Ranking_Tip_No_Friends = 0x7f0400cf;
		
		public static final int Friends_Ranking_Search_Tip_Hint = 0x7f0400c7;
		public static final int Friends_Ranking_Search_Tip_Title = 0x7f0400d0;
		public static final int Friends_Ranking_Search_Tip_Add_Friend = 0x7f0400d1;
		public static final int Friends_Ranking_Search_Tip_isFriend = 0x7f0400d2;
		
		//Friends-PK
		public static final int Friends_PK_Tip_Set_Data = 0x7f0400d3;
		public static final int Friends_PK_Tip_Set_Name = 0x7f0400d4;
		public static final int Friends_PK_Tip_Set_Comp_Name = 0x7f0400d5;
		public static final int Friends_PK_Tip_Set_Comp_ID = 0x7f0400d6;
		public static final int Friends_PK_Tip_Set_Start_Time = 0x7f0400d7;
		public static final int Friends_PK_Tip_Set_Stop_Time = 0x7f0400d8;
		public static final int Friends_PK_Tip_Set_Score = 0x7f0400d9;
		public static final int Friends_PK_Tip_No_PK = 0x7f0400da;
		public static final int Friends_PK_Tip_Set_PKStartTime_Before_Now = 0x7f0400db;
		public static final int Friends_PK_Tip_Set_PKStopTime_Before_StartTime = 0x7f0400dc;
		public static final int Friends_PK_Tip_Set_Delet_PK = 0x7f0400dd;
		public static final int Friends_PK_Tip_PK_Add_OK = 0x7f0400de;
		public static final int Friends_PK_Tip_PK_Add_Fail = 0x7f0400df;
		
		//Friends-PK--item
		public static final int PK_List_Tip_Fraction = 0x7f0400e0;
		public static final int PK_List_Tip_Remaining_Time = 0x7f0400e1;
		public static final int PK_List_Tip_Step = 0x7f0400e2;
		public static final int PK_List_Tip_Win = 0x7f0400e3;
		public static final int PK_List_Tip_Lost = 0x7f0400e4;
		public static final int PK_List_Tip_Me = 0x7f0400e5;
		public static final int PK_List_Tip_Game_Over = 0x7f0400e6;
		
		//Friends-msg
		public static final int Friends_Msg_Btn_Agree = 0x7f0400e7;
		public static final int Friends_Msg_Btn_Refuse = 0x7f0400e8;
		public static final int Friends_Msg_Btn_User_Name = 0x7f0400e9;
		public static final int Friends_Msg_Btn_Type_Add_Friends = 0x7f0400ea;
		public static final int Friends_Msg_Btn_Type_Add_PK = 0x7f0400eb;
		public static final int Friends_Msg_Tip_No_Msg = 0x7f0400ec;
		public static final int Friends_Msg_Tip_New_Version_Update_Title = 0x7f0400ed;
		public static final int Friends_Msg_Tip_New_Version_Update = 0x7f0400ee;
		public static final int Friends_Msg_Tip_New_Version_Memory_Not_Enough = 0x7f0400ef;
		
		//Share--new intent
		public static final int Share_Notify_first_1 = 0x7f040133;
		public static final int Share_Notify_second_1 = 0x7f040134;
		public static final int Share_Notify_last_1 = 0x7f040135;

		
		/**
		 * URL
		 */
		public static final int Url_GetUserInfo = 0x7f04002e;
		public static final int Url_FriendList = 0x7f04002f;
		public static final int Url_FriendSearch = 0x7f040030;
		public static final int Url_FriendAdd = 0x7f040031;
		public static final int Url_FriendApplyList = 0x7f040032;
		public static final int Url_FriendConfirm = 0x7f040033;
		public static final int Url_FriendDelete = 0x7f040034;
		public static final int Url_SetUSleepTime = 0x7f040035;
		public static final int Url_GetUSleepTime = 0x7f040036;
		public static final int Url_FinishUserInfo = 0x7f040037;
		public static final int Url_SuggesSend = 0x7f040038;
		public static final int Url_SyncData = 0x7f040039;
		public static final int Url_SyncDataTest = 0x7f04003a;
		public static final int Url_UserSportsData = 0x7f04003b;
		public static final int Url_UpdateSoft = 0x7f04003c;
		public static final int Url_PKAdd = 0x7f04003d;
		public static final int Url_PKItemList = 0x7f04003e;
		public static final int Url_PKUserDelete = 0x7f04003f;
		public static final int Url_GetSleepData = 0x7f040040;
		public static final int Url_NewPKItemList = 0x7f040041;
		public static final int Url_PkMessage = 0x7f040042;
		public static final int Url_Set_Alarm_clock = 0x7f040044;
		public static final int Url_Get_Alarm_clock = 0x7f040043;
		public static final int Url_PkMessageConfirmNews = 0x7f040045;
		public static final int Url_GetTop3Ranking = 0x7f040046;
		public static final int Url_UseReguserUrl = 0x7f04002d;
		public static final int Url_UserLoginUrl = 0x7f04002c;

		public static final int tencentweibo = 0x7f04000a;
		public static final int sinaweibo = 0x7f040009;
		public static final int qq_client_inavailable = 0x7f040005;
		public static final int google_plus_client_inavailable = 0x7f040004;
		public static final int wechat_client_inavailable = 0x7f040003;
		public static final int pinterest_client_inavailable = 0x7f040006;
		public static final int instagram_client_inavailable = 0x7f040007;
		public static final int yixin_client_inavailable = 0x7f040008;
		public static final int weibo_oauth_regiseter = 0x7f040000;
		public static final int website = 0x7f040001;
		public static final int weibo_upload_content = 0x7f040002;
		public static final int wechat = 0x7f04000c;
		public static final int wechatmoments = 0x7f04000d;
		public static final int wechatfavorite = 0x7f04000e;
		public static final int facebook = 0x7f04000f;
		public static final int twitter = 0x7f040010;
		public static final int renren = 0x7f040011;
		public static final int kaixin = 0x7f040012;
		public static final int email = 0x7f040013;
		public static final int shortmessage = 0x7f040014;
		public static final int sohumicroblog = 0x7f040015;
		public static final int sohusuishenkan = 0x7f040016;
		public static final int neteasemicroblog = 0x7f040017;
		public static final int douban = 0x7f040018;
		public static final int youdao = 0x7f040019;
		public static final int evernote = 0x7f04001a;
		public static final int linkedin = 0x7f04001b;
		public static final int googleplus = 0x7f04001c;
		public static final int foursquare = 0x7f04001d;
		public static final int qq = 0x7f04001e;
		public static final int pinterest = 0x7f04001f;
		public static final int flickr = 0x7f040020;
		public static final int tumblr = 0x7f040021;
		public static final int dropbox = 0x7f040022;
		public static final int vkontakte = 0x7f040023;
		public static final int instagram = 0x7f040024;
		public static final int yixin = 0x7f040025;
		public static final int yixinmoments = 0x7f040026;
		public static final int share_to_qzone = 0x7f040027;


		public static final int failed_to_start_incentive_page = 0x7f040029;
		public static final int incentive_title = 0x7f040028;
		public static final int app_downloading = 0x7f04002b;
		public static final int download_faield = 0x7f04002a;

		public static final int qzone = 0x7f04000b;

	}
    
	public static final class id {

		/* ****************Login*************************** */
		public static final int button_Search = 0x7f080007;
		public static final int button_Skip = 0x7f080008;
		
		public static final int login_editText_id = 0x7f08000a;//EditText: Input User Account
		public static final int login_editText_pw = 0x7f08000d;//EditText: Input User password

		public static final int login_button_login = 0x7f08000f;//Button: UserLogin
		public static final int login_button_regist = 0x7f080010;//Button: Registor User Account
		public static final int login_button_other_login = 0x7f080011;//Button: OtherLogin
		

		/* ****************Main Page*************************** */
		public static final int textView_status = 0x7f080005;
		public static final int button_Main_Personal = 0x7f08001b;//Button:Jump to Personal
		public static final int button_Main_Friends = 0x7f08001d;//Button:Jump to Friends
		public static final int button_Main_More = 0x7f08001f;//JumpButton:Jump to More
		public static final int textView_Main_Personal = 0x7f080021;//Jump TextView:Personal
		public static final int textView_Main_Friends = 0x7f080022;//Jump TextView:Friends
		public static final int textView_Main_More = 0x7f080023;//Jump TextView:More
		public static final int textView_Main_StatusInfo = 0x7f080018;
		public static final int button_Main_1 = 0x7f080020;
		public static final int button6 = 0x7f0800d5;
		public static final int button7 = 0x7f0800c8;
		

		/* ---------------Main-Page1-personal------------------ */
		public static final int page_personal_data_back = 0x7f0800ca;//previous day 
		public static final int page_personal_data_next = 0x7f0800cc;//next day 
		public static final int page_personal_date_top_textView = 0x7f0800cb;
		public static final int page_personal_bluetooth_status_LinearLayout = 0x7f0800ce;
		public static final int page_personal_bluetooth_TextView = 0x7f0800d2;
		
		public static final int page_personal_SportData_Steps = 0x7f0800d6;
		public static final int page_personal_list_next_Button = 0x7f0800d7;

		public static final int page_personal_distance_RelativeLayout = 0x7f0800d8;
		public static final int page_personal_distance_textView = 0x7f0800da;
		public static final int page_personal_list_distance_next_Button = 0x7f0800db;

		public static final int page_personal_calorie_RelativeLayout = 0x7f0800dc;
		public static final int page_personal_calorie_textView = 0x7f0800de;
		public static final int page_personal_list_calorie_next_Button = 0x7f0800e3;
		
		public static final int page_personal_sleepData_SleepDataView = 0x7f0800e5;
		public static final int page_personal_list_sleep_next_Button = 0x7f0800e6;


		/* ** MainPage1-PersonalView estate */
		public static final int page_personal_share_button = 0x7f0800c9;//share
		public static final int page_personal_dev_button = 0x7f0800cd;//dev operation
		public static final int page_personal_line_status_button = 0x7f0800d0;//show line status
		public static final int page_personal_out_status_TextView = 0x7f0800d1;//show unline or out-line 

		public static final int page_personal_battery_TextView = 0x7f0800d3;//battery

		/* --------------Main-Page2-Friends ----------------- */
		/* Friends-View Estate */
		public static final int page_Friends_Msg_Button = 0x7f0800e9;//Friends title- msg
		public static final int page_Friends_Ranking_Button = 0x7f0800e7;//Friends title- Rank
		public static final int page_Friends_PK_Button = 0x7f0800e8;//Friends title- PK
		public static final int page_friends_child = 0x7f0800eb;//Friends child View

		public static final int page_Friends_Msg_NewInfo_Button = 0x7f0800ea;//msg infomation
		
		/* Friends-PK Set PK Info-Page Estate */
		public static final int page_friends_pk_set_sure_button = 0x7f080102;//确定按钮
		public static final int listitem_msg_username_TextView = 0x7f0800b5;//用户名
		public static final int listitem_msg_mgstype_TextView = 0x7f0800b6;//消息类型
		public static final int listitem_msg_agree_button = 0x7f0800b7;//同意按钮
		public static final int listitem_msg_refuse_button = 0x7f0800b8;//拒绝按钮
		public static final int page_friends_msg_new_version_LinearLayout = 0x7f0800ef;//Update New version
		public static final int page_friends_msg_friends_SwipeRefreshLayout = 0x7f0800f0;
		public static final int page_friends_msg_friends_ListView = 0x7f0800f1;
		

		public static final int page_Friends_Ranking_SearchFriends_Button = 0x7f080104;//Search Friends
		public static final int page_Friends_Ranking_SearchFriends_EditText = 0x7f080103;//input user name
		
		public static final int page_friends_ranking_awrd_first_icon_textView = 0x7f080109;
		public static final int page_friends_ranking_awrd_first_isfriend_textView = 0x7f08010b;
		public static final int page_friends_ranking_awrd_first_name_textView = 0x7f08010a;
		public static final int page_friends_ranking_awrd_second_icon_textView = 0x7f08010c;
		public static final int page_friends_ranking_awrd_second_isfriend_textView = 0x7f08010e;
		public static final int page_friends_ranking_awrd_second_name_textView = 0x7f08010d;
		public static final int page_friends_ranking_awrd_third_icon_textView = 0x7f08010f;
		public static final int page_friends_ranking_awrd_third_isfriend_textView = 0x7f080111;
		public static final int page_friends_ranking_awrd_third_name_textView = 0x7f080110;
		public static final int page_friends_ranking_listview = 0x7f080113;
		public static final int page_friends_ranking_swipeLayout = 0x7f080112;
		public static final int page_friends_ranking_awrd_icon_horizontalScrollView = 0x7f080108;
		public static final int page_friends_ranking_nofriends_hint = 0x7f080105;
		public static final int page_friends_ranking_loading_progressBar = 0x7f080106;
		public static final int page_friends_ranking_loading_rtextView = 0x7f080107;
		
		
		//----FriendsPK--SetPKInfo
		public static final int page_friends_pk_set_back_button = 0x7f0800f8;//返回按钮
		public static final int page_friends_pk_set_PKName_editText = 0x7f0800fa;//PK Name
		public static final int page_friends_pk_set_competitorName_editText = 0x7f0800fb;//对手姓名
		public static final int page_friends_pk_set_competitorID_editText = 0x7f0800fc;//对手ID
		public static final int page_friends_pk_set_startDate_editText = 0x7f0800fd;//PK开始日期
		public static final int page_friends_pk_set_startTime_editText = 0x7f0800fe;//PK开始时间
		public static final int page_friends_pk_set_stopDate_editText = 0x7f0800ff;//PK结束日期
		public static final int page_friends_pk_set_stopTime_editText = 0x7f080100;//PK结束时间
		public static final int page_friends_pk_set_score_editText = 0x7f080101;//PK 分数
		public static final int page_friends_pk_nopk_hint = 0x7f0800f3;//Tip-没有PK信息
		public static final int page_friends_pk_SwipeRefreshLayout = 0x7f0800f6;//刷新控件
		public static final int textView_PKName = 0x7f0800f9;
		public static final int page_friends_pk_isloading_textView = 0x7f0800f5;
		public static final int page_friends_pk_isloading_progressBar = 0x7f0800f4;//Loading
		
		public static final int page_friends_pk_ListView = 0x7f0800f7;//List
		

		/* ---------------Main-Page3-More ------------------ */
		public static final int page_more_exite_button = 0x7f080121;

		public static final int page_more_help_button = 0x7f08011f;
		public static final int page_more_help_context_textView = 0x7f080027;
		
		public static final int RelativeLayout_Top = 0x7f080083;
		public static final int top = 0x7f080117;
		public static final int top1 = 0x7f080118;
		public static final int top2 = 0x7f08011a;
		public static final int top3 = 0x7f08011c;
		public static final int top4 = 0x7f08011e;
		public static final int top5 = 0x7f080120;
		public static final int page_  = 0x7f080122;
		public static final int button1_1 = 0x7f080127;
		public static final int button1_2 = 0x7f080128;
		public static final int button1_3 = 0x7f080129;
		public static final int button1_4 = 0x7f08012a;
		public static final int button1_5 = 0x7f08012b;
		public static final int button1_6 = 0x7f08012c;
		public static final int button1_7 = 0x7f08012d;
		public static final int button1_8 = 0x7f08012e;
		public static final int button1_9 = 0x7f08012f;
		public static final int button1_10 = 0x7f080130;
		public static final int button1_11 = 0x7f080131;
		public static final int button1_12 = 0x7f080132;

		public static final int progressBar_bd = 0x7f080004;
		public static final int relativeLayout1 = 0x7f080000;
		public static final int relativeLayout2 = 0x7f080002;
		public static final int relativeLayout_status = 0x7f080003;
		public static final int scrollView1 = 0x7f080001;
		public static final int linear1 = 0x7f080028;
		public static final int icon_head = 0x7f0800ad;
		public static final int device_name = 0x7f0800ab;
		public static final int device_address = 0x7f0800ac;
		public static final int progressBar_scandev = 0x7f080065;
		public static final int textView_scandev_status = 0x7f080064;
		public static final int relativeLayout2_1 = 0x7f08006d;
		public static final int button_scandev_selectDev = 0x7f08006a;
		public static final int button_scandev_cancelselect = 0x7f08006b;
		public static final int button_scandev_Skip = 0x7f08006c;
		public static final int imageView4 = 0x7f080058;
		public static final int imageView5 = 0x7f080059;
		public static final int relativeLayout2_2 = 0x7f080070;

		public static final int imageView6 = 0x7f08005b;
		public static final int imageView7 = 0x7f08005c;
		public static final int relativeLayout2_3 = 0x7f080073;

		public static final int LinearLayout_scandev_Top = 0x7f080060;
		
		
		//main
		
		public static final int imageView1 = 0x7f080009;
		public static final int imageView2 = 0x7f08000b;
		public static final int imageView3 = 0x7f08000c;
		public static final int linearLayout_Main_Title = 0x7f080013;
		public static final int linearLayout_Main_menu = 0x7f080015;
		public static final int imageView8 = 0x7f08005e;
		public static final int linearLayout_Main_menu_text = 0x7f080019;
		public static final int relativeLayout3 = 0x7f08000e;
		public static final int relativeLayout4 = 0x7f080006;
		public static final int reg_Button_Register = 0x7f08005f;
		public static final int textView_page1_status = 0x7f080063;
		public static final int textView_scandev_userselect = 0x7f080062;
		public static final int LinearLayout_scandev_Titlebar = 0x7f080061;

		public static final int LinearLayout_scandev_Controlbar = 0x7f080067;
		public static final int RelativeLayout_Main = 0x7f080012;
		public static final int RelativeLayout_Main_Friends = 0x7f08001c;
		public static final int RelativeLayout_Main_More = 0x7f08001e;
		public static final int RelativeLayout_Main_Personal = 0x7f08001a;
		public static final int activity_more_alarmclockset_Button = 0x7f08002f;
		public static final int activity_more_help_back_button = 0x7f080026;
		public static final int activity_more_mybracelt_back_button = 0x7f080029;
		public static final int activity_more_personal_Age_relativeLayout = 0x7f080040;
		public static final int activity_more_personal_Age_textView = 0x7f080042;
		public static final int activity_more_personal_Hight_relativeLayout = 0x7f080043;
		public static final int activity_more_personal_Name_EditText = 0x7f080034;
		public static final int activity_more_personal_ScoreTarget_EditText = 0x7f080039;
		public static final int activity_more_personal_back_Button = 0x7f080032;
		public static final int activity_more_personal_hight_TextView = 0x7f080045;
		public static final int activity_more_personal_hight_unit_TextView = 0x7f080046;
		public static final int activity_more_personal_save_Button = 0x7f08004b;
		public static final int activity_more_personal_sex_switch = 0x7f08003c;
		public static final int activity_more_personal_sex_textView = 0x7f08003b;
		public static final int activity_more_personal_telephoneNum_EditText = 0x7f080037;
		public static final int activity_more_personal_unit_switch = 0x7f08003f;
		public static final int activity_more_personal_unit_textView = 0x7f08003e;
		public static final int activity_more_personal_weight_TextView = 0x7f080049;
		public static final int activity_more_personal_weight_relativeLayout = 0x7f080047;
		public static final int activity_more_personal_weight_unit_TextView = 0x7f08004a;
		public static final int activity_more_selectBracelet_Button = 0x7f080031;
		public static final int activity_more_sleepset_Button = 0x7f080030;
		public static final int activity_more_suggest_back_button = 0x7f08004c;
		public static final int activity_more_suggest_email_EditText = 0x7f080051;
		public static final int activity_more_suggest_send_button = 0x7f080052;
		public static final int activity_more_suggest_suggest_EditText = 0x7f08004f;
		public static final int activity_other_login_qq_Button = 0x7f080053;
		public static final int activity_other_login_qq_status_Button = 0x7f080054;
		public static final int activity_share_bg_textView1 = 0x7f08007b;
		public static final int activity_share_bg_textView2 = 0x7f080082;
		public static final int activity_share_context_RelativeLayout = 0x7f080150;
		public static final int activity_share_facebook_button = 0x7f08007d;
		public static final int activity_share_fullscreen_imageView = 0x7f080155;
		public static final int activity_share_horizontalScrollView = 0x7f08007c;
		public static final int activity_share_img_RelativeLayout = 0x7f080151;
		public static final int activity_share_main_Layout = 0x7f08007a;
		public static final int activity_share_page_context_back_button = 0x7f08014e;
		public static final int activity_share_page_context_context_editText = 0x7f080153;
		public static final int activity_share_page_context_deletimg_button = 0x7f080154;
		public static final int activity_share_page_context_img_ImageView = 0x7f080152;
		public static final int activity_share_page_context_share_button = 0x7f08014f;
		public static final int activity_share_page_context_title_RelativeLayout = 0x7f08014d;
		public static final int activity_share_sinaweibo_button = 0x7f08007f;
		public static final int activity_share_tencentweibo_button = 0x7f080080;
		public static final int activity_share_twitter_button = 0x7f08007e;
		public static final int activity_share_wechat_button = 0x7f080081;
		public static final int activity_trendView_sleep_LinearLayout = 0x7f080093;
		public static final int activity_trendView_sleep_SleepDataView = 0x7f080091;
		public static final int activity_trendView_trendView = 0x7f0800a0;
		public static final int activity_trend_view_back_button = 0x7f080097;
		public static final int activity_trend_view_sleep_back_button = 0x7f080084;
		public static final int activity_trend_view_sleep_control_layout = 0x7f080094;
		public static final int activity_trend_view_sleep_date_start_TextView = 0x7f080088;
		public static final int activity_trend_view_sleep_date_start_unit_TextView = 0x7f080089;
		public static final int activity_trend_view_sleep_date_stop_TextView = 0x7f08008d;
		public static final int activity_trend_view_sleep_date_stop_unit_TextView = 0x7f08008e;
		public static final int activity_trend_view_sleep_date_ym_start_TextView = 0x7f080087;
		public static final int activity_trend_view_sleep_date_ym_stop_TextView = 0x7f08008c;
		public static final int activity_trend_view_sleep_help_button = 0x7f080085;
		public static final int activity_trend_view_sleep_time_RelativeLayout = 0x7f080086;
		public static final int activity_trend_view_sleep_time_start_TextView = 0x7f08008a;
		public static final int activity_trend_view_sleep_time_start_unit_TextView = 0x7f08008b;
		public static final int activity_trend_view_sleep_time_stop_TextView = 0x7f08008f;
		public static final int activity_trend_view_sleep_time_stop_unit_TextView = 0x7f080090;
		public static final int activity_trend_view_sport_calories_button = 0x7f08009b;
		public static final int activity_trend_view_sport_day_button = 0x7f08009c;
		public static final int activity_trend_view_sport_distance_button = 0x7f08009a;
		public static final int activity_trend_view_sport_horizontalScrollView = 0x7f08009f;
		public static final int activity_trend_view_sport_month_button = 0x7f08009e;
		public static final int activity_trend_view_sport_seekBar = 0x7f0800a1;
		public static final int activity_trend_view_sport_steps_button = 0x7f080099;
		public static final int activity_trend_view_sport_steps_spinner = 0x7f080098;
		public static final int activity_trend_view_sport_week_button = 0x7f08009d;
		public static final int button_calorie = 0x7f0800dd;
		public static final int button_distance = 0x7f0800d9;
		public static final int button_main_dialog_exit_app = 0x7f0800a3;
		public static final int button_main_dialog_exit_cancel = 0x7f0800a4;
		public static final int button_main_dialog_exit_login = 0x7f0800a2;
		public static final int button_scandev_page3_search = 0x7f080016;
		public static final int button_setpersoninfo_age = 0x7f080078;
		public static final int button_setpersoninfo_height = 0x7f080075;
		public static final int button_setpersoninfo_man = 0x7f08006e;
		public static final int button_setpersoninfo_save = 0x7f080079;
		public static final int button_setpersoninfo_weight = 0x7f080072;
		public static final int button_sleep = 0x7f0800e4;
		public static final int editText_page1_input = 0x7f080133;
		public static final int elasticHorizontalScrollView1 = 0x7f08004d;
		public static final int linearLayout_Main_MainPage = 0x7f080014;
		public static final int linearLayout_Main_Status = 0x7f080017;
		public static final int listView_scandev_item = 0x7f080066;
		public static final int listitem_alarmclock_Name_textView = 0x7f0800a5;
		public static final int listitem_alarmclock_enable_switch = 0x7f0800aa;
		public static final int listitem_alarmclock_flag_textView = 0x7f0800a8;
		public static final int listitem_alarmclock_hour_textView = 0x7f0800a7;
		public static final int listitem_alarmclock_minute_textView = 0x7f0800a9;
		public static final int listitem_alarmclock_type_textView = 0x7f0800a6;
		public static final int listitem_friendsinfo_friends_icon_Button = 0x7f0800ae;
		public static final int listitem_friendsinfo_friends_icon_before_Button = 0x7f0800af;
		public static final int listitem_friendsinfo_friends_level_TextView = 0x7f0800b3;
		public static final int listitem_friendsinfo_friends_listid_TextView = 0x7f0800b0;
		public static final int listitem_friendsinfo_friends_name_TextView = 0x7f0800b1;
		public static final int listitem_friendsinfo_friends_score_TextView = 0x7f0800b4;
		public static final int listitem_friendsinfo_friends_weeksteps_TextView = 0x7f0800b2;
		public static final int listitem_pkinfo_bg_textView = 0x7f0800be;
		public static final int listitem_pkinfo_competitor_icon_button = 0x7f0800c3;
		public static final int listitem_pkinfo_competitor_name_textView = 0x7f0800c7;
		public static final int listitem_pkinfo_competitor_result_textView = 0x7f0800c2;
		public static final int listitem_pkinfo_competitor_steps_textView = 0x7f0800c1;
		public static final int listitem_pkinfo_head_L_RelativeLayout = 0x7f0800ba;
		public static final int listitem_pkinfo_head_R_RelativeLayout = 0x7f0800bd;
		public static final int listitem_pkinfo_leave_time_textView = 0x7f0800c6;
		public static final int listitem_pkinfo_my_icon_before_Button = 0x7f0800bc;
		public static final int listitem_pkinfo_my_icon_button = 0x7f0800bb;
		public static final int listitem_pkinfo_my_name_textView = 0x7f0800c4;
		public static final int listitem_pkinfo_my_pkresult_textView = 0x7f0800bf;
		public static final int listitem_pkinfo_my_steps_textView = 0x7f0800c0;
		public static final int listitem_pkinfo_pk_score_textView = 0x7f0800c5;
		public static final int listitem_pkinfo_pkname_textView = 0x7f0800b9;
		public static final int nl_pic = 0x7f080077;
		public static final int nv_btns = 0x7f08006f;
		public static final int page_friends_msg_isloading_progressBar = 0x7f0800ed;
		public static final int page_friends_msg_isloading_textView = 0x7f0800ee;
		public static final int page_friends_msg_nomsg_hint = 0x7f0800ec;
		public static final int page_friends_msg_pk_ListView = 0x7f0800f2;
		public static final int page_friends_search_result_close_button = 0x7f080114;
		public static final int page_friends_search_result_listView = 0x7f080116;
		public static final int page_friends_search_result_no_result = 0x7f080115;
		public static final int page_more_mybracelet_alarmclock_RelativeLayout = 0x7f080147;
		public static final int page_more_mybracelet_alarmclock_listView = 0x7f080146;
		public static final int page_more_mybracelet_alarmclock_set_0_checkBox = 0x7f080139;
		public static final int page_more_mybracelet_alarmclock_set_0_textView = 0x7f080138;
		public static final int page_more_mybracelet_alarmclock_set_1_checkBox = 0x7f08013b;
		public static final int page_more_mybracelet_alarmclock_set_1_textView = 0x7f08013a;
		public static final int page_more_mybracelet_alarmclock_set_2_checkBox = 0x7f08013d;
		public static final int page_more_mybracelet_alarmclock_set_2_textView = 0x7f08013c;
		public static final int page_more_mybracelet_alarmclock_set_3_checkBox = 0x7f08013f;
		public static final int page_more_mybracelet_alarmclock_set_3_textView = 0x7f08013e;
		public static final int page_more_mybracelet_alarmclock_set_4_checkBox = 0x7f080141;
		public static final int page_more_mybracelet_alarmclock_set_4_textView = 0x7f080140;
		public static final int page_more_mybracelet_alarmclock_set_5_checkBox = 0x7f080143;
		public static final int page_more_mybracelet_alarmclock_set_5_textView = 0x7f080142;
		public static final int page_more_mybracelet_alarmclock_set_6_checkBox = 0x7f080145;
		public static final int page_more_mybracelet_alarmclock_set_6_textView = 0x7f080144;
		public static final int page_more_mybracelet_alarmclock_set_name_editText = 0x7f080135;
		public static final int page_more_mybracelet_alarmclock_set_spinner = 0x7f080136;
		public static final int page_more_mybracelet_alarmclock_set_timePicker = 0x7f080137;
		public static final int page_more_mybracelet_alarmclock_sure_button = 0x7f080148;
		public static final int page_more_mybracelet_button = 0x7f080119;
		public static final int page_more_mybracelet_level_textView = 0x7f080035;
		public static final int page_more_mybracelet_main_BraceletName_editText = 0x7f08002e;
		public static final int page_more_mybracelet_main_LinearLayout = 0x7f08002b;
		public static final int page_more_mybracelet_main_MyIcon_textView = 0x7f080033;
		public static final int page_more_mybracelet_main_Title_textView = 0x7f08002a;
		public static final int page_more_mybracelet_main_calorie_equal_textView = 0x7f0800e0;
		public static final int page_more_mybracelet_main_calorie_food_textView = 0x7f0800e1;
		public static final int page_more_mybracelet_main_calorie_food_unit_textView = 0x7f0800e2;
		public static final int page_more_mybracelet_main_calorie_unit_textView = 0x7f0800df;
		public static final int page_more_mybracelet_main_view_LinearLayout = 0x7f08002c;
		public static final int page_more_personal_button = 0x7f08011b;
		public static final int page_more_suggest_button = 0x7f08011d;
		public static final int page_mybracelet_sleep_end_timePicker = 0x7f08014b;
		public static final int page_mybracelet_sleep_start_timePicker = 0x7f08014a;
		public static final int page_mybracelet_sleep_sure_RelativeLayout = 0x7f080149;
		public static final int page_mybracelet_sleep_sure_button = 0x7f08014c;
		public static final int page_personal_SwipeRefreshLayout = 0x7f0800d4;
		public static final int page_personal_date_sync_textView = 0x7f0800cf;
		public static final int progress = 0x7f080156;
		public static final int reg_Button_back = 0x7f080055;
		public static final int reg_editText_UserEmail = 0x7f080057;
		public static final int reg_editText_UserID = 0x7f080056;
		public static final int reg_editText_UserPW = 0x7f08005a;
		public static final int reg_editText_UserPW_Repeat = 0x7f08005d;
		public static final int relativeLayout1_1 = 0x7f08004e;
		public static final int relativeLayout1_2 = 0x7f080050;
		public static final int relativeLayout2_4 = 0x7f080076;
		public static final int sg_pic = 0x7f080074;
		public static final int textView1 = 0x7f08002d;
		public static final int textView2 = 0x7f080095;
		public static final int textView3 = 0x7f080036;
		public static final int textView4 = 0x7f08003d;
		public static final int textView41 = 0x7f08003a;
		public static final int textView5 = 0x7f080041;
		public static final int textView6 = 0x7f080044;
		public static final int textView7 = 0x7f080048;
		public static final int textView8 = 0x7f080038;
		public static final int textView_ShareContext = 0x7f080025;
		public static final int textView_bottom = 0x7f080092;
		public static final int textView_bottom_line = 0x7f080096;
		public static final int textView_page1_Email = 0x7f080124;
		public static final int textView_page1_id = 0x7f080123;
		public static final int textView_page1_level = 0x7f080125;
		public static final int textView_page1_output = 0x7f080134;
		public static final int textView_page1_sleeptime = 0x7f080126;
		public static final int textView_scandev_Tips = 0x7f080069;
		public static final int textView_scandev_TipsTitle = 0x7f080068;
		public static final int title = 0x7f080024;
		public static final int tz_pic = 0x7f080071;

	}
    
    public static final class layout {
		public static final int activity_more_personal = 0x7f030005;
		public static final int dialog_app_exit = 0x7f03000f;
		public static final int page_dev_operation = 0x7f03001d;

		//------------------Share------------------------//
		// Share
		public static final int activity_share = 0x7f03000b;
		public static final int page_share_context = 0x7f030021;
		
		public static final int progress = 0x7f030022;
		
        public static final int activity_loginpage = 0x7f030001;
        public static final int activity_splashpage = 0x7f03000c;
        public static final int activity_main = 0x7f030002;
        public static final int page1_personal = 0x7f030015;
        public static final int page2_friends = 0x7f030016;
        public static final int page3_more = 0x7f03001c;
        
        public static final int activity_scandev = 0x7f030009;
        public static final int activity_setuserinfo = 0x7f03000a;
        
        public static final int page_mybracelet_sleep = 0x7f030020;
        public static final int page_more_mybracelet_alarmclock_set = 0x7f03001e;
        public static final int page_mybracelet_alarmclock = 0x7f03001f;
        
        public static final int activity_more_mybracelet = 0x7f030004;
        public static final int activity_more_help = 0x7f030003;
        public static final int activity_more_suggest = 0x7f030006;
        
        // Regist
        public static final int activity_register = 0x7f030008;

        // LoginPage
        public static final int activity_otherlogin = 0x7f030007;

		// ScanDev
		public static final int listitem_device = 0x7f030011;

		// Friend
		public static final int listitem_friendsinfo = 0x7f030012;

		// Msg
		public static final int listitem_msg = 0x7f030013;
		public static final int page2_friends_pk_set_pkinfo = 0x7f030019;
        
		// Msg
		public static final int listitem_pkinfo = 0x7f030014;

		// Bracelet
		public static final int listitem_alarmclock = 0x7f030010;

		// TrendView
		public static final int activity_trend_view_sleep = 0x7f03000d;
		public static final int activity_trend_view_sport = 0x7f03000e;

		//friends
		public static final int page2_friends_msg = 0x7f030017;
		public static final int page2_friends_pk = 0x7f030018;
		public static final int page2_friends_ranking = 0x7f03001a;
		public static final int page2_friends_searchresult = 0x7f03001b;

		public static final int activity_bind = 0x7f030000;

    }
    
    public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int AppThemeSplash = 0x7f070002;
		public static final int Dialog_Exit = 0x7f070003;
	}

	public static final class drawable {
		public static final int btn_about_back = 0x7f020000;
		public static final int btn_about_back_keydown = 0x7f020001;
		public static final int btn_activity_sleep_trend_next = 0x7f020002;
		public static final int btn_activity_sleep_trend_next_keydown = 0x7f020003;
		public static final int btn_default = 0x7f020004;
		public static final int btn_default_keydown = 0x7f020005;
		public static final int btn_login_before = 0x7f020006;
		public static final int btn_login_keydown = 0x7f020007;
		public static final int btn_page_friends_search_close = 0x7f020008;
		public static final int btn_page_friends_search_close_down = 0x7f020009;
		public static final int btn_reg_back = 0x7f02000a;
		public static final int btn_reg_before = 0x7f02000b;
		public static final int btn_reg_keydown = 0x7f02000c;
		public static final int btn_setpersoninfo_man_notselect = 0x7f02000d;
		public static final int btn_setpersoninfo_man_select = 0x7f02000e;
		public static final int btn_setpersoninfo_woman_noselect = 0x7f02000f;
		public static final int btn_setpersoninfo_woman_select = 0x7f020010;
		public static final int ic_launcher = 0x7f020011;
		public static final int icon_acitivity_share_pin = 0x7f020012;
		public static final int icon_activity_personal_frame = 0x7f020013;
		public static final int icon_activity_personal_frame1 = 0x7f020014;
		public static final int icon_activity_personal_next = 0x7f020015;
		public static final int icon_activity_sleep_trend_bg = 0x7f020016;
		public static final int icon_bg_line = 0x7f020017;
		public static final int icon_bg_line1 = 0x7f020018;
		public static final int icon_bind_smartband = 0x7f020019;
		public static final int icon_listitem_pkinfo_back = 0x7f02001a;
		public static final int icon_listitem_pkinfo_back_pk_i_lost = 0x7f02001b;
		public static final int icon_listitem_pkinfo_back_pk_i_win = 0x7f02001c;
		public static final int icon_listitem_pkinfo_back_pk_ing = 0x7f02001d;
		public static final int icon_login_email = 0x7f02001e;
		public static final int icon_login_frame = 0x7f02001f;
		public static final int icon_login_line = 0x7f020020;
		public static final int icon_login_lock = 0x7f020021;
		public static final int icon_login_top = 0x7f020022;
		public static final int icon_main_data = 0x7f020023;
		public static final int icon_main_data_select = 0x7f020024;
		public static final int icon_main_dialog_exit_back = 0x7f020025;
		public static final int icon_main_friends = 0x7f020026;
		public static final int icon_main_friends_select = 0x7f020027;
		public static final int icon_main_more = 0x7f020028;
		public static final int icon_main_more_select = 0x7f020029;
		public static final int icon_man = 0x7f02002a;
		public static final int icon_menu_top_line = 0x7f02002b;
		public static final int icon_more_suggest_frame = 0x7f02002c;
		public static final int icon_page_friends_index_text_bg = 0x7f02002d;
		public static final int icon_page_friends_msg_agree_after = 0x7f02002e;
		public static final int icon_page_friends_msg_agree_before = 0x7f02002f;
		public static final int icon_page_friends_msg_refuse_after = 0x7f020030;
		public static final int icon_page_friends_msg_refuse_before = 0x7f020031;
		public static final int icon_page_friends_ranking_award_bg = 0x7f020032;
		public static final int icon_page_friends_ranking_award_ranking_bg = 0x7f020033;
		public static final int icon_page_friends_ranking_search_btn_keydownaffter = 0x7f020034;
		public static final int icon_page_friends_ranking_search_btn_keydownbefore = 0x7f020035;
		public static final int icon_page_friends_ranking_search_frame = 0x7f020036;
		public static final int icon_page_friends_search_headimg_before = 0x7f020037;
		public static final int icon_page_friends_search_name_bg = 0x7f020038;
		public static final int icon_page_more_mybracelet_bg = 0x7f020039;
		public static final int icon_page_more_mybracelet_bg_keydown = 0x7f02003a;
		public static final int icon_page_personal_back_able = 0x7f02003b;
		public static final int icon_page_personal_back_enable = 0x7f02003c;
		public static final int icon_page_personal_battery_00 = 0x7f02003d;
		public static final int icon_page_personal_battery_100 = 0x7f02003e;
		public static final int icon_page_personal_battery_20 = 0x7f02003f;
		public static final int icon_page_personal_battery_60 = 0x7f020040;
		public static final int icon_page_personal_battery_80 = 0x7f020041;
		public static final int icon_page_personal_bg_sleep = 0x7f020042;
		public static final int icon_page_personal_bluetooth_able = 0x7f020043;
		public static final int icon_page_personal_bluetooth_enable = 0x7f020044;
		public static final int icon_page_personal_calorie = 0x7f020045;
		public static final int icon_page_personal_dev_able_man = 0x7f020046;
		public static final int icon_page_personal_dev_able_woman = 0x7f020047;
		public static final int icon_page_personal_distance = 0x7f020048;
		public static final int icon_page_personal_list_next = 0x7f020049;
		public static final int icon_page_personal_next_able = 0x7f02004a;
		public static final int icon_page_personal_next_enable = 0x7f02004b;
		public static final int icon_page_personal_phone_enable = 0x7f02004c;
		public static final int icon_page_personal_shared = 0x7f02004d;
		public static final int icon_page_personal_shared_keydown = 0x7f02004e;
		public static final int icon_page_personal_sleep = 0x7f02004f;
		public static final int icon_page_personal_status_able = 0x7f020050;
		public static final int icon_page_personal_status_enable = 0x7f020051;
		public static final int icon_page_personal_steps = 0x7f020052;
		public static final int icon_page_personal_top_logo = 0x7f020053;
		public static final int icon_reg_croud = 0x7f020054;
		public static final int icon_reg_frame = 0x7f020055;
		public static final int icon_reg_id = 0x7f020056;
		public static final int icon_setperson_bg = 0x7f020057;
		public static final int icon_setpersoninfo_age = 0x7f020058;
		public static final int icon_setpersoninfo_frame_r = 0x7f020059;
		public static final int icon_setpersoninfo_frame_w = 0x7f02005a;
		public static final int icon_setpersoninfo_hight = 0x7f02005b;
		public static final int icon_setpersoninfo_weight = 0x7f02005c;
		public static final int icon_user_head_nohead = 0x7f02005d;
		public static final int icon_woman = 0x7f02005e;
		public static final int img_cancel = 0x7f02005f;
		public static final int layout_bg_befor = 0x7f020060;
		public static final int logo_facebook = 0x7f020061;
		public static final int logo_facebook_keydown = 0x7f020062;
		public static final int logo_qq = 0x7f020063;
		public static final int logo_sinaweibo = 0x7f020064;
		public static final int logo_sinaweibo_keydown = 0x7f020065;
		public static final int logo_tencentweibo = 0x7f020066;
		public static final int logo_tencentweibo_keydown = 0x7f020067;
		public static final int logo_twitter = 0x7f020068;
		public static final int logo_twitter_keydown = 0x7f020069;
		public static final int logo_wechat = 0x7f02006a;
		public static final int logo_wechat_keydown = 0x7f02006b;
		public static final int splashpage = 0x7f02006c;
		public static final int ssdk_auth_title_back = 0x7f02006d;
		public static final int ssdk_back_arr = 0x7f02006e;
		public static final int ssdk_logo = 0x7f02006f;
		public static final int ssdk_title_div = 0x7f020070;
		public static final int title_back = 0x7f020071;
		public static final int vidonn_logo = 0x7f020072;
	}

	public static final class styleable {
		public static final int vidonnButton_image_BeforeKeydown = 0;
		public static final int vidonnButton_image_OnKeydown = 1;
		public static final int[] vidonnButton = {0x7f010000, 0x7f010001};
	}
}
