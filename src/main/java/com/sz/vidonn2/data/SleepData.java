/*
 * Holds one SleepItem_Day per night, each with start and stop times, a count, a date and two
 * 24-slot arrays indexed by hour of day.
 */
package com.sz.vidonn2.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据，每天一项
 */
public class SleepData {

	public List<SleepItem_Day> sleepList = new ArrayList<SleepItem_Day>();

	public static class SleepItem_Day {

		/**
		 * SleepDataView.nightHours reads characters 11-12 of this and of date_Stop as the hour.
		 */
		private String date_Start;
		private String date_Stop;
		private int sleepCout;
		private String date;
		/**
		 * Sleep level per hour of day; the views index it with hours 0-23, so a replacement needs
		 * 24 entries.
		 */
		private int[] hour = new int[24];
		/**
		 * Roll count per hour, with the same 24-slot indexing.
		 */
		private int[] rolls = new int[24];

		public String getDate_Start() {
			return date_Start;
		}

		public void setDate_Start(String date_Start) {
			this.date_Start = date_Start;
		}

		public String getDate_Stop() {
			return date_Stop;
		}

		public void setDate_Stop(String date_Stop) {
			this.date_Stop = date_Stop;
		}

		public int getSleepCout() {
			return sleepCout;
		}

		public void setSleepCout(int sleepCout) {
			this.sleepCout = sleepCout;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int[] getHour() {
			return hour;
		}

		public void setHour(int[] hour) {
			this.hour = hour;
		}

		public int[] getRolls() {
			return rolls;
		}

		public void setRolls(int[] rolls) {
			this.rolls = rolls;
		}
	}
}
