/*
 * Immutable value holder for one side of a war: clan tag, name, badge image URLs, star total,
 * destruction percentage and member players, all set once in the constructor and read back through
 * getters.
 */
package de.garsalio.warreport;

public class APIClan {

	private final String tag;
	private final String name;
	private final BadgeUrls badgeUrls;
	private final int stars;
	private final float destructionPercentage;
	/**
	 * The array is stored and returned as given, with no copy, so callers share it.
	 */
	private final Player[] members;

	public APIClan(String tag, String name, BadgeUrls badgeUrls, int stars, float destructionPercentage, Player[] members) {
		this.tag = tag;
		this.name = name;
		this.badgeUrls = badgeUrls;
		this.stars = stars;
		this.destructionPercentage = destructionPercentage;
		this.members = members;
	}

	public BadgeUrls getBadgeUrls() {
		return badgeUrls;
	}

	public float getDestructionPercentage() {
		return destructionPercentage;
	}

	public Player[] getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}

	public int getStars() {
		return stars;
	}

	public String getTag() {
		return tag;
	}
}
