/*
 * Running totals of stars and destruction for one clan, identified by its tag. The add methods
 * accumulate into those totals after construction.
 */
package de.garsalio.warreport;

public class CWLClanResult {
    private final String tag;
    private final String name;
    private final BadgeUrls badgeUrls;

    private int totalStars;
    private float totalDestruction;

    public CWLClanResult(String tag, String name, BadgeUrls badgeUrls, int totalStars, float totalDestruction) {

        this.tag = tag;
        this.name = name;
        this.badgeUrls = badgeUrls;
        this.totalStars = totalStars;
        this.totalDestruction = totalDestruction;
    }

    /**
     * Adds onto the float total with no bound, e.g. 80.5 followed by 100 gives 180.5.
     */
    public void addDestruction(float destruction) {
        this.totalDestruction += destruction;
    }

    public void addStars(int stars) {
        this.totalStars += stars;
    }

    /**
     * Equality and the hash use only the tag. Two results for the same clan with different totals
     * therefore count as equal, and a set or map keeps one entry per clan.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof  CWLClanResult)) return false;

        return ((CWLClanResult) o).getTag().equals(this.getTag());
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    public BadgeUrls getBadgeUrls() {
        return badgeUrls;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public float getTotalDestruction() {
        return totalDestruction;
    }

    public int getTotalStars() {
        return totalStars;
    }
}
