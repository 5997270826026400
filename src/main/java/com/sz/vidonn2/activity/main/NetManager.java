/*
 * Sends the band app's requests to its server, parses each reply and posts the result to one
 * Handler. Each public request method reads its URL from string resources and builds form
 * parameters, most of which include the user's LoginID and the fixed verCode. It wraps them in an
 * AESXmlStr and submits a NetAsyncThread, tagged with an r-constant, to a cached thread pool. The
 * thread fetches the reply and calls doPostExecute on that worker thread. doPostExecute parses the
 * reply with MyXmlPullParser and posts a Message whose what is the tag. Several requests set a
 * busy flag before submitting and clear it when their reply is handled, so repeated calls are
 * dropped meanwhile. Head images come from a cache directory chosen in the constructor or are
 * downloaded by DownNetImgeThread, scaled to 100 by 100 and saved back there.
 */
package com.sz.vidonn2.activity.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.DownImag;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The r-constants are both the tag a worker carries and the what of the Message posted back, so a
 * receiver switches on these same numbers. r17, r18, r22, r23 and r29 are only posted, never sent
 * as requests.
 */
public class NetManager {
	/**
	 * 获取用户信息标记 1
	 */
	public static final int r1_Request_GetPersonInfo = 1;
	/**
	 * 获取用户睡眠时间标记 2
	 */
	public static final int r2_Request_GetSleepTime = 2;
	/**
	 * 设置用户睡眠时间标记 3
	 */
	public static final int r3_Request_SetSleepTime = 3;
	/**
	 * 获取用户 day 运动数据 标记 4
	 */
	public static final int r4_Request_GetSportData_Day = 4;
	/**
	 * 上传用户一周运动数据 标记 5
	 */
	public static final int r5_Request_SetAweekData = 5;
	/**
	 * 获取远程配置信息的标记 6
	 */
	public static final int r6_Request_GetCheckVersion = 6;
	/**
	 * 用户搜索的标记 7
	 */
	public static final int r7_Request_GetFriendSearch = 7;
	/**
	 * 添加好友的标记 8
	 */
	public static final int r8_Request_SetFriendAdd = 8;
	/**
	 * 取用户好友列表标记 9
	 */
	public static final int r9_Request_GetFriendList = 9;
	/**
	 * 好友确认标记 10
	 */
	public static final int r10_Request_SetFriendConfirm = 10;
	/**
	 * 删除 好友标记 11
	 */
	public static final int r11_Request_SetFriendDelete = 11;
	/**
	 * 取用户好友消息 标记 12
	 */
	public static final int r12_Request_GetFriendMessage = 12;
	/**
	 * 获取用户 week 运动数据 标记 13
	 */
	public static final int r13_Request_GetSportData_Week = 13;
	/**
	 * 获取用户 month 运动数据 标记 14
	 */
	public static final int r14_Request_GetSportData_Month = 14;
	/**
	 * 用于添加PK 标记 15
	 */
	public static final int r15_Request_SetPKAdd = 15;
	/**
	 * 用于获取PK数据项  标记 16
	 */
	public static final int r16_Request_GetPKList = 16;
	/**
	 * 用于获取好友图像  标记 17
	 */
	public static final int r17_Request_GetImg_Friends = 17;
	/**
	 * 用于获取查找的用户图像  标记 18
	 */
	public static final int r18_Request_GetImg_SearchFriendsResult = 18;
	/**
	 * 用于获取hour运动数据  标记 19
	 */
	public static final int r19_Request_GetSportData_Hour = 19;
	/**
	 * 用于获取睡眠数据  标记 20
	 */
	public static final int r20_Request_GetSleepData = 20;
	/**
	 * 用于获取获取闹钟的time和close date 标记 21
	 */
	public static final int r21_Request_GetAlarmClockData_ClockData = 21;
	/**
     * 用于获取获取闹钟的ClockName 标记 22
     */
	public static final int r22_Request_GetAlarmClockData_ClockName = 22;
	/**
     * 闹钟数据不存在 标记 23
     */
	public static final int r23_Request_GetAlarmClockData_No_Data = 23;
	/**
     * 用于获取设置闹钟到服务端 标记 24
     */
	public static final int r24_Request_SetAlarmClockData = 24;
	/**
     * 用于获取PK信息  标记 25
     */
	public static final int r25_Request_GetPKMessage = 25;
	/**
     * 用于设置PK信息  标记 26
     */
	public static final int r26_Request_SetPKConfig = 26;
	/**
     * 用于删除PK信息  标记 27
     */
	public static final int r27_Request_SetPKDele = 27;
	/**
     * 用于取得Top3 Ranking  标记 28
     */
	public static final int r28_Request_GetTop3 = 28;
	/**
	 * 获取Top3的icon 标记 29
	 */
	public static final int r29_Request_GetTop3_Img = 29;
	/**
	 * Static, so the instance constructed last decides which volume readAvailableSize measures.
	 */
	public static boolean isSDcard = true;//SD卡存在的标示
	/**
	 * These static busy flags are shared by every instance: a request method sets one and the
	 * matching case in doPostExecute clears it.
	 */
	public static boolean isConnectting_GetFriendList = false;// 用于获取FriendList用
	public static boolean isConnectting_GetPKList=false;	
	public static boolean isConnectting_GetFriendMessage = false;
	public static boolean isConnectting_GetPKMessage = false;
	/**
	 * A cached pool creates threads as needed, so data requests and image downloads can run at the
	 * same time.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	public boolean Enable = true;
	/**
	 * Every cached or downloaded head image is stretched to this width and height by zoomBitmap.
	 */
	private int iconWith = 100;// 设置图片的宽
	private int iconHight = 100;//设置图片的高
	/**
	 * Filled only when an hourly reply (r19) holds at least 168 items: row 0 is the oldest of the
	 * seven days, and each column is an hour of the day.
	 */
	private String[] dev_Data_AWeekData_date_Net = new String[7];
	private int[][] dev_Data_AWeek_Distance_Net = new int[7][24];
	private int[][] dev_Data_AWeek_Steps_Net = new int[7][24];
	/**
	 * 获取7日日期
	 */
	public String[] getDev_Data_AWeekData_date_Net() {
		// The live array is returned, not a copy, so callers see the values rewritten by a later
		// hourly reply.
		return dev_Data_AWeekData_date_Net;
	}
	/**
	 * 获取7日每小时距离
	 */
	public int[][] getDev_Data_AWeek_Distance_Net() {
		return dev_Data_AWeek_Distance_Net;
	}
	/**
	 * 获取7日每小时步数
	 */
	public int[][] getDev_Data_AWeek_Steps_Net() {
		return dev_Data_AWeek_Steps_Net;
	}

	/**
	 * Used only to read the request URLs from string resources.
	 */
	private Context context;
	/**
	 * Receives every result; the worker threads post Messages to it instead of touching the UI.
	 */
	private Handler handler;
	public File dirFile;
	private String userID;
	private String userPW;
	/**
	 * Written by each request method just before it submits. NetAsyncThread keeps its own copy of
	 * the tag, so a later write does not change a running request.
	 */
	private int RequestType = 0;

	/**
	 * Chooses the image cache directory once: on external storage when it is mounted, otherwise
	 * under the app's cache directory. The directory is created if it does not exist yet.
	 */
	public NetManager(Context ctx, Handler msgHandler) {
		context = ctx;
		handler = msgHandler;
		if (hasSDCard()) {// sd卡是否存在
			isSDcard = true;
			dirFile = new File(Environment.getExternalStorageDirectory()
					+ "/BandApp2/img/cache");
		} else {
			isSDcard = false;
			dirFile = new File(
					ctx.getCacheDir().getAbsolutePath() + "/BandApp2/img/cache");
		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	


	/**
	 * True only for the MEDIA_MOUNTED state; a card mounted read-only reports a different state
	 * string and counts as absent.
	 */
	public boolean hasSDCard() { // 判断SD卡是否存在
		return Environment.MEDIA_MOUNTED.equals(
				android.os.Environment.getExternalStorageState());
	}

	/**
	 * 获得存储空间大小
	 */

	public static float readAvailableSize() {
		// The result is in whole megabytes; saveImg skips writing when it is below 50.
		if (isSDcard) {
			return readSDCard();
		} else {
			return readSystem();
		}
	}

	/**
	 * 获取SdCard可用容量
	 */
	public static float readSDCard() {
		// Stays 0 when the card is not mounted or StatFs throws, which makes saveImg skip caching.
		float size = 0;
		String status = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				long availableBlocks = stat.getAvailableBlocks();
				// Computed in long, then divided down to whole megabytes. For example, 1000 free
				// blocks of 4096 bytes are 4,096,000 bytes, which gives 4000 KB and then 3 MB.
				size = availableBlocks * blockSize / 1024 / 1024;
			} catch (Exception e) {
			}
		}
		return size;
	}

	/**
	 * 获取系统存储可用容量
	 */
	public static float readSystem() {
		// Same arithmetic as readSDCard, applied to the data partition; any exception leaves 0.
		float size = 0;
		try {
			// Measures the data partition, which holds the app's cache directory.
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize / 1024 / 1024;
		} catch (Exception e) {
		}
		return size;
	}

	/*****************************************************************
	 *************************** 网络请求 *****************************
	 *******************************************************************/
	private boolean isConnectting_r5_Request_SetAweekData = false;

	/**
	 * Set_DATA 上传全天数据
	 * 
	 * @param userID
	 * @param devID
	 * @param date
	 * @param distance
	 * @param steps
	 */
	public void set_Aweek_DATA(final String userID, final String devID,
			final long[] devDate_long, final long lastSyncDate_long,
			final int lastSyncHour, int userWeight, int sleepStart,
			int sleepStop, String[] date, int[][] distance, int[][] steps) {

		// A second upload is dropped until the r5 reply clears the flag. The XML holds one item
		// for each uploaded hour.
		if (!isConnectting_r5_Request_SetAweekData) {
			isConnectting_r5_Request_SetAweekData = true;
			RequestType = r5_Request_SetAweekData;
			StringBuffer xmlBuffer = new StringBuffer("");
			xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
			xmlBuffer.append("<root>");
			
			// Days older than lastSyncDate_long are skipped entirely. The day equal to it sends
			// only hours from lastSyncHour on, so with lastSyncHour 15 that day sends hours 15 to
			// 23. Later days send every hour in their distance row.
			for (int i = 0; i < date.length; i++) {
				//需要判断today是否有上传过数据，有则只需要上传最后一个同步时间点以后的数据。
				if(devDate_long[i]>=lastSyncDate_long)
				{
				for (int j = 0; j < distance[i].length; j++) {
					if(devDate_long[i]==lastSyncDate_long && j<lastSyncHour)
					{
						continue;//若是最后一个需要上传的数据，只上传同步时间后未上传的数据
					}
					// Integer arithmetic with the multiplication first: 1600 distance at weight 60
					// gives 1600*60/800 = 120.
					int calorie = distance[i][j] * userWeight / 800;
					xmlBuffer.append("<item><step>" + steps[i][j] + "</step>");
					xmlBuffer.append("<distance>" + distance[i][j]
							+ "</distance>");
					xmlBuffer.append("<calorie>" + calorie + "</calorie>");
					xmlBuffer.append("<storey>" + 0 + "</storey>");
					// The sleep value is the hour's step count during the sleep window and 0
					// outside it; see getSleepDataNew.
					xmlBuffer.append("<sleep>"
							+ getSleepDataNew(j, steps[i][j], sleepStart,
									sleepStop) + "</sleep>");
					// The hour is not zero-padded, so hour 9 of a day is sent as that day's date
					// followed by 9:00:00.
					xmlBuffer.append("<acttime>" + date[i] + " " + j
							+ ":00:00</acttime>");
					xmlBuffer.append("</item>");
				}
				}
			}

			xmlBuffer.append("</root>");

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userID));
			param.add(new BasicNameValuePair("DeviceID", devID));
			param.add(new BasicNameValuePair("DataXML", xmlBuffer.toString()));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			String url = context.getResources().getString(
					R.string.Url_SyncData);
			// The parameters are non-null, so NetAsyncThread sends this request through
			// HttpToService rather than the GET path.
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}

	}

	/**
	 * Returns 0 only when sleepStop < hour < sleepStart. With start 22 and stop 7, hours 8 to 21
	 * give 0, while hours 22, 23 and 0 to 7 keep their steps.
	 */
	private int getSleepDataNew(int hour, int steps, int sleepStart,
			int sleepStop) {
		return (hour < sleepStart && hour > sleepStop) ? 0 : steps;
	}

	/**
	 * 从服务器获取用户信息
	 */
	private boolean isConnectting_r1_Request_GetPersonInfo = false;// 解决重复连接问题

	public void getUserInfo(final String userid) {
		// Cleared in the r1 case of doPostExecute, so only one user-info request is in flight per
		// instance.
		if (!isConnectting_r1_Request_GetPersonInfo) {
			isConnectting_r1_Request_GetPersonInfo = true;
			String url = context.getResources()
					.getString(R.string.Url_GetUserInfo);
			RequestType = r1_Request_GetPersonInfo;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 获取用户好友列表
	 */
	public void getFriendsList(String userid) {
		// The reply is posted as r9, and then downloadFriendsImg fetches the friends' head images
		// with type 1.
		if (!isConnectting_GetFriendList) {
			isConnectting_GetFriendList = true;
			String url = context.getResources().getString(
					R.string.Url_FriendList);
			RequestType = r9_Request_GetFriendList;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}
	/**
	 * 取得 排名前3的数据
	 */
	private boolean isConnectting_r28_Request_GetTop3=false;
	public void getTop3Ranking(final String userid)
	{
		// Cleared in the r28 case; the ranking reply then triggers downloadTop3Img.
		if(!isConnectting_r28_Request_GetTop3)
		{
			isConnectting_r28_Request_GetTop3=true;
			String url=context.getResources().getString(R.string.Url_GetTop3Ranking);
			
			RequestType=r28_Request_GetTop3;
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID",userid));
			param.add(new BasicNameValuePair("verCode","VD2013"));
			AESXmlStr xs=new AESXmlStr(url,"",param);
			executorService.submit(new NetAsyncThread(xs,RequestType));
		}
	}
	/**
	 * 搜索好友列表
	 */
	public void getFriendSearch(String SearchKey) {
		// Not guarded, so every call sends a request. A non-null result is followed by image
		// downloads with type 2.
		String url = context.getResources().getString(
				R.string.Url_FriendSearch);
		RequestType = r7_Request_GetFriendSearch;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("SearchKey", SearchKey));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}
	/**
	 * 获取用户原始睡眠数据
	 */
	private boolean isConnectting_r20_Request_GetSleepData=false;
	public void getSleepData(String userid,String startTime) {
		// The flag is cleared in the r20 case, where the reply is merged into
		// MainActivity.sleepData.
		if(!isConnectting_r20_Request_GetSleepData)
		{
			isConnectting_r20_Request_GetSleepData=true;
			if(startTime==null)
			{
				// Type 3 with one period back is a year back: day d of month m in year y gives a
				// start of day d, month m, year y-1.
				startTime=GetMonthtoDate(1,3);//取得前一个周期的起始日期
			}
			String url = context.getResources().getString(
					R.string.Url_GetSleepData);
			RequestType = r20_Request_GetSleepData;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("Starttime",startTime));
			// With zero periods back GetMonthtoDate ignores the type and returns today.
			param.add(new BasicNameValuePair("Endtime", GetMonthtoDate(0,3)));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}

	}
	/**
	 * 添加好友服务
	 */
	public void setFriendAdd(String userid, String friendid) {
		// Not guarded; the reply counts as success when it contains the text true.
		String url = context.getResources().getString(
				R.string.Url_FriendAdd);
		RequestType = r8_Request_SetFriendAdd;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("FriendLoginID", friendid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 设置好友确认
	 */
	public void setFriendConfirm(String userid, String friendid) {
		String url = context.getResources().getString(
				R.string.Url_FriendConfirm);
		// Uses the same parameters as setFriendDelete, with CType fixed at 1; only the URL and the
		// reply tag differ.
		RequestType = r10_Request_SetFriendConfirm;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("FriendUID", friendid));
		param.add(new BasicNameValuePair("CType", "1"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 设置好友删除
	 */
	public void setFriendDelete(String userid, String friendid) {
		String url = context.getResources().getString(
				R.string.Url_FriendDelete);
		RequestType = r11_Request_SetFriendDelete;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("FriendUID", friendid));
		param.add(new BasicNameValuePair("CType", "1"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * PK 确认，拒绝操作
	 * @param userid
	 * @param PKID
	 * @param isConfirm
	 */
	public void setPKConfirm(String userid, String PKID, String isConfirm) {
		String url = context.getResources().getString(
				R.string.Url_PkMessageConfirmNews);
		// The caller's isConfirm is passed through as CType, and the reply comes back as r26
		// carrying true or false.
		RequestType = r26_Request_SetPKConfig;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("PKID", PKID));
		param.add(new BasicNameValuePair("CType", isConfirm));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}
	/**
	 * 获取用户好友消息
	 */
	public void getFriendFriendApplyList(String userid) {
		// The static flag is cleared in the r12 case, where the apply list is parsed into a
		// MsgData.
		if (!isConnectting_GetFriendMessage) {
			isConnectting_GetFriendMessage = true;
			String url = context.getResources().getString(
					R.string.Url_FriendApplyList);
			RequestType = r12_Request_GetFriendMessage;
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
	 * 获取服务器用户运动数据
	 * @param type
	 *            1：天 2：周 3：月，4 hour
	 * @param date_start 开始时间
	 */
	private boolean isConnectting_r19_Request_GetSportData_Hour = false;
	private boolean isConnectting_r4_Request_GetSportData_Day = false;
	private boolean isConnectting_r13_Request_GetSportData_Week = false;
	private boolean isConnectting_r14_Request_GetSportData_Month = false;


	/**
	 * The type picks both the reply tag and its busy flag. A type outside 1 to 4, or one whose
	 * flag is still set, sends nothing.
	 */
	public void getUserStepData(String userid, int type,String date_start) {
		boolean getdata = false;
		String url = context.getResources().getString(
				R.string.Url_UserSportsData);
		if (type == 1 && !isConnectting_r4_Request_GetSportData_Day) {
			RequestType = r4_Request_GetSportData_Day;
			isConnectting_r4_Request_GetSportData_Day = true;
			getdata = true;
		} else if (type == 2 && !isConnectting_r13_Request_GetSportData_Week) {
			RequestType = r13_Request_GetSportData_Week;
			isConnectting_r13_Request_GetSportData_Week = true;
			getdata = true;
		} else if (type == 3 && !isConnectting_r14_Request_GetSportData_Month) {
			RequestType = r14_Request_GetSportData_Month;
			isConnectting_r14_Request_GetSportData_Month = true;
			getdata = true;
		} else if (type == 4 && !isConnectting_r19_Request_GetSportData_Hour) {
			RequestType = r19_Request_GetSportData_Hour;
			isConnectting_r19_Request_GetSportData_Hour = true;
			getdata = true;
		}

		if (getdata) {
			String  date_Begin="";
			// Without a start, the range starts one period back: a month for type 1, a year for
			// types 2 and 3, and six days for type 4.
			if(date_start==null||date_start.equals(""))
			{
				date_Begin =GetMonthtoDate(1, type);//取得前一个周期的起始日期
			}
			else
			{
				date_Begin =date_start;
			}
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID", userid));
			param.add(new BasicNameValuePair("StartDate",date_Begin));
			// The end is always today, because periodsBack 0 skips the switch in GetMonthtoDate.
			param.add(new BasicNameValuePair("EndDate",GetMonthtoDate(0,type)));
			param.add(new BasicNameValuePair("sType", type + ""));
			param.add(new BasicNameValuePair("verCode", "VD2013"));
			AESXmlStr xs = new AESXmlStr(url, "", param);
			executorService.submit(new NetAsyncThread(xs, RequestType));
		}
	}

	/**
     * 当天时间
     * @param periodsBack(0当天时间，1前一个周期的时间)
     * return yyyy-MM-dd
     */
    private String GetMonthtoDate(int periodsBack,int type)
    {
    	// Reads today's year, month and day, moves them back by one period if asked, and formats
    	// the result as yyyy-MM-dd.
    	String retdate="";
    	int  year;
    	int  month;
    	int  day;
    	Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH) + 1;
        day = date.get(Calendar.DAY_OF_MONTH);
        
        if(periodsBack!=0)
        {
        	switch(type)
        	{
    		case 1://天
    			{
    				// A January day goes back to December of the previous year, and any other
    				// month drops by one while keeping the day number.
    				if(month==1)//1月需要倒推到去年
    				{
    					if(periodsBack==1)
    					{
	    					month=12;
	    		        	year-=periodsBack;
    					}
    				}
    				else//不是1月只需要按周期时间减少月份
    				{
    					month-=periodsBack;
    				}
    				break;
    			}
    		case 2://week
    		case 3://月、
    			{
    				// Weeks and months both fetch a year of history.
    				year-=periodsBack;
    				break;
    			}
    		default:
    			{
    				// This branch moves back six days, so today plus six earlier days make a
    				// seven-day range. Day 10 gives day 4. Day 3 of March gives February 28-(6-3)
    				// = 25, and day 3 of May gives April 30-3 = 27. Day 3 of January gives
    				// December 31-3 = 28 of the previous year.
    				if(periodsBack==1)
    				{
	    				if((day-6)>0)
	    				{
	    					day=day-6;
	    				}
	    				else
	    				{
	    					if(month==1)//1月需要倒推到去年
	    					{
		    					year-=periodsBack;
		    					month=12;
		    					day=31-(6-day);
	    					}
	    					else
	    					{
	    						month-=periodsBack;
	    						if(month==2)//二月只有28或29天 取28
	    						{
	    							day=28-(6-day);
	    						}
	    						else
	    						{
	    							day=30-(6-day);
	    						}
	    					}
	    				}
    				}
    				break;
    			}
        	}
        }
        // The date is assembled without padding, then parsed and formatted again, so month 7 and
        // day 5 come out as 07-05.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date format_date = null;
		String dateText= year+"-"+month+"-"+day;
		try {
			format_date = sDateFormat.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		retdate = sDateFormat.format(format_date);
		
		return retdate;
    }

	/**
	 * 获取用户睡眠时间
	 */
	public void getUserSleepTime(String userid) {
		// The r2 reply is split on #; only exactly two parts are posted, and any other count posts
		// null.
		String url = context.getResources().getString(
				R.string.Url_GetUSleepTime);
		RequestType = r2_Request_GetSleepTime;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));

		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 设置用户睡眠时间
	 * 
	 * @param StartTime
	 * @param EndTime
	 */
	public void setUserSleepTime(String userid, String StartTime,
			String EndTime) {
		String url = context.getResources().getString(
				R.string.Url_SetUSleepTime);
		// The r3 reply is reported as true when the response text contains true anywhere.
		RequestType = r3_Request_SetSleepTime;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("StartTime", StartTime));
		param.add(new BasicNameValuePair("EndTime", EndTime));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 用于添加PK
	 * 
	 * @param userid
	 * @param data
	 *            数组包含7项内容： ActScore=string&StartTime=string&EndTime=string&InviteUser=string&Passcode=string&PKType=string&PKName=string
	 */
	public void setPKAdd(String userid, String[] data) {
		// data must hold at least seven entries in the order listed above. Fewer throws
		// ArrayIndexOutOfBoundsException on the caller's thread before anything is submitted.
		String url = context.getResources().getString(R.string.Url_PKAdd);
		RequestType = r15_Request_SetPKAdd;
		String ActScore = data[0];
		String StartTime = data[1];
		String EndTime = data[2];
		String InviteUser = data[3];
		String Passcode = data[4];
		String PKType = data[5];
		String PKName = data[6];

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("ActScore", ActScore));
		param.add(new BasicNameValuePair("StartTime", StartTime));
		param.add(new BasicNameValuePair("EndTime", EndTime));
		param.add(new BasicNameValuePair("InviteUser", InviteUser));
		param.add(new BasicNameValuePair("Passcode", Passcode));
		param.add(new BasicNameValuePair("PKType", PKType));
		param.add(new BasicNameValuePair("PKName", PKName));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);

		executorService.submit(new NetAsyncThread(xs, RequestType));
	}

	/**
	 * 获取PKList
	 * 
	 * @param LoginID
	 */
	public void getPKItemList(String LoginID) {
		// The static flag is cleared in the r16 case.
		if(!isConnectting_GetPKList)
		{
			isConnectting_GetPKList=true;
			String url=context.getResources().getString(R.string.Url_NewPKItemList);
			RequestType=r16_Request_GetPKList;
			List<NameValuePair> param=new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginID",LoginID));
			param.add(new BasicNameValuePair("ListType","1"));//1：PK会自己 2：加自己的 3：非进行中的PK
			param.add(new BasicNameValuePair("verCode","VD2013"));
			AESXmlStr xs=new AESXmlStr(url,"",param);
			executorService.submit(new NetAsyncThread(xs,RequestType));
		}
	}

	/**
	 * 取PK消息
	 * 
	 * @param LoginID
	 */
	public void getPKMessage(String LoginID) {
		// Not guarded; a reply is posted as r25 only when it parses to a non-null MsgData.
		String url=context.getResources().getString(R.string.Url_PkMessage);
		RequestType=r25_Request_GetPKMessage;
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID",LoginID));
		param.add(new BasicNameValuePair("verCode","VD2013"));
		AESXmlStr xs=new AESXmlStr(url,"",param);
		executorService.submit(new NetAsyncThread(xs,RequestType));
	}

	/**
	 * 删除PK用户
	 * 
	 * @param PKID
	 *            String PK编号
	 * @param DeleteUserID
	 *            String 被删除用户的loginid
	 */
	public void setPKUserDelete(String PKID, String DeleteUserID) {
		// Unlike the other requests, this one carries no LoginID; the PK and the user to remove
		// identify the change.
		String url=context.getResources().getString(R.string.Url_PKUserDelete);
		RequestType=r27_Request_SetPKDele;
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("PKID",PKID));
		param.add(new BasicNameValuePair("DeleteUserID",DeleteUserID));
		param.add(new BasicNameValuePair("verCode","VD2013"));
		AESXmlStr xs=new AESXmlStr(url,"",param);
		executorService.submit(new NetAsyncThread(xs,RequestType));
	}
	/**
	 * 获取闹钟数据
	 * @param userid
	 */
	public void getAlarmClockData(String userid)
	{
		// A reply with data yields two messages, r21 with the alarm array and then r22 with the
		// names; otherwise a single r23 is posted.
		String url=context.getResources().getString(R.string.Url_Get_Alarm_clock);
		RequestType=r21_Request_GetAlarmClockData_ClockData;
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID",userid));
		param.add(new BasicNameValuePair("verCode","VD2013"));
		AESXmlStr xs=new AESXmlStr(url,"",param);
		executorService.submit(new NetAsyncThread(xs,RequestType));
	}
	/**
	 * 设置闹钟 数据
	 * @param userID
	 * @param dev_Data_AlarmClock
	 * @param clockName
	 */
	public void setAlarmClockData(String userID,int[][] dev_Data_AlarmClock,String[] clockName)
	{
		RequestType=r24_Request_SetAlarmClockData;
		// Exactly eight alarms and eight names are required; otherwise the method returns before
		// building XML, and no message is ever posted.
		if(dev_Data_AlarmClock.length!=8||clockName.length!=8)
		{
			return;
		}
		StringBuffer xmlBuffer=new StringBuffer("");
		xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		xmlBuffer.append("<clock>");
		// Each alarm row holds the type at [0], the closed flag at [1], the weekday bitmask at
		// [2], the hour at [3] and the minute at [4].
		for(int i=0;i<dev_Data_AlarmClock.length;i++)//8个闹钟
		{
			int[] week=weekTransBackTo(dev_Data_AlarmClock[i][2]);
			xmlBuffer.append("<item><Userid>"+userID+"</Userid>");
			// 闹钟名称需转义后再写入XML
			xmlBuffer.append("<Aname>"+(clockName[i]==null?null:TextUtils.htmlEncode(clockName[i]))+"</Aname>");
			xmlBuffer.append("<AType>"+dev_Data_AlarmClock[i][0]+"</AType>");
			xmlBuffer.append("<IsClose>"+dev_Data_AlarmClock[i][1]+"</IsClose>");
			// The seven days are written as a comma list in the order Sunday to Saturday.
			xmlBuffer.append("<AWeek>"+week[0]+","+week[1]+","+week[2]+","+week[3]+","+week[4]+","+week[5]+","+week[6]+"</AWeek>");
			xmlBuffer.append("<Ahour>"+dev_Data_AlarmClock[i][3]+"</Ahour>");
			xmlBuffer.append("<AMinute>"+dev_Data_AlarmClock[i][4]+"</AMinute>");
			xmlBuffer.append("<Unumble>XX</Unumble>");
			xmlBuffer.append("</item>");
		}
		xmlBuffer.append("</clock>");
		List<NameValuePair> param=new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID",userID));
		param.add(new BasicNameValuePair("DataXML",xmlBuffer.toString()));
		param.add(new BasicNameValuePair("verCode","VD2013"));
		String url=context.getResources().getString(R.string.Url_Set_Alarm_clock);
		AESXmlStr xs=new AESXmlStr(url,"",param);
		executorService.submit(new NetAsyncThread(xs,RequestType));
	}
	/**
	 * 周期转换返回
	 * @param week
	 */
	public int[] weekTransBackTo(int week)
	{
		// Bit 6 is Sunday and bit 0 is Saturday, and higher bits are ignored. For example, 0x41
		// (binary 1000001) gives {1,0,0,0,0,0,1}.
		int Sun=(week>>6)&0x01;
		int Mon=(week>>5)&0x01;
		int Tue=(week>>4)&0x01;
		int Wed=(week>>3)&0x01;
		int Thu=(week>>2)&0x01;
		int Fri=(week>>1)&0x01;
		int Sat=week&0x01;
		return new int[]{Sun,Mon,Tue,Wed,Thu,Fri,Sat};
	}
	
	/**
	 * 获取服务器升级数据
	 */
	public void getServiceUpateData(String userid)
	{
		// The parameter list is null, which sends NetAsyncThread down the HttpToServiceGet path.
		String url=context.getResources().getString(R.string.Url_UpdateSoft);
		RequestType=r6_Request_GetCheckVersion;
		AESXmlStr xs=new AESXmlStr(url,"",null);
		executorService.submit(new NetAsyncThread(xs,RequestType));
	}
	
	/**
	 * 获取好友图像 需要在异步执行 获取好友和搜索好友列表之后调用
	 */

	public void downloadFriendsImg(final FriendsData friendsList,final int type) {

		// A name found in the cache is attached to the friend at once. Otherwise a download thread
		// is started, which later posts r17 or r18 per image, carrying the friend's index.
		for (int i = 0; i < friendsList.friendsList.size(); i++) {
			String url = friendsList.friendsList.get(i).getUheadImgUrl();
			// Null, empty or multi-line names are skipped, and neither a lookup nor a download is
			// made for them.
			if(url==null||url.equals("")||url.contains("\n"))
			{
				continue;
			}
			DownImag dmg = new DownImag();
            // The cache is looked up by the bare name before the URL prefix is added. That same
            // bare name is stored as the image name, so a downloaded file is saved under the key
            // used here.
            BitmapDrawable bitmap = getImgFromFile(url);
			dmg.setNicname(friendsList.friendsList.get(i).getNicname());
			dmg.setIndex(i);
			dmg.setType(type);
			dmg.setImgName(url);
			url = "http://www.fitband.example//Userhead//" + url;
			dmg.setUrl(url);
			if (bitmap != null) {// 如果文件存在
				dmg.setImag(bitmap);
				String id = friendsList.friendsList.get(i).getLoginID();
				// The logged-in user's own cached image also becomes MainActivity.myIcon.
				if (id.equals(MainActivity.userID))
					MainActivity.myIcon = bitmap;
				friendsList.friendsList.get(i).setDrawableImg(bitmap);
			} else {
				executorService.submit(new DownNetImgeThread(dmg));
			}
		}

		// Half a second later the whole list is posted again as r9 or r7, so the receiver sees the
		// cached images that were just attached. doPostExecute has already posted it once without
		// them.
		handler.postDelayed(new Runnable()

		{
			public void run() {
				if (type == 1) {
					handler.obtainMessage(r9_Request_GetFriendList,
							friendsList).sendToTarget();
				} else if (type == 2) {
					handler.obtainMessage(r7_Request_GetFriendSearch
							, friendsList).sendToTarget();
				}
			}

		}, 500);
	}
	/**
	 * 取Top3头像
	 * 
	 */
	public void downloadTop3Img(final RankingTop3 rankingTop3)
	{
		// The icon and name arrays are read at the same index as the user id array, so they must
		// be at least as long.
		for (int i = 0; i < rankingTop3.getUserid().length; i++) {
			String url = rankingTop3.getIconUrl()[i];
			if(url==null||url.equals("")||url.contains("\n"))
			{
				continue;
			}
			// Final so that each delayed Runnable posts the DownImag of its own iteration.
			final DownImag dmg = new DownImag();
            BitmapDrawable bitmap = getImgFromFile(url);
			dmg.setNicname(rankingTop3.getName()[i]);
			dmg.setIndex(i);
			dmg.setType(3);
			dmg.setImgName(url);
			url = "http://www.fitband.example//Userhead//" + url;
			dmg.setUrl(url);
			if (bitmap != null) {// 如果文件存在
				dmg.setImag(bitmap);
				rankingTop3.setIcon(bitmap, i);
				// A cached icon is set on the ranking and reported as its own r29 message after
				// 500 ms, just as a downloaded one is reported when it arrives.
				handler.postDelayed(new Runnable() {
					public void run() {
						handler.obtainMessage(r29_Request_GetTop3_Img, dmg)
								.sendToTarget();

					}
				}, 500);

			} else {
				executorService.submit(new DownNetImgeThread(dmg));
			}
		}
	}
	/**
	 * 缩放图像
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// Each axis is scaled on its own to the exact target, so the aspect ratio is not kept. A
		// 200 by 100 image becomes 100 by 100 with scales 0.5 and 1.0. The last argument turns on
		// filtering while scaling.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();// 创建操作图片用的Matrix对象
		float scaleWidth = ((float) width / w);// 计算缩放比例
		float scaleHeight = ((float) height / h);
		matrix.reset();
		matrix.postScale(scaleWidth, scaleHeight);// 设置缩放比例
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
	}

	/**
	 * 保存图像到cache
	 */
	public void saveImg(Bitmap image, String imgName) {
		try {
			// Nothing is written when less than 50 MB is free. Every exception is swallowed, so a
			// failed save only means the image will be downloaded again.
			if (!(readAvailableSize() < 50)) {
				File file = new File(dirFile, imgName);
				// Names that resolve outside the cache directory are not written.
				if (!isInCacheDir(file)) {
					return;
				}
				// The file is written as JPEG at quality 100.
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				image.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
				fileOutputStream.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 判断文件是否位于图像缓存目录内
	 */
	private boolean isInCacheDir(File file) {
		try {
			// The separator is appended so that a sibling directory whose name merely starts with
			// cache is not accepted. A name such as ../x.jpg resolves to the parent directory and
			// is rejected.
			String base = dirFile.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 从内置中获取图像
	 * 
	 * @param imgName
	 */
	public BitmapDrawable getImgFromFile(String imgName) {
		// Returns null when the file is missing, resolves outside the cache, or cannot be decoded
		// or scaled.
		BitmapDrawable drawable = null;
		String pathName = dirFile + "/" + imgName;
		File imageFile = new File(pathName);
		if (imageFile.exists() && isInCacheDir(imageFile)) {
			Bitmap imgBitmap = null;
			try {
				// If the file cannot be decoded, decodeFile returns null and zoomBitmap throws.
				// The catch then returns null, as for a missing file.
				imgBitmap = BitmapFactory.decodeFile(pathName, null);
				// 缩放图像
				imgBitmap = zoomBitmap(imgBitmap, iconWith, iconHight);
			} catch (Exception e) {
				return drawable;
			}

			drawable = new BitmapDrawable(imgBitmap);
		}

		return drawable;
	}

	/**
	 * 异步更新UI 排除耗时操作
	 */
	protected void doPostExecute(String result, int excuteType) {
		// Runs on the worker thread that fetched the reply, so parsing stays off the UI thread and
		// only Messages reach the handler.
		System.out.println("NetManager异步执行="+excuteType);
		// A reply of -3 posts message 50 first, and the switch below still runs on the same text.
		if (result.equals("-3")) {
			handler.obtainMessage(50).sendToTarget();
		}
		MyXmlPullParser parser = new MyXmlPullParser();
		try {
			switch (excuteType) {
			case r1_Request_GetPersonInfo:
				// The flag is cleared before parsing, so it is reset even when parsing throws and
				// message 52 is posted instead.
				isConnectting_r1_Request_GetPersonInfo = false;
				userinfo = null;
				userinfo = parser.ParserUserIndo(result);
				handler.obtainMessage(excuteType, userinfo).sendToTarget();
				break;

			case r2_Request_GetSleepTime:
				// split never returns null; a reply of the form a#b gives {a, b}, and any other
				// number of parts posts null.
				String[]data=parser.ParserSleepTime(result).split("#");
				if(data==null||data.length!=2)
				{
					handler.obtainMessage(excuteType, null).sendToTarget();
				}else
				{
					handler.obtainMessage(excuteType, data).sendToTarget();
				}
				break;

			case r3_Request_SetSleepTime:
				// Success is judged only by whether the text true appears somewhere in the reply.
				if(result.contains("true"))
				{
					handler.obtainMessage(excuteType, true).sendToTarget();
				}
				else 
				{
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			// A fresh day list is merged into MainActivity.trendData_Day in place. The first new
			// item overwrites the fields of the last held item, and the rest are appended. For
			// example, 30 held items and a 3-item reply leave 32, the 30th refreshed. An empty or
			// null reply is posted as is.
			case r4_Request_GetSportData_Day:
				isConnectting_r4_Request_GetSportData_Day = false;
				trendData_Day = null;
				trendData_Day = parser.ParserTrendData(result);
				if (trendData_Day == null
						|| trendData_Day.trendDataList.size() == 0) {
					handler.obtainMessage(excuteType, trendData_Day)
							.sendToTarget();
				} else {
					TrendData trendDate_temp=MainActivity.trendData_Day;
					if(trendDate_temp==null||trendDate_temp.trendDataList.size()==0)//如果MainActivity内该字段为空
					{
						handler.obtainMessage(r4_Request_GetSportData_Day, trendData_Day)
						.sendToTarget();
					}
					else//不为空则加入已经获得的数据中
					{
						TrendData.TrendDataItem trendDataItem_item=trendDate_temp.trendDataList.get(trendDate_temp.trendDataList.size()-1);//取到现有的最后一个时间
						trendDataItem_item.setActHour(trendData_Day.trendDataList.get(0).getActHour());
						trendDataItem_item.setActtime(trendData_Day.trendDataList.get(0).getActtime());
						trendDataItem_item.setCalorie(trendData_Day.trendDataList.get(0).getCalorie());
						trendDataItem_item.setDistance(trendData_Day.trendDataList.get(0).getDistance());
						trendDataItem_item.setSleep(trendData_Day.trendDataList.get(0).getSleep());
						trendDataItem_item.setStep(trendData_Day.trendDataList.get(0).getStep());
						trendDataItem_item.setStorey(trendData_Day.trendDataList.get(0).getStorey());
						for(int i=1;i<trendData_Day.trendDataList.size();i++)
						{
							trendDate_temp.trendDataList.add(trendData_Day.trendDataList.get(i));//加入后续新增数据
						}
						
						handler.obtainMessage(excuteType, trendDate_temp).sendToTarget();
					}
				}
				break;
			case r5_Request_SetAweekData:
				// The flag is cleared here, so set_Aweek_DATA can upload again after this reply.
				isConnectting_r5_Request_SetAweekData = false;
				if(result.contains("true"))
				{
					handler.obtainMessage(excuteType, true).sendToTarget();
				}
				else 
				{
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			case r6_Request_GetCheckVersion:
				String[] versionInfo=parser.ParserUPSData(result);
				handler.obtainMessage(excuteType, versionInfo).sendToTarget();
				break;
			case r7_Request_GetFriendSearch:
				// The search result is posted now, then again 500 ms later by downloadFriendsImg
				// after the cached images are attached.
				friendSearchResult = null;
				friendSearchResult = parser.ParserFriendSearchData(result);
				if (friendSearchResult == null) {
					handler.obtainMessage(excuteType, null).sendToTarget();
				} else {
					handler.obtainMessage(excuteType, friendSearchResult)
							.sendToTarget();
					downloadFriendsImg(friendSearchResult, 2);
				}
				break;
			case r8_Request_SetFriendAdd:
				if(result.contains("true"))
				{
					handler.obtainMessage(excuteType, true).sendToTarget();
				}
				else 
				{
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			case r9_Request_GetFriendList:// 9
				isConnectting_GetFriendList = false;
				FriendsData friendsList = parser.ParserFriendsData(result);
				// The list is posted even when null; only a non-null list starts the image
				// downloads.
				handler.obtainMessage(excuteType, friendsList).sendToTarget();
				if (friendsList != null)
					downloadFriendsImg(friendsList, 1);
				break;
			case r10_Request_SetFriendConfirm:
				// No payload is posted; the receiver learns only that the reply arrived.
				handler.obtainMessage(excuteType).sendToTarget();
				break;
			case r11_Request_SetFriendDelete:
				handler.obtainMessage(excuteType).sendToTarget();
				break;
			case r12_Request_GetFriendMessage:// 12
				isConnectting_GetFriendMessage = false;
				MsgData friendsApplyList = parser.ParserFriendApplyList(result);
				handler.obtainMessage(excuteType, friendsApplyList)
						.sendToTarget();
				break;
			case r13_Request_GetSportData_Week:// 13
				isConnectting_r13_Request_GetSportData_Week = false;
				trendData_Week = null;
				trendData_Week = parser.ParserTrendData(result);
				// Week and month replies are posted as parsed, with no merging.
				handler.obtainMessage(excuteType, trendData_Week).sendToTarget();
				break;
			case r14_Request_GetSportData_Month:// 14
				isConnectting_r14_Request_GetSportData_Month = false;
				trendData_Month = null;
				trendData_Month = parser.ParserTrendData(result);
				handler.obtainMessage(excuteType, trendData_Month)
						.sendToTarget();
				break;
			case r15_Request_SetPKAdd:
				if(result.contains("true"))
				{
					handler.obtainMessage(excuteType, true).sendToTarget();
				}
				else
				{
					handler.obtainMessage(excuteType, false).sendToTarget();
				}
				break;
			case r19_Request_GetSportData_Hour://19
			{
				isConnectting_r19_Request_GetSportData_Hour = false;
				trendData_Hour = null;
				trendData_Hour = parser.ParserTrendData(result);
				if (trendData_Hour == null) {
					handler.obtainMessage(excuteType, trendData_Hour)
							.sendToTarget();
				} else {
					// 拆分时间 2013-07-17 14 --> 日期 2013-07-17 和小时 14；distance
					// 数据"" -->0
					for (int i = 0; i < trendData_Hour.trendDataList.size(); i++) {
						// Each acttime is split at its first space into the date and an integer
						// hour, and an hour that is not a number becomes 0. An acttime with no
						// space makes substring throw, which posts message 52.
						String dateString = trendData_Hour.trendDataList.get(i)
								.getActtime();
						String hour = dateString.substring(dateString
								.indexOf(" ")).trim();// 截取14
						dateString = dateString.substring(0, dateString
								.indexOf(" "));// 截取2013-07-17
						trendData_Hour.trendDataList.get(i).setActtime(
								dateString);
						try {
							trendData_Hour.trendDataList.get(i).setActHour(
									Integer.parseInt(hour));
						} catch (Exception e) {
							trendData_Hour.trendDataList.get(i).setActHour(0);
						}
					}
					int size = trendData_Hour.trendDataList.size();
					// At least 168 items (7 days of 24 hours) are needed; fewer posts null and
					// leaves the weekly arrays unchanged.
					if (size >= 168)// 一周7*24
					{
						int index_List = 0;
						boolean distanceInvalid = false;
						for (int i = 6; i > -1; i--) {
							for (int j = 23; j > -1; j--) {
								// Takes the last 168 entries, 24 per row. With size 200, row 0
								// reads entries 32 to 55 and row 6 reads entries 176 to 199. The
								// rows line up with days only if the list is in time order with
								// one entry per hour.
								index_List=size-i*24-(23-j)-1;
								// A distance or step value that does not parse is stored as 0, and
								// the rest of the week is still filled.
								try {//distance None 报错需要处理
									Integer.parseInt(trendData_Hour.trendDataList.get(
											index_List).getDistance());
									distanceInvalid = false;
								} catch (Exception e) {
									distanceInvalid = true;
								}
								int distance = distanceInvalid ? 0 : Integer
										.parseInt(trendData_Hour.trendDataList.get(
												index_List).getDistance().trim());
								int steps=0;
								try
								{
								 steps = Integer
										.parseInt(trendData_Hour.trendDataList.get(
												index_List).getStep().trim());
								 }catch(Exception e)
								 {
									 
								 }
								// The same row's date is written 24 times; since j counts down,
								// the date from the j = 0 entry is the one kept.
								dev_Data_AWeekData_date_Net[6-i] = trendData_Hour.trendDataList
										.get(index_List).getActtime();
								dev_Data_AWeek_Distance_Net[6-i][j] = distance;
								dev_Data_AWeek_Steps_Net[6-i][j] = steps;
							}
						}
						handler.obtainMessage(excuteType, trendData_Hour)
								.sendToTarget();

					} else {
						handler.obtainMessage(excuteType, null).sendToTarget();
					}
				}
				break;
			}
			case r16_Request_GetPKList:
				isConnectting_GetPKList=false;
				PKData pkData=parser.ParserPKData(result);
				handler.obtainMessage(excuteType, pkData).sendToTarget();
				break;
			case r20_Request_GetSleepData:
				isConnectting_r20_Request_GetSleepData=false;
				SleepData sleepData=null;
				sleepData=parser.ParserSleepData(result);
				// Like the day trend, a fresh sleep list is merged into `MainActivity.sleepData`
				// in place. Its first day replaces the last existing day and the rest are
				// appended. A reply with no days leaves the existing data as it is.
				SleepData sleepData_Tempt=MainActivity.sleepData;
				// When nothing is held yet, or parsing returned null, the parsed object is posted
				// as is, possibly null.
				if(sleepData_Tempt==null||sleepData_Tempt.sleepList.size()==0||sleepData==null)//如果还没取过数据,或数据取回来为空
				{
					handler.obtainMessage(excuteType, sleepData)
					.sendToTarget();
				}
				else if(sleepData.sleepList.size()==0)
				{
					handler.obtainMessage(excuteType, sleepData_Tempt)
					.sendToTarget();
				}
				else
				{
					SleepData.SleepItem_Day sleepItem_Day_Temp=sleepData_Tempt.sleepList.get(sleepData_Tempt.sleepList.size()-1);
					sleepItem_Day_Temp.setSleepCout(sleepData.sleepList.get(0).getSleepCout());
					sleepItem_Day_Temp.setDate_Start(sleepData.sleepList.get(0).getDate_Start());
					sleepItem_Day_Temp.setDate_Stop(sleepData.sleepList.get(0).getDate_Stop());
					sleepItem_Day_Temp.setDate(sleepData.sleepList.get(0).getDate());
					sleepItem_Day_Temp.setHour(sleepData.sleepList.get(0).getHour());
					sleepItem_Day_Temp.setRolls(sleepData.sleepList.get(0).getRolls());	
					for(int i=1;i<sleepData.sleepList.size();i++)
					{
						sleepData_Tempt.sleepList.add(sleepData.sleepList.get(i));
					}
					//返回最终的sleepData_Tempt
					handler.obtainMessage(excuteType, sleepData_Tempt)
					.sendToTarget();
				}

				break;
			case r21_Request_GetAlarmClockData_ClockData:
				// The alarm array and the names are read back from the same parser instance after
				// ParserAlarmClockData has filled them.
				boolean isData=parser.ParserAlarmClockData(result);
				if(isData)
				{
					int[][] dev_Data_AlarmClock=parser.getDev_Data_AlarmClock();
					String[] clockName=parser.getClockName();
					handler.obtainMessage(r21_Request_GetAlarmClockData_ClockData, dev_Data_AlarmClock)
					.sendToTarget();
					handler.obtainMessage(r22_Request_GetAlarmClockData_ClockName, clockName)
					.sendToTarget();
				}
				else
				{
					handler.obtainMessage(r23_Request_GetAlarmClockData_No_Data)
					.sendToTarget();
				}
				break;
			case r24_Request_SetAlarmClockData:
				if(result.contains("true"))
				{
					handler.obtainMessage(r24_Request_SetAlarmClockData
							, true).sendToTarget();
				}
				else
				{
					handler.obtainMessage(r24_Request_SetAlarmClockData
							, false).sendToTarget();
				}
				break;
			case r25_Request_GetPKMessage:
				MsgData pkMsgData=parser.ParserPKMessage(result);
				// A null parse posts nothing, so the receiver gets no r25 for that reply.
				if(pkMsgData!=null)
				{
					handler.obtainMessage(r25_Request_GetPKMessage
							, pkMsgData).sendToTarget();
				}
				break;
			case r26_Request_SetPKConfig:
				if(result.contains("true"))
				{
					handler.obtainMessage(excuteType
							, true).sendToTarget();
				}
				else
				{
					handler.obtainMessage(excuteType
							, false).sendToTarget();
				}
				break;
			case r27_Request_SetPKDele:
				if(result.contains("true"))
				{
					handler.obtainMessage(excuteType
							, true).sendToTarget();
				}
				else
				{
					handler.obtainMessage(excuteType
							, false).sendToTarget();
				}
				break;
			case r28_Request_GetTop3:
				isConnectting_r28_Request_GetTop3=false;
				RankingTop3 rankingTop3=parser.ParserTop3Ranking(result);
				// The ranking is posted before its icons are requested, so every `r29` finds it.
				// Cached ones follow after 500 ms as `r29` messages.
				handler.obtainMessage(excuteType
						, rankingTop3).sendToTarget();
				downloadTop3Img(rankingTop3);
				break;
			default:
				// Tags without their own case are posted with no object.
				handler.obtainMessage(excuteType).sendToTarget();
				break;

			}
		} catch (Exception e) {
			// Any exception raised while parsing or merging replaces the result with message 52.
			handler.obtainMessage(52).sendToTarget();
		}
	}

	/**
	 * These hold the latest parsed results; they are written from worker threads inside
	 * doPostExecute.
	 */
	private UserInfoData userinfo;
	private TrendData trendData_Day;
	private TrendData trendData_Hour;
	private TrendData trendData_Week;
	private TrendData trendData_Month;
	private FriendsData friendSearchResult;

	/**
	 * Captures the parameters and tag when the request is submitted, so later requests cannot
	 * alter them.
	 */
	private class NetAsyncThread implements Runnable {
		private NetService ns;
		private int ThreadRequest = -1;// 线程标记
		private AESXmlStr params;

		public NetAsyncThread(AESXmlStr p, int type) {
			this.params = p;
			ThreadRequest = type;
		}

		@Override
		public void run() {
			ns = new NetService(params.getUrl(), params.getXmlstr(),
					params.getParam());
			// A null parameter list (only the update check) is sent with HttpToServiceGet; all
			// others use HttpToService.
			if (params.getParam() == null) {
				String response = ns.HttpToServiceGet();
				doPostExecute(response, ThreadRequest);
			}
			else {
				String response = ns.HttpToService();
				doPostExecute(response, ThreadRequest);
			}
		}

	}

	/**
	 * 图像异步读取线程
	 */
	private class DownNetImgeThread implements Runnable {
		/**
		 * Carries the index, nickname, type and bare image name from the caller, so the receiver
		 * can tell which row the image belongs to.
		 */
		DownImag userImg;

		protected DownNetImgeThread(DownImag img) {
			userImg = img;
		}

		@Override
		public void run() {
			try {
				// The address is the prefixed URL set by downloadFriendsImg or downloadTop3Img.
				URL imageurl = new URL(userImg.getUrl());
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) imageurl.openConnection();
				} catch (IOException e) {
					e.printStackTrace();
				}
				conn.setDoInput(true);
				try {
					conn.connect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A decoded image is scaled, attached to the DownImag and saved under its bare
				// name, so the next cache lookup finds it.
				try {
					// Exceptions here (a failed read, or a reply that is no image) are caught, and
					// the `DownImag` is still reported below, without an image.
					Bitmap image = BitmapFactory.decodeStream(conn.getInputStream());
					// 此处image为bitmap无法在onPostExecute中使用，如果要显示则必须在UI线程中使用
					// 对图像进行缩放
					image = zoomBitmap(image, iconWith, iconHight);
					BitmapDrawable bd = new BitmapDrawable(image);
					userImg.setImag(bd);
					saveImg(image, userImg.getImgName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Called whether or not an image was obtained, so the receiver always gets one message
			// per download.
			doPostExecute(userImg);
		}

		// 异步更新UI
		private void doPostExecute(DownImag img) {
			// Type 1 is reported as r17, type 2 as r18 and type 3 as r29; any other type posts
			// nothing.
			if (img.getType() == 1) {
				handler.obtainMessage(r17_Request_GetImg_Friends, img)
						.sendToTarget();
			} else if (img.getType() == 2) {
				handler.obtainMessage(r18_Request_GetImg_SearchFriendsResult,
						img).sendToTarget();
			}
			else if (img.getType() == 3) {
				handler.obtainMessage(r29_Request_GetTop3_Img,
						img).sendToTarget();
			}
		}

	}

}
