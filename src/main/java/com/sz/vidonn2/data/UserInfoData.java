/*
 * Holds one user's profile, with every field stored as a string and null until set, including
 * numbers and dates. Nothing is checked or converted here, so callers parse height, weight, score
 * and counts themselves.
 */
package com.sz.vidonn2.data;

/**
 * 用户个人信息
 */
public class UserInfoData {

	private String email;
	private String mobile;
	private String name;
	private String headImgUrl;
	private String score;
	private String level;
	private String levelEn;
	private String introduce;
	/**
	 * Sex is text here, while writePersonalData expects an int code.
	 */
	private String sex;
	private String birthday;
	/**
	 * Height and weight are strings here, but writePersonalData takes ints and sends one byte
	 * each, so they must be parsed and kept within 0-255 before sending.
	 */
	private String height;
	private String weight;
	private String deviceID;
	/**
	 * The creation and last-login dates are kept in whatever text form was supplied; they are not
	 * parsed here.
	 */
	private String createDate;
	private String lastLoginDate;
	private String loginCount;
	/**
	 * Spelled scoreTaget in the field and both accessors, and callers must use that spelling.
	 */
	private String scoreTaget;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelEn() {
		return levelEn;
	}

	public void setLevelEn(String levelEn) {
		this.levelEn = levelEn;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public String getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(String loginCount) {
		this.loginCount = loginCount;
	}

	public String getScoreTaget() {
		return scoreTaget;
	}

	public void setScoreTaget(String scoreTaget) {
		this.scoreTaget = scoreTaget;
	}
}
