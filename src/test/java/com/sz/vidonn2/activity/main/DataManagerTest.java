package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sz.vidonn2.data.PKData;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's rules: every loader answers even from an empty database; what is written comes back. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	private final List<Message> got = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	private DataManager newDataManager() {
		return new DataManager(RuntimeEnvironment.getApplication(), handler);
	}

	/** waits for the first message with this code and returns its object */
	private Object await(int what) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : got) {
				if (m.what == what) {
					return m.obj;
				}
			}
			assertTrue("no message " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private int indexOf(int what) {
		for (int i = 0; i < got.size(); i++) {
			if (got.get(i).what == what) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void loadersPostEvenWhenEmpty() throws Exception {
		DataManager dm = newDataManager();
		dm.getTrendDataFromDB_Day_Async();
		dm.getTrendDataFromDB_Week_Async();
		dm.getTrendDataFromDB_Month_Async();
		dm.getTrendData_Sleep_FromDB_Async();
		dm.getPKDataFromDB_Async();
		dm.getAlarmClockFromDB_Async();
		dm.getFriendsListDataFromDB_Async();
		dm.getWeekDataFromDB_Async();
		for (int what : new int[] { 1012, 1022, 1032 }) {
			assertEquals(0, ((TrendData) await(what)).trendDataList.size());
		}
		assertEquals(0, ((SleepData) await(1072)).sleepList.size());
		assertEquals(0, ((PKData) await(1062)).PKList.size());
		assertEquals(MainActivity.clockName, await(10522));
		await(10521);
		await(1082);
		for (int what : new int[] { 1041, 10421, 10422, 10423 }) {
			assertNull(await(what));
		}
		// the handler indexes the dates with the steps' length: the dates come first
		assertTrue(indexOf(1041) < indexOf(10421) && indexOf(10421) < indexOf(10422) && indexOf(10422) < indexOf(10423));
	}

	@Test
	public void weekAndTrendRoundTrip() throws Exception {
		String[] date = new String[7];
		int[][] distance = new int[7][24];
		int[][] steps = new int[7][24];
		for (int i = 0; i < 7; i++) {
			date[i] = "2014-03-0" + (i + 1);
			distance[i][i + 8] = 100 * i;
			steps[i][23] = i + 1;
		}
		DataManager dm = newDataManager();
		dm.setWeekDataToDB_Async(date, distance, steps);
		assertArrayEquals(new long[] { 20140301, 20140302, 20140303, 20140304, 20140305, 20140306, 20140307 }, (long[]) await(1041));

		TrendData day = new TrendData();
		TrendData.TrendDataItem item = new TrendData.TrendDataItem();
		item.setActtime("2014-03-07");
		item.setStep("1234");
		day.trendDataList.add(item);
		dm.setTrendDataToDB_Day_Async(day);
		// the caller's live object changes at once (as NetManager does); the stored copy does not
		item.setStep("9");
		day.trendDataList.clear();

		got.clear();
		dm.getWeekDataFromDB_Async();
		dm.getTrendDataFromDB_Day_Async();
		assertEquals(20140307L, ((long[]) await(1041))[6]);
		assertArrayEquals(date, (String[]) await(10421));
		assertArrayEquals(distance, (int[][]) await(10422));
		assertArrayEquals(steps, (int[][]) await(10423));
		TrendData stored = (TrendData) await(1012);
		assertEquals("1234", stored.trendDataList.get(0).getStep());
		assertEquals("2014-03-07", stored.trendDataList.get(0).getActtime());
	}
}
