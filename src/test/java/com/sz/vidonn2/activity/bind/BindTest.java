/*
 * Drives the bind flow under Robolectric. BindActivity's search starts SelectDevActivity for a
 * result. That screen scans, lists the single band that Band provides, and stores the picked name
 * and address in shared preferences. BindActivity is then handed the result and moves on to
 * MainActivity. The second test covers a scan that ends with no pick, and the skip buttons on both
 * screens.
 */
package com.sz.vidonn2.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;

/** Bind a band from the bind screen (scan, pick, stored for the main screen) or skip it. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

	@Before
	public void setUp() {
		// Band is reset first so each test sees the same single band in the scan results asserted
		// below.
		Band.reset();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@Test
	public void searchPickAndBind() {
		BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		bind.findViewById(R.id.button_Search).performClick();
		// The status layout becomes visible as soon as search is pressed, before any result comes
		// back.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.relativeLayout_status).getVisibility());
		// The scan screen is started for a result. The same intent is reused below both to build
		// SelectDevActivity and to deliver its reply, so the request and the reply match.
		Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
		assertEquals(SelectDevActivity.class.getName(), scan.getComponent().getClassName());

		SelectDevActivity select = Robolectric.buildActivity(SelectDevActivity.class, scan).setup().get();
		// Idling the main looper lets the scan's posted callbacks run, and that is what fills the
		// list with exactly one row.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) select.findViewById(R.id.listView_scandev_item);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(Band.NAME, ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals(Band.ADDRESS, ((TextView) row.findViewById(R.id.device_address)).getText().toString());
		// Both steps matter: the row is picked and then select is pressed. Pressing select with no
		// pick leaves the screen open with a toast, as the second test shows.
		list.performItemClick(row, 0, 0);
		select.findViewById(R.id.button_scandev_selectDev).performClick();
		assertTrue(select.isFinishing());
		// The keys are read with their exact spelling, "Selcet" included. A key spelled any other
		// way would read back as the empty default.
		SharedPreferences config = select.getSharedPreferences("Vidonn2.0_Config", 0);
		assertEquals(Band.ADDRESS, config.getString("UserCurrentSelcetDevAddr", ""));
		assertEquals(Band.NAME, config.getString("UserCurrentSelcetDevName", ""));

		// The reply carries RESULT_OK and no data intent, so the bind screen has only what the
		// scan screen stored in preferences to go on.
		shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertTrue(bind.isFinishing());
	}

	@Test
	public void nothingPickedThenSkip() {
		SelectDevActivity select = Robolectric.buildActivity(SelectDevActivity.class).setup().get();
		// Eleven seconds of looper time pass with no pick, after which the status line must show
		// the reminder to click the bracelet.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		TextView status = (TextView) select.findViewById(R.id.textView_scandev_status);
		assertEquals(select.getString(R.string.Scan_Tip_RemindUserClickBracelet), status.getText().toString());
		ListView list = (ListView) select.findViewById(R.id.listView_scandev_item);
		// A pick followed by cancel clears it, so the select press below is treated as no
		// selection.
		list.performItemClick(null, 0, 0);
		select.findViewById(R.id.button_scandev_cancelselect).performClick();
		select.findViewById(R.id.button_scandev_selectDev).performClick();
		assertEquals(select.getString(R.string.Scan_Tip_UserNotSelect), ShadowToast.getTextOfLatestToast());
		assertFalse(select.isFinishing());
		select.findViewById(R.id.button_scandev_Skip).performClick();
		assertTrue(select.isFinishing());
		// Skip finishes the scan screen without writing the address, so the key still reads as
		// empty.
		assertEquals("", select.getSharedPreferences("Vidonn2.0_Config", 0).getString("UserCurrentSelcetDevAddr", ""));

		BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		// Skip on the bind screen goes straight to the main screen, without starting a scan.
		bind.findViewById(R.id.button_Skip).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertTrue(bind.isFinishing());
	}
}
