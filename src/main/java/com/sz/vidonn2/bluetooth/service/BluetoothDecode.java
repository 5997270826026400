/*
 * Decodes each notification packet from the band by its first byte, stores the decoded values in
 * fields, and returns the broadcast action that the packet completes. A single-packet reply
 * overwrites its field at once. Alarm replies build up in alarmClock until eight have arrived, and
 * history replies fill the per-day arrays while the caller counts them. The constructor,
 * initData_AlarmClock and initWeekData allocate the arrays those multi-packet replies write into,
 * so they must run before a new read starts. The getters hand out the live arrays and strings the
 * fields hold.
 */
package com.sz.vidonn2.bluetooth.service;

/**
 * 手环数据包解析。每个包第一个字节为命令码，其后为字段（年份减2000，多字节数高位在前）。
 * 历史数据：56包 = 7天 x 8包，每包3小时，每小时 步数(2字节) + 距离米(2字节)。
 */
public class BluetoothDecode {

	public static final int CMD_BATTERY = 0x01;
	public static final int CMD_CURRENT_SPORT = 0x02;
	public static final int CMD_HISTORY = 0x03;
	public static final int CMD_READ_ALARM = 0x04;
	public static final int CMD_WRITE_ALARM = 0x05;
	public static final int CMD_WRITE_DATE = 0x06;
	public static final int CMD_READ_DATE = 0x07;
	public static final int CMD_WRITE_PERSONAL = 0x08;
	public static final int CMD_READ_PERSONAL = 0x09;
	public static final int CMD_NOTICE = 0x0A;
	public static final int CMD_MAC_SERIAL = 0x0B;
	public static final int CMD_VERSION = 0x0C;

	private int[] currentSport;
	private int[] currentDate;
	private int[] personalInfo;
	private String[] mac_Serial;
	private int[][] alarmClock;
	private int alarmCount;
	private String[] historyDate;
	private int[][] historySteps;
	private int[][] historyDistan;

	public BluetoothDecode() {
		initData_AlarmClock();
		initWeekData();
	}

	/**
	 * 解析一个包，一次读取完成时返回要广播的动作名，否则返回null。
	 * 历史包返回 "HISTORY_PACKET"，由服务计数。
	 */
	public String decode(byte[] d) {
		// A null or empty packet yields no action, so the caller broadcasts nothing.
		if (d == null || d.length == 0) {
			return null;
		}
		switch (d[0]) {
		// Battery and version packets store nothing here; the service reads their bytes itself.
		case CMD_BATTERY:
			return "ACTION_READ_BATTERY_LEVEL";
		case CMD_VERSION:
			return "ACTION_READ_DEV_VISION";
		case CMD_CURRENT_SPORT:
			// The year byte is an offset from 2000, followed by five date/time bytes, then
			// big-endian fields of four, four and two bytes at offsets 7, 11 and 15, so the packet
			// needs at least 17 bytes.
			currentSport = new int[] { 2000 + u(d, 1), u(d, 2), u(d, 3), u(d, 4), u(d, 5), u(d, 6),
					num(d, 7, 4), num(d, 11, 4), num(d, 15, 2) };
			return "ACTION_READ_CURRENT_SPORT";
		case CMD_READ_DATE:
			currentDate = new int[] { 2000 + u(d, 1), u(d, 2), u(d, 3), u(d, 4), u(d, 5), u(d, 6) };
			return "ACTION_READ_CURRENT_DATE";
		case CMD_READ_PERSONAL:
			personalInfo = new int[] { u(d, 1), u(d, 2), u(d, 3), u(d, 4), num(d, 5, 4) };
			return "ACTION_DATA_PERSONAL_INFO";
		case CMD_MAC_SERIAL:
			StringBuilder mac = new StringBuilder();
			for (int i = 1; i <= 6; i++) {
				// The six bytes become upper-case hex pairs joined by colons, e.g. 0x0A then 0x1B
				// gives "0A:1B".
				mac.append(String.format(i == 1 ? "%02X" : ":%02X", u(d, i)));
			}
			// Every byte after the six address bytes is read as the serial string in the platform
			// default charset.
			mac_Serial = new String[] { mac.toString(), new String(d, 7, d.length - 7) };
			return "ACTION_READ_MAC_SERIAL";
		case CMD_READ_ALARM:
			// Byte 1 picks one of the eight alarm rows, and the next five bytes fill that row.
			int index = u(d, 1);
			for (int i = 0; i < 5; i++) {
				alarmClock[index][i] = u(d, 2 + i);
			}
			alarmCount++;
			// Only the eighth alarm packet since the last initData_AlarmClock reports completion;
			// earlier and later ones return null.
			return alarmCount == 8 ? "ACTION_READ_ALARM_CLOCK" : null;
		case CMD_HISTORY:
			int day = u(d, 1);
			// The part selects three of the day's 24 hourly slots: part 5 fills hours 15, 16 and
			// 17.
			int part = u(d, 2);
			// Every packet for a day rewrites that day's date, so the last one wins.
			historyDate[day] = String.format("%04d-%02d-%02d", 2000 + u(d, 3), u(d, 4), u(d, 5));
			for (int i = 0; i < 3; i++) {
				// Each hour takes four bytes starting at offset 6, two for steps then two for
				// distance, so a history packet needs 18 bytes.
				historySteps[day][part * 3 + i] = num(d, 6 + i * 4, 2);
				historyDistan[day][part * 3 + i] = num(d, 8 + i * 4, 2);
			}
			return "HISTORY_PACKET";
		}
		return null;
	}

	/**
	 * Masking keeps bytes above 0x7F in the range 0-255 instead of negative.
	 */
	private static int u(byte[] d, int i) {
		return d[i] & 0xff;
	}

	/**
	 * Bytes are joined high byte first: 0x01 then 0x02 gives 0x0102 = 258.
	 */
	private static int num(byte[] d, int start, int len) {
		int v = 0;
		for (int i = 0; i < len; i++) {
			v = (v << 8) | u(d, start + i);
		}
		return v;
	}

	public void initData_AlarmClock() {
		alarmClock = new int[8][5];
		alarmCount = 0;
	}

	public void initWeekData() {
		historyDate = new String[7];
		historySteps = new int[7][24];
		historyDistan = new int[7][24];
	}

	public String[] getMac_Serial() {
		return mac_Serial;
	}

	public int[] getCurrentDate() {
		return currentDate;
	}

	public int[] getPersonalInfo() {
		return personalInfo;
	}

	public int[] getCurrentSportData() {
		return currentSport;
	}

	public int[][] getAlarmClock() {
		return alarmClock;
	}

	public String[] getHistoryDate() {
		return historyDate;
	}

	public int[][] getHistoryDistan() {
		return historyDistan;
	}

	public int[][] getHistorySteps() {
		return historySteps;
	}
}
