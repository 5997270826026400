/*
 * Covers two edge cases under Robolectric. The sport trend screen keeps its day chart width when
 * week and month data are missing. A share whose picture was deleted goes out with text only. Both
 * tests set static fields of MainActivity and ShareActivity before building the activity, because
 * the screens read their data from there.
 */
package com.sz.vidonn2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.share.ShareActivity;
import com.sz.vidonn2.activity.trendview.TrendViewSportActivity;
import com.sz.vidonn2.data.TrendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the child screens rest on: a period without data, a share without its image. */
@RunWith(RobolectricTestRunner.class)
public class ChildRulesTest {

	@Test
	public void periodWithoutDataKeepsTheChart() {
		TrendData day = new TrendData();
		for (int i = 0; i < 20; i++) {
			TrendData.TrendDataItem item = new TrendData.TrendDataItem();
			// Twenty items with steps 0 to 19 and no other fields, so distance and time label stay
			// null.
			item.setStep("" + i);
			day.trendDataList.add(item);
		}
		MainActivity.trendData_Day = day;
		MainActivity.trendData_Week = null;
		MainActivity.trendData_Month = null;
		TrendViewSportActivity t = Robolectric.buildActivity(TrendViewSportActivity.class).setup().get();
		View chart = t.findViewById(R.id.activity_trendView_trendView);
		// Twenty items at 90 pixels a column give a fixed layout width of 1800, which the view's
		// onMeasure then uses.
		assertEquals(20 * 90, chart.getLayoutParams().width);
		// Week and month are null, so these clicks, with a switch to distance between them, must
		// leave the chart width as it was.
		t.findViewById(R.id.activity_trend_view_sport_week_button).performClick();
		t.findViewById(R.id.activity_trend_view_sport_distance_button).performClick();
		t.findViewById(R.id.activity_trend_view_sport_month_button).performClick();
		assertEquals(20 * 90, chart.getLayoutParams().width);
	}

	@Test
	public void deletedImageIsNotShared() {
		// With no current sport data, the share text falls back to the "XXXX" and "XXX"
		// placeholders checked below.
		MainActivity.dev_Data_CurrentSport = null;
		ShareActivity.shareImg = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		// Marking the platform as authorised lets the share run without a login step; the finally
		// block clears it for other tests.
		Platform.setAuthorized(Facebook.NAME, true);
		try {
			ShareActivity s = Robolectric.buildActivity(ShareActivity.class).setup().get();
			// The platform button is pressed with a raw touch-down event instead of a click.
			s.findViewById(R.id.activity_share_facebook_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			s.findViewById(R.id.activity_share_page_context_deletimg_button).performClick();
			s.findViewById(R.id.activity_share_page_context_share_button).performClick();
			// Running the queued main-thread work makes the share happen before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, s.findViewById(R.id.activity_share_img_RelativeLayout).getVisibility());
			assertEquals(s.getString(R.string.Share_Notify_first_1) + " XXXX " + s.getString(R.string.Share_Notify_second_1) + " XXX "
					+ s.getString(R.string.Share_Notify_last_1), Platform.getShared(Facebook.NAME).getText());
			// After the delete, the image area is hidden and no image data reaches the platform,
			// even though shareImg was set.
			assertNull(Platform.getShared(Facebook.NAME).getImageData());
		} finally {
			Platform.setAuthorized(Facebook.NAME, false);
		}
	}
}
