/*
 * Carries a list of SearchedClan items; getItems returns exactly the list given to the
 * constructor.
 */
package de.garsalio.warreport;

import java.util.List;

public class ClanSearchResponse {

    private final List<SearchedClan> items;

    public ClanSearchResponse(List<SearchedClan> items) {
        this.items = items;
    }

    public List<SearchedClan> getItems() {
        return items;
    }
}
