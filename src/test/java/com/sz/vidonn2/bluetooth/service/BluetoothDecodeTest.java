package com.sz.vidonn2.bluetooth.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Band packets -> the forms the main screen reads. */
public class BluetoothDecodeTest {

	private final BluetoothDecode decode = new BluetoothDecode();

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}

	@Test
	public void currentSportAndDeviceInfo() {
		// 2014-03-05 09:07:30, 70000 steps (4 bytes), 300 m, 258 kcal
		assertEquals("ACTION_READ_CURRENT_SPORT",
				decode.decode(bytes(2, 14, 3, 5, 9, 7, 30, 0, 1, 0x11, 0x70, 0, 0, 1, 0x2c, 1, 2)));
		assertArrayEquals(new int[] { 2014, 3, 5, 9, 7, 30, 70000, 300, 258 }, decode.getCurrentSportData());
		assertEquals("ACTION_READ_MAC_SERIAL", decode.decode(bytes(11, 0xd0, 0x39, 0x72, 0xa1, 0x0b, 0xc3, 'S', '1')));
		assertArrayEquals(new String[] { "D0:39:72:A1:0B:C3", "S1" }, decode.getMac_Serial());
		assertEquals("ACTION_DATA_PERSONAL_INFO", decode.decode(bytes(9, 180, 60, 1, 23, 0, 0, 0x27, 0x10)));
		assertArrayEquals(new int[] { 180, 60, 1, 23, 10000 }, decode.getPersonalInfo());
		assertNull(decode.decode(new byte[0]));
		assertNull(decode.decode(bytes(0x7f)));
	}

	@Test
	public void alarmsCompleteAfterEightPackets() {
		for (int i = 7; i > 0; i--) {
			assertNull(decode.decode(bytes(4, i, 2, 1, 62, 7, i)));
		}
		assertEquals("ACTION_READ_ALARM_CLOCK", decode.decode(bytes(4, 0, 4, 0, 65, 22, 45)));
		assertArrayEquals(new int[] { 4, 0, 65, 22, 45 }, decode.getAlarmClock()[0]);
		assertArrayEquals(new int[] { 2, 1, 62, 7, 3 }, decode.getAlarmClock()[3]);
		// a new read starts over
		decode.initData_AlarmClock();
		assertNull(decode.decode(bytes(4, 0, 4, 0, 65, 22, 45)));
		assertArrayEquals(new int[5], decode.getAlarmClock()[1]);
	}

	@Test
	public void historyPacketFillsThreeHoursOfItsDay() {
		// day 6 (today), part 7 = hours 21..23; 1000 steps / 700 m, 2 / 1, 0 / 0
		assertEquals("HISTORY_PACKET", decode.decode(bytes(3, 6, 7, 14, 3, 5, 3, 0xe8, 2, 0xbc, 0, 2, 0, 1, 0, 0, 0, 0)));
		assertEquals("2014-03-05", decode.getHistoryDate()[6]);
		assertEquals(1000, decode.getHistorySteps()[6][21]);
		assertEquals(700, decode.getHistoryDistan()[6][21]);
		assertEquals(2, decode.getHistorySteps()[6][22]);
		assertEquals(1, decode.getHistoryDistan()[6][22]);
		assertEquals(7, decode.getHistorySteps().length);
		decode.initWeekData();
		assertNull(decode.getHistoryDate()[6]);
		assertEquals(0, decode.getHistorySteps()[6][21]);
	}
}
