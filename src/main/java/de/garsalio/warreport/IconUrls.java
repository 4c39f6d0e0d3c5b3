/*
 * Immutable pair of small and medium icon URL strings, set in the constructor and read through
 * getters.
 */
package de.garsalio.warreport;

public class IconUrls {

    private final String small;
    private final String medium;

    public IconUrls(String small, String medium) {
        this.small = small;
        this.medium = medium;
    }

    public String getMedium() {
        return medium;
    }

    public String getSmall() {
        return small;
    }
}
