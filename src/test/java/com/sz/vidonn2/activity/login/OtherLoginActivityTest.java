/*
 * Goes from the login screen into OtherLoginActivity and checks the QQ authorization cycle against
 * the Tencent test account. Login is refused while no account is set. Once one is set, the access
 * token and a future expiry are kept, and a fresh screen shows the authorized label. A logout
 * dialog then clears the authorization but leaves other stored settings alone. The After method
 * clears the account so every test starts unauthorized.
 */
package com.sz.vidonn2.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import com.sz.vidonn.R;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The QQ authorization screen, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginActivityTest {

	@After
	public void noAccount() {
		// Setting all three values to null makes Tencent answer with no account again, which the
		// first half of the test below assumes.
		Tencent.setTestAccount(null, null, null);
	}

	@Test
	public void qqLoginIsRefusedUntilAnAccountAnswers() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_button_other_login).performClick();
		// The other-login button starts OtherLoginActivity with a plain start, and the screen is
		// built from that intent.
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(OtherLoginActivity.class.getName(), intent.getComponent().getClassName());

		OtherLoginActivity other = Robolectric.buildActivity(OtherLoginActivity.class, intent).setup().get();
		Button status = (Button) other.findViewById(R.id.activity_other_login_qq_status_Button);
		String no = other.getString(R.string.Login_Btn_UserLogin_Other_Authorize_N0);
		assertEquals(no, status.getText().toString());
		// the stand-in holds no account: login reports an error, nothing is stored, the screen stays
		other.findViewById(R.id.activity_other_login_qq_Button).performClick();
		status.performClick();
		// With no account, neither the login button nor the status button closes the screen or
		// changes the label.
		assertFalse(other.isFinishing());
		assertEquals(no, status.getText().toString());
		SharedPreferences config = other.getSharedPreferences("Vidonn2.0_Config", 0);
		assertEquals("", config.getString("access_token", ""));

		// once an account answers, the token is kept and the next visit shows "authorized"
		Tencent.setTestAccount("OPENID42", "TOKEN-0123456789", "3600");
		// The same login button now saves the token and finishes the screen.
		other.findViewById(R.id.activity_other_login_qq_Button).performClick();
		assertTrue(other.isFinishing());
		assertEquals("TOKEN-0123456789", config.getString("access_token", ""));
		// The stored expiry is an absolute time in milliseconds, so it must lie after the current
		// clock.
		assertTrue(config.getLong("expires_long", 0) > System.currentTimeMillis());
		// A new instance reads the stored token, so its label shows the authorized text without
		// any click.
		OtherLoginActivity again = Robolectric.buildActivity(OtherLoginActivity.class).setup().get();
		Button againStatus = (Button) again.findViewById(R.id.activity_other_login_qq_status_Button);
		assertEquals(other.getString(R.string.Login_Btn_UserLogin_Other_Authorize_Yes), againStatus.getText().toString());

		// log out, then authorize again on the same screen: the rest of the settings stay
		config.edit().putString("UserID", "me@band.test").commit();
		againStatus.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive handler posts its work, so the looper is idled before the label is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(no, againStatus.getText().toString());
		again.findViewById(R.id.activity_other_login_qq_Button).performClick();
		assertEquals("TOKEN-0123456789", config.getString("access_token", ""));
		assertEquals("me@band.test", config.getString("UserID", ""));
	}
}
