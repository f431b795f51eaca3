/*
 * Describes one recommended app for lists, detail pages and downloads: its id, names, URLs,
 * descriptions, cached icon and its download state, progress and speed. Instances are mutable and
 * are equal when their id strings are equal. state holds one of the four STATE_ constants and
 * starts at STATE_DOWNLOAD.
 */
package com.mirorix.recommend;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class RecommendBean {
	/**
	 * Defaults to "" rather than null so equals can call id.equals on a bean built without an id.
	 */
	protected String id = "";
	protected String iconUrl;
	protected String appName;
	protected String packageName;
	protected String introduce; //通知推送，请求的应用描述
	protected String apkUrl = "";//apk 下载路径
	protected ArrayList<String> largeIcons = new ArrayList<String>();//详情页中大图标的数组
	protected String detailIntroduce; //详情页的介绍
	private String detailIntroduceRed; //应用红色的详情介绍
	protected String packageSize;
	/**
	 * Four distinct codes, 0x111 to 0x114, for the state field.
	 */
	public static final int STATE_OPEN = 0x111;
	public static final int STATE_DOWNLOAD = 0x112;
	public static final int STATE_INSTALL = 0x113;
	public static final int STATE_DOWNLOADING = 0x114;
	protected int state = STATE_DOWNLOAD; //应用状态
	protected int downProgress = 0;//apk 下载进度
	protected int downSpeed = 0; //下载速率
	protected Bitmap bmpIcon; //应用图标

	public String getDetailIntroduceRed() {
		return detailIntroduceRed;
	}

	public void setDetailIntroduceRed(String detailIntroduceRed) {
		this.detailIntroduceRed = detailIntroduceRed;
	}

	public int getDownSpeed() {
		return downSpeed;
	}

	public void setDownSpeed(int downSpeed) {
		this.downSpeed = downSpeed;
	}

	public RecommendBean() {
	}

	public RecommendBean(String id) {
		this.id = id;
	}

	/**
	 * Fills the list-level fields only; largeIcons stays an empty list, and packageSize and both
	 * detail texts stay null.
	 */
	public RecommendBean(String id, String iconUrl, String appName,
			String packageName, String introduce, String apkUrl, int state,
			int downProgress, int downSpeed, Bitmap bmpIcon) {
		super();
		this.id = id;
		this.iconUrl = iconUrl;
		this.appName = appName;
		this.packageName = packageName;
		this.introduce = introduce;
		this.apkUrl = apkUrl;
		this.state = state;
		this.downProgress = downProgress;
		this.downSpeed = downSpeed;
		this.bmpIcon = bmpIcon;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public int getDownProgress() {
		return downProgress;
	}

	public void setDownProgress(int downProgress) {
		this.downProgress = downProgress;
	}

	public Bitmap getBmpIcon() {
		return bmpIcon;
	}

	public void setBmpIcon(Bitmap bmpIcon) {
		this.bmpIcon = bmpIcon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	/**
	 * Returns the field itself, not a copy, so a caller's changes to the list show up in the bean.
	 */
	public ArrayList<String> getLargeIcons() {
		return largeIcons;
	}

	/**
	 * Stores the given list itself; passing null makes getLargeIcons return null.
	 */
	public void setLargeIcons(ArrayList<String> largeIcons) {
		this.largeIcons = largeIcons;
	}

	public String getDetailIntroduce() {
		return detailIntroduce;
	}

	public void setDetailIntroduce(String detailIntroduce) {
		this.detailIntroduce = detailIntroduce;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	/**
	 * Compares only id and casts without a type check, so o must be a non-null RecommendBean.
	 * Beans built by different constructors are equal when their ids match.
	 */
	@Override
	public boolean equals(Object o) {
		RecommendBean comp = (RecommendBean) o;
		return this.id.equals(comp.getId());
	}

}
