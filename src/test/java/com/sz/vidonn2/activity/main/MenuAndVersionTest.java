package com.sz.vidonn2.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebServiceStub;

/** The new-version banner and download; the options menu, the exit dialog and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndVersionTest extends MainTestBase {

	/** The timer's version check shows the banner on the message page; tapping it downloads the APK and hands it to the installer */
	@Test
	public void newVersionBannerAndDownload() throws Exception {
		WebServiceStub.setVersion(2, "2.0", "band-2.apk");
		// Storage is reported as mounted, and both the external and root directories report free
		// blocks, so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 50000, 50000);
		final MainActivity a = startMain();
		final View banner = (View) get(a, "page2_Msg_New_VersionLayout");
		// The banner only appears after the timer's version check has returned, hence the wait.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ((View) get(a, "page2_Friends_Msg_NoMsg_Hint")).getVisibility());

		// The tap opens a confirmation dialog; its positive button starts the download.
		assertTrue(banner.performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The installer intent is started only after the download finishes in the background.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("band-2.apk", apk.getName());
		assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("APK 2.0"));
	}

	/** The menu's message entry opens the message page (a pull then refreshes the messages); exit -> log out returns to the login screen and forgets the profile */
	@Test
	public void menuMessagesAndLogOut() throws Exception {
		// Set only to prove that logging out clears it.
		config().edit().putString("Uweight", "60").commit();
		final MainActivity a = startMain();
		// The second menu entry opens the message page.
		shadowOf(a).clickMenuItem(Menu.FIRST + 1);
		// Page 1 of the pager is now the visible child, and the friends area shows its message
		// view.
		assertSame(((View[]) get(a, "pageView"))[1], ((ViewGroup) get(a, "mainPageLayout")).getChildAt(0));
		assertSame(get(a, "page2_Friends_Msg_View"), ((ViewGroup) get(a, "page2_Friends_RelativeLayout")).getChildAt(0));
		set(a, "refreshTime_Msg", -10);
		a.onRefresh();
		// The flag is set synchronously, then cleared when the message refresh ends.
		assertTrue((Boolean) get(a, "isOnFreshMsg"));
		waitFor(() -> !(Boolean) get(a, "isOnFreshMsg"));

		// The fourth menu entry opens the exit dialog, whose first item is log out.
		shadowOf(a).clickMenuItem(Menu.FIRST + 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The user ID is blanked to "" rather than removed, so it reads as "" and not as the
		// default.
		assertEquals("", config().getString("UserID", null));
		// the next account's login fetches its own profile
		assertEquals("", config().getString("Uweight", null));
		assertTrue(timerCancelled(a));
	}

	/** A screen that is destroyed (as on rotation) stops its timer and its receiver */
	@Test
	public void destroyedScreenStopsTimerAndReceiver() throws Exception {
		// Built directly, not through startMain, because the test destroys it itself.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.pause().stop().destroy();
		assertTrue(timerCancelled(c.get()));
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// The receiver registered in the activity must no longer be among the application's
			// receivers.
			assertNotSame(get(c.get(), "mGattUpdateReceiver"), w.getBroadcastReceiver());
		}
	}

	/** The first back press only warns (the second one ends the process, which a test cannot do) */
	@Test
	public void firstBackPressWarns() throws Exception {
		MainActivity a = startMain();
		// onKeyDown is called directly so only the first of the two presses happens.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(a.getString(R.string.Comm_Tip_DoubleClickExit), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
