/*
 * Data for a single war attack: attacker and defender tags, stars, destruction percentage,
 * duration and order. AttackFragment reads order as a 1-based position in the war's attack
 * sequence.
 */
package de.garsalio.warreport;

public class Attack {
	private String attackerTag;
	private String defenderTag;
	private int destructionPercentage;
	private int duration;
	private int order;
	private int stars;

	public String getAttackerTag() {
		return attackerTag;
	}

	public String getDefenderTag() {
		return defenderTag;
	}

	public int getDestructionPercentage() {
		return destructionPercentage;
	}

	public int getDuration() {
		return duration;
	}

	public int getOrder() {
		return order;
	}

	public int getStars() {
		return stars;
	}

}
