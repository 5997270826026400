/*
 * Holds a list of PK entries. Each pairs the user's name and steps with a competitor's ID, name,
 * steps and decoded head image, plus a score and a remaining time. Every value is text except the
 * image.
 */
package com.sz.vidonn2.data;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.BitmapDrawable;

/**
 * PK列表
 */
public class PKData {

	public List<PKItem> PKList = new ArrayList<PKItem>();

	public static class PKItem {

		/**
		 * ID and name default to empty and status to "0", so these three never return null before
		 * being set; the other fields start as null.
		 */
		private String pKID = "";
		private String pKName = "";
		private String pKStatus = "0";
		private String myName;
		private String mySteps;
		private String compID;
		private String compName;
		/**
		 * Step counts are strings, so comparing them needs parsing first.
		 */
		private String compSteps;
		private BitmapDrawable compHead;
		private String vScore;
		private String remainingTime;

		public String getPKID() {
			return pKID;
		}

		public void setPKID(String pKID) {
			this.pKID = pKID;
		}

		public String getPKName() {
			return pKName;
		}

		public void setPKName(String pKName) {
			this.pKName = pKName;
		}

		public String getPKStatus() {
			return pKStatus;
		}

		public void setPKStatus(String pKStatus) {
			this.pKStatus = pKStatus;
		}

		public String getMyName() {
			return myName;
		}

		public void setMyName(String myName) {
			this.myName = myName;
		}

		public String getMySteps() {
			return mySteps;
		}

		public void setMySteps(String mySteps) {
			this.mySteps = mySteps;
		}

		public String getCompID() {
			return compID;
		}

		public void setCompID(String compID) {
			this.compID = compID;
		}

		public String getCompName() {
			return compName;
		}

		public void setCompName(String compName) {
			this.compName = compName;
		}

		public String getCompSteps() {
			return compSteps;
		}

		public void setCompSteps(String compSteps) {
			this.compSteps = compSteps;
		}

		public BitmapDrawable getCompHead() {
			return compHead;
		}

		public void setCompHead(BitmapDrawable compHead) {
			this.compHead = compHead;
		}

		/**
		 * The getter and setter use a lowercase v after get and set, so callers must spell them
		 * that way.
		 */
		public String getvScore() {
			return vScore;
		}

		public void setvScore(String vScore) {
			this.vScore = vScore;
		}

		public String getRemainingTime() {
			return remainingTime;
		}

		public void setRemainingTime(String remainingTime) {
			this.remainingTime = remainingTime;
		}
	}
}
