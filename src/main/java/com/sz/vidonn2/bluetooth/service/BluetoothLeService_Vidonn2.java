/*
 * Runs as an Android bound service that owns the single GATT connection to the band, sends command
 * packets to it and turns its notifications into broadcasts. Commands go through send into a queue
 * that writeNext drains one at a time, and each write or descriptor-write callback restarts the
 * queue. Notifications pass through bluetoothDecode, and the action names it returns are broadcast
 * with the ACTION prefix. A caller binds, calls initialize, then connect; queued commands only
 * start flowing once service discovery has enabled notifications. Connection state and history
 * progress live in public static fields shared by every reader.
 */
package com.sz.vidonn2.bluetooth.service;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.UUID;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/** 手环蓝牙4.0服务：连接、发送命令、接收通知并广播结果 */
public class BluetoothLeService_Vidonn2 extends Service {

	private static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID UUID_WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	private static final UUID UUID_NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	private static final UUID UUID_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private static final String ACTION = "com.vidonn2.bluetooth.le.";
	private static final String EXTRA_DATA = "com.vidonn2.bluetooth.le.EXTRA_DATA";

	/** BluetoothProfile.STATE_CONNECTED 已连接，STATE_DISCONNECTED 断开 */
	public static int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	/** 已收到的历史数据包数，56包为一周 */
	public static int historyDataCount = 0;
	/**
	 * Set true on a successful connection and false only on a GATT error status, not on a normal
	 * disconnect.
	 */
	public static boolean isBluetoothRepairOK = false;

	/**
	 * Callers read decoded values through its getters after the matching broadcast arrives.
	 */
	public BluetoothDecode bluetoothDecode = new BluetoothDecode();

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Null until services are discovered and again after a disconnect; writeNext sends nothing
	 * while it is null.
	 */
	private BluetoothGattCharacteristic writeCharacteristic;
	// 蓝牙一次只能有一个未完成的写操作，命令排队发送
	private LinkedList<byte[]> commandQueue = new LinkedList<byte[]>();
	/**
	 * True while a characteristic or descriptor write is outstanding; it is guarded by the service
	 * monitor together with commandQueue.
	 */
	private boolean isWriting;

	public class LocalBinder extends Binder {
		public BluetoothLeService_Vidonn2 getService() {
			return BluetoothLeService_Vidonn2.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding releases the GATT connection, so the link ends when the last client unbinds.
		close();
		return super.onUnbind(intent);
	}

	private void broadcastUpdate(String name) {
		// Every action name gets the ACTION prefix, so receivers must filter on the prefixed name.
		sendBroadcast(new Intent(ACTION + name));
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			synchronized (BluetoothLeService_Vidonn2.this) {
				// Callbacks from a connection that connect replaced or close released are ignored,
				// because mBluetoothGatt no longer refers to it.
				if (gatt != mBluetoothGatt) {
					return;
				}
				// A failed status counts as disconnected, whatever newState says.
				if (status != BluetoothGatt.GATT_SUCCESS) {
					mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
					isBluetoothRepairOK = false;
					broadcastUpdate("ACTION_GATT_ERROR");
				} else if (newState == BluetoothProfile.STATE_CONNECTED) {
					mConnectionState = BluetoothProfile.STATE_CONNECTED;
					isBluetoothRepairOK = true;
					broadcastUpdate("ACTION_GATT_CONNECTED");
					// Discovery must finish before the write characteristic is known; commands
					// queued in the meantime wait.
					gatt.discoverServices();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
					// Clearing these stops writeNext until a new discovery; commands left in the
					// queue are dropped only by the next connect.
					writeCharacteristic = null;
					isWriting = false;
					broadcastUpdate("ACTION_GATT_DISCONNECTED");
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(UUID_SERVICE);
			// A failed discovery, or a device without the expected service, ends here with an
			// error broadcast and no write characteristic.
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				broadcastUpdate("ACTION_GATT_ERROR");
				return;
			}
			BluetoothGattCharacteristic notify = service.getCharacteristic(UUID_NOTIFY);
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID_CCC);
			synchronized (BluetoothLeService_Vidonn2.this) {
				writeCharacteristic = service.getCharacteristic(UUID_WRITE);
				// Marking a write as in progress before the descriptor write keeps send from
				// issuing a characteristic write at the same time; onDescriptorWrite then starts
				// the queue.
				isWriting = true;
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
			broadcastUpdate("ACTION_GATT_SERVICES_DISCOVERED");
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// Both write callbacks ignore the status and move on to the next command.
			writeNext();
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			writeNext();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			String action = bluetoothDecode.decode(data);
			if (action == null) {
				return;
			}
			Intent intent = new Intent();
			// History packets are only counted; the broadcast goes out on the 56th, which is seven
			// days of eight packets.
			if (action.equals("HISTORY_PACKET")) {
				historyDataCount++;
				if (historyDataCount != 56) {
					return;
				}
				action = "ACTION_READ_HISTORY_SPORT";
			} else if (action.equals("ACTION_READ_BATTERY_LEVEL")) {
				// The battery level is byte 1, read as 0-255.
				intent.putExtra(EXTRA_DATA, data[1] & 0xff);
			} else if (action.equals("ACTION_READ_DEV_VISION")) {
				// The version text is every byte after the command byte.
				intent.putExtra(EXTRA_DATA, new String(data, 1, data.length - 1));
			}
			intent.setAction(ACTION + action);
			sendBroadcast(intent);
		}
	};

	public boolean initialize() {
		if (mBluetoothManager == null) {
			// The manager is fetched once and reused, while the adapter is fetched again on every
			// call.
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public synchronized boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Any earlier connection is released first so only one exists; its later callbacks fall to
		// the stale check in onConnectionStateChange.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		// Pending commands and write state from the old link are dropped, so nothing is sent
		// before the new discovery.
		commandQueue.clear();
		writeCharacteristic = null;
		isWriting = false;
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		// autoConnect false asks for a direct connection; the result arrives in
		// onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		return true;
	}

	public synchronized void disconnect() {
		if (mBluetoothGatt != null) {
			// This only requests disconnection and keeps the object, so the disconnected callback
			// is still handled; close releases it.
			mBluetoothGatt.disconnect();
		}
	}

	public synchronized void close() {
		if (mBluetoothGatt != null) {
			// After close, mBluetoothGatt is null, so writeNext stops and later callbacks are
			// ignored; no broadcast is sent for this state change.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	}

	public void setBluetooth(boolean on) {
		if (on) {
			// Needs initialize to have set the adapter first.
			mBluetoothAdapter.enable();
		} else {
			mBluetoothAdapter.disable();
		}
	}

	private synchronized void send(byte[] command) {
		// Commands are appended and sent in call order.
		commandQueue.add(command);
		if (!isWriting) {
			writeNext();
		}
	}

	private synchronized void writeNext() {
		// Cleared first so that every early return leaves the flag ready for the next send to
		// restart the queue.
		isWriting = false;
		if (writeCharacteristic == null || mBluetoothGatt == null || commandQueue.isEmpty()) {
			return;
		}
		isWriting = true;
		// The command leaves the queue before the write, so a refused write drops it and the rest
		// of the queue waits for the next send.
		writeCharacteristic.setValue(commandQueue.removeFirst());
		if (!mBluetoothGatt.writeCharacteristic(writeCharacteristic)) {
			Log.e("BluetoothLeService", "write failed");
			isWriting = false;
		}
	}

	public void readBatteryValue() {
		send(new byte[] { BluetoothDecode.CMD_BATTERY });
	}

	public void readCurrentValue() {
		send(new byte[] { BluetoothDecode.CMD_CURRENT_SPORT });
	}

	public void readAllHistoryValue() {
		// The week arrays are cleared before the request so old days do not mix with the new read.
		bluetoothDecode.initWeekData();
		broadcastUpdate("ACTION_START_READ_HISTORY_SPORT");
		send(new byte[] { BluetoothDecode.CMD_HISTORY });
	}

	public void readAlarmClockData() {
		send(new byte[] { BluetoothDecode.CMD_READ_ALARM });
	}

	public void readCurrentDate() {
		send(new byte[] { BluetoothDecode.CMD_READ_DATE });
	}

	public void readPersonalData() {
		send(new byte[] { BluetoothDecode.CMD_READ_PERSONAL });
	}

	public void readDevMACandSERIAL() {
		send(new byte[] { BluetoothDecode.CMD_MAC_SERIAL });
	}

	public void readDevVision() {
		send(new byte[] { BluetoothDecode.CMD_VERSION });
	}

	public void writeCurrentDate() {
		Calendar c = Calendar.getInstance();
		// The year goes as an offset from 2000, and the month is shifted to 1-12 because Calendar
		// months start at 0; this matches the layout decode reads.
		send(new byte[] { BluetoothDecode.CMD_WRITE_DATE, (byte) (c.get(Calendar.YEAR) - 2000),
				(byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
				(byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) });
	}

	/** 身高cm，体重kg，性别 0男 1女，年龄，目标步数 */
	public void writePersonalData(int height, int weight, int sex, int age, int goal) {
		// The goal goes high byte first in four bytes, e.g. 10000 becomes 00 00 27 10; each of the
		// other values is cut to one byte.
		send(new byte[] { BluetoothDecode.CMD_WRITE_PERSONAL, (byte) height, (byte) weight, (byte) sex, (byte) age,
				(byte) (goal >> 24), (byte) (goal >> 16), (byte) (goal >> 8), (byte) goal });
	}

	/** 1 来电，2 短信 */
	public void writeSpecialNotice(int type) {
		send(new byte[] { BluetoothDecode.CMD_NOTICE, (byte) type });
	}

	/** batch 0 写闹钟0-3，batch 1 写闹钟4-7；每行 {类型, 开关, 星期, 时, 分}，每包两个闹钟 */
	public void writeAlarmClockData(int batch, int[][] clocks) {
		// Each call sends two packets, each carrying two alarms of five bytes. Byte 1 is the first
		// alarm's index, so batch 1 writes from indexes 4 and 6, covering alarms 4-7.
		for (int p = 0; p < 2; p++) {
			byte[] command = new byte[12];
			command[0] = BluetoothDecode.CMD_WRITE_ALARM;
			command[1] = (byte) (batch * 4 + p * 2);
			for (int i = 0; i < 10; i++) {
				// i/5 moves to the packet's second alarm after five bytes, so clocks needs at
				// least four rows of five, as packClock builds.
				command[2 + i] = (byte) clocks[p * 2 + i / 5][i % 5];
			}
			send(command);
		}
	}

	/** 4个闹钟的各项合成 int[4][5] */
	public int[][] packClock(int[] icon, int[] enable, int[] week, int[] hour, int[] minute) {
		int[][] clocks = new int[4][5];
		for (int i = 0; i < 4; i++) {
			// Each input array needs at least four entries; row i takes the ith entry of each.
			clocks[i] = new int[] { icon[i], enable[i], week[i], hour[i], minute[i] };
		}
		return clocks;
	}

	/** 周日..周六 -> bit6..bit0 */
	public int weekTransform(int sun, int mon, int tue, int wed, int thu, int fri, int sat) {
		// Each argument should be 0 or 1; e.g. only Sunday and Saturday gives 64|1 = 65.
		return sun << 6 | mon << 5 | tue << 4 | wed << 3 | thu << 2 | fri << 1 | sat;
	}
}
