package de.garsalio.warreport;

/**
 * Location with a numeric id, a name and, for a country, its country code.
 */
public class Location {

    private int id;
    private String name;
    private boolean isCountry;
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCountry() {
        return isCountry;
    }
}
