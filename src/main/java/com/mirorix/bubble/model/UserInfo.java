/*
 * ORMLite row for one user. userid and issend are stored as given, while isActiveAllLevel is kept
 * as a DigidOpt-encoded String behind int accessors.
 */
package com.mirorix.bubble.model;

import com.mirorix.bubble.util.DigidOpt;
import com.j256.ormlite.field.DatabaseField;

public class UserInfo {
	@DatabaseField(id = true, throwIfNull = true)
	private int id;

	@DatabaseField
	private String userid;

	@DatabaseField
	private int issend;

	@DatabaseField
	private String isActiveAllLevel;

	public int getId() {
		return id;
	}

	public int getIsActiveAllLevel() {
		return DigidOpt.deCode(isActiveAllLevel);
	}

	public void setIsActiveAllLevel(int isActiveAllLevel) {
		this.isActiveAllLevel = DigidOpt.enCode(isActiveAllLevel);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getIssend() {
		return issend;
	}

	public void setIssend(int issend) {
		this.issend = issend;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserInfo() {
	}

	/**
	 * A new instance starts with issend at 0, whatever was stored before. Only isActiveAllLevel is
	 * encoded.
	 */
	public UserInfo(int id, String uid, int isActiveAllLevel) {
		this.id = id;
		this.userid = uid;
		this.issend = 0;
		this.isActiveAllLevel = DigidOpt.enCode(isActiveAllLevel);
	}
}
