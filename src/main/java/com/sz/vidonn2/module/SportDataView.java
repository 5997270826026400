/*
 * Draws 24 hourly step bars below a text row with the date at the left and the total aligned to
 * the right. setStepsData works out the total from the hours, while setCurrentStepsData takes the
 * total given by the caller and keeps the earlier date. Either setter triggers a redraw.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sz.vidonn.R;

/**
 * 一天24小时的步数柱状图，上方显示日期和当天总步数
 */
public class SportDataView extends View {

	private int[] hourSteps = new int[24];
	private String date = "";
	private int totalSteps = 0;
	private Paint barPaint;
	private Paint textPaint;

	public SportDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setColor(getResources().getColor(R.color.trend_sport_column_step));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.personal_main_date_grey));
	}

	/**
	 * 设置某天的每小时步数
	 * @param steps 24个小时的步数
	 * @param date 日期
	 * @param type 1-步数
	 */
	public void setStepsData(int[] steps, String date, int type) {
		hourSteps = steps;
		this.date = date;
		// The total is the sum of every given hour.
		totalSteps = 0;
		for (int i = 0; i < steps.length; i++) {
			totalSteps += steps[i];
		}
		invalidate();
	}

	/**
	 * 手环读到的当天实时总步数和当天每小时步数
	 */
	public void setCurrentStepsData(int currentSteps, int[] steps) {
		hourSteps = steps;
		// The given total is shown as it is, so it may differ from the sum of the bars.
		totalSteps = currentSteps;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float textSize = h / 8f;
		textPaint.setTextSize(textSize);
		canvas.drawText(date == null ? "" : date, 0, textSize, textPaint);
		String total = totalSteps + " " + getResources().getString(R.string.Comm_Tip_Steps);
		// The measured text width aligns the total to the view's right edge.
		canvas.drawText(total, w - textPaint.measureText(total), textSize, textPaint);

		// Starting at 1 avoids dividing by zero, and a day of all zeros draws no visible bars.
		int max = 1;
		for (int i = 0; i < hourSteps.length; i++) {
			if (hourSteps[i] > max) {
				max = hourSteps[i];
			}
		}
		float top = textSize * 1.5f;
		// Columns are fixed at a 24th of the width, and entries past 24 are ignored.
		float column = w / 24f;
		for (int i = 0; i < hourSteps.length && i < 24; i++) {
			// Heights scale to the largest hour: with a maximum of 500, an hour of 250 fills half
			// the space below the text row.
			float barHight = (h - top) * hourSteps[i] / max;
			// Each bar spans the middle half of its column.
			canvas.drawRect(i * column + column / 4, h - barHight, (i + 1) * column - column / 4, h, barPaint);
		}
	}
}
