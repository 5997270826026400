/*
 * Shows one recorded sleep session at a time as a landscape trend chart, reading the whole list
 * from a static SleepData that must be handed in through setSleepData before the activity starts.
 * onCreate points the index at the last entry of sleepList, and onResume draws that entry and
 * fills the date and hour labels. Touches on the control button step the index back or forward
 * through setBack and setNext, each of which, when the step stays in range, redraws the chart and
 * labels the same way. Closing the page clears MainActivity.isOpenTrend.
 */
package com.sz.vidonn2.activity.trendview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.data.SleepData;
import com.sz.vidonn2.module.SleepTrendView;

/**
 * 睡眠趋势图页面
 * 
 */
public class TrendViewSleepActivity extends Activity implements OnClickListener ,OnTouchListener{
	
	private SleepTrendView trendView_sleep;
	/**
	 * Static, so the data outlives any single instance of this page; when it is null, onResume,
	 * setNext and setBack all do nothing.
	 */
	private static SleepData sleepData;
	
	/**
	 * Position in sleepList of the entry on screen; onCreate sets it to dataSize - 1, so it is -1
	 * for an empty list, which onResume and both step methods treat as nothing to show.
	 */
	private int index_Data_TrendSleep = 0;
	private int dataSize = 0;
	
	private Button backButton, helpButton, controButton;
	
	private TextView sleepDateStartTextView, sleepTimeStartTextView,sleepDateStopTextView,sleepTimeStopTextView,
	sleepDateYMStartTextView,sleepDateYMStopTextView;
	
	 private Builder helpDialog;
	
	 private int width,hight;
	 private LayoutParams lp;
	 
	 private String ds,de,startDate,startTime,stopDate,stopTime;
	 
	 
	 private float viewWith = 0;
	 private float viewWith_Half = 0;
	 
	 /**
	  * Set on ACTION_DOWN and read on ACTION_UP, so the half where the press began decides the
	  * step direction.
	  */
	 private boolean isBack = false;
	 
	 private float keyDown_X = 0;
	 
	 /**
	  * Must run before onCreate, since the list size and starting index are read only there.
	  */
	 public static void setSleepData(SleepData mSleepData){
		 sleepData = mSleepData;
	 }
	 
	/**
	 * The landscape, no-title window is requested before setContentView, and the control button
	 * width read at the end is read again on each touch, when the button has its laid-out size.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trend_view_sleep);
		
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		hight = display.getHeight();
		
		backButton = (Button) findViewById(R.id.activity_trend_view_sleep_back_button);
		helpButton = (Button) findViewById(R.id.activity_trend_view_sleep_help_button);
		controButton = (Button) findViewById(R.id.activity_trend_view_sleep_control_layout);
		
		sleepDateYMStartTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_date_ym_start_TextView);
		sleepDateYMStopTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_date_ym_stop_TextView);
		
		sleepDateStartTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_date_start_TextView);
		sleepTimeStartTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_time_start_TextView);
		
		sleepDateStopTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_date_stop_TextView);
		sleepTimeStopTextView = (TextView) findViewById(R.id.activity_trend_view_sleep_time_stop_TextView);
		
		trendView_sleep = (SleepTrendView) findViewById(R.id.activity_trendView_sleep_SleepDataView);
		
		// 创建一个帮助提示框
		helpDialog = new AlertDialog.Builder(this);
		// The dialog only informs; the positive button has no listener, so pressing it just closes
		// the dialog.
		helpDialog.setTitle(this.getResources().getString(R.string.TrendView_Sleep_Tip_Sleep_Help));
		helpDialog.setMessage(this.getResources().getString(R.string.TrendView_Sleep_Tip_Help_Contex));
		helpDialog.setPositiveButton(this.getResources().getString(R.string.Comm_Btn_Sure),
				null);
		
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		controButton.setOnTouchListener(this);
		
		if (sleepData != null) {
			dataSize = sleepData.sleepList.size();
			index_Data_TrendSleep = dataSize - 1;
		}
		
		viewWith = controButton.getWidth();
		viewWith_Half = viewWith/2;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_trend_view_sleep_back_button:
			finish();
			break;
		case R.id.activity_trend_view_sleep_help_button:
			helpDialog.show();
			break;
		default:
			break;

		}
	}
	
	
	
	/**
	 * Moves forward only while the index lies between 0 and dataSize - 2, so the new index stays
	 * in range; example: with 5 entries index 3 becomes 4, and at index 4 nothing happens. Each
	 * date string needs at least 13 characters: characters 0–7 go to the year-month label, 8–9 to
	 * the day label and 11–12 to the hour label.
	 */
	private void setNext(){
		if (sleepData != null && index_Data_TrendSleep >= 0 && index_Data_TrendSleep < dataSize-1) {
			index_Data_TrendSleep++;
			trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
			
			ds = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Start();
			de = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Stop();
			startDate = ds.substring(8, 10);
			startTime = ds.substring(11, 13);
			stopDate = de.substring(8, 10);
			stopTime = de.substring(11, 13);
			
			sleepDateYMStartTextView.setText(ds.substring(0, 8));
			sleepDateYMStopTextView.setText(de.substring(0, 8));
			
			sleepDateStartTextView.setText(startDate);
			sleepTimeStartTextView.setText(startTime);

			sleepDateStopTextView.setText(stopDate);
			sleepTimeStopTextView.setText(stopTime);
			
			
		}
		
	}
	
	/**
	 * Mirror of setNext: steps back only from an index between 1 and dataSize - 1, so with 5
	 * entries index 1 becomes 0 and index 0 stays.
	 */
	private void setBack(){
		if (sleepData != null && index_Data_TrendSleep > 0 && index_Data_TrendSleep < dataSize) {
			index_Data_TrendSleep--;
			trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
			
			ds = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Start();
			de = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Stop();
			startDate = ds.substring(8, 10);
			startTime = ds.substring(11, 13);
			stopDate = de.substring(8, 10);
			stopTime = de.substring(11, 13);
			
			sleepDateYMStartTextView.setText(ds.substring(0, 8));
			sleepDateYMStopTextView.setText(de.substring(0, 8));

			
			sleepDateStartTextView.setText(startDate);
			sleepTimeStartTextView.setText(startTime);

			sleepDateStopTextView.setText(stopDate);
			sleepTimeStopTextView.setText(stopTime);
		}
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.isOpenTrend = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return to the page, redrawing the current index, so an
		// entry chosen by touch stays shown; the check for an index above -1 skips an empty list.
		if (sleepData != null && index_Data_TrendSleep > -1) {
			ds = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Start();
			de = sleepData.sleepList.get(index_Data_TrendSleep).getDate_Stop();
			startDate = ds.substring(8, 10);
			startTime = ds.substring(11, 13);
			stopDate = de.substring(8, 10);
			stopTime = de.substring(11, 13);
			
			sleepDateYMStartTextView.setText(ds.substring(0, 8));
			sleepDateYMStopTextView.setText(de.substring(0, 8));
			
			sleepDateStartTextView.setText(startDate);
			sleepTimeStartTextView.setText(startTime);

			sleepDateStopTextView.setText(stopDate);
			sleepTimeStopTextView.setText(stopTime);
			
			trendView_sleep.setData(sleepData.sleepList.get(index_Data_TrendSleep));
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		viewWith = controButton.getWidth();
		viewWith_Half = viewWith/2;
		
		switch (v.getId()) {
		case R.id.activity_trend_view_sleep_control_layout:
				// Rewritten on every event, moves included, so on ACTION_UP it holds the release
				// position.
				keyDown_X = event.getX();
				// A press left of the middle means back, otherwise forward.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if (keyDown_X < viewWith_Half) {
						isBack = true;
					}else{
						isBack = false;
					}
					
				}
				
				// Both branches act on the stored isBack choice, so the release position does not
				// matter; example: width 400, press at 150 sets back, release at 300 still calls
				// setBack.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (keyDown_X < viewWith_Half) {// 左
						if (isBack) {
							setBack();
						} else {
							setNext();
						}
					} else {
						if (isBack) {
							setBack();
						} else {
							setNext();
						}
					}

				}
			break;
		default:
			break;
		}
		
		// Returns the Activity's onTouchEvent result instead of true; when that result is false
		// the button also handles the event itself.
		return super.onTouchEvent(event);
	}
	
}
