/*
 * Holds a list of trend points, each with a time string, an int hour, and text values for steps,
 * distance, calorie, storey and sleep.
 */
package com.sz.vidonn2.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动趋势数据（时、日、周、月）
 */
public class TrendData {

	/**
	 * A public list that callers fill directly.
	 */
	public List<TrendDataItem> trendDataList = new ArrayList<TrendDataItem>();

	public static class TrendDataItem {

		private String acttime;
		/**
		 * The hour is kept as an int, but every measured value is a string, so callers parse those
		 * before plotting or summing.
		 */
		private int actHour;
		private String step;
		private String distance;
		private String calorie;
		private String storey;
		private String sleep;

		public String getActtime() {
			return acttime;
		}

		public void setActtime(String acttime) {
			this.acttime = acttime;
		}

		public int getActHour() {
			return actHour;
		}

		public void setActHour(int actHour) {
			this.actHour = actHour;
		}

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getCalorie() {
			return calorie;
		}

		public void setCalorie(String calorie) {
			this.calorie = calorie;
		}

		public String getStorey() {
			return storey;
		}

		public void setStorey(String storey) {
			this.storey = storey;
		}

		public String getSleep() {
			return sleep;
		}

		public void setSleep(String sleep) {
			this.sleep = sleep;
		}
	}
}
