/*
 * Creates and upgrades the SQLite file "vidonn2.db" at schema version 2 through the
 * SQLiteOpenHelper callbacks. onCreate builds the alarm table, the day, week and month trend
 * tables, a sleep table, the friend list and PK tables, and seven hourly WeekData tables. Every
 * CREATE uses IF NOT EXISTS, so running onCreate again leaves existing tables and their rows
 * alone. onUpgrade drops only the alarm table, the seven WeekData tables and a table named
 * "Trend", and then calls onCreate. The trend, sleep, friend and PK tables therefore keep their
 * rows across an upgrade.
 */
package com.sz.vidonn2.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file and calls
	 * onUpgrade when the stored one is lower. For example, a file stored at version 1 goes through
	 * onUpgrade once.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "vidonn2.db";

	/**
	 * The null cursor factory selects the default cursors. Nothing is opened here; onCreate or
	 * onUpgrade runs on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS is what lets onUpgrade call this whole method after dropping only some
		// tables, without failing on the tables it kept.
		String sql1 = "CREATE TABLE IF NOT EXISTS "+
				"AlarmClock"+"(" + 
						"ID INTEGER PRIMARY KEY, "+
						"NAME TEXT, "+
						"TYPE INTEGER,"+
						"ENABLE INTEGER,"+
						"WEEK INTEGER,"+
						"HOUR INTEGER,"+
						"MINUTE INTEGER)";
		db.execSQL(sql1);
		// The day, week and month trend tables share one layout, and every measurement in them is
		// stored as TEXT rather than as a number.
		String sql2 = "CREATE TABLE IF NOT EXISTS "+
			"Trend_Day"+"(" + 
					"ID INTEGER PRIMARY KEY, "+
					"Steps TEXT, "+
					"Distance TEXT, "+
					"Calorie TEXT, "+
					"Storey TEXT, "+
					"Sleep TEXT, "+
					"Acttime TEXT)";
		db.execSQL(sql2);
		String sql3 = "CREATE TABLE IF NOT EXISTS "+
				"Trend_Week"+"(" + 
						"ID INTEGER PRIMARY KEY, "+
						"Steps TEXT, "+
						"Distance TEXT, "+
						"Calorie TEXT, "+
						"Storey TEXT, "+
						"Sleep TEXT, "+
						"Acttime TEXT)";
		db.execSQL(sql3);
		String sql4 = "CREATE TABLE IF NOT EXISTS "+
				"Trend_Month"+"(" + 
						"ID INTEGER PRIMARY KEY, "+
						"Steps TEXT, "+
						"Distance TEXT, "+
						"Calorie TEXT, "+
						"Storey TEXT, "+
						"Sleep TEXT, "+
						"Acttime TEXT)";
		db.execSQL(sql4);
		// This is a shared column list that is appended after the table name: ID, StartDate,
		// StopDate, Count, then 24 columns H0 to H23 and 24 columns YH0 to YH23, which makes 52
		// columns.
		String itemData= "(ID INTEGER PRIMARY KEY, "+
				"StartDate TEXT, "+
				"StopDate TEXT,"+
				"Count INTEGER,"+
				"H0 INTEGER, "+
				"H1 INTEGER,"+
				"H2 INTEGER,"+
				"H3 INTEGER,"+
				"H4 INTEGER,"+
				"H5 INTEGER,"+
				"H6 INTEGER,"+
				"H7 INTEGER,"+
				"H8 INTEGER,"+
				"H9 INTEGER,"+
				"H10 INTEGER,"+
				"H11 INTEGER,"+
				"H12 INTEGER,"+
				"H13 INTEGER,"+
				"H14 INTEGER,"+
				"H15 INTEGER,"+
				"H16 INTEGER,"+
				"H17 INTEGER,"+
				"H18 INTEGER,"+
				"H19 INTEGER,"+
				"H20 INTEGER,"+
				"H21 INTEGER,"+
				"H22 INTEGER,"+
				"H23 INTEGER,"+
				"YH0 INTEGER, "+
				"YH1 INTEGER,"+
				"YH2 INTEGER,"+
				"YH3 INTEGER,"+
				"YH4 INTEGER,"+
				"YH5 INTEGER,"+
				"YH6 INTEGER,"+
				"YH7 INTEGER,"+
				"YH8 INTEGER,"+
				"YH9 INTEGER,"+
				"YH10 INTEGER,"+
				"YH11 INTEGER,"+
				"YH12 INTEGER,"+
				"YH13 INTEGER,"+
				"YH14 INTEGER,"+
				"YH15 INTEGER,"+
				"YH16 INTEGER,"+
				"YH17 INTEGER,"+
				"YH18 INTEGER,"+
				"YH19 INTEGER,"+
				"YH20 INTEGER,"+
				"YH21 INTEGER,"+
				"YH22 INTEGER,"+
				"YH23 INTEGER)";
		String sql5 = "CREATE TABLE IF NOT EXISTS "+"Trend_Sleep"+ itemData;
		db.execSQL(sql5);
		// 好友列表
		String sql6 = "CREATE TABLE IF NOT EXISTS " + "FriendsListData" + "(" +
				 "ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"LoginID TEXT, "+
				"Name TEXT, "+
				"HeadImgURL TEXT, "+
				"Sex TEXT, "+
				"Ranking TEXT, "+
				"LevenEn TEXT, "+
				"Steps TEXT, "+
				"Mobile TEXT)";
		db.execSQL(sql6);
		// PK列表
		String sql7 = "CREATE TABLE IF NOT EXISTS " + "PKData" + "(" + 
				"ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"myID TEXT, "+ 
				"myName TEXT, "+
				"myHeadImg TEXT, "+ 
				"compID TEXT, "+
				"compName TEXT, "+
				"compHeadImg TEXT, "+
				"vScore TEXT, "+
				"mySteps TEXT, "+
				"compSteps TEXT, "+
				"remainingTime TEXT)";
		db.execSQL(sql7);
		// Each of WeekData0 to WeekData6 uses Hour as its primary key, so a table holds at most
		// one row per hour value.
		String sql_0 = "CREATE TABLE IF NOT EXISTS " + "WeekData0" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_0);
		String sql_1 = "CREATE TABLE IF NOT EXISTS " + "WeekData1" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_1);
		String sql_2 = "CREATE TABLE IF NOT EXISTS " + "WeekData2" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_2);
		String sql_3 = "CREATE TABLE IF NOT EXISTS " + "WeekData3" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_3);
		String sql_4 = "CREATE TABLE IF NOT EXISTS " + "WeekData4" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_4);
		String sql_5 = "CREATE TABLE IF NOT EXISTS " + "WeekData5" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_5);
		String sql_6 = "CREATE TABLE IF NOT EXISTS " + "WeekData6" + "(" + "Hour INTEGER PRIMARY KEY, "
				  + "Steps INTEGER,"  + "Distance INTEGER, " + "Date TEXT)";
		db.execSQL(sql_6);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows in the dropped tables are lost. For example, a version-1 install that is opened at
		// version 2 comes back with no alarms and empty WeekData tables.
		String sql1 = "DROP TABLE IF EXISTS " + "AlarmClock";
		db.execSQL(sql1);
		String sql_0 = "DROP TABLE IF EXISTS " + "WeekData0" ;
		db.execSQL(sql_0);
		String sql_1 = "DROP TABLE IF EXISTS " + "WeekData1" ;
		db.execSQL(sql_1);
		String sql_2 = "DROP TABLE IF EXISTS " + "WeekData2" ;
		db.execSQL(sql_2);
		String sql_3 = "DROP TABLE IF EXISTS " + "WeekData3";
		db.execSQL(sql_3);
		String sql_4 = "DROP TABLE IF EXISTS " + "WeekData4" ;
		db.execSQL(sql_4);
		String sql_5 = "DROP TABLE IF EXISTS " + "WeekData5" ;
		db.execSQL(sql_5);
		String sql_6 =  "DROP TABLE IF EXISTS " + "WeekData6";
		db.execSQL(sql_6);
		String sql = "DROP TABLE IF EXISTS " + "Trend";
		db.execSQL(sql);
		// recreate the dropped tables
		onCreate(db);
	}

}
