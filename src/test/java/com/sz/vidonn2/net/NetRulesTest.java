package com.sz.vidonn2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.NetManager;
import com.sz.vidonn2.data.MsgData;
import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.web.WebServiceStub;

/** The rules the personal and friends pages rest on, through NetManager, NetService and MyXmlPullParser against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

	private final List<Message> got = new ArrayList<Message>();
	private NetManager net;
	private final LocalDate today = LocalDate.now();
	private final String[] date = new String[7];
	private final int[][] steps = new int[7][24];
	private final int[][] distance = new int[7][24];

	@Before
	public void setUp() {
		WebServiceStub.start();
		WebServiceStub.reset();
		WebServiceStub.addUser("eve@example.com", "pw", "Nicname", "Eve", "Uweight", "60");
		WebServiceStub.addUser("fay@example.com", "pw", "Nicname", "Fay", "Uweight", "50");
		MainActivity.trendData_Day = null;
		MainActivity.sleepData = null;
		net = new NetManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		});
	}

	/** waits for the first message with this code and an object of this type (any object when type is null) */
	@SuppressWarnings("unchecked")
	private <T> T reply(int what, Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : got) {
				if (m.what == what && (type == null || type.isInstance(m.obj))) {
					got.remove(m);
					return type == null ? (T) m.obj : type.cast(m.obj);
				}
			}
			assertTrue("no reply " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** uploads a week the way MainActivity does after a band history read: hour h of day d has (d+1)*10+h steps */
	private void uploadWeek(String user) throws InterruptedException {
		long[] dayNumbers = new long[7];
		for (int d = 0; d < 7; d++) {
			LocalDate day = today.minusDays(6 - d);
			date[d] = day.toString();
			dayNumbers[d] = day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
			for (int h = 0; h < 24; h++) {
				steps[d][h] = (d + 1) * 10 + h;
				distance[d][h] = steps[d][h] * 2;
			}
		}
		net.set_Aweek_DATA(user, "dev-1", dayNumbers, 0L, 0, 60, 22, 7, date, distance, steps);
		assertTrue(reply(5, Boolean.class));
	}

	private int sumSteps(LocalDate from, LocalDate to) {
		int sum = 0;
		for (int d = 0; d < 7; d++) {
			LocalDate day = today.minusDays(6 - d);
			for (int h = 0; h < 24 && !day.isBefore(from) && !day.isAfter(to); h++) {
				sum += steps[d][h];
			}
		}
		return sum;
	}

	private static TrendData.TrendDataItem last(TrendData t) {
		return t.trendDataList.get(t.trendDataList.size() - 1);
	}

	@Test
	public void uploadedHoursComeBackAsHourDayWeekAndMonthTrends() throws Exception {
		uploadWeek("eve@example.com");
		net.getUserStepData("eve@example.com", 4, null);
		assertEquals(168, reply(19, TrendData.class).trendDataList.size());
		assertArrayEquals(steps, net.getDev_Data_AWeek_Steps_Net());
		assertArrayEquals(distance, net.getDev_Data_AWeek_Distance_Net());
		assertArrayEquals(date, net.getDev_Data_AWeekData_date_Net());

		net.getUserStepData("eve@example.com", 1, null);
		TrendData day = reply(4, TrendData.class);
		assertEquals(today.toString(), last(day).getActtime());
		assertEquals("" + sumSteps(today, today), last(day).getStep());
		int calorie = 0;
		for (int h = 0; h < 24; h++) {
			calorie += distance[6][h] * 60 / 800;
		}
		assertEquals("" + calorie, last(day).getCalorie());

		net.getUserStepData("eve@example.com", 2, null);
		LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
		assertEquals("" + sumSteps(monday, today), last(reply(13, TrendData.class)).getStep());

		net.getUserStepData("eve@example.com", 3, null);
		TrendData month = reply(14, TrendData.class);
		assertEquals(today.withDayOfMonth(1).toString(), last(month).getActtime());
		assertEquals("" + sumSteps(today.withDayOfMonth(1), today), last(month).getStep());
	}

	@Test
	public void sleepRecordsFollowTheSleepTimeAndTheUploadedHours() throws Exception {
		uploadWeek("eve@example.com");
		net.getUserSleepTime("eve@example.com");
		assertNull(reply(2, null));
		net.setUserSleepTime("eve@example.com", "23", "6");
		assertTrue(reply(3, Boolean.class));
		net.getUserSleepTime("eve@example.com");
		assertArrayEquals(new String[] { "23", "6" }, reply(2, String[].class));

		net.getSleepData("eve@example.com", null);
		SleepData sleep = reply(20, SleepData.class);
		assertEquals(7, sleep.sleepList.size());
		SleepData.SleepItem_Day night = sleep.sleepList.get(6);
		assertEquals(today.toString(), night.getDate());
		assertEquals(today.minusDays(1) + " 23:00:00", night.getDate_Start());
		assertEquals(today + " 06:00:00", night.getDate_Stop());
		assertEquals(steps[5][23], night.getRolls()[23]);
		assertEquals(steps[6][5], night.getRolls()[5]);
		assertEquals(0, night.getRolls()[6]);
		// every hour of the first week holds 10..93 steps: up to 50 is light sleep (2), more is awake (1)
		assertEquals(steps[6][0] <= 50 ? 2 : 1, night.getHour()[0]);
		assertEquals(0, night.getHour()[12]);
	}

	@Test
	public void alarmClocksComeBackAsSet() throws Exception {
		net.getAlarmClockData("eve@example.com");
		reply(23, null);
		int[][] clocks = new int[8][];
		String[] names = new String[8];
		for (int i = 0; i < 8; i++) {
			clocks[i] = new int[] { i % 2 == 0 ? 1 : 4, i % 2, 0x7f >> i, 6 + i, 5 * i };
			names[i] = "Clock" + i;
		}
		names[3] = "Run & <swim>";
		net.setAlarmClockData("eve@example.com", clocks, names);
		assertTrue(reply(24, Boolean.class));
		net.getAlarmClockData("eve@example.com");
		assertArrayEquals(clocks, reply(21, int[][].class));
		assertArrayEquals(names, reply(22, String[].class));
	}

	@Test
	public void pkInvitationAcceptedCountsUploadedSteps() throws Exception {
		uploadWeek("eve@example.com");
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		LocalDateTime start = today.minusDays(1).atTime(0, 0);
		net.setPKAdd("eve@example.com", new String[] { "5000", start.format(f), start.plusDays(3).format(f), "fay@example.com", "", "1", "Race" });
		assertTrue(reply(15, Boolean.class));
		net.getPKMessage("fay@example.com");
		MsgData.MsgDataInfo invite = reply(25, MsgData.class).msgList.get(0);
		assertEquals(2, invite.getType());
		assertEquals("eve@example.com", invite.getLoginID());
		net.setPKConfirm("fay@example.com", invite.getPKID(), "1");
		assertTrue(reply(26, Boolean.class));
		net.getPKItemList("eve@example.com");
		PKData.PKItem pk = reply(16, PKData.class).PKList.get(0);
		assertEquals("1", pk.getPKStatus());
		assertEquals("Race", pk.getPKName());
		assertEquals("Fay", pk.getCompName());
		assertEquals("" + sumSteps(today.minusDays(1), today), pk.getMySteps());
		assertEquals("0", pk.getCompSteps());
	}

	@Test
	public void parserFormsOnFailuresAndVersionInfo() throws Exception {
		MyXmlPullParser parser = new MyXmlPullParser();
		assertEquals("", parser.ParserUserLogin("-3"));
		assertNull(parser.ParserUserIndo("<root></root>"));
		assertEquals(0, parser.ParserTop3Ranking("-3").getName().length);
		assertEquals(0, parser.ParserUPSData("-3").length);
		WebServiceStub.setVersion(7, "2.0", "band-2.apk");
		net.getServiceUpateData("eve@example.com");
		assertArrayEquals(new String[] { "7", "2.0", "http://127.0.0.1:18765/apk/band-2.apk" }, reply(6, String[].class));
		WebServiceStub.stop();
		try {
			net.getUserInfo("eve@example.com");
			reply(50, null);
		} finally {
			WebServiceStub.start();
		}
	}
}
