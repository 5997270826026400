/*
 * Turns server XML replies into the app's data objects. Every parser goes through readItems, which
 * turns each element with a given tag into a map from child tag to trimmed text. Result replies
 * read the root element, and list replies read the item elements. Parsers catch their own errors
 * and return null, "", false or an empty array, except ParserSleepTime, which passes errors on.
 * ParserAlarmClockData stores its results in two fields that the getters return, so it must run
 * before them.
 */
package com.sz.vidonn2.net;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import com.sz.vidonn2.data.FriendsData;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.RankingTop3;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.data.UserInfoData;

/**
 * 解析服务器返回的XML。回复的格式：
 * 结果：<root><result>true</result></root>，出错时 <root><result>false</result><code>10019</code></root>
 * 列表：<root><item><字段>值</字段>...</item>...</root>，字段名见各方法
 */
public class MyXmlPullParser {

	/**
	 * Eight rows of type, closed flag, weekday mask, hour and minute; null until
	 * ParserAlarmClockData first succeeds.
	 */
	private int[][] dev_Data_AlarmClock;
	/**
	 * Alarm names, in the same order as the rows above.
	 */
	private String[] clockName;

	/** 把每个itemTag元素的子元素读成一个Map */
	private List<Map<String, String>> readItems(String xml, String itemTag) throws Exception {
		// Only the direct text of each child is kept. nextText reads up to the child's end tag, so
		// a child with nested elements throws and the whole parse fails. A repeated child tag
		// overwrites the earlier value.
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		Map<String, String> item = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				if (parser.getName().equals(itemTag)) {
					item = new HashMap<String, String>();
					items.add(item);
				} else if (item != null) {
					// Children outside any matching element are skipped because item is null
					// there. With "root" as the tag, the whole reply becomes one map, such as
					// result and code.
					item.put(parser.getName(), parser.nextText().trim());
				}
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals(itemTag)) {
				// Clearing on the closing tag keeps tags between items from landing in the
				// previous item.
				item = null;
			}
			event = parser.next();
		}
		return items;
	}

	private Map<String, String> readRoot(String xml) throws Exception {
		List<Map<String, String>> root = readItems(xml, "root");
		// A reply without a root element gives an empty map, so callers get null for every key
		// instead of an exception.
		return root.size() > 0 ? root.get(0) : new HashMap<String, String>();
	}

	private int toInt(String s) {
		try {
			// Null (through the trim) and non-numeric text both give 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private int[] toInts(String s, int size) {
		int[] values = new int[size];
		// A missing list gives all zeros. Extra parts are ignored and missing ones stay 0, so
		// "1,0,1" with size 7 gives 1,0,1,0,0,0,0.
		String[] parts = s == null ? new String[0] : s.split(",");
		for (int i = 0; i < size && i < parts.length; i++) {
			values[i] = toInt(parts[i]);
		}
		return values;
	}

	/** 登录及其它写操作的结果："true"/"false"，无法解析时为"" */
	public String ParserUserLogin(String xml) {
		try {
			// The root's result text is returned as sent, so a value other than "true" or "false"
			// passes through unchanged.
			String result = readRoot(xml).get("result");
			return result == null ? "" : result;
		} catch (Exception e) {
			return "";
		}
	}

	/** 用户信息，没有该用户时为null */
	public UserInfoData ParserUserIndo(String xml) {
		try {
			List<Map<String, String>> items = readItems(xml, "item");
			// Only the first item is read; any further items are ignored.
			if (items.size() == 0) {
				return null;
			}
			Map<String, String> m = items.get(0);
			UserInfoData info = new UserInfoData();
			// A missing child tag leaves the matching field null. Nicname feeds setName and
			// StepGoal feeds setScoreTaget.
			info.setEmail(m.get("Email"));
			info.setMobile(m.get("Mobile"));
			info.setName(m.get("Nicname"));
			info.setHeadImgUrl(m.get("UheadImg"));
			info.setScore(m.get("UserScore"));
			info.setLevel(m.get("UserLevel"));
			info.setLevelEn(m.get("UserLevelEn"));
			info.setIntroduce(m.get("Introduce"));
			info.setSex(m.get("Usex"));
			info.setBirthday(m.get("Birthday"));
			info.setHeight(m.get("Uheight"));
			info.setWeight(m.get("Uweight"));
			info.setDeviceID(m.get("DeviceID"));
			info.setCreateDate(m.get("Createdate"));
			info.setLastLoginDate(m.get("LastLogindate"));
			info.setLoginCount(m.get("LoginCount"));
			info.setScoreTaget(m.get("StepGoal"));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/** 作息时间 "开始#结束"（小时），没有时为"" */
	public String ParserSleepTime(String xml) throws Exception {
		// Unlike the other parsers, a parse error here is thrown to the caller.
		Map<String, String> m = readRoot(xml);
		if (m.get("StartTime") == null || m.get("EndTime") == null) {
			return "";
		}
		// Joined with "#": a start of 22 and an end of 7 give "22#7".
		return m.get("StartTime") + "#" + m.get("EndTime");
	}

	/** 运动趋势：item 含 step distance calorie storey sleep acttime */
	public TrendData ParserTrendData(String xml) {
		try {
			TrendData data = new TrendData();
			// A reply with no items gives an empty list, not null; null comes only from a parse
			// error.
			for (Map<String, String> m : readItems(xml, "item")) {
				TrendData.TrendDataItem item = new TrendData.TrendDataItem();
				item.setStep(m.get("step"));
				item.setDistance(m.get("distance"));
				item.setCalorie(m.get("calorie"));
				item.setStorey(m.get("storey"));
				item.setSleep(m.get("sleep"));
				item.setActtime(m.get("acttime"));
				data.trendDataList.add(item);
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/** 版本信息 {版本号, 版本名, APK地址} */
	public String[] ParserUPSData(String xml) {
		try {
			Map<String, String> m = readRoot(xml);
			// Without VersionCode the result is an empty array, so callers must check its length
			// before reading the name or address.
			if (m.get("VersionCode") == null) {
				return new String[0];
			}
			return new String[] { m.get("VersionCode"), m.get("VersionName"), m.get("Url") };
		} catch (Exception e) {
			return new String[0];
		}
	}

	/** 搜索到的用户 */
	public FriendsData ParserFriendSearchData(String xml) {
		// Search replies use the same item layout as the friend list.
		return ParserFriendsData(xml);
	}

	/** 好友列表（含自己），按周步数排名 */
	public FriendsData ParserFriendsData(String xml) {
		try {
			FriendsData data = new FriendsData();
			for (Map<String, String> m : readItems(xml, "item")) {
				FriendsData.FriendInfo info = new FriendsData.FriendInfo();
				info.setLoginID(m.get("LoginID"));
				info.setNicname(m.get("Nicname"));
				info.setUheadImgUrl(m.get("UheadImg"));
				info.setStep(m.get("Step"));
				info.setUserLevelEn(m.get("UserLevelEn"));
				info.setUserScore(m.get("UserScore"));
				data.friendsList.add(info);
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	private MsgData readMsg(String xml, int type) {
		try {
			MsgData data = new MsgData();
			for (Map<String, String> m : readItems(xml, "item")) {
				MsgData.MsgDataInfo info = new MsgData.MsgDataInfo();
				// The type number is the only difference between the two message lists: 1 for
				// friend requests and 2 for PK invitations.
				info.setType(type);
				info.setLoginID(m.get("LoginID"));
				info.setPKID(m.get("PKID"));
				data.msgList.add(info);
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/** 加我为好友的申请 */
	public MsgData ParserFriendApplyList(String xml) {
		return readMsg(xml, 1);
	}

	/** PK邀请 */
	public MsgData ParserPKMessage(String xml) {
		return readMsg(xml, 2);
	}

	/** PK列表 */
	public PKData ParserPKData(String xml) {
		try {
			PKData data = new PKData();
			for (Map<String, String> m : readItems(xml, "item")) {
				PKData.PKItem item = new PKData.PKItem();
				item.setPKID(m.get("PKID"));
				item.setPKName(m.get("PKName"));
				item.setPKStatus(m.get("PKStatus"));
				item.setMyName(m.get("MyName"));
				item.setMySteps(m.get("MySteps"));
				item.setCompID(m.get("CompID"));
				item.setCompName(m.get("CompName"));
				item.setCompSteps(m.get("CompSteps"));
				item.setvScore(m.get("vScore"));
				item.setRemainingTime(m.get("RemainingTime"));
				data.PKList.add(item);
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/** 每晚的睡眠：Hour、Rolls 为24个逗号分隔的值 */
	public SleepData ParserSleepData(String xml) {
		try {
			SleepData data = new SleepData();
			for (Map<String, String> m : readItems(xml, "item")) {
				SleepData.SleepItem_Day item = new SleepData.SleepItem_Day();
				item.setDate_Start(m.get("Date_Start"));
				item.setDate_Stop(m.get("Date_Stop"));
				item.setDate(m.get("Date"));
				item.setSleepCout(toInt(m.get("SleepCout")));
				item.setHour(toInts(m.get("Hour"), 24));
				item.setRolls(toInts(m.get("Rolls"), 24));
				data.sleepList.add(item);
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/** 闹钟：8个item（Aname AType IsClose AWeek Ahour AMinute），否则返回false */
	public boolean ParserAlarmClockData(String xml) {
		try {
			List<Map<String, String>> items = readItems(xml, "item");
			// Any count other than eight is rejected before the fields change, so the earlier
			// results stay readable.
			if (items.size() != 8) {
				return false;
			}
			dev_Data_AlarmClock = new int[8][5];
			clockName = new String[8];
			for (int i = 0; i < 8; i++) {
				Map<String, String> m = items.get(i);
				// AWeek holds seven comma-separated flags, and only the lowest bit of each is
				// used.
				int[] week = toInts(m.get("AWeek"), 7);
				int mask = 0;
				for (int j = 0; j < 7; j++) {
					// The first flag ends in bit 6 and the last in bit 0, so flags 1,0,0,0,0,0,1
					// give binary 1000001, which is 65.
					mask = (mask << 1) | (week[j] & 0x01);
				}
				clockName[i] = m.get("Aname");
				dev_Data_AlarmClock[i][0] = toInt(m.get("AType"));
				dev_Data_AlarmClock[i][1] = toInt(m.get("IsClose"));
				dev_Data_AlarmClock[i][2] = mask;
				dev_Data_AlarmClock[i][3] = toInt(m.get("Ahour"));
				dev_Data_AlarmClock[i][4] = toInt(m.get("AMinute"));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public int[][] getDev_Data_AlarmClock() {
		return dev_Data_AlarmClock;
	}

	public String[] getClockName() {
		return clockName;
	}

	/** 排名前三（不足三人时数组较短），解析失败时为空数组 */
	public RankingTop3 ParserTop3Ranking(String xml) {
		RankingTop3 top3 = new RankingTop3();
		try {
			List<Map<String, String>> items = readItems(xml, "item");
			int n = items.size();
			// Arrays are indexed by field, then by rank, and are as long as the item count, so two
			// items give arrays of length two.
			String[][] values = new String[6][n];
			String[] tags = { "LoginID", "Nicname", "Usex", "Step", "UheadImg", "IsFriend" };
			for (int i = 0; i < n; i++) {
				for (int t = 0; t < tags.length; t++) {
					values[t][i] = items.get(i).get(tags[t]);
				}
			}
			top3.setUserid(values[0]);
			top3.setName(values[1]);
			top3.setUsex(values[2]);
			top3.setStep(values[3]);
			top3.setIconUrl(values[4]);
			top3.setIsFriend(values[5]);
		} catch (Exception e) {
		}
		// A parse error skips the setters, so the object comes back as newly constructed.
		return top3;
	}
}
