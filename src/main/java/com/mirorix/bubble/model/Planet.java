/*
 * Plain in-memory holder for one planet's id, unlock state, score and star totals, and highest
 * passed level. Nothing here is annotated for ORMLite.
 */
package com.mirorix.bubble.model;

public class Planet {

	public Planet(int id, boolean isUnlock, String totalScore,
			String totalStar, int max) {
		super();
		// totalScore and totalStar are kept as the Strings passed in, without DigidOpt encoding.
		this.id = id;
		this.isUnlock = isUnlock;
		this.totalScore = totalScore;
		this.totalStar = totalStar;
		maxPassLevel = max;
	}

	/**
	 * The fields are public, so code can change them without the setters; the setters add no
	 * checks anyway.
	 */
	public int id;

	public boolean isUnlock;
	public String totalScore;
	public String totalStar;
	/**
	 * The initializer 0 is always overwritten, because the only constructor assigns max.
	 */
	public int maxPassLevel = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isUnlock() {
		return isUnlock;
	}

	public void setUnlock(boolean isUnlock) {
		this.isUnlock = isUnlock;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getTotalStar() {
		return totalStar;
	}

	public void setTotalStar(String totalStar) {
		this.totalStar = totalStar;
	}

	public int getMaxPassLevel() {
		return maxPassLevel;
	}

	public void setMaxPassLevel(int maxPassLevel) {
		this.maxPassLevel = maxPassLevel;
	}

}
