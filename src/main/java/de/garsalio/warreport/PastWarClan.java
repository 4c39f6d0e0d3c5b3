/*
 * Holds one side of a finished war: badge URLs, name, tag, stars and destruction percentage, all
 * exposed through getters only. No method in the class sets a field, so each one stays null or 0
 * after the empty constructor.
 */
package de.garsalio.warreport;

public class PastWarClan {

  private BadgeUrls badgeUrls;
  private float destructionPercentage;
  private String name;
  private int stars;
  private String tag;

  public PastWarClan() {
  }

  public BadgeUrls getBadgeUrls() {
    return badgeUrls;
  }

  public float getDestructionPercentage() {
    return destructionPercentage;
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
