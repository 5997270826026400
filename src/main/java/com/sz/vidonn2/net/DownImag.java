/*
 * Holds one picture download: which list (type) and which row (index) it belongs to, the image
 * name and address, and the loaded drawable. Fields are set one at a time, and none is required
 * before the others.
 */
package com.sz.vidonn2.net;

import android.graphics.drawable.BitmapDrawable;

/**
 * 头像下载任务：type 1 好友列表，2 搜索结果，3 排名前三
 */
public class DownImag {

	private String nicname;
	/**
	 * Row position within the list that type selects.
	 */
	private int index;
	private int type;
	private String imgName;
	private String url;
	/**
	 * Null until a loaded picture is stored with setImag.
	 */
	private BitmapDrawable imag;

	public void setNicname(String nicname) {
		this.nicname = nicname;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BitmapDrawable getImag() {
		return imag;
	}

	public void setImag(BitmapDrawable imag) {
		this.imag = imag;
	}
}
