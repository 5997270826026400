/*
 * Keeps the app's local data in two stores. String, int and long values go into the
 * Vidonn2.0_Config preferences, written synchronously on the calling thread. Tables live in the
 * database opened through DBHelper. Every database write and read is submitted to one
 * single-thread executor, so these tasks run one at a time in submission order, and a read
 * submitted after a write sees that write. Writes replace a whole table inside one transaction.
 * Reads build a data object from the rows and post it to the handler under a fixed message code,
 * even when the table is empty or the read fails.
 */
package com.sz.vidonn2.activity.main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.dbhelp.DBHelper;

/**
 * 本地数据：配置文件 Vidonn2.0_Config 和数据库 vidonn2.db。
 * 数据库读写都在一个后台线程里依次执行，读取结果通过 handler 发回主界面。
 */
public class DataManager {
	public SharedPreferences sharedprefernces_Config;
	private Handler handler;
	private DBHelper dbHelper;
	/**
	 * One worker thread means the order of the _Async calls is the order of the database
	 * operations.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	// 个人信息在配置文件中的键（与 LoginActivity 保存时相同）
	private static final String[] USER_KEYS = { "Email", "Mobile", "Nicname", "UheadImg", "UserScore",
			"UserLevel", "UserLevelEn", "Introduce", "Usex", "Birthday", "Uheight", "Uweight", "DeviceID",
			"Createdate", "LastLogindate", "LoginCount", "goal" };
	/**
	 * Indexed by trend type: 0 day, 1 week, 2 month. The same index also picks the reply code
	 * 1012, 1022 or 1032.
	 */
	private static final String[] TREND_TABLES = { "Trend_Day", "Trend_Week", "Trend_Month" };

	public DataManager(Context ctx, Handler handler) {
		this.handler = handler;
		sharedprefernces_Config = ctx.getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE);
		dbHelper = new DBHelper(ctx);
	}

	/*************************** 配置文件 ***************************/
	public void setConfig(String key, String value) {
		// commit blocks the calling thread until the value is written.
		sharedprefernces_Config.edit().putString(key, value).commit();
	}

	public void setData(String key, int value) {
		sharedprefernces_Config.edit().putInt(key, value).commit();
	}

	public void setData(String key, long value) {
		sharedprefernces_Config.edit().putLong(key, value).commit();
	}

	public void setData(String key, String value) {
		sharedprefernces_Config.edit().putString(key, value).commit();
	}

	/**
	 * 最后一次从手环读取一周数据的时间：年、月、日、时、分
	 */
	public int[] getLastSyncTime_WeekData() {
		// The value is stored as comma-separated numbers. With nothing stored, the default gives
		// {2000, 1, 1, 1, 1}. A part that is not a number makes parseInt throw to the caller.
		String[] s = sharedprefernces_Config.getString("lastSync_Dev_Time", "2000,1,1,1,1").split(",");
		int[] time = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			time[i] = Integer.parseInt(s[i]);
		}
		return time;
	}

	public void setLastSyncTime_WeekData(int[] time) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < time.length; i++) {
			// A comma goes only between values, so {2014, 3, 5, 10, 30} becomes "2014,3,5,10,30",
			// the format the getter splits.
			s.append(i == 0 ? "" : ",").append(time[i]);
		}
		setConfig("lastSync_Dev_Time", s.toString());
	}

	// 清除手环同步时间，下次定时任务会重新读取一周数据
	public void initDevLastSyncData() {
		// Writes the same value as the getter's default, so afterwards the last sync time reads as
		// the year 2000.
		setLastSyncTime_WeekData(new int[] { 2000, 1, 1, 1, 1 });
	}

	public UserInfoData getUserInfoData() {
		// Fields are matched by position: v[i] is read from USER_KEYS[i], so the setter calls
		// below depend on the key order. A missing key yields null.
		String[] v = new String[USER_KEYS.length];
		for (int i = 0; i < v.length; i++) {
			v[i] = sharedprefernces_Config.getString(USER_KEYS[i], null);
		}
		UserInfoData info = new UserInfoData();
		info.setEmail(v[0]);
		info.setMobile(v[1]);
		info.setName(v[2]);
		info.setHeadImgUrl(v[3]);
		info.setScore(v[4]);
		info.setLevel(v[5]);
		info.setLevelEn(v[6]);
		info.setIntroduce(v[7]);
		info.setSex(v[8]);
		info.setBirthday(v[9]);
		info.setHeight(v[10]);
		info.setWeight(v[11]);
		info.setDeviceID(v[12]);
		info.setCreateDate(v[13]);
		info.setLastLoginDate(v[14]);
		info.setLoginCount(v[15]);
		info.setScoreTaget(v[16]);
		return info;
	}

	public void setUserInfoData(UserInfoData info) {
		// Same order as USER_KEYS. A new field needs a key at the matching position here, in
		// USER_KEYS and in the getter. A null field passed to putString removes its key, so it
		// reads back as null.
		String[] v = { info.getEmail(), info.getMobile(), info.getName(), info.getHeadImgUrl(), info.getScore(),
				info.getLevel(), info.getLevelEn(), info.getIntroduce(), info.getSex(), info.getBirthday(),
				info.getHeight(), info.getWeight(), info.getDeviceID(), info.getCreateDate(),
				info.getLastLoginDate(), info.getLoginCount(), info.getScoreTaget() };
		SharedPreferences.Editor edit = sharedprefernces_Config.edit();
		for (int i = 0; i < v.length; i++) {
			edit.putString(USER_KEYS[i], v[i]);
		}
		edit.commit();
	}

	// 手环当前运动数据（9项：年月日时分秒、步数、距离、卡路里）
	public void setCurrentDateData(int[] data) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			s.append(i == 0 ? "" : ",").append(data[i]);
		}
		setConfig("CurrentSportData", s.toString());
	}

	/*************************** 数据库 ***************************/
	// 在后台线程中用 rows 替换表中的全部数据
	private void replaceTable(final String table, final List<ContentValues> rows) {
		// rows is read later on the worker thread, so callers must not change the list after the
		// call.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// The delete and the inserts share one transaction. If anything throws before
				// setTransactionSuccessful, endTransaction rolls back and the old rows remain. An
				// insert that fails by returning -1 does not stop the commit.
				db.beginTransaction();
				try {
					db.delete(table, null, null);
					for (ContentValues row : rows) {
						db.insert(table, null, row);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		});
	}

	private Cursor query(String table, String orderBy) {
		// Reads the whole table with all columns, no filter, sorted by orderBy. The caller must
		// close the cursor.
		return dbHelper.getReadableDatabase().query(table, null, null, null, null, null, orderBy);
	}

	public void deletAllData_Async() {
		// Replacing each table with no rows empties it. The tasks queue behind any earlier
		// database tasks, and all of them share this one empty list.
		List<ContentValues> none = new ArrayList<ContentValues>();
		String[] tables = { "AlarmClock", "Trend_Day", "Trend_Week", "Trend_Month", "Trend_Sleep",
				"FriendsListData", "PKData" };
		for (String table : tables) {
			replaceTable(table, none);
		}
		// Also empties the seven per-day tables, WeekData0 to WeekData6.
		for (int i = 0; i < 7; i++) {
			replaceTable("WeekData" + i, none);
		}
	}

	/*----- 趋势数据（日、周、月）-----*/
	private void setTrendDataToDB(int type, TrendData data) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (TrendData.TrendDataItem item : data.trendDataList) {
			ContentValues row = new ContentValues();
			row.put("Steps", item.getStep());
			row.put("Distance", item.getDistance());
			row.put("Calorie", item.getCalorie());
			row.put("Storey", item.getStorey());
			row.put("Sleep", item.getSleep());
			row.put("Acttime", item.getActtime());
			rows.add(row);
		}
		// type picks the table from TREND_TABLES. The public wrappers only pass 0, 1 or 2.
		replaceTable(TREND_TABLES[type], rows);
	}

	public void setTrendDataToDB_Day_Async(TrendData data) {
		setTrendDataToDB(0, data);
	}

	public void setTrendDataToDB_Week_Async(TrendData data) {
		setTrendDataToDB(1, data);
	}

	public void setTrendDataToDB_Month_Async(TrendData data) {
		setTrendDataToDB(2, data);
	}

	// 读取后发送 1012（日）、1022（周）、1032（月），表为空时发送空的 TrendData
	private void getTrendDataFromDB(final int type) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				TrendData data = new TrendData();
				// Any failure, such as a missing table or column, is swallowed, and the items read
				// so far are still sent.
				try {
					Cursor c = query(TREND_TABLES[type], "ID");
					while (c.moveToNext()) {
						TrendData.TrendDataItem item = new TrendData.TrendDataItem();
						item.setStep(c.getString(c.getColumnIndex("Steps")));
						item.setDistance(c.getString(c.getColumnIndex("Distance")));
						item.setCalorie(c.getString(c.getColumnIndex("Calorie")));
						item.setStorey(c.getString(c.getColumnIndex("Storey")));
						item.setSleep(c.getString(c.getColumnIndex("Sleep")));
						item.setActtime(c.getString(c.getColumnIndex("Acttime")));
						data.trendDataList.add(item);
					}
					c.close();
				} catch (Exception e) {
				}
				// The reply code is 1012 + type * 10: type 0 gives 1012, 1 gives 1022 and 2 gives
				// 1032. An empty table gives a TrendData with an empty list.
				handler.obtainMessage(1012 + type * 10, data).sendToTarget();
			}
		});
	}

	public void getTrendDataFromDB_Day_Async() {
		getTrendDataFromDB(0);
	}

	public void getTrendDataFromDB_Week_Async() {
		getTrendDataFromDB(1);
	}

	public void getTrendDataFromDB_Month_Async() {
		getTrendDataFromDB(2);
	}

	/*----- 睡眠数据 -----*/
	public void setTrendData_Sleep_ToDB_Async(SleepData data) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (SleepData.SleepItem_Day item : data.sleepList) {
			ContentValues row = new ContentValues();
			row.put("StartDate", item.getDate_Start());
			row.put("StopDate", item.getDate_Stop());
			row.put("Count", item.getSleepCout());
			// Each row holds 24 hourly values in columns H0 to H23 and 24 more in YH0 to YH23.
			// getHour and getRolls must each have at least 24 entries, or this throws on the
			// caller's thread.
			for (int h = 0; h < 24; h++) {
				row.put("H" + h, item.getHour()[h]);
				row.put("YH" + h, item.getRolls()[h]);
			}
			rows.add(row);
		}
		replaceTable("Trend_Sleep", rows);
	}

	// 发送 1072
	public void getTrendData_Sleep_FromDB_Async() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				SleepData data = new SleepData();
				try {
					Cursor c = query("Trend_Sleep", "ID");
					while (c.moveToNext()) {
						SleepData.SleepItem_Day item = new SleepData.SleepItem_Day();
						item.setDate_Start(c.getString(c.getColumnIndex("StartDate")));
						item.setDate_Stop(c.getString(c.getColumnIndex("StopDate")));
						item.setSleepCout(c.getInt(c.getColumnIndex("Count")));
						int[] hour = new int[24];
						int[] rolls = new int[24];
						for (int h = 0; h < 24; h++) {
							hour[h] = c.getInt(c.getColumnIndex("H" + h));
							rolls[h] = c.getInt(c.getColumnIndex("YH" + h));
						}
						item.setHour(hour);
						item.setRolls(rolls);
						data.sleepList.add(item);
					}
					c.close();
				} catch (Exception e) {
				}
				// Posted whether or not the read succeeded. An empty table gives a SleepData with
				// an empty list.
				handler.obtainMessage(1072, data).sendToTarget();
			}
		});
	}

	/*----- PK 列表 -----*/
	public void setPKDataToDB_Async(PKData data) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (PKData.PKItem item : data.PKList) {
			ContentValues row = new ContentValues();
			row.put("myName", item.getMyName());
			row.put("compID", item.getCompID());
			row.put("compName", item.getCompName());
			row.put("vScore", item.getvScore());
			row.put("mySteps", item.getMySteps());
			row.put("compSteps", item.getCompSteps());
			row.put("remainingTime", item.getRemainingTime());
			rows.add(row);
		}
		replaceTable("PKData", rows);
	}

	// 发送 1062
	public void getPKDataFromDB_Async() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				PKData data = new PKData();
				try {
					Cursor c = query("PKData", "ID");
					while (c.moveToNext()) {
						PKData.PKItem item = new PKData.PKItem();
						item.setMyName(c.getString(c.getColumnIndex("myName")));
						item.setCompID(c.getString(c.getColumnIndex("compID")));
						item.setCompName(c.getString(c.getColumnIndex("compName")));
						item.setvScore(c.getString(c.getColumnIndex("vScore")));
						item.setMySteps(c.getString(c.getColumnIndex("mySteps")));
						item.setCompSteps(c.getString(c.getColumnIndex("compSteps")));
						item.setRemainingTime(c.getString(c.getColumnIndex("remainingTime")));
						data.PKList.add(item);
					}
					c.close();
				} catch (Exception e) {
				}
				handler.obtainMessage(1062, data).sendToTarget();
			}
		});
	}

	/*----- 好友列表 -----*/
	public void setFriendsListToDB_Async(FriendsData data) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (int i = 0; i < data.friendsList.size(); i++) {
			FriendsData.FriendInfo info = data.friendsList.get(i);
			ContentValues row = new ContentValues();
			row.put("LoginID", info.getLoginID());
			row.put("Name", info.getNicname());
			row.put("HeadImgURL", info.getUheadImgUrl());
			// Ranking is the 1-based list position, so the third friend gets "3". The getter below
			// never reads it back.
			row.put("Ranking", String.valueOf(i + 1));
			row.put("LevenEn", info.getUserLevelEn());
			row.put("Steps", info.getStep());
			rows.add(row);
		}
		replaceTable("FriendsListData", rows);
	}

	// 发送 1082
	public void getFriendsListDataFromDB_Async() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				FriendsData data = new FriendsData();
				try {
					Cursor c = query("FriendsListData", "ID");
					while (c.moveToNext()) {
						FriendsData.FriendInfo info = new FriendsData.FriendInfo();
						info.setLoginID(c.getString(c.getColumnIndex("LoginID")));
						info.setNicname(c.getString(c.getColumnIndex("Name")));
						info.setUheadImgUrl(c.getString(c.getColumnIndex("HeadImgURL")));
						info.setUserLevelEn(c.getString(c.getColumnIndex("LevenEn")));
						info.setStep(c.getString(c.getColumnIndex("Steps")));
						data.friendsList.add(info);
					}
					c.close();
				} catch (Exception e) {
				}
				handler.obtainMessage(1082, data).sendToTarget();
			}
		});
	}

	/*----- 一周每小时数据：WeekData0（最早）..WeekData6（最近）-----*/
	public void setWeekDataToDB_Async(String[] date, int[][] distance, int[][] steps) {
		// date, distance and steps are indexed by day together. Day i goes to table WeekData i,
		// with one row per entry of steps[i], and distance[i] is read at the same hour index.
		// distance[i] must therefore be at least as long as steps[i].
		for (int i = 0; i < date.length; i++) {
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (int h = 0; h < steps[i].length; h++) {
				ContentValues row = new ContentValues();
				row.put("Hour", h);
				row.put("Steps", steps[i][h]);
				row.put("Distance", distance[i][h]);
				row.put("Date", date[i]);
				rows.add(row);
			}
			replaceTable("WeekData" + i, rows);
		}
		// 写入后把这一周的日期（yyyymmdd）发给主界面，上传历史数据时需要
		final long[] dateLong = toDateLong(date);
		// Posting through the executor means 1041 is sent only after the table writes queued above
		// have run.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(1041, dateLong).sendToTarget();
			}
		});
	}

	// "2014-03-05" -> 20140305
	private long[] toDateLong(String[] date) {
		// A date that fails to parse leaves 0 at its position instead of failing the whole array.
		// A null date is handled the same way.
		long[] dateLong = new long[date.length];
		for (int i = 0; i < date.length; i++) {
			try {
				String[] ymd = date[i].trim().split("-");
				// Computed as year*10000 + month*100 + day. Text after a space in the day part is
				// dropped, so "2014-03-05 00:00" also gives 20140305.
				dateLong[i] = Long.parseLong(ymd[0]) * 10000 + Integer.parseInt(ymd[1]) * 100
						+ Integer.parseInt(ymd[2].split(" ")[0]);
			} catch (Exception e) {
			}
		}
		return dateLong;
	}

	// 依次发送 1041（long[] 日期）、10421（String[] 日期）、10422（距离）、10423（步数）；表为空时发送 null
	public void getWeekDataFromDB_Async() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				String[] date = new String[7];
				int[][] distance = new int[7][24];
				int[][] steps = new int[7][24];
				// One empty day table, or any failure, makes the whole result null rather than
				// partial.
				boolean isEmpty = false;
				try {
					for (int i = 0; i < 7; i++) {
						Cursor c = query("WeekData" + i, "Hour");
						// The |= keeps isEmpty true once any of the seven tables is found empty.
						isEmpty |= c.getCount() == 0;
						while (c.moveToNext()) {
							// The Hour value is used as the array index. An hour outside 0 to 23
							// throws, which the catch turns into an empty result.
							int h = c.getInt(c.getColumnIndex("Hour"));
							steps[i][h] = c.getInt(c.getColumnIndex("Steps"));
							distance[i][h] = c.getInt(c.getColumnIndex("Distance"));
							// Every row of a day table carries the date it was written with, so
							// the last row's date stands for that day.
							date[i] = c.getString(c.getColumnIndex("Date"));
						}
						c.close();
					}
				} catch (Exception e) {
					isEmpty = true;
				}
				if (isEmpty) {
					date = null;
					distance = null;
					steps = null;
				}
				// The four messages are posted in this order to one handler. By the time 10423
				// arrives, the other three have already been delivered.
				handler.obtainMessage(1041, isEmpty ? null : toDateLong(date)).sendToTarget();
				handler.obtainMessage(10421, date).sendToTarget();
				handler.obtainMessage(10422, distance).sendToTarget();
				handler.obtainMessage(10423, steps).sendToTarget();
			}
		});
	}

	/*----- 闹钟：8 行 [类型, 开关, 星期, 时, 分] 和 8 个名称 -----*/
	public void setAlarmClockToDB_Async(int[][] clock, String[] name) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (int i = 0; i < clock.length; i++) {
			ContentValues row = new ContentValues();
			// ID is set to the array index, so the getter's ordering by ID returns the clocks in
			// array order. name needs at least as many entries as clock.
			row.put("ID", i);
			row.put("NAME", name[i]);
			row.put("TYPE", clock[i][0]);
			row.put("ENABLE", clock[i][1]);
			row.put("WEEK", clock[i][2]);
			row.put("HOUR", clock[i][3]);
			row.put("MINUTE", clock[i][4]);
			rows.add(row);
		}
		replaceTable("AlarmClock", rows);
	}

	// 发送 10521、10522；表为空时发回当前的闹钟和名称
	public void getAlarmClockFromDB_Async() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// The defaults are the arrays held in MainActivity's static fields. With an empty
				// table, those same array objects are sent back unchanged.
				int[][] clock = MainActivity.dev_Data_AlarmClock;
				String[] name = MainActivity.clockName;
				try {
					Cursor c = query("AlarmClock", "ID");
					// When rows exist, new arrays sized to the row count are used, so 8 rows give
					// an 8x5 clock array. With no rows the loop body never runs, so the defaults
					// are not written to.
					if (c.getCount() > 0) {
						clock = new int[c.getCount()][5];
						name = new String[c.getCount()];
					}
					for (int i = 0; c.moveToNext(); i++) {
						name[i] = c.getString(c.getColumnIndex("NAME"));
						clock[i][0] = c.getInt(c.getColumnIndex("TYPE"));
						clock[i][1] = c.getInt(c.getColumnIndex("ENABLE"));
						clock[i][2] = c.getInt(c.getColumnIndex("WEEK"));
						clock[i][3] = c.getInt(c.getColumnIndex("HOUR"));
						clock[i][4] = c.getInt(c.getColumnIndex("MINUTE"));
					}
					c.close();
				} catch (Exception e) {
				}
				// Sent even when the read fails; a failure partway leaves the new arrays only
				// partly filled.
				handler.obtainMessage(10521, clock).sendToTarget();
				handler.obtainMessage(10522, name).sendToTarget();
			}
		});
	}
}
