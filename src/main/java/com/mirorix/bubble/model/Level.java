/*
 * Holds one level's row for ORMLite, plus results of a single play that are kept only in memory.
 * The annotated fields make up the row. Most numeric settings and rewards are stored as Strings
 * made by DigidOpt.enCode, so their int getters and setters go through DigidOpt.deCode and enCode
 * instead of exposing the column. The three challenge*Suc flags feed getStarNumber and getStarKey.
 * Each flag setter rewrites star with the new count, so star follows the flags once they are set.
 */
package com.mirorix.bubble.model;

import com.mirorix.bubble.util.DigidOpt;
import com.j256.ormlite.field.DatabaseField;

public class Level {
	/**
	 * Not annotated, so ORMLite leaves it out of the row, like gold, gem, currentPoint and the
	 * temp flags. It is read and written through getE and setE.
	 */
	private int energy;

	/**
	 * Persisted success flag. The star methods count only the exact value 1 as a met challenge.
	 */
	@DatabaseField
	private int challengeTimeSuc;
	@DatabaseField
	private int challengeBallSuc;
	@DatabaseField
	private int challengeScoreSuc;

	private int gold;
	private int gem;
	/**
	 * Per-play state: points scored, whether they set a new record, and whether the play
	 * succeeded. None of these are stored.
	 */
	private int currentPoint = 0;
	private boolean isCreateNewRecord = false;
	private boolean isSucces = false;

	/**
	 * Working copies of the three challenge flags. Setting them does not touch star or the
	 * persisted flags.
	 */
	private int tempChallengeTimeSuc = 0;
	private int tempChallengeBallSuc = 0;
	private int tempChallengeScoreSuc = 0;

	public int getTempChallengeTimeSuc() {
		return tempChallengeTimeSuc;
	}

	public void setTempChallengeTimeSuc(int tempChallengeTimeSuc) {
		this.tempChallengeTimeSuc = tempChallengeTimeSuc;
	}

	public int getTempChallengeBallSuc() {
		return tempChallengeBallSuc;
	}

	public void setTempChallengeBallSuc(int tempChallengeBallSuc) {
		this.tempChallengeBallSuc = tempChallengeBallSuc;
	}

	public int getTempChallengeScoreSuc() {
		return tempChallengeScoreSuc;
	}

	public void setTempChallengeScoreSuc(int tempChallengeScoreSuc) {
		this.tempChallengeScoreSuc = tempChallengeScoreSuc;
	}

	// Maps the combination of succeeded challenges (time, ball, score) to a single key
	public int getStarKey() {
		// The keys are: none 0, time 1, time+ball 2, all three 3, ball 4, score 5, ball+score 6,
		// time+score 7. For example, time=1, ball=0, score=1 fails the first three branches and
		// returns 7.
		int key = 0;
		if (challengeTimeSuc == 0 && challengeBallSuc == 0
				&& challengeScoreSuc == 0) {
		} else {
			// Each flag is matched against exactly 0 or 1. A combination holding any other value,
			// such as time=2 with the others 0, matches no branch and keeps key 0.
			if (challengeTimeSuc == 1 && challengeBallSuc == 1
					&& challengeScoreSuc == 1) {
				key = 3;
			} else if (challengeTimeSuc == 1 && challengeBallSuc == 0
					&& challengeScoreSuc == 0) {
				key = 1;
			} else if (challengeTimeSuc == 1 && challengeBallSuc == 1
					&& challengeScoreSuc == 0) {
				key = 2;
			} else if (challengeTimeSuc == 1 && challengeBallSuc == 0
					&& challengeScoreSuc == 1) {
				key = 7;
			} else if (challengeTimeSuc == 0 && challengeBallSuc == 1
					&& challengeScoreSuc == 0) {
				key = 4;
			} else if (challengeTimeSuc == 0 && challengeBallSuc == 1
					&& challengeScoreSuc == 1) {
				key = 6;
			} else if (challengeTimeSuc == 0 && challengeBallSuc == 0
					&& challengeScoreSuc == 1) {
				key = 5;
			}
		}
		return key;
	}

	/**
	 * Counts how many persisted flags equal exactly 1, giving 0 to 3. For example, ball=1,
	 * score=0, time=1 gives 2.
	 */
	public int getStarNumber() {
		int number = 0;
		if (this.challengeBallSuc == 1) {
			number++;
		}
		if (this.challengeScoreSuc == 1) {
			number++;
		}
		if (this.challengeTimeSuc == 1) {
			number++;
		}
		return number;
	}

	public boolean isCreateNewRecord() {
		return isCreateNewRecord;
	}

	public int getChallengeTimeSuc() {
		return challengeTimeSuc;
	}

	public void setChallengeTimeSuc(int challengeTimeSuc) {
		this.challengeTimeSuc = challengeTimeSuc;
		// Recomputes star from all three flags after this change. Any value given earlier through
		// setStar or the constructor is replaced by the count.
		this.setStar(getStarNumber());
	}

	public int getChallengeBallSuc() {
		return challengeBallSuc;
	}

	public void setChallengeBallSuc(int challengeBallSuc) {
		this.challengeBallSuc = challengeBallSuc;
		this.setStar(getStarNumber());
	}

	public int getChallengeScoreSuc() {
		return challengeScoreSuc;
	}

	public void setChallengeScoreSuc(int challengeScoreSuc) {
		this.challengeScoreSuc = challengeScoreSuc;
		this.setStar(getStarNumber());
	}

	public void setCreateNewRecord(boolean isCreateNewRecord) {
		this.isCreateNewRecord = isCreateNewRecord;
	}

	/**
	 * Returns the unpersisted gold field. Likewise getE returns energy and getP returns gem.
	 */
	public int getG() {
		return gold;
	}

	public void setG(int gold) {
		this.gold = gold;
	}

	public int getE() {
		return energy;
	}

	public void setE(int energy) {
		this.energy = energy;
	}

	public int getP() {
		return gem;
	}

	public void setP(int gem) {
		this.gem = gem;
	}

	public boolean isSucces() {
		return isSucces;
	}

	public void setSucces(boolean isSucces) {
		this.isSucces = isSucces;
	}

	public int getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(int currentPoint) {
		this.currentPoint = currentPoint;
	}

	/**
	 * Primary key of the level row. The no-argument constructor leaves it 0 until it is set or
	 * loaded.
	 */
	@DatabaseField(id = true, throwIfNull = true)
	private int id;

	/**
	 * Holds the String from DigidOpt.enCode of an int and is read back through getIsUnlock. The
	 * other String columns below are handled the same way by their accessors.
	 */
	@DatabaseField
	private String isUnlock;

	/**
	 * Plain int column. setStar writes it as given, while the challenge flag setters overwrite it
	 * with getStarNumber.
	 */
	@DatabaseField
	private int star;

	@DatabaseField
	private int bestPoint;

	@DatabaseField
	private int propsType;

	@DatabaseField
	private String bubbleNumber;

	@DatabaseField
	private String challengeTime;

	@DatabaseField
	private String challengeBall;

	@DatabaseField
	private String challengeScore;

	@DatabaseField
	private String challengeRewardG;

	@DatabaseField
	private String challengeRewardE;

	@DatabaseField
	private String challengeRewardP;

	@DatabaseField
	private String winRewardG;

	@DatabaseField
	private String loseRewardG;

	@DatabaseField
	private int planetId;

	/**
	 * ORMLite builds loaded objects through a no-argument constructor. Every String column stays
	 * null until it is filled.
	 */
	public Level() {
	};

	/**
	 * The parameter order differs from the field order: planetId comes second to last and
	 * bubbleNumber last, so positional calls must follow this signature.
	 */
	public Level(int id, int isUnlock, int star, int bestPoint, int propsType,
			int challengeTime, int challengeBall, int challengeScore,
			int challengeRewardG, int challengeRewardE, int challengeRewardP,
			int winRewardG, int loseRewardG, int planetId, int bubbleNumber) {
		super();
		this.id = id;
		// Arguments for encoded columns pass through DigidOpt.enCode. id, star, bestPoint,
		// propsType and planetId are kept as given.
		this.isUnlock = DigidOpt.enCode(isUnlock);
		this.star = star;
		this.bestPoint = bestPoint;
		this.propsType = propsType;
		this.bubbleNumber = DigidOpt.enCode(bubbleNumber);
		this.challengeTime = DigidOpt.enCode(challengeTime);
		this.challengeBall = DigidOpt.enCode(challengeBall);
		this.challengeScore = DigidOpt.enCode(challengeScore);
		this.challengeRewardG = DigidOpt.enCode(challengeRewardG);
		this.challengeRewardE = DigidOpt.enCode(challengeRewardE);
		this.challengeRewardP = DigidOpt.enCode(challengeRewardP);
		this.winRewardG = DigidOpt.enCode(winRewardG);
		this.loseRewardG = DigidOpt.enCode(loseRewardG);
		this.planetId = planetId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBubbleNumber() {
		// Decodes the stored String on every call; each encoded getter below works the same way.
		return DigidOpt.deCode(bubbleNumber);
	}

	public void setBubbleNumber(int bubbleNumber) {
		this.bubbleNumber = DigidOpt.enCode(bubbleNumber);
	}

	public int getStar() {
		return star;
	}

	/**
	 * Stores the value with no range check. The challenge flag setters pass it a count from 0 to
	 * 3.
	 */
	public void setStar(int star) {
		this.star = star;
	}

	public int getBestPoint() {
		return bestPoint;
	}

	public void setBestPoint(int bestPoint) {
		this.bestPoint = bestPoint;
	}

	public int getPropsType() {
		return propsType;
	}

	public void setPropsType(int propsType) {
		this.propsType = propsType;
	}

	public int getChallengeTime() {
		return DigidOpt.deCode(challengeTime);
	}

	public void setChallengeTime(int challengeTime) {
		this.challengeTime = DigidOpt.enCode(challengeTime);
	}

	public int getChallengeBall() {
		return DigidOpt.deCode(challengeBall);
	}

	public void setChallengeBall(int challengeBall) {
		this.challengeBall = DigidOpt.enCode(challengeBall);
	}

	public int getChallengeScore() {
		return DigidOpt.deCode(challengeScore);
	}

	public void setChallengeScore(int challengeScore) {
		this.challengeScore = DigidOpt.enCode(challengeScore);
	}

	public int getChallengeRewardG() {
		return DigidOpt.deCode(challengeRewardG);
	}

	public void setChallengeRewardG(int challengeRewardG) {
		this.challengeRewardG = DigidOpt.enCode(challengeRewardG);
	}

	public int getChallengeRewardE() {
		return DigidOpt.deCode(challengeRewardE);
	}

	public void setChallengeRewardE(int challengeRewardE) {
		this.challengeRewardE = DigidOpt.enCode(challengeRewardE);
	}

	public int getChallengeRewardP() {
		return DigidOpt.deCode(challengeRewardP);
	}

	public void setChallengeRewardP(int challengeRewardP) {
		this.challengeRewardP = DigidOpt.enCode(challengeRewardP);
	}

	public int getWinRewardG() {
		return DigidOpt.deCode(winRewardG);
	}

	public void setWinRewardG(int winRewardG) {
		this.winRewardG = DigidOpt.enCode(winRewardG);
	}

	public int getLoseRewardG() {
		return DigidOpt.deCode(loseRewardG);
	}

	public void setLoseRewardG(int loseRewardG) {
		this.loseRewardG = DigidOpt.enCode(loseRewardG);
	}

	public int getIsUnlock() {
		return DigidOpt.deCode(isUnlock);
	}

	public void setIsUnlock(int isUnlock) {
		this.isUnlock = DigidOpt.enCode(isUnlock);
	}

	public int getPlanetId() {
		return planetId;
	}

	public void setPlanetId(int planetId) {
		this.planetId = planetId;
	}

	@Override
	public String toString() {
		// Prints the stored encoded Strings, not the decoded ints. It leaves out bubbleNumber, the
		// challenge flags and every unpersisted field.
		return "Level [id=" + id + ", isUnlock=" + isUnlock + ", star=" + star
				+ ", bestPoint=" + bestPoint + ", propsType=" + propsType
				+ ", challengeTime=" + challengeTime + ", challengeBall="
				+ challengeBall + ", challengeScore=" + challengeScore
				+ ", challengeRewardG=" + challengeRewardG
				+ ", challengeRewardE=" + challengeRewardE
				+ ", challengeRewardP=" + challengeRewardP + ", winRewardG="
				+ winRewardG + ", loseRewardG=" + loseRewardG + ", planetId="
				+ planetId + "]";
	}

}
