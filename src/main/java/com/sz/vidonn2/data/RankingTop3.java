/*
 * Holds the top three users as parallel arrays, where index i of each array describes the same
 * user.
 */
package com.sz.vidonn2.data;

import android.graphics.drawable.BitmapDrawable;

/**
 * 排名前三的用户
 */
public class RankingTop3 {

	/**
	 * The arrays start empty rather than null, so loops over getter results run zero times before
	 * data arrives.
	 */
	private String[] userid = new String[0];
	private String[] name = new String[0];
	private String[] usex = new String[0];
	private String[] step = new String[0];
	private String[] iconUrl = new String[0];
	private String[] isFriend = new String[0];
	private BitmapDrawable[] icon = new BitmapDrawable[3];

	public String[] getUserid() {
		return userid;
	}

	/**
	 * This setter and the ones below store the caller's array itself.
	 */
	public void setUserid(String[] userid) {
		this.userid = userid;
	}

	public String[] getName() {
		return name;
	}

	public void setName(String[] name) {
		this.name = name;
	}

	public String[] getUsex() {
		return usex;
	}

	public void setUsex(String[] usex) {
		this.usex = usex;
	}

	public String[] getStep() {
		return step;
	}

	public void setStep(String[] step) {
		this.step = step;
	}

	public String[] getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String[] iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String[] getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String[] isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * Icons have a fixed three slots; an index outside 0-2 throws ArrayIndexOutOfBoundsException.
	 */
	public void setIcon(BitmapDrawable icon, int index) {
		this.icon[index] = icon;
	}
}
