/*
 * Shows step, distance or calorie totals per day, week or month in a SportTrendView that is wider
 * than the screen and sits inside a HorizontalScrollView. The data come from MainActivity's static
 * trendData_Day, trendData_Week and trendData_Month; the unit lives in a static field that setUnit
 * can preset, and the period in date_Type. When the matching data exist, a change of unit (spinner
 * or buttons) or of period (buttons) sizes the chart at 90 pixels per entry with a 1280-pixel
 * floor, stores that width in trendViewWidth and hands the data to the view. The seek bar scrolls
 * across the extra width, and a message from the view can jump the scroll to the right end.
 */
package com.sz.vidonn2.activity.trendview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.module.SportTrendView;

/**
 * 运动趋势图
 * 
 */
public class TrendViewSportActivity extends Activity implements OnClickListener {

	/**
	 * Defaults until onCreate reads the display width and sets the chart width; the seek bar
	 * scroll step comes from their difference.
	 */
	private int screenWidth= 1280;
	private int trendViewWidth = 1280;
	
	private Button backButton, dayButton, weekButton, monthButton,distanceButton,caloriesButton,stepsButton;
	private SportTrendView trendView;

	private Spinner typeSpinner;

	private HorizontalScrollView horizontalScrollView;
	 private LayoutParams lp;

	/**
	 * Static, so the chosen unit carries over to the next opening of this page; the spinner row is
	 * unit_Type - 1.
	 */
	private  static int unit_Type = 1 ;// 单位(1-步数、2-距离（米）、3-卡路里)

	/**
	 * Period shown: 1 day, 2 week, 3 month; not static, so each new instance starts on day.
	 */
	private int date_Type = 1;

	private SeekBar seekBar;

	/**
	 * Presets the starting unit; onCreate uses it for the spinner selection and the first setData.
	 */
	public static void setUnit(int unit){
		unit_Type = unit;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trend_view_sport);
		
		trendView = (SportTrendView) findViewById(R.id.activity_trendView_trendView);

		// Gives the view this page's handler so it can post the scroll-to-end message handled
		// below.
		trendView.setHandler(mHandler);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.activity_trend_view_sport_horizontalScrollView);

		dayButton = (Button) findViewById(R.id.activity_trend_view_sport_day_button);
		weekButton = (Button) findViewById(R.id.activity_trend_view_sport_week_button);
		monthButton = (Button) findViewById(R.id.activity_trend_view_sport_month_button);

		stepsButton = (Button) findViewById(R.id.activity_trend_view_sport_steps_button);
		distanceButton = (Button) findViewById(R.id.activity_trend_view_sport_distance_button);
		caloriesButton = (Button) findViewById(R.id.activity_trend_view_sport_calories_button);

		seekBar = (SeekBar) findViewById(R.id.activity_trend_view_sport_seekBar);

		

		typeSpinner = (Spinner) findViewById(R.id.activity_trend_view_sport_steps_spinner);
		
		String steps = this.getResources().getString(R.string.Comm_Tip_Steps) + "("+this.getResources().getString(R.string.Trend_View_Tip_Steps)+")";		
		String distanc = this.getResources().getString(R.string.Comm_Tip_Distance) + "("+this.getResources().getString(R.string.Trend_View_Tip_Distance_M)+")";
		String calories = this.getResources().getString(R.string.Comm_Tip_Energy) + "("+this.getResources().getString(R.string.Trend_View_Tip_Calorie)+")";
		String[] mItems = { steps, distanc, calories };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setSelection(unit_Type - 1);
		typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 and 1 map to units 1 and 2; any other position becomes 3.
				if (position == 0) {
					unit_Type = 1;
					setButton(unit_Type);
					setData(date_Type, unit_Type);
				} else if (position == 1) {
					unit_Type = 2;
					setButton(unit_Type);
					setData(date_Type, unit_Type);
				} else {
					unit_Type = 3;
					setButton(unit_Type);
					setData(date_Type, unit_Type);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Set before the listener below is attached, so this places the thumb at the right end
		// without scrolling.
		seekBar.setProgress(100);

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Integer division spreads the extra width over 100 progress steps. Example: 2700
				// - 1280 = 1420, and 1420/100 = 14, so progress 100 scrolls to 1400 and the last
				// 20 pixels are never reached. If the chart is not wider than the screen, scrollStep is
				// 0 or negative and the view stays at the left edge, because HorizontalScrollView
				// clamps scroll positions.
				int scrollStep = ((trendViewWidth - screenWidth)/100);
				horizontalScrollView.scrollTo(scrollStep * progress, 0);

			}
		});

		backButton = (Button) findViewById(R.id.activity_trend_view_back_button);
		
		
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		lp = trendView.getLayoutParams();
		// 2700 stays the chart width when trendData_Day is null; otherwise the setData call below
		// replaces it from the list size and updates trendViewWidth again.
		lp.width = 2700;
		trendViewWidth = lp.width;
		setData(date_Type, unit_Type);
		setButton(unit_Type);
		dayButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);

		stepsButton.setOnClickListener(this);
		distanceButton.setOnClickListener(this);
		caloriesButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
	}

	/**
	 * Unit buttons follow the spinner's path: set unit_Type, recolor with setButton, then setData
	 * for the current period.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_trend_view_back_button:
			finish();
			break;
		case R.id.activity_trend_view_sport_steps_button:
			unit_Type = 1;
			setButton(unit_Type);
			setData(date_Type, unit_Type);
			break;
		case R.id.activity_trend_view_sport_distance_button:
			unit_Type = 2;
			setButton(unit_Type);
			setData(date_Type, unit_Type);
			break;
		case R.id.activity_trend_view_sport_calories_button:
			unit_Type = 3;
			setButton(unit_Type);
			setData(date_Type, unit_Type);
			break;
		// Unlike setData, the period branches check only their own list, not trendData_Day, and
		// set trendViewWidth before redrawing; example: 20 day entries give 1800 pixels, while 10
		// give 900, raised to 1280.
		case R.id.activity_trend_view_sport_day_button:
			dayButton.setTextColor(Color.WHITE);
			dayButton.setBackgroundColor(this.getResources().getColor(R.color.main_menu_select_green));
			weekButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			weekButton.setBackgroundColor(Color.WHITE);
			monthButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			monthButton.setBackgroundColor(Color.WHITE);
			
			// date_Type changes even when the data are null, so a later unit change through
			// setData uses this period.
			date_Type = 1;
			if (MainActivity.trendData_Day != null) {
				lp.width = MainActivity.trendData_Day.trendDataList
						.size() * 90;
				if (lp.width < 1280) {
					lp.width = 1280;
				}
				trendViewWidth = lp.width;
				trendView.setLayoutParams(lp);
				trendView.setData(MainActivity.trendData_Day,unit_Type);
			}

			break;
		// Same steps as the day branch, with week data and date_Type 2.
		case R.id.activity_trend_view_sport_week_button:
			weekButton.setTextColor(Color.WHITE);
			weekButton.setBackgroundColor(this.getResources().getColor(R.color.main_menu_select_green));
			dayButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			dayButton.setBackgroundColor(Color.WHITE);
			monthButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			monthButton.setBackgroundColor(Color.WHITE);
			date_Type = 2;
			if (MainActivity.trendData_Week != null) {
				lp.width = MainActivity.trendData_Week.trendDataList
						.size() * 90;
				if (lp.width < 1280) {
					lp.width = 1280;
				}
				trendViewWidth = lp.width;
				trendView.setLayoutParams(lp);
				trendView.setData(MainActivity.trendData_Week,unit_Type);

			}
			break;
		// Same steps as the day branch, with month data and date_Type 3.
		case R.id.activity_trend_view_sport_month_button:
			monthButton.setTextColor(Color.WHITE);
			monthButton.setBackgroundColor(this.getResources().getColor(R.color.main_menu_select_green));
			weekButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			weekButton.setBackgroundColor(Color.WHITE);
			dayButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			dayButton.setBackgroundColor(Color.WHITE);
			date_Type = 3;
			if (MainActivity.trendData_Month != null) {
				lp.width = MainActivity.trendData_Month.trendDataList
						.size() * 90;
				if (lp.width < 1280) {
					lp.width = 1280;
				}
				trendViewWidth = lp.width;
				trendView.setLayoutParams(lp);
				trendView.setData(MainActivity.trendData_Month,unit_Type);
			}
			break;


		default:
			break;
		}

	}

	/**
	 * Built as a field, so it is tied to the thread that creates the activity. Message 1 scrolls
	 * to lp.width, which is at least the chart width and so beyond the largest scroll offset;
	 * HorizontalScrollView clamps it to the right end.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				horizontalScrollView.scrollTo(lp.width, 0);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.isOpenTrend = false;
	}
	
	/**
	 * Highlights the chosen unit's button with white text on green and greys the other two; a unit
	 * outside 1 to 3 changes nothing.
	 */
	private void setButton(int unit){
		switch (unit) {
		case 1:
			stepsButton.setTextColor(Color.WHITE);
			stepsButton.setBackgroundColor(this.getResources().getColor(R.color.main_menu_select_green));
			distanceButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			distanceButton.setBackgroundColor(Color.WHITE);
			caloriesButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			caloriesButton.setBackgroundColor(Color.WHITE);
			break;
		case 2:
			distanceButton.setTextColor(Color.WHITE);
			distanceButton.setBackgroundColor(this.getResources().getColor(R.color.main_menu_select_green));
			stepsButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			stepsButton.setBackgroundColor(Color.WHITE);
			caloriesButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			caloriesButton.setBackgroundColor(Color.WHITE);
			break;
		case 3:
			caloriesButton.setTextColor(Color.WHITE);
			caloriesButton.setBackgroundColor(this.getResources().getColor(R.color.main_menu_select_green));
			distanceButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			distanceButton.setBackgroundColor(Color.WHITE);
			stepsButton.setTextColor(this.getResources().getColor(R.color.main_menu_not_select_grey));
			stepsButton.setBackgroundColor(Color.WHITE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Date 1 is day, 2 is week and 3 is month. Nothing happens when MainActivity.trendData_Day
	 * or the chosen period's data is null.
	 */
	private void setData(int date,int unit){
		// The whole update is skipped when day data are null, even for week or month. Each entry
		// gets 90 pixels with 1280 as the floor; example: 31 entries make 2790 pixels, so on a
		// 1280-wide screen the seek bar step is (2790 - 1280)/100 = 15.
		if (MainActivity.trendData_Day != null) {
			if (date == 1) {
				lp.width = MainActivity.trendData_Day.trendDataList
						.size() * 90;
				if (lp.width < 1280) {
					lp.width = 1280;
				}
				trendView.setLayoutParams(lp);
				trendView.setData(MainActivity.trendData_Day,unit);
			} else if (date == 2 && MainActivity.trendData_Week != null) {
				lp.width = MainActivity.trendData_Week.trendDataList
						.size() * 90;

				if (lp.width < 1280) {
					lp.width = 1280;
				}
				trendView.setLayoutParams(lp);
				trendView.setData(MainActivity.trendData_Week,unit);

			} else if (date == 3 && MainActivity.trendData_Month != null) {
				lp.width = MainActivity.trendData_Month.trendDataList
						.size() * 90;

				if (lp.width < 1280) {
					lp.width = 1280;
				}
				trendView.setLayoutParams(lp);
				trendView.setData(MainActivity.trendData_Month,unit);
			}
			
			// Stored whichever branch ran; when none matched, lp.width is unchanged and this keeps
			// the previous width, so the seek bar step matches the chart on screen.
			trendViewWidth = lp.width;
		}
	}

}
