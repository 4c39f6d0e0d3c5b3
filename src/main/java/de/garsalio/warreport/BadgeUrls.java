package de.garsalio.warreport;

/**
 * Badge URLs of a clan; only the medium size is read.
 */
public class BadgeUrls {

    private String medium;

    public String getMedium() {
        return medium;
    }
}
