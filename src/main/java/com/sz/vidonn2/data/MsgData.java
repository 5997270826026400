/*
 * Holds a list of messages, each with an int type, a login ID and a PK ID.
 */
package com.sz.vidonn2.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：好友申请（type 1）和PK邀请（type 2）
 */
public class MsgData {

	public List<MsgDataInfo> msgList = new ArrayList<MsgDataInfo>();

	public static class MsgDataInfo {

		/**
		 * Expected to be 1 or 2 as the class comment gives; no value is checked here.
		 */
		private int type;
		private String loginID;
		private String pKID;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getLoginID() {
			return loginID;
		}

		public void setLoginID(String loginID) {
			this.loginID = loginID;
		}

		public String getPKID() {
			return pKID;
		}

		public void setPKID(String pKID) {
			this.pKID = pKID;
		}

	}
}
