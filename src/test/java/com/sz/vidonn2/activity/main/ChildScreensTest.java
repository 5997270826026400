/*
 * Opens child screens from MainActivity and follows each through to its effects: the sport and
 * sleep trend charts, sharing to ShareSDK platforms, MyBraceletActivity's alarms, sleep time and
 * name, PersonalInfoActivity, and the feedback and help screens. Each test starts the main screen
 * through MainTestBase and clicks a button on one of its pages. It then builds the started
 * activity from the captured intent and checks the database, WebServiceStub, Band or
 * MainActivity's static data. MainActivity keeps its open-screen flags and band data in static
 * fields that outlive a test, so they are cleared before each one. The band-driven tests have
 * their main timer cancelled afterwards.
 */
package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TimePicker;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.more.HelpActivity;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.activity.more.PersonalInfoActivity;
import com.sz.vidonn2.activity.more.SuggestActivity;
import com.sz.vidonn2.activity.share.ShareActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSleepActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSportActivity;
import com.sz.vidonn2.data.TrendData;
import com.sz.vidonn2.dbhelp.DBHelper;
import com.sz.vidonn2.module.SportTrendView;

import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;
import stubs.web.WebServiceStub;

/** The trend charts, share and the More screens, each opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChildScreensTest extends MainTestBase {

	/**
	 * Set only by tests that start with a band, so the After method knows whose timer to cancel.
	 */
	private MainActivity withBand;

	@Before
	public void closedChildren() {
		// These static flags are not tied to an activity instance, so a value left by an earlier
		// test would carry into this one.
		MainActivity.isOpenTrend = false;
		MainActivity.isOpenShare = false;
		MainActivity.isOpenMoreChild = false;
		MainActivity.dev_Data_CurrentSport = null;
		Band.reset();
	}

	@After
	public void stopBandTimer() {
		// Cancelling the timer stored as mainTimer stops its ticks from reaching the band after
		// the test has ended. Band is reset after that.
		if (withBand != null) {
			((Timer) get(withBand, "mainTimer")).cancel();
		}
		// Authorizing SinaWeibo in the share test sets static platform state, so it is turned off
		// again here.
		Platform.setAuthorized(SinaWeibo.NAME, false);
		Band.reset();
	}

	/**
	 * Clicks the page button and checks that the started intent names the expected class. It then
	 * builds that activity from the same intent through setup and idles the looper, so work posted
	 * during start has run before the caller asserts.
	 */
	private static <T extends Activity> ActivityController<T> open(MainActivity a, View page, int id, Class<T> type) {
		click(page, id);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	private static View personal(MainActivity a) {
		// pageView holds the main screen's pages. Index 0 is used for the personal page buttons
		// and index 2 for the More page.
		return ((View[]) get(a, "pageView"))[0];
	}

	private static View more(MainActivity a) {
		return ((View[]) get(a, "pageView"))[2];
	}

	private static View root(Activity t) {
		return t.getWindow().getDecorView();
	}

	private static void touch(View v, float x) {
		// A down and an up at the same point, at height 5, make a tap. The looper is idled
		// afterwards so handlers that post their work have run.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds n items with equal step, distance and calorie values, so every bar in the chart has
	 * the same height. Day numbers run from 10 to 29 and then wrap, so with n = 30 the item at
	 * index 20 repeats day 10.
	 */
	private static TrendData items(int n) {
		TrendData d = new TrendData();
		for (int i = 0; i < n; i++) {
			TrendData.TrendDataItem item = new TrendData.TrendDataItem();
			item.setActtime("2014-03-" + (10 + i % 20));
			item.setStep("100");
			item.setDistance("70");
			item.setCalorie("9");
			d.trendDataList.add(item);
		}
		return d;
	}

	private static int pixel(View v, int x, int y) {
		// Draws the view into an off-screen ARGB bitmap and reads one pixel. This relies on the
		// native graphics mode set on the class.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** The chart is as wide as its period's items and scrolls to the newest; a unit recolours the bars; the seek bar scrolls */
	@Test
	public void sportTrendPeriodsUnitsAndSeekBar() throws Exception {
		MainActivity a = startReturning();
		MainActivity.trendData_Week = items(20);
		MainActivity.trendData_Month = items(30);
		TrendViewSportActivity t = open(a, personal(a), R.id.page_personal_SportData_Steps, TrendViewSportActivity.class).get();
		SportTrendView chart = (SportTrendView) t.findViewById(R.id.activity_trendView_trendView);
		HorizontalScrollView scroll = (HorizontalScrollView) t.findViewById(R.id.activity_trend_view_sport_horizontalScrollView);
		// The chart is 90 pixels wide per item but never narrower than 1280. A day list of 10
		// items therefore gives 1280, while the 20 week items give 1800.
		assertEquals(Math.max(1280, MainActivity.trendData_Day.trendDataList.size() * 90), chart.getWidth());

		click(root(t), R.id.activity_trend_view_sport_week_button);
		assertEquals(20 * 90, chart.getWidth());
		// After a period switch the view scrolls to its right end, where the newest item is: 1800
		// minus the visible width.
		assertEquals(20 * 90 - scroll.getWidth(), scroll.getScrollX());
		// The point x = 45 at half height is the middle of the first 90-pixel column, where the
		// equal-height bar is drawn in the unit's colour.
		assertEquals(t.getResources().getColor(R.color.trend_sport_column_step), pixel(chart, 45, chart.getHeight() / 2));
		click(root(t), R.id.activity_trend_view_sport_distance_button);
		assertEquals(t.getResources().getColor(R.color.trend_sport_column_distance), pixel(chart, 45, chart.getHeight() / 2));

		click(root(t), R.id.activity_trend_view_sport_month_button);
		assertEquals(30 * 90, chart.getWidth());
		assertEquals(30 * 90 - scroll.getWidth(), scroll.getScrollX());
		SeekBar seek = (SeekBar) t.findViewById(R.id.activity_trend_view_sport_seekBar);
		seek.setProgress(0);
		// Progress 0 scrolls back to the start of the chart.
		assertEquals(0, scroll.getScrollX());
		seek.setProgress(50);
		int screen = t.getWindowManager().getDefaultDisplay().getWidth();
		// The expected offset divides before it multiplies. With a 480-pixel display it is (2700 -
		// 480) / 100 = 22, times 50 = 1100, not 1110.
		assertEquals((30 * 90 - screen) / 100 * 50, scroll.getScrollX());
	}

	/** The newest night first; the left half goes a night back, the right half forward; help shows */
	@Test
	public void sleepTrendBackNextAndHelp() throws Exception {
		MainActivity a = startReturning();
		// Uses the sleep list that startReturning leaves in MainActivity. It needs at least two
		// nights for the back step below.
		int n = MainActivity.sleepData.sleepList.size();
		String last = MainActivity.sleepData.sleepList.get(n - 1).getDate_Stop();
		String before = MainActivity.sleepData.sleepList.get(n - 2).getDate_Stop();
		TrendViewSleepActivity t = open(a, personal(a), R.id.page_personal_sleepData_SleepDataView, TrendViewSleepActivity.class).get();
		// The screen opens on the newest night. Characters 8 and 9 of its stop date go to the day
		// label, and characters 0 to 7 go to the separate year-month label.
		assertEquals(last.substring(8, 10), text(root(t), R.id.activity_trend_view_sleep_date_stop_TextView));

		View control = t.findViewById(R.id.activity_trend_view_sleep_control_layout);
		// A tap at x = 10 lands in the left half and steps one night back. The later tap at width
		// minus 10 lands in the right half and steps forward again.
		touch(control, 10);
		assertEquals(before.substring(8, 10), text(root(t), R.id.activity_trend_view_sleep_date_stop_TextView));
		assertEquals(before.substring(0, 8), text(root(t), R.id.activity_trend_view_sleep_date_ym_stop_TextView));
		touch(control, control.getWidth() - 10);
		assertEquals(last.substring(8, 10), text(root(t), R.id.activity_trend_view_sleep_date_stop_TextView));

		click(root(t), R.id.activity_trend_view_sleep_help_button);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(t.getString(R.string.TrendView_Sleep_Tip_Sleep_Help), shadowOf(help).getTitle().toString());
	}

	/** The text carries the band's steps and calories; an unauthorized platform fails; an authorized one gets text and screenshot */
	@Test
	public void shareTextAndScreenshot() throws Exception {
		MainActivity a = withBand = startWithBand(100);
		for (int h = 0; h < 24; h++) {
			// Only hour 9 gets values, so the 4321 steps in the share text come from that single
			// hour.
			Band.setSteps(6, h, h == 9 ? 4321 : 0, h == 9 ? 3200 : 0);
		}
		// Polls until the band's current sport data has arrived. Index 8 of that data is the
		// calorie figure the share text must carry.
		waitFor(() -> MainActivity.dev_Data_CurrentSport != null);
		int calories = MainActivity.dev_Data_CurrentSport[8];
		assertTrue(calories > 0);

		ActivityController<ShareActivity> first = open(a, personal(a), R.id.page_personal_share_button, ShareActivity.class);
		int toasts = ShadowToast.shownToastCount();
		// Facebook is not authorized, so choosing it shows the authorize-failure toast, and shows
		// it once: the count check rules out a second toast.
		touch(first.get().findViewById(R.id.activity_share_facebook_button), 5);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.Share_Tip_AuthorizeFail), ShadowToast.getTextOfLatestToast());
		// The prepared text is the first phrase, the steps, the second phrase, the calories and
		// the last phrase, each separated by one space.
		assertEquals(a.getString(R.string.Share_Notify_first_1) + " 4321 " + a.getString(R.string.Share_Notify_second_1) + " " + calories
				+ " " + a.getString(R.string.Share_Notify_last_1), text(root(first.get()), R.id.activity_share_page_context_context_editText));
		click(root(first.get()), R.id.activity_share_page_context_share_button);
		assertEquals(a.getString(R.string.Share_Tip_ShareFail), ShadowToast.getTextOfLatestToast());
		// Sharing with no authorized platform still finishes the screen after a share-failure
		// toast, and nothing is handed to Facebook.
		assertTrue(first.get().isFinishing());
		assertNull(Platform.getShared(Facebook.NAME));
		first.destroy();

		Platform.setAuthorized(SinaWeibo.NAME, true);
		ActivityController<ShareActivity> second = open(a, personal(a), R.id.page_personal_share_button, ShareActivity.class);
		// The screenshot is held in the static shareImg once the screen has opened. Its size is
		// compared below with the image that reaches the platform.
		Bitmap shot = ShareActivity.shareImg;
		assertNotNull(shot);
		touch(second.get().findViewById(R.id.activity_share_sinaweibo_button), 5);
		click(root(second.get()), R.id.activity_share_page_context_share_button);
		assertEquals(a.getString(R.string.Share_Tip_ShareOK), ShadowToast.getTextOfLatestToast());
		Platform.ShareParams got = Platform.getShared(SinaWeibo.NAME);
		assertTrue(got.getText().contains(" 4321 "));
		assertEquals(shot.getWidth(), got.getImageData().getWidth());
		assertEquals(shot.getHeight(), got.getImageData().getHeight());
	}

	/** An edited alarm reaches the database, the server and the band; the sleep time the server; the name is kept */
	@Test
	public void myBraceletAlarmSleepAndName() throws Exception {
		final MainActivity a = withBand = startWithBand(100);
		// The alarms must be synced from both the band and the server before the screen opens, or
		// its list would not hold the clocks used below.
		waitFor(() -> (Boolean) get(a, "isAlarmClockDataDevSync") && (Boolean) get(a, "isGetAlarmClockSync"));
		MyBraceletActivity b = open(a, more(a), R.id.page_more_mybracelet_button, MyBraceletActivity.class).get();
		click(root(b), R.id.activity_more_alarmclockset_Button);
		ListView list = (ListView) b.findViewById(R.id.page_more_mybracelet_alarmclock_listView);
		// a row recycled for another clock switches that clock
		int[][] clocks = (int[][]) get(b, "data_AlarmClock");
		// The row for position 0 is built first and then passed back as the recycled view for
		// position 5, so its switch must now act on clock 5. After the switch is checked, clock 5
		// has enable flag 1 and clock 0 keeps 0.
		Switch recycled = (Switch) list.getAdapter().getView(5, list.getAdapter().getView(0, null, list), list)
				.findViewById(R.id.listitem_alarmclock_enable_switch);
		recycled.setChecked(true);
		assertArrayEquals(new int[] { 0, 1 }, new int[] { clocks[0][1], clocks[5][1] });
		// Records clock 0's hour from MainActivity's alarm data so the value can be checked as
		// unchanged after the editor is left with back.
		int hour = MainActivity.dev_Data_AlarmClock[0][3];
		list.performItemClick(null, 0, 0);
		((EditText) b.findViewById(R.id.page_more_mybracelet_alarmclock_set_name_editText)).setText("Gym");
		TimePicker time = (TimePicker) b.findViewById(R.id.page_more_mybracelet_alarmclock_set_timePicker);
		time.setCurrentHour(6);
		time.setCurrentMinute(30);
		((CheckBox) b.findViewById(R.id.page_more_mybracelet_alarmclock_set_1_checkBox)).setChecked(true);
		// Back from the editor returns to the list without touching MainActivity's alarm data.
		// Only the sure button sends the edits on.
		click(root(b), R.id.activity_more_mybracelt_back_button);
		assertEquals(hour, MainActivity.dev_Data_AlarmClock[0][3]);
		((Switch) list.getChildAt(0).findViewById(R.id.listitem_alarmclock_enable_switch)).setChecked(true);
		click(root(b), R.id.page_more_mybracelet_alarmclock_sure_button);

		// The alarm as the band must hold it. Its last three values match the WEEK, HOUR and
		// MINUTE stored in the database row with ID 0.
		final int[] gym = { 1, 1, 32, 6, 30 };
		// Waits until the server XML names the alarm, the band holds it, the write-request flag
		// has cleared and the person-info sync flag is set.
		waitFor(() -> WebServiceStub.alarmXml(ME) != null && WebServiceStub.alarmXml(ME).contains("Gym")
				&& java.util.Arrays.equals(gym, Band.getAlarms()[0]) && !(Boolean) get(a, "isRequstWriteAlarmClock")
				&& (Boolean) get(a, "isPersonInfoDevSync"));
		Cursor row = new DBHelper(a).getReadableDatabase().query("AlarmClock", new String[] { "NAME", "WEEK", "HOUR", "MINUTE" },
				"ID=?", new String[] { "0" }, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("Gym", row.getString(0));
		assertArrayEquals(new int[] { 32, 6, 30 }, new int[] { row.getInt(1), row.getInt(2), row.getInt(3) });
		row.close();

		// saved again while the link is busy: the timer's next tick writes it once the link is free
		((Timer) get(a, "mainTimer")).cancel();
		waitFor(() -> !MainActivity.bluetoothIsUsing);
		// The link is marked busy only after it was seen free, so a write already under way cannot
		// be mistaken for the one under test.
		MainActivity.bluetoothIsUsing = true;
		list.performItemClick(null, 0, 0);
		((TimePicker) b.findViewById(R.id.page_more_mybracelet_alarmclock_set_timePicker)).setCurrentHour(7);
		click(root(b), R.id.activity_more_mybracelt_back_button);
		click(root(b), R.id.page_more_mybracelet_alarmclock_sure_button);
		// The first tick finds the link busy. The second, after the flag is cleared, is the one
		// expected to write the changed hour 7 to the band.
		tick(a);
		MainActivity.bluetoothIsUsing = false;
		tick(a);
		waitFor(() -> Band.getAlarms()[0][3] == 7);

		click(root(b), R.id.activity_more_sleepset_Button);
		((TimePicker) b.findViewById(R.id.page_mybracelet_sleep_start_timePicker)).setCurrentHour(23);
		((TimePicker) b.findViewById(R.id.page_mybracelet_sleep_end_timePicker)).setCurrentHour(6);
		click(root(b), R.id.page_mybracelet_sleep_sure_button);
		// The sleep start and stop hours reach the server as the strings "23" and "6".
		waitFor(() -> "23".equals(WebServiceStub.user(ME).get("SleepStart")) && "6".equals(WebServiceStub.user(ME).get("SleepStop")));

		((EditText) b.findViewById(R.id.page_more_mybracelet_main_BraceletName_editText)).setText("Desk band");
		// Back from the main bracelet page finishes the screen and saves the name in the config
		// preferences.
		click(root(b), R.id.activity_more_mybracelt_back_button);
		assertTrue(b.isFinishing());
		assertEquals("Desk band", config().getString("braceletName", ""));
	}

	/** Saved values reach the server, the main screen (sex icon) and, as the link was busy, the band on the next tick */
	@Test
	public void personalInfoSaved() throws Exception {
		final MainActivity a = withBand = startWithBand(100);
		// Waits for the user info and both startup syncs, so that no earlier band write overlaps
		// the busy link set below.
		waitFor(() -> MainActivity.userInfo != null && (Boolean) get(a, "isPersonInfoDevSync") && (Boolean) get(a, "isCurrentDateDevSync"));
		((Timer) get(a, "mainTimer")).cancel();
		waitFor(() -> !MainActivity.bluetoothIsUsing);
		MainActivity.bluetoothIsUsing = true;
		PersonalInfoActivity p = open(a, more(a), R.id.page_more_personal_button, PersonalInfoActivity.class).get();
		((EditText) p.findViewById(R.id.activity_more_personal_Name_EditText)).setText("Bob");
		((EditText) p.findViewById(R.id.activity_more_personal_ScoreTarget_EditText)).setText("9000");
		((Switch) p.findViewById(R.id.activity_more_personal_sex_switch)).setChecked(false);
		// Save finishes the screen at once. The server update arrives later, so it is polled for.
		click(root(p), R.id.activity_more_personal_save_Button);
		assertTrue(p.isFinishing());

		waitFor(() -> "Bob".equals(WebServiceStub.user(ME).get("Nicname")));
		// With the sex switch unchecked, the server gets Usex "1", index 2 of the band profile
		// gets 1, and the main screen shows the woman icon.
		assertEquals("1", WebServiceStub.user(ME).get("Usex"));
		assertEquals("9000", WebServiceStub.user(ME).get("StepGoal"));
		View dev = (View) get(a, "page1_Dev_Show_Button");
		assertEquals(R.drawable.icon_page_personal_dev_able_woman, shadowOf(dev.getBackground()).getCreatedFromResId());
		// The band gets the profile only once the link is free and the timer ticks. Index 4 of the
		// profile then holds the 9000-step target.
		MainActivity.bluetoothIsUsing = false;
		tick(a);
		waitFor(() -> Band.getProfile()[4] == 9000);
		assertEquals(1, Band.getProfile()[2]);
		assertEquals(9000, Band.getProfile()[4]);
	}

	/** Empty feedback is refused; sent feedback reaches the server */
	@Test
	public void feedbackRefusedWhenEmptyThenSent() throws Exception {
		MainActivity a = startMain();
		SuggestActivity s = open(a, more(a), R.id.page_more_suggest_button, SuggestActivity.class).get();
		// Sending with empty fields shows the please-input toast and keeps the screen open.
		click(root(s), R.id.activity_more_suggest_send_button);
		assertEquals(s.getString(R.string.More_Suggest_Tip_PleaseInput), ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		((EditText) s.findViewById(R.id.activity_more_suggest_suggest_EditText)).setText("More colours please");
		((EditText) s.findViewById(R.id.activity_more_suggest_email_EditText)).setText("me@band.test");
		click(root(s), R.id.activity_more_suggest_send_button);
		// The screen closes as soon as a filled-in message is sent. The success toast comes later,
		// so it is polled for.
		assertTrue(s.isFinishing());
		waitFor(() -> s.getString(R.string.More_Suggest_Tip_Send_Success).equals(ShadowToast.getTextOfLatestToast()));
		// The server's first feedback entry holds the user's ID, the text and the email, in that
		// order.
		assertArrayEquals(new String[] { ME, "More colours please", "me@band.test" }, WebServiceStub.feedback().get(0));
	}

	/** Help shows its text and closes; then another More screen opens again */
	@Test
	public void helpOpensClosesAndFreesMore() throws Exception {
		MainActivity a = startMain();
		ActivityController<HelpActivity> help = open(a, more(a), R.id.page_more_help_button, HelpActivity.class);
		assertEquals(a.getString(R.string.Help_About), text(root(help.get()), R.id.page_more_help_context_textView));
		// While help is open, a second More screen is not started, so no intent is recorded.
		click(more(a), R.id.page_more_suggest_button);
		assertNull(shadowOf(a).getNextStartedActivity());
		click(root(help.get()), R.id.activity_more_help_back_button);
		assertTrue(help.get().isFinishing());
		// Help is finished and destroyed before the last open, which asserts that the suggest
		// screen now starts.
		help.destroy();
		open(a, more(a), R.id.page_more_suggest_button, SuggestActivity.class);
	}
}
