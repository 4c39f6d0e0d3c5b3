/*
 * Holds the Location list given to its constructor and returns that same list from getItems.
 */
package de.garsalio.warreport;

import java.util.List;

public class LocationsResponse {
    private final List<Location> items;

    public LocationsResponse(List<Location> items) {
        this.items = items;
    }

    public List<Location> getItems() {
        return items;
    }
}
