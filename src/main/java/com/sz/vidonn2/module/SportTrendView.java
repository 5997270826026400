/*
 * Draws one bar per trend item, scaled against the largest value, with the value above each bar
 * and the item's time label below it. setData stores the items and the unit, picks the bar colour
 * and marks a pending scroll. The next layout pass then sends message 1 to the handler, so the
 * page can scroll to the newest column. The width comes from the item count, so a horizontal
 * scroller can pan across all the columns.
 */
package com.sz.vidonn2.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.sz.vidonn.R;
import com.sz.vidonn2.data.TrendData;

/**
 * 运动趋势柱状图（时/日/周/月数据），每项一列，可横向滚动；数据改变后通知页面滚动到最新一列(what=1)
 */
public class SportTrendView extends View {

	/**
	 * Pixels each column asks for when measuring, so 20 items need at least 1800 pixels.
	 */
	private static final int COLUMN_WIDTH = 90;
	private TrendData trendData;
	private int unit = 1;// 1-步数、2-距离（米）、3-卡路里
	private Handler handler;
	/**
	 * Set by setData and cleared in onLayout, so each data change sends at most one scroll
	 * message.
	 */
	private boolean isNeedScroll = false;
	private Paint barPaint;
	private Paint textPaint;

	public SportTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.personal_main_date_grey));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setData(TrendData data, int unit) {
		trendData = data;
		this.unit = unit;
		if (unit == 2) {
			barPaint.setColor(getResources().getColor(R.color.trend_sport_column_distance));
		} else if (unit == 3) {
			barPaint.setColor(getResources().getColor(R.color.trend_sport_column_calorie));
		} else {
			barPaint.setColor(getResources().getColor(R.color.trend_sport_column_step));
		}
		isNeedScroll = true;
		// A layout pass is needed because the item count changes the measured width, and onLayout
		// is where the scroll message is sent.
		requestLayout();
		invalidate();
	}

	private int getValue(TrendData.TrendDataItem item) {
		// Values arrive as strings: "12.7" becomes 12 by truncation, and null, blank or unparsable
		// text counts as 0, so one bad item draws an empty bar instead of breaking the draw.
		String value = unit == 2 ? item.getDistance() : unit == 3 ? item.getCalorie() : item.getStep();
		try {
			return (int) Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private int getCount() {
		return trendData == null ? 0 : trendData.trendDataList.size();
	}

	// 在HorizontalScrollView中宽度不受限制，按布局参数或数据项数确定宽度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a fixed layout width, the view takes the larger of count times 90 and the
		// offered width. A positive width in the layout parameters overrides both.
		int width = Math.max(getCount() * COLUMN_WIDTH, MeasureSpec.getSize(widthMeasureSpec));
		if (getLayoutParams() != null && getLayoutParams().width > 0) {
			width = getLayoutParams().width;
		}
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The message goes only to a handler that is already set; without one, the flag stays set
		// for a later layout.
		if (isNeedScroll && handler != null) {
			isNeedScroll = false;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Starting at 1 keeps the bar height division from dividing by zero when every value is 0
		// or unparsable.
		int max = 1;
		for (int i = 0; i < count; i++) {
			max = Math.max(max, getValue(trendData.trendDataList.get(i)));
		}
		// Columns share the real width evenly, so under a fixed layout width they can be narrower
		// or wider than 90.
		float column = (float) getWidth() / count;
		// Text is a quarter of a column or a twelfth of the height, whichever is smaller: a
		// 90-wide column in a 600-tall view gives min(22.5, 50) = 22.5.
		float textSize = Math.min(column / 4, getHeight() / 12f);
		// One and a half text heights stay free at the bottom for the date and at the top for the
		// tallest bar's value.
		float bottom = getHeight() - textSize * 1.5f;
		float top = textSize * 1.5f;
		textPaint.setTextSize(textSize);
		for (int i = 0; i < count; i++) {
			TrendData.TrendDataItem item = trendData.trendDataList.get(i);
			int value = getValue(item);
			// Bar height is proportional to value over max: with max 200 and value 50, the bar
			// fills a quarter of the space between top and bottom.
			float barTop = bottom - (bottom - top) * value / max;
			// Each bar is inset by a sixth of the column on both sides, keeping the middle two
			// thirds.
			canvas.drawRect(i * column + column / 6, barTop, (i + 1) * column - column / 6, bottom, barPaint);
			canvas.drawText(value + "", i * column + column / 6, barTop - textSize / 3, textPaint);
			String date = item.getActtime() == null ? "" : item.getActtime();
			// Labels longer than five characters lose their first five, so a ten-character time
			// shows only its last five.
			canvas.drawText(date.length() > 5 ? date.substring(5) : date, i * column, getHeight() - textSize / 3, textPaint);
		}
	}
}
