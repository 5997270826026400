/*
 * Provides the screen for a wrist device's settings: its name, eight alarm clocks, and the sleep
 * start and stop hours. Four views take turns inside one LinearLayout, and pageType records which
 * one is shown: 0 is the main page, 1 the alarm list, 2 the sleep page and 11 the editor for one
 * alarm. Alarm rows and names are deep-copied from MainActivity's static fields in onCreate,
 * edited locally, and copied back only when the alarm sure button is pressed; that press then
 * sends message 210 through the static handler, the sleep sure button sends 211, and choosing
 * another device sends 212. Weekday checkboxes edit a 7-bit mask through weekTransBackTo and
 * weekTransform, while each list row's switch edits the enabled flag through SwitchCheckedChange,
 * guarded by isUserChange.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

public class MyBraceletActivity extends Activity implements OnClickListener, OnCheckedChangeListener{


	//--------------------------------------Bracelet--------------------------------------------------
	private String braceletName;
	private EditText braceletNameEditText;//设备名称
	private Button alarmClockSetButton;//配置手环闹钟
	private Button sleepSetButton;//配置手环睡眠
	private Button selectBraceletButton;//选择设备
	private Button backButton;
	private LinearLayout myBraceletLayout;//主布局
	private LinearLayout mainView;//主视图
	private TextView Title_textView;
	/**
	 * 0 main page, 1 alarm list, 2 sleep page, 11 single-alarm editor; both back paths read it to
	 * decide which view to return to.
	 */
	private int pageType = 0;

	//--------------------------------------AlarmClock--------------------------------------------------
	private View sleepInfoView;
	private View alarmClockView;
	private View alarmClockSetView;
	private ListView alarmClockListView;
	private EditText clockNameEditText;
	private Button sure_Set_AlarmClock_Button;
	private Button sure_Set_SleepTime_Button;
	private AlarmClockListAdpater alarmClockListAdpater;
	private AlarmClockListItemClick alarmClockListItemClick;
	private CheckBox Enable_0;
	private CheckBox Enable_1;
	private CheckBox Enable_2;
	private CheckBox Enable_3;
	private CheckBox Enable_4;
	private CheckBox Enable_5;
	private CheckBox Enable_6;
	private TimePicker alarmclock_Set_TimePicker;//设置闹钟Time
	private TimePicker sleep_end_TimePicker;//睡眠结束Time
	private TimePicker sleep_start_TimePicker;//睡眠开始Time
	private Spinner clockTypeSpinner;//闹钟类型
	public SharedPreferences sharedprefernces_Config;	
	private Editor edit_Config;
	/**
	 * Eight rows, one per clock, filled in onCreate either from MainActivity or from defaults, and
	 * read by the list adapter and the editor.
	 */
	private int[][] data_AlarmClock;//闹钟Data
	/**
	 * Default names; replaced by a clone of MainActivity.clockName when that array has exactly
	 * eight entries, and edited through the editor's name field.
	 */
	private String[] AlarmClockName = new String[]{"Clock1","Clock2","Clock3","Clock4","Clock5","Clock6","Clock7","Clock8"};
	/**
	 * Index of the clock open in the editor, set on item click; the spinner listener, the weekday
	 * checkbox listener and the back handling all write into this row.
	 */
	private int position_AlarmClock = 0;
	//------------------------------------------------------------------------------------------------------
	private static Handler mHandler;	
	public static void setHandler(Handler handler) {
			mHandler = handler;
		}
	/**
	 * Shared between the list adapter and every SwitchCheckedChange: getView clears it while it
	 * sets switch states so those calls do not rewrite the enabled flags.
	 */
	private boolean isUserChange = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);					
		setContentView(R.layout.activity_more_mybracelet);
		//----------------------------------Bracelet------------------------------------------------
		myBraceletLayout = (LinearLayout) findViewById(R.id.page_more_mybracelet_main_LinearLayout);
		mainView = (LinearLayout) findViewById(R.id.page_more_mybracelet_main_view_LinearLayout);
		Title_textView = (TextView) findViewById(R.id.page_more_mybracelet_main_Title_textView);
		alarmClockSetButton = (Button) findViewById(R.id.activity_more_alarmclockset_Button);
		sleepSetButton = (Button) findViewById(R.id.activity_more_sleepset_Button);	
		selectBraceletButton = (Button) findViewById(R.id.activity_more_selectBracelet_Button);	
		backButton = (Button) findViewById(R.id.activity_more_mybracelt_back_button);
		braceletNameEditText = (EditText) findViewById(R.id.page_more_mybracelet_main_BraceletName_editText);
		
		// This preferences file holds only braceletName here; it is written when the back button
		// leaves the main page.
		sharedprefernces_Config = this.getSharedPreferences("Vidonn2.0_Config",Context.MODE_PRIVATE);
		edit_Config = sharedprefernces_Config.edit();
		// When no name was saved yet, the resource tip text is shown as the name.
		braceletName = sharedprefernces_Config.getString("braceletName", getResources().getString(R.string.MyBracelet_Tip_BraceletName));
		
		braceletNameEditText.setText(braceletName);
		
		//-------------------------------alarm clock------------------------------------------------
		alarmClockView = getLayoutInflater().inflate(R.layout.page_mybracelet_alarmclock, null);
		sleepInfoView = getLayoutInflater().inflate(R.layout.page_mybracelet_sleep, null);
		alarmClockSetView = getLayoutInflater().inflate(R.layout.page_more_mybracelet_alarmclock_set, null);
		alarmClockListView = (ListView) alarmClockView.findViewById(R.id.page_more_mybracelet_alarmclock_listView);	
		sure_Set_AlarmClock_Button = (Button) alarmClockView.findViewById(R.id.page_more_mybracelet_alarmclock_sure_button);	
		//*********************************************************************************************
		Enable_0 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_0_checkBox);
		Enable_1 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_1_checkBox);
		Enable_2 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_2_checkBox);
		Enable_3 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_3_checkBox);
		Enable_4 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_4_checkBox);
		Enable_5 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_5_checkBox);
		Enable_6 = (CheckBox) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_6_checkBox);
		clockTypeSpinner = (Spinner) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_spinner);
		clockNameEditText = (EditText) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_name_editText);
		alarmclock_Set_TimePicker = (TimePicker) alarmClockSetView.findViewById(R.id.page_more_mybracelet_alarmclock_set_timePicker);
		alarmclock_Set_TimePicker.setIs24HourView(true);
		
		//-------------------------------sleep info------------------------------------------------
		sleep_start_TimePicker = (TimePicker)sleepInfoView.findViewById(R.id.page_mybracelet_sleep_start_timePicker);
		sleep_end_TimePicker = (TimePicker)sleepInfoView.findViewById(R.id.page_mybracelet_sleep_end_timePicker);
		sleep_start_TimePicker.setIs24HourView(true);
		sleep_end_TimePicker.setIs24HourView(true);
		
		// Only hours are stored in MainActivity, so the minute pickers start at 0 and the sleep
		// sure button reads hours alone.
		sleep_start_TimePicker.setCurrentHour(MainActivity.sleepStart);
		sleep_start_TimePicker.setCurrentMinute(0);
		sleep_end_TimePicker.setCurrentHour(MainActivity.sleepStop);
		sleep_end_TimePicker.setCurrentMinute(0);
		
		sure_Set_SleepTime_Button = (Button) sleepInfoView.findViewById(R.id.page_mybracelet_sleep_sure_button);
			
		//----------------------------Listener-----------------------------------------------		
		Enable_0.setOnCheckedChangeListener(this);
		Enable_1.setOnCheckedChangeListener(this);
		Enable_2.setOnCheckedChangeListener(this);
		Enable_3.setOnCheckedChangeListener(this);
		Enable_4.setOnCheckedChangeListener(this);
		Enable_5.setOnCheckedChangeListener(this);
		Enable_6.setOnCheckedChangeListener(this);

		//---------------------------------------------------------------------------------------------
		String[] mItems = new String[]{getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type1),
										getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type2),
										getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type4)};
		ArrayAdapter<String> clockTypeAdapter;
		clockTypeAdapter = new ArrayAdapter<String>(MyBraceletActivity.this, android.R.layout.simple_spinner_item, mItems);
		clockTypeSpinner.setAdapter(clockTypeAdapter);
		clockTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// spinner index -> clock type code (1, 2, 4)
				if(position == 0){
					// Writes into whichever clock the editor currently holds, so
					// position_AlarmClock must already point at it.
					data_AlarmClock[position_AlarmClock][0] = 1;
				}
				else if(position==1){
					data_AlarmClock[position_AlarmClock][0] = 2;
				}
				else{
					data_AlarmClock[position_AlarmClock][0] = 4;
				}		
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}});
		//-------------------------------------------------------------------------------------------------

		if((MainActivity.dev_Data_AlarmClock != null)&&(MainActivity.dev_Data_AlarmClock.length == 8)){
			// Each int[5] row is copied too, so edits reach MainActivity.dev_Data_AlarmClock only
			// when the alarm sure button is pressed. Row layout: [0] type code 1/2/4, [1] enabled
			// 0/1, [2] weekday mask, [3] hour, [4] minute.
			data_AlarmClock = MainActivity.dev_Data_AlarmClock.clone();
			for(int i = 0;i<8;i++){
				data_AlarmClock[i] = data_AlarmClock[i].clone();
			}
		}
		else{
			// Defaults for each of the eight clocks: type 1, disabled, no weekdays, 07:00.
			int[][] data_temp =new int[8][5];
			for(int i = 0;i<8;i++)
			{
				data_temp[i][0] = 1;
				data_temp[i][1] = 0;
				data_temp[i][2] = 0;
				data_temp[i][3] = 7;
				data_temp[i][4] = 0;
			}
			data_AlarmClock = data_temp;
		}
		// A names array of any other length is ignored and the built-in names stay.
		if((MainActivity.clockName != null)&&(MainActivity.clockName.length == 8)){
			AlarmClockName = MainActivity.clockName.clone();
		}
		// Both inner classes read data_AlarmClock and AlarmClockName directly, so those arrays are
		// filled above before the list is wired.
		alarmClockListAdpater = new AlarmClockListAdpater();
		alarmClockListItemClick = new AlarmClockListItemClick();
		alarmClockListView.setAdapter(alarmClockListAdpater);
		alarmClockListView.setOnItemClickListener(alarmClockListItemClick);	
		//-----------------------------Listener--------------------------------------------------------------------	
		alarmClockSetButton.setOnClickListener(this);
		sleepSetButton.setOnClickListener(this);
		selectBraceletButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		sure_Set_AlarmClock_Button.setOnClickListener(this);
		sure_Set_SleepTime_Button.setOnClickListener(this);		
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static flag MainActivity.isOpenMoreChild when this screen goes away.
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// One handler serves all six buttons, dispatched by view id.
		switch(v.getId()){
			case R.id.activity_more_mybracelt_back_button:
				// Same steps as onBackPressed, except that on the main page this path also saves
				// the typed device name to preferences before finishing, while the system back key
				// finishes without saving.
				if((pageType == 1)||(pageType == 2)){
					pageType = 0;
					Title_textView.setText(getResources().getString(R.string.MyBracelet_Tip_Set));
					myBraceletLayout.removeAllViews();
					myBraceletLayout.addView(mainView);
					
				}
				else if(pageType == 11){
					pageType = 1;
					myBraceletLayout.removeAllViews();
					myBraceletLayout.addView(alarmClockView);
					// Name and time are taken from the editor only on leaving it; the type and
					// weekday mask were already stored by their listeners while the editor was
					// open. notifyDataSetChanged redraws the row.
					AlarmClockName[position_AlarmClock] = clockNameEditText.getText().toString();
					data_AlarmClock[position_AlarmClock][3] = alarmclock_Set_TimePicker.getCurrentHour();
					data_AlarmClock[position_AlarmClock][4] = alarmclock_Set_TimePicker.getCurrentMinute();
					alarmClockListAdpater.notifyDataSetChanged();	
				}
				else{
					braceletName = braceletNameEditText.getText().toString();
					edit_Config.putString("braceletName", braceletName);
					edit_Config.commit();
					finish();					
				}


				break;
			case R.id.activity_more_alarmclockset_Button:
				pageType = 1;
				Title_textView.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Set));
				myBraceletLayout.removeAllViews();
				myBraceletLayout.addView(alarmClockView);
				break;
			case R.id.activity_more_sleepset_Button:
				pageType = 2;
				Title_textView.setText(getResources().getString(R.string.MyBracelet_Sleep_Tip_Set));
				myBraceletLayout.removeAllViews();
				myBraceletLayout.addView(sleepInfoView);		
				break;
			case R.id.activity_more_selectBracelet_Button:
				// Message 212 is sent before finishing, so the handler's side acts after this
				// screen closes.
				mHandler.obtainMessage(212).sendToTarget();
				finish();
				break;
			case R.id.page_more_mybracelet_alarmclock_sure_button:
				pageType = 0;
				myBraceletLayout.removeAllViews();
				myBraceletLayout.addView(mainView);	
				Title_textView.setText(getResources().getString(R.string.MyBracelet_Tip_Set));
				// Gives MainActivity copies, so later edits on this screen wait for the next press,
				// and marks them as changed by the user before the handler is notified.
				MainActivity.dev_Data_AlarmClock = data_AlarmClock.clone();
				for(int i = 0;i<8;i++){
					MainActivity.dev_Data_AlarmClock[i] = data_AlarmClock[i].clone();
				}
				MainActivity.isUserUpdate_dev_Data_AlarmClock = true;
				// A clone, so renames made later on this screen do not reach MainActivity until
				// the next press.
				MainActivity.clockName = AlarmClockName.clone();
				mHandler.obtainMessage(210).sendToTarget();
				break;
			case R.id.page_mybracelet_sleep_sure_button:
				pageType = 0;
				myBraceletLayout.removeAllViews();
				myBraceletLayout.addView(mainView);	
				Title_textView.setText(getResources().getString(R.string.MyBracelet_Tip_Set));
				// Only the hour of each picker is handed over, matching how onCreate filled them.
				MainActivity.sleepStart = sleep_start_TimePicker.getCurrentHour();
				MainActivity.sleepStop = sleep_end_TimePicker.getCurrentHour();
				MainActivity.isUserUpdate_SleepTime = true;
				mHandler.obtainMessage(211).sendToTarget();
				break;
		
		}

		
	}
	//==========================================================================================
    static class ViewHolder{
    	/**
    	 * Row widgets and the row's switch listener are cached on the row view, so a recycled row
    	 * needs no findViewById and can retarget its listener.
    	 */
    	TextView alarmClockName;
    	TextView alarmClockHour;
    	TextView alarmClockMinute;
    	TextView alarmClockType;
    	Switch alarmClockEnable_Switch;
    	SwitchCheckedChange alarmClockEnable_Listener;
    }
    //================================================================================================
	private class AlarmClockListAdpater extends BaseAdapter{
		private LayoutInflater mInflator = getLayoutInflater();
		private String houtString;
		private String minuteString;	
		public AlarmClockListAdpater(){
		
		}

		@Override
		public int getCount() {
			// Always eight rows, matching the eight-row arrays; getView reads them by position, so
			// getItem returns null and every id is 0.
			return 8;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(itemView == null){
				// A new row is inflated only when the ListView offers no recycled view; otherwise
				// the holder is taken from its tag.
				itemView = mInflator.inflate(R.layout.listitem_alarmclock, null);
				viewHolder = new ViewHolder();
				// Recycled rows reuse this listener; its position is set again below for the
				// clock the row now shows.
				SwitchCheckedChange swithCheckedChange = new SwitchCheckedChange(position);
				viewHolder.alarmClockEnable_Listener = swithCheckedChange;
				viewHolder.alarmClockName = (TextView) itemView.findViewById(R.id.listitem_alarmclock_Name_textView);
				viewHolder.alarmClockType = (TextView) itemView.findViewById(R.id.listitem_alarmclock_type_textView);
				viewHolder.alarmClockHour = (TextView) itemView.findViewById(R.id.listitem_alarmclock_hour_textView);
				viewHolder.alarmClockMinute= (TextView) itemView.findViewById(R.id.listitem_alarmclock_minute_textView);			
				viewHolder.alarmClockEnable_Switch = (Switch) itemView.findViewById(R.id.listitem_alarmclock_enable_switch);
				viewHolder.alarmClockEnable_Switch.setOnCheckedChangeListener(swithCheckedChange);
				itemView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) itemView.getTag();
			}
			// A recycled row may have shown another clock, so its switch listener is pointed at
			// the current position before the switch is set.
			viewHolder.alarmClockEnable_Listener.position = position;
			// Two-digit padding: hour 7 shows as "07", hour 12 as "12"; minutes are padded the
			// same way.
			if (data_AlarmClock[position][3] < 10) {
				houtString = "0" + data_AlarmClock[position][3];
			}
			else{
				houtString = data_AlarmClock[position][3] + "";
			}
			if (data_AlarmClock[position][4] < 10) {
				minuteString = "0" + data_AlarmClock[position][4];							
			}
			else{
				minuteString = data_AlarmClock[position][4] + "";
			}
			
			// Any code other than 1 or 2 shows the Type4 label.
			if(data_AlarmClock[position][0] == 1){
				viewHolder.alarmClockType.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type1));
			}
			else if(data_AlarmClock[position][0] == 2){
				viewHolder.alarmClockType.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type2));
			}
			else{
				viewHolder.alarmClockType.setText(getResources().getString(R.string.MyBracelet_AlarmClock_Tip_Type4));
			}
			viewHolder.alarmClockName.setText(AlarmClockName[position]);
			viewHolder.alarmClockHour.setText(houtString);
			viewHolder.alarmClockMinute.setText(minuteString);
			// programmatic setChecked must not be taken as a user change
			isUserChange = false;
			if(data_AlarmClock[position][1] == 1){
				viewHolder.alarmClockEnable_Switch.setChecked(true);
			}
			else{
				viewHolder.alarmClockEnable_Switch.setChecked(false);
			}
			// Restored right after the switch is set, so later taps by the user are recorded
			// again.
			isUserChange = true;
			
			return itemView;
		}
		
	}
	/**
	 * Opens the editor page for the tapped clock and loads its name, type, weekdays and time into
	 * the editor's widgets.
	 */
	private class AlarmClockListItemClick implements OnItemClickListener{
		private boolean[] clockWeekEnable_bool = new boolean[7];
		private int[] clockWeekEnable_int;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {			
			// Stored before the widgets are set, because setSelection and setChecked can fire the
			// spinner and checkbox listeners, and those write into this row.
			position_AlarmClock = positon;
			pageType = 11;
			// Example: mask 65 is binary 1000001, giving [1,0,0,0,0,0,1], so boxes 0 and 6 are
			// checked.
			clockWeekEnable_int = weekTransBackTo(data_AlarmClock[positon][2]);
			for(int i = 0;i<7;i++){
				if(clockWeekEnable_int[i] == 1){
					clockWeekEnable_bool[i] = true;
				}
				else{
					clockWeekEnable_bool[i] = false;
				}
			}				
			clockNameEditText.setText(AlarmClockName[positon]);
			// Code 4 maps to spinner index 2; codes 1 and 2 map to indexes 0 and 1 by subtracting
			// one.
			if(data_AlarmClock[positon][0] == 4){
				clockTypeSpinner.setSelection(2);
			}
			else{
				clockTypeSpinner.setSelection(data_AlarmClock[positon][0] - 1);
			}
			// Each setChecked that changes a box runs onCheckedChanged, which rereads the current
			// mask and sets the same bit, so the stored mask stays as loaded.
			Enable_0.setChecked(clockWeekEnable_bool[0]);
			Enable_1.setChecked(clockWeekEnable_bool[1]);
			Enable_2.setChecked(clockWeekEnable_bool[2]);
			Enable_3.setChecked(clockWeekEnable_bool[3]);
			Enable_4.setChecked(clockWeekEnable_bool[4]);
			Enable_5.setChecked(clockWeekEnable_bool[5]);
			Enable_6.setChecked(clockWeekEnable_bool[6]);
			alarmclock_Set_TimePicker.setCurrentHour(data_AlarmClock[positon][3]);
			alarmclock_Set_TimePicker.setCurrentMinute(data_AlarmClock[positon][4]);
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(alarmClockSetView);			
			
		}

	}
	//=================================================================================================
	private class SwitchCheckedChange implements OnCheckedChangeListener{	
		/**
		 * Reassigned by getView whenever the row is reused for another clock.
		 */
		private int position;				
        public SwitchCheckedChange(int position){
        	this.position = position;
        }
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only changes the user makes are stored; while getView sets the switch, isUserChange
			// is false and the flag is left as is.
			if(isUserChange){
				if(isChecked){
					data_AlarmClock[position][1] = 1;
				}
				else{
					data_AlarmClock[position][1] = 0;
				}						
			}

			
		}
		
	}
	//===============================Post/Get=====================================================================
	public class UserLoginNetAsyncTask extends NetAsyncTask{
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		@Override
		protected void onPostExecute(String result) {
			// The parsed reply must equal "true" for the success toast; any other value shows the
			// failure toast, and an exception during parsing shows neither.
			MyXmlPullParser myXmlPullParser = new MyXmlPullParser();
			try {
				String isTrue = myXmlPullParser.ParserUserLogin(result);
				if(isTrue.equals("true")){
					Toast.makeText(MyBraceletActivity.this,
							getResources().getString(R.string.More_Personal_Tip_Service_SaveOK), Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(MyBraceletActivity.this,
							getResources().getString(R.string.More_Personal_Tip_Service_SaveFail), Toast.LENGTH_LONG).show();
				}		
			} catch (Exception e) {
			}	
		}
	}
	//========================================================================================	
    public int weekTransform(int []w) {
    	//闹钟重复，0-周日，1-周一，2-周二，3-周三，4-周四，5-周五，6-周六
    	int clockWeekEnable_int = 0;

		// Box 0 goes to bit 6 and box 6 to bit 0; [1,0,0,0,0,0,1] gives 64 + 1 = 65. Entries must
		// be 0 or 1, since a 2 would add into the next higher bit.
		clockWeekEnable_int = clockWeekEnable_int + (w[0]<<6);
		clockWeekEnable_int = clockWeekEnable_int + (w[1]<<5);
		clockWeekEnable_int = clockWeekEnable_int + (w[2]<<4);
		clockWeekEnable_int = clockWeekEnable_int + (w[3]<<3);
		clockWeekEnable_int = clockWeekEnable_int + (w[4]<<2);
		clockWeekEnable_int = clockWeekEnable_int + (w[5]<<1);
		clockWeekEnable_int = clockWeekEnable_int + w[6];

		return clockWeekEnable_int;
    }
    /**
     * The inverse of weekTransform; bits above bit 6 are ignored, so 65 and 193 both give
     * [1,0,0,0,0,0,1].
     */
    public int[] weekTransBackTo(int weekEnable) {

		int []w = new int[7];
    	w[0] = (weekEnable >>6)&1;
    	w[1] = (weekEnable >>5)&1;
    	w[2] = (weekEnable >>4)&1;
    	w[3] = (weekEnable >>3)&1;
    	w[4] = (weekEnable >>2)&1;
    	w[5] = (weekEnable >>1)&1;
    	w[6] = weekEnable &1;

		return w;
    }
    
	@Override
	public void onBackPressed() {
		// From the alarm list or sleep page, returns to the main page; from the editor, saves its
		// name and time into the list; otherwise closes the screen without saving the device name.
		if((pageType == 1)||(pageType == 2)){
			pageType = 0;
			Title_textView.setText(getResources().getString(R.string.MyBracelet_Tip_Set));
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(mainView);
			
		}
		else if(pageType == 11){
			pageType = 1;
			myBraceletLayout.removeAllViews();
			myBraceletLayout.addView(alarmClockView);
			AlarmClockName[position_AlarmClock] = clockNameEditText.getText().toString();
			data_AlarmClock[position_AlarmClock][3] = alarmclock_Set_TimePicker.getCurrentHour();
			data_AlarmClock[position_AlarmClock][4] = alarmclock_Set_TimePicker.getCurrentMinute();
			alarmClockListAdpater.notifyDataSetChanged();	
		}
		else{
			finish();					
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The mask is unpacked, one entry is changed and the array is repacked. Example: with mask
		// 65, checking box 3 gives [1,0,0,1,0,0,1], and the new mask is 64 + 8 + 1 = 73.
		int clockWeekEnable_int[] = weekTransBackTo(data_AlarmClock[position_AlarmClock][2]);
		int checked_int = isChecked?1:0;
		switch(buttonView.getId()){
			case R.id.page_more_mybracelet_alarmclock_set_0_checkBox:
				clockWeekEnable_int[0] = checked_int;
				break;
			case R.id.page_more_mybracelet_alarmclock_set_1_checkBox:
				clockWeekEnable_int[1] = checked_int;
				break;
			case R.id.page_more_mybracelet_alarmclock_set_2_checkBox:
				clockWeekEnable_int[2] = checked_int;
				break;
			case R.id.page_more_mybracelet_alarmclock_set_3_checkBox:
				clockWeekEnable_int[3] = checked_int;
				break;
			case R.id.page_more_mybracelet_alarmclock_set_4_checkBox:
				clockWeekEnable_int[4] = checked_int;
				break;
			case R.id.page_more_mybracelet_alarmclock_set_5_checkBox:
				clockWeekEnable_int[5] = checked_int;
				break;
			case R.id.page_more_mybracelet_alarmclock_set_6_checkBox:
				clockWeekEnable_int[6] = checked_int;
				break;
		
		}
		// The new mask lands only in the local copy; it reaches MainActivity when the alarm sure
		// button is pressed.
		data_AlarmClock[position_AlarmClock][2] = weekTransform(clockWeekEnable_int);
		
	}

}
