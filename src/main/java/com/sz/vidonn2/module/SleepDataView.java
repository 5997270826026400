/*
 * Draws one night's sleep as columns, one for each hour from the start hour up to the stop hour.
 * nightHours chooses which of the 24 hourly slots to show, and levelColor colours each column;
 * SleepTrendView reuses both. setData swaps the item and triggers a redraw.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.SleepData;

/**
 * 一晚的睡眠图：从入睡的小时到醒来的小时，每小时一根柱，高度和颜色表示睡眠程度（深睡、浅睡、清醒）
 */
public class SleepDataView extends View {

	private SleepData.SleepItem_Day sleepItem;
	private Paint paint;

	public SleepDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setData(SleepData.SleepItem_Day item) {
		sleepItem = item;
		invalidate();
	}

	/**
	 * 一晚的小时序列（一天中的小时0-23，从入睡小时到醒来小时之前），日期为"yyyy-MM-dd HH..."，无法解析时为0点起的24小时
	 */
	static int[] nightHours(SleepData.SleepItem_Day item) {
		int start = 0;
		int count = 24;
		// If either date is null, too short or not a number, count stays 24; a failure on the stop
		// date keeps the start hour already parsed.
		try {
			// The two characters after a "yyyy-MM-dd " prefix hold the hour.
			start = Integer.parseInt(item.getDate_Start().substring(11, 13));
			int stop = Integer.parseInt(item.getDate_Stop().substring(11, 13));
			// Counts from start to stop, wrapping past midnight and excluding the stop hour: start
			// 22 and stop 6 give (6-22+23)%24+1 = 8 hours, 22 through 5. Equal hours give 24.
			count = (stop - start + 23) % 24 + 1;
		} catch (Exception e) {
		}
		int[] hours = new int[count];
		for (int i = 0; i < count; i++) {
			hours[i] = (start + i) % 24;
		}
		return hours;
	}

	/**
	 * 每小时的睡眠程度：3深睡（蓝），2浅睡（黄），1清醒（红），0无数据
	 */
	static int levelColor(View view, int level) {
		// Any level below 2, including 0, falls through to red; onDraw only passes levels 1-3.
		if (level >= 3) {
			return view.getResources().getColor(R.color.trend_sleep_low_blue);
		} else if (level == 2) {
			return view.getResources().getColor(R.color.trend_sleep_mid_yellow);
		}
		return view.getResources().getColor(R.color.trend_sleep_hight_red);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sleepItem == null || sleepItem.getHour() == null) {
			return;
		}
		int[] values = sleepItem.getHour();
		int[] hours = nightHours(sleepItem);
		float column = (float) getWidth() / hours.length;
		int h = getHeight();
		for (int i = 0; i < hours.length; i++) {
			// Levels above 3 are capped, and 0 means no data, so nothing is drawn.
			int level = Math.min(values[hours[i]], 3);
			if (level > 0) {
				paint.setColor(levelColor(this, level));
				// Level 1 fills a third of the height; the right edge is pulled in 1 pixel to
				// leave a gap between columns.
				canvas.drawRect(i * column, h - h * level / 3f, (i + 1) * column - 1, h, paint);
			}
		}
	}
}
