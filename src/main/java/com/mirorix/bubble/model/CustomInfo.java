package com.mirorix.bubble.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The commerce id and channel id read from the assets, kept in the single row with id 0.
 */
@DatabaseTable
public class CustomInfo {

	/**
	 * This id is the table key. Every instance built with the two-argument constructor has id 0,
	 * so all of them map to the same row.
	 */
	@DatabaseField(id = true, throwIfNull = true)
	private int id;

	@DatabaseField
	private String cid;

	@DatabaseField
	private String pid;

	public String getCid() {
		return cid;
	}

	public String getPid() {
		return pid;
	}

	/**
	 * Required by ORMLite to build instances when loading rows.
	 */
	public CustomInfo() {
	}

	/**
	 * Always id 0, the id DataHelper.getCustomInfo reads.
	 */
	public CustomInfo(String cid, String pid) {
		// 0 is the fixed id of the single row.
		this.id = 0;
		this.cid = cid;
		this.pid = pid;
	}
}
