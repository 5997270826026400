/*
 * Draws one night's sleep levels as bars, roll counts as a line through the column centres, and
 * each column's hour of day beneath it. It takes the hour range and colours from SleepDataView's
 * nightHours and levelColor, so both views show the same hours for the same item. setData swaps
 * the item and triggers a redraw.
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
 * 睡眠趋势图：一晚每小时的睡眠程度（柱，3深睡/2浅睡/1清醒）和翻身次数（折线），下方标出小时
 */
public class SleepTrendView extends View {

	private SleepData.SleepItem_Day sleepItem;
	private Paint barPaint;
	private Paint linePaint;
	private Paint textPaint;

	public SleepTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(getResources().getColor(R.color.trend_sleep_line_deep_blue));
		linePaint.setStrokeWidth(3);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.personal_main_date_grey));
	}

	public void setData(SleepData.SleepItem_Day item) {
		sleepItem = item;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sleepItem == null || sleepItem.getHour() == null) {
			return;
		}
		int[] values = sleepItem.getHour();
		int[] rolls = sleepItem.getRolls();
		int[] hours = SleepDataView.nightHours(sleepItem);
		// Starting at 1 avoids dividing by zero when every roll count is zero or the array is
		// missing; all-zero rolls then draw a flat line on the baseline.
		int maxRolls = 1;
		for (int i = 0; rolls != null && i < rolls.length; i++) {
			maxRolls = Math.max(maxRolls, rolls[i]);
		}
		float column = (float) getWidth() / hours.length;
		// The text height is a twelfth of the view, and the bottom one and a half text heights are
		// kept for the hour labels.
		float textSize = getHeight() / 12f;
		float bottom = getHeight() - textSize * 1.5f;
		textPaint.setTextSize(textSize);
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < hours.length; i++) {
			int level = Math.min(values[hours[i]], 3);
			if (level > 0) {
				barPaint.setColor(SleepDataView.levelColor(this, level));
				// Bars keep 2 pixels of margin on each side; level 2 reaches two thirds of the
				// plot height.
				canvas.drawRect(i * column + 2, bottom - bottom * level / 3, (i + 1) * column - 2, bottom, barPaint);
			}
			canvas.drawText(hours[i] + "", i * column + 2, getHeight() - textSize / 3, textPaint);
			if (rolls != null) {
				float x = i * column + column / 2;
				// Rolls are scaled to the largest count across all 24 slots, not only the shown
				// hours, so a peak outside the night keeps the line low.
				float y = bottom - bottom * rolls[hours[i]] / maxRolls;
				// The first point only starts the line; each later point joins the previous one.
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, linePaint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
