package com.sz.vidonn2.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sz.vidonn2.activity.main.MainTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.main.MainTestBase;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.band.Band;
import stubs.web.WebServiceStub;

/** The main screen with a bound band: timer sync, call/SMS notices, the test page, the reset hint. */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

	/**
	 * Same profile shape as in MainTestBase, with a step goal added; these values return in the
	 * profile written to the band.
	 */
	private static final String USER = "ann@example.com";
	private MainActivity main;

	@Before
	public void setUp() {
		Band.reset();
		WebServiceStub.start();
		WebServiceStub.reset();
		WebServiceStub.addUser(USER, "pw", "Nicname", "Ann", "Uheight", "172", "Uweight", "60", "Usex", "1",
				"Birthday", "1990-05-01", "StepGoal", "9000");
		Application app = RuntimeEnvironment.getApplication();
		// what login left behind
		app.getSharedPreferences("Vidonn2.0_Config", 0).edit().putString("UserID", USER).putString("UserPW", "pw").commit();
		MainActivity.bluetoothIsUsing = false;
		// Cleared so waitSettled can tell when the server's profile has arrived.
		MainActivity.userInfo = null;
	}

	@After
	public void tearDown() {
		// main stays null when start failed, so there is no timer to cancel.
		if (main != null) {
			((Timer) ReflectionHelpers.getField(main, "mainTimer")).cancel();
		}
		Band.reset();
	}

	private void start(int firstWait) throws Exception {
		main = MainTestBase.startWithBand(firstWait);
	}

	private void waitConnected() throws Exception {
		waitFor(() -> BluetoothLeService_Vidonn2.mConnectionState == BluetoothProfile.STATE_CONNECTED);
		// Flushes what the connect broadcast posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Connected, and the server's profile has arrived (its write to the band holds the link for 2 s). */
	private void waitSettled() throws Exception {
		waitConnected();
		// bluetoothIsUsing returning to false marks that the profile write has released the link.
		waitFor(() -> MainActivity.userInfo != null && !MainActivity.bluetoothIsUsing);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Three seconds of looper time let delayed posts, such as the link lock release, run
		// before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void timerSyncsBandAndUploadsTheWeek() throws Exception {
		// With five packets lost, the test expects the history to be read twice.
		Band.dropPackets(5);
		start(100);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The upload of today's hour 10 is the last sign that the whole timer sync has run.
		waitFor(() -> WebServiceStub.hourData(USER).containsKey(today + " 10"));

		assertEquals(2, Band.getHistoryReads());
		assertArrayEquals(new int[] { 610, 427 }, Arrays.copyOf(WebServiceStub.hourData(USER).get(today + " 10"), 2));
		TextView battery = (TextView) main.findViewById(R.id.page_personal_battery_TextView);
		assertEquals(R.drawable.icon_page_personal_battery_80, shadowOf(battery.getBackground()).getCreatedFromResId());
		int steps = 0;
		// The expected sum is 13 hours × 600 plus 8 + 9 + … + 20 = 182, so 7800 + 182 = 7982.
		for (int h = 8; h <= 20; h++) {
			steps += 300 + 50 * 6 + h;
		}
		// Index 6 is compared with that expected sum.
		assertEquals(steps, MainActivity.dev_Data_CurrentSport[6]);
		assertTrue(Arrays.deepEquals(Band.getAlarms(), MainActivity.dev_Data_AlarmClock));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), Band.getClockWritten()[0]);
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
		// Height, weight, sex, age from the birth year, and step goal, all from the server profile
		// set in setUp.
		assertArrayEquals(new int[] { 172, 60, 1, age, 9000 }, Band.getProfile());
	}

	@Test
	public void ringingCallAndSmsReachTheBand() throws Exception {
		// A first tick after an hour keeps the timer idle, so only this test's own actions reach
		// the band.
		start(3600000);
		waitSettled();
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// an SMS while the link is busy goes with the timer's next tick
		MainActivity.bluetoothIsUsing = true;
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.bluetoothIsUsing = false;
		// These syncs are marked done before the forced tick, which then delivers the held-back
		// SMS.
		for (String synced : new String[] { "isAlarmClockDataDevSync", "isCurrentDateDevSync", "isPersonInfoDevSync" }) {
			ReflectionHelpers.setField(main, synced, true);
		}
		MainTestBase.tick(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// In send order: the first SMS, the ringing call, and the SMS held back until the tick.
		assertEquals(Arrays.asList(2, 1, 2), Band.getNotices());
		// a call while the service is gone is not sent
		((ServiceConnection) ReflectionHelpers.getField(main, "mServiceConnection")).onServiceDisconnected(null);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Still three notices, because the call broadcast after the disconnect sent nothing.
		assertEquals(3, Band.getNotices().size());
	}

	@Test
	public void testPageCommands() throws Exception {
		start(3600000);
		waitSettled();
		// Opens the test page whose buttons drive single band commands.
		click(R.id.button_Main_1);
		click(R.id.button1_2);
		click(R.id.button1_1);
		// After the two alarm clicks, the first two alarm slots hold these values.
		assertArrayEquals(new int[] { 1, 1, 30, 17, 30 }, MainActivity.dev_Data_AlarmClock[0]);
		assertArrayEquals(new int[] { 1, 1, 0, 7, 0 }, MainActivity.dev_Data_AlarmClock[1]);
		click(R.id.button1_3);
		// The history command leaves the service's counter at 56.
		assertEquals(56, BluetoothLeService_Vidonn2.historyDataCount);
		((EditText) main.findViewById(R.id.editText_page1_input)).setText("1");
		// The number typed in the input field is sent as a notice code, here 1.
		click(R.id.button1_4);
		assertEquals(Collections.singletonList(1), Band.getNotices());
		click(R.id.button1_6);
		click(R.id.button1_5);
		// Compares only the first four fields of the time the band was given and the time read
		// back.
		assertArrayEquals(Arrays.copyOf(Band.getClockWritten(), 4), Arrays.copyOf((int[]) ReflectionHelpers.getField(main, "dev_Data_Time"), 4));
		click(R.id.button1_8);
		click(R.id.button1_7);
		TextView output = (TextView) main.findViewById(R.id.textView_page1_output);
		// The output view shows the band's reply to the last two commands as an array string.
		assertEquals("[180, 60, 1, 23, 1000]", output.getText().toString());
		// Nulled so that only button1_9's read can refill it.
		MainActivity.dev_Data_CurrentSport = null;
		click(R.id.button1_9);
		assertNotNull(MainActivity.dev_Data_CurrentSport);
		click(R.id.button1_11);
		// The device-info reply lists the band's address and serial number.
		assertEquals("[" + Band.ADDRESS + ", SN2014000123]", output.getText().toString());
		click(R.id.button1_12);
		assertEquals("V2.0.1", output.getText().toString());
	}

	@Test
	public void gattErrorOnNexus4OffersBluetoothReset() throws Exception {
		String model = Build.MODEL;
		// Build.MODEL is static and shared across tests, so the finally block restores it.
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Nexus 4");
		try {
			Band.failGatt(true);
			start(3600000);
			// On this model a GATT failure turns the sync line into a tap-to-reset hint.
			waitFor(() -> main.getString(R.string.Main_Tip_ClickToResetBluetooth)
					.equals(((TextView) main.findViewById(R.id.page_personal_date_sync_textView)).getText().toString()));

			ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
			top.topActivity = new ComponentName(main, MainActivity.class);
			// The reset path checks the running tasks; listing MainActivity on top lets it go on.
			shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
			click(R.id.page_personal_dev_button);
			assertEquals(main.getString(R.string.Main_Tip_ResetBluetoothing), ShadowToast.getTextOfLatestToast());
			// The reset asks the user to turn Bluetooth on again through the system enable
			// request.
			Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());

			// the user switches Bluetooth back on; the band answers again
			Band.failGatt(false);
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
			// Returning RESULT_OK, with the adapter enabled and the band healthy, leads to a new
			// connection, which waitConnected then waits for.
			shadowOf(main).receiveResult(ask, android.app.Activity.RESULT_OK, null);
			waitConnected();
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
		}
	}

	@Test
	public void gattErrorOnOtherPhonesGivesNoHint() throws Exception {
		Band.failGatt(true);
		// Set true first, so its flip to false shows that the failed GATT path has run.
		BluetoothLeService_Vidonn2.isBluetoothRepairOK = true;
		start(3600000);
		waitFor(() -> !BluetoothLeService_Vidonn2.isBluetoothRepairOK);
		shadowOf(Looper.getMainLooper()).idle();
		TextView sync = (TextView) main.findViewById(R.id.page_personal_date_sync_textView);
		// Without the Nexus 4 model, the sync line must not show the reset hint.
		assertTrue(!main.getString(R.string.Main_Tip_ClickToResetBluetooth).equals(sync.getText().toString()));
	}
}
