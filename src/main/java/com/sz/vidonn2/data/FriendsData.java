/*
 * Holds a list of FriendInfo entries and one separate FriendInfo that getFriendInfo returns. Every
 * field of an entry is a string except the decoded avatar image, which is stored apart from its
 * URL and stays null until a caller sets it.
 */
package com.sz.vidonn2.data;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.BitmapDrawable;

/**
 * 好友列表（含自己），按排名排序
 */
public class FriendsData {

	/**
	 * The list is public and mutable; callers fill and reorder it directly.
	 */
	public List<FriendInfo> friendsList = new ArrayList<FriendInfo>();

	/**
	 * Created once, so every getFriendInfo call returns the same object and changes made through
	 * it are shared.
	 */
	private FriendInfo friendInfo = new FriendInfo();

	public FriendInfo getFriendInfo() {
		return friendInfo;
	}

	public static class FriendInfo {

		private String loginID;
		private String nicname;
		private String uheadImgUrl;
		/**
		 * The step count and score are kept as text, so callers parse them before comparing.
		 */
		private String step;
		private String userLevelEn;
		private String userScore;
		private BitmapDrawable drawableImg;

		public String getLoginID() {
			return loginID;
		}

		public void setLoginID(String loginID) {
			this.loginID = loginID;
		}

		public String getNicname() {
			return nicname;
		}

		public void setNicname(String nicname) {
			this.nicname = nicname;
		}

		public String getUheadImgUrl() {
			return uheadImgUrl;
		}

		public void setUheadImgUrl(String uheadImgUrl) {
			this.uheadImgUrl = uheadImgUrl;
		}

		public String getStep() {
			return step;
		}

		public void setStep(String step) {
			this.step = step;
		}

		public String getUserLevelEn() {
			return userLevelEn;
		}

		public void setUserLevelEn(String userLevelEn) {
			this.userLevelEn = userLevelEn;
		}

		public String getUserScore() {
			return userScore;
		}

		public void setUserScore(String userScore) {
			this.userScore = userScore;
		}

		public BitmapDrawable getDrawableImg() {
			return drawableImg;
		}

		public void setDrawableImg(BitmapDrawable drawableImg) {
			this.drawableImg = drawableImg;
		}
	}
}
