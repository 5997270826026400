/*
 * Exercises the personal page of MainActivity against the week MainTestBase seeds. The tests cover
 * what a new owner and a returning owner see, what the timer pulls from the server,
 * pull-to-refresh with its rate limit, and paging through the week. Expected figures come straight
 * from the seed: day i holds 4 × 700 × (i + 1) m, so today shows 19.6 and yesterday 16.8. shown
 * reads the text of a TextView held in a private field.
 */
package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.data.TrendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebServiceStub;

/** The personal page from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest extends MainTestBase {

	private static String shown(MainActivity a, String field) {
		return ((TextView) get(a, field)).getText().toString();
	}

	/** A new owner gets the week from the server, not the previous owner's; started again after the server lost it all, the same owner sees it from the cache */
	@Test
	public void startNewOwnerThenReturningOwner() throws Exception {
		// the previous owner's trends and nights, still in memory
		MainActivity.trendData_Day = new TrendData();
		MainActivity.sleepData = new SleepData();
		final MainActivity first = startMain();
		waitFor(() -> get(first, "dev_Data_Aweek_Date_Long") != null);
		// A new owner wipes both in-memory caches before loading its own data.
		assertNull(MainActivity.trendData_Day);
		assertNull(MainActivity.sleepData);
		assertEquals(ME, config().getString("dataOwner", ""));
		assertEquals(WEEK[6], shown(first, "page1_Date_Time_TextView"));
		// Today's 19600 m from the seed, shown as 19.6.
		assertEquals("19.6", shown(first, "page1_Distance_TextView"));
		assertEquals("60", MainActivity.userInfo.getWeight());

		// The server is emptied, so anything shown on the second start must come from the local
		// store.
		WebServiceStub.reset();
		final MainActivity again = startMain();
		// The profile is available as soon as setup returns, which only the local store can
		// provide.
		assertEquals("Me", MainActivity.userInfo.getName());
		waitFor(() -> get(again, "dev_Data_AWeek_Steps") != null);
		assertEquals(WEEK[6], shown(again, "page1_Date_Time_TextView"));
		assertEquals("19.6", shown(again, "page1_Distance_TextView"));
	}

	/** The timer fetches the profile, the sleep time, the alarm clocks and the version */
	@Test
	public void timerSyncsWithServer() throws Exception {
		// Replaces ME with a heavier profile and a sleep window, so every value below differs from
		// the setUp defaults.
		WebServiceStub.addUser(ME, "pw", "Nicname", "Me", "Uweight", "72", "SleepStart", "23", "SleepStop", "6");
		final MainActivity a = startReturning();
		waitFor(() -> (Boolean) get(a, "isSleepDataNetSync") && (Boolean) get(a, "isPersonInfoNetSync")
				&& (Boolean) get(a, "isGetAlarmClockSync") && (Boolean) get(a, "isCheckVersionNetSync"));
		assertEquals(23, MainActivity.sleepStart);
		// The sleep stop hour reaches the prefs as an int under its own key.
		assertEquals(6, config().getInt("sleepStop", 0));
		// userWeight is parsed to an int, while the prefs keep the server's text "72".
		assertEquals(72, get(a, "userWeight"));
		assertEquals("72", config().getString("Uweight", ""));
	}

	/** A pull runs hour -> day -> week -> month -> sleep and stops the spinner; a second pull at once is refused */
	@Test
	public void pullToRefreshAndTooOften() throws Exception {
		final MainActivity a = startReturning();
		// Adds an hour after the page is loaded, so only a refresh can show it.
		WebServiceStub.addHourData(ME, WEEK[6] + " 13", 500, 300);
		// a pull only counts when the last one is more than refreshTime_Space minutes back
		set(a, "refreshTime_Main", -10);
		final SwipeRefreshLayout swipe = (SwipeRefreshLayout) get(a, "page1_SwipeLayout");
		// Sets the spinner on by hand, as a swipe would, so its clearing can be checked.
		swipe.setRefreshing(true);
		a.onRefresh();
		assertTrue((Boolean) get(a, "isOnListFresh"));
		waitFor(() -> !(Boolean) get(a, "isOnListFresh"));
		assertFalse(swipe.isRefreshing());
		// 19600 m plus the new 300 m is 19900 m, shown as 19.9.
		assertEquals("19.9", shown(a, "page1_Distance_TextView"));
		String today = MainActivity.trendData_Day.trendDataList.get(MainActivity.trendData_Day.trendDataList.size() - 1).getStep();
		// 4 × 7000 + 10 from the night hour + 500 = 28510 steps; trim removes the padding in the
		// stored text.
		assertEquals("28510", today.trim());

		swipe.setRefreshing(true);
		// Called again at once, within refreshTime_Space, so the pull is refused: the spinner
		// stops and a toast explains.
		a.onRefresh();
		assertFalse(swipe.isRefreshing());
		assertEquals(a.getString(R.string.Main_Tip_PleaseNotRefresh_Too_Often), ShadowToast.getTextOfLatestToast());
	}

	/** Back and next page through the week's steps, distance and sleep, and stop at today; offline too */
	@Test
	public void pageBackAndNextThroughWeek() throws Exception {
		final MainActivity a = startReturning();
		int sleepIndex = (Integer) get(a, "index_Data_TrendSleep");
		// One step back shows yesterday: 4 × 4200 = 16800 m, shown as 16.8, and the sleep index
		// moves back by one.
		click(a.findViewById(R.id.linearLayout_Main_MainPage), R.id.page_personal_data_back);
		assertEquals(WEEK[5], shown(a, "page1_Date_Time_TextView"));
		assertEquals("16.8", shown(a, "page1_Distance_TextView"));
		assertEquals(sleepIndex - 1, get(a, "index_Data_TrendSleep"));

		click(a.findViewById(R.id.linearLayout_Main_MainPage), R.id.page_personal_data_next);
		// The first next returns to today and the second one is ignored, because paging stops at
		// today.
		click(a.findViewById(R.id.linearLayout_Main_MainPage), R.id.page_personal_data_next);
		assertEquals(WEEK[6], shown(a, "page1_Date_Time_TextView"));
		assertEquals("19.6", shown(a, "page1_Distance_TextView"));
		assertEquals(sleepIndex, get(a, "index_Data_TrendSleep"));
		// The night at today's index has a stop time, so today's sleep record was loaded complete.
		assertNotNull(MainActivity.sleepData.sleepList.get(sleepIndex).getDate_Stop());

		// started again with no network, the week comes from the database with today shown
		WebServiceStub.stop();
		final MainActivity offline = startMain();
		waitFor(() -> get(offline, "dev_Data_AWeek_Steps") != null);
		click(offline.findViewById(R.id.linearLayout_Main_MainPage), R.id.page_personal_data_back);
		assertEquals(WEEK[5], shown(offline, "page1_Date_Time_TextView"));
	}
}
