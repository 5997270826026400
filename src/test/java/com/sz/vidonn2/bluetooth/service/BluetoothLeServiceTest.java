/*
 * Runs the service under Robolectric against the stubs.band band. setUp gives each test a fresh
 * band, an enabled adapter and a new initialized service, and the test then checks what the band
 * received and which broadcasts followed.
 */
package com.sz.vidonn2.bluetooth.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.band.Band;

/** The service's own rules: commands wait for the link and go one at a time. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

	private BluetoothLeService_Vidonn2 service;

	@Before
	public void setUp() {
		Band.reset();
		// historyDataCount is static on the service class, so without zeroing it would carry over
		// from an earlier test.
		BluetoothLeService_Vidonn2.historyDataCount = 0;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		service = Robolectric.setupService(BluetoothLeService_Vidonn2.class);
		service.initialize();
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Strips the shared action prefix so the assertions can compare short names such as
			// ACTION_GATT_CONNECTED.
			actions.add(i.getAction().replace("com.vidonn2.bluetooth.le.", ""));
		}
		return actions;
	}

	@Test
	public void commandsGivenWhileConnectingAreSentInTurn() {
		service.connect(Band.ADDRESS);
		service.writeSpecialNotice(1);
		service.writeSpecialNotice(2);
		service.readBatteryValue();
		// The stub's connect and its notification answers are posted to the main looper, so
		// nothing connects or replies until this idle runs them in order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BluetoothProfile.STATE_CONNECTED, BluetoothLeService_Vidonn2.mConnectionState);
		assertEquals(Arrays.asList(1, 2), Band.getNotices());
		assertEquals(Arrays.asList("ACTION_GATT_CONNECTED", "ACTION_GATT_SERVICES_DISCOVERED", "ACTION_READ_BATTERY_LEVEL"),
				broadcasts());
		// Index 2 is the battery broadcast, third in the list checked above; 75 is the level
		// Band.reset gives the band.
		Intent battery = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(2);
		assertEquals(75, battery.getIntExtra("com.vidonn2.bluetooth.le.EXTRA_DATA", 0));
	}
}
