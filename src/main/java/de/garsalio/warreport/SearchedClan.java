/*
 * Holds one clan record returned by a tag lookup or a name search. Every field is final and set
 * only in the constructor, and the getters return the stored values and references unchanged. The
 * labels list is stored and returned as the very reference passed in.
 */
package de.garsalio.warreport;

import java.util.List;

public class SearchedClan {
    private final String tag;
    private final String name;
    private final BadgeUrls badgeUrls;
    private final int members;
    private final int clanPoints;
    private final int clanVersusPoints;
    private final Location location;
    private final WarLeague warLeague;
    private final List<Label> labels;

    /**
     * Stores each argument without checks, so object fields such as location or labels may be null
     * if the caller passes null.
     */
    public SearchedClan(String tag, String name, BadgeUrls badgeUrls, int members, int clanPoints, int clanVersusPoints, Location location, WarLeague warLeague, List<Label> labels) {
        this.tag = tag;
        this.name = name;
        this.badgeUrls = badgeUrls;
        this.members = members;
        this.clanPoints = clanPoints;
        this.clanVersusPoints = clanVersusPoints;
        this.location = location;
        this.warLeague = warLeague;
        this.labels = labels;
    }

    public BadgeUrls getBadgeUrls() {
        return badgeUrls;
    }

    public int getClanPoints() {
        return clanPoints;
    }

    public int getClanVersusPoints() {
        return clanVersusPoints;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public Location getLocation() {
        return location;
    }

    public int getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public WarLeague getWarLeague() {
        return warLeague;
    }
}
