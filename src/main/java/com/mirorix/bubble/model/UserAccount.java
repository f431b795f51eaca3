/*
 * Maps one account row through ORMLite. The id is a plain int key, while gold, gem, energy and
 * four prop counts are stored as Strings made by DigidOpt.enCode. Each int getter decodes its
 * column with DigidOpt.deCode on every call, and each setter encodes before storing. Callers
 * therefore handle only ints while the row holds the encoded form.
 */
package com.mirorix.bubble.model;

import com.mirorix.bubble.util.DigidOpt;
import com.j256.ormlite.field.DatabaseField;

public class UserAccount {
	@DatabaseField(id = true, throwIfNull = true)
	private int id;

	@DatabaseField
	private String gold;

	@DatabaseField
	private String gem;

	@DatabaseField
	private String energy;

	/**
	 * The four prop counts are encoded the same way as gold and are reached only through their int
	 * accessors.
	 */
	@DatabaseField
	private String propos_boom;

	@DatabaseField
	private String propos_caiqiu;

	@DatabaseField
	private String propos_change;

	@DatabaseField
	private String propos_fenshan;

	public int getPropos_fenshan() {
		return DigidOpt.deCode(propos_fenshan);
	}

	public void setPropos_fenshan(int propos_fenshan) {
		this.propos_fenshan = DigidOpt.enCode(propos_fenshan);
	}

	public int getPropos_boom() {
		return DigidOpt.deCode(propos_boom);
	}

	public void setPropos_boom(int propos_boom) {
		this.propos_boom = DigidOpt.enCode(propos_boom);
	}

	public int getPropos_caiqiu() {
		return DigidOpt.deCode(propos_caiqiu);
	}

	public void setPropos_caiqiu(int propos_caiqiu) {
		this.propos_caiqiu = DigidOpt.enCode(propos_caiqiu);
	}

	public int getPropos_change() {
		return DigidOpt.deCode(propos_change);
	}

	public void setPropos_change(int propos_change) {
		this.propos_change = DigidOpt.enCode(propos_change);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGold() {
		return DigidOpt.deCode(gold);
	}

	public void setGold(int gold) {
		this.gold = DigidOpt.enCode(gold);
	}

	public int getGem() {
		return DigidOpt.deCode(gem);
	}

	public void setGem(int gem) {
		this.gem = DigidOpt.enCode(gem);
	}

	public int getEnergy() {
		return DigidOpt.deCode(energy);
	}

	public void setEnergy(int energy) {
		this.energy = DigidOpt.enCode(energy);
	}

	/**
	 * Arguments come in the order fenshan, boom, change, caiqiu, which differs from the field and
	 * assignment order. Positional calls must match this signature.
	 */
	public UserAccount(int id, int gold, int gem, int energy,
			int propos_fenshan, int propos_boom, int propos_change,
			int propos_caiqiu) {
		super();
		this.id = id;
		this.gold = DigidOpt.enCode(gold);
		this.gem = DigidOpt.enCode(gem);
		this.energy = DigidOpt.enCode(energy);
		this.propos_boom = DigidOpt.enCode(propos_boom);
		this.propos_caiqiu = DigidOpt.enCode(propos_caiqiu);
		this.propos_change = DigidOpt.enCode(propos_change);
		this.propos_fenshan = DigidOpt.enCode(propos_fenshan);
	}

	/**
	 * No-argument form for ORMLite. All encoded columns stay null until they are loaded or set.
	 */
	public UserAccount() {
	}

	@Override
	public String toString() {
		// Shows the encoded Strings held in the fields rather than the decoded counts.
		return "UserAccount [id=" + id + ", gold=" + gold + ", gem=" + gem
				+ ", energy=" + energy + ", propos_boom=" + propos_boom
				+ ", propos_caiqiu=" + propos_caiqiu + ", propos_change="
				+ propos_change + ", propos_fenshan=" + propos_fenshan + "]";
	}

}
