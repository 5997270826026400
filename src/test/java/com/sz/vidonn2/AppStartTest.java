/*
 * Checks under Robolectric that the package's launch intent targets LoginActivity. Once the
 * activity is set up, it also checks that the login screen shows both text fields, the login and
 * register buttons, and the other-login text with its string.
 */
package com.sz.vidonn2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: the manifest's launcher is the login screen with its fields and buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherShowsLoginForm() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is read from the manifest through the package manager, so this fails if
		// another activity becomes the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume and makes it visible, which
		// the isShown checks depend on.
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(login.findViewById(R.id.login_editText_id) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_editText_pw) instanceof EditText);
		assertShown(login.findViewById(R.id.login_editText_id));
		assertShown(login.findViewById(R.id.login_editText_pw));
		// These casts fail with a ClassCastException if the views stop being buttons.
		assertShown((Button) login.findViewById(R.id.login_button_login));
		assertShown((Button) login.findViewById(R.id.login_button_regist));
		TextView other = (TextView) login.findViewById(R.id.login_button_other_login);
		assertShown(other);
		assertEquals(context.getString(R.string.Login_Btn_UserLogin_Other), other.getText().toString());
	}

	private static void assertShown(View v) {
		// isShown is true only when the view and all its ancestors are visible and attached to a
		// window.
		assertTrue(v.isShown());
	}
}
