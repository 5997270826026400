// Stand-in for the air around the phone's Bluetooth adapter: a LE scan finds the band (Robolectric shadow of BluetoothAdapter).
package stubs.band;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** A LE scan hears the band's advertisement (its name) while the scan runs. */
@Implements(BluetoothAdapter.class)
public class ShadowBandAdapter extends ShadowBluetoothAdapter {

	@RealObject
	private BluetoothAdapter adapter;

	@Implementation
	@Override
	protected boolean startLeScan(UUID[] serviceUuids, final BluetoothAdapter.LeScanCallback callback) {
		if (!super.startLeScan(serviceUuids, callback)) {
			return false;
		}
		final BluetoothDevice band = adapter.getRemoteDevice(Band.ADDRESS);
		((ShadowBluetoothDevice) Shadow.extract(band)).setName(Band.NAME);
		byte[] name = Band.NAME.getBytes();
		final byte[] record = new byte[2 + name.length];
		record[0] = (byte) (1 + name.length);
		record[1] = 0x09;
		System.arraycopy(name, 0, record, 2, name.length);
		// Only the band is heard, in one callback with a fixed RSSI of -60; a real adapter reports
		// whatever devices it actually hears.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (getLeScanCallbacks().contains(callback)) {
					callback.onLeScan(band, -60, record);
				}
			}
		});
		return true;
	}
}
