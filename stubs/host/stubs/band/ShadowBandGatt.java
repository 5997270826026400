// Stand-in for the band's side of a Bluetooth LE GATT connection (Robolectric shadow of BluetoothGatt).
package stubs.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** A GATT link to Band.ADDRESS: it connects, offers the band's service and answers each written command by notifications. */
@Implements(BluetoothGatt.class)
public class ShadowBandGatt extends ShadowBluetoothGatt {

	static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

	@RealObject
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic notify;
	private final Handler air = new Handler(Looper.getMainLooper());

	/** connectGatt hands over the app's callback: a link to the band then connects (or fails) as a real one would. */
	@Override
	public void setGattCallback(BluetoothGattCallback callback) {
		super.setGattCallback(callback);
		if (!Band.ADDRESS.equals(gatt.getDevice().getAddress())) {
			return;
		}
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		addDiscoverableService(service);
		allowCharacteristicNotification(notify);
		air.post(new Runnable() {
			@Override
			public void run() {
				if (isClosed()) {
					return;
				}
				if (Band.isFailGatt()) {
					getGattCallback().onConnectionStateChange(gatt, 133, BluetoothGatt.STATE_DISCONNECTED);
				} else {
					connect();
				}
			}
		});
	}

	/** The band takes the command before the phone hears that the write is done. */
	@Implementation
	@Override
	protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (notify != null && isConnected()) {
			// Any characteristic written is taken as a command, and answers reach
			// onCharacteristicChanged even if the app never called setCharacteristicNotification,
			// which Android requires before delivering notifications.
			for (final byte[] packet : Band.answer(characteristic.getValue())) {
				air.post(new Runnable() {
					@Override
					public void run() {
						if (isConnected() && !isClosed()) {
							notify.setValue(packet);
							getGattCallback().onCharacteristicChanged(gatt, notify, packet);
						}
					}
				});
			}
		}
		return super.writeCharacteristic(characteristic);
	}
}
