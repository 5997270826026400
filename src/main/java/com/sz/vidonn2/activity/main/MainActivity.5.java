package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.bind.SelectDevActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener{
	
	public static int[][] dev_Data_AlarmClock=null;
	public static boolean bluetoothIsUsing=false;
	/**是否支持BLE*/
	public static boolean IsSupportBluetooth4=false;
	
	public static String[] clockName = { "Clock1", "Clock2", "Clock3", "Clock4","Clock5", "Clock6", "Clock7", "Clock8" };
	public static boolean isUserUpdate_dev_Data_AlarmClock=false;
	private int[] currentTime;
	private BluetoothLeService_Vidonn2 mBluetoothLeService;

	private int selectDevRequestCode;

	private int openBluetoothDevRequestCode;

	private boolean isRequstWriteAlarmClock;

	private long lastSync_Net_Date;

	private int lastSync_Net_Hour;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Always saves the eight alarms to the database when all eight rows exist, even if nothing
	 * goes to the device. The device write happens only after a user edit, with the service bound.
	 */
	public void setAlarmClock() {
		if (dev_Data_AlarmClock != null&& dev_Data_AlarmClock.length == 8) {
			dataManager.setAlarmClockToDB_Async(dev_Data_AlarmClock, clockName);
		}

		if (!isUserUpdate_dev_Data_AlarmClock
				|| dev_Data_AlarmClock == null
				|| mBluetoothLeService==null) {
			return;
		}
		// The flag is cleared before writing, so a repeated call does not resend the same alarms.
		isUserUpdate_dev_Data_AlarmClock = false;
		if (dev_Data_AlarmClock.length == 8) {
			// The device takes the alarms as two batches of four rows with five values each. Rows
			// 0 to 3 go as batch 0.
			int[][] clock1 = new int[4][5];
			for (int i = 0; i < 4; i++) {
				clock1[i][0] = dev_Data_AlarmClock[i][0];
				clock1[i][1] = dev_Data_AlarmClock[i][1];
				clock1[i][2] = dev_Data_AlarmClock[i][2];
				clock1[i][3] = dev_Data_AlarmClock[i][3];
				clock1[i][4] = dev_Data_AlarmClock[i][4];
			}
			if(!bluetoothIsUsing){
				bluetoothIsUsing=true;
				checkUsing();
				mBluetoothLeService.writeAlarmClockData(0, clock1);
				// Rows 4 to 7 go as batch 1 after 500 ms. The runnable reads the static array when
				// it runs, so edits made within that delay are what gets sent.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						int[][] clock1 = new int[4][5];
						for (int i = 4; i < 8; i++) {
							clock1[i - 4][0] = dev_Data_AlarmClock[i][0];
							clock1[i - 4][1] = dev_Data_AlarmClock[i][1];
							clock1[i - 4][2] = dev_Data_AlarmClock[i][2];
							clock1[i - 4][3] = dev_Data_AlarmClock[i][3];
							clock1[i - 4][4] = dev_Data_AlarmClock[i][4];
						}
						mBluetoothLeService.writeAlarmClockData(1, clock1);
						isRequstWriteAlarmClock=false;
					}
				}, 500);
			}
		}
	}
	@Override
	protected void onResume() {
		System.gc();
		try {
			if(IsSupportBluetooth4 && !mBluetoothLeService.getBluetoothAdapter().enable()) {      
				Intent enableBtIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, openBluetoothDevRequestCode);
			}	
		} catch (Exception e) {}
		
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a device is picked, the address and name are reloaded from config. All sync flags
		// are reset so the next connection syncs everything again.
		if(requestCode == selectDevRequestCode){   
			UserCurrentSelcetDevAddr = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevAddr","");
			UserCurrentSelcetDevName = dataManager.sharedprefernces_Config.getString("UserCurrentSelcetDevName","Vidonn-XXXX");
			isPersonInfoDevSync=false;
			isAlarmClockDataDevSync=false;
			isCurrentDateDevSync=false;
			isHistoryDataDevSync=false;
			isUpdateHistoryDataNetSync=false;
			dataManager.initDevLastSyncData();
			last_Dev_SyncTime=dataManager.getLastSyncTime_WeekData();
			if(IsSupportBluetooth4){
				Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService_Vidonn2.class);
				boolean bindflag=bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
				Log.e("MainActivity", "绑定结果="+bindflag);
			}else{
				page1_StatusTextView.setText(getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4));
			}
		}else if(requestCode == openBluetoothDevRequestCode){
			if(resultCode==RESULT_OK){
				IsOnRestBluetooth=false;
				page1_SyncTimeTextView.setText("");
				mBluetoothLeService.initialize();
				if(mBluetoothLeService!=null){
					// An empty address means no device has been chosen yet, so no connection is
					// attempted.
					if(!UserCurrentSelcetDevAddr.equals("")){
						mBluetoothLeService.connect(UserCurrentSelcetDevAddr);
					}
				}
			}else{
				// A refusal asks again, so the prompt repeats until the user turns Bluetooth on.
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); 
				startActivityForResult(enableBtIntent, openBluetoothDevRequestCode);
				
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (IsSupportBluetooth4) {
			if (mBluetoothLeService != null) {
				unregisterReceiver(mGattUpdateReceiver);
				Log.e("MainActivity", "解除绑定");
				unbindService(mServiceConnection);
				mBluetoothLeService = null;
			}
		}
	}
	private static Boolean isExit = false; 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			exitBy2Click(); 
		} 
		return false;
	}
	/**
	 * The first back press arms the static flag and shows a hint, and a timer clears it after 2000
	 * ms. A second press within that time finishes and ends the process.
	 */
	private void exitBy2Click() {  
		if (isExit == false) {  
			isExit = true; // 准备退出  
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_DoubleClickExit),0).show();  
			Timer tExit = new Timer();  
			tExit.schedule(new TimerTask() {  
				@Override  
				public void run() {  
					isExit = false; // 取消退出  
				}  
			}, 2000); // 2秒后重置退出标志  
		} else {  
			finish();
			System.exit(0);  
		}  
	}  

	
	/**
	 * Both the stored and in-memory network sync markers are reset to 0. The picker result arrives
	 * in onActivityResult under selectDevRequestCode.
	 */
	public void selectDev(){
		Log.e("MainActivity", "解除绑定");
		page1_StatusTextView.setText("状态：断开");
		dataManager.setData("lastSync_Net_Hour", 0);
		dataManager.setData("lastSync_Net_Date", 0L);
		lastSync_Net_Hour=0;
		lastSync_Net_Date=0;
		if (BluetoothLeService_Vidonn2.mConnectionState!=2) {
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
				mBluetoothLeService.close();
			}
		}
		if (mBluetoothLeService != null) {
			unbindService(mServiceConnection);
			mBluetoothLeService = null;
			Intent i = new Intent(MainActivity.this, SelectDevActivity.class);
			startActivityForResult(i, selectDevRequestCode);
		}else{
			Intent i = new Intent(MainActivity.this, SelectDevActivity.class);
			startActivityForResult(i, selectDevRequestCode);
		}
	}
	
	/**
	 * No active network gives null, which counts as not connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}

	private TextView page1_StatusTextView;
	private TextView page1_SyncTimeTextView;

	
	private TextView page1_Calorie_TextView;
	
	private TextView page1_Distance_TextView;
	
	public boolean IsOnRestBluetooth=false;// 标识手机重置蓝牙
	private int userWeight;
	private int[][] dev_Data_AWeek_Distance ;
	private int[] last_Dev_SyncTime;
	private DataManager dataManager;
	private String UserCurrentSelcetDevAddr;
	private String UserCurrentSelcetDevName;
	private boolean isPersonInfoDevSync;
	private boolean isAlarmClockDataDevSync;
	private boolean isCurrentDateDevSync;
	private boolean isHistoryDataDevSync;
	private boolean isUpdateHistoryDataNetSync;
	private DateListener dateListener;
	private TimeListener timeListener;
	    
	/**
	 * If disAll is 0, the distance is the sum of row index of the week data. Otherwise disAll is
	 * used as given.
	 */
	public void calculationDistanceAndCalorie(int index, int disAll) {
		float distanceAll = 0;
		if (disAll==0) {
			for (int i = 0; i < dev_Data_AWeek_Distance[index].length; i++) {
				distanceAll = distanceAll+ dev_Data_AWeek_Distance[index][i];
			}
		}else{
			distanceAll=disAll;
		}

		// 卡路里 = 体重 * 距离(米) / 800
		int calorie = (int) (userWeight * distanceAll / 800);
		page1_Calorie_TextView.setText(calorie+"");
		float distance = calorie / 1160f;
		distance = distanceAll / 1000;

		// Shown in kilometres, so 8000 m shows as 8.0.
		page1_Distance_TextView.setText(distance+"");

	}
	private final ServiceConnection mServiceConnection;

	/**
	 * Returns year, month as 1 to 12, day, hour as 0 to 23, and minute.
	 */
	private int[] getCurrentTime() {
		int[] date = new int[5];
		Calendar ca = Calendar.getInstance();// 获得当前日历对象
		int hour = ca.get(Calendar.HOUR_OF_DAY);// 小时
		date[0] = ca.get(Calendar.YEAR);
		date[1] = ca.get(Calendar.MONTH) + 1;
		date[2] = ca.get(Calendar.DAY_OF_MONTH);

		date[3] = ca.get(Calendar.HOUR);// 小时

		date[4] = ca.get(Calendar.MINUTE);// 分

		int ap = ca.get(Calendar.AM_PM);
		// HOUR runs 0 to 11, so PM adds 12. For example, 3 PM gives 3 + 12 = 15.
		if (ap == 1 && date[3] < 12) {
			date[3] += 12;
		}
		return date;
	}

		

	// 广播接收控件
	private final BroadcastReceiver mGattUpdateReceiver;
	
	public Handler mHandler;
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.page_friends_pk_set_startDate_editText:
				// One listener serves both fields. Type 0 marks the start and 1 the stop.
				dateListener.setType(0);
				// The stored month is 1-based, while the dialog takes a 0-based month.
				DatePickerDialog dialog_start = new DatePickerDialog(this,dateListener, currentTime[0], currentTime[1] - 1,currentTime[2]);
				dialog_start.show();
				break;
			case R.id.page_friends_pk_set_startTime_editText:
				timeListener.setType(0);
				// The 24-hour view matches the 0 to 23 hour in currentTime[3].
				TimePickerDialog dialog_Time_Start = new TimePickerDialog(this,timeListener, currentTime[3], currentTime[4], true);
				dialog_Time_Start.show();
				break;
			case R.id.page_friends_pk_set_stopDate_editText:
				dateListener.setType(1);
				DatePickerDialog dialog_stop = new DatePickerDialog(this,dateListener, currentTime[0], currentTime[1] - 1,currentTime[2]);
				dialog_stop.show();
				break;
			case R.id.page_friends_pk_set_stopTime_editText:
				timeListener.setType(1);
				TimePickerDialog dialog_Time_Stop = new TimePickerDialog(this,timeListener, currentTime[3], currentTime[4], true);
				dialog_Time_Stop.show();
				break;	
			}
		}
	}
}
