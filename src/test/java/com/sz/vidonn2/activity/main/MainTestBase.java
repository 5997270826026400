package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import stubs.band.Band;
import stubs.web.WebServiceStub;

/** Shared set-up: the web stand-in with the owner ME and a week of hours, the prefs LoginActivity leaves, MainActivity started as the app starts it; the band-bound start and the wait loop that all tests use. */
public abstract class MainTestBase {
	/**
	 * The account every test here logs in as; it becomes the dataOwner once MainActivity has
	 * loaded its data.
	 */
	static final String ME = "me@band.test";
	/**
	 * Filled in setUpServer with the day strings for the last seven days, oldest first, so WEEK[6]
	 * is today and WEEK[5] is yesterday.
	 */
	static final String[] WEEK = new String[7];

	/**
	 * Every controller built by startMain, so stopTimers can cancel each activity's timer and none
	 * keeps ticking into the next test.
	 */
	private final List<ActivityController<MainActivity>> started = new ArrayList<>();

	@Before
	public void setUpServer() {
		// start then reset, so a server left running by an earlier test is reused but begins
		// empty.
		WebServiceStub.start();
		WebServiceStub.reset();
		// After the password, the profile fields follow as key/value pairs.
		WebServiceStub.addUser(ME, "pw", "Nicname", "Me", "Uweight", "60", "Uheight", "170", "Usex", "0", "Birthday", "1990-01-01");
		// day i of the week (6 = today): 4 daytime hours of 1000*(i+1) steps and 700*(i+1) m, and a restless night hour
		for (int i = 0; i < 7; i++) {
			// Day i lies 6 - i days back, so i = 0 is six days ago and i = 6 is today.
			WEEK[i] = LocalDate.now().minusDays(6 - i).toString();
			for (int h = 9; h < 13; h++) {
				// The hour key is the day plus a space and a two-digit hour, e.g. " 09". For today
				// (i = 6) the four hours give 4 × 7000 = 28000 steps and 4 × 4900 = 19600 m, which
				// the personal page shows as 19.6.
				WebServiceStub.addHourData(ME, WEEK[i] + String.format(" %02d", h), 1000 * (i + 1), 700 * (i + 1));
			}
			// The night hour at 02 adds only 10 steps, so today's total is 28010 before any test
			// adds more.
			WebServiceStub.addHourData(ME, WEEK[i] + " 02", 10, 0);
		}
		// These statics outlive an activity; clearing them makes each test load its trends,
		// nights, icon and alarms afresh.
		MainActivity.trendData_Hour = MainActivity.trendData_Day = MainActivity.trendData_Week = MainActivity.trendData_Month = null;
		MainActivity.sleepData = null;
		MainActivity.myIcon = null;
		MainActivity.dev_Data_AlarmClock = null;
		MainActivity.bluetoothIsUsing = false;
		// commit rather than apply, so the prefs are written before the activity reads them in
		// onCreate.
		config().edit().putString("UserID", ME).putString("UserPW", "pw").commit();
	}

	@After
	public void stopTimers() throws Exception {
		// Cancelling the timer stops its tasks from firing against static state that the next test
		// has already reset.
		for (ActivityController<MainActivity> c : started) {
			((java.util.Timer) get(c.get(), "mainTimer")).cancel();
		}
	}

	static android.content.SharedPreferences config() {
		// The same prefs file and mode the app uses, so the test and the activity read and write
		// one store.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Vidonn2.0_Config", 0);
	}

	MainActivity startMain() {
		// setup runs create, start, resume and the rest of the visible lifecycle, so the timer is
		// already scheduled on return.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(c);
		return c.get();
	}

	/** starts as a returning owner whose cache is still empty: every loader posts and the server data follows */
	MainActivity startReturning() throws Exception {
		// With dataOwner already ME, the activity treats the user as returning and keeps the cache
		// instead of wiping it.
		config().edit().putString("dataOwner", ME).commit();
		final MainActivity a = startMain();
		// Waits until all five loaders (hour, day, week, month, sleep) have set their sync flag.
		waitFor(() -> (Boolean) get(a, "isStepsDataNetSync_Hour") && (Boolean) get(a, "isGetStepsDataNetSync_Day")
				&& (Boolean) get(a, "isGetStepsDataNetSync_Week") && (Boolean) get(a, "isGetStepsDataNetSync_Month")
				&& (Boolean) get(a, "isGetSleepDataNetSync"));
		return a;
	}

	/** the main screen with the band bound; its timer first ticks after firstWait ms, then every 300 ms (the app's 3 s and 2 s, shortened) */
	public static MainActivity startWithBand(int firstWait) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		config().edit().putBoolean("IsSupportBluetooth4", true).putString("UserCurrentSelcetDevAddr", Band.ADDRESS)
				.putString("UserCurrentSelcetDevName", Band.NAME).commit();
		// Both statics live on the service class across tests, so a connected state or history
		// count left by an earlier test is cleared here.
		BluetoothLeService_Vidonn2.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
		BluetoothLeService_Vidonn2.historyDataCount = 0;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothLeService_Vidonn2 service = Robolectric.setupService(BluetoothLeService_Vidonn2.class);
		// the shortened first tick may come while onServiceConnected is still between taking the service and
		// initialize(); with the app's 3 s first wait the service is ready by then, as here
		service.initialize();
		// Makes bindService hand the activity this service's binder, so the activity and the test
		// share one service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService_Vidonn2.class), service.onBind(null));
		// buildActivity only constructs the activity, so the fields set next override the field
		// defaults before onCreate schedules the timer with them.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		set(c.get(), "firstWaite_TimerTask", firstWait);
		set(c.get(), "space_TimerTask", 300);
		// The timer is created inside setup, after the two overrides, so it already uses the
		// shortened periods.
		return c.setup().get();
	}

	/** one tick of the main timer that is neither a battery read nor a history upload */
	public static void tick(MainActivity a) throws Exception {
		set(a, "timeTaskTimes", 1);
		((TimerTask) get(a, "mainTimerTask")).run();
	}

	/** a cancelled timer refuses new tasks */
	static boolean timerCancelled(MainActivity a) {
		// java.util.Timer.schedule throws IllegalStateException once cancel has run, which is the
		// only signal checked here.
		try {
			((java.util.Timer) get(a, "mainTimer")).schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			// The no-op task was accepted, so the timer is still live.
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/** runs the main looper, its delayed posts too (lock release, second alarm batch), until done */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 30 s wall-clock limit, so a condition that never comes true fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advances the looper's clock by 200 ms, which also runs posts delayed within that
			// window.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		// Runs whatever the last pass posted, so the caller's asserts see a settled UI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object get(Object o, String name) {
		try {
			// getDeclaredField only looks at the runtime class itself, so the named field must be
			// declared directly on it.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			// Wrapping the checked exception lets get be called inside BooleanSupplier lambdas
			// passed to waitFor.
			throw new IllegalStateException(e);
		}
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int count(View root, int id) {
		ListAdapter adapter = ((ListView) root.findViewById(id)).getAdapter();
		// A list with no adapter set counts as empty.
		return adapter == null ? 0 : adapter.getCount();
	}

	static void click(View root, int id) {
		// performClick returns true only when a click listener ran, so this fails on a view with
		// no handler.
		assertTrue(root.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a request to the web stand-in as another user's phone would send it */
	static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + WebServiceStub.PORT + "/" + path).openConnection(java.net.Proxy.NO_PROXY);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("true"));
	}
}
