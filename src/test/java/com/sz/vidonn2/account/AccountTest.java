/*
 * Drives the account screens end to end under Robolectric against WebServiceStub, which holds the
 * server's users. Tests fill fields and click, then poll with waitFor until a toast or the next
 * activity appears, because the screens answer from background requests. Results are checked in
 * three places: the next started activity, the Vidonn2.0_Config preferences and the user records
 * kept by WebServiceStub.
 */
package com.sz.vidonn2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sz.vidonn2.activity.main.MainTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.bind.BindActivity;
import com.sz.vidonn2.activity.login.LoginActivity;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.register.RegisterActivity;
import com.sz.vidonn2.activity.setpersoninfo.SetPersonInfoActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.web.WebServiceStub;

/** Log in, stay logged in, register, complete the profile; all from the login screen against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Context app;

	@Before
	public void setUp() {
		// Starting and then resetting gives every test a running server with no users. tearDown
		// starts it again because one test stops it.
		WebServiceStub.start();
		WebServiceStub.reset();
		app = RuntimeEnvironment.getApplication();
		// Reports Bluetooth LE as present, so the screens run as on a device that has it.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	@After
	public void tearDown() {
		// exitAPP is static, so a value set by one test would otherwise carry into the next.
		SetPersonInfoActivity.exitAPP = false;
		WebServiceStub.start();
	}

	private SharedPreferences config() {
		// The same preferences file the app reads its saved account from; mode 0 is private.
		return app.getSharedPreferences("Vidonn2.0_Config", 0);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** fills the login form, taps login and waits until the toast changes or the next screen starts */
	private Intent login(Activity login, String id, String pw) throws InterruptedException {
		// Resetting first ensures that any toast found by waitFor came from this click.
		ShadowToast.reset();
		type(login, R.id.login_editText_id, id);
		type(login, R.id.login_editText_pw, pw);
		login.findViewById(R.id.login_button_login).performClick();
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the started intent. getNextStartedActivity consumes it,
		// so it is stored the moment it is found. A null return means only a toast appeared.
		waitFor(() -> ShadowToast.getLatestToast() != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}

	private String text(int id) {
		return app.getString(id);
	}

	@Test
	public void j1_loginFetchesProfileAndOpensBind() throws Exception {
		// After the id and password come name and value pairs for the profile. A weight of 58 is
		// what sends login on to binding instead of the profile screen, as the later tests show.
		WebServiceStub.addUser("ann@example.com", "secret", "Nicname", "Ann", "Uweight", "58", "Uheight", "165", "Usex", "1");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = login(login, "ann@example.com", "secret");
		assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
		// Login finishes itself after starting binding.
		assertTrue(login.isFinishing());
		assertEquals("ann@example.com", config().getString("UserID", ""));
		assertEquals("58", config().getString("Uweight", ""));
		assertEquals("Ann", config().getString("Nicname", ""));
		// The server counts exactly one login for this user.
		assertEquals("1", WebServiceStub.user("ann@example.com").get("LoginCount"));
	}

	@Test
	public void j1_loginRefusals() throws Exception {
		// The order matters: the last two cases cut the connection first at the server and then at
		// the device, and nothing restores it.
		WebServiceStub.addUser("ann@example.com", "secret", "Uweight", "58");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "", "secret");
		assertEquals(text(R.string.Login_Tip_AccountCanNotEmpty), ShadowToast.getTextOfLatestToast());
		login(login, "ann@example.com", "");
		assertEquals(text(R.string.Login_Tip_PasswordCannotEmpty), ShadowToast.getTextOfLatestToast());
		login(login, "ann@example.com", "wrong");
		assertEquals(text(R.string.Login_Tip_PasswordError), ShadowToast.getTextOfLatestToast());
		login(login, "bob@example.com", "secret");
		assertEquals(text(R.string.Login_Tip_No_User), ShadowToast.getTextOfLatestToast());
		// With the server stopped the request fails, which gives the network-enabled message.
		WebServiceStub.stop();
		login(login, "ann@example.com", "secret");
		assertEquals(text(R.string.Comm_Tip_NetWork_Enable), ShadowToast.getTextOfLatestToast());
		// With no active network, the app reports that it is not connected.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login(login, "ann@example.com", "secret");
		assertEquals(text(R.string.Comm_Tip_NetWork_NotConnect), ShadowToast.getTextOfLatestToast());
		// None of the refused logins saved the account or opened another screen.
		assertEquals("", config().getString("UserID", ""));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void j2_savedAccountSkipsTheForm() {
		// A saved id, password, weight and selected device address send the app straight to
		// MainActivity.
		config().edit().putString("UserID", "ann@example.com").putString("UserPW", "secret").putString("Uweight", "58")
				.putString("UserCurrentSelcetDevAddr", "00:11:22:33:44:55").commit();
		// create() alone is enough, since the screen is skipped during create.
		Activity login = Robolectric.buildActivity(LoginActivity.class).create().get();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void j3_registerThenLogIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_button_regist).performClick();
		Intent start = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), start.getComponent().getClassName());
		Activity reg = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
		// Four attempts in order: a bad email, passwords that differ, a valid sign-up, then the
		// same sign-up again. Each is matched by index to the expected toast in tips.
		String[][] tries = { { "Cy", "cy-at-example", "pw1", "pw1" }, { "Cy", "cy@example.com", "pw1", "pw2" }, { "Cy", "cy@example.com", "pw1", "pw1" },
				{ "Cy", "cy@example.com", "pw1", "pw1" } };
		int[] tips = { R.string.Reg_Tip_Account_MustBeEmail, R.string.Reg_Tip_PasswordNotSame, R.string.Reg_Tip_Regist_OK,
				R.string.Reg_Tip_Account_IsUsed };
		for (int i = 0; i < tries.length; i++) {
			ShadowToast.reset();
			type(reg, R.id.reg_editText_UserID, tries[i][0]);
			type(reg, R.id.reg_editText_UserEmail, tries[i][1]);
			type(reg, R.id.reg_editText_UserPW, tries[i][2]);
			type(reg, R.id.reg_editText_UserPW_Repeat, tries[i][3]);
			reg.findViewById(R.id.reg_Button_Register).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals(text(tips[i]), ShadowToast.getTextOfLatestToast());
			// The account exists on the server from the third attempt on, and not before it.
			assertEquals(i >= 2, WebServiceStub.user("cy@example.com") != null);
		}
		// A successful sign-up finishes the register screen.
		assertTrue(reg.isFinishing());
		assertEquals("Cy", WebServiceStub.user("cy@example.com").get("Nicname"));
		// the new account logs in and, with no weight yet, is asked for its profile
		Intent next = login(login, "cy@example.com", "pw1");
		assertEquals(SetPersonInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	private static void pick(Activity a, int button, int index) {
		a.findViewById(button).performClick();
		// Dialog entries are chosen by position. Per the checks below, position 20 in the height
		// list gives 170 and position 42 in the weight list gives 72.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		list.performItemClick(null, index, index);
		// Idling the main looper runs the queued click and dialog work before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void j4_completeProfileThenLoginGoesOn() throws Exception {
		// An empty weight marks the profile as incomplete, so login goes to the profile screen.
		WebServiceStub.addUser("dan@example.com", "pw", "Uweight", "");
		ActivityController<LoginActivity> loginCtl = Robolectric.buildActivity(LoginActivity.class).setup();
		Intent start = login(loginCtl.get(), "dan@example.com", "pw");
		assertEquals(SetPersonInfoActivity.class.getName(), start.getComponent().getClassName());
		// Pausing the login screen here lets the later resume move it on to binding.
		loginCtl.pause();
		Activity set = Robolectric.buildActivity(SetPersonInfoActivity.class, start).setup().get();
		set.findViewById(R.id.button_setpersoninfo_save).performClick();
		// A save before any choice is refused with a prompt to complete the information.
		assertEquals(text(R.string.PersonInfo_Tip_PleaseCompleteInfo), ShadowToast.getTextOfLatestToast());
		set.findViewById(R.id.button_setpersoninfo_man).performClick();
		pick(set, R.id.button_setpersoninfo_age, 25);
		pick(set, R.id.button_setpersoninfo_height, 20);
		pick(set, R.id.button_setpersoninfo_weight, 42);
		set.findViewById(R.id.button_setpersoninfo_save).performClick();
		// The save is not finished on return from the click, so the test polls until the screen
		// finishes.
		waitFor(set::isFinishing);
		Map<String, String> user = WebServiceStub.user("dan@example.com");
		assertEquals("72", user.get("Uweight"));
		assertEquals("170", user.get("Uheight"));
		// The man button stores sex as "1".
		assertEquals("1", user.get("Usex"));
		assertEquals("72", config().getString("Uweight", ""));
		// A normal save leaves exitAPP false, unlike leaving the screen with back.
		assertFalse(SetPersonInfoActivity.exitAPP);
		loginCtl.resume();
		assertEquals(BindActivity.class.getName(), shadowOf(loginCtl.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j4_leavingUnfinishedExitsTheApp() {
		Activity set = Robolectric.buildActivity(SetPersonInfoActivity.class).setup().get();
		// Back before completing the profile sets the static flag and closes the screen.
		set.onBackPressed();
		assertTrue(SetPersonInfoActivity.exitAPP);
		assertTrue(set.isFinishing());
	}
}
