/*
 * Scans for Bluetooth LE devices for a fixed time, lists each distinct device found and lets the
 * user pick one to save. onCreate wires the views and starts the scan. scanLeDevice starts a scan
 * together with a timed stop posted to mHandler, and onDestroy calls it to stop. Scan results are
 * handed to the UI thread before they reach the adapter. An item click only remembers the device
 * in selectDev. The device is written to the Vidonn2.0_Config preferences only when the select
 * button is pressed.
 */
package com.sz.vidonn2.activity.bind;

import java.util.ArrayList;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.vidonn.R;

/**搜索手环并选择要绑定的设备*/
public class SelectDevActivity extends Activity implements OnClickListener, OnItemClickListener {

	/**
	 * Scan length in milliseconds: the posted stop runs 10000 ms, ten seconds, after the scan
	 * starts.
	 */
	private static final long SCAN_PERIOD = 10000;

	private BluetoothAdapter mBluetoothAdapter;
	private DeviceListAdapter deviceListAdapter;
	private BluetoothDevice selectDev;
	private TextView statusTextView;
	private TextView userSelectTextView;
	private ProgressBar progressBar;
	private Handler mHandler = new Handler();
	/**
	 * True only while a scan started successfully and has not been stopped. It takes startLeScan's
	 * return value, so a start that returns false is treated as already stopped.
	 */
	private boolean isScanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scandev);

		statusTextView 		= (TextView) findViewById(R.id.textView_scandev_status);
		userSelectTextView 	= (TextView) findViewById(R.id.textView_scandev_userselect);
		progressBar 		= (ProgressBar) findViewById(R.id.progressBar_scandev);
		ListView listView 	= (ListView) findViewById(R.id.listView_scandev_item);
		deviceListAdapter = new DeviceListAdapter();
		listView.setAdapter(deviceListAdapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.button_scandev_selectDev).setOnClickListener(this);
		findViewById(R.id.button_scandev_cancelselect).setOnClickListener(this);
		findViewById(R.id.button_scandev_Skip).setOnClickListener(this);

		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		scanLeDevice(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running scan so the callback no longer adds devices once the activity is gone.
		// With no scan running it only refreshes the status text.
		scanLeDevice(false);
	}

	private void scanLeDevice(boolean enable) {
		if (enable) {
			// 搜索一段时间后停止
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scanLeDevice(false);
				}
			}, SCAN_PERIOD);
			// The timed stop is posted before the scan starts, so it runs even if the start fails.
			// In that case it finds isScanning false and only updates the status.
			isScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
			statusTextView.setText(getResources().getString(R.string.Scan_Tip_InSearching));
		} else if (isScanning) {
			isScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		// Reached after a stop and also after a start that returned false. It hides the progress
		// bar, then shows the search-over text if the list is empty or the tap-a-bracelet prompt
		// if it has entries.
		if (!isScanning) {
			progressBar.setVisibility(View.GONE);
			statusTextView.setText(getResources().getString(deviceListAdapter.getCount() == 0
					? R.string.Scan_Tip_SearchOver : R.string.Scan_Tip_RemindUserClickBracelet));
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// The adapter is only changed on the UI thread. runOnUiThread runs the add at once if
			// already on that thread and posts it otherwise.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					deviceListAdapter.addDevice(device);
				}
			});
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's own list, the same list and order that getView draws
		// from.
		selectDev = deviceListAdapter.devices.get(position);
		userSelectTextView.setText(getResources().getString(R.string.Scan_Tip_Selecteddev) + selectDev.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_scandev_selectDev:
			// With no selection nothing is saved and the activity stays open.
			if (selectDev == null) {
				Toast.makeText(this, getResources().getString(R.string.Scan_Tip_UserNotSelect), Toast.LENGTH_SHORT).show();
				break;
			}
			// 保存选择的设备，由绑定页和主界面读取
			SharedPreferences.Editor editor = getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE).edit();
			editor.putString("UserCurrentSelcetDevAddr", selectDev.getAddress());
			editor.putString("UserCurrentSelcetDevName", selectDev.getName());
			// commit writes synchronously, so the address and name are stored before RESULT_OK
			// reaches the caller.
			editor.commit();
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.button_scandev_cancelselect:
			selectDev = null;
			userSelectTextView.setText(getResources().getString(R.string.Scan_Tip_UserNotSelect));
			break;

		case R.id.button_scandev_Skip:
			// Skip finishes without setting a result, so the caller gets the default
			// RESULT_CANCELED.
			finish();
			break;
		}
	}

	/**搜索到的设备列表*/
	private class DeviceListAdapter extends BaseAdapter {

		private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

		public void addDevice(BluetoothDevice device) {
			// Repeated reports of the same device are dropped. contains relies on BluetoothDevice
			// equality, which compares addresses.
			if (!devices.contains(device)) {
				devices.add(device);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// A row view is inflated only when none is passed in for reuse; a reused row only
				// has its two texts rebound. A null or empty device name shows the unknown-device
				// text.
				view = getLayoutInflater().inflate(R.layout.listitem_device, null);
			}
			BluetoothDevice device = devices.get(position);
			String name = device.getName();
			((TextView) view.findViewById(R.id.device_name)).setText(name != null && name.length() > 0 ? name
					: getResources().getString(R.string.Scan_Tip_UnknownDev));
			((TextView) view.findViewById(R.id.device_address)).setText(device.getAddress());
			return view;
		}
	}
}
